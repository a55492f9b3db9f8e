/*
 * Builds a home screen fragment whose entry tiles depend on the signed-in user's action codes, and
 * fills it with figures loaded through a presenter. onAttach finds or registers the
 * MainFragmentPresenter through LifecycleDispatcher. onViewCreated binds the views and calls
 * setupEntries, and onResume asks the presenter for the work summary, statistics and red-dot
 * state. setupEntries reads UserInfoCache and fills the horizontal function row, the work tools
 * grid and the manager tiles, while setPermissions fills a fourth grid from a list passed in. Tile
 * clicks are routed by comparing display labels, so a label string and its click branch must
 * change together.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.calrorio.util.ScreenUtils;
import com.image.loader.ImageLoader;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AllowanceCheckActivity;
import com.elrerel.grid.activity.ApplyActivity;
import com.elrerel.grid.activity.DataActivity;
import com.elrerel.grid.activity.EventManagerActivity;
import com.elrerel.grid.activity.ExamStatisticActivity;
import com.elrerel.grid.activity.MyTodoActivity;
import com.elrerel.grid.activity.OrganizationManageActivity;
import com.elrerel.grid.activity.PeopleActivity;
import com.elrerel.grid.activity.PeopleManageActivity;
import com.elrerel.grid.activity.SelectLedgerActivity;
import com.elrerel.grid.activity.SpecialControlActivity;
import com.elrerel.grid.activity.TourScreenActivity;
import com.elrerel.grid.activity.VideoCommunicationActivity;
import com.elrerel.grid.activity.WorkLogActivity;
import com.elrerel.grid.activity.WorkTrackActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.MainCaseNumFour;
import com.elrerel.grid.bean.response.Permission;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.MainFragmentPresenter;
import com.elrerel.grid.util.PrefsUtils;
import com.elrerel.grid.webview.ExportActivity;
import com.elrerel.grid.webview.ExportCallback;
import com.solrozo.monitor.LoginManager;
import com.solrozo.webview.BrowserActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import static android.text.Layout.Alignment.ALIGN_CENTER;

/**
 * Fragment that is also the click listener for upView, the one view it registers itself on in
 * onViewCreated.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shows the styled one-line summary built by showTodayStats.
     */
    private TextView headlineView;
    /**
     * Manager tiles; setupEntries gives it a CaseStatAdapter, and updateCaseNumbers casts the
     * adapter back to that type.
     */
    private GridView managerGrid;
    /**
     * Filled only by setPermissions, and hidden when that list is null or empty.
     */
    private GridView permissionGrid;
    /**
     * Work tools grid built in setupEntries; setRedState makes its adapter rebind so the red dots
     * are redrawn.
     */
    private GridView workGrid;

    /**
     * Horizontal row of function entries, driven by FunctionAdapter.
     */
    private RecyclerView recyclerView;
    private LinearLayout testLayout;
    /**
     * Its text is switched between apply and audit wording by onClick, and tapping it opens one of
     * two activities.
     */
    private TextView upView;


    //我的待办,数据采集,人员走访,平安检查,工作日志,工作台账,专项防控
    private List<String> functionNames =new ArrayList<>();
    /**
     * Recreated on each setupEntries call with the freshly built functionNames.
     */
    private FunctionAdapter functionAdapter;
    /**
     * Row height in pixels for work grid tiles, set in onViewCreated before setupEntries builds
     * that grid.
     */
    int itemHeight =0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment's container adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_general, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Screen height divided by 8.55 and truncated: a 1920-pixel screen gives 1920 / 8.55 =
        // 224.56, so rows are 224 pixels tall.
        itemHeight = (int) (ScreenUtils.getScreenHeight(context) / 8.55);

        headlineView = (TextView) view.findViewById(R.id.tv_headlines);
        upView=(TextView)view.findViewById(R.id.tv_up);
        upView.setOnClickListener(this);

        testLayout=(LinearLayout)view.findViewById(R.id.ll_test);

        // These casts require the layout to declare the grids as ScrollGridView, or they throw
        // ClassCastException; the fields keep the plain GridView type.
        managerGrid = (ScrollGridView) view.findViewById(R.id.gv_manager);

        permissionGrid = (ScrollGridView) view.findViewById(R.id.gv_permission);
        workGrid = (ScrollGridView) view.findViewById(R.id.gv_work);

        recyclerView=(RecyclerView)view.findViewById(R.id.recycler) ;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // LinearLayout.HORIZONTAL has the same value as the RecyclerView orientation constant, so
        // the entries scroll sideways.
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Runs last because it writes to every view looked up above; when no user is cached it
        // returns early and the grids get no adapters.
        setupEntries();

    }

    /**
     * Builds one line from six spans, giving the two counts a different color from the fixed text;
     * each count is padded with a space on both sides and shown as given, so a null argument
     * prints as the text null.
     */
    public void showTodayStats(String today, String week) {
        SpanUtils spanUtils = new SpanUtils(context)
                .append("今日新增事件").setForegroundColor(0xFF333333)
                .append(" " + today + " ").setForegroundColor(0xFFD5403B)
                .append("条").setForegroundColor(0xFF333333)
                .append("，本周共办结").setForegroundColor(0xFF333333)
                .append(" " + week + " ").setForegroundColor(0xFFD5403B)
                .append("条事件！").setForegroundColor(0xFF333333);
        headlineView.setText(spanUtils.create());
    }

    /**
     * Takes effect only after setupEntries has given managerGrid a CaseStatAdapter; before that,
     * or when setupEntries returned early, getAdapter is null and the numbers are dropped.
     */
    public void updateCaseNumbers(MainCaseNumFour caseNumbers) {
        CaseStatAdapter adapter = (CaseStatAdapter) managerGrid.getAdapter();
        if (adapter != null) {
            // Stores the numbers and redraws every tile, because getView reads them on each call.
            adapter.setCaseNumbers(caseNumbers);
        }
    }

    /**
     * Whether the video communication tiles show their red dot; read by the work grid's convert
     * and passed on to VideoCommunicationActivity as an extra.
     */
    private boolean redState = false;

    /**
     * Stores the flag and, if the work grid has an adapter, makes it rebind so convert reapplies
     * the dot; workGrid must already have been bound by onViewCreated.
     */
    public void setRedState(boolean isShow) {
        this.redState = isShow;
        //如果这个接口存在，我就设置一下
        if (workGrid.getAdapter() != null) {
            ItemAdapter adapter = (ItemAdapter) workGrid.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Set by onClick from the user's action codes; it keeps its last value, true at first, when
     * neither allowance code is present.
     */
    private boolean applyMode =true; //是否申请模式
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_up:
                //判断是申请还是审核
                UserInfo userInfo = UserInfoCache.getUserInfo();
                if(null!=userInfo){
                    List<String> actionCodes = userInfo.getActionCodes();
                    if(null!=actionCodes&&!actionCodes.isEmpty()){
                        // The first matching code in list order wins: for codes [allowance_audit,
                        // allowance_apply] the loop meets the audit code first, sets the audit
                        // text and mode false, and stops.
                        for(String item :actionCodes){
                            if(TextUtils.equals("allowance_apply",item)){
                                upView.setText("低保申请");
                                applyMode=true;
                                break;
                            }
                            if(TextUtils.equals("allowance_audit",item)){
                                upView.setText("低保审核");
                                applyMode=false;
                                break;
                            }
                        }
                    }
                    // Opens ApplyActivity in apply mode and AllowanceCheckActivity otherwise,
                    // using the mode just chosen or the one kept from earlier taps.
                    if(applyMode){
                        Intent intent =new Intent(context,ApplyActivity.class);
                        context.startActivity(intent);
                    }else{
                        Intent intent =new Intent(context,AllowanceCheckActivity.class);
                        context.startActivity(intent);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Hands the flag to the presenter's refresh; the fragment's own redState changes only through
     * setRedState.
     */
    public void refreshRedState(boolean isShow) {
        getPresenter().refresh(isShow);
    }

    /**
     * Replaces the permission grid's adapter and click handler with ones bound to this list; the
     * grid is hidden for a null or empty list but still gets an adapter.
     */
    public void setPermissions(final List<Permission> permissions) {
        // Local height from the same formula as the field, captured by the adapter below for each
        // row.
        int itemHeight = (int) (ScreenUtils.getScreenHeight(this.context) / 8.55);
        if (permissions == null || permissions.isEmpty()) {
            permissionGrid.setVisibility(View.GONE);
        } else {
            permissionGrid.setVisibility(View.VISIBLE);
        }
        permissionGrid.setAdapter(new ItemAdapter<Permission>(this.context, permissions, R.layout.item_permission) {

            @Override
            public void convert(ViewHolder holder, Permission permission, int pos) {
                LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.ll);
                linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                TextView textView = (TextView) holder.findView(R.id.tv_name);
                ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);

                textView.setText(permission.getName());
                if (permission.getUrl() != null) {
                    if (permission.getIcon().startsWith("http://") || permission.getIcon().startsWith("https://")) {
                        // Only absolute icons fall back to the riverway image on error; the three
                        // other branches fall back to the placeholder.
                        ImageLoader.with(MainFragment.this.context).load(permission.getIcon()).placeholder(R.drawable.placeholder)
                                .crossFade().error(R.mipmap.riverway).into(iconView);
                    } else {
                        ImageLoader.with(MainFragment.this.context).load(ServerConfig2.BASE_URL + permission.getIcon()).placeholder(R.drawable.placeholder)
                                .crossFade().error(R.drawable.placeholder).into(iconView);
                    }
                } else {
                    // Without a URL, the entry named 考核统计 uses a bundled resource icon, and any
                    // other name builds its icon address from BASE_URL.
                    if (TextUtils.equals("考核统计", permission.getName())) {
                        ImageLoader.with(MainFragment.this.context).load(Integer.valueOf(R.mipmap.exam_statistic)).placeholder(R.drawable.placeholder)
                                .crossFade().error(R.drawable.placeholder).into(iconView);
                    } else {
                        ImageLoader.with(MainFragment.this.context).load(ServerConfig2.BASE_URL + permission.getIcon()).placeholder(R.drawable.placeholder)
                                .crossFade().error(R.drawable.placeholder).into(iconView);
                    }
                }
            }
        });

        permissionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the same list that the adapter above was built from, so click positions
                // line up with its items.
                if (permissions == null || permissions.isEmpty()) return;
                Permission permission = permissions.get(position);
                if (permission != null) {
                    // The entry is matched by its display name. Every other entry that has a URL
                    // opens it in ExportActivity.
                    if (TextUtils.equals("考核统计", permission.getName())) {
                        // The name test runs before the URL test, so this entry opens
                        // ExamStatisticActivity even when it also has a URL.
                        Intent exprot = new Intent(context, ExamStatisticActivity.class);
                        startActivity(exprot);
                    } else if (permission.getUrl() != null) {
                        // Fills in the token: replace swaps every occurrence of CIGToken= for that
                        // text followed by the current token, so a query a=1&CIGToken=&b=2 becomes
                        // a=1&CIGToken=<token>&b=2.
                        if (permission.getUrl().contains("CIGToken=")) {
                            String baseUrl = permission.getUrl().replace("CIGToken=", "CIGToken=" + BaseApp.getInstance().getToken());
                            ExportActivity.start(context, "", baseUrl, 1, new ExportCallback(), "android");
                        } else {
                            // URLs without the marker open unchanged; entries with neither the
                            // special name nor a URL ignore the tap.
                            ExportActivity.start(context, "", permission.getUrl(), 1, new ExportCallback(), "android");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Each return to the foreground reloads the summary, statistics and red-dot state through
        // the presenter.
        super.onResume();
        getPresenter().loadWorkSummary();
        getPresenter().loadStatistics();
        getPresenter().loadRedState();
    }

    /**
     * Reloads the summary and statistics only; the red-dot state is left as it is.
     */
    public void refreshData() {
        getPresenter().loadWorkSummary();
        getPresenter().loadStatistics();
    }


    /**
     * Adapter for the manager tiles: one item per label, each drawn as a centered multi-line
     * TextView whose counts come from the latest MainCaseNumFour.
     */
    private class CaseStatAdapter extends BaseAdapter {
        private Context context;
        private List<String> labels;
        private MainCaseNumFour caseNumbers;

        public CaseStatAdapter(Context context, List<String> labels) {
            this.context = context;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            // A null label list gives an empty grid instead of failing.
            if (null == labels) {
                return 0;
            }
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is made on each call and the recycled convertView is not reused, so
            // every redraw rebuilds the spans and background.
            convertView = new TextView(context);
            //设置文本内容
            if (TextUtils.equals(labels.get(position), "事件管理")) {
                // Until numbers arrive every count shows as 0; the event, person and organization
                // tiles also show 0 when their own section is null.
                if (caseNumbers == null) {
                    bindEventText((TextView) convertView, "0", "0", "0");
                } else {
                    if (caseNumbers.getEvent() != null) {
                        // With data the last line is blank, and without data it reads 0.
                        bindEventText((TextView) convertView, caseNumbers.getEvent().getDealing() + "", caseNumbers.getEvent().getDone() + "", "");
                    } else {
                        bindEventText((TextView) convertView, "0", "0", "0");
                    }
                }
                ((TextView) convertView).setBackgroundResource(R.mipmap.event_manage_bg);
            } else if (TextUtils.equals(labels.get(position), "人口管理")) {
                if (caseNumbers == null) {
                    bindPersonText((TextView) convertView, "0", "0", "0", "0");
                } else {
                    if (caseNumbers.getPerson() != null) {
                        bindPersonText((TextView) convertView, caseNumbers.getPerson().getTotal() + "", caseNumbers.getPerson().getFocusControl() + "", caseNumbers.getPerson().getFocusService() + "", caseNumbers.getPerson().getFamily() + "");
                    } else {
                        bindPersonText((TextView) convertView, "0", "0", "0", "0");
                    }
                }
                ((TextView) convertView).setBackgroundResource(R.mipmap.person_manage_bg);
            } else if (TextUtils.equals(labels.get(position), "场所管理")) {
                if (caseNumbers == null) {
                    bindPlaceText((TextView) convertView, "0", "0", "0");
                } else {
                    // Counts come from getPlaceNew when it is present; otherwise the total falls
                    // back to getPlace. Only the first count is printed by bindPlaceText.
                    if (caseNumbers.getPlaceNew() == null) {
                        bindPlaceText((TextView) convertView, caseNumbers.getPlace() + "", "0", "0");
                    } else {
                        bindPlaceText((TextView) convertView, caseNumbers.getPlaceNew().getTotal() + "", caseNumbers.getPlaceNew().getFinanceLike() + "", "0");
                    }
                }
                ((TextView) convertView).setBackgroundResource(R.mipmap.place_manage_bg);
            } else if (TextUtils.equals(labels.get(position), "组织管理")) {
                if (caseNumbers == null) {
                    bindOrgText((TextView) convertView, "0", "0", "0");
                } else {
                    if (caseNumbers.getOrgnization() != null) {
                        // As with events, the last line is blank with data and reads 0 without it.
                        bindOrgText((TextView) convertView, caseNumbers.getOrgnization().getNonPublic() + "", caseNumbers.getOrgnization().getSocial() + "", "");
                    } else {
                        bindOrgText((TextView) convertView, "0", "0", "0");
                    }
                }
                ((TextView) convertView).setBackgroundResource(R.mipmap.org_manage_bg);
            }
            ((TextView) convertView).setGravity(Gravity.CENTER);
            return convertView;
        }

        public void setCaseNumbers(MainCaseNumFour caseNumbers) {
            this.caseNumbers = caseNumbers;
            notifyDataSetChanged();
        }

        /**
         * Each binder writes a title sized 18 and then white, centered lines holding the given
         * counts; a null TextView is ignored.
         */
        public void bindEventText(TextView textView, String disposal, String close, String mvp) {
            if (textView == null) {
                return;
            }
            SpanUtils su = new SpanUtils(context);
            su.append("事件管理").setForegroundColor(Color.WHITE).setFontSize(18, true).setAlign(ALIGN_CENTER)
                    .append("\n在办" + disposal + "件").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER)
                    .append("\n办结" + close + "件").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER)
                    .append("\n" + mvp).setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER);
            textView.setText(su.create());
        }

        /**
         * Five-line tile: the title, then the four counts in the order total, majorMan, major,
         * cover.
         */
        public void bindPersonText(TextView textView, String total, String majorMan, String major, String cover) {
            if (textView == null) {
                return;
            }
            SpanUtils su = new SpanUtils(context);
            su.append("人口管理").setForegroundColor(Color.WHITE).setFontSize(18, true).setAlign(ALIGN_CENTER)
                    .append("\n实有人口" + total + "人").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER)
                    .append("\n重点管控" + majorMan + "人").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER)
                    .append("\n重点服务" + major + "人").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER)
                    .append("\n户主" + cover + "人").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER);
            textView.setText(su.create());
        }

        /**
         * Shows the title, the major count and a trailing empty line; fire and water are not
         * printed.
         */
        public void bindPlaceText(TextView textView, String major, String fire, String water) {
            if (textView == null) {
                return;
            }
            SpanUtils su = new SpanUtils(context);
            su.append("场所管理").setForegroundColor(Color.WHITE).setFontSize(18, true).setAlign(ALIGN_CENTER)
                    .append("\n重点场所" + major + "个").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER)
                    .append("\n").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER);
            textView.setText(su.create());
        }

        /**
         * Two counts plus a last line holding other, which getView passes as empty or 0.
         */
        public void bindOrgText(TextView textView, String enterprise, String social, String other) {
            if (textView == null) {
                return;
            }
            SpanUtils su = new SpanUtils(context);
            su.append("组织管理").setForegroundColor(Color.WHITE).setFontSize(18, true).setAlign(ALIGN_CENTER)
                    .append("\n非公有制经济组织" + enterprise + "家").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER)
                    .append("\n社会组织" + social + "家").setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER)
                    .append("\n" + other).setForegroundColor(Color.WHITE).setAlign(ALIGN_CENTER);
            textView.setText(su.create());
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Calling getPresenter here registers the presenter before any view exists, so later
        // lifecycle calls find it.
        getPresenter();
    }

    /**
     * Looks up the handler bound to this fragment in LifecycleDispatcher; if none is bound, it
     * registers one by MainFragmentPresenter's canonical class name and looks again.
     */
    public MainFragmentPresenter getPresenter() {
        MainFragmentPresenter presenter =
                (MainFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        if (presenter == null) {
            LifecycleDispatcher.registerFragment(this, MainFragmentPresenter.class.getCanonicalName());
            presenter =
                    (MainFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        }

        return presenter;
    }

    /**
     * Builds the three user-dependent entry areas from the cached action codes; calling it again
     * replaces their adapters and listeners.
     */
    public void setupEntries() {
        // Before onViewCreated the views are still null, so a call this early does nothing.
        if(recyclerView==null) return;
        UserInfo userInfo = UserInfoCache.getUserInfo();
        // Without a cached user every area keeps its previous state.
        if (null == userInfo) {
            return;
        }
        List<String> actionCodes = userInfo.getActionCodes();

        // An empty code list hides the function row and work grid; managerGrid gets no adapter, so
        // updateCaseNumbers has nothing to update.
        if (null == actionCodes || actionCodes.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            workGrid.setVisibility(View.GONE);
            return;
        }
        functionNames=new ArrayList<>();

        // indexOf matches exact, case-sensitive strings, so each code must appear spelled as here,
        // including add_Data.
        int staff_visit_index = actionCodes.indexOf("staff_visit");//人员走访
        int patrol_investigation_index = actionCodes.indexOf("patrol_investigation");//平安检查
        int upcoming_event_index = actionCodes.indexOf("upcoming_event");//待办事项
        int work_log_index = actionCodes.indexOf("work_log");//工作日志
        int add_data_index=actionCodes.indexOf("add_Data");//采集
        int ledger_index=actionCodes.indexOf("work_ledger");//工作台账
        int prevention_index=actionCodes.indexOf("special_prevention");//专项防控

        // Visibility tracks the same seven codes that fill functionNames, so the row shows exactly
        // when that list is non-empty.
        if(staff_visit_index==-1&&patrol_investigation_index==-1&&upcoming_event_index==-1&&work_log_index==-1&&add_data_index==-1&&ledger_index==-1&&prevention_index==-1){
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Entries appear in this fixed order whatever the order of actionCodes: codes [work_log,
        // upcoming_event] give 我的待办 then 工作日志.
        if (upcoming_event_index != -1) {
            functionNames.add("我的待办");
        }
        if(add_data_index!=-1){
            functionNames.add("数据采集");
        }
        if(staff_visit_index!=-1){
            functionNames.add("人员走访");
        }
        if(patrol_investigation_index!=-1){
            functionNames.add("平安检查");
        }
        if(work_log_index!=-1){
            functionNames.add("工作日志");
        }
        if(ledger_index!=-1){
            functionNames.add("工作台账");
        }
        if(prevention_index!=-1){
            functionNames.add("专项防控");
        }
        functionAdapter=new FunctionAdapter();
        functionAdapter.setItems(functionNames);
        recyclerView.setAdapter(functionAdapter);


        // Label and icon pairs for the work grid; the label is also the key that convert and the
        // click handler test.
        List<Pair<String, Drawable>> workList = new ArrayList<>();

        int monitor_index = actionCodes.indexOf("video_monitor");
        if (monitor_index != -1) {
            workList.add(new Pair("视频监控", getResources().getDrawable(R.mipmap.monitor)));
        }
        int track_index = actionCodes.indexOf("work_track");
        if (track_index != -1) {
            workList.add(new Pair<String, Drawable>("工作轨迹", getResources().getDrawable(R.mipmap.track)));
        }

        int communication_index = actionCodes.indexOf("video_communication");
        if (communication_index != -1) {
            workList.add(new Pair<String, Drawable>("视频通讯", getResources().getDrawable(R.mipmap.talk)));
        }

        int x_communication_index = actionCodes.indexOf("x_video_communication");
        if (x_communication_index != -1) {
            workList.add(new Pair<String, Drawable>("视频通讯(县)", getResources().getDrawable(R.mipmap.talk)));
        }

        int place_czf_index = actionCodes.indexOf("place_czf");
        if (place_czf_index != -1) {
            workList.add(new Pair<String, Drawable>("出租房", getResources().getDrawable(R.mipmap.czf)));
        }

        // Hidden when none of the five tool codes is present.
        if (workList.isEmpty()) {
            workGrid.setVisibility(View.GONE);
        } else {
            workGrid.setVisibility(View.VISIBLE);
        }
        // Each row uses the field itemHeight from onViewCreated, whereas setPermissions computes
        // its own copy.
        workGrid.setAdapter(new ItemAdapter<Pair<String, Drawable>>(this.context, workList, R.layout.item_permission) {
            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> data, int pos) {
                LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.ll);
                linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

                TextView textView = (TextView) holder.findView(R.id.tv_name);
                ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);

                textView.setText(data.first);
                iconView.setImageDrawable(data.second);
                ImageView reddot = (ImageView) holder.findView(R.id.iv_red_dot);

                // Only the two video communication tiles get their red dot set, from redState at
                // bind time; the other tiles leave the dot as inflated.
                if (TextUtils.equals(workList.get(pos).first, "视频通讯") || TextUtils.equals(workList.get(pos).first, "视频通讯(县)")) {
                    reddot.setVisibility(redState ? View.VISIBLE : View.GONE);
                }
            }
        });

        workGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // workList is captured by both anonymous classes, so positions here match the
                // adapter's items.
                Pair<String, Drawable> data = workList.get(position);
                if (TextUtils.equals(data.first, "视频监控")) {
                    // The page address carries the current app token as its query value, so it is
                    // rebuilt with the latest token on each tap.
                    String url =
                            "https://monitor.example:8443/CIGMap/Video4App.html?token=" + BaseApp.getInstance().getToken();
                    BrowserActivity.start(context, "视频监控", url, 1,
                            new MonitorJsBridge(), "native");
                } else if (TextUtils.equals(data.first, "工作轨迹")) {
                    Intent track = new Intent(context, WorkTrackActivity.class);
                    startActivity(track);
                } else if (TextUtils.equals(data.first, "视频通讯")) {

                    // Both video communication entries open the same activity; isXian marks the
                    // 视频通讯(县) entry, and redState passes the current dot state.
                    Intent intent = new Intent(getActivity(), VideoCommunicationActivity.class);
                    intent.putExtra("redState", redState);
                    intent.putExtra("isXian",false);
                    startActivity(intent);
                } else if (TextUtils.equals(data.first, "视频通讯(县)")) {
                    Intent intent = new Intent(getActivity(), VideoCommunicationActivity.class);
                    intent.putExtra("redState", redState);
                    intent.putExtra("isXian",true);
                    startActivity(intent);
                } else if (TextUtils.equals(data.first, "出租房")) {
                    // Rental housing opens through ARouter by path rather than through a direct
                    // Intent.
                    ARouter.getInstance().build("/place/rental_house/list").navigation();
                }
            }
        });

        //事件管理,人口管理,场所管理,组织管理

        final List<String> managerNames = new ArrayList<>();
        // Same exact-match lookup as above for the four manager tiles, which are listed in fixed
        // order.
        int event_index = actionCodes.indexOf("event_management");//事件管理
        int person_index = actionCodes.indexOf("person_management");//人口管理
        int place_index = actionCodes.indexOf("place_management");//场所管理
        int org_index = actionCodes.indexOf("organization_management");//组织管理

        if (event_index != -1) {
            managerNames.add("事件管理");
        }
        if (person_index != -1) {
            managerNames.add("人口管理");
        }
        if (place_index != -1) {
            managerNames.add("场所管理");
        }
        if (org_index != -1) {
            managerNames.add("组织管理");
        }

        // A new CaseStatAdapter holds no numbers yet, so all tiles show zeros until
        // updateCaseNumbers is called.
        managerGrid.setAdapter(new CaseStatAdapter(this.context, managerNames));
        managerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch by label must use the same strings that CaseStatAdapter matches when
                // drawing.
                if (TextUtils.equals(managerNames.get(position), "事件管理")) {
                    Intent event_manager = new Intent(MainFragment.this.context, EventManagerActivity.class);
                    startActivity(event_manager);
                } else if (TextUtils.equals(managerNames.get(position), "人口管理")) {
                    Intent people_manager = new Intent(MainFragment.this.context, PeopleManageActivity.class);
                    startActivity(people_manager);
                } else if (TextUtils.equals(managerNames.get(position), "场所管理")) {
                    ARouter.getInstance().build("/place/classify").navigation();
                } else if (TextUtils.equals(managerNames.get(position), "组织管理")) {
                    Intent organize_manager = new Intent(MainFragment.this.context, OrganizationManageActivity.class);
                    startActivity(organize_manager);
                }
            }
        });
    }


    /**
     * 功能入口
     */
    private class FunctionViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView labelView;
        private LinearLayout layoutView;
        /**
         * Looks up the icon, label and clickable container from general_item once for each holder.
         */
        public FunctionViewHolder(View itemView) {
            super(itemView);
            layoutView=(LinearLayout) itemView.findViewById(R.id.linear);
            iconView = (ImageView) itemView.findViewById(R.id.image);
            labelView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Adapter for the horizontal function row; items is the list that setupEntries builds.
     */
    private class FunctionAdapter extends RecyclerView.Adapter{
        private List<String> items =new ArrayList<>();

        /**
         * Keeps the given list itself, not a copy, and redraws the whole row.
         */
        public void setItems(List<String>itemList){
            this.items=itemList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates each row against its parent without attaching, as RecyclerView expects.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.general_item,parent,false);
            return new FunctionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof FunctionViewHolder){
                FunctionViewHolder functionViewHolder=(FunctionViewHolder)holder;
                // The label drives both the icon and the click target: each known name sets a
                // bundled image and a listener on the container that starts its activity.
                functionViewHolder.labelView.setText(items.get(position));
                if(functionViewHolder.labelView.getText().equals("我的待办")){
                    functionViewHolder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.todo));
                    // The listener is replaced on each bind, so a recycled holder opens the
                    // activity for its current label.
                    functionViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent todo = new Intent(context, MyTodoActivity.class);
                            startActivity(todo);
                        }
                    });
                }else if(functionViewHolder.labelView.getText().equals("数据采集")){
                    functionViewHolder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.data_add));
                    functionViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent todo = new Intent(context, DataActivity.class);
                            startActivity(todo);
                        }
                    });
                }else if(functionViewHolder.labelView.getText().equals("人员走访")){
                    functionViewHolder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.visit));
                    functionViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent todo = new Intent(context, PeopleActivity.class);
                            startActivity(todo);
                        }
                    });
                }else if(functionViewHolder.labelView.getText().equals("平安检查")){
                    functionViewHolder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.screening));
                    functionViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent todo = new Intent(context, TourScreenActivity.class);
                            startActivity(todo);
                        }
                    });
                }else if(functionViewHolder.labelView.getText().equals("工作日志")){
                    functionViewHolder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.work_log));
                    functionViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent todo = new Intent(context, WorkLogActivity.class);
                            startActivity(todo);
                        }
                    });
                }else if(functionViewHolder.labelView.getText().equals("工作台账")){
                    functionViewHolder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ledger));
                    functionViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent todo = new Intent(context, SelectLedgerActivity.class);
                            startActivity(todo);
                        }
                    });
                }else if(functionViewHolder.labelView.getText().equals("专项防控")){
                    functionViewHolder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.zf));
                    functionViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent todo = new Intent(context, SpecialControlActivity.class);
                            startActivity(todo);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the current list, which stays empty until setItems runs.
            return items.size();
        }
    }

    /**
     * Handles calls from the monitor web page through its JavascriptInterface method; as a static
     * nested class it holds no reference to the fragment.
     */
    public static class MonitorJsBridge implements Serializable {
        @JavascriptInterface
        public void play(String json) {
            // Null or empty input is ignored.
            if (!TextUtils.isEmpty(json)) {
                try {
                    Logger.d(json + "------------------");
                    JSONObject jj = new JSONObject(json);
                    // The camera code is read from CODE, or from CAMERACODE when CODE is missing
                    // or blank; optString returns an empty string for a missing key.
                    String CODE = jj.optString("CODE").trim();
                    String BELONGS = jj.optString("BELONGS");
                    if (TextUtils.isEmpty(CODE)) {
                        CODE = jj.optString("CAMERACODE").trim();
                    }
                    // Login settings are read from stored preferences under three keys, so
                    // playback relies on those having been saved earlier.
                    String url = PrefsUtils.getString(BaseApp.getInstance(), "monitorLogin_url");
                    String account = PrefsUtils.getString(BaseApp.getInstance(), "monitorLogin_user");
                    String pwd = PrefsUtils.getString(BaseApp.getInstance(), "monitorLogin_pwd");
                    LoginManager loginManager=new LoginManager(url,account,pwd);
                    loginManager.setDeviceSerial(CODE);
                    // The page's whole JSON text is passed as the session token and the camera
                    // code as the device serial, both set before login runs.
                    loginManager.setSessionToken(json);
                    loginManager.login();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
