/*
 * Runs one of two screens, chosen by the "from" intent extra: "get" shows a three-tab claim list
 * of PeopleClaimFragment pages with a bottom action bar, and "add" embeds one form fragment that
 * the header's right button submits. onCreate calls initHead before initView, and in claim mode
 * initHead creates the out/in buttons that the tab listener later uses. The out and in buttons set
 * operation, which the confirm dialog reads. In out mode it sends the selected ids to the
 * presenter; in the other mode it asks for the grid tree, and showPicker makes the claim once a
 * node is picked. Tab positions 0, 1 and 2 map to the first, second and third page, which use
 * level codes "3", "2" and "1" in presenter calls.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.FlowAddFragment;
import com.elrerel.grid.fragment.PeopleClaimFragment;
import com.elrerel.grid.fragment.PeopleDataAddFragment;
import com.elrerel.grid.presenter.activity.DataGetActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class DataGetActivity extends BaseActivity {
    /**
     * Holds the "from" extra once initHead has read it: "get" selects claim mode and "add" selects
     * add mode.
     */
    private String source = "";


    private LinearLayout peopleLayout;//人口认领，分为三类
    private LinearLayout bottomDialog;
    private TextView selectAllView;
    private  TextView unselectView;
    private TextView sureView;
    private TextView closeView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PopupWindow popupWindow;
    private List<Fragment> fragments;
    /**
     * The three pages share one class and differ only by the claim level set when they are
     * created; every handler picks one by the selected tab index.
     */
    private PeopleClaimFragment firstFragment,secondFragment,thirdFragment;
    private List<String> tabTitles;
    private TabPickerView pickerView;

    /**
     * outButton is assigned only in initRightButtons, which runs only in claim mode.
     */
    private Button inButton,outButton;
    private LinearLayout addContainer;
    private PeopleDataAddFragment personAddFragment;
    private FlowAddFragment householdAddFragment;

    public  ViewGroup rootView;
    public  String flag = "";

    /**
     * Starts in out mode; the in and out buttons switch it, and the confirm dialog branches on it.
     */
    private String operation = "out";//out:流出 空字符串:流入
    /**
     * setupWithViewPager selects the first tab and fires onTabSelected once; this flag absorbs
     * that call so building the pager does not reload the first page.
     */
    private boolean skipTabSelect = true;//跳过第一次的tab选中

    /**
     * Holds the id list of the most recently shown picker, refreshed in showPicker.
     */
    private List<String> pickerIds = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_normal);


        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        source = getIntent().getStringExtra("from");
        flag = getIntent().getStringExtra("flag");
        // The title depends on two checks: flag "1" versus any other flag, and source "get" versus
        // anything else; only the claim titles also install the out/in header buttons.
        if(flag != null){
            // flag 1:户籍人口     其他：流动人口

            if(flag.equals("1")){
                //户籍人口
                if(source.equals("get")){
                    //接入认领
                    getCenterTextView().setText("户籍人口认领");
                    initRightButtons();
                }else {
                    getCenterTextView().setText("户籍人口新增");
                }
            }else {
                //流动人口
                if(source.equals("get")){
                    //接入认领
                    getCenterTextView().setText("流动人口认领");
                    initRightButtons();

                }else {
                    getCenterTextView().setText("流动人口新增");

                }
            }

        }

        // The right button starts hidden and blank, and only add mode makes it visible as the
        // submit action.
        Button rightButton1 = getRightButton1();
        rightButton1.setText("");
        rightButton1.setTextColor(0xffffffff);
        rightButton1.setBackgroundColor(Color.TRANSPARENT);
        rightButton1.setVisibility(View.GONE);


        if(source != null && source.equals("add")){
            rightButton1.setVisibility(View.VISIBLE);
            rightButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flag "1" sends the submit to the household form and any other flag to the
                    // flow form; both fragments are created in initView's add branch before any
                    // click can arrive.
                    if(flag != null){
                        if(flag.equals("1")){
                            //户籍人口
                            if(personAddFragment!=null){
                                personAddFragment.submitForm("2");
                            }

                        }else {
                            //流动人口
                            if(householdAddFragment != null){
                                householdAddFragment.submitFlow("2");
                            }
                        }

                    }
                }
            });

        }


    }

    @Override
    protected void initView() {
        // A fresh picker is built in each showPicker call, so this instance only exists until the
        // first one.
        pickerView = new TabPickerView(context);

        peopleLayout = (LinearLayout)findViewById(R.id.ll_data_get_people);
        bottomDialog = (LinearLayout)findViewById(R.id.bottom_dialog);
        addContainer = (LinearLayout)findViewById(R.id.linear);
        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        selectAllView = (TextView)findViewById(R.id.select_all);
        unselectView = (TextView)findViewById(R.id.unselect);
        sureView = (TextView)findViewById(R.id.select_sure);
        closeView = (TextView)findViewById(R.id.close);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(skipTabSelect){
                    //跳过第一次的选中方法调用
                    skipTabSelect = false;
                    return;
                }

                // Reloads the page for the newly selected tab; the out button hidden on the third
                // tab shows again when tab 0 or 1 is chosen.
                if(tabLayout.getSelectedTabPosition()==0){

                    if(firstFragment!=null){
                        firstFragment.reload();

                    }
                    outButton.setVisibility(View.VISIBLE);
                }else if(tabLayout.getSelectedTabPosition()==1){
                    if(secondFragment!=null){
                        secondFragment.reload();

                    }
                    outButton.setVisibility(View.VISIBLE);

                }else if(tabLayout.getSelectedTabPosition()==2){
                    if(thirdFragment!=null){
                        thirdFragment.reload();

                    }

                    //隐藏流出按钮
                    outButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Acts on the current page only; the fragment fields are set only in claim mode, which is
        // the mode that shows this bar.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tabLayout.getSelectedTabPosition()==0){

                    firstFragment.selectAllItems();
                }else if(tabLayout.getSelectedTabPosition()==1){

                    secondFragment.selectAllItems();

                }else if(tabLayout.getSelectedTabPosition()==2){

                    thirdFragment.selectAllItems();
                }
            }
        });

        // Calls enterSelectMode on the current page; the out and in buttons also click this view
        // themselves when the operation changes.
        unselectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tabLayout.getSelectedTabPosition()==0){
                    firstFragment.enterSelectMode();
                }else if(tabLayout.getSelectedTabPosition()==1){
                    secondFragment.enterSelectMode();
                }else if(tabLayout.getSelectedTabPosition()==2){
                    thirdFragment.enterSelectMode();
                }


            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is sureView's text, or a fixed prompt when that text is empty; both
                // header buttons clear sureView, so the fixed prompt is what normally shows.
                new AlertDialog.Builder(DataGetActivity.this).setTitle("").setMessage("" + (TextUtils.equals(sureView.getText().toString(), "") ? "确认流出到乡镇或县级认领库" : sureView.getText().toString())).setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Out mode sends the current page's selected ids with its level code (tab
                        // 0 → "3", 1 → "2", 2 → "1"). The other mode only requests the grid tree
                        // here, and showPicker's completion handler sends the claim.
                        if(TextUtils.equals(operation,"out") ){
                            //流出
                            if(tabLayout.getSelectedTabPosition()==0){

                                obtainPresenter().outFamilyPerson(firstFragment.getSelectedIds(),"3");
                            }else if(tabLayout.getSelectedTabPosition()==1){
                                obtainPresenter().outFamilyPerson(secondFragment.getSelectedIds(),"2");
                            }else if(tabLayout.getSelectedTabPosition()==2){
                                obtainPresenter().outFamilyPerson(thirdFragment.getSelectedIds(),"1");
                            }



                        }else if(TextUtils.equals(operation,"") ){
                            //流入
                            obtainPresenter().loadGridTree();



                        }

                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the bar and leaves select mode on the current page only; reset() reuses
                // this by clicking the view.
                bottomDialog.setVisibility(View.GONE);
                if(tabLayout.getSelectedTabPosition()==0){
                    firstFragment.exitSelectMode();
                }else if(tabLayout.getSelectedTabPosition()==1){
                    secondFragment.exitSelectMode();
                }else if(tabLayout.getSelectedTabPosition()==2){
                    thirdFragment.exitSelectMode();
                }
            }
        });


        rootView = (ViewGroup)findViewById(android.R.id.content);


        // The transaction is begun for every source, but it is committed only when source is
        // non-null.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();


        if(source != null){
            if(source.equals("get")){
                peopleLayout.setVisibility(View.VISIBLE);
                bottomDialog.setVisibility(View.GONE);
                addContainer.setVisibility(View.GONE);
                //人口认领信息展示
                tabTitles = new ArrayList<>();
                tabTitles.add("");
                tabTitles.add("");
                tabTitles.add("");
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

                fragments = new ArrayList<>();

                firstFragment = new PeopleClaimFragment();
                // Each page gets its level before it goes into the list the adapter reads.
                firstFragment.setClaimLevel("3");
                secondFragment = new PeopleClaimFragment();
                secondFragment.setClaimLevel("");
                thirdFragment = new PeopleClaimFragment();
                thirdFragment.setClaimLevel("1");
                fragments.add(firstFragment);
                fragments.add(secondFragment);
                fragments.add(thirdFragment);

                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                viewPager.setAdapter(new DataGetPagerAdapter(fm));
                // A limit of 2 keeps the views of all three pages alive, so switching tabs does
                // not drop a page's view.
                viewPager.setOffscreenPageLimit(2);
                // Builds the tabs from the adapter; the first-tab selection this fires is the one
                // skipTabSelect skips.
                tabLayout.setupWithViewPager(viewPager);


            }else if(source.equals("add")){
                // flag 2：流动人口新增     其他：户籍人口新增
                //人口新增
                householdAddFragment = new FlowAddFragment();
                personAddFragment = new PeopleDataAddFragment();


                peopleLayout.setVisibility(View.GONE);
                addContainer.setVisibility(View.VISIBLE);


                // Flag "2" attaches the flow form and any other flag attaches the person form;
                // both are created, but only one is added.
                if(flag!=null && flag.equals("2")){
                    //流动人口新增
                    transaction.add(R.id.linear,householdAddFragment,householdAddFragment.getClass().getName());
                    // Set after add but before commit, which runs later, so the fragment has the
                    // flag before its lifecycle starts.
                    householdAddFragment.clearOnBind = true;
                }else {
                    //户籍人口新增
                    transaction.add(R.id.linear,personAddFragment,personAddFragment.getClass().getName());
                    personAddFragment.clearCache = true;
                }
            }

            transaction.commit();
        }



    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers the presenter as soon as a context is attached, so later obtainPresenter calls
        // find it.
        obtainPresenter();
    }

    /**
     * Looks up the handler registered for this activity; if there is none, it registers the
     * presenter class by name and looks again, and the cast relies on that registration.
     */
    private DataGetActivityPresenter obtainPresenter(){
        LifecycleHandler handler = LifecycleDispatcher.findHandler(this);
        if(handler == null){
            LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.DataGetActivityPresenter");

            handler = LifecycleDispatcher.findHandler(this);
        }
        return  (DataGetActivityPresenter)handler;
    }


    private void initRightButtons(){

        // Inflates data_get_button into the header; the out button is then looked up through the
        // activity and the in button through the inflated view.
        View rightView = getRightView(R.layout.data_get_button);


        outButton = (Button) findViewById(R.id.bt_out);
        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //流出
                if(TextUtils.equals(operation,"")){
                    // Switching from in mode to out mode first clicks the unselect view to reset
                    // the page's selection mode, then changes the operation.
                    unselectView.performClick();
                }
                operation = "out";
                bottomDialog.setVisibility(View.VISIBLE);
                sureView.setText("");//清空sureView的提示

                // Updates the empty view of the current page only; the other pages keep their
                // state.
                if(tabLayout.getSelectedTabPosition()==0){

                    firstFragment.updateEmptyView(true);
                }else if(tabLayout.getSelectedTabPosition()==1){

                    secondFragment.updateEmptyView(true);
                }else if(tabLayout.getSelectedTabPosition()==2){
                    thirdFragment.updateEmptyView(true);

                }
            }
        });

        inButton = (Button) rightView.findViewById(R.id.bt_in);

        inButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //流入
                if(TextUtils.equals(operation,"out")){
                    // Mirrors the out button: leaving out mode resets selection before the
                    // operation becomes the in value.
                    unselectView.performClick();
                }
                operation = "";

                sureView.setText("");
                bottomDialog.setVisibility(View.VISIBLE);
                if(tabLayout.getSelectedTabPosition()==0){
                    firstFragment.updateEmptyView(true);
                }else if(tabLayout.getSelectedTabPosition()==1){
                    secondFragment.updateEmptyView(true);
                }else if(tabLayout.getSelectedTabPosition()==2){
                    thirdFragment.updateEmptyView(true);
                }
            }
        });
    }


    /**
     * Reloads the current page, then closes the action bar and exits select mode by clicking
     * closeView.
     */
    public void reset(){

        // tabLayout is null only before initView has run.
        if(tabLayout != null ){
            if(tabLayout.getSelectedTabPosition()==0){
                                    firstFragment.reload();
                                }else if(tabLayout.getSelectedTabPosition()==1){
                                    secondFragment.reload();


                                }else if(tabLayout.getSelectedTabPosition()==2){
                                    thirdFragment.reload();

                                }
        }

        if(closeView != null){
            closeView.performClick();
        }




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }

    }

    /**
     * Reads the fragments and tabTitles lists, which are built just before setAdapter and only in
     * claim mode.
     */
    class DataGetPagerAdapter extends FragmentPagerAdapter {

        public DataGetPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }


    /**
     * Builds a new picker for each call, so the listener reads the pickerView field, which points
     * to the picker for this call.
     */
    public void showPicker(List<PickerTree> list){

        pickerView = new TabPickerView(context);

        pickerView.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                // Each picker id has the form "code,pickerId". For example, when code "A1"
                // completes, the id "A1,77" gives pickerId "77". Only the second comma-separated
                // field is kept.
                for(String id : pickerView.getIds()){
                    if(id.startsWith(code+",")){
                        String pickerId  = id.split(",")[1];

                        //调用认领的逻辑

                        Logger.log("----"+pickerId,new Object[0]);

                        // Claims the current page's selected ids into the chosen node using the
                        // page's level code; the break after it means at most one claim per
                        // completion, and none if no id matches.
                        if(tabLayout.getSelectedTabPosition()==0){
                            obtainPresenter().claimPersons(firstFragment.getSelectedIds(),"3",pickerId);
                        }else if(tabLayout.getSelectedTabPosition()==1){
                            obtainPresenter().claimPersons(secondFragment.getSelectedIds(),"2",pickerId);
                        }else if(tabLayout.getSelectedTabPosition()==2){
                            obtainPresenter().claimPersons(thirdFragment.getSelectedIds(),"1",pickerId);
                        }


                        break;
                    }
                }
            }
        });
        // Data is loaded before getIds is read, so pickerIds reflects this tree.
        pickerView.data(list);
        pickerIds = pickerView.getIds();

        pickerView.show();

    }

}
