package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseListFragment;
import com.calrorio.logger.Logger;
import com.calrorio.util.ScreenUtils;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EventSearchActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.bean.response.Todo;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.EventSearchActivityPresenter;
import com.elrerel.grid.view.BadgeView;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class EventSearchFragment extends BaseListFragment<Todo, Todo.Row> {

    /**
     * Filter fields start as empty strings, but onCreate and the handler can set them to null;
     * fillParams copes with that through TextUtils.isEmpty checks or StringUtils.nullToEmpty.
     */
    private String status = "";
    private String eventType = "";
    private String reportStartDate = "";
    private String reportEndDate = "";
    private String departmentId = "";
    private String keyword = "";
    private String reporter = "";
    private String acceptCs = "";
    private String dealCs = "";
    private String jahsState = "";
    /**
     * These package-private filters are set only by the handler message; the multi-value ones are
     * sent as arrays by fillParams.
     */
    String source = "";
    String platform = "";
    String curnode = "";
    String reportorType = "";
    String dbTag = "";
    String reportType = "";
    String lzLevel = "";
    String afterImageState = "";
    String endStartDate = "";
    String endEndDate = "";
    /**
     * Fields without an initial value stay null until onCreate copies them from the intent, and
     * getStringExtra returns null for any extra the intent lacks.
     */
    private String wmcxFlag;
    private String userId;
    private String isVillageLeader;
    private String safeProduceFlag;
    private String grids;
    /**
     * Host activity, assigned in onAttach and read in onCreate, which relies on the fragment
     * lifecycle running onAttach first.
     */
    private EventSearchActivity activity;
    private String vdelay;
    private String delayAll;
    /**
     * Set only when setupSwipeMenu runs, that is, only for users allowed to delete.
     */
    private SwipeMenuListView menuListView;
    private AlertDialog deleteDialog;
    /**
     * Row chosen in the delete dialog, kept until deleteSelectedRow removes it.
     */
    private Todo.Row selectedRow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        wmcxFlag = activity.getIntent().getStringExtra("wmcxFlag");
        userId = activity.getIntent().getStringExtra("userId");
        // startDate and endDate seed the report date range; reportStartDate and reportEndDate
        // replace them below when present.
        reportStartDate = activity.getIntent().getStringExtra("startDate");
        reportEndDate = activity.getIntent().getStringExtra("endDate");
        departmentId = activity.getIntent().getStringExtra("deptId");
        isVillageLeader = activity.getIntent().getStringExtra("isVillageLeader");
        safeProduceFlag = activity.getIntent().getStringExtra("safeProduceFlag");
        grids = activity.getIntent().getStringExtra("grids");
        status = activity.getIntent().getStringExtra("status");
        vdelay = activity.getIntent().getStringExtra("vdelay");
        delayAll = activity.getIntent().getStringExtra("delayAll");
        // The hasExtra check matters: without it, an intent carrying only startDate would have
        // that value overwritten with null from getStringExtra.
        if (activity.getIntent().hasExtra("reportStartDate")) {
            reportStartDate = activity.getIntent().getStringExtra("reportStartDate");
        }
        if (activity.getIntent().hasExtra("reportEndDate")) {
            reportEndDate = activity.getIntent().getStringExtra("reportEndDate");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void fillParams(Map map) {
        // Page and page size come from the base class and are sent as strings.
        map.put("offset", super.getPage() + "");
        map.put("limit", super.getPageSize() + "");

        // eventType and reporter are left out entirely when null or empty, whereas the date,
        // department and keyword keys are always present.
        if (!TextUtils.isEmpty(eventType)) {
            map.put("eventType", StringUtils.nullToEmpty(eventType));
        }
        map.put("reportStartDate", StringUtils.nullToEmpty(reportStartDate));
        map.put("reportEndDate", StringUtils.nullToEmpty(reportEndDate));
        map.put("departmentId", StringUtils.nullToEmpty(departmentId));
        if (!TextUtils.isEmpty(reporter)) {
            map.put("reporter", StringUtils.nullToEmpty(reporter));
        }
        map.put("keyword", StringUtils.nullToEmpty(keyword));
        if (!TextUtils.isEmpty(wmcxFlag)) {
            map.put("wmcxFlag", wmcxFlag);
        }
        // The intent's userId goes out under the reporterId key; the handler reads it back from
        // the same key.
        if (!TextUtils.isEmpty(userId)) {
            map.put("reporterId", userId);
        }
        // Comma-separated values become arrays: a status of "1,3" is sent as ["1","3"] and "2" as
        // ["2"]. Null or empty status is omitted. The same pattern repeats for each list filter
        // below.
        if (!TextUtils.isEmpty(status)) {
            if (status.contains(",")) {
                map.put("status", status.split(","));
            } else {
                map.put("status", new String[] {status});
            }
        }
        if (!TextUtils.isEmpty(source)) {
            if (source.contains(",")) {
                map.put("source", source.split(","));
            } else {
                map.put("source", new String[] {source});
            }
        }
        if (!TextUtils.isEmpty(platform)) {
            if (platform.contains(",")) {
                map.put("platform", platform.split(","));
            } else {
                map.put("platform", new String[] {platform});
            }
        }
        if (!TextUtils.isEmpty(curnode)) {
            if (curnode.contains(",")) {
                map.put("curnode", curnode.split(","));
            } else {
                map.put("curnode", new String[] {curnode});
            }
        }
        if (!TextUtils.isEmpty(reportorType)) {
            if (reportorType.contains(",")) {
                map.put("reportorType", reportorType.split(","));
            } else {
                map.put("reportorType", new String[] {reportorType});
            }
        }

        // dbTag and reportType are sent even when no value was chosen.
        map.put("dbTag", StringUtils.nullToEmpty(dbTag));
        map.put("reportType", StringUtils.nullToEmpty(reportType));

        if (!TextUtils.isEmpty(acceptCs)) {
            if (acceptCs.contains(",")) {
                map.put("acceptCs", acceptCs.split(","));
            } else {
                map.put("acceptCs", new String[] {acceptCs});
            }
        }
        if (!TextUtils.isEmpty(dealCs)) {
            if (dealCs.contains(",")) {
                map.put("dealCs", dealCs.split(","));
            } else {
                map.put("dealCs", new String[] {dealCs});
            }
        }
        if (!TextUtils.isEmpty(jahsState)) {
            if (jahsState.contains(",")) {
                map.put("jahsState", jahsState.split(","));
            } else {
                map.put("jahsState", new String[] {jahsState});
            }
        }
        if (!TextUtils.isEmpty(lzLevel)) {
            if (lzLevel.contains(",")) {
                map.put("lzLevel", lzLevel.split(","));
            } else {
                map.put("lzLevel", new String[] {lzLevel});
            }
        }
        map.put("afterImageState", StringUtils.nullToEmpty(afterImageState));
        map.put("endStartDate", StringUtils.nullToEmpty(endStartDate));
        map.put("endEndDate", StringUtils.nullToEmpty(endEndDate));

        // grids can come from the intent or from a later handler message, and follows the same
        // comma-to-array rule.
        if (!TextUtils.isEmpty(grids)) {
            if (grids.contains(",")) {
                map.put("grids", grids.split(","));
            } else {
                map.put("grids", new String[] {grids});
            }
        }
        // These flags are sent as plain strings, and only when non-empty.
        if(!TextUtils.isEmpty(isVillageLeader)) {
            map.put("isVillageLeader",isVillageLeader);
        }
        if(!TextUtils.isEmpty(safeProduceFlag)) {
            map.put("safeProduceFlag",safeProduceFlag);
        }
        if (!TextUtils.isEmpty(vdelay)) {
            map.put("vdelay", vdelay);
        }
        if (!TextUtils.isEmpty(delayAll)) {
            map.put("delayAll", delayAll);
        }
    }

    @Override
    @NonNull
    protected BaseListFragment.ListConfig createConfig() {
        return new BaseListFragment.ListConfig("https://grid-server.example:8443/zhzlApp/event/query", R.layout.item_event_search)
                .setResponseClass(Todo.class)
                .setBodyType("json");
    }

    @Override
    protected void convertItem(ViewHolder holder, Todo.Row item, int position) {

        ((TextView) holder.findView(R.id.tv_no)).setText(item.getNo());
        ((TextView) holder.findView(R.id.tv_description)).setText("事件描述：" + item.getDescription());
        ((TextView) holder.findView(R.id.tv_date)).setText("上报时间：" + item.getStartDate());
        ((TextView) holder.findView(R.id.tv_grid)).setText("所属网格：" + StringUtils.nullToEmpty(item.getGridName()));
        // Flag "1" and "2" choose two different icons; any other value, null included since
        // TextUtils.equals accepts null, hides the icon.
        ImageView acceptCsDay = (ImageView) holder.findView(R.id.iv_acceptCsDay);//受理
        if (TextUtils.equals(item.getAcceptCsFlag(), "1")) {
            acceptCsDay.setVisibility(View.VISIBLE);
            acceptCsDay.setBackgroundResource(R.mipmap.slcq);
        } else if (TextUtils.equals(item.getAcceptCsFlag(), "2")) {
            acceptCsDay.setVisibility(View.VISIBLE);
            acceptCsDay.setBackgroundResource(R.mipmap.slljcq);
        } else {
            acceptCsDay.setVisibility(View.GONE);
        }
        ImageView dealCsDay = (ImageView) holder.findView(R.id.iv_dealCsDay);//处置
        // Same three-way rule as the accept flag, using the deal icons.
        if (TextUtils.equals(item.getDealCsFlag(), "1")) {
            dealCsDay.setVisibility(View.VISIBLE);
            dealCsDay.setBackgroundResource(R.mipmap.czcq);
        } else if (TextUtils.equals(item.getDealCsFlag(), "2")) {
            dealCsDay.setVisibility(View.VISIBLE);
            dealCsDay.setBackgroundResource(R.mipmap.czljcq);
        } else {
            dealCsDay.setVisibility(View.GONE);
        }

        // The badge shows only when isCB is "1", with padding converted from dp for the device.
        // Setting it back to GONE otherwise matters because a ViewHolder's views can be reused for
        // another row.
        BadgeView cs = (BadgeView) holder.findView(R.id.tv_isCB);
        if (TextUtils.equals(item.getIsCB(), "1")) {
            cs.setVisibility(View.VISIBLE);
            cs.setText("催");
            cs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            cs.setPadding(ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 2));
            cs.setBadgeBackground(9, R.color.event_cb);
        } else {
            cs.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<Todo.Row> parseResponse(Response<Todo> response) {
        // A response without data yields null rather than an empty list; what happens with null is
        // up to the base class.
        Todo data = response.getData();
        return data != null ? data.getRows() : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delete is gated on the cached user: the swipe menu is installed only when user info
        // exists and its action codes contain del_Event; otherwise the plain list stays.
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (actionCodes != null && !actionCodes.isEmpty() && actionCodes.indexOf("del_Event") != -1)
                setupSwipeMenu();
        }
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, TodoDetailActivity.class);
                Todo.Row item = (Todo.Row) parent.getAdapter().getItem(position);
                intent.putExtra("from", "EventSearchFragment");// 标记来源
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Swaps the plain list inside refreshLayout for a SwipeMenuListView whose rows each carry one
     * delete action.
     */
    private void setupSwipeMenu() {
        // The old list is removed without a layout pass, then the new one is added to fill the
        // refresh layout.
        if (listView != null) {
            refreshLayout.removeViewInLayout(listView);
        }
        menuListView = new SwipeMenuListView(context);
        refreshLayout.addView(menuListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The refresh layout is told to track the new view, and listView is pointed at it so later
        // adapter lookups, such as the one in the delete dialog, use the swipe list.
        refreshLayout.setScrollableView(menuListView);
        listView = menuListView;

        // Every row's menu gets one red delete item, 75dp wide, with a delete icon.
        com.github.library.swipemenulistview.SwipeMenuCreator creator = new com.github.library.swipemenulistview.SwipeMenuCreator() {
            @Override
            public void create(com.github.library.swipemenulistview.SwipeMenu menu) {
                com.github.library.swipemenulistview.SwipeMenuItem deleteItem = new com.github.library.swipemenulistview.SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                deleteItem.setWidth(ScreenUtils.dp2px(context, 75));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        menuListView.setMenuCreator(creator);

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, com.github.library.swipemenulistview.SwipeMenu menu, int index) {

                // Tapping the delete item opens a confirm dialog; it is kept in a field so
                // onDestroy can dismiss it.
                deleteDialog = new AlertDialog.Builder(context).create();
                deleteDialog.setTitle("提示");
                deleteDialog.setMessage("是否确认删除");
                deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();

                        // The presenter is looked up through LifecycleDispatcher for the host
                        // activity; if none is registered, confirming does nothing.
                        EventSearchActivityPresenter presenter = (EventSearchActivityPresenter) LifecycleDispatcher.findHandler(getActivity());
                        if (presenter != null) {
                            // position is the value captured when the menu item was tapped; the
                            // row is looked up on confirm and stored before deleteEvent so
                            // deleteSelectedRow can remove it afterwards.
                            Todo.Row row = (Todo.Row) listView.getAdapter().getItem(position);
                            selectedRow = row;
                            if (row != null) {
                                presenter.deleteEvent(row.getId());
                            }
                        }
                    }
                });
                // Cancel only closes the dialog; selectedRow keeps whatever it held before.
                deleteDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                deleteDialog.show();

                return false;
            }
        });
    }

    /**
     * Drops the row recorded by the delete dialog from the loaded items and redraws. It relies on
     * selectedRow having been set by a confirmed delete and sends nothing to the server itself.
     */
    public void deleteSelectedRow() {
        getItems().remove(selectedRow);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Receives filter changes from EventSearchActivity, which is given this handler in onAttach;
     * only messages with what == 1 are handled.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj must be a Map of strings; any key it lacks sets the matching field to
                // null, which fillParams then omits or passes through nullToEmpty.
                Map map = (Map) msg.obj;
                status = (String) map.get("status");
                eventType = (String) map.get("eventType");
                reportStartDate = (String) map.get("reportStartDate");
                reportEndDate = (String) map.get("reportEndDate");
                departmentId = (String) map.get("departmentId");
                keyword = (String) map.get("keyword");
                reporter = (String) map.get("reporter");
                acceptCs = (String) map.get("acceptCs");
                dealCs = (String) map.get("dealCs");
                jahsState = (String) map.get("jahsState");
                source = (String) map.get("source");
                platform = (String) map.get("platform");
                curnode = (String) map.get("curnode");
                reportorType = (String) map.get("reportorType");
                dbTag = (String) map.get("dbTag");
                reportType = (String) map.get("reportType");
                wmcxFlag = (String) map.get("wmcxFlag");
                userId = (String) map.get("reporterId");
                isVillageLeader = (String) map.get("isVillageLeader");
                safeProduceFlag = (String) map.get("safeProduceFlag");
                grids = (String) map.get("grids");
                vdelay = (String) map.get("vdelay");
                lzLevel = (String) map.get("lzLevel");
                afterImageState = (String) map.get("afterImageState");
                endStartDate = (String) map.get("endStartDate");
                endEndDate = (String) map.get("endEndDate");
                Logger.debug("---------------" + reportorType);
                // With the new filters in place, the presenter, when one exists, is asked for
                // statistics, and refresh then reloads the list so fillParams sees the fields
                // assigned above.
                EventSearchActivityPresenter presenter = (EventSearchActivityPresenter) LifecycleDispatcher.findHandler(getActivity());
                if (presenter != null) {
                    presenter.queryStatistic(
                            status,
                            eventType,
                            reportStartDate,
                            reportEndDate,
                            departmentId,
                            keyword,
                            reporter,
                            acceptCs,
                            dealCs,
                            jahsState,
                            source,
                            platform,
                            curnode,
                            reportorType,
                            dbTag,
                            reportType,
                            wmcxFlag,
                            userId,
                            isVillageLeader,
                            safeProduceFlag,
                            grids,
                            vdelay,
                            delayAll,
                            lzLevel,
                            afterImageState,
                            endStartDate,
                            endEndDate
                    );
                }

                refresh();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (EventSearchActivity) activity;
        this.activity.setHandler(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps an open confirm dialog from outliving the fragment's host window.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }
}
