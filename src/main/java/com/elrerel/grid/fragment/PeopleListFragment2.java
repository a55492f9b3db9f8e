/*
 * Shows a paged, searchable list of people for one category. The category comes from the host
 * activity's "title" intent extra and is matched by substring throughout. The base list class
 * drives loading: createConfig picks the endpoint through resolveListUrl, fillParams adds paging,
 * the debounced search keyword and filter values kept as public fields on
 * PeopleManageDetailActivity, and parseResponse returns the rows that convertItem binds. The
 * header count, item taps, swipe-to-delete for the "境外" category and the cancel-focus dialog all
 * branch on that same title text. Many members cast the host to PeopleManageDetailActivity, so the
 * fragment works only inside that activity, and onDestroy blanks the host's filter fields.
 */
package com.elrerel.grid.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseListFragment;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.calrorio.util.ScreenUtils;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddMainPeopleDataActivity;
import com.elrerel.grid.activity.AddOverseasPeopleActivity;
import com.elrerel.grid.activity.ModifyMainPeopleDataActivity;
import com.elrerel.grid.activity.PeopleAddActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.PeopleManageList;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.PeopleManageDetailActivityPresenter;
import com.elrerel.grid.view.spinner.NiceSpinner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * List fragment whose responses parse as PeopleManageList and whose rows are
 * PeopleManageList.RowsBean. The base class owns paging, the adapter, the list view and refresh(),
 * and calls back into the overrides below.
 */
public class PeopleListFragment2 extends BaseListFragment<PeopleManageList, PeopleManageList.RowsBean> {

    /**
     * Count line inside the list header. It exists only after onViewCreated has inflated the
     * header, and updateCountHint rewrites it on each successful page.
     */
    private TextView numHintView;
    /**
     * Category title with line breaks removed, read again from the intent in onResume and
     * onHiddenChanged. Until the first onResume it is empty, so title checks made earlier match no
     * category.
     */
    private String title = "";//标题
    /**
     * Endpoint chosen by resolveListUrl from the intent title. Titles that match no keyword fall
     * back to the drug-user list.
     */
    private String listUrl = "";//数据接口
    /**
     * Search text sent as the keyword parameter. It starts empty and is replaced by the debounced
     * search box before each refresh it triggers.
     */
    private String keyword = "";//查询关键词
    /**
     * Last successful response, kept so that updateCountHint can read its total.
     */
    private PeopleManageList peopleData;
    /**
     * Raised in onViewCreated when the cached user holds the person_detail action code. It decides
     * which of the two item-click rules is installed.
     */
    private boolean hasDetailPermission = false;


    /**
     * Replacement list with swipe menus, created only for the overseas category in setupSwipeList.
     */
    private SwipeMenuListView swipeListView;
    /**
     * Main-thread handler used to defer addOverseasButton until after the current lifecycle step.
     */
    private Handler handler;

    /**
     * Row whose cancel-focus button was pressed last.
     */
    private PeopleManageList.RowsBean selectedRow;
    /**
     * Deletion reasons from the domain query. It stays null until loadDelReasons succeeds, and
     * showDeleteDialog refuses to open while it is null or empty.
     */
    private List<DomainName.Item> delReasons;
    /**
     * Holds the delete dialog that was shown last.
     */
    private AlertDialog deleteDialog;

    /**
     * True only when the cached user has the personnel_edit action code. Together with the host's
     * editable flag, it gates the add, modify and cancel-focus buttons.
     */
    private boolean canEdit = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The handler is built before super.onCreate and before initAddButton, which posts to it.
        handler = new Handler();
        super.onCreate(savedInstanceState);
        // With no cached user, canEdit keeps its false default and no edit buttons appear.
        UserInfo userInfo = UserInfoCache.getUserInfo();

        if (userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            canEdit = actionCodes != null && actionCodes.contains("personnel_edit");
        }
        // Installs the add button now. onHiddenChanged installs it again each time the list is
        // shown after a detail screen.
        initAddButton();
    }

    /**
     * Builds the query for every page request. Paging and keyword come first, then putFilterParams
     * adds the category filters taken from the host activity.
     */
    @Override
    protected void fillParams(Map<String, String> params) {
        // Both numbers are sent as strings, and offset carries getPage() as it is. For example,
        // page 2 with a page size of 20 sends offset "2" and limit "20".
        params.put("offset", "" + super.getPage());
        params.put("limit", "" + super.getPageSize());
        params.put("keyword", keyword);
        putFilterParams(params);
    }


    /**
     * Resolves the endpoint from the intent and binds each row to the item_peoplelist_item layout,
     * with responses parsed as PeopleManageList.
     */
    @NonNull
    @Override
    protected ListConfig createConfig() {

        // The endpoint is resolved from the intent directly, because the title field may not be
        // filled yet when the base class asks for the config.
        resolveListUrl();
        return new ListConfig(listUrl, R.layout.item_peoplelist_item).setResponseClass(PeopleManageList.class);
    }

    /**
     * Binds one row. The row's text list holds label/value pairs by position: entry 0 fills the
     * title line, entry 1 the name line, entry 2 the people-type line and entry 3 the look-name
     * line. Each is shown as the label followed by StringUtils.displayValue of the value. Optional
     * views are set to VISIBLE or GONE on both branches because rows are recycled and would
     * otherwise keep another item's state. The action buttons depend on canEdit, the host's
     * editable flag, the user's data level and the title.
     */
    @Override
    protected void convertItem(ViewHolder holder, final PeopleManageList.RowsBean bean, int position) {

        Log.d("PeopleList", "bindItemData " + position);

        // A missing or empty text list gives empty strings in these four reads instead of an index
        // error. Entries 2 and 3 are read further down only when the list is long enough. For
        // example, a list of two pairs fills the title and name lines and hides peopleType and
        // lookName.
        String tp = bean.getText() == null || bean.getText().size() == 0 ? "" : bean.getText().get(0).getText();
        String type = bean.getText() == null || bean.getText().size() == 0 ? "" : bean.getText().get(0).getValue();
        String tt = bean.getText() == null || bean.getText().size() < 2 ? "" : bean.getText().get(1).getText();
        String nameValue = bean.getText() == null || bean.getText().size() < 2 ? "" : bean.getText().get(1).getValue();

        // Only the exact value "1" marks a cooperative person. Any other value, including null,
        // hides the marker.
        if (TextUtils.equals(bean.getIsCooperative(), "1")) {
            holder.findView(R.id.tv_xie).setVisibility(View.VISIBLE);//是否是协作人员标识
        } else {
            holder.findView(R.id.tv_xie).setVisibility(View.GONE);
        }
        ((TextView) holder.findView(R.id.title)).setText(String.format("%s%s", tp, StringUtils.displayValue(type)));
        ((TextView) holder.findView(R.id.name)).setText(String.format("%s%s", tt, StringUtils.displayValue(nameValue)));

        // The people-type line is shown only when a third pair exists; the look-name line below
        // needs a fourth.
        if (bean.getText().size() > 2) {
            if (holder.findView(R.id.peopleType).getVisibility() == View.GONE) {
                holder.findView(R.id.peopleType).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s%s", bean.getText().get(2).getText(), StringUtils.displayValue(bean.getText().get(2).getValue())));
        } else {
            holder.findView(R.id.peopleType).setVisibility(View.GONE);
        }
        if (bean.getText().size() > 3) {
            if (holder.findView(R.id.lookName).getVisibility() == View.GONE) {
                holder.findView(R.id.lookName).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.lookName)).setText(String.format("%s%s", bean.getText().get(3).getText(), StringUtils.displayValue(bean.getText().get(3).getValue())));
        } else {
            holder.findView(R.id.lookName).setVisibility(View.GONE);
        }
        // A null age hides the view, while an empty string keeps it visible with no text. The sex
        // view below follows the same rule.
        if (bean.getAge() != null) {
            if (holder.findView(R.id.age).getVisibility() == View.GONE) {
                holder.findView(R.id.age).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.age)).setText(TextUtils.isEmpty(bean.getAge()) ? "" : bean.getAge());
        } else {
            holder.findView(R.id.age).setVisibility(View.GONE);
        }
        if (bean.getSex() != null) {
            if (holder.findView(R.id.sex).getVisibility() == View.GONE) {
                holder.findView(R.id.sex).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.sex)).setText(TextUtils.isEmpty(bean.getSex()) ? "" : bean.getSex());
        } else {
            holder.findView(R.id.sex).setVisibility(View.GONE);
        }

        // The add-visit button is offered for each category whose title lacks "境外".
        if (!title.contains("境外")) {
            holder.findView(R.id.add_visite).setVisibility(View.VISIBLE);
            holder.findView(R.id.add_visite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click looks up the row again by the bound position at tap time. An empty
                    // list makes the tap do nothing.
                    if (getItems() == null || getItems().isEmpty()) {
                        return;
                    }
                    PeopleManageList.RowsBean item = getItems().get(position);
                    // The name sent is the value of the first text pair, the same value shown on
                    // the title line.
                    String name = item.getText() == null || item.getText().size() == 0 ? "" : item.getText().get(0).getValue();
                    Intent intent = new Intent(context, PeopleAddActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("name", name);
                    intent.putExtra("id", item.getpId());
                    // Started through the activity with request code 1000, the same code used by
                    // the modify and add screens, so all results arrive at the host activity.
                    getActivity().startActivityForResult(intent, 1000);
                }
            });
        }
        // Modify and cancel-focus are made visible only when the user may edit and the host marks
        // the list editable. This cast requires the host to be PeopleManageDetailActivity.
        if (canEdit && ((PeopleManageDetailActivity) PeopleListFragment2.this.getActivity()).editable) {
            TextView modifyView = (TextView) holder.findView(R.id.modify);
            modifyView.setVisibility(View.VISIBLE);
            modifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The modify screen receives both the row's id and its pId, along with the
                    // current title.
                    Intent intent = new Intent(getActivity(), ModifyMainPeopleDataActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("pId", bean.getpId());
                    intent.putExtra("title", title);
                    getActivity().startActivityForResult(intent, 1000);
                }
            });

            TextView cancelFocusView = (TextView) holder.findView(R.id.cancelFocus);
            cancelFocusView.setVisibility(View.VISIBLE);
            cancelFocusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the row before the dialog opens. The dialog itself receives only
                    // the pId and id.
                    selectedRow = bean;
                    showCancelFocusDialog(bean.getpId(), bean.getId());
                }
            });

            // Users at data level "3" or "4" may modify rows but are not offered cancel-focus.
            UserInfo userInfo = UserInfoCache.getUserInfo();
            if (TextUtils.equals(userInfo.getUserDataLevel(), "3") ||
                    TextUtils.equals(userInfo.getUserDataLevel(), "4")) {
                cancelFocusView.setVisibility(View.GONE);
            }
            // For the overseas category both buttons are hidden again, so neither is offered
            // there.
            if (title.contains("境外")) {
                cancelFocusView.setVisibility(View.GONE);
                modifyView.setVisibility(View.GONE);
            }
        }

        // The colour flag drives both the background and the tip icon. An empty value resets the
        // row to white and hides the icon, which a recycled row needs.
        ImageView tipsView = ((ImageView) holder.findView(R.id.iv_tips));
        if (TextUtils.isEmpty(bean.getColor())) {
            tipsView.setVisibility(View.GONE);
            holder.getItemView().setBackgroundColor(getResources().getColor(android.R.color.white));
        } else {
            tipsView.setVisibility(View.VISIBLE);
            // Only "green" and "yellow" set a tinted background and a tap message on the tip icon.
            if (TextUtils.equals(bean.getColor(), "green")) {
                holder.getItemView().setBackgroundColor(getResources().getColor(R.color.item_bg_green));
                tipsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil2.show(PeopleListFragment2.this.getActivity(), "本月取消关注");
                    }
                });
            } else if (TextUtils.equals(bean.getColor(), "yellow")) {
                holder.getItemView().setBackgroundColor(getResources().getColor(R.color.item_bg_yellow));
                tipsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil2.show(PeopleListFragment2.this.getActivity(), "本月转为刑满释放人员");
                    }
                });
            }
        }
        // Only audit status "0" disables cancel-focus. An empty value, "2" and any other value
        // leave it enabled.
        if (TextUtils.isEmpty(bean.getAuditStatus())) {
            holder.findView(R.id.cancelFocus).setEnabled(true);
        } else if (TextUtils.equals(bean.getAuditStatus(), "0")) {
            holder.findView(R.id.cancelFocus).setEnabled(false);
        } else if (TextUtils.equals(bean.getAuditStatus(), "2")) {
            holder.findView(R.id.cancelFocus).setEnabled(true);
        } else {
            holder.findView(R.id.cancelFocus).setEnabled(true);
        }

    }

    /**
     * Turns a response into rows for the base list. An error message of "requestLimits" opens a
     * warning whose only button closes the host activity. Any other error, or a response without
     * data, returns null. On success the response is stored and the count line updated before its
     * rows are returned.
     */
    @Override
    protected List<PeopleManageList.RowsBean> parseResponse(Response<PeopleManageList> response) {
        // Any non-null error message counts as a failure, but only "requestLimits" shows a dialog.
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                // The dialog cannot be cancelled, so the button, which finishes the activity, is
                // the only way out.
                new AlertDialog.Builder(context).setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        })
                        .setCancelable(false).show();
            }
        } else {
            if (response.getData() != null) {
                // peopleData must be set before updateCountHint runs, because that method reads
                // its total.
                peopleData = response.getData();
                updateCountHint();
                return response.getData().getRows();
            }
        }
        return null;
    }

    /**
     * Builds the header with the search box and count line, wires the filter button, and installs
     * item-click rules according to the person_detail permission. For the overseas category the
     * plain list is first replaced by a swipe list, so the header and click listener attach to the
     * list that is actually shown.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read from the intent because the title field is filled only in onResume and
        // onHiddenChanged, both of which come later on first creation.
        String t = getActivity().getIntent().getStringExtra("title");
        if (t.contains("境外")) {
            // Must run before addHeaderView, since it swaps the list that getListView returns.
            setupSwipeList();
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent, because the list attaches header views itself.
        View headerView = inflater.inflate(R.layout.item_peoplelist_header, null, false);
        // The header occupies list position 0. That is why both click handlers below ignore
        // position 0 and subtract one to reach the row.
        getListView().addHeaderView(headerView);

        final EditText etSearch = (EditText) headerView.findViewById(R.id.searchView);
        // Restores any earlier keyword when the view is rebuilt.
        etSearch.setText(StringUtils.displayText(keyword));
        etSearch.setHint("姓名/公民身份号码");
        numHintView = (TextView) headerView.findViewById(R.id.numHint);

        // Turns text changes into a stream. Each change emits the full text, and debounce passes
        // on only a value that stays unchanged for 300 ms. observeOn moves delivery to the main
        // thread because debounce emits on a background scheduler and refresh touches views. For
        // example, typing three characters within a second triggers a single refresh with all
        // three.
        Observable
                .create(new io.reactivex.ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        etSearch.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Deleting the text emits an empty string too, which clears the
                                // keyword after the pause.
                                emitter.onNext(s.toString());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    }
                })
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The keyword is stored before refresh because refresh rebuilds the query
                        // through fillParams.
                        keyword = s;
                        refresh();
                    }
                });

        // Opens a filter screen chosen by title. It replaces the fragment container and goes on
        // the back stack, so Back returns to the list. putFilterParams later reads the filter
        // values from the host activity's fields.
        headerView.findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Title order decides the screen: "吸毒" is checked first, then "户籍", "流动" or "老人".
                // "境外" and all other titles share AdvancedSearchFragment2.
                if (title.contains("吸毒")) {
                    PeopleManageFilterFragment2 advancedSearchFragment = new PeopleManageFilterFragment2();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .replace(R.id.fragmentContent, advancedSearchFragment).addToBackStack(null).commit();
                } else if (title.contains("户籍") || title.contains("流动") || title.contains("老人")) {
                    PeopleManageFilterFragment advancedSearchFragment = new PeopleManageFilterFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .replace(R.id.fragmentContent, advancedSearchFragment).addToBackStack(null).commit();
                } else if (title.contains("境外")) {
                    AdvancedSearchFragment2 advancedSearchFragment = new AdvancedSearchFragment2();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .replace(R.id.fragmentContent, advancedSearchFragment).addToBackStack(null).commit();
                } else {
                    AdvancedSearchFragment2 advancedSearchFragment = new AdvancedSearchFragment2();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .replace(R.id.fragmentContent, advancedSearchFragment).addToBackStack(null).commit();
                }
            }
        });

        // Scans the cached user's action codes for person_detail. The flag stays false when the
        // list is null.
        if (UserInfoCache.getUserInfo().getActionCodes() != null) {
            for (int i = 0; i < UserInfoCache.getUserInfo().getActionCodes().size(); i++) {
                if (TextUtils.equals(UserInfoCache.getUserInfo().getActionCodes().get(i), "person_detail")) {
                    // Stops at the first match. The flag is raised only here.
                    hasDetailPermission = true;
                    break;
                }
            }
        }

        // Without the detail permission, only titles containing "户籍", "流动" or "境外" open a detail
        // screen. Other taps show a restricted-access toast.
        if (!hasDetailPermission) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the search header.
                    if (position < 1) {
                        return;
                    }
                    if (title.contains("户籍") || title.contains("流动")
                            || title.contains("境外")) {

                        // In this branch "流动" uses the row's pId, while "户籍" and "境外" use its id.
                        if (title.contains("流动")) {
                            ((PeopleManageDetailActivity) getActivity()).personId = getItems().get(position - 1).getpId();
                        } else {
                            ((PeopleManageDetailActivity) getActivity()).personId = getItems().get(position - 1).getId();
                        }
                        ((PeopleManageDetailActivity) getActivity()).personRow = getItems().get(position - 1);
                        // The list is hidden rather than replaced, so its rows and scroll position
                        // stay while the detail fragment sits on top. personId and personRow on
                        // the host carry the selection to the detail fragment.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                                .hide(PeopleListFragment2.this)
                                .add(R.id.fragmentContent, new PeopleManageDetailFragment(),
                                        PeopleManageDetailFragment.class.getName())
                                .addToBackStack(null).commit();
                    } else {
                        ToastUtil2.showToast(context, "权限受限制,无法查看详情");
                    }
                }
            });
        } else {
            // With the permission, every title opens the detail screen.
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < 1) {
                        return;
                    }
                    // In this branch "流动", "老人", "吸毒" and "境外" use pId and all other titles use
                    // id. So "境外" resolves to pId here but to id in the branch above.
                    if (title.contains("流动") || title.contains("老人") || title.contains("吸毒")
                            || title.contains("境外")) {
                        ((PeopleManageDetailActivity) getActivity()).personId = getItems().get(position - 1).getpId();
                    } else {
                        ((PeopleManageDetailActivity) getActivity()).personId = getItems().get(position - 1).getId();
                    }
                    ((PeopleManageDetailActivity) getActivity()).personRow = getItems().get(position - 1);
                    // The detail fragment is tagged with its class name, as in the branch above.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .hide(PeopleListFragment2.this)
                            .add(R.id.fragmentContent, new PeopleManageDetailFragment(),
                                    PeopleManageDetailFragment.class.getName())
                            .addToBackStack(null).commit();
                }
            });
        }
    }

    /**
     * Runs when the detail fragment that hid this list is shown or popped. When the list shows
     * again, it re-reads the title, sets the header to the title plus "信息" and reinstalls the add
     * button. When the list is hidden, it clears the right button, but only if the user may edit
     * and the host is editable.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Line breaks are removed as in onResume, so both paths keep the same title form.
            title = getActivity().getIntent().getStringExtra("title").replace("\n", "");
            if (getActivity() instanceof PeopleManageDetailActivity) {
                ((PeopleManageDetailActivity) getActivity()).setTitleText(String.format("%s信息", title));
            }
            initAddButton();
        } else {
            // Uses the same condition as initAddButton's own button.
            if (canEdit && ((PeopleManageDetailActivity) PeopleListFragment2.this.getActivity()).editable) {
                ((PeopleManageDetailActivity) getActivity()).clearRightButton();
            }
        }
    }

    /**
     * Points the host's right button at the add-person screen when editing is allowed. Then, after
     * 50 ms, it lets addOverseasButton replace that button for the overseas category. The overseas
     * check reads the header text, which this fragment sets in onResume and onHiddenChanged, so it
     * is run later rather than inline.
     */
    private void initAddButton() {
        if (canEdit && ((PeopleManageDetailActivity) PeopleListFragment2.this.getActivity()).editable)
            ((PeopleManageDetailActivity) getActivity()).setRightButton("新增", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddMainPeopleDataActivity.class);
                    intent.putExtra("title", title);
                    getActivity().startActivityForResult(intent, 1000);
                }
            });


        // Posted whether or not editing is allowed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addOverseasButton();
            }
        }, 50);
    }

    /**
     * Reads the header title the host currently shows. If it contains "境外", the right button opens
     * AddOverseasPeopleActivity with that header text as its title. Unlike initAddButton, it does
     * not check canEdit, and it does nothing when the fragment is detached or hosted by another
     * activity.
     */
    public void addOverseasButton() {
        if (getActivity() != null && getActivity() instanceof PeopleManageDetailActivity) {
            final String centerTitle = ((PeopleManageDetailActivity) PeopleListFragment2.this.getActivity()).getCenterTextView().getText().toString();
            // The header text decides here, not the title field. The "信息" suffix added by
            // setTitleText does not affect this contains check.
            if (!TextUtils.isEmpty(centerTitle) && centerTitle.contains("境外")) {
                ((PeopleManageDetailActivity) getActivity()).setRightButton("新增", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddOverseasPeopleActivity.class);
                        intent.putExtra("title", centerTitle);
                        getActivity().startActivityForResult(intent, 1000);
                    }
                });
            }
        }
    }


    /**
     * Re-attaches any existing adapter and reloads the title and header text. For the overseas
     * category it also refreshes the list each time the fragment resumes, including when the user
     * returns from a screen started here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getAdapter() != null){
            getListView().setAdapter(getAdapter());
        }
        title = getActivity().getIntent().getStringExtra("title");
        // Line breaks are removed so that keywords split by a break still match. For example,
        // "刑满\n释放" becomes "刑满释放".
        title = title.replace("\n", "");
        if (getActivity() instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).setTitleText(String.format("%s信息", title));
        }

        // No other category refreshes on resume.
        if (title.contains("境外")) {
            refresh();
        }
    }

    /**
     * Blanks the filter fields on the host activity that putFilterParams sends, so a list opened
     * later in the same activity starts without old filters. This relies on getActivity() still
     * returning the host at this point and on the host being PeopleManageDetailActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((PeopleManageDetailActivity) getActivity()).unitId = "";
        ((PeopleManageDetailActivity) getActivity()).name = "";
        ((PeopleManageDetailActivity) getActivity()).cardNum = "";
        ((PeopleManageDetailActivity) getActivity()).overseasStartBirthday = "";
        ((PeopleManageDetailActivity) getActivity()).overseasEndBirthday = "";
        ((PeopleManageDetailActivity) getActivity()).controlSituation = "";
        ((PeopleManageDetailActivity) getActivity()).gridId = "";
        ((PeopleManageDetailActivity) getActivity()).gender = "";

        //吸毒
        ((PeopleManageDetailActivity) getActivity()).drugSources = "";
        ((PeopleManageDetailActivity) getActivity()).drugReason = "";
        ((PeopleManageDetailActivity) getActivity()).detoxificationSituation = "";
        ((PeopleManageDetailActivity) getActivity()).degreeConcern = "";
        ((PeopleManageDetailActivity) getActivity()).drugerType = "";


        ((PeopleManageDetailActivity) getActivity()).maritalStatus = "";
        ((PeopleManageDetailActivity) getActivity()).startBirthdayDate = "";
        ((PeopleManageDetailActivity) getActivity()).endBirthdayDate = "";
        ((PeopleManageDetailActivity) getActivity()).education = "";

        //艾滋病
        ((PeopleManageDetailActivity) getActivity()).followType = "";
        ((PeopleManageDetailActivity) getActivity()).route = "";

        //刑满释放
        ((PeopleManageDetailActivity) getActivity()).charges = "";
        ((PeopleManageDetailActivity) getActivity()).followType = "";
        ((PeopleManageDetailActivity) getActivity()).riskAssessment = "";
        ((PeopleManageDetailActivity) getActivity()).caseNote = "";
        ((PeopleManageDetailActivity) getActivity()).goeson = "";
        ((PeopleManageDetailActivity) getActivity()).resetSituation = "";

        //社区矫正
        ((PeopleManageDetailActivity) getActivity()).caseType = "";
        ((PeopleManageDetailActivity) getActivity()).startCorDate = "";
        ((PeopleManageDetailActivity) getActivity()).endCorDate = "";
        ((PeopleManageDetailActivity) getActivity()).fourSit = "";
        ((PeopleManageDetailActivity) getActivity()).threeSit = "";

        //易肇
        ((PeopleManageDetailActivity) getActivity()).riskAss = "";
        ((PeopleManageDetailActivity) getActivity()).dType = "";

        //信访
        ((PeopleManageDetailActivity) getActivity()).visitReason = "";
        ((PeopleManageDetailActivity) getActivity()).visitState = "";
        ((PeopleManageDetailActivity) getActivity()).visitType = "";

        //青少年
        ((PeopleManageDetailActivity) getActivity()).msup = "";

        //邪教
        ((PeopleManageDetailActivity) getActivity()).concernDegree = "";
        ((PeopleManageDetailActivity) getActivity()).heresyType = "";
        ((PeopleManageDetailActivity) getActivity()).startJoinDate = "";
        ((PeopleManageDetailActivity) getActivity()).endJoinDate = "";
        ((PeopleManageDetailActivity) getActivity()).heresySit = "";

        //残疾
        ((PeopleManageDetailActivity) getActivity()).disabilityEndDate = "";
        ((PeopleManageDetailActivity) getActivity()).disabilityType = "";
        ((PeopleManageDetailActivity) getActivity()).disabilityLevel = "";
        ((PeopleManageDetailActivity) getActivity()).disabilityStartDate = "";
        ((PeopleManageDetailActivity) getActivity()).disabilityReasons = "";
        ((PeopleManageDetailActivity) getActivity()).treatmentMethods = "";

        //留守
        ((PeopleManageDetailActivity) getActivity()).leftBehindType = "";
        ((PeopleManageDetailActivity) getActivity()).difficult = "";

        //低保
        ((PeopleManageDetailActivity) getActivity()).healthCondition = "";
        ((PeopleManageDetailActivity) getActivity()).lowType = "";
        ((PeopleManageDetailActivity) getActivity()).residenceType = "";
        ((PeopleManageDetailActivity) getActivity()).isNewMC = "";
        ((PeopleManageDetailActivity) getActivity()).isCX = "";

        ((PeopleManageDetailActivity) getActivity()).difficultyCardNum = "";
        ((PeopleManageDetailActivity) getActivity()).isLow = "";

        ((PeopleManageDetailActivity) getActivity()).difficultyType = "";
        ((PeopleManageDetailActivity) getActivity()).guardian = "";
        ((PeopleManageDetailActivity) getActivity()).gCardNum = "";
        ((PeopleManageDetailActivity) getActivity()).helperName = "";
        ((PeopleManageDetailActivity) getActivity()).childrenType = "";
        ((PeopleManageDetailActivity) getActivity()).isDisability = "";
        ((PeopleManageDetailActivity) getActivity()).isSeriousIll = "";

        ((PeopleManageDetailActivity) getActivity()).nationality = "";
        ((PeopleManageDetailActivity) getActivity()).illegalAct = "";
        ((PeopleManageDetailActivity) getActivity()).mlmType = "";
        ((PeopleManageDetailActivity) getActivity()).mlmProduct = "";

        //失业
        ((PeopleManageDetailActivity) getActivity()).startUnempDate = "";
        ((PeopleManageDetailActivity) getActivity()).endUnempDate = "";
        ((PeopleManageDetailActivity) getActivity()).pPersonType = "";
        ((PeopleManageDetailActivity) getActivity()).employmentInt = "";
        ((PeopleManageDetailActivity) getActivity()).trainInt = "";

        //育龄
        ((PeopleManageDetailActivity) getActivity()).startCheckDate = "";
        ((PeopleManageDetailActivity) getActivity()).endCheckDate = "";

        ((PeopleManageDetailActivity) getActivity()).rAddr = "";
        ((PeopleManageDetailActivity) getActivity()).concernReason = "";
        ((PeopleManageDetailActivity) getActivity()).companyName = "";
        ((PeopleManageDetailActivity) getActivity()).dangerousType = "";
        ((PeopleManageDetailActivity) getActivity()).workPlace = "";
        ((PeopleManageDetailActivity) getActivity()).quaCard = "";
    }

    /**
     * Maps the intent title to a list endpoint. The suffixes "\n人口" and "\n人员" are stripped first,
     * then any remaining line break. Branches are tried in order and the first substring match
     * wins, so a title containing two keywords uses the one that comes first here.
     */
    private void resolveListUrl() {
        String t = getActivity().getIntent().getStringExtra("title");
        // Each suffix is removed together with its line break before bare breaks go. So "吸毒\n人员"
        // becomes "吸毒", while a break elsewhere in the title simply disappears.
        String m = t.replace("\n人口", "").replace("\n人员", "").replace("\n", "");
        if (m.contains("吸毒")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/person/drugUser";
        } else if (m.contains("老人")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/person/lonelyOldPerson";
        } else if (m.contains("户籍")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/person/loadFamilyPersonList";
        } else if (m.contains("困境")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/difficultyClildren/getDifficultyChildrenList";
        } else if (m.contains("艾滋病")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/aids/aidsQuery";
        } else if (m.contains("刑满释放")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/basePplRelease/basePplReleaseQuery";
        } else if (m.contains("社区矫正")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/basePplRectification/basePplRectificationQuery";
        } else if (m.contains("易肇")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/psychiatricPerson/getPsychiatricPersonList";
        } else if (m.contains("信访")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/basePplVisit/basePplVisitQuery";
        } else if (m.contains("青少年")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/basePplTeenagers/basePplTeenagersQuery";
        } else if (m.contains("邪教")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/heresyPerson/getHeresyPersonList";
        } else if (m.contains("残疾")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/disabledPerson/getDisabledPersonList";
        } else if (m.contains("留守")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/leftBehindPerson/getLeftBehindPersonList";
        } else if (m.contains("低保")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/lowPerson/getLowPersonList";
        } else if (m.contains("临时")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/tempHelp/getTempHelpPersonList";
        } else if (m.contains("境外")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/person/getForeignList";
        } else if (m.contains("失业")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/unemployment/getunemploymentList";
        } else if (m.contains("育龄")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/marWoman/getMarWomanList";
        } else if (m.contains("寄递业从业")) {
            // This branch matches the full phrase "寄递业从业"; putFilterParams accepts the shorter
            // "寄递".
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/deliveryMan/getdeliveryManList";
        } else if (m.contains("危险品从业")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/dangerous/getdangerousList";
        } else if (m.contains("传销")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/mlm/getmlmList";
        } else if (m.contains("其他")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusControl/others/getothersList";
        } else if (m.contains("优抚")) {
            listUrl = "https://grid-api.example:8443/zhzlApp/realPerson/focusService/specialServiceObjects/getSpecialServiceList";
        }else {
            // Fallback for titles that match no keyword.
            listUrl = "https://grid-api.example:8443/zhzlApp/person/drugUser";
        }
    }

    /**
     * Only logs after the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("------------------>list1");
    }

    /**
     * Adds filter parameters taken from public fields on the host activity. name, cardNum and
     * gender go into every request. The first title branch that matches adds its category filters,
     * with the grid id under "dwdm" in the earlier branches and under "gId" from "传销" onward; "老人"
     * sends neither. The visit date range and visit situation are appended for all titles at the
     * end.
     */
    private void putFilterParams(Map<String, String> params) {
        String t = getActivity().getIntent().getStringExtra("title");
        // Normalised the same way as in resolveListUrl.
        String m = t.replace("\n人口", "").replace("\n人员", "").replace("\n", "");
        // These three are sent for all titles, even where a branch below writes them again.
        params.put("name", ((PeopleManageDetailActivity) getActivity()).name);
        params.put("cardNum", ((PeopleManageDetailActivity) getActivity()).cardNum);
        params.put("gender", ((PeopleManageDetailActivity) getActivity()).gender);

        if (m.contains("吸毒")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("ssdwbs", ((PeopleManageDetailActivity) getActivity()).unitId);
            params.put("controlSituation", ((PeopleManageDetailActivity) getActivity()).controlSituation);
            params.put("drugSources", ((PeopleManageDetailActivity) getActivity()).drugSources);
            params.put("drugReason", ((PeopleManageDetailActivity) getActivity()).drugReason);
            params.put("detoxificationSituation", ((PeopleManageDetailActivity) getActivity()).detoxificationSituation);
            params.put("degreeConcern", ((PeopleManageDetailActivity) getActivity()).degreeConcern);
            params.put("drugerType", ((PeopleManageDetailActivity) getActivity()).drugerType);
        } else if (m.contains("境外")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("cardNum", ((PeopleManageDetailActivity) getActivity()).cardNum);
            params.put("name", ((PeopleManageDetailActivity) getActivity()).name);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).overseasStartBirthday);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).overseasEndBirthday);
            params.put("createStartDate", ((PeopleManageDetailActivity) getActivity()).createStartDate);
            params.put("createEndDate", ((PeopleManageDetailActivity) getActivity()).createEndDate);
            params.put("createUser", ((PeopleManageDetailActivity) getActivity()).createUser);
            params.put("nationality", ((PeopleManageDetailActivity) getActivity()).nationality);
            params.put("gender", ((PeopleManageDetailActivity) getActivity()).gender);
        } else if (m.contains("户籍")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
        } else if (m.contains("困境")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("guardian", ((PeopleManageDetailActivity) getActivity()).guardian);
            params.put("gCardNum", ((PeopleManageDetailActivity) getActivity()).gCardNum);
            params.put("helperName", ((PeopleManageDetailActivity) getActivity()).helperName);
            params.put("childrenType", ((PeopleManageDetailActivity) getActivity()).childrenType);
            params.put("isDisability", ((PeopleManageDetailActivity) getActivity()).isDisability);
            params.put("isLow", ((PeopleManageDetailActivity) getActivity()).isLow);
            params.put("isSeriousIll", ((PeopleManageDetailActivity) getActivity()).isSeriousIll);
        } else if (m.contains("艾滋病")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("followType", ((PeopleManageDetailActivity) getActivity()).followType);
            params.put("route", ((PeopleManageDetailActivity) getActivity()).route);
        } else if (m.contains("刑满释放")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("charges", ((PeopleManageDetailActivity) getActivity()).charges);
            params.put("riskAssessment", ((PeopleManageDetailActivity) getActivity()).riskAssessment);
            params.put("goeson", ((PeopleManageDetailActivity) getActivity()).goeson);
            params.put("resetSituation", ((PeopleManageDetailActivity) getActivity()).resetSituation);
            params.put("personType", ((PeopleManageDetailActivity) getActivity()).personType);
        } else if (m.contains("社区矫正")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("caseType", ((PeopleManageDetailActivity) getActivity()).caseType);
            params.put("startcorDate", ((PeopleManageDetailActivity) getActivity()).startCorDate);
            params.put("endcorDate", ((PeopleManageDetailActivity) getActivity()).endCorDate);
            params.put("foursit", ((PeopleManageDetailActivity) getActivity()).fourSit);
            params.put("threesit", ((PeopleManageDetailActivity) getActivity()).threeSit);
        } else if (m.contains("易肇")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("riskAss", ((PeopleManageDetailActivity) getActivity()).riskAss);
            params.put("dType", ((PeopleManageDetailActivity) getActivity()).dType);
        } else if (m.contains("信访")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("followType", ((PeopleManageDetailActivity) getActivity()).followType);
            params.put("visitState", ((PeopleManageDetailActivity) getActivity()).visitState);
            params.put("visitType", ((PeopleManageDetailActivity) getActivity()).visitType);
            params.put("visitReason", ((PeopleManageDetailActivity) getActivity()).visitReason);
        } else if (m.contains("青少年")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("followType", ((PeopleManageDetailActivity) getActivity()).followType);
            params.put("msup", ((PeopleManageDetailActivity) getActivity()).msup);
            params.put("teenagerType", ((PeopleManageDetailActivity) getActivity()).teenagerType);
        } else if (m.contains("邪教")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("concernDegree", ((PeopleManageDetailActivity) getActivity()).concernDegree);
            params.put("heresyType", ((PeopleManageDetailActivity) getActivity()).heresyType);
            params.put("startJoinDate", ((PeopleManageDetailActivity) getActivity()).startJoinDate);
            params.put("endJoinDate", ((PeopleManageDetailActivity) getActivity()).endJoinDate);
            params.put("heresySit", ((PeopleManageDetailActivity) getActivity()).heresySit);
        } else if (m.contains("残疾")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("disabilityType", ((PeopleManageDetailActivity) getActivity()).disabilityType);
            params.put("disabilityLevel", ((PeopleManageDetailActivity) getActivity()).disabilityLevel);
            params.put("disabilityStartDate", ((PeopleManageDetailActivity) getActivity()).disabilityStartDate);
            params.put("disabilityEndDate", ((PeopleManageDetailActivity) getActivity()).disabilityEndDate);
            params.put("disabilityReasons", ((PeopleManageDetailActivity) getActivity()).disabilityReasons);
            params.put("treatmentMethods", ((PeopleManageDetailActivity) getActivity()).treatmentMethods);
            params.put("issueDateStartDate", ((PeopleManageDetailActivity) getActivity()).issueDateStartDate);
            params.put("issueDateEndDate", ((PeopleManageDetailActivity) getActivity()).issueDateEndDate);
        } else if (m.contains("留守")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("leftBehindType", ((PeopleManageDetailActivity) getActivity()).leftBehindType);
            params.put("difficult", ((PeopleManageDetailActivity) getActivity()).difficult);
        } else if (m.contains("低保")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("healthCondition", ((PeopleManageDetailActivity) getActivity()).healthCondition);
            params.put("lowType", ((PeopleManageDetailActivity) getActivity()).lowType);
            params.put("residenceType", ((PeopleManageDetailActivity) getActivity()).residenceType);
            params.put("isNewMC", ((PeopleManageDetailActivity) getActivity()).isNewMC);
            params.put("isCX", ((PeopleManageDetailActivity) getActivity()).isCX);
        } else if (m.contains("临时")) {
            params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            params.put("healthCondition", ((PeopleManageDetailActivity) getActivity()).healthCondition);
            params.put("difficultyCardNum", ((PeopleManageDetailActivity) getActivity()).difficultyCardNum);
            params.put("isLow", ((PeopleManageDetailActivity) getActivity()).isLow);
            params.put("difficultyType", ((PeopleManageDetailActivity) getActivity()).difficultyType);
            params.put("concernDegree", ((PeopleManageDetailActivity) getActivity()).concernDegree);
        } else if (m.contains("传销")) {
            // From this branch on, the grid id goes out under "gId" instead of "dwdm".
            params.put("gId", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("illegalAct", ((PeopleManageDetailActivity) getActivity()).illegalAct);
            params.put("mlmType", ((PeopleManageDetailActivity) getActivity()).mlmType);
            params.put("mlmProduct", ((PeopleManageDetailActivity) getActivity()).mlmProduct);
            params.put("concernDegree", ((PeopleManageDetailActivity) getActivity()).concernDegree);
        } else if (m.contains("失业")) {
            params.put("gId", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("startUnempDate", ((PeopleManageDetailActivity) getActivity()).startUnempDate);
            params.put("endUnempDate", ((PeopleManageDetailActivity) getActivity()).endUnempDate);
            params.put("pPersonType", ((PeopleManageDetailActivity) getActivity()).pPersonType);
            params.put("employmentInt", ((PeopleManageDetailActivity) getActivity()).employmentInt);
            params.put("trainInt", ((PeopleManageDetailActivity) getActivity()).trainInt);
        } else if (m.contains("育龄")) {
            params.put("gId", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("startCheckDate", ((PeopleManageDetailActivity) getActivity()).startCheckDate);
            params.put("endCheckDate", ((PeopleManageDetailActivity) getActivity()).endCheckDate);
            params.put("concernDegree", ((PeopleManageDetailActivity) getActivity()).concernDegree);
        } else if (m.contains("其他")) {
            params.put("gId", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("rAddr", ((PeopleManageDetailActivity) getActivity()).rAddr);
            params.put("concernReason", ((PeopleManageDetailActivity) getActivity()).concernReason);
            params.put("concernDegree", ((PeopleManageDetailActivity) getActivity()).concernDegree);
        } else if (m.contains("寄递")) {
            params.put("gId", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("companyName", ((PeopleManageDetailActivity) getActivity()).companyName);
        } else if (m.contains("危险")) {
            params.put("gId", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("dangerousType", ((PeopleManageDetailActivity) getActivity()).dangerousType);
            params.put("workPlace", ((PeopleManageDetailActivity) getActivity()).workPlace);
            params.put("quaCard", ((PeopleManageDetailActivity) getActivity()).quaCard);
            params.put("concernDegree", ((PeopleManageDetailActivity) getActivity()).concernDegree);
        } else if (m.contains("老人")) {
            if (m.contains("孤寡")) {
                params.put("oldType", "03,04");
            } else if (m.contains("三无")) {
                params.put("oldType", "01");
            } else if (m.contains("重病")) {
                params.put("oldType", "05");
            }
        } else if (m.contains("优抚")) {
            params.put("gId", ((PeopleManageDetailActivity) getActivity()).gridId);
            params.put("cardNum", ((PeopleManageDetailActivity) getActivity()).cardNum);
            params.put("name", ((PeopleManageDetailActivity) getActivity()).name);
            params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            params.put("startRetireDate", ((PeopleManageDetailActivity) getActivity()).startRetireDate);
            params.put("endRetireDate", ((PeopleManageDetailActivity) getActivity()).endRetireDate);
            params.put("bodyStatus", ((PeopleManageDetailActivity) getActivity()).bodyStatus);
            params.put("type", ((PeopleManageDetailActivity) getActivity()).type);
            params.put("settingWays", ((PeopleManageDetailActivity) getActivity()).settingWays);
        }
        // Sent for every category, after whichever branch matched.
        params.put("visitStartDate", ((PeopleManageDetailActivity) getActivity()).visitStartDate);
        params.put("visitEndDate", ((PeopleManageDetailActivity) getActivity()).visitEndDate);
        params.put("visitSit", ((PeopleManageDetailActivity) getActivity()).visitSit);
    }

    /**
     * Writes the header count line from peopleData's total, with the wording chosen by the first
     * title keyword that matches. Each phrase is a black label, then the total in red, then a
     * black "人". For example, a total of 12 under "吸毒" reads "本网格有吸毒患者12人" with "12" in red. The
     * "户籍" sentence fills each of its counts from the same total, and the "境外" line gives its
     * label no explicit colour.
     */
    private void updateCountHint() {
        if (title.contains("吸毒")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格有吸毒患者")
                    .setForegroundColor(0xFF000000)
                    .append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000)
                    .create());
        } else if (title.contains("老人")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格有" + title).setForegroundColor(0xFF000000)
                    .append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("户籍")) {
            //本网格共[]户,[]人。其中党员[]人,孤寡老人[]人贫困人员[]人,吸毒人员[]人,刑满释放[]人!
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "").setForegroundColor(0xFFFF0000).append("户,")
                    .setForegroundColor(0xFF000000).append(peopleData.getTotal() + "").setForegroundColor(0xFFFF0000).append("人。")
                    .setForegroundColor(0xFF000000).append("其中党员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "").setForegroundColor(0xFFFF0000).append("人,")
                    .setForegroundColor(0xFF000000).append("孤寡老人").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "").setForegroundColor(0xFFFF0000).append("人")
                    .setForegroundColor(0xFF000000).append("贫困人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "").setForegroundColor(0xFFFF0000).append("人,")
                    .setForegroundColor(0xFF000000).append("吸毒人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "").setForegroundColor(0xFFFF0000).append("人,")
                    .setForegroundColor(0xFF000000).append("刑满释放").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "").setForegroundColor(0xFFFF0000).append("人!")
                    .setForegroundColor(0xFF000000)
                    .create());
        } else if (title.contains("困境")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有困境儿童").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("艾滋病")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有艾滋病危险人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("刑满释放")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有刑满释放人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("社区矫正")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有社区矫正人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("易肇")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有易肇精患人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("信访")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有信访人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("青少年")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有重点青少年").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("邪教")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有邪教人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("残疾")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有残疾人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("留守")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有留守人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("低保")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有低保人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("临时")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有临时救助人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("困难")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有困难儿童").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("境外")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格现已采集").append(String.valueOf(peopleData.getTotal()))
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .create());
        } else if (title.contains("失业")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有失业人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("育龄")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有育龄妇女").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("寄递业从业")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有寄递业从业人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("危险品从业")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有危险品从业人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("传销")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有传销人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("其他")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有其他人员").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else if (title.contains("优抚")) {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        } else {
            numHintView.setText(new SpanUtils(context)
                    .append("本网格共有").setForegroundColor(0xFF000000).append(peopleData.getTotal() + "")
                    .setForegroundColor(0xFFFF0000)
                    .append("人")
                    .setForegroundColor(0xFF000000).create());
        }
    }


    /**
     * Opens a dialog without a title, stamped with the current time and asking for a reason.
     * Submitting an empty reason only shows a toast and keeps the dialog open; otherwise the
     * dialog closes and the shown time and reason go to cancelFocus. Cancel just closes the
     * dialog.
     */
    public void showCancelFocusDialog(String pId, String id) {
        // A plain Dialog with a custom layout, so its width is set by hand below.
        Dialog dialog = new Dialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_cancel_focus, null, false);

        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        EditText reasonEdit = (EditText) view.findViewById(R.id.et_submit);
        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        TextView submitBtn = (TextView) view.findViewById(R.id.btn_submit);
        // The displayed time string is what gets sent, so its format is whatever
        // DateUtils.formatTime produces.
        timeView.setText(DateUtils.formatTime(System.currentTimeMillis()));
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    ToastUtil2.show(getActivity(), "取消关注原因不能为空");
                } else {
                    dialog.cancel();
                    cancelFocus(pId, id, timeView.getText().toString(), reasonEdit.getText().toString());
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();//获得对话框属性
        // Width is three quarters of the screen, with the division done first in integers. For
        // example, a 1080 px screen gives 1080 / 4 = 270, times 3 = 810 px.
        params.width = ScreenUtils.getScreenWidth(getActivity()) / 4 * 3;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Translates the title into the server's category and module names, then asks the host's
     * presenter to unfocus the person. Branches run in order and the first match wins. Later
     * branches need longer phrases such as "艾滋病人员" or "残疾人员", and a title that matches none
     * returns without sending anything.
     */
    public void cancelFocus(String pId, String id, String time, String reason) {
        // Control categories use module "focusControl" and service categories use "focusService".
        String category = "";
        String module = "";
        if (this.title.contains("刑满")) {
            category = "basePplRelease";//刑满
            module = "focusControl";
        } else if (title.contains("矫正")) {
            category = "basePplRectification";//社区矫正
            module = "focusControl";
        } else if (title.contains("易肇")) {
            category = "psychiatricPerson";//易肇精患
            module = "focusControl";
        } else if (title.contains("吸毒")) {
            category = "drug";//吸毒人员
            module = "focusControl";
        } else if (title.contains("信访")) {
            category = "basePplVisit";//信访
            module = "focusControl";
        } else if (title.contains("青少年")) {
            category = "basePplTeenagers";//青少年
            module = "focusControl";
        } else if (title.contains("艾滋病人员")) {
            category = "aids";// aids
            module = "focusControl";
        } else if (title.contains("传销人员")) {
            category = "mlm";//传销人员
            module = "focusControl";
        } else if (title.contains("其他人员")) {
            category = "others";//其他人员
            module = "focusControl";
        } else if (title.contains("危险品从业人员")) {
            category = "dangerous";//危险品从业人员
            module = "focusControl";
        } else if (title.contains("邪教人员")) {
            category = "heresyPerson";//邪教人员
            module = "focusControl";

        } else if (title.contains("残疾人员")) {
            category = "disabledPerson";//残疾人员
            module = "focusService";
        } else if (title.contains("困境儿童")) {
            category = "difficultyClildren";//困境儿童
            module = "focusService";
        } else if (title.contains("老人")) {
            category = "lonelyOldPerson";//老人
            module = "focusService";
        } else if (title.contains("留守人员")) {
            category = "leftBehindPerson";//留守
            module = "focusService";
        } else if (title.contains("低保人员")) {
            category = "lowPerson";//低保人员
            module = "focusService";
        } else if (title.contains("临时救助")) {
            category = "tempHelp";//临时救助
            module = "focusService";
        } else if (title.contains("优抚")) {
            category = "specialServiceObjects";//优抚
            module = "focusService";
        } else {
            return;
        }
        // The presenter is found through LifecycleDispatcher for the host activity and cast. If
        // none is found, the call ends silently.
        PeopleManageDetailActivityPresenter presenter = (PeopleManageDetailActivityPresenter) LifecycleDispatcher.findHandler(getActivity());
        if (presenter != null) {
            presenter.unfocusPerson(module, category, pId, id, time, reason);
        }
    }

    /**
     * Refreshes only once the list view, adapter and item list all exist, so a call made before
     * the list is set up does nothing.
     */
    public void reload() {
        if (getListView() != null
                && getAdapter() != null && getItems() != null) {
            refresh();
        }
    }

    /**
     * Refreshes with no readiness checks.
     */
    public void refreshList() {
        refresh();
    }

    /**
     * Swaps the base list for a SwipeMenuListView with a single delete action. Deletion reasons
     * are fetched up front, so they are usually ready by the first swipe. The old list is removed
     * from the refresh layout, and the new one fills it and becomes the refresh target.
     */
    private void setupSwipeList() {

        loadDelReasons();

        if (getListView() != null) {
            // removeViewInLayout removes the child without requesting a new layout pass.
            getRefreshLayout().removeViewInLayout(getListView());
        }

        swipeListView = new SwipeMenuListView(context);
        getRefreshLayout().addView(swipeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getRefreshLayout().setTargetView(swipeListView);
        // Assigning the base class's field makes getListView return the swipe list, which the
        // header and click setup in onViewCreated depend on.
        listView = swipeListView;
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                //参数，下拉出来后每个item的宽度
                deleteItem.setWidth(ScreenUtils.dp2px(context, 75));
                //参数设置图标
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        swipeListView.setMenuCreator(creator);

        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                PeopleManageList.RowsBean bean = getItems().get(position);
                // Rows with any personTab are refused with a toast. All other rows open the delete
                // dialog.
                if (!TextUtils.isEmpty(bean.getPersonTab())) {
                    ToastUtil2.showToast(getActivity(), "关怀人员或者重点人员不能删除");
                    return true;
                }
                showDeleteDialog(bean);
                return false;
            }
        });

    }

    /**
     * Fetches the "delReason" domain list with a GET request while a progress dialog shows. The
     * body is parsed into DomainName, and on success flag "1" the list under "delReason" replaces
     * delReasons. On error the dialog is only dismissed, and delReasons keeps whatever it held.
     */
    private void loadDelReasons() {
        // showDialog and dismissDialog come from the base class; both callbacks close the dialog.
        showDialog();
        OkHttpUtils.get()
                .url("https://grid-api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "delReason")
                .build()
                .execute(new Callback<DomainName>() {
                    @Override
                    public DomainName parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // Parses the raw body with JsonUtil before onResponse receives it.
                        String json = response.body().string();
                        return JsonUtil.getInstance().fromJson(json, DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(DomainName response, int id) {
                        dismissDialog();
                        if (response != null && TextUtils.equals(response.getSuccess(), "1")) {
                            Map<String, List<DomainName.Item>> data = response.getData();
                            // A response without that key sets delReasons to null, which
                            // showDeleteDialog treats as not loaded.
                            delReasons = data.get("delReason");
                        }
                    }
                });
    }

    /**
     * Shows a reason spinner and a remark field for the swiped row. If reasons are not loaded yet,
     * it starts another fetch, shows a toast and returns, so the user must swipe again. On OK, the
     * chosen text is mapped back to its reason value, and deleteRecord sends the row id, remark
     * and value.
     */
    private void showDeleteDialog(final PeopleManageList.RowsBean row) {
        if (delReasons == null || delReasons.size() == 0) {
            loadDelReasons();
            ToastUtil2.showToast(getActivity(), "为获取到删除人员相关配置");
            return;
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_spinner, null);
        final NiceSpinner spinner = (NiceSpinner) dialogView.findViewById(R.id.spinner);
        // Display texts are kept in server order, so each index matches the same entry in
        // delReasons.
        List<String> reasonStrs = new ArrayList<>();
        for (int i = 0; i < delReasons.size(); i++) {
            reasonStrs.add(delReasons.get(i).getText());
        }
        spinner.setItems(reasonStrs);
        spinner.init();
        final EditText edit = (EditText) dialogView.findViewById(R.id.edit);
        // The dialog title is the category title followed by "删除".
        deleteDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title + "删除")
                .setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Buttons set through the builder close the dialog after their handler
                        // runs. So returning here with no reason chosen still closes it, and the
                        // user must swipe again.
                        if (TextUtils.isEmpty(spinner.getText())) {
                            ToastUtil2.showToast(getActivity(), "请选择删除原因");
                            return;
                        }
                        // The text-to-value lookup scans every reason. If texts repeat, the last
                        // match wins; if nothing matches, delReason stays null.
                        String delReason = null;
                        for (int i = 0; i < delReasons.size(); i++) {
                            if (TextUtils.equals(delReasons.get(i).getText(), spinner.getText())) {
                                delReason = delReasons.get(i).getValue();
                            }
                        }
                        // The remark may be empty; only the reason is checked.
                        deleteRecord(row.getId(), edit.getText().toString(), delReason);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Posts the deletion as JSON, with the remark under "bz", to the endpoint from getDeleteUrl
     * while a progress dialog shows. A reply whose success field is "1" reports success and
     * reloads the list. Any other parsed reply reports failure, and an empty or unparsable reply
     * shows nothing.
     */
    public void deleteRecord(String id, String deleteRecord, String delReason) {
        showDialog();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject object = new JSONObject();

        try {
            object.put("id", id);
            object.put("bz", deleteRecord);
            // Android's JSONObject removes a key that is put with a null value, so an unmatched
            // reason leaves delReason out of the body.
            object.put("delReason", delReason);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Body shape: an object with "id", "bz" and, when a reason matched, "delReason".
        String json = object.toString();

        OkHttpUtils.postString()
                .mediaType(mediaType)
                .content(json)
                .url(getDeleteUrl())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors only close the progress dialog; no message is shown.
                e.printStackTrace();
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String success = jsonObj.optString("success");
                        // optString returns an empty string for a missing field, which counts as
                        // failure.
                        if (TextUtils.equals(success, "1")) {
                            ToastUtil2.show(context, "删除成功");
                            // reload queries the server again, so the list is rebuilt without the
                            // deleted row.
                            reload();
                        } else {
                            ToastUtil2.show(context, "删除失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Only the overseas category has a delete endpoint; any other title yields an empty string.
     * Swipe delete is set up only for overseas titles, in onViewCreated.
     */
    public String getDeleteUrl() {
        if (title.contains("境外")) {
            return "https://grid-api.example:8443/zhzlApp/realPerson/person/delForeignPerson";
        }
        return "";
    }
}
