/*
 * Shows a paged, filterable list of social organizations loaded from the server, and swaps the
 * base list view for a swipe-menu list so that each row can be deleted after a confirmation.
 * Search text and the results of a filter screen are kept in fields, initRequestParams copies them
 * into every list request, and fresh() reloads the list after each change. Each row also has an
 * outflow action. Its dialog collects a date and, optionally, a destination grid picked in a popup
 * of up to three linked lists, built from a grid tree that is loaded when first needed. The
 * dialog, the grid popup and the date picker share the alertDialog field: the dialog is hidden
 * while a picker is open and shown again when the picker finishes.
 */
package com.elrerel.grid.fragment;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.json.JsonUtil;
import com.calrorio.util.ScreenUtils;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddSocialActivity;
import com.elrerel.grid.activity.OrganizationFliterActivity;
import com.elrerel.grid.activity.OrganizationNoPublicDetailActivity;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.grid.bean.response.Organization;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.view.BaseListActivity;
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

/**
 * The type arguments name the response class the list endpoint is parsed into and the row class
 * that bindItemData and the click handlers receive.
 */
public class SocialOrganizationActivity extends BaseListActivity<Organization, Organization.RowsBean> {
    @Override
    protected void initRequestParams(Map params) {
        // Filter fields start as empty strings and are sent unchanged, so a request made before
        // any search or filter carries empty values for these keys.
        params.put("name", keyword);
        params.put("orgType",orgType);
        params.put("regDates",regDateStart);
        params.put("regDatee",regDateEnd);
        // The status and yes/no flags come from int extras turned into strings in
        // onActivityResult, where "-1" marks an absent choice and the key is left out. Their
        // starting value is "", not "-1", so before the first filter result they are sent as empty
        // strings.
        if(!regState.equals("-1")) {
            params.put("regState", regState);
        }
        params.put("dept",dept);
        params.put("orgGrade",orgGrade);
        if(!isCpc.equals("-1")) {
            params.put("isCpc", isCpc);
        }
        if(!isUnion.equals("-1")) {
            params.put("isUnion", isUnion);
        }
        if(!isYlo.equals("-1")) {
            params.put("isYlo", isYlo);
        }
        if(!isWf.equals("-1")) {
            params.put("isWf", isWf);
        }
        if(!isOutside.equals("-1")) {
            params.put("isOutside", isOutside);
        }
        // The request key is the lowercase "isdenger", the same spelling as the extra read in
        // onActivityResult.
        if(!isDenger.equals("-1")) {
            params.put("isdenger", isDenger);
        }
        params.put("gId",gridId);
        // limit and offset take the base class's row count and page value, turned into strings.
        params.put("limit",getmRow()+"");
        params.put("offset",getmPage()+"");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Pairs the list endpoint with the row layout and the response class used to parse each
        // page.
        return getConfig("https://grid-app.example:8443/zhzlApp/organization/list",R.layout.item_origanization_no_public_list, Organization.class);
    }

    @Override
    protected void bindItemData(ViewHolder holder, final Organization.RowsBean row, final int position) {
        // The row layout's views carry other data here: tv_buildDate shows the grid,
        // tv_registeredCapital the organization type and tv_legalName the credit code, and text1
        // to text3 are given matching captions.
        TextView tv_organization_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_organization_regTiem = (TextView) holder.findView(R.id.tv_buildDate);
        TextView tv_organization_works = (TextView) holder.findView(R.id.tv_registeredCapital);
        TextView tv_organization_legalName = (TextView) holder.findView(R.id.tv_legalName);
        TextView text1=(TextView) holder.findView(R.id.text1);
        TextView text2=(TextView) holder.findView(R.id.text2);
        TextView text3=(TextView) holder.findView(R.id.text3);
        text1.setText("统一信用代码：");
        text2.setText("社会组织类型：");
        text3.setText("所属网格：");
        ImageView iv_src = (ImageView) holder.findView(R.id.iv_icon);
        tv_organization_name.setText(row.getName());
        tv_organization_regTiem.setText(row.getGridding());//所属网格
        tv_organization_works.setText(row.getOrgType());
        tv_organization_legalName.setText(row.getUscc());
        // The logo path from the row is appended to the server base URL, with firm_logo given as
        // the placeholder image.
        ImageLoader.with(this).load(ServerConfig2.BASE_URL + row.getLogo()).placeholder(R.mipmap.firm_logo).into(iv_src);
        final TextView cancelFocus = (TextView) holder.findView(R.id.cancelFocus);
        // cancelFocus is reused as the outflow button. It is made visible, stretched to full width
        // and right-aligned.
        cancelFocus.setVisibility(View.VISIBLE);
        cancelFocus.setText("流出");
        cancelFocus.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelFocus.setGravity(Gravity.RIGHT);
        // Because row is final, the listener keeps the row bound in this call. A recycled holder
        // gets a new listener each time it is bound.
        cancelFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOutFlowDialog(row);
            }
        });
    }

    @Override
    protected List transfromList(Response<Organization> response) {
        // Returns the rows of the parsed page. A response without data yields null, not an empty
        // list.
        Organization data = response.getData();
        if (data != null) {
            return data.getRows();
        }
        return null;
    }

    /**
     * The popup, its three lists and their adapters are replaced each time the grid picker opens.
     * Every level's click handler touches the other levels' recyclers and adapters, so
     * setupGridLevels must have set all three first.
     */
    private PopupWindow popupWindow;
    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;
    private RecyclerView thirdRecycler;
    private ReportTypeAdapter firstAdapter;
    private ReportTypeAdapter secondAdapter;
    private ReportTypeAdapter thirdAdapter;

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base setup runs first, then initSwipeList replaces the list view that the base class
        // created.
        super.onFragmentViewCreated(view, savedInstanceState);
        initSwipeList();
        // This listener is attached after initSwipeList, so getListView() here returns the new
        // swipe list.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the adapter by the clicked position. Its id and the flag
                // "social" are passed to the detail screen.
                Organization.RowsBean rowsBean = (Organization.RowsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, OrganizationNoPublicDetailActivity.class);
                intent.putExtra("id", rowsBean.getId());
                intent.putExtra("flag", "social");
                startActivity(intent);

            }
        });
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("社会组织");
        getCenterTextView().setTextColor(Color.WHITE);
        // The add button is set up only when cached user info exists and its action codes include
        // "add_organization". Otherwise the right button is left as it is.
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (actionCodes != null && actionCodes.contains("add_organization")) {
                Button btn_right = getRightButton1();
                btn_right.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                btn_right.setText("新增");
                btn_right.setTextColor(Color.WHITE);
                btn_right.setBackgroundColor(Color.TRANSPARENT);
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SocialOrganizationActivity.this, AddSocialActivity.class);
                        // Uses request code 2000. onActivityResult below acts only on code 111.
                        SocialOrganizationActivity.this.startActivityForResult(intent,2000);
                    }
                });
            }
        }

    }

    private String keyword = "";
    private String orgType = "";
    private String regDateStart = "";
    private String regDateEnd = "";
    private String regState = "";
    private String dept = "";
    private String orgGrade = "";
    private String isCpc = "";
    private String isUnion = "";
    private String isYlo = "";
    private String isWf = "";
    private String isOutside = "";
    private String isDenger = "";
    private String gridId = "";
    private EditText searchEdit;
    private TextView numHintView;
    private Button filterButton;

    @Override
    protected void initView() {
        // The count hint in the shared layout is hidden on this screen.
        numHintView = (TextView) findViewById(R.id.numHint);
        numHintView.setVisibility(View.GONE);
        filterButton = (Button) findViewById(R.id.filterBtn);
        searchEdit = (EditText) findViewById(R.id.searchView);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setHint(R.string.search_social_organization);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats an unspecified, search or send action, or an Enter key event, as a
                // submit. event is null for plain IME actions, hence the null check before reading
                // its key code.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //强制隐藏键盘
                    // keyword changes only on submit, so typing alone does not reload the list.
                    keyword = searchEdit.getText().toString();
                    SocialOrganizationActivity.this.fresh();
                    return true;
                }
                return false;
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SocialOrganizationActivity.this,OrganizationFliterActivity.class);
                intent.putExtra("flag","social");
                // Code 111 is the one matched in onActivityResult, where the chosen filters are
                // applied.
                startActivityForResult(intent,111);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a filter result with RESULT_OK is applied. A cancelled filter screen keeps the
        // current filters.
        if (requestCode == 111 && resultCode == RESULT_OK) {

            // Every filter field is overwritten from this result, so the new filters replace the
            // earlier ones rather than merging with them.
            gridId = data.getStringExtra("gId");
            orgType = data.getStringExtra("org");
            orgGrade = data.getStringExtra("grade");
            // Int extras become strings. A missing extra becomes "-1", which initRequestParams
            // skips. A missing string extra gives null, which is put into the params as null.
            regState = data.getIntExtra("djType", -1) + "";
            isCpc = data.getIntExtra("isCpc", -1) + "";
            isUnion = data.getIntExtra("isUnion", -1) + "";
            isYlo = data.getIntExtra("isYlo", -1) + "";
            isWf = data.getIntExtra("isWf", -1) + "";
            isOutside = data.getIntExtra("isOutside", -1) + "";
            isDenger = data.getIntExtra("isdenger", -1) + "";
            dept = data.getStringExtra("dept");

            // Reloads the list so the request is rebuilt from the updated fields.
            fresh();
        }
    }

    private SwipeMenuListView menuListView;
    /**
     * The order matters: the old list is removed from the refresh layout, the swipe list is added
     * at full size, set as the layout's target, and registered with setListView so that
     * getListView() returns it from then on.
     */
    private void initSwipeList() {
        if (getListView() != null) {
            getRefreshLayout().removeViewInLayout(getListView());
        }
        menuListView = new SwipeMenuListView(context);

        getRefreshLayout().addView(menuListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getRefreshLayout().setTargetView(menuListView);
        setListView(menuListView);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Every row's swipe menu has one delete item: a red background, a delete icon and
                // a width of 75dp converted to pixels.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(ScreenUtils.dpToPx(context, 75));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        menuListView.setMenuCreator(creator);

        // 设置监听器
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // The confirmation dialog is stored in the shared alertDialog field, replacing
                // whatever dialog it held before.
                alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("提示");
                alertDialog.setMessage("是否确认删除");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The row is looked up only when the user confirms, using the
                                // position captured when the menu item was tapped.
                                Organization.RowsBean rowsBean = (Organization.RowsBean) getListView().getAdapter().getItem(position);
                                deleteOrganization(rowsBean);
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
                return false;
            }
        });
    }

    /**
     * Posts the row's id and credit code as a JSON body. The loading dialog opened here is closed
     * in both the error and the response callback.
     */
    public void deleteOrganization(final Organization.RowsBean row) {
        showMyDialog();
        JSONObject data = new JSONObject();
        try {
            data.put("oId", row.getId());
            data.put("uscc", row.getUscc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(data.toString())
                .url("https://grid-app.example:8443/zhzlApp/organization/orgDelete")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        closeMyDialog();
                        // An empty response shows nothing. A body that fails to parse is only
                        // printed, with no toast.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String resopnseStr = obj.optString("success");
                                // optString turns a numeric success of 1 into "1", so both
                                // {"success":1} and {"success":"1"} count as a deletion.
                                if (TextUtils.equals(resopnseStr, "1")) {
                                    ToastUtil2.show(context, "删除成功");
                                    onDeleteFinished(row);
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
     * Runs after a successful delete and reloads the whole list, not just the removed row.
     */
    public void onDeleteFinished(Organization.RowsBean row) {
        fresh();
    }



    //-----------------------流出对话框------------------//
    private boolean gridSelected=false;
    /**
     * Picker state lives in fields shared by every outflow dialog. gridSelected follows the radio
     * choice, the selected ids and names track the current pick, and isLeafSelected decides
     * whether the popup's confirm button accepts it. gridTree stays empty until loadGridTree
     * succeeds.
     */
    private List<GridTree> gridTree=new ArrayList<>();
    private List<EventTypeItem> level1Items=new ArrayList<>();
    private List<EventTypeItem> level2Items=new ArrayList<>();
    private List<EventTypeItem> level3Items=new ArrayList<>();
    /**
     * The level-1 and level-2 ids decide which children fill the lower lists. selectedGridId is
     * what the outflow request sends as gId.
     */
    private String selectedLevel1Id="";
    private String selectedLevel2Id="";
    private String selectedGridId="";
    private String selectedGridName="";
    private boolean isLeafSelected=false;
    /**
     * Inflates a new form each call. The dialog is not cancelable, so the back key and outside
     * taps do not close it, and it closes through its own buttons or when a picker hides it.
     */
    public void showOutFlowDialog(final Organization.RowsBean row){
        final View curView = getLayoutInflater().inflate(R.layout.z_text_input_organization, null, false);
        alertDialog = new AlertDialog.Builder(context).setView(curView).setCancelable(false).create();

        TextView area=(TextView) curView.findViewById(R.id.textView1);
        // A null or empty value shows as nothing after its label.
        area.setText(String.format("%s%s","统一社会信用代码:", TextUtils.isEmpty(row.getUscc())?"":row.getUscc()));
        TextView name=(TextView) curView.findViewById(R.id.textView2);
        name.setText(String.format("%s%s","组织名称:",TextUtils.isEmpty(row.getName())?"":row.getName()));
        final TextView time=(TextView) curView.findViewById(R.id.textView4);
        final RadioGroup group=(RadioGroup) curView.findViewById(R.id.group);
        RadioButton radioButton=(RadioButton) curView.findViewById(R.id.know);
        final RadioButton radioButton1=(RadioButton) curView.findViewById(R.id.unKonw);
        final LinearLayout linearLayout=(LinearLayout) curView.findViewById(R.id.linear);
        final TextView gridName=(TextView) curView.findViewById(R.id.textView34);
        java.util.Calendar c= Calendar.getInstance();//获取日期对象
        // Defaults the date to today. Calendar months start at 0, hence the +1, and nothing is
        // zero-padded: March 5 gives "YYYY-3-5" here, while the picker's yyyy-MM-dd gives
        // "YYYY-03-05".
        time.setText(String.valueOf(c.get(java.util.Calendar.YEAR))+"-"+String.valueOf(c.get(Calendar.MONTH) + 1)+"-"+String.valueOf(c.get(Calendar.DAY_OF_MONTH)));//设置当前日期
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The "know" button shows the grid row and sets gridSelected. Any other check
                // hides it and clears the grid name, including clearCheck, which reports id -1.
                if (checkedId==radioButton.getId()){
                    linearLayout.setVisibility(View.VISIBLE);
                    gridSelected=true;
                }
                else {
                    linearLayout.setVisibility(View.GONE);
                    gridName.setText("");
                    gridSelected=false;
                }
            }
        });
        gridName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tree is requested on the first tap. The request finishes later, and its
                // response calls setupGridLevels, which fills the recyclers created further down
                // in this handler.
                if (gridTree.size()==0){
                    loadGridTree();
                }
                // The form dialog is hidden while the popup is up. The popup's dismiss listener
                // shows it again.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // The tap toggles the popup: if one is showing it is closed, otherwise a new one
                // is built.
                if(popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    //代表正常未显示弹窗
                    final View lView = LayoutInflater.from(context).inflate(R.layout.z_pop_grid,null);
                    int w = getWindowManager().getDefaultDisplay().getWidth();
                    int h = getWindowManager().getDefaultDisplay().getHeight();
                    // The popup is full width and one third of the display height.
                    popupWindow = new PopupWindow(lView, ViewGroup.LayoutParams.MATCH_PARENT, h/3);
                    // Dims the activity window to half alpha. The dismiss listener restores it to
                    // 1.
                    WindowUtils.setWindowAlpha(getWindow(), 0.5f);

                    firstRecycler = (RecyclerView) lView.findViewById(R.id.report_list1);
                    secondRecycler = (RecyclerView) lView.findViewById(R.id.report_list2);
                    thirdRecycler = (RecyclerView) lView.findViewById(R.id.report_list3);
                    firstRecycler.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                    secondRecycler.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                    thirdRecycler.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
                    LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(context);
                    firstRecycler.setLayoutManager(linearLayoutManager1);
                    secondRecycler.setLayoutManager(linearLayoutManager2);
                    thirdRecycler.setLayoutManager(linearLayoutManager3);
                    // A tree already cached from an earlier load fills the lists at once.
                    if (gridTree.size()!=0){
                        setupGridLevels(gridTree);
                    }

                    TextView s = (TextView) lView.findViewById(R.id.sure);
                    s.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepts only a pick flagged as a leaf. Otherwise a toast asks for
                            // the next level.
                            if (isLeafSelected){
                                gridName.setText(selectedGridName);
                                if(popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                                if (alertDialog!=null){
                                    alertDialog.show();
                                }
                            }else {
                                ToastUtil2.showToast(context, "请选择下一层");
                            }
                        }
                    });
                    // The popup takes focus and ignores outside touches. A background drawable is
                    // set along with these flags.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowUtils.setWindowAlpha(getWindow(), 1f);
                            if (alertDialog != null && !alertDialog.isShowing()) {
                                alertDialog.show();
                            }
                        }
                    });
                    // Anchored to the bottom of the activity's root view, centred horizontally.
                    popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            }
        });
        //点击方法
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date view itself is passed, and the picker writes the chosen date back into
                // it.
                showTimePickerView(v);
            }
        });

        curView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the form on cancel. Checking radioButton1 fires the change listener,
                // which hides the grid row.
                alertDialog.dismiss();
                group.clearCheck();
                radioButton1.setChecked(true);
                time.setText("");
                gridName.setText("");
                linearLayout.setVisibility(View.GONE);
            }
        });
        curView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the date first, then the grid name, but only when a destination grid was
                // chosen.
                if (TextUtils.isEmpty(time.getText().toString())) {
                    ToastUtil2.showToast(context, "请选择流出时间");
                }else if (gridSelected&&gridName.getText().toString().equals("")){
                    ToastUtil2.showToast(context, "请选择所属网格");
                }else {
                    showMyDialog();
                    Map parames = new HashMap();
                    parames.put("oId", row.getId());
                    parames.put("outFlowDate", time.getText().toString());
                    // placeFlag "1" is sent with the picked grid id. placeFlag "0" is sent without
                    // gId.
                    if (gridSelected){
                        parames.put("placeFlag", "1");
                        parames.put("gId", selectedGridId);
                    }else {
                        parames.put("placeFlag", "0");
                    }
                    // The parameter map is serialized to a JSON body.
                    OkHttpUtils.postString()
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .url("https://grid-app.example:8443/zhzlApp/organization/outFlow")
                            .content(JsonUtil.getInstance().toJson(parames))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    closeMyDialog();
                                    // On error the loading dialog closes and the message is
                                    // logged. The form stays open with its values.
                                    Logger.error("-------->PeopleFlowFragment:" + e.getMessage(), new Object[0]);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Every response closes and resets the form before the result
                                    // is checked.
                                    closeMyDialog();
                                    alertDialog.dismiss();
                                    group.clearCheck();
                                    radioButton1.setChecked(true);
                                    time.setText("");
                                    gridName.setText("");
                                    linearLayout.setVisibility(View.GONE);
                                    // Success is found by substring: a body containing "success":1
                                    // with no space passes, while a string "1" in quotes does not.
                                    if (!response.contains("\"success\":1")) {
                                        ToastUtil2.showToast(context, "流出失败");
                                    } else {
                                        ToastUtil2.showToast(context, "流出成功");
                                        fresh();
                                    }
                                }
                            });
                }
            }
        });
        alertDialog.show();

    }
    /**
     * Holds whichever dialog was created last, either a delete confirmation or an outflow form.
     * The pickers hide and reshow that one.
     */
    private AlertDialog alertDialog;
    /**
     * Hides the form, opens a date picker, and on selection writes the date into the given view's
     * text and tag and shows the form again.
     */
    public void showTimePickerView(final View view){
        if (alertDialog!=null){
            alertDialog.dismiss();
        }
        final TextView start=(TextView)view;
        // Configures a year-month-day wheel picker with cyclic wheels, black buttons, red centre
        // text and grey outer text. Tapping outside cancels it.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // yyyy-MM-dd zero-pads month and day, unlike the default text set in
                // showOutFlowDialog.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                start.setText(simpleDateFormat.format(date));
                start.setTag(simpleDateFormat.format(date));
                if (alertDialog!=null){
                    alertDialog.show();
                }
            }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
              .setCancelText("取消")
              .setSubmitText("确定").setContentSize(20)
              .setTitleSize(20)
              .setOutSideCancelable(true)
              .isCyclic(true)
              .setSubmitColor(0xFF000000)
              .setCancelColor(0xFF000000)
              .setTextColorCenter(0xFFFF0000)
              .setTextColorOut(0xFF888888)
        .setLabel("年","月","日","时","分","秒")
        .isCenterLabel(false)
        .build();

        Calendar calendar=Calendar.getInstance();//获取今天
        // The picker always opens on today, whatever date the view already shows.
        pvTime.setDate(calendar);
        pvTime.show();
    }
    //填充网格三级列表
    public void setupGridLevels(final List<GridTree> gridTree){
        // Rebuilds the level lists in place: level 1 gets every root, level 2 the first root's
        // children and level 3 that first child's children, so the picker opens on the first
        // branch. The lists are cleared in place because each adapter keeps the same list object
        // and the click handlers refill it.
        level1Items.clear();
        level2Items.clear();
        level3Items.clear();

        if (gridTree!=null&&gridTree.size()>0){
            for (GridTree rows : gridTree) {
                EventTypeItem item = new EventTypeItem();
                item.setValue(rows.getId());
                item.setText(rows.getName());
                level1Items.add(item);
            }
            // Marks the first root as the current level-1 choice without changing selectedGridId
            // or highlighting a row.
            selectedLevel1Id = level1Items.get(0).getValue();
            if (gridTree.get(0).getChildren()!=null&&gridTree.get(0).getChildren().size()>0){
                for (GridTree.Children children:gridTree.get(0).getChildren()){
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(children.getId());
                    item.setText(children.getName());
                    level2Items.add(item);
                }
            }
            if (gridTree.get(0).getChildren()!=null&&gridTree.get(0).getChildren().size()>0
                    &&gridTree.get(0).getChildren().get(0).getChildren()!=null&&gridTree.get(0).getChildren().get(0).getChildren().size()>0){
                for (GridTree.Children children:gridTree.get(0).getChildren().get(0).getChildren()){
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(children.getId());
                    item.setText(children.getName());
                    level3Items.add(item);
                }
            }
        }
        // A new adapter wraps the shared level-1 list for each call.
        firstRecycler.setAdapter(firstAdapter = new ReportTypeAdapter(context,
                level1Items));
        firstAdapter.setOnItemActionListener(new ReportTypeAdapter.OnItemActionListener() {

            @Override
            public void onItemClick(View view) {
                // The adapter position indexes gridTree directly. This holds because level1Items
                // was built from gridTree in the same order.
                int index = firstRecycler.getChildAdapterPosition(view);
                TextView textView = (TextView)view.findViewById(R.id.tv_value);
                // The id comes from the tag that onBindViewHolder set on tv_value.
                selectedLevel1Id = textView.getTag().toString();
                // Works out a provisional pick from the first descendant. The loop below
                // recomputes isLeafSelected, and the end of this handler sets selectedGridId and
                // selectedGridName to the clicked item.
                if (gridTree.get(index).getChildren()!=null&&gridTree.get(index).getChildren().size()>0){
                    if (gridTree.get(index).getChildren().get(0).getChildren()!=null&&gridTree.get(index).getChildren().get(0).getChildren().size()>0){
                        selectedGridId=gridTree.get(index).getChildren().get(0).getChildren().get(0).getId();
                        selectedGridName=gridTree.get(index).getChildren().get(0).getChildren().get(0).getName();
                        isLeafSelected=false;
                    }else {
                        selectedGridId = gridTree.get(index).getChildren().get(0).getId();
                        selectedGridName=gridTree.get(index).getChildren().get(0).getName();
                        isLeafSelected=true;
                    }
                }else {
                    selectedGridName=textView.getText().toString();
                    selectedGridId=selectedLevel1Id;
                    isLeafSelected=true;
                }

                // Refills level 2 from the root whose id matches and stops there. isLeafSelected
                // ends false if that root has children and true otherwise. For example, a root
                // with two children puts 2 items in level 2, and the popup's confirm button
                // refuses until a deeper pick.
                level2Items.clear();
                level3Items.clear();
                if (gridTree!=null&&gridTree.size()>0){
                    for (GridTree rows : gridTree) {
                        if (rows.getChildren()!=null&&rows.getChildren().size()>0&&selectedLevel1Id.equals(rows.getId())){
                            isLeafSelected=false;
                            for (GridTree.Children children:rows.getChildren()){
                                EventTypeItem item = new EventTypeItem();
                                item.setValue(children.getId());
                                item.setText(children.getName());
                                level2Items.add(item);
                            }
                            break;
                        }else {
                            isLeafSelected=true;
                        }
                    }
                }
                //--给全部设为select=false的背景
                for (int i = 0; i<firstRecycler.getChildCount(); i++){
                    // Only rows currently attached to each recycler are repainted unselected.
                    // Level-2 rows are reset too, because the list under them has changed.
                    firstRecycler.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)firstRecycler.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(
                            getResources().getColor(R.color.text_666));
                }
                for (int i = 0; i<secondRecycler.getChildCount(); i++){
                    secondRecycler.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)secondRecycler.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(
                            getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));
                // Level 3 was cleared above, so both lower adapters are notified to redraw from
                // their refilled or empty lists.
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                // The final selection is the clicked level-1 item itself.
                selectedGridId=textView.getTag().toString();
                selectedGridName=textView.getText().toString();
                // Level 2 is hidden when the root has no children. Level 3 is left visible but
                // holds no data.
                if (level2Items.size()!=0){
                    secondRecycler.setVisibility(View.VISIBLE);
                }else {
                    secondRecycler.setVisibility(View.GONE);
                }
            }
            @Override
            public void onItemLongClick(View view) {

            }
        });
        secondRecycler.setAdapter(secondAdapter = new ReportTypeAdapter(context,
                level2Items));
        secondAdapter.setOnItemActionListener(new ReportTypeAdapter.OnItemActionListener() {

            @Override
            public void onItemClick(View view) {
                // The index is a position within the children of the root whose id is
                // selectedLevel1Id. level1Pos stays 0 if no root id matches.
                int index = secondRecycler.getChildAdapterPosition(view);
                TextView textView = (TextView)view.findViewById(R.id.tv_value);
                selectedLevel2Id = textView.getTag().toString();
                int level1Pos=0;
                for (int l=0;l<gridTree.size();l++){
                    if (gridTree.get(l).getId().equals(selectedLevel1Id)){
                        level1Pos=l;
                        break;
                    }
                }
                // The same provisional pick as at level 1, replaced by the clicked item further
                // down.
                if (gridTree.get(level1Pos).getChildren().get(index).getChildren()!=null&&gridTree.get(level1Pos).getChildren().get(index).getChildren().size()>0){
                    selectedGridId = gridTree.get(level1Pos).getChildren().get(index).getChildren().get(0).getId();
                    selectedGridName=gridTree.get(level1Pos).getChildren().get(index).getChildren().get(0).getName();
                    isLeafSelected=false;
                }else {
                    selectedGridName=textView.getText().toString();
                    selectedGridId=selectedLevel2Id;
                    isLeafSelected=true;
                }
                // Finds the root by the level-1 id, then the child by the level-2 id, and fills
                // level 3 from that child. isLeafSelected ends false only when the clicked child
                // has children, because each other child sets it to true and the match breaks out
                // of the loop.
                level3Items.clear();
                if (gridTree!=null&&gridTree.size()>0){
                    for (GridTree rows : gridTree) {
                        if (rows.getChildren()!=null&&rows.getChildren().size()>0&&selectedLevel1Id.equals(rows.getId())){
                            isLeafSelected=false;
                            for (GridTree.Children children:rows.getChildren()){
                                if (children.getChildren()!=null&&children.getChildren().size()>0&&selectedLevel2Id.equals(children.getId())){
                                    isLeafSelected=false;
                                    for (GridTree.Children children1:children.getChildren()){
                                        EventTypeItem item = new EventTypeItem();
                                        item.setValue(children1.getId());
                                        item.setText(children1.getName());
                                        level3Items.add(item);
                                    }
                                    break;
                                }else {
                                    isLeafSelected=true;
                                }
                            }
                            break;
                        }else {
                            isLeafSelected=true;
                        }
                    }
                }
                // Resets attached rows at levels 2 and 3 before highlighting the clicked one.
                for (int i = 0; i<secondRecycler.getChildCount(); i++){
                    secondRecycler.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)secondRecycler.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(
                            getResources().getColor(R.color.text_666));
                }
                for (int i = 0; i<thirdRecycler.getChildCount(); i++){
                    thirdRecycler.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)thirdRecycler.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(
                            getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));
                thirdAdapter.notifyDataSetChanged();
                // The selection becomes the clicked level-2 item.
                selectedGridId=textView.getTag().toString();
                selectedGridName=textView.getText().toString();
                // Level 3 is shown only when the clicked child has children of its own.
                if (level3Items.size()!=0){
                    thirdRecycler.setVisibility(View.VISIBLE);
                }else {
                    thirdRecycler.setVisibility(View.GONE);
                }
            }
            @Override
            public void onItemLongClick(View view) {
            }
        });
        //第三级
        thirdRecycler.setAdapter(thirdAdapter = new ReportTypeAdapter(context,
                level3Items));
        thirdAdapter.setOnItemActionListener(new ReportTypeAdapter.OnItemActionListener() {

            @Override
            public void onItemClick(View view) {
                int index = thirdRecycler.getChildAdapterPosition(view);
                TextView textView = (TextView)view.findViewById(R.id.tv_value);
                for (int i = 0; i<thirdRecycler.getChildCount(); i++){
                    thirdRecycler.getChildAt(i).setBackgroundResource(R.color.white);
                    ((TextView)thirdRecycler.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(
                            getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                textView.setTextColor(getResources().getColor(R.color.text_333));
                selectedGridId=textView.getTag().toString();
                selectedGridName=textView.getText().toString();
                // Level-3 items have no deeper list, so any click here counts as a leaf and the
                // popup's confirm button accepts it.
                isLeafSelected=true;
            }

            @Override
            public void onItemLongClick(View view) {
            }
        });

    }
    /**
     * Lists EventTypeItem texts and keeps each value in the text view's tag. Clicks on an item
     * view go to the listener.
     */
    static class ReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener,View.OnLongClickListener{

        private Context context;
        private List<EventTypeItem> items;
        private OnItemActionListener listener = null;

        public ReportTypeAdapter(Context context, List<EventTypeItem> items){
            this.context = context;
            this.items = items;
        }

        public void setOnItemActionListener(OnItemActionListener listener){
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //创建视图并返回对应视图的ViewHolder
            View item = LayoutInflater.from(context).inflate(R.layout.item_report_type,
                    parent, false);
            RecyclerView.ViewHolder holder = new ReportTypeViewHolder(item);
            // The adapter itself is each item's click listener, so the handlers receive the item
            // view and find its position and tv_value from it.
            item.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //对RecyclerView子项数据进行赋值，会在每个子项滚动到屏幕内的时候执行
            ReportTypeViewHolder holder1 = (ReportTypeViewHolder) holder;
            holder1.valueText.setText(items.get(position).getText());
            // The tag carries the item's id, which the handlers read with getTag().toString().
            holder1.valueText.setTag(items.get(position).getValue());

        }

        @Override
        public int getItemCount() {
            // The count reads the shared list, so it follows the in-place refills once the adapter
            // is notified.
            return items.size();
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set.
            if(listener != null) {
                listener.onItemClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(listener != null) {
                listener.onItemLongClick(v);
            }
            // Returning false leaves the long click unconsumed.
            return false;
        }

        class ReportTypeViewHolder extends RecyclerView.ViewHolder {
            private TextView valueText;
            public ReportTypeViewHolder(View itemView) {
                super(itemView);
                valueText = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }
        /**
         * The handlers in setupGridLevels implement this interface and receive the item view, not
         * a position.
         */
        public interface OnItemActionListener {
            void onItemClick(View view);

            void onItemLongClick(View view);
        }
    }
    /**
     * Posts an empty body and parses the reply as a list of GridTree. A successful, non-empty
     * result fills the picker and is then cached in the field. A failure or an empty result leaves
     * the cache empty, so the next tap on the grid name requests the tree again.
     */
    public void loadGridTree() {
        showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-app.example:8443/zhzlApp/person/gridAllTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<GridTree>>(List.class, GridTree.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage(), new Object[0]);
                        closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<List<GridTree>> response, int id) {
                        // Success is compared as the string "1".
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<GridTree> gridTree = response.getData();
                            if (gridTree != null && !gridTree.isEmpty()) {
                                setupGridLevels(gridTree);
                                SocialOrganizationActivity.this.gridTree=gridTree;
                            }
                        }
                        // The loading dialog closes whatever the result, but only after the lists
                        // have been filled on success.
                        closeMyDialog();
                    }
                });
    }
}
