/*
 * Shows a person's records inside one of three host activities. Flags set before the view is
 * created decide the content. Either one child list (visit records, rescue records or flow track)
 * goes into the shared container, or tabs switch between children found under their class-name
 * tags by hiding and showing them. In flow mode it also puts a header button on the host. The
 * button opens a flow-out form, or a notice when the person carries a key-person tag. The form
 * takes a date, a grid picked from a three-level popup, a reason and a housing type from server
 * option lists, and an address, then posts them as JSON. Option lists and the grid tree are
 * fetched on demand and cached in fields.
 */
package com.elrerel.grid.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.base.BaseFragment;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleAddActivity;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.activity.PeopleInfoDetailActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.ChooseData;
import com.elrerel.grid.bean.response.EventTypeItem;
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

/**
 * Visit / rescue records and flow track of a person, with the flow-out dialog.
 */
public class PeopleFlowFragment2 extends BaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Tab labels in position order. onTabSelected treats position 0 as visit records (flow track
     * in flow mode) and position 1 as rescue records.
     */
    private final String[] tabTitles={"走访记录","救助记录"};
    /**
     * These public flags are read only in onViewCreated and updateTitle. They must be set before
     * the view is created to choose the hosted child, the tabs and the header buttons.
     */
    public boolean readOnly,showTabs=false,flowMode=false,rescueMode=false;
    /**
     * title is checked for a marker text that hides the flow-out button on
     * PeopleManageDetailActivity. A non-empty keyPersonTag replaces the flow-out form with a
     * notice dialog.
     */
    public String title,keyPersonTag="";
    /**
     * Root of the inflated layout, used as the anchor parent for both popups.
     */
    private ViewGroup rootView;
    private PopupWindow gridPopup,optionPopup;
    /**
     * Columns of the grid picker. They are reassigned each time a grid popup is built, and
     * fillGridLists needs them set before it attaches adapters.
     */
    private RecyclerView level1List,level2List,level3List;
    private PeopleListFragment3.ReportTypeAdapter level1Adapter,level2Adapter,level3Adapter;
    /**
     * Rows shown in the three columns. fillGridLists and the click handlers rebuild these same
     * list objects in place, so adapters built over them only need a notify.
     */
    private List<EventTypeItem> level1Items = new ArrayList<>(),
            level2Items = new ArrayList<>(),
            level3Items = new ArrayList<>();
    /**
     * level1Value and level2Value hold the ids picked in the first two columns. selectedId and
     * selectedText hold the choice that the sure button writes to the form and that confirm sends
     * as inGId.
     */
    private String level1Value = "",
            level2Value = "",
            selectedId = "",
            selectedText = "";
    /**
     * False while the current grid choice still has a deeper level. The sure button refuses to
     * close the popup until it is true.
     */
    private boolean canSubmit = false;
    /**
     * Flow-out form, inflated once per view. It stays null for any host other than the three
     * checked in onViewCreated, which are also the only hosts given a flow-out button.
     */
    private View dialogView;
    /**
     * Built lazily by showOutDialog and reused, so entered values survive between openings until
     * cancel or a reply clears them.
     */
    private AlertDialog flowDialog;
    private LinearLayout linearContainer;
    private Dialog tipDialog;
    private PeopleGetHelpListFragment walkRecordFragment;
    private PeopleHelpVisitListFragment rescueFragment;
    private FlowTrackFragment flowTrackFragment;
    private ArrayAdapter<String> optionAdapter;
    /**
     * Display texts of the two option domains. Each is fetched only while its list is empty.
     */
    private List<String> flowReasons=new ArrayList<>(),placeTypes=new ArrayList<>();
    /**
     * Maps an option's display text to its server value for both domains. Confirm looks up the
     * chosen texts here.
     */
    private ArrayMap<String,String> optionValueMap=new ArrayMap<>();
    /**
     * Set by showOutDialog. When true, confirm requires the grid, reason, address and housing type
     * and adds them to the request.
     */
    private boolean hasGridFields=false;
    /**
     * Cached grid tree. It stays empty until a non-empty tree arrives, so every grid click fetches
     * again until then.
     */
    private List<GridTree> gridTree=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_new,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        updateTitle();
        rootView=(ViewGroup)view;
        linearContainer=(LinearLayout)view.findViewById(R.id.linear);
        linearContainer.setVisibility(View.GONE);

        // The form is inflated without a parent, so the dialog's setView supplies its layout.
        if (context instanceof PeopleManageDetailActivity) dialogView=((PeopleManageDetailActivity)context).getLayoutInflater().inflate(R.layout.z_text_text_input_item1,null,false);
        if (context instanceof PeopleFlowActivity) dialogView=((PeopleFlowActivity)context).getLayoutInflater().inflate(R.layout.z_text_text_input_item1,null,false);
        if (context instanceof PeopleInfoDetailActivity) dialogView=((PeopleInfoDetailActivity)context).getLayoutInflater().inflate(R.layout.z_text_text_input_item1,null,false);

        TabLayout tabLayout= (TabLayout) view.findViewById(R.id.tabLayout);
        // Without tabs only one child is hosted, chosen by the flags below. With tabs, the
        // listener adds and switches children on selection.
        if (!showTabs){
            tabLayout.setVisibility(View.GONE);
        }else {
            for (String tabTitle : tabTitles) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
            }
            tabLayout.addOnTabSelectedListener(this);
        }
        // Flow mode hosts the flow track and installs the flow-out header button on whichever
        // supported host this is.
        if (flowMode){

            // Reuses the child already added under the class-name tag that onTabSelected later
            // looks up, and adds a new one only when none exists.
            flowTrackFragment= (FlowTrackFragment) getChildFragmentManager().findFragmentByTag(FlowTrackFragment.class.getName());
            if (flowTrackFragment==null){
                flowTrackFragment=new FlowTrackFragment();
                getChildFragmentManager().beginTransaction().add(R.id.ll_containt,flowTrackFragment,flowTrackFragment.getClass().getName()).commit();
            }
            if (context instanceof PeopleManageDetailActivity) {
                // On this host the button is hidden in read-only mode and when the title contains
                // the marker text. Otherwise it opens the flow-out form.
                if (!readOnly){
                    if (!TextUtils.isEmpty(title)&&title.contains("流动")){
                        ((PeopleManageDetailActivity)context).hideRightButton();
                    }else {
                        ((PeopleManageDetailActivity)context).setRightButton("流出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty tag opens the form. Otherwise a notice is shown and
                                // kept in tipDialog so onDestroy can dismiss it.
                                if (TextUtils.isEmpty(keyPersonTag)){
                                    showOutDialog();
                                }else {
                                    AlertDialog.Builder dialog=new AlertDialog.Builder(context)
                                            .setTitle("提示")
                                            .setMessage("此人为重点管控人员，暂无权限进行流出！请联系镇街指挥室使用PC端进行网格流出！")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    tipDialog=dialog.create();
                                    tipDialog.show();
                                }
                            }
                        });
                    }
                }else {
                    ((PeopleManageDetailActivity)context).hideRightButton();
                }
            }
            // Same button and key-person check as above, but with no read-only or title condition.
            if (context instanceof PeopleFlowActivity){
                ((PeopleFlowActivity)context).setRightButton("流出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(keyPersonTag)){
                            showOutDialog();
                        }else {
                            AlertDialog.Builder dialog=new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("此人为重点管控人员，暂无权限进行流出！请联系镇街指挥室使用PC端进行网格流出！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            tipDialog=dialog.create();
                            tipDialog.show();
                        }
                    }
                });
            }
            // Same button and check again, for the third host type.
            if (context instanceof PeopleInfoDetailActivity){
                ((PeopleInfoDetailActivity)context).setRightButton("流出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(keyPersonTag)){
                            showOutDialog();
                        }else {
                            AlertDialog.Builder dialog=new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("此人为重点管控人员，暂无权限进行流出！请联系镇街指挥室使用PC端进行网格流出！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            tipDialog=dialog.create();
                            tipDialog.show();
                        }
                    }
                });
            }
        }else{
            // Rescue mode hosts the rescue list with helpMode on. The field keeps the instance so
            // refreshChildFragments can reload it.
            if (rescueMode){
                if (rescueFragment==null){
                    rescueFragment=new PeopleHelpVisitListFragment();
                }
                rescueFragment.helpMode=true;
                getChildFragmentManager().beginTransaction().add(R.id.ll_containt,rescueFragment,rescueFragment.getClass().getName()).commit();
            }else {
                // The add button opens PeopleAddActivity with the title and name arguments. When
                // the host already has person info, it also passes that person's pId as id.
                if (context instanceof PeopleManageDetailActivity){
                    ((PeopleManageDetailActivity)context).setRightButton("新增", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PeopleManageDetailActivity activity= (PeopleManageDetailActivity) context;
                            Intent intent = new Intent(context, PeopleAddActivity.class);
                            if (getArguments() != null) {
                                intent.putExtra("title", getArguments().getString("title"));
                                intent.putExtra("name", getArguments().getString("name"));
                                if (activity.personInfo!=null){
                                    intent.putExtra("id",activity.personInfo.getpId());
                                }
                            }
                            startActivity(intent);
                        }
                    });
                }

                // Any other mode hosts the visit-record list with helpMode off, the same setting
                // onTabSelected uses for position 0.
                if (walkRecordFragment==null){
                    walkRecordFragment=new PeopleGetHelpListFragment();
                }

                walkRecordFragment.helpMode=false;
                getChildFragmentManager().beginTransaction().add(R.id.ll_containt,walkRecordFragment,walkRecordFragment.getClass().getName()).commit();
            }
        }

    }

    /**
     * Sets the host's header title. On PeopleManageDetailActivity rescue mode gets its own label;
     * otherwise tabs take precedence over flow mode, which takes precedence over the visit label.
     * For example, showTabs false and flowMode true gives the flow-track label. It is re-run from
     * onResume and onHiddenChanged, so the header is set again whenever the fragment comes back
     * into view.
     */
    private void updateTitle(){
        if (getActivity() instanceof PeopleManageDetailActivity){
            if (rescueMode){
                ((PeopleManageDetailActivity)getActivity()).setCenterText("救助记录");
            }else {
                ((PeopleManageDetailActivity)getActivity()).setCenterText(String.format("%s",showTabs?"记录信息":flowMode?"流动轨迹":"走访记录"));
                // Outside flow mode the add button is reinstalled here, since onDestroy hides the
                // host's right button.
                if (!flowMode&&context instanceof PeopleManageDetailActivity){
                    ((PeopleManageDetailActivity)context).setRightButton("新增", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PeopleManageDetailActivity activity= (PeopleManageDetailActivity) context;
                            Intent intent = new Intent(context, PeopleAddActivity.class);
                            if (getArguments() != null) {
                                intent.putExtra("title", getArguments().getString("title"));
                                intent.putExtra("name", getArguments().getString("name"));
                                if (activity.personInfo!=null){
                                    intent.putExtra("id",activity.personInfo.getpId());
                                }
                            }
                            startActivity(intent);
                        }
                    });
                }

            }
        }
        if (getActivity() instanceof PeopleFlowActivity){
            ((PeopleFlowActivity)getActivity()).setTitle2(String.format("%s",showTabs?"记录信息":flowMode?"流动轨迹":"走访记录"));
        }
        if (getActivity() instanceof PeopleInfoDetailActivity){
            ((PeopleInfoDetailActivity)getActivity()).setCenterText(String.format("%s",showTabs?"记录信息":flowMode?"流动轨迹":"走访记录"));
        }
    }

    /**
     * Hides every child present, then adds the chosen child if it is not added yet and shows it,
     * all in one transaction. Children are looked up by their class-name tag, so an instance
     * created once is reused on later switches.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fm=getChildFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();

        List<Fragment> fragments = fm.getFragments();
        // The check skips hiding when the manager reports no fragments.
        if (fragments!=null&&!fragments.isEmpty()){
            for(Fragment f:fragments){
                ft.hide(f);
            }
        }

        switch (tab.getPosition()){
            case 0:
                // Position 0 means the flow track in flow mode and the visit list otherwise.
                if (flowMode){
                    flowTrackFragment= (FlowTrackFragment) fm.findFragmentByTag(FlowTrackFragment.class.getName());
                    if (flowTrackFragment ==null){
                        flowTrackFragment=new FlowTrackFragment();
                    }
                    if (!flowTrackFragment.isAdded()){
                        ft.add(R.id.ll_containt,flowTrackFragment, flowTrackFragment.getClass().getName());
                    }
                    ft.show(flowTrackFragment);
                }else {
                    walkRecordFragment= (PeopleGetHelpListFragment) fm.findFragmentByTag(PeopleGetHelpListFragment.class.getName());
                    if (walkRecordFragment==null){
                        walkRecordFragment=new PeopleGetHelpListFragment();
                    }
                    // helpMode is set on every selection, also on an instance found by tag.
                    walkRecordFragment.helpMode=false;
                    if (!walkRecordFragment.isAdded()){
                        ft.add(R.id.ll_containt,walkRecordFragment,walkRecordFragment.getClass().getName());
                    }
                    ft.show(walkRecordFragment);
                }
                break;
            case 1:
                rescueFragment= (PeopleHelpVisitListFragment) fm.findFragmentByTag(PeopleHelpVisitListFragment.class.getName());
                if (rescueFragment==null){
                    rescueFragment=new PeopleHelpVisitListFragment();
                }
                rescueFragment.helpMode=true;
                if (!rescueFragment.isAdded()){
                    ft.add(R.id.ll_containt,rescueFragment,rescueFragment.getClass().getName());
                }
                ft.show(rescueFragment);
                break;
        }
        ft.commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Reloads each child this fragment has created. Called on resume and when the fragment is
     * shown again.
     */
    public void refreshChildFragments(){
        if (walkRecordFragment!=null){
            walkRecordFragment.reload();
        }
        if (rescueFragment!=null){
            rescueFragment.refreshList();
        }
        if (flowTrackFragment!=null){
            flowTrackFragment.refreshList();
        }
    }

    /**
     * Hides the flow-out dialog while the picker is open. After a date is picked, it writes the
     * date as yyyy-MM-dd to both the text and tag of the clicked view and shows the dialog again.
     */
    public void showDatePicker(View view) {
        if (flowDialog!=null) flowDialog.dismiss();
        final TextView textView=(TextView)view;
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date time, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(format.format(time));
                textView.setTag(format.format(time));
                if (flowDialog!=null) flowDialog.show();
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20)
                .setOutSideCancelable(true).isCyclic(true)
                .setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000)
                .setTextColorCenter(0xFFFF0000)
                .setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false).build();
        // The picker starts at the current date.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Hides the header button and dismisses both dialogs so they do not outlive the fragment. On
     * PeopleManageDetailActivity it also clears every filter field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context instanceof PeopleManageDetailActivity){
            ((PeopleManageDetailActivity)context).hideRightButton();
            ((PeopleManageDetailActivity)getActivity()).filterValue = "";
            ((PeopleManageDetailActivity)getActivity()).filterText = "";
            ((PeopleManageDetailActivity)getActivity()).filterCode = "";
            ((PeopleManageDetailActivity)getActivity()).filterType = "";
            ((PeopleManageDetailActivity)getActivity()).filterStart = "";
            ((PeopleManageDetailActivity)getActivity()).filterEnd = "";
            ((PeopleManageDetailActivity)getActivity()).filterDate = "";
            ((PeopleManageDetailActivity)getActivity()).filterArea = "";
            ((PeopleManageDetailActivity)getActivity()).filterKey = "";
            // The search key is reset only when one is present.
            if (((PeopleManageDetailActivity)getActivity()).getSearchKey() != null) {
                ((PeopleManageDetailActivity)getActivity()).setSearchKey("");
            }
        }else if (context instanceof PeopleFlowActivity){
            ((PeopleFlowActivity)context).hideRightButton();
        }
        if (tipDialog!=null)tipDialog.dismiss();
        if (flowDialog!=null)flowDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        refreshChildFragments();
    }

    /**
     * Called when a hide or show transaction changes this fragment. Only becoming visible
     * refreshes the title and the children.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()){
            updateTitle();
            refreshChildFragments();
        }
    }

    /**
     * Builds the dialog once, then on every call fills the header with the cardNum and name
     * arguments, stamps today's date and re-attaches every field listener before showing it. Each
     * picker closes the dialog first and reopens it after a choice.
     */
    private void showOutDialog(){
        if (flowDialog==null){
            flowDialog=new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
        }

        // Each domain is fetched on open while its options are not cached yet. Each call shows
        // the progress dialog and dismisses it on any reply or error.
        if (flowReasons.size()==0) loadDomains("flowReason");
        if (placeTypes.size()==0) loadDomains("placeType");

        ((TextView)dialogView.findViewById(R.id.textView1)).setText(String.format("%s%s","公民身份号码:", getArguments() != null ? getArguments().getString("cardNum", "") : ""));
        ((TextView)dialogView.findViewById(R.id.textView2)).setText(String.format("%s%s","姓名:", getArguments() != null ? getArguments().getString("name", "") : ""));
        final TextView dateView=(TextView)dialogView.findViewById(R.id.textView4);
        final LinearLayout linearLayout=(LinearLayout)dialogView.findViewById(R.id.linear);
        final TextView gridView=(TextView)dialogView.findViewById(R.id.textView34);
        final TextView flowReasonView= (TextView) dialogView.findViewById(R.id.textView35);
        final EditText addressEdit= (EditText) dialogView.findViewById(R.id.textView36);
        final TextView houseTypeView=(TextView) dialogView.findViewById(R.id.textView37);

        Calendar c= Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence +1: a month index of 0 becomes 1. Month and day are
        // not zero-padded here, unlike the yyyy-MM-dd the date picker writes.
        dateView.setText(String.valueOf(c.get(Calendar.YEAR ))+"-"+String.valueOf(c.get(Calendar.MONTH)+1)+"-"+String.valueOf(c.get(Calendar.DAY_OF_MONTH)));

        flowReasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowDialog!=null) flowDialog.dismiss();
                showOptionPopup(flowReasons,flowReasonView);
            }
        });

        houseTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowDialog!=null) flowDialog.dismiss();
                showOptionPopup(placeTypes,houseTypeView);
            }
        });
        // Turns on the grid, reason, address and housing-type checks and fields in confirm.
        hasGridFields=true;
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fetch is asynchronous. Its reply fills the columns that are assigned below
                // in this same handler, while an already cached tree fills them directly.
                if (gridTree.size()==0) loadGridTree();

                if (flowDialog!=null) flowDialog.dismiss();
                // Clicking while the popup is open closes it instead of opening another.
                if (gridPopup != null && gridPopup.isShowing()) {
                    gridPopup.dismiss();
                    gridPopup = null;
                } else {
                    View contentView = LayoutInflater.from(context).inflate(R.layout.z_pop_grid, null);
                    int mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    int mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    // The popup spans the full width and a third of the screen height, for example
                    // 640 px on a 1920 px tall screen. It is anchored at the bottom.
                    int mHeight = mScreenHeight / 3;
                    gridPopup = new PopupWindow(contentView,
                            ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
                    // Dims the activity window while the popup is open. The dismiss listener
                    // restores full opacity.
                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
                    level1List = (RecyclerView)contentView.findViewById(R.id.report_list1);
                    level2List = (RecyclerView)contentView.findViewById(R.id.report_list2);
                    level3List = (RecyclerView)contentView.findViewById(R.id.report_list3);
                    level1List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    level2List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    level3List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    LinearLayoutManager linearLayout1 = new LinearLayoutManager(context);
                    LinearLayoutManager linearLayout2 = new LinearLayoutManager(context);
                    LinearLayoutManager linearLayout3 = new LinearLayoutManager(context);
                    level1List.setLayoutManager(linearLayout1);
                    level2List.setLayoutManager(linearLayout2);
                    level3List.setLayoutManager(linearLayout3);

                    // The row lists are cleared first because fillGridLists appends to them.
                    if (gridTree.size()!=0) {
                        if (level1Items != null)
                            level1Items.clear();
                        if (level2Items != null)
                            level2Items.clear();
                        if (level3Items != null)
                            level3Items.clear();

                        fillGridLists(gridTree);
                    }

                    ((TextView) contentView.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While canSubmit is false the chosen node still has a deeper level,
                            // so the popup stays open and the user is asked to pick the next
                            // level.
                            if (canSubmit) {
                                gridView.setText(selectedText);
                                if (gridPopup != null && gridPopup.isShowing()) {
                                    gridPopup.dismiss();
                                    gridPopup = null;
                                }
                                if (flowDialog!=null) flowDialog.show();
                            } else {
                                ToastUtil2.showToast(context,"请选择下一层");
                            }
                        }
                    });
                    gridPopup.setOutsideTouchable(false);
                    gridPopup.setFocusable(true);
                    gridPopup.setBackgroundDrawable(new BitmapDrawable());
                    // Any dismissal, also one not from the sure button, restores the window alpha
                    // and shows the flow-out dialog again if it is hidden.
                    gridPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowUtils.setWindowAlpha( getActivity().getWindow(), 1f);
                            if (flowDialog != null && !flowDialog.isShowing()) {
                                flowDialog.show();
                            }
                        }
                    });
                    gridPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v);
            }
        });

        // Cancel closes the dialog and clears the visible fields. The date is stamped again on the
        // next open, while selectedId keeps its last value.
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowDialog.dismiss();
                dateView.setText("");
                gridView.setText("");
                flowReasonView.setText("");
                addressEdit.setText("");
                houseTypeView.setText("");
            }
        });

        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first empty field, with one message for
                // it.
                if (TextUtils.isEmpty(dateView.getText().toString())){
                    ToastUtil2.showToast(context,"请选择流出时间");
                }else if (hasGridFields&&gridView.getText().toString().equals("")){
                    ToastUtil2.showToast(context,"请选择所属网格");
                } else if (hasGridFields&&flowReasonView.getText().toString().equals("")){
                    ToastUtil2.showToast(context,"请选择流出事由");
                } else if (hasGridFields&&addressEdit.getText().toString().equals("")){
                    ToastUtil2.showToast(context,"请填写地址");
                } else if (hasGridFields&&houseTypeView.getText().toString().equals("")){
                    ToastUtil2.showToast(context,"请选择住房类型");
                }else {
                    // Shows the progress dialog, which both callbacks dismiss.
                    showDialog();
                    Map<String,Object> map=new HashMap<>();
                    // The person id comes from the pId argument. Reason and housing type are sent
                    // as the server values found under their display text in optionValueMap.
                    map.put("id",getArguments()!=null?getArguments().getString("pId",""):"");
                    map.put("flowDate",dateView.getText().toString());
                    if (hasGridFields){
                        map.put("inGId",selectedId);
                        map.put("flowReason",optionValueMap.get(flowReasonView.getText().toString()));
                        map.put("rAddr",addressEdit.getText().toString());
                        map.put("placeType",optionValueMap.get(houseTypeView.getText().toString()));
                    }
                    OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .url("https://grid-server.example:8443/zhzlApp/person/outPerson")
                            .content(JsonUtil.getInstance().toJson(map))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    dismissDialog();
                                    Logger.log("-------->" + "PeopleFlowFragment:" + e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Any reply closes the dialog and clears the form, whether or
                                    // not the server accepted it.
                                    dismissDialog();
                                    flowDialog.dismiss();
                                    dateView.setText("");
                                    gridView.setText("");
                                    flowReasonView.setText("");
                                    addressEdit.setText("");
                                    houseTypeView.setText("");
                                    linearLayout.setVisibility(View.GONE);
                                    // Success is detected by the raw substring "success":1.
                                    // Otherwise errMsg is shown, or a generic failure text when it
                                    // is empty or missing. A reply that is not JSON only prints a
                                    // stack trace.
                                    if (!response.contains("\"success\":1")){
                                        try {
                                            JSONObject jo=new JSONObject(response);
                                            String errMsg=jo.optString("errMsg");
                                            ToastUtil2.showToast(context, StringUtils.defaultIfEmpty(errMsg,"流出失败"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }else {
                                        ToastUtil2.showToast(context,"流出成功");
                                    }
                                }
                            });
                }
            }
        });
        flowDialog.show();
    }

    /**
     * Requests one option domain, named in a query parameter, with an empty body. On success it
     * appends every returned reason and housing type to its list.
     */
    public void loadDomains(final String domainName) {
        showDialog();
        String url="https://grid-server.example:8443/zhzlApp/system/queryDomains"
                +"?domainNames="+domainName;
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The superclass handler runs before this one logs and dismisses the
                        // progress dialog.
                        super.onError(call, e, id);
                        Logger.log(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        dismissDialog();
                        // On failure the cached lists stay empty, so the next time the dialog is
                        // opened it fetches again.
                        if (response.getSuccess().equals("1")){
                            if (response.getData().getFlowReason()!=null){
                                for (ChooseData.FlowReasonBean flowReason : response.getData().getFlowReason()) {
                                    flowReasons.add(flowReason.getText());
                                    // Text maps to value in one map shared by both domains.
                                    // Calling this again appends duplicates to the lists, which is
                                    // why showOutDialog only loads a domain while its list is empty.
                                    optionValueMap.put(flowReason.getText(),flowReason.getValue());
                                }
                            }
                            if (response.getData().getPlaceType()!=null){
                                for (ChooseData.PlaceTypeBean placeType : response.getData().getPlaceType()) {
                                    placeTypes.add(placeType.getText());
                                    optionValueMap.put(placeType.getText(),placeType.getValue());
                                }
                            }
                        }else {
                            ToastUtil2.showToast(context,"获取选项数据失败");
                        }
                    }
                });
    }

    /**
     * Fetches the whole grid tree. Only a successful, non-empty reply fills the columns and is
     * cached; an empty or failed reply leaves gridTree empty, so the next grid click fetches
     * again. fillGridLists needs the columns, which the grid click assigns in the same handler
     * that starts this request.
     */
    public void loadGridTree() {
        showDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/person/gridAllTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<GridTree>>(List.class, GridTree.class) {
                    @Override
                    public void onResponse(Response<List<GridTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<GridTree> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                fillGridLists(data);
                                gridTree=data;
                            }

                        }
                        // The progress dialog is dismissed on every reply, successful or not.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        dismissDialog();
                    }
                });
    }

    /**
     * Lists one domain's texts in a centered popup. Tapping an item writes it to targetView,
     * closes the popup and reopens the flow-out dialog. A call while the popup is open only closes
     * it.
     */
    private void showOptionPopup(List<String> list,TextView targetView) {
        if (optionPopup != null && optionPopup.isShowing()) {
            optionPopup.dismiss();
            optionPopup = null;
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Width is three quarters of the screen width and height equals the screen width, for
            // example 810 by 1080 px on a 1080 px wide screen.
            int mHeight = mScreenWidth;
            optionPopup = new PopupWindow(contentView,
                    mScreenWidth - mScreenWidth / 4, mHeight);
            WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
            ((TextView) contentView.findViewById(R.id.title)).setText("请选择");
            ((ImageButton) contentView.findViewById(R.id.event_close)).setVisibility(View.GONE);
            ListView listView = (ListView) contentView.findViewById(R.id.grid_listView);
            optionAdapter = new ArrayAdapter<>(context,
                    R.layout.text_view);
            listView.setAdapter(optionAdapter);

            // A new adapter gets the list's current contents. If the domain fetch has not answered
            // yet, the list is empty.
            optionAdapter.clear();
            optionAdapter.addAll(list);
            optionAdapter.notifyDataSetChanged();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String item= adapterView.getItemAtPosition(i).toString();
                    targetView.setText(item);
                    if (optionPopup != null && optionPopup.isShowing()) {
                        optionPopup.dismiss();
                        optionPopup = null;
                    }
                    if (flowDialog!=null) flowDialog.show();
                }
            });

            // Outside touches close this popup. Its dismiss listener only restores the window
            // alpha.
            optionPopup.setOutsideTouchable(true);
            optionPopup.setFocusable(true);

            optionPopup.setBackgroundDrawable(new BitmapDrawable());
            optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
                }
            });
            optionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        }

    }

    /**
     * Appends level-1 rows for every tree, level-2 rows for the first tree's children and level-3
     * rows for that first child's children, so the columns open along the first branch. It then
     * attaches new adapters and click handlers to the three columns. The handlers capture trees
     * and resolve clicks by adapter position and by the id stored in each row's tag.
     */
    public void fillGridLists(final List<GridTree> trees){
        if (trees != null && trees.size() > 0) {
            for (int i = 0; i < trees.size(); i++) {
                EventTypeItem item = new EventTypeItem();
                item.setValue(trees.get(i).getId());
                item.setText(trees.get(i).getName());
                level1Items.add(item);
            }
            // level1Value starts at the first node, so a level-2 click before any level-1 click
            // resolves against the first tree.
            level1Value = level1Items.get(0).getValue();
            // For example, a first tree with children X and Y gives two level-2 rows. Level 3 is
            // filled only when X has children of its own.
            if (trees.get(0).getChildren() != null && trees.get(0).getChildren().size() > 0) {
                for (int i = 0; i < trees.get(0).getChildren().size(); i++) {
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(trees.get(0).getChildren().get(i).getId());
                    item.setText(trees.get(0).getChildren().get(i).getName());
                    level2Items.add(item);
                }

            }
            if (trees.get(0).getChildren() != null && trees.get(0).getChildren().size() > 0
                    && trees.get(0).getChildren().get(0).getChildren() != null
                    && trees.get(0).getChildren().get(0).getChildren().size() > 0) {
                for (int i = 0; i < trees.get(0).getChildren().get(0)
                        .getChildren().size(); i++) {
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(trees.get(0).getChildren().get(0).getChildren()
                            .get(i).getId());
                    item.setText(trees.get(0).getChildren().get(0).getChildren()
                            .get(i).getName());
                    level3Items.add(item);
                }
            }
        }
        level1Adapter = new PeopleListFragment3.ReportTypeAdapter(context, level1Items);
        level1List.setAdapter(level1Adapter);
        level1Adapter.setOnItemClickListener(new PeopleListFragment3.ReportTypeAdapter.ClickListener() {
            @Override
            public void onItemClick(View view) {
                // A level-1 click records the row's id from the tv_value tag, rebuilds level 2
                // from the matching node's children and clears level 3.
                int pos = level1List.getChildAdapterPosition(view);
                TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                level1Value = tvValue.getTag().toString();
                if (trees.get(pos).getChildren() != null && trees.get(pos).getChildren().size() > 0) {
                    if (trees.get(pos).getChildren().get(0).getChildren() != null && trees.get(pos).getChildren().get(0).getChildren().size() > 0) {
                        selectedId = trees.get(pos).getChildren().get(0).getChildren().get(0).getId();
                        selectedText = trees.get(pos).getChildren().get(0).getChildren().get(0).getName();
                        canSubmit = false;
                    } else {
                        selectedId = trees.get(pos).getChildren().get(0).getId();
                        selectedText = trees.get(pos).getChildren().get(0).getName();
                        canSubmit = true;
                    }
                } else {
                    selectedText = tvValue.getText().toString();
                    selectedId = level1Value;
                    canSubmit = true;
                }
                level2Items.clear();
                level3Items.clear();
                if (trees != null && trees.size() > 0) {
                    for (GridTree tree : trees) {
                        // canSubmit ends false exactly when the clicked node has children. With
                        // nodes A (children) and B (none), clicking A breaks at A with false;
                        // clicking B sets true at A and again at B.
                        if (tree.getChildren() != null && tree.getChildren().size() > 0 && level1Value.equals(tree.getId())) {
                            canSubmit = false;
                            for (GridTree.Children secondLevel : tree.getChildren()) {
                                EventTypeItem item = new EventTypeItem();
                                item.setValue(secondLevel.getId());
                                item.setText(secondLevel.getName());
                                level2Items.add(item);
                            }
                            break;
                        } else {
                            canSubmit = true;
                        }
                    }

                }
                // The level-2 and level-3 rows were rebuilt in place, so notifying the existing
                // adapters is enough, and the list is hidden when the chosen node has no children.
                level1Adapter.setSelectedPosition(pos);
                level2Adapter.notifyDataSetChanged();
                level3Adapter.notifyDataSetChanged();
                // Whatever the branch above chose, the selection ends as the clicked level-1 row
                // itself.
                selectedId = tvValue.getTag().toString();
                selectedText = tvValue.getText().toString();
                if (level2Items.size() != 0) {
                    level2List.setVisibility(View.VISIBLE);
                } else {
                    level2List.setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        level2Adapter = new PeopleListFragment3.ReportTypeAdapter(context, level2Items);
        level2List.setAdapter(level2Adapter);

        level2Adapter.setOnItemClickListener(new PeopleListFragment3.ReportTypeAdapter.ClickListener() {
            @Override
            public void onItemClick(View view) {
                // A level-2 click records its id. It then rebuilds level 3 from the children of
                // the matching second-level node under the level-1 node in level1Value, and shows
                // or hides the third column.
                int pos = level2List.getChildAdapterPosition(view);
                TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                level2Value = tvValue.getTag().toString();

                // An exception in this lookup is only printed, and the level-3 rebuild below still
                // runs.
                try {
                    if (trees.get(pos).getChildren().get(0).getChildren() != null && trees.get(pos).getChildren().get(0).getChildren().size() > 0) {
                        selectedId = trees.get(pos).getChildren().get(0).getChildren().get(0).getId();
                        selectedText = trees.get(pos).getChildren().get(0).getChildren().get(0).getName();
                        canSubmit = false;
                    } else {
                        selectedText = tvValue.getText().toString();
                        selectedId = level2Value;
                        canSubmit = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                level3Items.clear();
                if (trees != null && trees.size() > 0) {
                    for (GridTree tree : trees) {
                        // As at level 1, canSubmit ends false only when the clicked second-level
                        // node has children.
                        if (tree.getChildren() != null && tree.getChildren().size() > 0 && level1Value.equals(tree.getId())) {
                            canSubmit = false;
                            for (GridTree.Children secondLevel : tree.getChildren()) {
                                if (secondLevel.getChildren() != null && secondLevel.getChildren().size() > 0 && level2Value.equals(secondLevel.getId())) {
                                    canSubmit = false;
                                    for (GridTree.Children thirdLevel : secondLevel.getChildren()) {
                                        EventTypeItem item = new EventTypeItem();
                                        item.setValue(thirdLevel.getId());
                                        item.setText(thirdLevel.getName());
                                        level3Items.add(item);
                                    }
                                    break;
                                } else {
                                    canSubmit = true;
                                }
                            }
                            break;
                        } else {
                            canSubmit = true;
                        }
                    }

                }
                level2Adapter.setSelectedPosition(pos);
                level3Adapter.notifyDataSetChanged();
                // Again the selection ends as the clicked row itself.
                selectedId = tvValue.getTag().toString();
                selectedText = tvValue.getText().toString();
                if (level3Items.size() != 0) {
                    level3List.setVisibility(View.VISIBLE);
                } else {
                    level3List.setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        level3Adapter = new PeopleListFragment3.ReportTypeAdapter(context, level3Items);
        level3List.setAdapter(level3Adapter);

        level3Adapter.setOnItemClickListener(new PeopleListFragment3.ReportTypeAdapter.ClickListener() {
            @Override
            public void onItemClick(View view) {
                int pos = level3List.getChildAdapterPosition(view);
                TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                level3Adapter.setSelectedPosition(pos);
                selectedId = tvValue.getTag().toString();
                selectedText = tvValue.getText().toString();
                // A level-3 row has no deeper level, so it can always be submitted.
                canSubmit = true;

            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
    }

}
