/*
 * Shows a searchable, filterable, paged list of places in two modes chosen by the isPeaceCheck
 * intent flag: a general place list and a safety-check list, each with its own endpoint and row
 * layout. Filter state lives in fields that several paths fill: the filter screen result, the two
 * pop-up pickers, and the search box. initRequestParams copies these fields into every request.
 * Each change ends in fresh(), which reloads the list through the base class. The list comes back
 * through transfromList, which also updates the summary count. Rows can open a detail screen, and
 * with the right tokens they can be swiped to start a delete. The delete uploads photos and then
 * reloads the list.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.route.StringListConverter;
import com.elrerel.commonlib.route.protocol.UploadProtocol;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.Locale;
import com.elrerel.place.bean.response.PlaceSummary;
import com.elrerel.place.bean.response.SafeCheckType;
import com.elrerel.place.bean.response.SafeCheckTypeDomain;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached by route path; expects the type, title, isPeaceCheck, admin and SAB extras that initView
 * and several handlers read back from the intent.
 */
@Route(path = "/place/list")
public class RestaurantActivity extends CustomListSearchActivity {

    /**
     * Category title from the intent. It also acts as a mode switch: the 场所总况 title turns the
     * right button into an operations menu, and the 协同场所 title adds isCooperative to requests and
     * hides the per-row cooperative badge.
     */
    private String title = "";
    /**
     * Shared by the operations menu and both picker pop-ups, so at most one of them is tracked at
     * a time. Opening one first dismisses whatever is showing.
     */
    private PopupWindow popupWindow;
    /**
     * Search text sent as the keyword parameter; fresh() overwrites it from the search box before
     * every reload.
     */
    private String keyword = "";


    @Override
    protected void bindItemData(ViewHolder holder, Object bean, int position) {
        // Rows come from Locale.getRows() in transfromList, so every bean handed to the adapter is
        // a Locale.RowsBean.
        Locale.RowsBean rb = (Locale.RowsBean) bean;
        bindPlaceView(holder, rb, position);
    }

    /**
     * Last total reported by the server; written in transfromList and shown in the summary line.
     */
    private int total;

    @Override
    protected void initRequestParams(Map requestParams) {
        // departmentId goes out under departmentId every time, and under deptId too when it is
        // non-empty; it starts empty and only a filter result (gId) fills it.
        requestParams.put("departmentId", departmentId);
        // Seeds placeTypeMax with the single category from the intent. The list put further down
        // replaces it when the filter returned category ids; for example, type "3" with ids
        // ["5","7"] ends up sending ["5","7"].
        requestParams.put("placeTypeMax", type);//场所类型(大类)
        if (!TextUtils.isEmpty(departmentId))
            requestParams.put("deptId", departmentId);//如果查询登录人当前所在机构，传deptId字段
        // Each list filter is added only when non-null and non-empty; a filter result that omits a
        // list sets the field to null, which simply drops that parameter.
        if (placeTypes != null && placeTypes.size() > 0)
            requestParams.put("placeType", placeTypes);
        if (placeTypeMaxIds != null && placeTypeMaxIds.size() > 0)
            requestParams.put("placeTypeMax", placeTypeMaxIds);
        if (placeTypeMaxNames != null && placeTypeMaxNames.size() > 0)
            requestParams.put("placeTypeMaxName", placeTypeMaxNames);
        requestParams.put("placeArea", placeArea);
        if (selectedKeyAttributes != null && selectedKeyAttributes.size() > 0)
            requestParams.put("placeKeyAttribute", selectedKeyAttributes);//场所重点属性
        if (selectedSafeTypes != null && selectedSafeTypes.size() > 0)
            requestParams.put("safeType", selectedSafeTypes);//safeType （平安)平安检查类型

        requestParams.put("tagtype", tagType);
        requestParams.put("maxArea", maxArea);
        requestParams.put("minArea", minArea);
        requestParams.put("keyword", keyword);//关键字查询
        // Paging values come from the base class and are turned into strings by concatenation; a
        // row count of 20 becomes "20".
        requestParams.put("limit", "" + getmRow());
        requestParams.put("offset", "" + getmPage());
        requestParams.put("visitStartDate", visitStartDate);
        requestParams.put("visitEndDate", visitEndDate);
        if (!TextUtils.isEmpty(visitSite))
            requestParams.put("visitSit", visitSite);
        // Only the exact cooperative title asks for cooperative places; any other title leaves the
        // flag out.
        if (TextUtils.equals(title, "协同场所")) {
            requestParams.put("isCooperative", "1");
        }
        // The SAB flag is sent only when a title is present and the caller passed SAB=true.
        if (!TextUtils.isEmpty(title) && getIntent().getBooleanExtra("SAB", false)) {
            requestParams.put("isSAB", "1");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the hint only after super.onCreate has built the layout; looking the view up
        // earlier would return nothing.
        EditText searchView = (EditText) findViewById(R.id.searchView);
        searchView.setHint(R.string.search_site);
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        // Picks one of three list endpoints: the admin safety-check list, the normal safety-check
        // list, or the general place list. All three share one row layout and parse into Locale.
        if (isPeaceCheck) {
            if (this.isAdmin)
                return getConfig("https://place-app.example:8443/zhzlApp/place/safePlace/pajczkForAdmin", R.layout.item_place_list, Locale.class);
            else
                return getConfig("https://place-app.example:8443/zhzlApp/place/safePlace/pajczk", R.layout.item_place_list, Locale.class);//平安检查场所

        } else {
            return getConfig("https://place-app.example:8443/zhzlApp/place/placeCommon/placeCommons", R.layout.item_place_list, Locale.class);//场所列表（代码表）
        }
    }

    private TextView summaryText;

    @Override
    public View getCustomView1() {
        // The summary line above the list. It is kept in a field so transfromList can write the
        // count into it on each load.
        summaryText = new TextView(this);
        summaryText.setPadding(10, 20, 0, 20);
        return summaryText;
    }

    @Override
    public View getCustomView() {
        // Header that holds the safety-type and key-attribute selectors that initView wires up.
        return getLayoutInflater().inflate(R.layout.header_safe_type, null, false);
    }

    /**
     * Fills one row. It switches labels and fields by mode: the general mode shows last visit
     * date, place type and key attribute; the safety-check mode shows station and grid visit
     * dates, safety type and the is-key-place flag. The name, address, photo, patrol button and
     * cooperative badge are shared by both modes.
     */
    protected void bindPlaceView(ViewHolder holder, final Locale.RowsBean rb, int position) {
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_buildDate = (TextView) holder.findView(R.id.tv_buildDate);
        TextView tv_capital = (TextView) holder.findView(R.id.tv_registeredCapital);
        TextView tv_legalName = (TextView) holder.findView(R.id.tv_legalName);
        ImageView iv_icon = (ImageView) holder.findView(R.id.iv_icon);
        TextView tv_xie = (TextView) holder.findView(R.id.tv_xie);

        TextView text1 = (TextView) holder.findView(R.id.text1);//场所编码
        TextView text2 = (TextView) holder.findView(R.id.text2);//场所类型
        TextView text3 = (TextView) holder.findView(R.id.text3);//场所详址
        TextView text4 = (TextView) holder.findView(R.id.text4);

        TextView tv_placekeyattr = (TextView) holder.findView(R.id.tv_placekeyattr);//重点属性


        // The code label and its value are filled but then set GONE, so the place code is never
        // visible in the row.
        text1.setText("场所编码：");


        TextView tv_near_time = (TextView) holder.findView(R.id.tv_near_time);
        TextView tv_near_time_introduce = (TextView) holder.findView(R.id.tv_near_time_introduce);
        // isPeaceCheck is fixed for the activity's life, so a recycled row always goes through the
        // same branch. The time_layout shown in the other branch therefore never needs hiding
        // here.
        if (!isPeaceCheck) {
            tv_near_time_introduce.setText("最近检查时间：");
            tv_near_time.setText(rb.getVisitDate());
            text2.setText("场所类型：");//场所类型
            tv_capital.setText(StringUtils.nullToEmpty(rb.getPlaceTypeName()));//场所类型(小类)
            tv_placekeyattr.setText(rb.getPlaceKeyAttribute());//场所重点属性
        } else {
            tv_near_time_introduce.setText("职能站所最近检查时间：");
            tv_near_time.setText(rb.getStationVisitDate());

            text2.setText("平安检查类型：");//平安检查类型
            text4.setText("平安检查等级：");//平安检查等级

            tv_capital.setText(StringUtils.nullToEmpty(rb.getSafeType()));//平安检查类型(safeType)
            // This extra block holds the grid visit date, which only the safety-check mode shows.
            holder.findView(R.id.time_layout).setVisibility(View.VISIBLE);
            TextView tv_gridVisitDate = (TextView) holder.findView(R.id.tv_gridVisitDate);
            tv_gridVisitDate.setText(rb.getGridVisitDate());

            tv_placekeyattr.setText(rb.getIsKeyPlace());//是否重点场所
        }
        text3.setText("场所详址：");//场所详址
        // Prefers the old place name, and treats an empty value or the literal text "null" from
        // the server as absent. For example, oldPlaceName "null" with placeName "A" displays "A".
        if (TextUtils.isEmpty(rb.getOldPlaceName()) || TextUtils.equals("null", rb.getOldPlaceName())) {
            tv_name.setText(StringUtils.nullToEmpty(rb.getPlaceName()));//场所名称
        } else {
            tv_name.setText(StringUtils.nullToEmpty(rb.getOldPlaceName()));//场所名称
        }
        tv_legalName.setText(StringUtils.nullToEmpty(rb.getPlaceCode() + ""));//法人（负责人）//场所编码
        tv_buildDate.setText(StringUtils.nullToEmpty(rb.getPlaceAddr()));

        // The photo URL is the configured image base plus the row's relative path; the firm logo
        // shows while it loads or if it fails.
        ImageLoader.with(this).load(ServerConfig2.IMAGE_BASE_URL + rb.getPhoneImagePath())
                .placeholder(R.mipmap.firm_logo)
                .into(iv_icon);//场所照片路径

        text1.setVisibility(View.GONE);
        tv_legalName.setVisibility(View.GONE);


        TextView screen = (TextView) holder.findView(R.id.tv_screen_soultion);
        // The bean is captured by the listener below as well as stored as the tag, so the click
        // route gets this row's own data even after the view is recycled.
        screen.setTag(rb);
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the patrol list for this place and passes the bean plus the mode and admin
                // flags, so the next screen can use the same mode.
                ARouter.getInstance().build("/app/tour_patorlplacelist")
                        .withSerializable("bean", rb)
                        .withBoolean("isPeaceCheck", isPeaceCheck)
                        .withBoolean("admin", isAdmin)
                        .navigation();

            }
        });
        // The cooperative badge shows for rows flagged "1", except in the cooperative list itself,
        // where every row would carry it. INVISIBLE rather than GONE keeps the row layout from
        // shifting.
        if (TextUtils.equals(rb.getIsCooperative(), "1") && !TextUtils.equals("协同场所", title)) {
            tv_xie.setVisibility(View.VISIBLE);
        } else {
            tv_xie.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected List transfromList(Response response) {
        // The base class has already parsed the body into the Locale class given in
        // refreshViewConfig.
        Locale data = (Locale) response.getData();//title为场所类型标题
        if (data != null) {
            total = data.getTotal();
            // Builds the summary from the title and total; title 餐饮 with total 12 gives
            // 本网格共有餐饮12个.
            summaryText.setText("本网格共有" + title + total + "个");
            return data.getRows();
        }
        // Returning null when there is no data leaves the list content up to the base class's
        // handling of a null page.
        return null;
    }

    @Override
    public boolean setFirstLoadDataEnable() {
        // Opts out of the base class's first-load flag. Loading is driven by onResume, which calls
        // fresh() on every resume, including the first.
        return false;
    }

    private String type = "";//场所类型(大类)
    private String departmentId = "";//登录人当前所在机构
    private String placeArea = "";//区域
    private TextView numHint;//总数
    private List<String> placeTypes;//场所小类类型
    private List<String> placeTypeMaxIds;//场所大类类型id
    private List<String> placeTypeMaxNames;//场所大类类型名称
    private List<String> selectedKeyAttributes;//场所重点属性
    private Button rightButton;
    private Button filterButton;//筛选按钮
    private String tagType = "";
    private String maxArea = "";
    private String minArea = "";
    private EditText searchView;
    private SwipeMenuListView swipeListView;
    /**
     * Visit date range and site from the filter screen; each is null when the filter result did
     * not carry it.
     */
    public String visitStartDate = "";
    public String visitEndDate = "";
    public String visitSite = "";
    /**
     * Chooses the endpoint, the row layout fields, the header pickers and the swipe-delete
     * permission rule. It is read once from the intent in initView.
     */
    private boolean isPeaceCheck = false;

    /**
     * Passed to the endpoint choice and forwarded to the patrol and detail screens.
     */
    private boolean isAdmin = false;


    /**
     * Null until loadPlaceKeyAttributes gets a reply; the selector's click handler checks for this
     * and shows a toast instead of opening.
     */
    private List<PlaceSummary.PlaceKeyAttributeBean> keyAttributeOptions; // 重点属性选项列表

    @Override
    protected void initHead() {
        // Reads the title field, which initView fills from the intent.
        getCenterTextView().setText(title);//title为场所类型标题
        getCenterTextView().setTextColor(Color.WHITE);

        // The summary screen gets an operations menu instead of a plain add button. The button is
        // hidden when the user holds neither add_place nor place_operate, since the menu would
        // have no entries.
        if (TextUtils.equals(title, "场所总况")) {
            rightButton = getRightButton1();
            rightButton.setText("操作");
            rightButton.setTextColor(Color.WHITE);
            rightButton.setBackgroundColor(Color.TRANSPARENT);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperateMenu();
                }
            });

            boolean authority = !ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("add_place") && !ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_operate");
            if (authority) {
                rightButton.setVisibility(View.GONE);
            }

        } else {//新增
            // Elsewhere the add button exists only with the add_place token; without it no right
            // button is set up at all.
            if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("add_place")) {
                rightButton = getRightButton1();
                rightButton.setText("新增");
                rightButton.setTextColor(Color.WHITE);
                rightButton.setBackgroundColor(Color.TRANSPARENT);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Postcard postcard = ARouter.getInstance().build("/place/add");
                        // In general mode the new place is pre-set to this list's category id and
                        // name; the safety-check mode leaves the category for the add screen.
                        if (!isPeaceCheck) {//新增板块
                            postcard.withString("placeTypeMax", type);
                            postcard.withString("placeTypeMaxName", title);
                        }
                        postcard.withBoolean("SAB", getIntent().getBooleanExtra("SAB", false));
                        // Request code 222 makes onActivityResult reload the list after a
                        // successful add.
                        postcard.navigation(RestaurantActivity.this, 222);
                    }
                });
            }
        }
    }

    @Override
    protected void initView() {
        // Reads the mode and title extras before anything else, because the listeners and the
        // picker setup below depend on isPeaceCheck, type and title.
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        isPeaceCheck = getIntent().getBooleanExtra("isPeaceCheck", false);
        this.isAdmin = getIntent().getBooleanExtra("admin", false);
        numHint = (TextView) findViewById(R.id.numHint);
        numHint.setVisibility(View.GONE);
        filterButton = (Button) findViewById(R.id.filterBtn);
        searchView = (EditText) findViewById(R.id.searchView);

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats search, send, unspecified actions or a hardware Enter key as a submit. It
                // hides the keyboard, then reloads with the typed keyword. Returning true consumes
                // the event.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    keyword = searchView.getText().toString();
                    fresh();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // One filter screen serves every category. The result comes back under request code 111
        // and replaces the stored filter fields.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //场所所有筛选条件共用一个界面
                ARouter.getInstance().build("/place/local/search")//场所筛选（界面）
                        .withString("type", type)
                        .withString("title", title)
                        .withBoolean("isPeaceCheck", isPeaceCheck)
                        .withBoolean("SAB", getIntent().getBooleanExtra("SAB", false))
                        .navigation(RestaurantActivity.this, 111);
            }
        });
        // Only the safety-check mode shows the safety type selector. Its options load in the
        // background, so a tap before the reply arrives only shows a toast.
        if (isPeaceCheck) {
            loadSafeCheckTypes();
            TextView tv_safeType_show = (TextView) findViewById(R.id.tv_safeType_show);
            tv_safeType_show.setText("全部");
            tv_safeType_show.setVisibility(View.VISIBLE);
            tv_safeType_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (safeCheckTypeOptions == null || safeCheckTypeOptions.size() == 0) {
                        ToastUtil2.show(RestaurantActivity.this, "正在获取平安检查类型");
                        return;
                    }

                    showSafeTypePopup((TextView) v, safeCheckTypeOptions);
                }
            });
        }

        // The key attribute selector is shown in both modes. Its label starts as 无 until a value
        // is picked.
        loadPlaceKeyAttributes();
        TextView tv_placeKeyAttribute_show = (TextView) findViewById(R.id.tv_placeKeyAttribute_show);
        tv_placeKeyAttribute_show.setText("无");
        tv_placeKeyAttribute_show.setVisibility(View.VISIBLE);
        tv_placeKeyAttribute_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyAttributeOptions == null || keyAttributeOptions.size() == 0) {
                    ToastUtil2.show(RestaurantActivity.this, "正在获取场所重点属性");
                    return;
                }
                showKeyAttributePopup((TextView) v, keyAttributeOptions);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail or patrol screens also refreshes
        // the list.
        fresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A filter result replaces every filter field at once; values it lacks become null. The
        // keyword is cleared here, but fresh() reads the search box again right away.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            //gId
            departmentId = data.getStringExtra("gId");
            placeTypes = (List<String>) data.getSerializableExtra("placeType");
            placeTypeMaxIds = (List<String>) data.getSerializableExtra("placeTypeMax");
            placeTypeMaxNames = (List<String>) data.getSerializableExtra("placeTypeMaxName");
            selectedKeyAttributes = (List<String>) data.getSerializableExtra("placeKeyAttribute");
            tagType = data.getStringExtra("tagtype");

            maxArea = data.getStringExtra("max");
            minArea = data.getStringExtra("min");

            visitStartDate = data.getStringExtra("visitStartDate");
            visitEndDate = data.getStringExtra("visitEndDate");
            visitSite = data.getStringExtra("visitSit");
            keyword = "";
            selectedSafeTypes = (List<String>) data.getSerializableExtra("safeType");
            fresh();
        } else if (requestCode == 222 && resultCode == RESULT_OK) {
            fresh();
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            deletePlace(data.getStringExtra("id"), data.getStringExtra("reason"), (List<String>) data.getSerializableExtra("photos"));
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Swipe-to-delete needs add_place. In safety-check mode it also needs place_delete, while
        // the general mode needs add_place alone.
        if (getListView() != null) {
            if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("add_place")) {//场所运营-新增
                if (isPeaceCheck) {
                    if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_delete")) {//场所删除
                        initSwipeMenu();
                    }
                } else
                    initSwipeMenu();
            }

            // Set after any swipe-menu swap, so getListView() here returns whichever list is now
            // in use. Each row opens the detail screen with its id, categories, bean and flags.
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Locale.RowsBean rowsBean = (Locale.RowsBean) parent.getAdapter().getItem(position);
                    ARouter.getInstance().build("/place/detail").withString("id", rowsBean.getId()).withString("type", rowsBean.getPlaceTypeMax())
                            .withString("placeType", rowsBean.getPlaceType()).withSerializable("bean", rowsBean).withBoolean("isPeaceCheck", isPeaceCheck).withBoolean("admin", isAdmin).withBoolean("SAB", getIntent().getBooleanExtra("SAB", false)).navigation();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a popup that is still showing keeps it from outliving the activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds the operations menu from the user's tokens: 新增 needs add_place and 认领 needs
     * place_operate. Any menu already showing is dismissed before a new one is built.
     */
    private void showOperateMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        ListView listView = new ListView(this);
        listView.setBackgroundColor(getResources().getColor(R.color.layout));
        final List<String> operations = new ArrayList<>();
        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("add_place")) {
            operations.add("新增");
        }
        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_operate")) {
            operations.add("认领");
        }
        // With no permitted entries the right button is hidden, though the empty list below is
        // still built.
        if (operations.isEmpty()) {
            rightButton.setVisibility(View.GONE);
        }

        ItemAdapter<String> adapter = new ItemAdapter<String>(this, operations, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {
                TextView tv = (TextView) holder.findView(android.R.id.text1);
                tv.setText(o);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is made by the entry's text, not its position, because which entries
                // exist varies with the tokens.
                if (TextUtils.equals("新增", operations.get(position))) {
                    ARouter.getInstance().build("/place/add").navigation(RestaurantActivity.this, 222);
                } else if (TextUtils.equals("认领", operations.get(position))) {
                    ARouter.getInstance().build("/place/summary/list").navigation();
                }
                popupWindow.dismiss();
            }
        });
        // The width is one fifth of the screen; on a 1080 px screen the menu is 216 px wide. The
        // focusable flag lets a tap outside close it.
        popupWindow = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setClippingEnabled(true);
        popupWindow.showAsDropDown(rightButton);
    }

    /**
     * Sends a delete request for a place together with a reason and proof photos. The upload
     * protocol sends the files and then calls the converter to build the JSON body. The response
     * reports success as "success" equal to "1".
     */
    public void deletePlace(final String id, final String reason, List<String> photos) {
        // The progress dialog is closed in both the success and error callbacks, so every request
        // path ends with it gone.
        showMyDialog();
        ARouter.getInstance().navigation(UploadProtocol.class).uploadFiles("https://place-app.example:8443/zhzlApp/place/placeCommon/delete", photos, new StringListConverter() {
            @Override
            public String convert(List<String> data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", id);
                    object.put("auditDelReason", reason);
                    // The list the converter receives is attached as files only when non-empty;
                    // otherwise the body carries just the id and the reason.
                    if (data != null && data.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < data.size(); i++) {
                            array.put(data.get(i));
                        }
                        object.put("files", array);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object.toString();
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleDeleteResult(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                closeMyDialog();
            }

            public void handleDeleteResult(String jsonString, int id) {
                closeMyDialog();
                // An empty reply only closes the dialog; a reply that is not JSON is logged and
                // shows no message.
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        String successFlag = json.optString("success");
                        String errorMessage = json.optString("errMsg");
                        // On success the list reloads so the deleted place disappears; otherwise
                        // the server's errMsg is shown.
                        if (TextUtils.equals(successFlag, "1")) {
                            ToastUtil2.show(RestaurantActivity.this, "删除成功");
                            fresh();
                        } else {
                            ToastUtil2.show(RestaurantActivity.this, errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    // 用可左滑删除的列表替换原列表
    private void initSwipeMenu() {
        // Swaps the base list view for a swipe-menu list inside the refresh layout. The refresh
        // layout must target the new view and the base class must receive it through setListView,
        // so loading and pull-to-refresh work on the swipe list.
        if (getListView() != null)
            getRefreshLayout().removeViewInLayout(getListView());

        swipeListView = new SwipeMenuListView(context);

        getRefreshLayout().addView(swipeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        getRefreshLayout().setTargetView(swipeListView);


        setListView(swipeListView);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single delete item with a red background, 100 dp wide.
                SwipeMenuItem item = new SwipeMenuItem(context);
                item.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3F, 0x25)));
                item.setWidth(ScreenUtils.dp2px(context, 100));
                item.setTitleSize(ScreenUtils.dp2px(context, 15));
                item.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(item);
            }
        };
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Checks the position against the current data so a stale swipe after a reload
                // cannot index past the end.
                if (getAdapter() != null && getmList().size() > position) {
                    Locale.RowsBean bean = (Locale.RowsBean) getAdapter().getItem(position);
                    // Places with audit status "0" are under review and cannot be deleted. The
                    // others open the reason form, whose result comes back as 333.
                    if (TextUtils.equals(bean.getAuditStatus(), "0")) {
                        ToastUtil2.show(RestaurantActivity.this, "正在审核中，无法进行删除操作");
                    } else {
                        Intent intent = new Intent(RestaurantActivity.this, DeletePopActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivityForResult(intent, 333);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Toggles the safety type picker. If a popup is already showing, the tap only closes it.
     * Otherwise a centred dialog-sized list opens and dims the window until it is dismissed.
     */
    private void showSafeTypePopup(final TextView view, final List<SafeCheckType> list) {//平安检查类型
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            final View v = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // The width is three quarters of the screen width and the height equals the screen
            // width; at 1080 px that gives 810 by 1080.
            popupWindow = new PopupWindow(v, width - (width / 4), width);

            View close = v.findViewById(R.id.event_close);
            // Dims the activity; the dismiss listener below brings alpha back to 1 however the
            // popup closes.
            WindowUtils.setWindowAlpha(getWindow(), 0.5F);
            TextView title = (TextView) v.findViewById(R.id.title);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            title.setText("平安检查类型");
            ListView listView = (ListView) v.findViewById(R.id.grid_listView);
            listView.setAdapter(new ItemAdapter<SafeCheckType>(this, list, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, SafeCheckType data, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(data.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                    SafeCheckType p = list.get(position);
                    view.setText(p.getText());
                    // The selection replaces the list with just one value. Picking 全部 sends [""],
                    // because its value is an empty string and the list is still non-empty.
                    selectedSafeTypes = new ArrayList<>();
                    selectedSafeTypes.add(p.getValue());

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    fresh();
                }
            });
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable so a tap outside the
            // popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1.0f);
                }
            });
            // Centred on the root view, independent of which label was tapped.
            popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
        }
    }

    //重点属性筛选的pop
    private void showKeyAttributePopup(final TextView view, final List<PlaceSummary.PlaceKeyAttributeBean> list) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            final View v = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(v, width - (width / 4), width);
            View close = v.findViewById(R.id.event_close);
            WindowUtils.setWindowAlpha(getWindow(), 0.5F);
            TextView title = (TextView) v.findViewById(R.id.title);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            title.setText("场所重点属性");

            ListView listView = (ListView) v.findViewById(R.id.grid_listView);
            listView.setAdapter(new ItemAdapter<PlaceSummary.PlaceKeyAttributeBean>(this, list, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, PlaceSummary.PlaceKeyAttributeBean data, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(data.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                    PlaceSummary.PlaceKeyAttributeBean p = list.get(position);
                    view.setText(p.getText());
                    // A pick always leaves exactly one attribute; there is no way back to 'no
                    // attribute' other than another filter result.
                    selectedKeyAttributes = new ArrayList<>();
                    selectedKeyAttributes.add(p.getValue());
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    fresh();
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1.0f);
                }
            });
            popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Options for the safety type picker; null until loadSafeCheckTypes gets a reply.
     */
    private List<SafeCheckType> safeCheckTypeOptions;//平安检查类型
    /**
     * Values sent as safeType; null until the picker or the filter screen sets it.
     */
    private List<String> selectedSafeTypes;

    //请求平安检查类型
    public void loadSafeCheckTypes() {
        // The SAB flag picks which domain list the server returns.
        String typeNames = getIntent().getBooleanExtra("SAB", false) ? "safeCheckTypeSAB" : "safeCheckType";
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://place-app.example:8443/zhzlApp/system/queryDomains?domainNames=" + typeNames)
                .content("")
                .build()
                .execute(new ResponseCallBack<SafeCheckTypeDomain>(SafeCheckTypeDomain.class) {
                    @Override
                    public void onResponse(Response<SafeCheckTypeDomain> response, int id) {
                        handleSafeCheckTypes(response, id);
                    }

                    public void handleSafeCheckTypes(Response<SafeCheckTypeDomain> response, int id) {
                        if (response != null) {
                            SafeCheckTypeDomain domain = response.getData();
                            if (domain != null) {
                                List<SafeCheckType> data = new ArrayList<>();
                                // The parsed domain may fill either field. The plain list is used
                                // when present and non-empty; otherwise the SAB list is used, or
                                // nothing when it is null.
                                if (domain.safeCheckType == null || domain.getSafeCheckType().size() == 0) {
                                    for (SafeCheckType v : domain.getSafeCheckTypeSAB() == null ? new ArrayList<SafeCheckType>() : domain.getSafeCheckTypeSAB()) {
                                        SafeCheckType safeCheckType = new SafeCheckType();
                                        safeCheckType.setValue(v.getValue());
                                        safeCheckType.setText(v.getText());
                                        data.add(safeCheckType);
                                    }
                                } else {
                                    for (SafeCheckType v : domain.getSafeCheckType()) {
                                        SafeCheckType safeCheckType = new SafeCheckType();
                                        safeCheckType.setValue(v.getValue());
                                        safeCheckType.setText(v.getText());
                                        data.add(safeCheckType);
                                    }
                                }
                                // Always puts 全部 with an empty value at the front; server items
                                // [A, B] become [全部, A, B].
                                SafeCheckType safeCheckType = new SafeCheckType();
                                safeCheckType.setText("全部");
                                safeCheckType.setValue("");
                                data.add(0, safeCheckType);

                                // Published only after the list is complete, so the click handler
                                // never sees a partly built list.
                                safeCheckTypeOptions = data;
                            }
                        }
                    }
                });

    }

    /**
     * Fetches the key attribute options. Unlike the safety types they are stored as returned, with
     * no added 全部 entry, and a missing reply leaves the field null.
     */
    public void loadPlaceKeyAttributes() {
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://place-app.example:8443/zhzlApp/system/queryDomains?domainNames=placeKeyAttribute")
                .content("")
                .build()
                .execute(new ResponseCallBack<PlaceSummary>(PlaceSummary.class) {
                    @Override
                    public void onResponse(Response<PlaceSummary> response, int id) {
                        handlePlaceKeyAttributes(response, id);
                    }

                    public void handlePlaceKeyAttributes(Response<PlaceSummary> response, int id) {
                        if (response != null) {
                            PlaceSummary keyAttributes = response.getData();
                            if (keyAttributes != null) {
                                keyAttributeOptions = keyAttributes.getPlaceKeyAttribute();
                            }
                        }
                    }
                });
    }

    @Override
    public void fresh() {
        // Every reload takes the keyword from the search box, so whatever is typed there is what
        // gets sent, whichever path triggered the reload.
        keyword = searchView.getText().toString();
        super.fresh();
    }
}
