/*
 * Lists the rivers that still await a check for the signed-in user, with a search box and a count
 * header above the list. A search, a 111 or 222 result and every resume call reloadData, which
 * asks the base list to fetch again with the values from initRequestParams. transfromList then
 * takes the rows from each RiverBean response and refreshes the header counts. Tapping a row opens
 * the river's web detail page with the session token, and each row's button routes to
 * /app/tour_screenadd_new. On resume it also posts the check result that the add screen leaves in
 * shared static fields.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.internal.FlowLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.json.JsonUtil;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.TaskResultEvent;
import com.elrerel.grid.bean.response.RiverBean;
import com.elrerel.grid.view.ListRefreshActivity;
import com.elrerel.grid.webview.ExportActivity;
import com.elrerel.grid.webview.ExportCallback;
import com.github.library.util.ToastUtil2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class BeScreenRiverActivity extends ListRefreshActivity {
    // 查询参数
    private String riverName; // 河道名称
    /**
     * None of these private filters is assigned after construction in this class, so they go into
     * every request with their initial values; the list filters stay null and are left out.
     */
    private String placeTypeMin = "";
    private String placeTypeMinName = "";
    private String placeTypeMaxCode = "";
    private String departmentId = "";
    private String placeArea = "";
    private String tagType = "";
    private List<String> placeKeyAttributes;
    private String maxArea = "";
    private String minArea = "";
    private List<String> placeTypes;
    private List<String> placeTypeMaxList;
    private List<String> placeTypeMaxNameList;
    /**
     * Public, and sent as text on every request; an empty value is sent as an empty string.
     */
    public String visitStartDate = "";
    public String visitEndDate = "";
    public String visitSit = "";

    private TextView numHintView;
    private EditText searchEdit;

    /**
     * Response of the last loaded page, kept so showStatistics can read its counts.
     */
    private RiverBean riverBean;
    private boolean dataLoaded = false;

    @Override
    protected void bindItemData(ViewHolder holder, Object o, int position) {
        // Rows come from RiverBean.getRows, so each item is cast to RiverBean.RowsBean.
        bindRiverRow(holder, (RiverBean.RowsBean) o, position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHead();
        initView();
        // Nothing is fetched in onCreate; the first data comes from the reloadData call in
        // onResume, which runs after it.
        setFirstLoadDataEnble(false);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("待办任务");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);


        // The header sits above the list, so list positions are shifted by one and the header's
        // data item is null.
        View view1 = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);

        getListView().addHeaderView(view1);

        searchEdit=(EditText) view1.findViewById(R.id.searchView);
        // riverName is null on first creation, which leaves the box empty.
        searchEdit.setText(riverName);
        searchEdit.setHint("河道名称");
        numHintView=(TextView)view1.findViewById(R.id.numHint);
        view1.findViewById(R.id.filterBtn).setVisibility(View.GONE);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts the search and send actions, an unspecified action, or a hardware Enter
                // key; keyEvent is null for plain IME actions, hence the check. Returning true
                // consumes the event.
                if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED|| actionId==EditorInfo.IME_ACTION_SEARCH||actionId==EditorInfo.IME_ACTION_SEND||(keyEvent!=null&&keyEvent.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
                    // The box text, even when empty, replaces the filter; an empty name drops
                    // riverName from the next request.
                    riverName = searchEdit.getText().toString();
                    reloadData();

                    return true;
                }
                return false;
            }
        });


        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The adapter here wraps the header, so a tap on the header yields null, which
                    // the next check ignores.
                    RiverBean.RowsBean row = (RiverBean.RowsBean) adapterView.getAdapter().getItem(position);
                    if (row == null) {
                        return;
                    }
                    // The token is spliced in right after the CIGToken= key by text replacement,
                    // and the river id is appended at the end, after riverId=; e.g. token T and
                    // river 7 put T after CIGToken= and 7 after riverId=.
                    String baseUrl = "https://app-server.example:8443/front-jczlapp-sjrwcl/?CIGToken=#/myhd/Hdxq?riverId=";
                    String url = baseUrl.replace("CIGToken=", "CIGToken=" + BaseApp.getInstance().getToken());
                    ExportActivity.start(context, "河道详情", url + row.getRiverId(), 1,
                            new ExportCallback(), "android");
                }
            });

        }
    }

    @Override
    protected void initView() {
        super.initView();



    }

    @Override
    protected void initRequestParams(Map params) {
        // Both keys are always sent as text; a non-empty placeTypeMaxList below then overwrites
        // the placeTypeMax entry with the list.
        params.put("departmentId", departmentId);
        params.put("placeTypeMax",placeTypeMaxCode);

        // List filters are added only when non-empty, so an empty filter means the key is absent
        // rather than sent empty.
        if (placeTypes != null && placeTypes.size() > 0)
            params.put("placeType", placeTypes);
        if (placeTypeMaxList != null && placeTypeMaxList.size() > 0)
            params.put("placeTypeMax", placeTypeMaxList);
        if (placeTypeMaxNameList != null && placeTypeMaxNameList.size() > 0)
            params.put("placeTypeMaxName", placeTypeMaxNameList);

        params.put("placeArea", placeArea);
        if (placeKeyAttributes != null && placeKeyAttributes.size() > 0)
            params.put("placeKeyAttribute", placeKeyAttributes);

        // Prefixing with "" keeps each value a String in the map.
        params.put("tagtype", "" + tagType);
        params.put("maxArea", "" + maxArea);
        params.put("minArea", "" + minArea);

        if (!TextUtils.isEmpty(riverName))
            params.put("riverName", "" + riverName);

        // limit is the page size and offset the value from getmPage, both kept by the base list.
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());

        params.put("visitStartDate", "" + visitStartDate);
        params.put("visitEndDate", "" + visitEndDate);
        params.put("visitSit", "" + visitSit);

    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig(
                "https://app-server.example:8443/jczlapp-sjrwcl/task/myRiverToDoList",
                R.layout.item_river_be_visited, RiverBean.class);
    }
    /**
     * Fills one item_river_be_visited row; the layout's ids are reused for river fields, with
     * tv_registeredCapital carrying the river name and tv_near_time the check frequency.
     */
    protected void bindRiverRow(ViewHolder holder, RiverBean.RowsBean itemObj, int position) {

        TextView tv_buildDate = (TextView) holder.findView(R.id.tv_buildDate);
        TextView tv_registeredCapital = (TextView) holder.findView(R.id.tv_registeredCapital);
        TextView mTitle = (TextView) holder.findView(R.id.tv_legalName);
        TextView tv_near_time = (TextView)holder.findView(R.id.tv_near_time);
        TextView text1 = (TextView)holder.findView(R.id.text1);
        TextView text2 = (TextView)holder.findView(R.id.text2);
        TextView text3 = (TextView)holder.findView(R.id.text3);
        TextView tv_near_time_introduce = (TextView)holder.findView(R.id.tv_near_time_introduce);



        text2.setText("河道名称：");

        text1.setText("河道长度：");
        text3.setText("河道等级：");
        tv_near_time_introduce.setText("检查频率：");

        // River length goes into mTitle, but mTitle, text1 and their parent are hidden below, so
        // the length never shows.
        mTitle.setText(StringUtils.safeNullText("" + itemObj.getRiverLength()));
        tv_registeredCapital.setText(StringUtils.safeNullText("" + itemObj.getRiverName()));

        // Shows only this fixed text, not a value from the row.
        tv_buildDate.setText("河道等级");

        tv_near_time.setText(formatCheckPeriod(itemObj.getPcpv()));

        text1.setVisibility(View.INVISIBLE);
        mTitle.setVisibility(View.INVISIBLE);

        ((View)text1.getParent()).setVisibility(View.GONE);
        FlowLayout flowLayout = (FlowLayout) holder.findView(R.id.flowLayout);

        // Rows are recycled, so the previous river's tags are removed before this river's area
        // tags are added; without this they would pile up.
        flowLayout.removeAllViews();
        // One blue tag per area entry; a null or empty list hides the whole layout.
        if(itemObj.getArea()!=null&&itemObj.getArea().size()>0){
            flowLayout.setVisibility(View.VISIBLE);

            for(String text:itemObj.getArea()){
                TextView blueTv = (TextView) View.inflate(flowLayout.getContext(), R.layout.item_blue_text, null);
                blueTv.setText(text);
                flowLayout.addView(blueTv);
            }

        }else{
            flowLayout.setVisibility(View.GONE);
        }



        TextView solutionBtn = (TextView) holder.findView(R.id.tv_screen_soultion);
        solutionBtn.setTag(itemObj);
        solutionBtn.setText("新增检查");
        // The listener captures this bind's itemObj, so a recycled row always routes with the
        // river it now shows.
        solutionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Postcard postcard = ARouter.getInstance().build("/app/tour_screenadd_new");
                postcard.withFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                postcard.withString("from","place") ;
                postcard.withString("isZhuanXiang","1");
                // A null river name is passed as an empty string; id and the fixed from,
                // isZhuanXiang, type and Stype values go as they are.
                if(itemObj.getRiverName()!=null) {
                    postcard.withString("name", itemObj.getRiverName());
                }
                else {
                    postcard.withString("name", "");
                }
                postcard.withString("id",  itemObj.getRiverId());
                postcard.withString("type", "12");
                postcard.withString("Stype", "");
                postcard.navigation(context);
            }
        });

    }

    /**
     * Maps a period given as text to a frequency label: e.g. "30" gives 一月一次 and "183" gives 半年一次,
     * while any other value, such as "14", is returned unchanged. The + "" turns a null argument
     * into the text null, which then falls through.
     */
    public String formatCheckPeriod(String checkPeriod){
        checkPeriod = checkPeriod + "";

        if (TextUtils.equals("15", checkPeriod)) {
            return "一月2次";
        } else if (TextUtils.equals("30", checkPeriod)) {
            return "一月一次";
        } else if (TextUtils.equals("60", checkPeriod)) {
            return "两月一次";
        } else if (TextUtils.equals("90", checkPeriod)) {
            return "一季一次";
        } else if (TextUtils.equals("183", checkPeriod)) {
            return "半年一次";
        } else if (TextUtils.equals("365", checkPeriod)) {
            return "一年一次";
        } else if (TextUtils.equals("7", checkPeriod)) {
            return "7天一次";
        } else {
            return checkPeriod;
        }
    }



    @Override
    protected List transfromList(Response response) {
        // Any error message ends this page with null rows; only requestLimits also shows a warning
        // dialog that cannot be cancelled.
        if(response.getErrMsg()!=null){
            if(response.getErrMsg().equals("requestLimits")){
                new AlertDialog.Builder(context).setTitle("警告").setMessage("您的账号今日查询已达到上限，系统已限制该查询。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false).show();
            }
            return null;
        }
        if(response.getData()!=null) {
            // Stored before showStatistics, which reads the counts from this field.
            riverBean = (RiverBean) response.getData();
            showStatistics();
            return ((RiverBean) response.getData()).getRows();
        }else {
            return null;
        }
    }


    private void showStatistics(){
        // e.g. hedaonum 10, daiban 4 and yiban 6 give 管辖范围内共有10个河道,未检查4个，已检查6个.
        numHintView.setText("管辖范围内共有"+riverBean.getHedaonum()+"个河道,未检查"+riverBean.getDaiban()+"个，已检查"+riverBean.getYiban()+"个");
        numHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 carries a river name under riverName that replaces the search filter; 222
        // only reloads.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            riverName = data.getStringExtra("riverName");
            reloadData();
            Log.d("BeScreenRiver", "refresh3");
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            reloadData();
            Log.d("BeScreenRiver", "refresh4");
        }
    }

    protected void reloadData() {
        // fresh is the base list's reload; every reload path in this class goes through it.
        super.fresh();

    }

    /**
     * Reloads on every resume. If the add screen left a check id and selected items in its static
     * fields, they are posted until a reply arrives. The reload is issued before the upload, not
     * after it finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
        // 保存检查内容
        if (!TextUtils.isEmpty(ScreenAddActivityNew.checkId) && FactActivity.menuItems != null && !FactActivity.menuItems.isEmpty()) {
            TaskResultEvent taskResultEvent = new TaskResultEvent();
            taskResultEvent.setResultId(ScreenAddActivityNew.checkId);
            taskResultEvent.setEventIds(FactActivity.menuItems);

            // The body is a TaskResultEvent as JSON, with the check id as resultId and the
            // selected items as eventIds.
            String json = JsonUtil.getInstance().toJson(taskResultEvent);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

            OkHttpUtils.postString().mediaType(mediaType).content(json)
                    .url("https://app-server.example:8443/jczlapp-sjrwcl/task/uploadTaskResultEvents")
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    handleResult(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // The shared state is kept, so a failed upload is posted again on the next
                    // resume.
                    ToastUtil2.show(context, "检查结果上传失败");
                }

                // Any reply, whatever its content, clears the list in place and blanks checkId, so
                // the check above fails on later resumes and the same result is not posted again.
                public void handleResult(String response, int id) {
                    if (FactActivity.menuItems != null) {
                        FactActivity.menuItems.clear();
                    }

                    ScreenAddActivityNew.checkId = "";
                }
            });
        }
    }
}
