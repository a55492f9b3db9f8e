/*
 * Shows a paged, filterable list of firms with a search header, and lets the user act on each row.
 * In focus mode (the "focus" argument) a row's button drops the subscription; otherwise rows can
 * be swiped to delete, and a row's button opens an outflow form. Filter values come back from
 * OrganizationFliterActivity through onActivityResult and are kept in fields; fillParams writes
 * them into each request before refresh reloads the list. The outflow form shares the dialog field
 * with the date picker and the grid popup, which hide the form while they are open and show it
 * again afterwards. The grid popup builds a three-level picker from the tree fetched by
 * loadGridTree. setupAdapter's click handlers leave the chosen node in selectedId, selectedName
 * and selectionValid for the form to read.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.image.loader.ImageLoader;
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
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.OrganizationFliterActivity;
import com.elrerel.grid.activity.OrganizationNoPublicActivity;
import com.elrerel.grid.activity.OrganizationNoPublicDetailActivity;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.bean.response.FirmInfo;
import com.elrerel.grid.bean.response.GridTree;
import com.zhy.http.okhttp.OkHttpUtils;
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

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/*企业*/
public class NoPublicFirmFragment extends BaseListFragment<FirmInfo, FirmInfo.RowsBean> {

    /**
     * Search box from the list header, assigned in onViewCreated. Its text becomes nameFilter only
     * when a search action fires, not on every keystroke.
     */
    EditText searchEdit;
    /**
     * Root view of this fragment, kept as the anchor for showing the grid popup at the bottom of
     * the window.
     */
    private View contentView;
    /**
     * Grid picker popup. The click handlers here set it to null after dismissing it, and a tap on
     * the place field checks isShowing to decide whether to close it or build a new one.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the most recently built dialog: the unfocus confirmation, the delete confirmation or
     * the outflow form. The date picker, the grid popup and their callbacks hide and re-show
     * whatever this field holds, which is the outflow form while that form is in use.
     */
    private AlertDialog dialog;
    /**
     * Swipe list that replaces the base list in non-focus mode; it is also assigned to the base
     * class's listView field.
     */
    private SwipeMenuListView swipeListView;
    /**
     * Read from the "focus" argument. It chooses between the unfocus and outflow row buttons,
     * decides whether the swipe-to-delete list is installed, and adds isSubscribe=1 to list
     * requests.
     */
    private boolean isFocusMode;

    /**
     * Filter state sent by fillParams. The int filters use -1 for "not set" and are then left out
     * of the request. The string filters other than nameFilter start empty and are sent even when
     * empty.
     */
    private String nameFilter = "";
    private int cpcFilter = -1;
    private int unionFilter = -1;
    private int yloFilter = -1;
    private int wfFilter = -1;
    private int dangerFilter = -1;
    private int firmTypeFilter = -1;
    private int regStateFilter = -1;
    private int riskTypeFilter = -1;
    private String gridId = "";
    private String taxRate = "";
    private String extraFilter = "";
    private String regStartDate = "";
    private String regEndDate = "";
    private String guiFilter = "";

    /**
     * Grid tree last stored by loadGridTree. It stays empty until a non-empty reply arrives, and
     * while it is empty every tap on the place field starts a new fetch.
     */
    private List<GridTree> gridTrees = new ArrayList<>();
    /**
     * Adapters for the three picker columns, recreated by every setupAdapter call.
     */
    private EventTypeAdapter adapterOne;
    private EventTypeAdapter adapterTwo;
    private EventTypeAdapter adapterThree;
    /**
     * Backing lists of the three columns. The adapters keep these same list objects, so the lists
     * are changed in place with clear and add and the adapters are then notified. Assigning new
     * lists would leave the adapters showing the old ones.
     */
    private List<EventTypeItem> levelOneItems = new ArrayList<>();
    private List<EventTypeItem> levelTwoItems = new ArrayList<>();
    private List<EventTypeItem> levelThreeItems = new ArrayList<>();
    /**
     * RecyclerViews of the current popup. They are reassigned each time the popup is built, and
     * setupAdapter needs them set.
     */
    private RecyclerView levelOneList,levelTwoList,levelThreeList;
    /**
     * Ids of the level-one and level-two nodes last tapped. The level-two and level-three handlers
     * look up the parent nodes by these ids.
     */
    private String selectedLevelOneId = "";
    private String selectedLevelTwoId = "";
    /**
     * The grid node offered to the outflow form: selectedId is sent as gId and selectedName fills
     * the place field. selectionValid is true only for a level-three node or a node with no
     * children, so the popup's confirm button refuses a node that has children.
     */
    private String selectedId = "";
    private String selectedName = "";
    private boolean selectionValid = false;
    /**
     * Mirrors the outflow form's radio choice. It is true while the "know" button is checked,
     * which shows the place row and makes a grid choice required and sent.
     */
    private boolean placeFlag = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFocusMode = getArguments().getBoolean("focus");
        }
    }

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("limit", String.valueOf(getPageSize()));
        params.put("offset", String.valueOf(getPage()));

        if (!TextUtils.isEmpty(nameFilter)) {
            params.put("name", nameFilter);
        }
        if (firmTypeFilter != -1) {
            params.put("firmType", firmTypeFilter+"");
        }
        // The date bounds, grid, tax and isguishang entries are added unconditionally, so an empty
        // string is sent when no value was chosen.
        params.put("regDates", regStartDate);
        params.put("regDatee", regEndDate);
        if (regStateFilter != -1) {
            params.put("regState", regStateFilter+"");
        }
        if (riskTypeFilter != -1) {
            params.put("riskType", riskTypeFilter+"");
        }
        if (cpcFilter != -1) {
            params.put("isCpc", cpcFilter+"");
        }
        if (unionFilter != -1) {
            params.put("isUnion", unionFilter+"");
        }
        if (yloFilter != -1) {
            params.put("isYlo", yloFilter+"");
        }
        if (wfFilter != -1) {
            params.put("isWf", wfFilter+"");
        }
        if (dangerFilter != -1) {
            params.put("isdenger", dangerFilter+"");
        }
        params.put("gId", gridId);
        params.put("taxesrate", taxRate);
        params.put("isguishang", guiFilter);

        if (isFocusMode) {
            params.put("isSubscribe", "1");
        }
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://api.grid.example:8443/zhzlApp/firm/list", R.layout.item_origanization_no_public_list)
                .setResponseClass(FirmInfo.class);
    }

    @Override
    protected void convertItem(final ViewHolder helper, final FirmInfo.RowsBean item, int position) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            TextView tv_name = helper.findView(R.id.tv_name);
            TextView tv_buildDate = helper.findView(R.id.tv_buildDate);
            TextView tv_registeredCapital = helper.findView(R.id.tv_registeredCapital);
            TextView tv_legalname = helper.findView(R.id.tv_legalName);
            ImageView iv_icon = helper.findView(R.id.iv_icon);
            tv_name.setText(item.getName());
            tv_buildDate.setText(item.getBuildDate());
            tv_legalname.setText(item.getLegalName());
            // A missing capital prints as 0; otherwise the value is followed by the unit, so 500
            // shows as "500万人民币".
            if (item.getRegisteredCapital() == null) {
                tv_registeredCapital.setText("0万人民币");
            } else {
                tv_registeredCapital.setText(item.getRegisteredCapital() + "万人民币");
            }
            ImageLoader.with(this).load(ServerConfig2.BASE_URL + item.getLogo()).placeholder(R.mipmap.firm_logo).into(iv_icon);

        }

        // Both branches reuse the same cancelFocus view. Each makes it visible, gives it full
        // width with right gravity so the label sits at the row's right edge, and sets its click
        // handler.
        if (isFocusMode) {
            TextView tv_cancel = helper.findView(R.id.cancelFocus);
            tv_cancel.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_cancel.setLayoutParams(params);
            tv_cancel.setGravity(Gravity.RIGHT);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog is stored in the shared dialog field. Only the
                    // positive button calls unfocusFirm, with the row item captured here.
                    dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle("提示");
                    dialog.setMessage("是否取消关注");
                    dialog.setButton(DialogInterface.BUTTON1, "确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialogI, int which) {
                            dialogI.dismiss();
                            unfocusFirm(item);
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON3, "取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            TextView tv_cancel = helper.findView(R.id.cancelFocus);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText("流出");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_cancel.setLayoutParams(params);
            tv_cancel.setGravity(Gravity.RIGHT);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the outflow form for this row's firm.
                    showOutFlowDialog(item);
                }
            });
        }
    }

    @Override
    protected List<FirmInfo.RowsBean> parseResponse(Response<FirmInfo> response) {
        FirmInfo firmInfo = response.getData();
        if (firmInfo != null) {
            return firmInfo.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept as the anchor view for the grid popup in showOutFlowDialog.
        contentView = view;
        // The title is set only when the host is OrganizationNoPublicActivity; other hosts keep
        // their own title.
        if (context instanceof OrganizationNoPublicActivity) {
            ((OrganizationNoPublicActivity) context).setCenterTitle("非公有制经济组织");
        }

        // This must run before the header and item click listener below, since those are attached
        // through getListView() and the swap replaces that list.
        if (!isFocusMode) {
            initSwipeList();
        }

        // The header with the search box and filter button is added to whatever getListView
        // returns, which after the swap above is the swipe list.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.header_organization, null, false);
        getListView().addHeaderView(headView);
        searchEdit = (EditText) headView.findViewById(R.id.searchView);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        // A search hides the keyboard, copies the box into nameFilter and reloads. An empty box
        // clears the name filter because fillParams skips an empty name.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME actions unspecified, search and send start the search. A hardware enter
                // key arrives as a non-null event instead.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    searchEdit.getWindowToken(), 0);
                    //执行搜索
                    nameFilter = searchEdit.getText().toString();
                    refresh();
                    return true;
                }
                // Other editor actions are not consumed and fall through to default handling.
                return false;
            }
        });

        // Opens the filter screen with request code 200, which onActivityResult checks before
        // reading the chosen filters.
        headView.findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrganizationFliterActivity.class);
                intent.putExtra("flag", "noPublic");
                startActivityForResult(intent, 200);
            }
        });

        // Opens the detail screen for a tapped firm and passes on its id and the focus flag.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Header rows report a negative id, so taps on the search header are ignored. The
                // id is then used as an index into getItems(), which assumes the adapter reports
                // each row's index as its id.
                if (id < 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), OrganizationNoPublicDetailActivity.class);
                intent.putExtra("id", getItems().get((int) id).getId());
                intent.putExtra("flag", "NoPublic");
                intent.putExtra("focus", isFocusMode);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            cpcFilter = data.getIntExtra("isCpc", -1);
            unionFilter = data.getIntExtra("isUnion", -1);
            yloFilter = data.getIntExtra("isYlo", -1);
            wfFilter = data.getIntExtra("isWf", -1);
            dangerFilter = data.getIntExtra("isdenger", -1);
            firmTypeFilter = data.getIntExtra("firmType", -1);
            riskTypeFilter = data.getIntExtra("riskType", -1);
            regStateFilter = data.getIntExtra("djType", -1);
            gridId = data.getStringExtra("gId");
            taxRate = data.getStringExtra("tax");
            regStartDate = data.getStringExtra("start");
            regEndDate = data.getStringExtra("end");
            guiFilter = data.getStringExtra("isGui");
        } else {
            // Other request codes, a cancelled result or a missing intent leave the filters
            // untouched and skip the reload.
            return;
        }
        refresh();
    }



    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
    }


    /**
     * Public entry that reloads the list with the current filters; the outflow success path uses
     * it.
     */
    public void reload() {
        refresh();
    }


    /**
     * Posts the firm id as a JSON body to drop the subscription, with the progress dialog shown
     * during the request. A reply whose success field is "1" removes the row locally, with no
     * reload. A reply that is not JSON is printed and shows no toast; a network error only
     * dismisses the progress dialog.
     */
    public void unfocusFirm(FirmInfo.RowsBean firm) {
        showDialog();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", firm.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://api.grid.example:8443/zhzlApp/person/unfocus")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        handleResponse(s, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();

                        dismissDialog();
                    }


                    public void handleResponse(String response, int id) {
                        // The progress dialog is dismissed first so it closes on every reply,
                        // including failures and unparsable bodies.
                        dismissDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject replyjson = new JSONObject(response);
                                String success = replyjson.optString("success");
                                // optString returns the field as text, so both a numeric 1 and the
                                // string "1" count as success.
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(context, "取消关注成功");
                                    removeFirmFromList(firm);
                                } else {
                                    ToastUtil2.show(context, "取消关注失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Removes the row from the base class's item list and redraws without reloading.
     * List.remove(Object) drops the first element equal to firm, so passing the row's own bound
     * object matches it.
     */
    public void removeFirmFromList(FirmInfo.RowsBean firm) {
        getItems().remove(firm);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void refresh() {
        super.refresh();

        showDialog();
    }


    /**
     * Swaps the base list view for a SwipeMenuListView inside the refresh layout and assigns it to
     * listView, so later getListView calls return the swipe list. The old list is removed first so
     * only one list sits in the layout, and the refresh layout is given the new view as its
     * target.
     */
    private void initSwipeList() {

        if (getListView() != null) {
            getRefreshLayout().removeViewInLayout(getListView());
        }

        swipeListView = new SwipeMenuListView(context);
        getRefreshLayout().addView(swipeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getRefreshLayout().setTargetView(swipeListView);
        listView = swipeListView;

        // Each row gets one swipe action: a red button whose width is dp2px of 75, showing a
        // delete icon.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(context);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                openItem.setWidth(ScreenUtils.dp2px(context,
                        75));
                openItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(openItem);
            }
        };

        swipeListView.setMenuCreator(creator);

        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The delete confirmation replaces whatever the dialog field held. The firm is
                // looked up by the swipe position only when the user confirms, so the row at that
                // index at confirm time is the one deleted.
                dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle("提示");
                dialog.setMessage("是否确认删除");
                dialog.setButton(DialogInterface.BUTTON1, "确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogI, int which) {
                        dialogI.dismiss();

                        FirmInfo.RowsBean info = getItems().get(position);

                        deleteFirm(info);
                    }
                });
                dialog.setButton(DialogInterface.BUTTON3, "取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return false;
            }
        });

    }


    /**
     * Posts the firm id as fId and its uscc as a JSON body to delete the record, and removes the
     * row locally when success is "1". Unlike unfocusFirm, it shows no progress dialog, and errors
     * are only printed.
     */
    public void deleteFirm(FirmInfo.RowsBean firm) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fId", firm.getId());
            jsonObject.put("uscc", firm.getUscc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://api.grid.example:8443/zhzlApp/firm/deleteBaseInfo")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        handleResponse(s, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                    }


                    public void handleResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject replyjson = new JSONObject(response);
                                String success = replyjson.optString("success");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(context, "删除成功");
                                    removeFirmFromList(firm);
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
     * Builds and shows the non-cancelable outflow form for one firm. The form has labels with the
     * firm's uscc and name, an outflow date, a radio choice of whether the destination is known,
     * and a grid field filled from the popup picker. The form is stored in the dialog field so the
     * grid picker and the date picker can hide it and show it again. Its confirm button posts the
     * outflow and reloads the list on success.
     */
    public void showOutFlowDialog(final FirmInfo.RowsBean item) {

        final View view = getLayoutInflater().inflate(R.layout.z_text_input_organization,null,false);

        dialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setView(view).setCancelable(false).create();

        TextView uscc = (TextView) view.findViewById(R.id.textView1);
        // A missing uscc or name prints as an empty value after the label instead of "null".
        uscc.setText(String.format("%s%s","统一社会信用代码:",TextUtils.isEmpty(item.getUscc()) ? "" : item.getUscc()));

        TextView name = (TextView) view.findViewById(R.id.textView2);
        name.setText(String.format("%s%s","组织名称:",TextUtils.isEmpty(item.getName()) ? "" : item.getName()));

        final TextView time = (TextView) view.findViewById(R.id.textView4);
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
        final RadioButton know = (RadioButton) view.findViewById(R.id.know);
        final RadioButton unKonw = (RadioButton) view.findViewById(R.id.unKonw);
        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        final TextView place = (TextView) view.findViewById(R.id.textView34);
        final Calendar calendar = Calendar.getInstance();

        // Prefills today's date without zero padding. Calendar months start at 0, so month index 2
        // becomes 3, and day 5 gives "-3-5", whereas the date picker writes "-03-05". Either form
        // is sent as outFlowDate.
        time.setText(String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Choosing "know" shows the place row and requires a grid. Any other state hides the row,
        // clears the chosen place and turns placeFlag off; clearCheck also lands here with -1 and
        // takes the else branch.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == know.getId()) {
                    linearLayout.setVisibility(View.VISIBLE);
                    placeFlag = true;
                } else {
                    linearLayout.setVisibility(View.GONE);
                    place.setText("");
                    placeFlag = false;
                }
            }
        });

        // Tapping the place field starts a tree fetch if no tree is held, hides the form, and
        // opens or closes the picker popup. The fetch is asynchronous, so on a first tap the popup
        // opens with empty columns and loadGridTree fills them when the reply arrives.
        place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridTrees.size() == 0){
                    loadGridTree();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (popupWindow != null&&popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    View view = LayoutInflater.from(context).inflate(R.layout.z_pop_grid, null);
                    int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    // The popup spans the full width and a third of the screen height, for example
                    // 640 px on a 1920 px tall display. The window behind is dimmed to half
                    // opacity until the popup is dismissed.
                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height / 3);
                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
                    levelOneList = (RecyclerView) view.findViewById(R.id.report_list1);
                    levelTwoList = (RecyclerView) view.findViewById(R.id.report_list2);
                    levelThreeList = (RecyclerView) view.findViewById(R.id.report_list3);
                    levelOneList.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
                    levelTwoList.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
                    levelThreeList.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));

                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                    LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                    LinearLayoutManager layoutManager3 = new LinearLayoutManager(context);
                    levelOneList.setLayoutManager(layoutManager1);
                    levelTwoList.setLayoutManager(layoutManager2);
                    levelThreeList.setLayoutManager(layoutManager3);
                    // With a tree already held, the columns are filled at once; otherwise
                    // loadGridTree fills them.
                    if (gridTrees.size() != 0) {
                        setupAdapter(gridTrees);
                    }
                    TextView sure = (TextView) view.findViewById(R.id.sure);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a node accepted by the column handlers is copied into the place
                            // field; otherwise the user is asked to pick a deeper level.
                            if (selectionValid) {
                                place.setText(selectedName);

                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                                if (dialog != null) {
                                    dialog.show();
                                }
                            } else {
                                ToastUtil2.showToast(context, "请选择下一层");
                            }
                        }
                    });
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // On any dismissal the window alpha is restored and the form is shown again if
                    // hidden, so closing the picker without choosing still returns to the form.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    });
                    // Anchored to the fragment's root view at the bottom centre of the window.
                    popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v);
            }
        });

        // Cancel closes the form and resets it for the next opening. Checking unKonw after
        // clearCheck runs the radio listener again, which hides the place row, clears the place
        // text and sets placeFlag false.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                group.clearCheck();
                unKonw.setChecked(true);
                time.setText("");
                place.setText("");
                linearLayout.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation order: a date is required first, then a grid only when the
                // destination is marked as known.
                if (TextUtils.isEmpty(time.getText().toString())) {
                    ToastUtil2.showToast(context, "请选择流出时间");
                } else if (placeFlag && place.getText().toString().equals("")) {
                    ToastUtil2.showToast(context, "请选择所属网格");
                } else {
                    showDialog();
                    // The body is this map serialised to JSON. placeFlag is sent as "1" or "0",
                    // and gId, the last node picked in the popup, is included only when placeFlag
                    // is set.
                    Map<String, String> params = new HashMap<>();
                    params.put("fId", item.getId());
                    params.put("outFlowDate", time.getText().toString());
                    if (placeFlag) {
                        params.put("placeFlag", "1");
                        params.put("gId", selectedId);
                    } else {
                        params.put("placeFlag", "0");
                    }
                    OkHttpUtils
                            .postString()
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .url("https://api.grid.example:8443/zhzlApp/firm/outFlow")
                            .content(JsonUtil.getInstance().toJson(params))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String s, int i) {
                                    handleResponse(s, i);
                                }

                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    // On a network error only the progress dialog is closed; the
                                    // form stays open with its entries.
                                    dismissDialog();
                                    Logger.log("-------->PeopleFlowFragment:" + e.getMessage());
                                }


                                // Any reply closes and resets the form, whether or not it reports
                                // success. Success is detected by the raw text containing
                                // "success":1 with a numeric 1, so a quoted "1" counts as failure
                                // here, unlike the JSON checks in unfocusFirm and deleteFirm.
                                public void handleResponse(String response, int id) {
                                    dismissDialog();
                                    dialog.dismiss();

                                    group.clearCheck();
                                    unKonw.setChecked(true);
                                    time.setText("");
                                    place.setText("");
                                    linearLayout.setVisibility(View.GONE);
                                    if (!response.contains("\"success\":1")) {
                                        ToastUtil2.showToast(context, "流出失败");
                                    } else {
                                        ToastUtil2.showToast(context, "流出成功");
                                        reload();
                                    }
                                }
                            });
                }

            }
        });

        dialog.show();
    }

    /**
     * Hides the form, then opens a year-month-day picker preset to today with cyclic wheels. On
     * submit the date is written as yyyy-MM-dd into both the text and the tag of the passed view,
     * which must be a TextView, and the form is shown again.
     */
    public void showDatePicker(final View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        final TextView time = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View v) {//选中事件回调
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                time.setText(formatter.format(date));
                time.setTag(formatter.format(date));
                if (dialog != null) {
                    dialog.show();
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000)
                .setTextColorCenter(0XFFFF0000)
                .setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


    /**
     * Text list adapter for one picker column. It keeps the given list object, not a copy, so
     * callers change that list and notify. Each row shows the item's text and carries the item's
     * value as the tag of its text view, which the column handlers read back as the node id.
     */
    static class EventTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
        private Context context;
        private List<EventTypeItem> items;
        private ItemClickListener listener = null;
        public EventTypeAdapter(Context context, List<EventTypeItem> items) {
            this.context = context;
            this.items = items;
        }

        public void setItemListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            TypeViewHolder holder = new TypeViewHolder(view);
            // The adapter itself is the click listener of every row. onClick forwards the row view
            // so the handler can find its position and tag.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TypeViewHolder typeHolder = (TypeViewHolder) holder;
            typeHolder.textView.setText(items.get(position).getText());
            typeHolder.textView.setTag(items.get(position).getValue());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Clicks that arrive before setItemListener has been called are ignored.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view);
            }

        }

        /**
         * Returns false so a long press is not consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(v);
            }
            return false;
        }

        /**
         * Caches the text view of a row.
         */
        class TypeViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public TypeViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }

        public interface ItemClickListener {
            void onItemClick(View view);

            void onItemLongClick(View view);
        }

    }

    /**
     * Fetches the whole grid tree with an empty body, showing the progress dialog meanwhile. The
     * class array passed to the callback names List and GridTree, matching the cast in onResponse.
     * On success "1" with a non-empty list, the columns are rebuilt and the tree is kept in
     * gridTrees. An empty or failed reply leaves gridTrees empty, so the next tap on the place
     * field asks again.
     */
    public void loadGridTree() {
        showDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.grid.example:8443/zhzlApp/person/gridAllTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{java.util.List.class, GridTree.class}) {
                    @Override
                    public void onResponse(Object o, int i) {
                        handleResponse((Response<List<GridTree>>) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.log(e.getMessage());

                        dismissDialog();
                    }

                    public void handleResponse(Response<java.util.List<GridTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<GridTree> list = response.getData();
                            if (list != null && !list.isEmpty()) {
                                // setupAdapter needs the popup's RecyclerViews, which the
                                // place-field tap assigns before starting this fetch.
                                setupAdapter(list);
                                gridTrees = list;
                            }
                        }
                        dismissDialog();
                    }
                });
    }
    /**
     * Fills the three columns from trees: all top nodes in column one, the first top node's
     * children in column two, and that first child's children in column three. The first top node
     * becomes the selected level-one id. It then creates the three adapters and their click
     * handlers, which capture trees and later rebuild columns two and three in place.
     * levelOneList, levelTwoList and levelThreeList must already be set.
     */
    public void setupAdapter(final List<GridTree> trees){
        // drop items of an earlier call so reopening the popup does not duplicate them
        levelOneItems.clear();
        levelTwoItems.clear();
        levelThreeItems.clear();
        if (trees != null && trees.size() > 0) {
            for (GridTree gridTree : trees) {
                EventTypeItem item = new EventTypeItem();
                item.setValue(gridTree.getId());
                item.setText(gridTree.getName());
                levelOneItems.add(item);
            }
            // Only the level-one id is preset here; selectedId, selectedName and selectionValid
            // keep their previous values until a column is tapped.
            selectedLevelOneId = levelOneItems.get(0).getValue();
            if (trees.get(0).getChildren() != null && trees.get(0).getChildren().size() > 0) {
                for (GridTree.Children gridTree2 : trees.get(0).getChildren()) {
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(gridTree2.getId());
                    item.setText(gridTree2.getName());
                    levelTwoItems.add(item);
                }
                if (trees.get(0).getChildren().get(0).getChildren() != null && trees.get(0).getChildren().get(0).getChildren().size() > 0) {
                    for (GridTree.Children gridTree3 : trees.get(0).getChildren().get(0).getChildren()) {
                        EventTypeItem item = new EventTypeItem();
                        item.setValue(gridTree3.getId());
                        item.setText(gridTree3.getName());
                        levelThreeItems.add(item);
                    }
                }
            }
        }
        levelOneList.setAdapter(adapterOne = new EventTypeAdapter(context, levelOneItems));
        adapterOne.setItemListener(new EventTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Level-one tap. The position indexes trees directly because column one lists the
                // top nodes in the same order.
                int position = levelOneList.getChildAdapterPosition(view);
                TextView textView = (TextView) view.findViewById(R.id.tv_value);
                selectedLevelOneId = textView.getTag().toString();
                if (trees.get(position).getChildren()!=null&&trees.get(position).getChildren().size()>0){
                    if (trees.get(position).getChildren().get(0).getChildren()!=null&&trees.get(position).getChildren().get(0).getChildren().size()>0){
                        selectedId = trees.get(position).getChildren().get(0).getChildren().get(0).getId();
                        selectedName = trees.get(position).getChildren().get(0).getChildren().get(0).getName();
                        selectionValid = false;
                    }else {
                        selectedId = trees.get(position).getChildren().get(0).getId();
                        selectedName = trees.get(position).getChildren().get(0).getName();
                        selectionValid = true;
                    }
                }else {
                    selectedName = textView.getText().toString();
                    selectedId = selectedLevelOneId;
                    selectionValid = true;
                }
                // Column two is rebuilt from the tapped node's children and column three is
                // emptied. After this loop, selectionValid is false when the tapped node has
                // children and true otherwise, because each non-matching node sets it true and the
                // match sets it false and stops. For example, with top nodes A (two children) and
                // B (none), tapping A ends false and fills two rows; tapping B passes A and ends
                // true.
                levelTwoItems.clear();
                levelThreeItems.clear();
                if (trees != null && trees.size() > 0) {
                    for (GridTree gridTree : trees) {
                        if (gridTree.getChildren() != null && gridTree.getChildren().size() > 0 && selectedLevelOneId.equals(gridTree.getId())) {
                            selectionValid = false;
                            for (GridTree.Children gridTree2 : gridTree.getChildren()) {
                                EventTypeItem item = new EventTypeItem();
                                item.setValue(gridTree2.getId());
                                item.setText(gridTree2.getName());
                                levelTwoItems.add(item);
                            }
                            break;
                        }else {
                            selectionValid = true;
                        }
                    }
                }
                // Resets only the row views currently attached, then highlights the tapped row.
                // Column two's rows are reset as well because its contents change.
                for (int i = 0; i < levelOneList.getChildCount(); i++) {
                    levelOneList.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)levelOneList.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }

                for (int i = 0; i < levelTwoList.getChildCount(); i++) {
                    levelTwoList.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)levelTwoList.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));
                // Both lists were changed in place, so their adapters are told to redraw. Column
                // three stays hidden until a level-two node is tapped.
                adapterTwo.notifyDataSetChanged();
                adapterThree.notifyDataSetChanged();
                levelThreeList.setVisibility(View.GONE);
                // The tapped node itself becomes the candidate; whether it can be confirmed was
                // decided by selectionValid above.
                selectedId = textView.getTag().toString();
                selectedName = textView.getText().toString();
                if (levelTwoItems.size() !=0 ){
                    levelTwoList.setVisibility(View.VISIBLE);
                }else {
                    levelTwoList.setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        levelTwoList.setAdapter(adapterTwo = new EventTypeAdapter(context, levelTwoItems));
        adapterTwo.setItemListener(new EventTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Level-two tap. The parent is found by selectedLevelOneId, staying at index 0 if
                // no top node matches, and position indexes that parent's children.
                int position = levelTwoList.getChildAdapterPosition(view);
                TextView textView = (TextView) view.findViewById(R.id.tv_value);
                selectedLevelTwoId = textView.getTag().toString();
                int position2 = 0;
                for (int i = 0;i<trees.size();i++){
                    if (trees.get(i).getId().equals(selectedLevelOneId)){
                        position2 = i;
                        break;
                    }
                }
                if (trees.get(position2).getChildren().get(position).getChildren()!=null&&trees.get(position2).getChildren().get(position).getChildren().size()>0){
                    selectedId = trees.get(position2).getChildren().get(position).getChildren().get(0).getId();
                    selectedName = trees.get(position2).getChildren().get(position).getChildren().get(0).getName();
                    selectionValid = false;
                }else {
                    selectedName = textView.getText().toString();
                    selectedId = selectedLevelTwoId;
                    selectionValid = true;
                }
                // Column three is rebuilt from the tapped node's children. The final
                // selectionValid is false when the tapped level-two node has children and true
                // when it has none. For example, under parent A with children X (three children)
                // and Y (none), tapping X ends false and fills three rows; tapping Y passes X,
                // which sets true, and ends true at Y.
                levelThreeItems.clear();
                if (trees != null && trees.size() > 0) {
                    for (GridTree gridTree : trees) {
                        if (gridTree.getChildren() != null && gridTree.getChildren().size() > 0 && selectedLevelOneId.equals(gridTree.getId())) {
                            selectionValid = false;
                            for (GridTree.Children gridTree2 : gridTree.getChildren()) {
                                if (gridTree2.getChildren() != null&&gridTree2.getChildren().size()>0&&selectedLevelTwoId.equals(gridTree2.getId())){
                                    selectionValid = false;
                                    for (GridTree.Children gridTree3 : gridTree2.getChildren()) {
                                        EventTypeItem item = new EventTypeItem();
                                        item.setValue(gridTree3.getId());
                                        item.setText(gridTree3.getName());
                                        levelThreeItems.add(item);
                                    }
                                    break;
                                }else {
                                    selectionValid = true;
                                }
                            }
                            break;
                        }else {
                            selectionValid = true;
                        }
                    }
                }
                // Columns two and three are reset to the plain style before the tapped row is
                // highlighted.
                for (int i = 0; i < levelTwoList.getChildCount(); i++) {
                    levelTwoList.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)levelTwoList.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                for (int i = 0; i < levelThreeList.getChildCount(); i++) {
                    levelThreeList.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)levelThreeList.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));
                adapterThree.notifyDataSetChanged();
                // As in column one, the tapped node becomes the candidate, and column three is
                // shown only when it has rows.
                selectedId = textView.getTag().toString();
                selectedName = textView.getText().toString();
                if (levelThreeItems.size() !=0 ){
                    levelThreeList.setVisibility(View.VISIBLE);
                }else {
                    levelThreeList.setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemLongClick(View view) {

            }
        });

        levelThreeList.setAdapter(adapterThree = new EventTypeAdapter(context, levelThreeItems));
        adapterThree.setItemListener(new EventTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Level-three tap: any node here is accepted, so selectionValid is set true and
                // the node becomes the grid sent with the outflow.
                int position = levelThreeList.getChildAdapterPosition(view);
                TextView textView = (TextView) view.findViewById(R.id.tv_value);
                for (int i = 0; i < levelThreeList.getChildCount(); i++) {
                    levelThreeList.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)levelThreeList.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));
                selectedId = textView.getTag().toString();
                selectedName = textView.getText().toString();
                selectionValid = true;
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });

    }
}
