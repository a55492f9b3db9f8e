/*
 * Builds a menu screen of four icon grids whose tiles depend on the action codes of the cached
 * user, and opens a different screen for each tile tapped. onCreate binds the views in initView
 * before the four loaders run, since each loader writes to a title view and a grid that initView
 * looks up. Each loader builds its own list of label and icon pairs and hides its title when that
 * list is empty. It keeps the same list for its click listener, which finds the target screen by
 * matching the tapped label text. On restart, a voice flag held in ShortCache can open another
 * screen once, unless a named background service is running.
 */
package com.elrerel.grid.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.Short;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.ShortCache;
import com.elrerel.grid.data.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查任务
 */

public class TourScreenActivity extends BaseActivity {

    /**
     * Grids and titles pair by the id suffix set in initView: taskGrid with taskTitleView,
     * inspectGrid with provinceTitleView, checkGrid with inspectTitleView, and riverGrid with
     * riverTitleView.
     */
    private GridView checkGrid, riverGrid, taskGrid, inspectGrid;
    private TextView taskTitleView, inspectTitleView, riverTitleView,provinceTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screen);

        // initView must run before the loaders, because every loader dereferences the title and
        // grid fields it fills.
        initHead();
        initView();
        loadTaskItems();
        loadInspectItems();
        loadCheckItems();
        loadRiverItems();
    }

    /**
     * Adds one tile per recognised action code, in the order the codes arrive from the user info,
     * so codes [task_03, task_01] give 指派任务 then 待办任务. Unknown codes are skipped, and a repeated
     * code gives a repeated tile.
     */
    private void loadTaskItems() {
        final List<Pair<String, Drawable>> items = new ArrayList<>();
        UserInfo info = UserInfoCache.getUserInfo();
        // With no cached user or no codes the list stays empty, which hides the title and leaves
        // the grid blank.
        if(info != null){
            List<String> actionCodes = info.getActionCodes();
            if(null != actionCodes && !actionCodes.isEmpty()) {
                for(String actionCode:actionCodes){
                    if(TextUtils.equals(actionCode, "task_01")){
                        items.add(new Pair("待办任务", getResources().getDrawable(R.mipmap.nojob)));
                        continue;
                    }
                    if(TextUtils.equals(actionCode, "task_02")){
                        items.add(new Pair("已办任务", getResources().getDrawable(R.mipmap.finishedjob)));
                        continue;
                    }
                    if (TextUtils.equals(actionCode, "place_province_tasks")) {
                        items.add(new Pair("省下发任务", getResources().getDrawable(R.mipmap.ic_screen_task_ass)));
                        continue;
                    }
                    if (TextUtils.equals(actionCode, "task_04")) {
                        items.add(new Pair("指派查询", getResources().getDrawable(R.mipmap.ic_zpcx)));
                        continue;
                    }
                    if(TextUtils.equals(actionCode, "task_03")){
                        items.add(new Pair("指派任务", getResources().getDrawable(R.mipmap.setjob)));
                        continue;
                    }
                }
            }
        }
        if (items != null && !items.isEmpty()) {
            taskTitleView.setVisibility(View.VISIBLE);
        } else {
            taskTitleView.setVisibility(View.GONE);
        }

        // The adapter and the click listener share this one list, so a tapped position indexes the
        // same pair the grid drew.
        ItemAdapter<Pair<String, Drawable>> adapter = new ItemAdapter<Pair<String, Drawable>>(this, items, R.layout.activity_data_item) {
            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> dataItem, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                ImageView imageView = (ImageView) holder.findView(R.id.image);
                textView.setText(dataItem.first);
                imageView.setImageDrawable(dataItem.second);
            }
        };
        taskGrid.setAdapter(adapter);

        taskGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing is by label text, so each label here must match the one added above
                // exactly; a label with no branch does nothing on tap.
                Pair<String, Drawable> dataItem = items.get(position);
                if (TextUtils.equals(dataItem.first, "待办任务")) {
                    Intent intent = new Intent(TourScreenActivity.this, TaskToDoActivity.class);
                    startActivity(intent);
                } else if (TextUtils.equals(dataItem.first, "已办任务")) {
                    TaskStateActivity.start(context, 100);
                } else if (TextUtils.equals(dataItem.first, "指派查询")) {
                    startActivity(new Intent(context, AssignJobQueryActivity.class));
                } else if (TextUtils.equals(dataItem.first, "指派任务")) {
                    Intent intent = new Intent(context, AppointedTaskActivity.class);
                    startActivity(intent);
                } else if (TextUtils.equals(dataItem.first, "省下发任务")) {
                    Intent intent = new Intent(context, ProvinceAssignmentActivity.class);
                    intent.putExtra("taskCategory", "1");
                    startActivity(intent);
                }
            }
        });
    }

    private void loadInspectItems() {
        final List<Pair<String, Drawable>> items = new ArrayList<>();
        UserInfo info = UserInfoCache.getUserInfo();
        if (items != null && !items.isEmpty()) {
            provinceTitleView.setVisibility(View.VISIBLE);
        } else {
            provinceTitleView.setVisibility(View.GONE);
        }

        ItemAdapter<Pair<String, Drawable>> adapter = new ItemAdapter<Pair<String, Drawable>>(this, items, R.layout.activity_data_item) {
            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> dataItem, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                ImageView imageView = (ImageView) holder.findView(R.id.image);
                textView.setText(dataItem.first);
                imageView.setImageDrawable(dataItem.second);
            }
        };
        inspectGrid.setAdapter(adapter);

        inspectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pair<String, Drawable> dataItem = items.get(position);
                if (TextUtils.equals(dataItem.first, "专项检查")) {
                    Intent intent = new Intent(context, ScreenAddActivityNew.class);
                    intent.putExtra("isZhuanXiang","1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (TextUtils.equals(dataItem.first, "检查记录")) {
                    startActivity(new Intent(context, TaskSearchActivity.class));
                }
            }
        });
    }

    /**
     * Unlike the task loader, tiles appear in a fixed order, 检查记录, 专项检查, 平安暗访, whatever order the
     * codes arrive in. A repeated code still yields one tile, since indexOf only tests presence.
     */
    private void loadCheckItems() {
        final List<Pair<String, Drawable>> items = new ArrayList<>();
        UserInfo info = UserInfoCache.getUserInfo();
        if(info != null){
            List<String> actionCodes = info.getActionCodes();
            if(null != actionCodes && !actionCodes.isEmpty()) {
                if (actionCodes.indexOf("pa_check02") != -1) {
                    items.add(new Pair("检查记录", getResources().getDrawable(R.mipmap.jobsearch)));
                }
                if (actionCodes.indexOf("pa_check01") != -1) {
                    items.add(new Pair("专项检查", getResources().getDrawable(R.mipmap.addjob)));
                }
                if (actionCodes.indexOf("safety_visit") != -1) {
                    items.add(new Pair("平安暗访", getResources().getDrawable(R.mipmap.ic_secret_screen_add)));
                }
            }
        }
        if (items != null && !items.isEmpty()) {
            inspectTitleView.setVisibility(View.VISIBLE);
        } else {
            inspectTitleView.setVisibility(View.GONE);
        }

        ItemAdapter<Pair<String, Drawable>> adapter = new ItemAdapter<Pair<String, Drawable>>(this, items, R.layout.activity_data_item) {
            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> dataItem, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                ImageView imageView = (ImageView) holder.findView(R.id.image);
                textView.setText(dataItem.first);
                imageView.setImageDrawable(dataItem.second);
            }
        };
        checkGrid.setAdapter(adapter);

        checkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pair<String, Drawable> dataItem = items.get(position);
                // This listener differs from the inspect grid's: 检查记录 opens TaskSearchActivityNew
                // here, and 平安暗访 is also handled.
                if (TextUtils.equals(dataItem.first, "专项检查")) {
                    Intent intent = new Intent(context, ScreenAddActivityNew.class);
                    intent.putExtra("isZhuanXiang","1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (TextUtils.equals(dataItem.first, "检查记录")) {
                    startActivity(new Intent(context, TaskSearchActivityNew.class));
                } else if (TextUtils.equals(dataItem.first, "平安暗访")) {
                    startActivity(new Intent(context,SecretTourScreenActivity.class));
                }
            }
        });
    }

    /**
     * Shows at most one tile, present only when river_task01 is among the codes.
     */
    private void loadRiverItems() {
        final List<Pair<String, Drawable>> items = new ArrayList<>();
        UserInfo info = UserInfoCache.getUserInfo();
        if(info != null){
            List<String> actionCodes = info.getActionCodes();
            if(null != actionCodes && !actionCodes.isEmpty()) {
                if(actionCodes.indexOf("river_task01") != -1){
                    items.add(new Pair("待办任务", getResources().getDrawable(R.mipmap.nojob)));
                }
            }
        }
        if (items != null && !items.isEmpty()) {
            riverTitleView.setVisibility(View.VISIBLE);
        } else {
            riverTitleView.setVisibility(View.GONE);
        }

        ItemAdapter<Pair<String, Drawable>> adapter = new ItemAdapter<Pair<String, Drawable>>(this, items, R.layout.activity_data_item) {
            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> dataItem, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                ImageView imageView = (ImageView) holder.findView(R.id.image);
                textView.setText(dataItem.first);
                imageView.setImageDrawable(dataItem.second);
            }
        };
        riverGrid.setAdapter(adapter);

        riverGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pair<String, Drawable> dataItem = items.get(position);
                // The label 待办任务 is shared with the task grid, but this separate list and listener
                // open the river screen instead.
                if (TextUtils.equals(dataItem.first, "待办任务")) {
                    Intent intent = new Intent(context, BeScreenRiverActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("平安检查");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        taskTitleView = findViewById(R.id.textView);
        provinceTitleView = findViewById(R.id.textView1);
        inspectTitleView = findViewById(R.id.textView2);
        riverTitleView = findViewById(R.id.textView3);
        taskGrid = findViewById(R.id.gridView);
        inspectGrid = findViewById(R.id.gridView1);
        checkGrid = findViewById(R.id.gridView2);
        riverGrid = findViewById(R.id.gridView3);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // registers the presenter by its class name
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.TourScreenActivityPresenter");
    }

    public void handleVoice(String result) {

    }

    /**
     * On return to this screen, acts on a pending voice flag only when the service checked by
     * isFxServiceRunning is not running. The flag "add" opens ScreenAddActivityNew and "index"
     * opens ScreenIndexActivity; any other value does nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isFxServiceRunning()) {
            Logger.debug("---------------->worked");
        } else {
            if (ShortCache.getShort() != null) {
                String flag = ShortCache.getShort().getVoice();
                Logger.debug("-------------->flag", flag);
                if (flag.equals("add")) {
                    Logger.debug("--------------->add");
                    startActivity(new Intent(context, ScreenAddActivityNew.class));
                    // A new Short with an empty voice replaces the cached one, so the next restart
                    // matches neither branch and the same screen is not opened again.
                    Short aShort = new Short();
                    aShort.setVoice("");
                    ShortCache.setShort(aShort);
                } else if (flag.equals("index")) {
                    startActivity(new Intent(context, ScreenIndexActivity.class));
                    Short aShort = new Short();
                    aShort.setVoice("");
                    ShortCache.setShort(aShort);
                }
            }
        }
    }

    /**
     * Scans at most 30 running services, the cap passed to getRunningServices, and returns true on
     * the first whose class name equals the FxService name. It returns false when none match,
     * including when the list is empty.
     */
    public boolean isFxServiceRunning() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> services = (ArrayList<ActivityManager.RunningServiceInfo>) am.getRunningServices(30);
        for (int i = 0; i < services.size(); i++) {
            Logger.debug("---------------------->service", services.get(i).service.getClassName().toString());
            if (services.get(i).service.getClassName().toString().equals("com.elrerel.grid.Service.FxService")) {
                return true;
            }
        }
        return false;
    }
}
