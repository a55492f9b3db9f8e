/*
 * Shows a paged, searchable list of house records loaded from a server, with a filter screen, a
 * per-row "flow out" dialog and swipe-to-delete. The base list activity drives loading:
 * initRequestParams supplies the query fields held here, transfromList unpacks each response and
 * updates the total-count text, and bindItemData fills each row. The flow-out dialog reuses one
 * inflated view for every row; its grid field opens a bottom popup of three linked columns that
 * showGridTree builds from a tree loaded by loadGridTree and cached. The dialog and the popup or
 * date picker take turns on screen: opening either of those dismisses the dialog, and closing them
 * shows it again. The grid selection fields (selectedGridId, selectedGridName, isLastLevel,
 * needGrid) are shared by the column listeners, the popup's confirm button and the dialog's
 * confirm button.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.json.JsonUtil;
import com.calrorio.util.ScreenUtils;
import com.calrorio.logger.Logger;
import com.calrorio.view.RefreshLayout;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.elrerel.commonlib.bean.Tdata;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.place.R;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.place.bean.response.LocaleHouse;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Router path under which this list is opened; it starts the filter screen with request code 111
 * and the detail screen with 222, and both results are handled in onActivityResult.
 */
@Route(path = "/place/house/list")
public class HouseActivity extends CustomListSearchActivity {
    private EditText searchInput;
    private TextView numHintView;
    private Button filterButton;
    private Button addButton;

    /**
     * Read from the launching intent in initView; shown in the header and inserted into the
     * total-count sentence in transfromList.
     */
    private String title = "";
    /**
     * Filter state sent with every page request; keyword mirrors the search box, and the other
     * fields are replaced by the filter screen's result.
     */
    private String keyword = "";
    private String deptCode = "";
    private String ownerName = "";
    private String isDangerous = "";
    private String houseAreaStart = "";
    private String houseAreaEnd = "";

    private SwipeMenuListView swipeListView;

    /**
     * Inflated once in onCreate and shared by every row's flow-out dialog; a row's click rebinds
     * all listeners on it, so they act on the row clicked last.
     */
    private View outFlowView;
    private AlertDialog outFlowDialog;
    private AlertDialog deleteDialog;

    private ViewGroup contentView;
    private PopupWindow gridPopup;

    private RecyclerView level1List;
    private RecyclerView level2List;
    private RecyclerView level3List;

    private ReportTypeAdapter level1Adapter;
    private ReportTypeAdapter level2Adapter;
    private ReportTypeAdapter level3Adapter;

    /**
     * These lists are handed to the column adapters by reference, so the click handlers clear and
     * refill them and then call notifyDataSetChanged rather than building new adapters.
     */
    private List<EventTypeItem> level1Items = new ArrayList<>();
    private List<EventTypeItem> level2Items = new ArrayList<>();
    private List<EventTypeItem> level3Items = new ArrayList<>();

    private String selectedLevel1Id = ""; //当前选中的一级类型id

    /**
     * Id of the second-column item last clicked; level-two clicks use it to find the matching
     * child when filling the third column.
     */
    private String selectedLevel2Id = "";
    /**
     * Id and name of the grid chosen in the popup; the sure button copies the name into the
     * dialog, and the confirm button sends the id as gId.
     */
    private String selectedGridId = "";
    private String selectedGridName = "";
    /**
     * Set when the "known" radio button is checked; only then does confirm demand a grid and send
     * gId.
     */
    private boolean needGrid = false;//是否选中“是”
    private TextView totalCountText;
    private int totalCount;

    /**
     * True only when the current popup selection has no deeper level; the sure button refuses to
     * close the popup while it is false.
     */
    private boolean isLastLevel = false;

    /**
     * Cached grid tree; an empty list means it has not been loaded yet, so the next grid-field
     * click requests it again.
     */
    private List<GridTree> gridTreeList = new ArrayList<>();

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        bindLocaleHouse(holder, (LocaleHouse.RowsBean) item, position);
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("limit", super.getmRow() + "");
        params.put("offset", super.getmPage() + "");
        params.put("keyword", StringUtils.nullToEmpty(keyword));
        params.put("dwdm", StringUtils.nullToEmpty(deptCode));
        params.put("yzName", StringUtils.nullToEmpty(ownerName));
        params.put("isDangerous", StringUtils.nullToEmpty(isDangerous));
        params.put("houseAreaStart", StringUtils.nullToEmpty(houseAreaStart));
        params.put("houseAreaEnd", StringUtils.nullToEmpty(houseAreaEnd));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class's onCreate builds the screen, so the search view and content root are
        // looked up only after it returns.
        super.onCreate(savedInstanceState);

        EditText searchInput = (EditText) findViewById(R.id.searchView);
        searchInput.setHint("房屋门(楼)详址/产权人");

        // The activity's content root, later used as the anchor for showing the grid popup at the
        // bottom of the window.
        contentView = (ViewGroup) findViewById(android.R.id.content);
        // Inflated without a parent so it can later be set as the flow-out dialog's content view.
        outFlowView = getLayoutInflater().inflate(R.layout.text_text_input_item, null, false);
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        // Binds the list endpoint, the row layout and LocaleHouse as the response type that
        // transfromList casts the data to.
        return getConfig("https://service.example:8443/zhzlApp/realPerson/house/houseList", R.layout.item_house, LocaleHouse.class);
    }

    @Override
    public View getCustomView1() {
        // The text view created here is the one transfromList writes the total into, so it must
        // exist before the first page arrives.
        totalCountText = new TextView(this);
        totalCountText.setPadding(10, 20, 0, 20);
        return totalCountText;
    }

    @Override
    public View getCustomView() {
        // Header view placed above the list by the base activity.
        return getLayoutInflater().inflate(R.layout.header_safe_type, null, false);
    }

    /**
     * Fills one row with address, property attribute, owner and rental flag, and wires the row's
     * flow-out button to the shared dialog.
     */
    protected void bindLocaleHouse(ViewHolder holder, final LocaleHouse.RowsBean localeHouse, int position) {
        ((TextView) holder.findView(R.id.tv_address)).setText(localeHouse.getAddressDetail());
        ((TextView) holder.findView(R.id.tv_fw)).setText("房屋属性：" + StringUtils.valueOrDefault(localeHouse.getQlxzName(), ""));
        ((TextView) holder.findView(R.id.tv_person)).setText("产权人：" + StringUtils.valueOrDefault(localeHouse.getYzName(), ""));
        ((TextView) holder.findView(R.id.tv_lease)).setText("是否出租：" + localeHouse.getIsRental());
        ((TextView) holder.findView(R.id.tv_flowOut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and then reused; with setCancelable(false) back
                // presses and outside touches do not close it, so only the cancel and confirm
                // buttons dismiss it.
                if (outFlowDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    outFlowDialog = builder.setView(outFlowView).setCancelable(false).create();
                }
                ((TextView) outFlowView.findViewById(R.id.textView1)).setText(String.format("%s%s", "房屋门(楼)详址:", TextUtils.isEmpty(localeHouse.getAddressDetail()) ? "" : localeHouse.getAddressDetail()));
                ((TextView) outFlowView.findViewById(R.id.textView2)).setText(String.format("%s%s", "产权人:", TextUtils.isEmpty(localeHouse.getYzName()) ? "" : localeHouse.getYzName()));
                // Views are looked up in the shared outFlowView on each click, and the listeners
                // below capture them together with this row's localeHouse.
                final TextView dateText = (TextView) outFlowView.findViewById(R.id.textView4);
                final RadioGroup group = (RadioGroup) outFlowView.findViewById(R.id.group);
                final RadioButton knowButton = (RadioButton) outFlowView.findViewById(R.id.know);
                final RadioButton unknownButton = (RadioButton) outFlowView.findViewById(R.id.unKonw);
                final LinearLayout linearLayout = (LinearLayout) outFlowView.findViewById(R.id.linear);
                final TextView gridText = (TextView) outFlowView.findViewById(R.id.textView34);

                // Prefills today's date. Calendar months count from zero, hence the +1, and no
                // zero padding is added: the fifth of March is written with month 3 and day 5,
                // while a date chosen in the picker is written as yyyy-MM-dd, for example 03-05.
                Calendar calendar = Calendar.getInstance();
                dateText.setText(String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

                // Checking "known" shows the grid row and makes a grid required. Any other state
                // hides the row and clears the chosen grid name; clearCheck reports -1 and so
                // takes this branch as well.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        if (checkedId == knowButton.getId()) {
                            linearLayout.setVisibility(View.VISIBLE);
                            needGrid = true;
                        } else {
                            linearLayout.setVisibility(View.GONE);
                            gridText.setText("");
                            needGrid = false;
                        }
                    }
                });
                // Opens or closes the grid popup. The tree is requested on the first click; the
                // request is asynchronous, so its response arrives after this handler has built
                // the popup and its columns, and showGridTree can fill them then.
                gridText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridTreeList.size() == 0) {
                            loadGridTree();
                        }
                        // The dialog is hidden while the popup is up, and shows again when the
                        // popup closes.
                        if (outFlowDialog != null) {
                            // The dialog is hidden so the popup is visible on its own; the popup's
                            // dismiss listener or its sure button brings the dialog back.
                            outFlowDialog.dismiss();
                        }
                        // A second click while the popup is up closes it and drops the reference,
                        // so the next click builds a fresh popup.
                        if (gridPopup != null && gridPopup.isShowing()) {
                            gridPopup.dismiss();
                            gridPopup = null;
                        } else {
                            final View container = LayoutInflater.from(context).inflate(R.layout.pop_house_grid, null);

                            // The popup takes a third of the display height; on a 1920-pixel-tall
                            // display that is 640 pixels, at full width.
                            Display display = getWindowManager().getDefaultDisplay();
                            int height = display.getHeight();
                            gridPopup = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, height / 3);
                            // Dims the activity window while the popup is up; the dismiss listener
                            // restores full alpha.
                            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
                            level1List = (RecyclerView) container.findViewById(R.id.report_list1);
                            level2List = (RecyclerView) container.findViewById(R.id.report_list2);
                            level3List = (RecyclerView) container.findViewById(R.id.report_list3);
                            // Each popup has new RecyclerViews, so the dividers and layout
                            // managers are attached once per popup, and the columns are filled
                            // only once the tree is available.
                            level1List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                            level2List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                            level3List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                            LinearLayoutManager manager1 = new LinearLayoutManager(context);
                            LinearLayoutManager manager2 = new LinearLayoutManager(context);
                            LinearLayoutManager manager3 = new LinearLayoutManager(context);
                            level1List.setLayoutManager(manager1);
                            level2List.setLayoutManager(manager2);
                            level3List.setLayoutManager(manager3);
                            // With a cached tree the columns are filled at once; otherwise they
                            // stay empty until loadGridTree's response calls showGridTree.
                            if(gridTreeList.size()!=0){
                                showGridTree(gridTreeList);
                            }
                            ((TextView) container.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Accepts only a selection at the deepest level. It copies the
                                    // chosen name into the dialog, closes the popup and shows the
                                    // dialog again; otherwise it asks the user to pick the next
                                    // level.
                                    if (isLastLevel) {
                                        gridText.setText(selectedGridName);
                                        if (gridPopup != null && gridPopup.isShowing()) {
                                            gridPopup.dismiss();
                                            gridPopup = null;
                                        }
                                        if (outFlowDialog != null) {
                                            outFlowDialog.show();
                                        }
                                    } else {
                                        ToastUtil2.showToast(context, "请选择下一层");
                                    }
                                }
                            });
                            // Focusable, with a non-null background, lets the back key close the
                            // popup, and every close runs the dismiss listener below.
                            gridPopup.setOutsideTouchable(false);
                            gridPopup.setFocusable(true);
                            gridPopup.setBackgroundDrawable(new BitmapDrawable());
                            gridPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Restores the dimmed window and shows the flow-out dialog
                                    // again unless it is already showing, so any way of closing
                                    // the popup returns the user to the form.
                                    WindowUtils.setWindowAlpha(getWindow(), 1.0f);
                                    if (outFlowDialog != null && !outFlowDialog.isShowing()) {
                                        outFlowDialog.show();
                                    }
                                }
                            });
                            gridPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
                // The date field opens the picker, which hides the dialog while it is up and
                // writes the chosen date back into this field.
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePickerView(v);
                    }
                });
                // Closes the dialog and resets the form: the radio group goes back to "unknown",
                // the date and grid are cleared, and the grid row is hidden, so the next row opens
                // a blank form.
                outFlowView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outFlowDialog.dismiss();
                        group.clearCheck();
                        unknownButton.setChecked(true);
                        dateText.setText("");
                        gridText.setText("");
                        linearLayout.setVisibility(View.GONE);
                    }
                });

                outFlowView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The date is checked first; the grid is checked only when "known" is
                        // selected, which needGrid tracks.
                        if (TextUtils.isEmpty(dateText.getText().toString())) {
                            ToastUtil2.showToast(context, "请选择流出时间");
                            return;
                        } else if (needGrid && gridText.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请选择所属网格");
                            return;
                        }
                        // Progress indicator; both callbacks below close it.
                        showMyDialog();

                        // The JSON body carries the house id and the out-flow date, plus gId only
                        // when a grid was required, for example {"id":…,"outFlowDate":…,"gId":…}.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", localeHouse.getHId());
                        map.put("outFlowDate", dateText.getText().toString());
                        if (needGrid) {
                            map.put("gId", selectedGridId);
                        }
                        OkHttpUtils.postString()
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .url("https://service.example:8443/zhzlApp/realPerson/house/outFlow")
                                .content(JsonUtil.getInstance().toJson(map))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {
                                        handleOutFlowResponse(response, id);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // On a network error only the progress indicator closes;
                                        // the dialog stays open with its inputs, so the user can
                                        // confirm again.
                                        closeMyDialog();
                                        Logger.log("-------->PeopleFlowFragment:" + e.getMessage());
                                    }

                                    // Whatever the outcome, the dialog is closed and the form
                                    // reset as in cancel. Success is decided by searching the raw
                                    // text for "success":1 rather than by parsing it; on success
                                    // the list reloads through fresh.
                                    public void handleOutFlowResponse(String response, int id) {
                                        closeMyDialog();
                                        outFlowDialog.dismiss();
                                        group.clearCheck();
                                        unknownButton.setChecked(true);
                                        dateText.setText("");
                                        gridText.setText("");
                                        linearLayout.setVisibility(View.GONE);
                                        if (!response.contains("\"success\":1")) {
                                            ToastUtil2.showToast(context, "流出失败");
                                        } else {
                                            ToastUtil2.showToast(context, "流出成功");
                                            fresh();
                                        }
                                    }
                                });
                    }
                });
                // Shows the dialog for this row each time the button is clicked, whether it was
                // just created or reused.
                outFlowDialog.show();
            }
        });
    }


    @Override
    protected List transfromList(Response response) {
        Object data = response.getData();
        if (data != null) {
            LocaleHouse localeHouse = (LocaleHouse) data;
            totalCount = localeHouse.getTotal();
            totalCountText.setText("本网格共有" + title + totalCount + "个");
            return localeHouse.getRows();
        } else {
            return null;
        }
    }

    @Override
    protected void initHead() {
        // Header shows the title from the intent; the "add" button opens the add screen without a
        // request code, so no result comes back to onActivityResult from it.
        getCenterTextView().setText(title);
        getCenterTextView().setTextColor(Color.WHITE);
        addButton=getRightButton1();
        addButton.setText("新增");
        addButton.setTextColor(Color.WHITE);
        addButton.setBackgroundColor(Color.TRANSPARENT);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/house/add").navigation();
            }
        });

    }

    @Override
    protected void initView() {
        // Must run before initHead, which puts this title into the header.
        title = getIntent().getStringExtra("title");

        numHintView = (TextView)findViewById(R.id.numHint);
        numHintView.setVisibility(View.GONE);

        filterButton = (Button)findViewById(R.id.filterBtn);
        searchInput = (EditText) findViewById(R.id.searchView);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setSingleLine(true);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboards report a search in different ways, so several IME action ids and a raw
                // Enter key event all count; any of them hides the keyboard, stores the box text
                // as the keyword and reloads from the first page.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                    keyword = searchInput.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });
        // Clearing the search box resets the keyword and reloads at once, so the full list comes
        // back without pressing search; other edits wait for the search action.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    fresh();
                }
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the filter screen with request code 111; its result is applied in
                // onActivityResult.
                ARouter.getInstance().build("/place/house/filter")
                        .navigation(HouseActivity.this,111);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filter result replaces every filter field with the returned extras and reloads.
        // fresh() re-reads the keyword from the search box, so the keyword cleared here is
        // replaced by whatever text the box still holds.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            keyword = "";
            deptCode = data.getStringExtra("dwdm");
            ownerName = data.getStringExtra("yzName");
            isDangerous = data.getStringExtra("isDangerous");
            isDangerous = data.getStringExtra("isDangerous");
            houseAreaStart = data.getStringExtra("houseAreaStart");
            houseAreaEnd = data.getStringExtra("houseAreaEnd");
            fresh();
        }else if(requestCode==222&&resultCode==RESULT_OK){
            fresh();
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Each row's swipe menu holds a single delete item, red, 75dp wide, with a delete icon.
        final SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(context);

                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                deleteItem.setWidth(ScreenUtils.dp2px(context,
                        75.0F));

                deleteItem.setIcon(R.drawable.ic_delete);

                menu.addMenuItem(deleteItem);

            }

        };

        RefreshLayout layout = refreshFragment.getRefreshLayout();
        if (layout != null) {
            if (refreshFragment.getListView() != null) {
                // The original list view is removed and the fragment is pointed at the new one
                // before it is added, so paging and binding go to the swipe list; setTargetView
                // makes the pull-to-refresh gesture track it.
                layout.removeViewInLayout(refreshFragment.getListView());
            }
            swipeListView = new SwipeMenuListView(context);
            ((CustomListSearchActivity.SearchRefreshFragment)refreshFragment).setListView(swipeListView);
            layout.addView(swipeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setTargetView(swipeListView);
            swipeListView.setMenuCreator(creator);
            swipeListView.setOnMenuItemClickListener(
                    new SwipeMenuListView.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                            // A new confirmation dialog is built for every swipe click and kept in
                            // a field so onDestroy can dismiss one that is still showing.
                            deleteDialog = new AlertDialog.Builder(context).create();

                            deleteDialog.setTitle("提示");

                            deleteDialog.setMessage("是否确认删除");

                            deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",

                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();

                                            // The swipe position indexes the base list's loaded
                                            // rows, so it resolves to the house on that row; its
                                            // id goes to removeHouse.
                                            LocaleHouse.RowsBean social = (LocaleHouse.RowsBean) getmList().get(
                                                    position);
                                            removeHouse(social.getHId());
                                        }

                                    });

                            deleteDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消",

                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();

                                        }

                                    });


                            deleteDialog.show();

                            return false;

                        }

                    });

        }
        // Tapping a row opens the detail screen with a Tdata of type 1 and the house id, sent as
        // JSON, under request code 222, so a changed record reloads the list on return.
        if (swipeListView != null) {
            swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LocaleHouse.RowsBean item = (LocaleHouse.RowsBean) parent.getAdapter().getItem(position);
                    Tdata tData = new Tdata();
                    tData.setType(1);
                    tData.setId(item.getHId());
                    ARouter.getInstance().build("/app/house/detail")
                            .withString("tData", JsonUtil.getInstance().toJson(tData))
                            .navigation(HouseActivity.this,222);
                }
            });
        }
    }

    /**
     * Posts the id as form field "ids"; the progress indicator opens here and closes in both
     * callbacks.
     */
    private void removeHouse(String id) {
        showMyDialog();
        OkHttpUtils.post()
                .url("https://service.example:8443/zhzlApp/realPerson/house/removeHouseInfo")
                .addParams("ids", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleRemoveResponse(response, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    // The body is parsed as JSON and "success" is read with optString, so both a
                    // numeric 1 and the string "1" count. A parse error leaves resultJson null and
                    // shows the failure toast; an empty body shows no message at all.
                    public void handleRemoveResponse(String response, int id) {
                        closeMyDialog();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject resultJson = null;
                            try {
                                resultJson = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (resultJson != null && TextUtils.equals(resultJson.optString("success"), "1")) {
                                ToastUtil2.showToast(context, "删除成功");
                                fresh();
                            } else {
                                ToastUtil2.showToast(context, "删除失败");
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the three columns. The first lists every root; the second defaults to the first
     * root's children; the third to that root's first child's children. New adapters are created
     * on each call because every popup brings new RecyclerViews.
     */
    public void showGridTree(final List<GridTree> gridTrees) {
        level1Items.clear();
        level2Items.clear();
        level3Items.clear();
        if (gridTrees != null && gridTrees.size() > 0) {
            for (GridTree bean : gridTrees) {
                EventTypeItem typeItem = new EventTypeItem();
                typeItem.setValue(bean.getId());
                typeItem.setText(bean.getName());
                level1Items.add(typeItem);
            }
            // The first root starts as the selected first-level id; selectedGridId and isLastLevel
            // are not touched until an item is clicked.
            selectedLevel1Id = level1Items.get(0).getValue();
            if (gridTrees.get(0).getChildren() != null && gridTrees.get(0).getChildren().size() > 0) {
                for (GridTree.Children bean : gridTrees.get(0).getChildren()) {
                    EventTypeItem typeItem = new EventTypeItem();
                    typeItem.setValue(bean.getId());
                    typeItem.setText(bean.getName());
                    level2Items.add(typeItem);
                }

            }
            if (gridTrees.get(0).getChildren() != null && gridTrees.get(0).getChildren().size() > 0
                    && gridTrees.get(0).getChildren().get(0).getChildren() != null && gridTrees.get(0).getChildren().get(0).getChildren().size() > 0) {
                for (GridTree.Children bean : gridTrees.get(0).getChildren().get(0).getChildren()) {
                    EventTypeItem typeItem = new EventTypeItem();
                    typeItem.setValue(bean.getId());
                    typeItem.setText(bean.getName());
                    level3Items.add(typeItem);
                }

            }
        }
        level1Adapter = new ReportTypeAdapter(context, level1Items);
        level1List.setAdapter(level1Adapter);
        // The final selection is the clicked root. Its id comes from the tag set in
        // onBindViewHolder, and isLastLevel ends true only when the root has no children. For
        // example, a root with children yields false, so the sure button asks for a deeper pick.
        level1Adapter.setItemClickListener(new ReportTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int index = level1List.getChildAdapterPosition(view);
                TextView textView = (TextView) view.findViewById(R.id.tv_value);
                selectedLevel1Id = textView.getTag().toString();
                // Presets the selection to the deepest first descendant: a grandchild, if there is
                // one, with isLastLevel false; a childless first child with true; or the root
                // itself with true. Lines further down replace the selection with the clicked
                // root.
                if (gridTrees.get(index).getChildren() != null && gridTrees.get(index).getChildren().size() > 0) {
                    if (gridTrees.get(index).getChildren().get(0).getChildren() != null && gridTrees.get(index).getChildren().get(0).getChildren().size() > 0) {
                        selectedGridId = gridTrees.get(index).getChildren().get(0).getChildren().get(0).getId();
                        selectedGridName = gridTrees.get(index).getChildren().get(0).getChildren().get(0).getName();
                        isLastLevel = false;
                    } else {
                        selectedGridId = gridTrees.get(index).getChildren().get(0).getId();
                        selectedGridName = gridTrees.get(index).getChildren().get(0).getName();
                        isLastLevel = true;
                    }
                } else {
                    selectedGridName = textView.getText().toString();
                    selectedGridId = selectedLevel1Id;
                    isLastLevel = true;
                }
                level2Items.clear();
                level3Items.clear();
                // Scans for the clicked root: if it has children they fill the second column and
                // isLastLevel becomes false; otherwise every visited root sets it true.
                if (gridTrees != null && gridTrees.size() > 0) {
                    for (GridTree bean : gridTrees) {
                        if (bean.getChildren() != null && bean.getChildren().size() > 0 && selectedLevel1Id.equals(bean.getId())) {
                            isLastLevel = false;
                            for (GridTree.Children firstChild : bean.getChildren()) {
                                EventTypeItem typeItem = new EventTypeItem();
                                typeItem.setValue(firstChild.getId());
                                typeItem.setText(firstChild.getName());
                                level2Items.add(typeItem);
                            }
                            break;
                        } else {
                            isLastLevel = true;
                        }
                    }
                }

                // Only rows currently attached to the RecyclerViews are reset to the plain style
                // before the clicked row is highlighted; the third column keeps its stale styling.
                for (int i = 0; i < level1List.getChildCount(); i++) {
                    level1List.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView) level1List.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                for (int i = 0; i < level2List.getChildCount(); i++) {
                    level2List.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView) level2List.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));

                // The second and third columns' lists were changed in place, so their adapters are
                // notified; the third column is left empty until a second-level item is clicked.
                level2Adapter.notifyDataSetChanged();
                level3Adapter.notifyDataSetChanged();
                selectedGridId = textView.getTag().toString();
                selectedGridName = textView.getText().toString();
                // The second column is hidden when the clicked root has no children.
                if (level2Items.size() != 0)
                    level2List.setVisibility(View.VISIBLE);
                else
                    level2List.setVisibility(View.GONE);
            }

            @Override
            public void onItemLongClick(View view) {
            }

        });
        level2Adapter = new ReportTypeAdapter(context, level2Items);
        level2List.setAdapter(level2Adapter);
        // The final selection is the clicked second-level item, and isLastLevel ends false only
        // when that item has children, which then fill the third column.
        level2Adapter.setItemClickListener(new ReportTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int index = level2List.getChildAdapterPosition(view);
                TextView textView = (TextView) view.findViewById(R.id.tv_value);
                selectedLevel2Id = textView.getTag().toString();
                // The parent root is found by the stored first-level id; if none matches, index 0
                // is used.
                int level1Index = 0;
                for (int i = 0; i < gridTrees.size(); i++) {
                    if (gridTrees.get(i).getId().equals(selectedLevel1Id)) {
                        level1Index = i;
                        break;
                    }
                }
                // Presets the selection to the first grandchild, with isLastLevel false, or to the
                // clicked item itself when it has none; the lines further down then replace it
                // with the clicked item.
                if (gridTrees.get(level1Index).getChildren().get(index).getChildren() != null && gridTrees.get(level1Index).getChildren().get(index).getChildren().size() > 0) {
                    selectedGridId = gridTrees.get(level1Index).getChildren().get(index).getChildren().get(0).getId();
                    selectedGridName = gridTrees.get(level1Index).getChildren().get(index).getChildren().get(0).getName();
                    isLastLevel = false;
                } else {
                    selectedGridName = textView.getText().toString();
                    selectedGridId = selectedLevel2Id;
                    isLastLevel = true;
                }
                level3Items.clear();
                if (gridTrees != null && gridTrees.size() > 0) {
                    for (GridTree bean : gridTrees) {
                        // In the selected root, children before the clicked one set isLastLevel
                        // true; the clicked one, if it has children, sets it false and fills the
                        // third column. A clicked leaf leaves it true.
                        if (bean.getChildren() != null && bean.getChildren().size() > 0 && selectedLevel1Id.equals(bean.getId())) {
                            isLastLevel = false;
                            for (GridTree.Children firstChildren : bean.getChildren()) {
                                if (firstChildren.getChildren() != null && firstChildren.getChildren().size() > 0 && selectedLevel2Id.equals(firstChildren.getId())) {
                                    isLastLevel = false;
                                    for (GridTree.Children secondChild : firstChildren.getChildren()) {
                                        EventTypeItem typeItem = new EventTypeItem();
                                        typeItem.setValue(secondChild.getId());
                                        typeItem.setText(secondChild.getName());
                                        level3Items.add(typeItem);
                                    }
                                    break;
                                } else {
                                    isLastLevel = true;
                                }
                            }
                            break;
                        } else {
                            isLastLevel = true;
                        }
                    }

                }
                for (int i = 0; i < level2List.getChildCount(); i++) {
                    level2List.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView) level2List.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                for (int i = 0; i < level3List.getChildCount(); i++) {
                    level3List.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView) level3List.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));
                level3Adapter.notifyDataSetChanged();
                selectedGridId = textView.getTag().toString();
                selectedGridName = textView.getText().toString();
                // The third column is shown only when the clicked item has children.
                if (level3Items.size() != 0)
                    level3List.setVisibility(View.VISIBLE);
                else {
                    level3List.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View view) {
            }

        });
        level3Adapter = new ReportTypeAdapter(context, level3Items);
        level3List.setAdapter(level3Adapter);
        // A third-level pick is always a leaf, so it becomes the selection with isLastLevel true
        // and the sure button will accept it.
        level3Adapter.setItemClickListener(new ReportTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int index = level3List.getChildAdapterPosition(view);
                TextView textView = (TextView) view.findViewById(R.id.tv_value);
                for (int i = 0; i < level3List.getChildCount(); i++) {
                    level3List.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView) level3List.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));
                selectedGridId = textView.getTag().toString();
                selectedGridName = textView.getText().toString();
                isLastLevel = true;
            }

            @Override
            public void onItemLongClick(View view) {
            }

        });
    }

    /**
     * Hides the flow-out dialog so the picker is visible; choosing a date writes it as yyyy-MM-dd
     * into the clicked view's text and tag, then shows the dialog again.
     */
    public void showTimePickerView(View view) {
        if (outFlowDialog != null) {
            outFlowDialog.dismiss();
        }
        final TextView dateView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                dateView.setText(simpleDateFormat.format(date));
                dateView.setTag(simpleDateFormat.format(date));
                if (outFlowDialog != null) {
                    outFlowDialog.show();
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
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }


    /**
     * Requests the full grid tree with an empty JSON body; ResponseCallBack is given List and
     * GridTree so the data arrives as Response<List<GridTree>>.
     */
    public void loadGridTree() {
        showMyDialog();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://service.example:8443/zhzlApp/person/gridAllTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, GridTree.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleGridTreeResponse((Response) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        closeMyDialog();
                    }

                    public void handleGridTreeResponse(Response<List<GridTree>> response, int id) {
                        // Only a success value of "1" with a non-empty list fills the columns and
                        // the cache; in every other case the cache stays empty, so the next
                        // grid-field click requests the tree again. The progress indicator closes
                        // on every path.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<GridTree> treeList = response.getData();
                            if (treeList == null || treeList.isEmpty()) {
                                closeMyDialog();
                                return;
                            }
                            showGridTree(treeList);
                            gridTreeList = treeList;
                        }
                        closeMyDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gridPopup != null && gridPopup.isShowing()) {
            gridPopup.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }



    @Override
    public void fresh() {
        keyword = searchInput.getText().toString();
        super.fresh();
    }

    /**
     * Single-text-column adapter used for each grid-tree column. It keeps the caller's list by
     * reference and reports clicks with the row view, from which the listener reads the id from
     * the tag and the position from the RecyclerView.
     */
    static class ReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener, View.OnLongClickListener {

        private Context context;
        private ItemClickListener listener = null;
        private List<EventTypeItem> items;

        public ReportTypeAdapter(Context context, List<EventTypeItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * 自定义的回调监听接口
         */
        public interface ItemClickListener {
            void onItemClick(View view);

            void onItemLongClick(View view);
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Every row view gets the adapter as its click listener, so clicks reach onClick with the
         * row view itself.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.valueText.setText(items.get(position).getText());
            itemHolder.valueText.setTag(items.get(position).getValue());

        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(v);
            }
            return false;
        }

        /**
         * Caches the row's text view so binding does not look it up again.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView valueText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.valueText = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }
    }

}
