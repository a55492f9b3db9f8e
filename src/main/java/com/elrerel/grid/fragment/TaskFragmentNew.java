/*
 * Shows safety check records as a paged, pull-to-refresh list with a result count, swipe-to-delete
 * and a wider filter set than a plain keyword search. Requests carry the paging values, the filter
 * fields that filter() sets, and list-valued type and state filters, which are added only when
 * non-empty. Before every reload refresh() copies the keyword from the hosting
 * TaskSearchActivityNew, which also receives the total after each reply. Tapping a row opens
 * ScreenDetailActivity with its id. Swiping offers delete, which asks for confirmation, posts the
 * id and removes the remembered row from the data list when the server reports success.
 */
package com.elrerel.grid.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.calrorio.util.ScreenUtils;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreenDetailActivity;
import com.elrerel.grid.activity.TaskSearchActivityNew;
import com.elrerel.grid.bean.response.CheckList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class TaskFragmentNew extends RefreshListFragment<CheckList,CheckList.RowsBean>{
    /**选中的数据**/
    private CheckList.RowsBean selectItem;
    /**关键字**/
    private String keyword = "";
    //是否需要重新加载数据
    private boolean isRefresh = false;
    private SwipeMenuListView menuListView;

    private TaskSearchActivityNew searchActivity;
    private int total = 0;
    private String level="",typeId="",startTime="",endTime="",deptId="";

    private AlertDialog dialog;
    /**
     * Type filter sent as a list under the typeId key, and only when it is non-empty.
     */
    private List<String> typeIds;
    /**
     * Null until filter() sets them, and put into the parameters as they are.
     */
    private String num, checkPlace;
    private String illegal;//违规行为
    private String checkUserName = "";

    /**
     * Starts empty, so no state parameter is sent; filter() may replace it with null, which the
     * null check in fillRequestParams covers.
     */
    private List<String> states = new ArrayList<>();

    @Override
    protected void fillRequestParams(Map params) {
        params.put("offset",""+super.getPage()+"");
        params.put("limit",""+super.getPageSize()+"");
        params.put("level",level);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("deptId",deptId);
        params.put("keyword",keyword);
        // checkUserName passes through StringUtils.format before sending, unlike the other text
        // filters.
        params.put("checkUserName", StringUtils.format(checkUserName));
        params.put("checkPlace",checkPlace);
        params.put("num",num);
        // The optional filters illegal, typeId and state are left out entirely when empty, while
        // the keys above are always present.
        if (!TextUtils.isEmpty(illegal)) {
            params.put("illegal", illegal);
        }
        if (typeIds!=null&&typeIds.size()>0) {
            params.put("typeId", typeIds);
        }

        if (states != null && states.size() > 0) {
            params.put("state", states);
        }
    }


    @NonNull
    @Override
    protected RequestConfig createConfig() {
        // Uses the safety check list endpoint with the same row layout as TaskFragment;
        // withResponseClass sets the type the reply is parsed into.
        return new RequestConfig("https://app-server.example:8443/zhzlApp/check/listSafeCheck", R.layout.item_patrol_place)
                .withResponseClass(CheckList.class);
    }

    /**
     * Binds five fields; the view tv_check_person shows the check place.
     */
    @Override
    protected void bindItemData(ViewHolder vh, CheckList.RowsBean item, int pos) {
        ((TextView)vh.findView(R.id.number)).setText(item.getNum());
        ((TextView)vh.findView(R.id.time)).setText(item.getCheckTime());
        ((TextView)vh.findView(R.id.people)).setText(item.getName());
        ((TextView) vh.findView(R.id.tv_check_person)).setText(item.getCheckPlace());
        ((TextView) vh.findView(R.id.tv_checkDuration)).setText(item.getCheckDuration());

    }

    @Override
    protected List<CheckList.RowsBean> transformResponse(Response<CheckList> response) {
        // total changes only when data is present, but the host is told the count after every
        // reply.
        CheckList data = response.getData();
        if(data!=null){
            total = data.getTotal();
        }
        notifyTotal();

        if(data!=null){
            return data.getRows();
        }
        return null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //定义listview点击事件
            setupListView();
        // The adapter item at the tapped position supplies the id passed to the detail screen.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckList.RowsBean item  = (CheckList.RowsBean) parent.getAdapter().getItem(position);

                Intent intent = new Intent(TaskFragmentNew.this.context, ScreenDetailActivity.class);
                intent.putExtra("id", item.getId());
                TaskFragmentNew.this.startActivity(intent);
            }
        });

    }

    /**
     * The stored keyword lasts only until refresh() below overwrites it with the host's keyword
     * before loading. For example, searchKeyword with a sets keyword to a, then refresh() replaces
     * it with getKeyword(), so the request uses whatever the host returns.
     */
    public void searchKeyword(String keyword){
        this.keyword = keyword;
        this.isRefresh = true;
        refresh();
    }

    private void notifyTotal() {
        // Needs a TaskSearchActivityNew host; when the fragment is detached getActivity() is null
        // and no count is shown.
        searchActivity = (TaskSearchActivityNew) getActivity();
        if(searchActivity!=null){
            searchActivity.showSearchCount(total);
        }
    }


    /**
     * 过滤
     */
    public void filter(String level, String typeId, String startTime, String endTime, String deptId, List<String> typeIds,
                       String checkUserName, String num, String checkPlace, String illegal, List<String> states) {
        // Replaces every filter field at once, including both lists, so earlier filter values do
        // not carry over. Clearing the keyword here has no lasting effect, because refresh()
        // reloads it from the host.
        this.level = level;
        this.typeId = typeId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deptId =deptId;
        this.typeIds = typeIds;
        this.checkUserName = checkUserName;
        this.keyword = "";
        this.num = num;
        this.checkPlace = checkPlace;
        this.illegal = illegal;
        this.states = states;
        this.isRefresh = true;
        refresh();
    }

    private void setupListView() {
            //第一步：如果listview实例不为空，则移除
            if(listView!=null){
                // The existing list leaves the refresh layout without a layout pass, and the swipe
                // list takes its place at full size, as the refresh target and as listView.
                refreshLayout.removeViewInLayout(listView);
            }
        menuListView = new SwipeMenuListView(context);
            refreshLayout.addView(menuListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            refreshLayout.setTargetView(menuListView);
        listView = menuListView;

            //第二步：定义创建者
        SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    //创建删除项
                    SwipeMenuItem deleteItem = new SwipeMenuItem(TaskFragmentNew.this.context);
                    // Each row gets one red delete item, 75 dp wide and converted to pixels for
                    // the current screen.
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
                    deleteItem.setWidth(ScreenUtils.dp2px(TaskFragmentNew.this.context, 75.0F));
                    deleteItem.setIcon(R.drawable.ic_delete);
                    menu.addMenuItem(deleteItem);
                }
            };
        //第三步：设置创建者
        menuListView.setMenuCreator(creator);
        //第四步，定义删除点击事件

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // Built anew for each swipe tap; the field holds only the most recent dialog.
                    dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle("提示");
                    dialog.setMessage("是否确认删除");
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The row is read at confirm time and kept in selectItem, the only
                            // link between this tap and removeSelectedItem after the reply
                            // arrives.
                            CheckList.RowsBean item = (CheckList.RowsBean) listView.getAdapter().getItem(position);
                            TaskFragmentNew.this.selectItem = item;
                            //执行删除
                            if(item!=null){
                                deleteCheck(item.getId());
                            }
                        }
                    });
                    dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return false;
                }
            });

    }
    //删除选中的item
    public void removeSelectedItem() {
        // List.remove(Object) drops the first element equal to selectItem and does nothing when
        // none matches; the adapter then redraws.
        getDataList().remove(selectItem);
        getAdapter().notifyDataSetChanged();
    }
    /**排查删除**/
    public void deleteCheck(String ids) {
        // The id is posted as a UTF-8 JSON body whose only key is id.
        JSONObject param = new JSONObject();
        try {
            param.put("id",ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).content(param.toString())
                .url("https://app-server.example:8443/zhzlApp/check/deleteCheck")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                    handleDeleteResult(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged; the row stays in place.
                e.printStackTrace();
            }
            public void handleDeleteResult(String response, int id) {
                // Success needs the top-level success field equal to the text 1 and data.isValid
                // true; otherwise the server's validaionMessage is shown. Empty replies are
                // skipped and parse errors are only logged.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        JSONObject data = result.optJSONObject("data");
                        String success = result.optString("success");
                        String validaionMessage = data.optString("validaionMessage");
                        boolean isValid = data.optBoolean("isValid");
                        if(TextUtils.equals(success,"1")&&isValid){
                            ToastUtil2.show(context,"删除成功");
                            TaskFragmentNew.this.removeSelectedItem();
                        }else{
                            ToastUtil2.show(context,validaionMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 刷新前从页面取当前的搜索关键字
     */
    @Override
    protected void refresh() {
        // Pulls the current keyword from the host before each reload, so every refresh, including
        // those started by filter() and searchKeyword(), searches with the host's keyword.
        // Requires a TaskSearchActivityNew host.
        keyword = ((TaskSearchActivityNew) getActivity()).getKeyword();
        super.refresh();
    }

}
