/*
 * Shows a paged list of people whose endpoint is picked from the host activity's "title" intent
 * extra, and whose filters are fields on PeopleManageDetailActivity; fillParams and loadStatistics
 * read them and onDestroy clears them. A debounced header search sets the keyword and refreshes,
 * and a count line is filled from the page response or from a statistics request. For "流动" rows a
 * flow-out button opens one shared dialog whose fields come from a date picker, an option popup
 * and a three-level grid popup; each hides the dialog while open and shows it again after. Rows
 * can be deleted by long press or, for "流动" and "户籍", by a swipe menu.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.calrorio.util.ScreenUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.ChooseData;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.grid.bean.response.PeopleHose;
import com.elrerel.grid.bean.response.Statistic;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.view.spinner.NiceSpinner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人口信息列表页
 */
public class PeopleListFragment3 extends BaseListFragment<PeopleHose, PeopleHose.RowsBean> {
    /**
     * Set by the debounced search input or by the search-icon tap, then sent as the "keyword"
     * value both in fillParams and in the statistics request body.
     */
    private String keyword = ""; // 搜索关键字
    /**
     * Holds the "title" intent extra with every newline removed; onResume and onHiddenChanged set
     * it again, and most branches below only test whether it contains a category word.
     */
    private String title = ""; // 页面标题
    /**
     * Assigned by resolveListUrl, which createConfig calls just before building the ListConfig
     * that carries this URL.
     */
    private String listUrl = ""; // 列表数据URL
    /**
     * Gates the long-press delete: while false, the long-click handler returns false and no
     * confirmation dialog is built.
     */
    private boolean deletable = false; // 列表项是否可删除
    /**
     * The title extra with "\n人口", "\n人员" and any remaining newlines stripped; convertItem tests
     * it for "流动" to decide whether a row gets the flow-out button.
     */
    private String category = "";

    /**
     * Fills the query map for a list request: the page size from the base class, the current
     * keyword, and each filter value the filter screens leave on the host activity. Every cast
     * assumes the fragment is hosted by PeopleManageDetailActivity; any other host would throw
     * ClassCastException here. After onDestroy those host fields are reset to "", so a new list
     * starts unfiltered.
     */
    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("limit", super.getPageSize() + "");
        params.put("keyword", keyword);
        params.put("dwdm", ((PeopleManageDetailActivity) getActivity()).dwdm);
        params.put("cardNum", ((PeopleManageDetailActivity) getActivity()).cardNum);
        params.put("name", ((PeopleManageDetailActivity) getActivity()).name);
        params.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
        params.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
        params.put("createStartDate", ((PeopleManageDetailActivity) getActivity()).createStartDate);
        params.put("createEndDate", ((PeopleManageDetailActivity) getActivity()).createEndDate);
        params.put("createUser", ((PeopleManageDetailActivity) getActivity()).createUser);
        params.put("nationality", ((PeopleManageDetailActivity) getActivity()).nationality);
        params.put("gender", ((PeopleManageDetailActivity) getActivity()).gender);
    }



    @NonNull
    @Override
    protected ListConfig createConfig() {
        // Must run before the ListConfig below is built, because that constructor receives listUrl
        // and would otherwise get the initial empty string.
        resolveListUrl();

        return new ListConfig(listUrl, R.layout.item_peoplehose_item)
                .setResponseClass(PeopleHose.class);
    }

    /**
     * Binds one row: birth date, name, sex and age are written with "" for null or empty values,
     * so a reused row never shows the previous person's text.
     */
    @Override
    protected void convertItem(ViewHolder holder, PeopleHose.RowsBean item, int position) {
        ((TextView) holder.findView(R.id.name)).setText(
                String.format("%s%s", "出生日期:", item.getBirthDate() == null ? "" : item.getBirthDate()));
        ((TextView) holder.findView(R.id.title)).setText(
                String.format("%s%s", "姓名:", item.getName() == null ? "" : item.getName()));
        ((TextView) holder.findView(R.id.sex)).setText(
                TextUtils.isEmpty(item.getSex()) ? "" : item.getSex());
        ((TextView) holder.findView(R.id.age)).setText(
                TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());

        // The address line may be GONE in the row layout, so it is made visible before its text is
        // set.
        if (holder.findView(R.id.peopleType).getVisibility() == View.GONE) {
            holder.findView(R.id.peopleType).setVisibility(View.VISIBLE);
        }
        ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s%s", "实际门(楼)详址:", StringUtils.toDisplayText(item.getActualAddr())));

        // Only the "流动" category gets the one-line, ellipsized address and the flow-out button;
        // the else branch hides the button, which matters because recycled row views keep whatever
        // visibility they last had.
        if (category.contains("流动")) {
            ((TextView) holder.findView(R.id.peopleType)).setMaxLines(1);
            ((TextView) holder.findView(R.id.peopleType)).setEllipsize(TextUtils.TruncateAt.END);
            ((TextView) holder.findView(R.id.peopleType)).setMaxWidth(950);
            holder.findView(R.id.flowOut).setVisibility(View.VISIBLE);

            // A new listener is attached on every bind and captures this row's item, so the
            // confirm handler below posts the pId of the row whose button was last tapped.
            holder.findView(R.id.flowOut).setOnClickListener(l -> {
                // The dialog is built once and reused for every row on top of the shared
                // inputDialogView. Option lists are requested only while flowReasons is empty, so
                // the two domain requests fire on the first tap and not again after a successful
                // load.
                if (flowDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    flowDialog = builder.setView(inputDialogView).setCancelable(false).create();
                    if (flowReasons.size() == 0) {
                        loadDomainOptions("flowReason");
                        loadDomainOptions("placeType");
                    }
                }

                ((TextView) inputDialogView.findViewById(R.id.textView1)).setText(String
                        .format("%s%s", "公民身份号码:",
                                TextUtils.isEmpty(item.getCardNum()) ?
                                        "" : item.getCardNum()));
                ((TextView) inputDialogView.findViewById(R.id.textView2)).setText(String
                        .format("%s%s", "姓名:",
                                TextUtils.isEmpty(item.getName()) ?
                                        "" : item.getName()));

                // These views belong to the single shared dialog layout, so each tap re-attaches
                // every listener below and the latest row's values replace the earlier ones.
                TextView textView4 = inputDialogView.findViewById(R.id.textView4);
                RadioGroup radioGroup = inputDialogView.findViewById(R.id.group);
                RadioButton know = inputDialogView.findViewById(R.id.know);
                RadioButton unKonw = inputDialogView.findViewById(R.id.unKonw);
                LinearLayout linear_ = inputDialogView.findViewById(R.id.linear);
                TextView textView34 = inputDialogView.findViewById(R.id.textView34);
                TextView textView35 = inputDialogView.findViewById(R.id.textView35);
                EditText textView36 = inputDialogView.findViewById(R.id.textView36);
                TextView textView37 = inputDialogView.findViewById(R.id.textView37);

                Calendar calendar = Calendar.getInstance(); // 默认时间设置为当前时间
                // Writes today's date without zero padding; Calendar.MONTH is zero-based, so month
                // value 2 is shown as "3". The date picker writes yyyy-MM-dd instead, and both
                // forms reach the server unchanged as "flowDate".
                textView4.setText(String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

                // The dialog is dismissed before the popup opens so the popup is not covered;
                // selecting an entry in showOptionPopup shows the dialog again.
                textView35.setOnClickListener(view -> {
                    if (flowDialog != null) {
                        flowDialog.dismiss();
                    }

                    showOptionPopup(flowReasons, textView35);
                });
                textView37.setOnClickListener(view -> {
                    if (flowDialog != null) {
                        flowDialog.dismiss();
                    }

                    showOptionPopup(placeTypes, textView37);
                });
                // The "know" option reveals the detail block and makes the confirm handler require
                // and send the four detail fields. Any other check empties those fields and clears
                // needsDetails, so values typed earlier are not submitted after switching back.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        if (checkedId == know.getId()) {
                            linear_.setVisibility(View.VISIBLE);
                            needsDetails = true;
                        } else {
                            linear_.setVisibility(View.GONE);
                            textView34.setText("");
                            textView35.setText("");
                            textView36.setText("");
                            textView37.setText("");
                            needsDetails = false;
                        }
                    }
                });

                // If the grid tree has not been cached yet a load starts here; its callback fills
                // the popup lists through setupAdapter once the response arrives. A tap while the
                // popup is already showing closes it and returns without building a new one.
                textView34.setOnClickListener(v -> {
                    if (gridTree.size() == 0) {
                        loadGridTree();
                    }
                    if (flowDialog != null) {
                        flowDialog.dismiss();
                    }
                    if (gridPopup != null && gridPopup.isShowing()) {
                        gridPopup.dismiss();
                        gridPopup = null;
                        return;
                    }
                    View contentView = LayoutInflater.from(context).inflate(R.layout.z_pop_grid, null);
                    getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    // The popup spans the full width and one third of the display height, e.g. a
                    // 1920-pixel-high display gives 640 pixels.
                    int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    gridPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height / 3);

                    // Dims the activity window behind the popup; the dismiss listener below sets
                    // the alpha back to 1.
                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
                    // These fields point at the RecyclerViews of the popup being built now, which
                    // setupAdapter and its click handlers write into.
                    levelOneList = ((RecyclerView) contentView.findViewById(R.id.report_list1));
                    levelTwoList = ((RecyclerView) contentView.findViewById(R.id.report_list2));
                    levelThreeList = ((RecyclerView) contentView.findViewById(R.id.report_list3));
                    // 分割线
                    levelOneList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    levelTwoList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    levelThreeList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    // 布局管理器
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
                    LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(context);
                    levelOneList.setLayoutManager(linearLayoutManager1);
                    levelTwoList.setLayoutManager(linearLayoutManager2);
                    levelThreeList.setLayoutManager(linearLayoutManager3);

                    // setupAdapter appends to the three item lists, so they are cleared first;
                    // otherwise each reopening of the popup would duplicate every grid entry.
                    if (gridTree.size() != 0) {
                        if (levelOneItems != null) {
                            levelOneItems.clear();
                        }
                        if (levelTwoItems != null) {
                            levelTwoItems.clear();
                        }
                        if (levelThreeItems != null) {
                            levelThreeItems.clear();
                        }
                        setupAdapter(gridTree);
                    }

                    // A grid is accepted only when leafSelected is true, meaning the current pick
                    // has no lower level to choose from; otherwise a toast asks for the next level
                    // and the popup stays open.
                    contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (leafSelected) {
                                textView34.setText(selectedGridName);
                                // Setting gridPopup to null lets the next tap on the grid field
                                // build a fresh popup instead of toggling this one.
                                if (gridPopup != null && gridPopup.isShowing()) {
                                    gridPopup.dismiss();
                                    gridPopup = null;
                                }

                                if (flowDialog != null) {
                                    flowDialog.show();
                                }
                            } else {
                                ToastUtil2.showToast(context, "请选择下一层");
                            }
                        }
                    });

                    gridPopup.setOutsideTouchable(false);
                    gridPopup.setFocusable(true);
                    // A non-null background is set on the focusable popup so it can be dismissed
                    // by the back key; outside touches are not treated as dismissal.
                    gridPopup.setBackgroundDrawable(new BitmapDrawable());
                    // Whatever closes the popup, the window alpha is restored and the flow dialog
                    // comes back; the isShowing check avoids a second show when the sure button
                    // already showed it.
                    gridPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
                            if (flowDialog != null && !flowDialog.isShowing()) {
                                flowDialog.show();
                            }
                        }
                    });
                    gridPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                });

                textView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The date picker hides the dialog while open and, on a selection, writes
                        // the date into textView4 and shows the dialog again.
                        PeopleListFragment3.this.showDatePicker(v);
                    }
                });
                inputDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel resets the whole form. Clearing the group and then checking
                        // unKonw fires the change listener's else branch, which hides the detail
                        // block and sets needsDetails to false.
                        flowDialog.dismiss();

                        radioGroup.clearCheck();
                        unKonw.setChecked(true);
                        // The date is emptied here, but the next tap on any row's flow-out button
                        // writes today's date again before the dialog is shown.
                        textView4.setText("");
                        textView34.setText("");
                        textView35.setText("");
                        textView36.setText("");
                        textView37.setText("");
                        linear_.setVisibility(View.GONE);
                    }
                });

                inputDialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in a fixed order and stop at the first failure, so only one
                        // toast is shown per tap; the date is always required, the four detail
                        // fields only when needsDetails is true.
                        if (TextUtils.isEmpty(textView4.getText().toString())) {
                            ToastUtil2.showToast(context, "请选择流出时间");
                        } else if (needsDetails && textView34.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请选择所属网格");
                        } else if (needsDetails && textView35.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请选择流出事由");
                        } else if (needsDetails && textView36.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请填写地址");
                        } else if (needsDetails && textView37.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请选择住房类型");
                        } else {
                            showDialog();
                            Map<String, String> params = new HashMap<>();
                            // The server receives the row's pId, not its id. The reason and
                            // housing type are shown by their display text, and optionValues maps
                            // that text back to the domain value that is actually sent.
                            params.put("id", item.getpId());
                            params.put("flowDate", textView4.getText().toString());
                            if (needsDetails) {
                                params.put("inGId", selectedGridId);
                                params.put("flowReason", optionValues.get(textView35.getText().toString()));
                                params.put("rAddr", textView36.getText().toString());
                                params.put("placeType", optionValues.get(textView37.getText().toString()));
                            }
                            // The map is serialized to a JSON body and posted; the loading
                            // indicator started by showDialog is closed in both callbacks.
                            OkHttpUtils
                                    .postString()
                                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                    .url("https://grid.example:8443/zhzlApp/person/outPerson")
                                    .content(JsonUtil.getInstance().toJson(params))
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onResponse(String response, int id) {
                                            handleResult(response, id);
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // On a network error only the loading indicator
                                            // closes; the dialog and every entered value stay as
                                            // they were, so the user can retry.
                                            dismissDialog();
                                            Logger.log("-------->PeopleFlowFragment:" + e.getMessage());
                                        }

                                        // The form is reset and the dialog closed before the
                                        // result is checked, so the entered values are cleared
                                        // whether the flow-out succeeded or not. Success is
                                        // detected by finding the text "success":1 in the raw
                                        // response, and only then is the list reloaded.
                                        public void handleResult(String response, int id) {
                                            dismissDialog();
                                            flowDialog.dismiss();

                                            radioGroup.clearCheck();
                                            unKonw.setChecked(true);
                                            textView4.setText("");
                                            textView34.setText("");
                                            textView35.setText("");
                                            textView36.setText("");
                                            textView37.setText("");
                                            linear_.setVisibility(View.GONE);

                                            if (!response.contains("\"success\":1")) {
                                                ToastUtil2.showToast(context, "流出失败");
                                            } else {
                                                ToastUtil2.showToast(context, "流出成功");
                                                refresh();
                                            }
                                        }
                                    });
                        }
                    }
                });

                // Shown after all listeners are attached, so the first interaction already uses
                // this row's item.
                flowDialog.show();
            });
        } else {
            holder.findView(R.id.flowOut).setVisibility(View.GONE);
        }
    }

    /**
     * Any non-null errMsg makes this return null in place of rows. For "requestLimits" a
     * non-cancelable alert is also shown whose single button finishes the host activity, ending
     * the screen once the daily query limit is reported.
     */
    @Override
    protected List<PeopleHose.RowsBean> parseResponse(Response<PeopleHose> response) {
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                new AlertDialog.Builder(context)
                        .setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }).setCancelable(false).show();
            }
            return null;
        }

        if (response.getData() != null) {
            // The whole response is kept because updateCountHint reads its total and text, and the
            // long-press delete reads its rows.
            peopleData = response.getData();

            // Runs before the rows are returned, so the count line reflects the same response as
            // the page being shown.
            updateCountHint();

            return response.getData().getRows();
        }
        return null;
    }

    /**
     * The count line inside the list header; assigned in onViewCreated, so updateCountHint and
     * loadStatistics need the view to exist before they run.
     */
    private TextView countHint;
    private PeopleHose peopleData;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The swipe list is set up before the header and the listeners below are attached to the
        // list.
        String stringExtra = getActivity().getIntent().getStringExtra("title");

        if (stringExtra.contains("流动") || stringExtra.contains("户籍")) {
            setupSwipeList();
        }

        // Inflated once per view creation and shared by every row's flow-out dialog.
        inputDialogView = getActivity().getLayoutInflater().inflate(R.layout.z_text_text_input_item, null, false);
        // Used as the anchor view when the option popup and the grid popup are shown.
        rootView = (ViewGroup) view.getRootView();
        View headerView = getActivity().getLayoutInflater()
                .inflate(R.layout.item_peoplelist_header, null, false);
        // The header takes adapter position 0, which is why the click and long-click handlers
        // check position against 1 and read row position - 1.
        getListView().addHeaderView(headerView);

        final EditText searchInput = headerView.findViewById(R.id.searchView);
        searchInput.setHint("姓名/公民身份号码");
        searchInput.setText(StringUtils.toSearchText(keyword));

        countHint = headerView.findViewById(R.id.numHint);

        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawableR;
                // Index 2 of getCompoundDrawables is the right-hand drawable; without one there is
                // no search icon and the touch is left to the EditText.
                if ((drawableR = searchInput.getCompoundDrawables()[2]) == null) {// getCompoundDrawables()取得EditText左、上、右、下的Drawable，它是一个数组
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // A tap counts as hitting the icon only when its x lies in the rightmost strip as
                // wide as the drawable, inside the right padding; e.g. width 600, padding 20 and a
                // 48-pixel icon accept x above 532. The handler returns false in every case so the
                // EditText still receives the touch.
                if (event.getX() > searchInput.getWidth() - searchInput.getPaddingRight() - drawableR.getIntrinsicWidth()) { // 判断点击点在右侧图标上
                    // 触发搜索事件
                    Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            emitter.onNext("333"); // any content
                        }
                    }).debounce(300L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            keyword = searchInput.getText().toString();
                            refresh();
                        }
                    });
                }
                return false;
            }
        });

        // 输入框关键字实时监听
        Observable<String> observable = Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                searchInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        e.onNext(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        });
        // Debounce emits the last text after 300 ms without changes, so typing "abc" quickly
        // triggers one refresh with "abc" instead of three. observeOn moves delivery to the main
        // thread, since RxJava's time-based debounce emits on its computation scheduler and
        // refresh touches views.
        observable.debounce(300L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                keyword = s;
                refresh();
            }
        });

        if (getActivity() instanceof PeopleManageDetailActivity) {
            // The check waits 50 ms because the centre title it reads is set in onResume, which
            // runs after this method; for the "待变更" list the filter button and count line are
            // hidden.
            countHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText().toString().contains("待变更")) {
                        headerView.findViewById(R.id.filterBtn).setVisibility(View.GONE);
                        countHint.setVisibility(View.GONE);
                    }
                }
            }, 50);
        }

        // Filters chosen in the opened fragment are stored on the host activity, where fillParams
        // reads them on the next load.
        headerView.findViewById(R.id.filterBtn).setOnClickListener(view1 -> openFilter());

        // 列表Item点击
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search header, not a row.
                if (position < 1) {
                    return;
                }
                // "流动" rows are identified by pId and other categories by id; "常住" also passes T
                // and "待变更" passes personType for the detail screen to read from the host
                // activity.
                if (title.contains("流动")) {
                    ((PeopleManageDetailActivity) getActivity()).personId = getItems().get(position - 1).getpId();
                } else {
                    ((PeopleManageDetailActivity) getActivity()).personId = getItems().get(position - 1).getId();
                }
                if (title.contains("常住")) {
                    ((PeopleManageDetailActivity) getActivity()).personT = getItems().get(position - 1).getT();
                } else if (title.contains("待变更")) {
                    ((PeopleManageDetailActivity) getActivity()).personType = getItems().get(position - 1).getPersonType();
                }

                if (getActivity() instanceof PeopleManageDetailActivity) {
                    ((PeopleManageDetailActivity) getActivity()).personPid = getItems().get(position - 1).getpId();
                }

                // This list is hidden rather than replaced, so it keeps its state; popping the
                // back stack shows it again and runs onHiddenChanged(false).
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                        .hide(PeopleListFragment3.this)
                        .add(R.id.fragmentContent, new PeopleManageDetailFragment())
                        .addToBackStack(null)
                        .commit();

            }
        });
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true further down consumes the long press so no item click follows it.
                if (!deletable) {
                    return false;
                }
                new AlertDialog.Builder(context).setCancelable(true)
                        .setMessage("确认删除此条人口？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                showDialog();
                                ArrayMap<String, String> param = new ArrayMap<>();
                                // The row is taken from peopleData at position - 1 to skip the
                                // header, and its pId is sent as the id.
                                param.put("id", peopleData.getRows().get(position - 1).getpId());
                                OkHttpUtils
                                        .postString()
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .url("https://grid.example:8443/zhzlApp/person/deleteFlowPerson")
                                        .content(JsonUtil.getInstance().toJson(param))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onResponse(String response, int id) {
                                                handleResult(response, id);
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Logger.log("-------->PeopleManageListHoseFragment:" + e.getMessage());
                                                ToastUtil2.showToast(context, "删除失败");
                                                dismissDialog();
                                            }

                                            public void handleResult(String response, int id1) {
                                                dismissDialog();
                                                // Success is detected by finding the text
                                                // "success":1 in the raw response; the confirmation
                                                // dialog stays open when it is missing.
                                                if (response.contains("\"success\":1")) {
                                                    di.dismiss();
                                                    ToastUtil2.showToast(context, "删除成功");
                                                    refresh();
                                                } else {
                                                    ToastUtil2.showToast(context, "删除失败");
                                                }
                                            }
                                        });
                            }
                        }).create().show();
                return true;
            }
        });
    }

    /**
     * getAdapter() is non-null only after the base class has created one; it is set on the list
     * view again each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getAdapter() != null) {
            getListView().setAdapter(getAdapter());
        }

        // Re-read on every resume so that the centre title, the add button and the count line use
        // the current intent extra.
        title = getActivity().getIntent().getStringExtra("title").replace("\n", "");

        if (getActivity() instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).setCenterTitle(String.format("%s信息", title));
            updateAddAction();
        }
    }

    private void resolveListUrl() {
        // Stripping turns e.g. "流动\n人口" into "流动". The checks run in order and the first matching
        // word wins; a category that matches none falls back to the same endpoint as "户籍".
        category = getActivity().getIntent().getStringExtra("title").replace("\n人口", "").replace("\n人员", "").replace("\n", "");
        // 获取列表数据的URL
        if (category.contains("户籍")) {
            listUrl = "https://grid.example:8443/zhzlApp/person/loadFamilyPersonList";
        } else if (category.contains("流动")) {
            listUrl = "https://grid.example:8443/zhzlApp/person/flowPerson";
        } else if (category.contains("常住")) {
            listUrl = "https://grid.example:8443/zhzlApp/person/getResidentList";
        } else if (category.contains("流出")) {
            listUrl = "https://grid.example:8443/zhzlApp/person/getOutflowList";
        } else if (category.contains("待变更")) {
            listUrl = "https://grid.example:8443/zhzlApp/person/getChangePersonList";
        } else {
            listUrl = "https://grid.example:8443/zhzlApp/person/loadFamilyPersonList";
        }
    }

    /**
     * Skips all work once the host activity is finishing, so no view is updated on a closing
     * screen. The branches read peopleData, which parseResponse sets, and countHint, which
     * onViewCreated sets.
     */
    private void updateCountHint() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (title.contains("流动")) {
            UserInfo userInfo = UserInfoCache.getUserInfo();
            if (userInfo != null) {
                List<String> actionCodes = userInfo.getActionCodes();
                if (actionCodes != null && !actionCodes.isEmpty()) {
                    int pos = actionCodes.indexOf("exactly_person_edit");
                    String currentTitle = ((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText().toString();
                    if (pos != -1 && !isHidden()) {
                        TextUtils.equals(currentTitle, "流动人口信息");
                    }
                }
            }

            // Builds "本网格现已采集", then the response total in red, then "人".
            countHint.setText(new SpanUtils(context)
                    .append("本网格现已采集")
                    .append(String.valueOf(peopleData.getTotal())).setForegroundColor(Color.RED)
                    .append("人")
                    .create());
        } else if (title.contains("境外")) {
            countHint.setText(new SpanUtils(context)
                    .append("本网格现已采集")
                    .append(String.valueOf(peopleData.getTotal())).setForegroundColor(Color.RED)
                    .append("人")
                    .create());
        } else if (title.contains("户籍")) {
            // The count for these categories comes from a statistics request; loadStatistics first
            // writes the total from peopleData and then replaces it when the response arrives.
            loadStatistics("https://grid.example:8443/zhzlApp/person/loadFamilyPersonStatistics");

            UserInfo userInfo = UserInfoCache.getUserInfo();
            if (userInfo != null) {
                List<String> actionCodes = userInfo.getActionCodes();
                if (actionCodes != null && !actionCodes.isEmpty()) {
                    int pos = actionCodes.indexOf("exactly_person_edit");
                    String currentTitle = ((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText().toString();
                    if (pos != -1 && !isHidden()) {
                        TextUtils.equals(currentTitle, "户籍人口信息");
                    }
                }
            }
        } else if (title.contains("常住")) {
            loadStatistics("https://grid.example:8443/zhzlApp/person/loadResidentPersonStatistics");
        } else if (title.contains("流出")) {
            countHint.setText(new SpanUtils(context)
                    .append("本网格共").append(String.valueOf(peopleData.getTotal())).setForegroundColor(Color.RED)
                    .append("流出人口")
                    .create());
        } else if (!title.contains("待变更") && !countHint.getText().toString().equals(peopleData.getText())) {
            String s;
            if (peopleData.getText() == null) {
                s = "";
            } else {
                s = peopleData.getText();
            }
            SpannableString spannableString = new SpannableString(s);
            // Each character is compared against the ten ASCII digits and the first match colours
            // that single character red, e.g. "共12人" gets red spans on '1' and '2'. Other digit
            // forms, such as full-width digits, are not matched.
            char[] cs = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
            for (int i = 0; i < s.length(); i++) {
                for (char c : cs) {
                    if (c == s.charAt(i)) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
            }
            countHint.setText(spannableString);
        }
    }

    /**
     * The filter screen replaces this fragment on the back stack. "流动" lists get their own filter
     * screen; every other category gets the general one with its time and birthday options turned
     * on.
     */
    private void openFilter() {
        if (title.contains("流动")) {
            PeopleFlowFilterFragment2 filterFragment = new PeopleFlowFilterFragment2();

            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                    .replace(R.id.fragmentContent, filterFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            PeopleManageFilterFragment filterFragment = new PeopleManageFilterFragment();
            filterFragment.showTimeFilter = true;
            filterFragment.showBirthdayLabel = true;

            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                    .replace(R.id.fragmentContent, filterFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * When the list is shown again (after a detail, add or filter screen is popped), the title is
     * restored. Only the "待变更", "户籍" and "流动" lists reload at that point, and the add button is
     * re-evaluated. When hidden, the host's right button is removed so it does not stay on the
     * screen that covers this list. The count line is updated in both cases.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            title = getActivity().getIntent().getStringExtra("title").replace("\n", "");

            if (getActivity() instanceof PeopleManageDetailActivity) {
                ((PeopleManageDetailActivity) getActivity()).setCenterTitle(String.format("%s信息", title));

                if (TextUtils.equals(((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText(), "待变更人口信息")
                        || TextUtils.equals(((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText(), "户籍人口信息")
                        || TextUtils.equals(((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText(), "流动人口信息")
                ) {
                    refresh();
                }
            }

            updateAddAction();
        } else {
            ((PeopleManageDetailActivity) context).hideRightButton();
        }

        updateCountHint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((PeopleManageDetailActivity) context).hideRightButton();
    }

    /**
     * Clears every filter field on the host activity, so the next list opened in that activity
     * starts without the previous filters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ((PeopleManageDetailActivity) getActivity()).dwdm = "";
        ((PeopleManageDetailActivity) getActivity()).cardNum = "";
        ((PeopleManageDetailActivity) getActivity()).name = "";
        ((PeopleManageDetailActivity) getActivity()).startBirthdayDate = "";
        ((PeopleManageDetailActivity) getActivity()).endBirthdayDate = "";
        ((PeopleManageDetailActivity) getActivity()).createStartDate = "";
        ((PeopleManageDetailActivity) getActivity()).createEndDate = "";
        ((PeopleManageDetailActivity) getActivity()).createUser = "";
        ((PeopleManageDetailActivity) getActivity()).nationality = "";
        ((PeopleManageDetailActivity) getActivity()).gender = "";
    }

    /**
     * The flow dialog is dismissed before the picker opens so the picker is not covered. The
     * picker opens at the current date and shows year, month and day only.
     */
    public void showDatePicker(View view) {
        if (flowDialog != null) {
            flowDialog.dismiss();
        }
        final TextView dateView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The picked date is written as yyyy-MM-dd both as the text and as the view's tag,
                // and the dialog is shown again.
                dateView.setText(format.format(date));
                dateView.setTag(format.format(date));

                if (flowDialog != null) {
                    flowDialog.show();
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // 默认选中当前时间
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Toggles: a second call while the popup is showing only closes it. The popup lists whatever
     * data holds at that moment, so it is empty if the domain request has not returned yet.
     */
    private void showOptionPopup(final List<String> data, final TextView target) {
        if (choicePopup != null && choicePopup.isShowing()) {
            choicePopup.dismiss();
            choicePopup = null;
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The popup is three quarters of the display width wide and as tall as the display is
        // wide, e.g. 1080 gives 810 by 1080 pixels.
        choicePopup = new PopupWindow(contentView, width - width / 4, width);

        WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
        ((TextView) contentView.findViewById(R.id.title)).setText("请选择");
        contentView.findViewById(R.id.event_close).setVisibility(View.GONE);
        ListView listView = (ListView) contentView.findViewById(R.id.grid_listView);
        choiceAdapter = new ArrayAdapter<>(context, R.layout.text_view);
        listView.setAdapter(choiceAdapter);
        choiceAdapter.clear();
        choiceAdapter.addAll(data);
        choiceAdapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is written into the target field; the confirm handler later maps
                // it back to its value through optionValues.
                String content = parent.getItemAtPosition(position).toString();
                target.setText(content);

                if (choicePopup != null && choicePopup.isShowing()) {
                    choicePopup.dismiss();
                    choicePopup = null;
                }

                if (flowDialog != null) {
                    flowDialog.show();
                }
            }
        });
        choicePopup.setOutsideTouchable(true);
        choicePopup.setFocusable(true);
        choicePopup.setBackgroundDrawable(new BitmapDrawable());
        choicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
            }
        });
        choicePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the same filters as fillParams, minus the page size, as a JSON body to the given
     * statistics endpoint; a JSONException only prints its trace and the request is still sent.
     */
    private void loadStatistics(String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("keyword", keyword);
            json.put("dwdm", ((PeopleManageDetailActivity) getActivity()).dwdm);
            json.put("cardNum", ((PeopleManageDetailActivity) getActivity()).cardNum);
            json.put("name", ((PeopleManageDetailActivity) getActivity()).name);
            json.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            json.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            json.put("createStartDate", ((PeopleManageDetailActivity) getActivity()).createStartDate);
            json.put("createEndDate", ((PeopleManageDetailActivity) getActivity()).createEndDate);
            json.put("createUser", ((PeopleManageDetailActivity) getActivity()).createUser);
            json.put("nationality", ((PeopleManageDetailActivity) getActivity()).nationality);
            json.put("gender", ((PeopleManageDetailActivity) getActivity()).gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content(json.toString())
                .build()
                .execute(new ResponseCallBack(Statistic.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleStatistic((Response<Statistic>) response, id);
                    }

                    // Only a success value of "1" with non-null data updates the line; the digits
                    // in its text are coloured red in the same way as in updateCountHint.
                    public void handleStatistic(Response<Statistic> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Statistic data = response.getData();
                            if (data != null) {
                                String s;
                                if (data.getText() == null) {
                                    s = "";
                                } else {
                                    s = data.getText();
                                }
                                SpannableString spannableString = new SpannableString(s);
                                char[] cs = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
                                for (int i = 0; i < s.length(); i++) {
                                    for (char c : cs) {
                                        if (c == s.charAt(i)) {
                                            spannableString.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            break;
                                        }
                                    }
                                }
                                countHint.setText(spannableString);
                            }
                        }
                    }
                });

        // Runs right after the request is started, so the total from the page response is shown at
        // once and the statistics text replaces it when its response arrives.
        countHint.setText(new SpanUtils(context)
                .append("本网格现已采集")
                .append(String.valueOf(peopleData.getTotal())).setForegroundColor(Color.RED)
                .append("人")
                .create());
    }

    /**
     * 按权限显示新增按钮
     */
    public void updateAddAction() {
        // The "新增" button appears only when the cached user has the "exactly_person_edit" action
        // code, this fragment is visible, and the centre title is exactly "流动人口信息" or "户籍人口信息".
        // Because it reads the centre title, it must run after setCenterTitle, as onResume and
        // onHiddenChanged do. Each button opens the matching add screen in place of this list, on
        // the back stack.
        if (((Activity) context).isFinishing()) {
            return;
        }
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (title.contains("流动") && userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (actionCodes != null && !actionCodes.isEmpty()) {
                int pos = actionCodes.indexOf("exactly_person_edit");
                String currentTitle = ((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText().toString();
                if (pos != -1 && !isHidden() && TextUtils.equals(currentTitle, "流动人口信息")) {
                    ((PeopleManageDetailActivity) context).showRightButton("新增", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                                    .replace(R.id.fragmentContent, new PeopleFlowAddFragment(), PeopleFlowAddFragment.class.getName())
                                    .addToBackStack(null)
                                    .commit();
                        }
                    });
                }
            }
        }
        if (title.contains("户籍") && userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (actionCodes != null && !actionCodes.isEmpty()) {
                int pos = actionCodes.indexOf("exactly_person_edit");
                String currentTitle = ((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText().toString();
                if (pos != -1 && !isHidden() && TextUtils.equals(currentTitle, "户籍人口信息")) {
                    ((PeopleManageDetailActivity) context).showRightButton("新增", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                                    .replace(R.id.fragmentContent, new PeopleDataAddFragment(), PeopleDataAddFragment.class.getName())
                                    .addToBackStack(null)
                                    .commit();
                        }
                    });
                }
            }
        }
    }

    /**
     * Created on the first flow-out tap and reused; the date picker and both popups dismiss it
     * while they are open and show it again after a choice.
     */
    private AlertDialog flowDialog;
    private View inputDialogView;
    private PopupWindow choicePopup;
    private ArrayAdapter<String> choiceAdapter;
    /**
     * Display texts in arrival order; loadDomainOptions appends to these lists and nothing here
     * clears them.
     */
    private List<String> flowReasons = new ArrayList<>();
    private List<String> placeTypes = new ArrayList<>();
    /**
     * Maps a display text to its domain value for both option kinds; a text that appears in both
     * kinds keeps the value stored last.
     */
    private ArrayMap<String, String> optionValues = new ArrayMap<>();
    /**
     * True while the "know" option is checked; decides whether the four detail fields are
     * validated and sent.
     */
    private boolean needsDetails = false;
    private ViewGroup rootView;
    private RecyclerView levelOneList; // 第1层网格
    private RecyclerView levelTwoList; // 第2层网格
    private RecyclerView levelThreeList; // 第3层网格
    private ReportTypeAdapter levelOneAdapter; // 第1层网格适配器
    private ReportTypeAdapter levelTwoAdapter; // 第2层网格适配器
    private ReportTypeAdapter levelThreeAdapter; // 第3层网格适配器
    /**
     * The three adapters hold these same list objects, so clearing or filling them and then
     * notifying the adapter changes what each level shows.
     */
    private List<EventTypeItem> levelOneItems = new ArrayList<>();
    private List<EventTypeItem> levelTwoItems = new ArrayList<>();
    private List<EventTypeItem> levelThreeItems = new ArrayList<>();
    private String selectedLevelOneId = ""; // 第1层网格ID
    private String selectedLevelTwoId = ""; // 第2层网格ID
    /**
     * Holds the id of the grid the user last clicked; the confirm handler sends it as "inGId".
     */
    private String selectedGridId = ""; // 选中网格ID
    private String selectedGridName = ""; // 选中网格名称
    /**
     * Read by the popup's sure button; set to true only when the current pick has no level below
     * it.
     */
    private boolean leafSelected = false; // 是否已选中了叶子节点
    private PopupWindow gridPopup;
    /**
     * Cached after the first non-empty successful load, so later popups skip the network request.
     */
    private List<GridTree> gridTree = new ArrayList<>();

    /**
     * Posts an empty body and expects a list of GridTree. A successful non-empty response fills
     * the popup lists through setupAdapter and is then cached; setupAdapter writes into
     * levelOneList and the other popup lists, which the same click that calls this method assigns.
     */
    public void loadGridTree() {
        showDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/person/gridAllTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, GridTree.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleGrids((Response<List<GridTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        dismissDialog();
                    }

                    public void handleGrids(Response<List<GridTree>> data, int id) {
                        if (TextUtils.equals(data.getSuccess(), "1")) {
                            List<GridTree> trees = data.getData();
                            if (trees != null && !trees.isEmpty()) {
                                setupAdapter(trees);
                                gridTree = trees;
                            }
                        }

                        dismissDialog();
                    }
                });
    }

    /**
     * The domain name goes into the query string while the JSON body stays empty. The two calls,
     * for "flowReason" and "placeType", each start a loading indicator and each response fills
     * whichever of the two option kinds it contains.
     */
    public void loadDomainOptions(String domainNames) {
        showDialog();
        String urlString = "https://grid.example:8443/zhzlApp/system/queryDomains?";
        urlString = urlString + "domainNames=" + domainNames;
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(urlString)
                .content("")
                .build()
                .execute(new ResponseCallBack(ChooseData.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleOptions((Response<ChooseData>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Logger.log(e.getMessage());
                    }

                    public void handleOptions(Response<ChooseData> response, int id) {
                        dismissDialog();
                        // Each entry's text goes into the list shown to the user and its value
                        // into optionValues under that text.
                        if (response.getSuccess().equals("1")) {
                            if (response.getData().getFlowReason() != null) {
                                for (ChooseData.FlowReasonBean reason : response.getData().getFlowReason()) {
                                    flowReasons.add(reason.getText());
                                    optionValues.put(reason.getText(), reason.getValue());
                                }
                            }
                            if (response.getData().getPlaceType() != null) {
                                for (ChooseData.PlaceTypeBean placeType : response.getData().getPlaceType()) {
                                    placeTypes.add(placeType.getText());
                                    optionValues.put(placeType.getText(), placeType.getValue());
                                }
                            }
                        } else {
                            ToastUtil2.showToast(context, "获取选项数据失败");
                        }
                    }
                });
    }

    /**
     * Appends all roots to level one, the children of the first root to level two, and the
     * grandchildren under that root's first child to level three, so the popup opens showing the
     * first branch. The lists are not cleared here; callers clear them first. The three adapters
     * are then recreated over these lists with their click handlers.
     */
    public void setupAdapter(final List<GridTree> trees) {
        if (trees != null && trees.size() > 0) {
            for (GridTree tree : trees) {
                EventTypeItem item = new EventTypeItem();
                item.setValue(tree.getId());
                item.setText(tree.getName());
                levelOneItems.add(item);
            }

            selectedLevelOneId = levelOneItems.get(0).getValue();

            if (trees.get(0).getChildren() != null && trees.get(0).getChildren().size() > 0) {
                for (GridTree.Children children : trees.get(0).getChildren()) {
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(children.getId());
                    item.setText(children.getName());
                    levelTwoItems.add(item);
                }
            }

            if (trees.get(0).getChildren() != null && trees.get(0).getChildren().size() > 0
                    && trees.get(0).getChildren().get(0).getChildren() != null && trees.get(0).getChildren().get(0).getChildren().size() > 0) {
                for (GridTree.Children children : trees.get(0).getChildren().get(0).getChildren()) {
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(children.getId());
                    item.setText(children.getName());
                    levelThreeItems.add(item);
                }
            }
        }
        levelOneAdapter = new ReportTypeAdapter(context, levelOneItems);
        levelOneList.setAdapter(levelOneAdapter);
        levelOneAdapter.setOnItemClickListener(new ReportTypeAdapter.ClickListener() {
            @Override
            public void onItemClick(View v) {
                // The tag on tv_value holds the item's id, set in onBindViewHolder, so the clicked
                // root's id is read from the view.
                int position = levelOneList.getChildAdapterPosition(v);
                TextView textView = v.findViewById(R.id.tv_value);
                selectedLevelOneId = textView.getTag().toString();

                if (trees.get(position).getChildren() != null && trees.get(position).getChildren().size() > 0) {
                    if (trees.get(position).getChildren().get(0).getChildren() != null && trees.get(position).getChildren().get(0).getChildren().size() > 0) {
                        selectedGridId = trees.get(position).getChildren().get(0).getChildren().get(0).getId();
                        selectedGridName = trees.get(position).getChildren().get(0).getChildren().get(0).getName();
                        leafSelected = false;
                    } else {
                        selectedGridId = trees.get(position).getChildren().get(0).getId();
                        selectedGridName = trees.get(position).getChildren().get(0).getName();
                        leafSelected = true;
                    }
                } else {
                    selectedGridName = textView.getText().toString();
                    selectedGridId = selectedLevelOneId;
                    leafSelected = true;
                }

                // Level two is rebuilt from the clicked root's children and level three is
                // emptied. The loop sets leafSelected to true for each non-matching root and to
                // false on the matching root with children, then stops. E.g. roots A (with
                // children) and B (none): clicking A ends false, clicking B ends true, so a root
                // counts as a leaf only when it has no children.
                levelTwoItems.clear();
                levelThreeItems.clear();
                if (trees != null && trees.size() > 0) {
                    for (GridTree tree : trees) {
                        if (tree.getChildren() != null && tree.getChildren().size() > 0 && selectedLevelOneId.equals(tree.getId())) {
                            leafSelected = false;
                            for (GridTree.Children children : tree.getChildren()) {
                                EventTypeItem item = new EventTypeItem();
                                item.setValue(children.getId());
                                item.setText(children.getName());
                                levelTwoItems.add(item);
                            }
                            break;
                        } else {
                            leafSelected = true;
                        }
                    }
                }
                levelOneAdapter.setSelectedPosition(position);
                levelTwoAdapter.notifyDataSetChanged();
                levelThreeAdapter.notifyDataSetChanged();

                // Whatever the branches above chose, the selected grid becomes the clicked root
                // itself.
                selectedGridId = textView.getTag().toString();
                selectedGridName = textView.getText().toString();

                // An empty second level is hidden so the popup shows only the levels that have
                // items.
                if (levelTwoItems.size() != 0) {
                    levelTwoList.setVisibility(View.VISIBLE);
                } else {
                    levelTwoList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View v) {
            }
        });

        levelTwoAdapter = new ReportTypeAdapter(context, levelTwoItems);
        levelTwoList.setAdapter(levelTwoAdapter);
        levelTwoAdapter.setOnItemClickListener(new ReportTypeAdapter.ClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = levelTwoList.getChildAdapterPosition(v);
                TextView textView = v.findViewById(R.id.tv_value);
                // The tag on the clicked view is the level-two id, matched against children of the
                // root chosen in level one.
                selectedLevelTwoId = textView.getTag().toString();
                try {
                    if (trees.get(position).getChildren().get(0).getChildren() != null && trees.get(position).getChildren().get(0).getChildren().size() > 0) {
                        selectedGridId = trees.get(position).getChildren().get(0).getChildren().get(0).getId();
                        selectedGridName = trees.get(position).getChildren().get(0).getChildren().get(0).getName();
                        leafSelected = false;
                    } else {
                        selectedGridName = textView.getText().toString();
                        selectedGridId = selectedLevelTwoId;
                        leafSelected = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Level three is rebuilt from the clicked child's children under the selected
                // root. leafSelected ends false only when that child has children; every other
                // path through the loops ends at true, e.g. a child without children leaves it
                // true.
                levelThreeItems.clear();
                if (trees != null && trees.size() > 0) {
                    for (GridTree tree : trees) {
                        if (tree.getChildren() != null && tree.getChildren().size() > 0 && selectedLevelOneId.equals(tree.getId())) {
                            leafSelected = false;
                            for (GridTree.Children children : tree.getChildren()) {
                                if (children.getChildren() != null && children.getChildren().size() > 0 && selectedLevelTwoId.equals(children.getId())) {
                                    leafSelected = false;
                                    for (GridTree.Children children1 : children.getChildren()) {
                                        EventTypeItem item = new EventTypeItem();
                                        item.setValue(children1.getId());
                                        item.setText(children1.getName());
                                        levelThreeItems.add(item);
                                    }
                                    break;
                                }
                                leafSelected = true;
                            }
                            break;
                        }
                        leafSelected = true;
                    }
                }
                levelTwoAdapter.setSelectedPosition(position);
                levelThreeAdapter.notifyDataSetChanged();

                // As in level one, the selected grid becomes the clicked level-two item itself.
                selectedGridId = textView.getTag().toString();
                selectedGridName = textView.getText().toString();

                if (levelThreeItems.size() != 0) {
                    levelThreeList.setVisibility(View.VISIBLE);
                } else {
                    levelThreeList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View v) {
            }
        });

        levelThreeAdapter = new ReportTypeAdapter(context, levelThreeItems);
        levelThreeList.setAdapter(levelThreeAdapter);
        // Level three has no lower level, so any click here selects a leaf and enables the sure
        // button.
        levelThreeAdapter.setOnItemClickListener(new ReportTypeAdapter.ClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = levelThreeList.getChildAdapterPosition(v);
                TextView textView = v.findViewById(R.id.tv_value);
                levelThreeAdapter.setSelectedPosition(position);
                selectedGridId = textView.getTag().toString();
                selectedGridName = textView.getText().toString();
                leafSelected = true;
            }

            @Override
            public void onItemLongClick(View v) {
            }
        });
    }

    /**
     * Renders one level of the grid popup. It keeps the list passed in rather than a copy, so the
     * caller changes content by editing that list and calling notifyDataSetChanged.
     * selectedPosition starts at -1, meaning no row is highlighted.
     */
    static class ReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
        private int selectedPosition = -1;
        private ClickListener clickListener = null;
        private Context context;
        private List<EventTypeItem> items;

        public ReportTypeAdapter(Context context, List<EventTypeItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Rebinds every row so that only the new position gets the highlight colours.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(ClickListener listener) {
            this.clickListener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A single adapter instance handles clicks for all its rows and hands the clicked view
            // to the listener, which finds the position itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            ReportTypeHolder holder = new ReportTypeHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ReportTypeHolder reportTypeHolder = (ReportTypeHolder) holder;
            reportTypeHolder.labelView.setText(items.get(position).getText());
            // The tag carries the item's value (a grid id), which the popup's click handlers read
            // back as the selected id.
            reportTypeHolder.labelView.setTag(items.get(position).getValue());
            if (selectedPosition == position) {
                reportTypeHolder.itemRoot.setBackgroundColor(Color.parseColor("#ebedef"));
                reportTypeHolder.labelView.setTextColor(context.getResources().getColor(R.color.text_333));
            } else {
                reportTypeHolder.itemRoot.setBackgroundResource(R.color.white);
                reportTypeHolder.labelView.setTextColor(context.getResources().getColor(R.color.text_666));

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Forwards to the listener if one is set; a click before setOnItemClickListener is
         * ignored.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (clickListener != null) {
                clickListener.onItemLongClick(v);
            }
            // Returns false, so the long press is not consumed.
            return false;
        }

        public interface ClickListener { /**item点击事件 */
            void onItemClick(View v);

            /** item长点击事件 */
            void onItemLongClick(View v);
        }

        class ReportTypeHolder extends RecyclerView.ViewHolder {
            private TextView labelView;
            private View itemRoot;

            /**
             * Keeps the row root for the highlight background and the tv_value label for text,
             * colour and tag.
             */
            public ReportTypeHolder(View itemView) {
                super(itemView);
                this.itemRoot = itemView;
                this.labelView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }
    }

    private SwipeMenuListView swipeListView;
    private AlertDialog deleteDialog;
    /**
     * The "delReason" domain entries; null until loadDeleteReasons gets a successful response.
     */
    private List<DomainName.Item> deleteReasons;

    /**
     * Swaps the base list for a SwipeMenuListView inside the refresh layout and makes it the
     * refresh target and the inherited listView. Delete reasons are requested at the start, so
     * they are usually ready before the first swipe.
     */
    private void setupSwipeList() {
        loadDeleteReasons();

        if (getListView() != null) getRefreshLayout().removeViewInLayout(getListView());

        swipeListView = new SwipeMenuListView(context);
        getRefreshLayout().addView(swipeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getRefreshLayout().setTargetView(swipeListView);

        listView = swipeListView;

        // Every row gets a single delete item 75 dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(context);
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item1.setWidth(ScreenUtils.dp2px(context, 75f));
                item1.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(item1);
            }
        };

        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Rows with a non-empty personTab cannot be deleted; returning true after the
                // toast tells the swipe list the tap was handled.
                PeopleHose.RowsBean bean = getItems().get(position);
                if (!TextUtils.isEmpty(bean.getPersonTab())) {
                    ToastUtil2.showToast(getActivity(), "关怀人员或者重点人员不能删除");
                    return true;
                }

                showDeleteDialog(bean);
                return false;
            }
        });
    }

    public void reloadList() {
        refresh();
    }

    /**
     * Fetches the "delReason" domain with a GET. The raw body is parsed into DomainName in
     * parseNetworkResponse, and the list is stored only when success is "1"; otherwise or on error
     * the previous value stays.
     */
    private void loadDeleteReasons() {
        OkHttpUtils.get().url("https://grid.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "delReason")
                .build()
                .execute(new Callback() {
                    @Override
                    public void onResponse(Object o, int i) {
                        handleDomains((DomainName) o, i);
                    }

                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        return parseDomainResponse(response, i);
                    }

                    public DomainName parseDomainResponse(okhttp3.Response response, int i) throws Exception {
                        String str = response.body().string();
                        return JsonUtil.getInstance().fromJson(str, DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                    }

                    public void handleDomains(DomainName response, int i) {
                        if (response == null || !TextUtils.equals(response.getSuccess(), "1")) {
                            return;
                        }

                        Map<String, List<DomainName.Item>> map = response.getData();
                        // A response without a "delReason" key leaves deleteReasons null, which
                        // showDeleteDialog treats as not loaded.
                        deleteReasons = map.get("delReason");
                    }
                });
    }

    /**
     * Without reasons the dialog is not shown: a new load starts and the user must swipe again
     * after it returns.
     */
    private void showDeleteDialog(PeopleHose.RowsBean bean) {
        if (deleteReasons == null || deleteReasons.size() == 0) {
            loadDeleteReasons();
            ToastUtil2.showToast(getActivity(), "未获取到删除人员相关配置");
            return;
        }

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_spinner, null);
        final TextView noteText = dialogView.findViewById(R.id.tv_note);
        final NiceSpinner reasonSpinner = dialogView.findViewById(R.id.spinner);

        List<String> items = new ArrayList<>();
        for (int i = 0; i < deleteReasons.size(); i++) {
            items.add(deleteReasons.get(i).getText());
        }

        reasonSpinner.setItems(items);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the reason "其他" marks the note as required with an asterisk; the
                // positive button enforces that rule.
                if (TextUtils.equals("其他", deleteReasons.get(position).getText())) {
                    noteText.setText("*备注:");
                } else {
                    noteText.setText("备注:");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        reasonSpinner.init();
        final EditText reasonInput = dialogView.findViewById(R.id.edit);

        deleteDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title + "删除")
                .setView(dialogView)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();

        // The positive button's listener is replaced once the dialog is shown, because
        // AlertDialog's own button handler closes the dialog on every click; with this listener,
        // failed validation keeps it open.
        deleteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(reasonSpinner.getText())) {
                            ToastUtil2.showToast(getActivity(), "请选择删除原因");
                        } else if (TextUtils.equals(reasonSpinner.getText(), "其他") && TextUtils.isEmpty(reasonInput.getText().toString())) {
                            ToastUtil2.showToast(getActivity(), "请填写备注");
                        } else {

                            String domain = null;
                            // The loop does not stop at the first match, so if two reasons share a
                            // text, the value of the last one is sent; with no match, domain stays
                            // null.
                            for (int i = 0; i < deleteReasons.size(); i++) {
                                if (TextUtils.equals(deleteReasons.get(i).getText(), reasonSpinner.getText())) {
                                    domain = deleteReasons.get(i).getValue();
                                }
                            }
                            // Flow-person rows are identified by pId, the other categories by id.
                            deletePerson(title.contains("流动") ? bean.getpId() : bean.getId(), reasonInput.getText().toString(), domain);
                            dialogInterface.dismiss();
                        }
                    }
                });
            }
        });
        deleteDialog.show();
    }

    /**
     * Posts the id, the note as "bz" and the reason value as "delReason" to the URL for the
     * current category. An empty response only closes the loading indicator; otherwise the
     * "success" field of the parsed JSON decides which toast appears, and success reloads the
     * list.
     */
    public void deletePerson(String id, String remark, String domain) {
        showDialog();
        JSONObject json = new JSONObject();

        try {
            json.put("id", id);
            json.put("bz", remark);
            json.put("delReason", domain);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url(getDeleteUrl())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResult(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissDialog();
                        e.printStackTrace();
                    }

                    public void handleResult(String response, int id) {
                        dismissDialog();
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }

                        try {
                            JSONObject result = new JSONObject(response);
                            if (TextUtils.equals(result.optString("success"), "1")) {
                                ToastUtil2.show(context, "删除成功");
                                reloadList();
                            } else {
                                ToastUtil2.show(context, "删除失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only "户籍" and "流动" have a delete endpoint; every other title gets "". The swipe list that
     * leads here is installed only when the title extra contains one of these two words.
     */
    public String getDeleteUrl() {
        if (title.contains("户籍")) {
            return "https://grid.example:8443/zhzlApp/realPerson/person/delhjPerson";
        } else if (title.contains("流动")) {
            return "https://grid.example:8443/zhzlApp/realPerson/person/delflowPerson ";
        }

        return "";
    }
}
