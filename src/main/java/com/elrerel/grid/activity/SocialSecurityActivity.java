/*
 * Shows one organization's social insurance figures on a fixed form: twenty value fields and
 * twenty caption views. onCreate sets the layout, then the title, then looks up every view and
 * writes the captions. The layout has to come first, because the lookups search it. Figures are
 * written by one of two binders, bindSocialSecurity or bindSocialInfo, which map the same getters
 * onto the same twenty fields. Nothing in this class calls them; attachBaseContext registers the
 * activity with LifecycleDispatcher under a presenter class name. Both binders write straight into
 * fields that bindViews fills, so bindViews must run first.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SocialInfo;
import com.elrerel.grid.bean.response.socialSecurity;

/**
 * 社保信息界面
 */

public class SocialSecurityActivity extends BaseActivity {

    /**
     * Looked up only in bindSocialSecurity, which hides it. bindSocialInfo never touches it.
     */
    private LinearLayout contentLayout;

    /**
     * These field names do not describe what the fields show. Each field receives one response
     * figure in the order the binders list; for example, nameText shows getZgjbylbxrs().
     */
    private TextView nameText;
    private TextView typeText;
    private TextView locationText;
    private TextView numText;
    private TextView peopleText;
    private TextView representativeText;
    private TextView reNumText;
    private TextView idText;
    private TextView judgeText;
    private TextView focusText;
    private TextView safeTypeText;
    private TextView checkInText;
    private TextView statusText;
    private TextView rangeText;
    private TextView startTimeText;
    private TextView checkTimeText;
    private TextView businessStartTimeText;
    private TextView businessEndTimeText;
    private TextView businessStatusText;
    /**
     * Caption views text1 to text20 are written once in bindViews. They form four groups of five:
     * the insurance types, then the per-type contribution bases, the amounts paid this period, and
     * the accumulated arrears.
     */
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;
    private TextView label6;
    private TextView label7;
    private TextView label8;
    private TextView label9;
    private TextView label10;
    private TextView label11;
    private TextView label12;
    private TextView label13;
    private TextView label14;
    private TextView label15;
    private TextView label16;
    private TextView label17;
    private TextView label18;
    private TextView label19;
    private TextView label20;
    /**
     * Receives the first figure. Unlike every other value field, it is set without toDisplayText.
     */
    private TextView codeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, because bindViews finds every view in this layout.
        setContentView(R.layout.activity_social);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("社保信息");
        getCenterTextView().setTextColor(0xFFFFFFFF);
    }

    @Override
    protected void initView() {
        bindViews();
    }

    /**
     * Looks up all forty views and writes the captions. The captions never change, so they are set
     * once here rather than in the binders. A binder called before this method would find null
     * fields.
     */
    public void bindViews() {
        codeText = (TextView)findViewById(R.id.code);
        nameText = (TextView) findViewById(R.id.name);
        typeText = (TextView) findViewById(R.id.type);
        locationText = (TextView) findViewById(R.id.location);
        numText = (TextView) findViewById(R.id.num);
        peopleText = (TextView) findViewById(R.id.people);
        representativeText = (TextView) findViewById(R.id.representative);
        reNumText = (TextView) findViewById(R.id.re_num);
        idText = (TextView) findViewById(R.id.id);
        judgeText = (TextView) findViewById(R.id.judge);
        focusText = (TextView) findViewById(R.id.focus);
        safeTypeText = (TextView) findViewById(R.id.safe_type);
        checkInText = (TextView) findViewById(R.id.check_in);
        statusText = (TextView) findViewById(R.id.status);
        rangeText = (TextView) findViewById(R.id.range);
        startTimeText = (TextView) findViewById(R.id.start_time);
        checkTimeText = (TextView) findViewById(R.id.check_time);
        businessStartTimeText = (TextView) findViewById(R.id.business_start_time);
        businessEndTimeText = (TextView) findViewById(R.id.business_end_time);
        businessStatusText = (TextView) findViewById(R.id.business_status);
        label1 = (TextView) findViewById(R.id.text1);
        label2 = (TextView) findViewById(R.id.text2);
        label3 = (TextView) findViewById(R.id.text3);
        label4 = (TextView) findViewById(R.id.text4);
        label5 = (TextView) findViewById(R.id.text5);
        label6 = (TextView) findViewById(R.id.text6);
        label7 = (TextView) findViewById(R.id.text7);
        label8=(TextView) findViewById(R.id.text8);
        label9 = (TextView) findViewById(R.id.text9);
        label10 = (TextView) findViewById(R.id.text10);
        label11 = (TextView) findViewById(R.id.text11);
        label12 = (TextView) findViewById(R.id.text12);
        label13 = (TextView) findViewById(R.id.text13);
        label14 = (TextView) findViewById(R.id.text14);
        label15 = (TextView) findViewById(R.id.text15);
        label16 = (TextView) findViewById(R.id.text16);
        label17 = (TextView) findViewById(R.id.text17);
        label18 = (TextView) findViewById(R.id.text18);
        label19 = (TextView) findViewById(R.id.text19);
        label20 = (TextView) findViewById(R.id.text20);

        // The later three groups list the insurance types in a different order from this first
        // group, so each caption has to be read on its own.
        label1.setText("城镇职工基本养老保险");
        label2.setText("职工基本医疗保险");
        label3.setText("生育保险");
        label4.setText("失业保险");
        label5.setText("工伤保险");

        label6.setText("单位参加城镇职工基本养老保险缴费基数");
        label7.setText("单位参加失业保险缴费基数");
        label8.setText("单位参加职工基本医疗保险缴费基数");
        label9.setText("单位参加工伤保险缴费基数");
        label10.setText("单位参加生育保险缴费基数");

        label11.setText("参加城镇职工基本养老保险实际缴费金额");
        label12.setText("参加失业保险本期实际缴费金额");
        label13.setText("参加职工基本医疗保险本期实际缴费金额");
        label14.setText("参加工伤保险本期实际缴费金额");
        label15.setText("参加生育保险本期实际缴费金额");

        label16.setText("单位参加城镇职工基本养老保险累计欠缴金额");
        label17.setText("单位参加失业保险累计欠缴金额");
        label18.setText("单位参加职工基本医疗保险累计欠缴金额");
        label19.setText("单位参加工伤保险累计欠缴金额");
        label20.setText("单位参加生育保险累计欠缴金额");
    }

    /**
     * Fills the twenty fields from a socialSecurity response and hides R.id.linear. It
     * dereferences data directly, so data must be non-null and bindViews must already have run.
     */
    public void bindSocialSecurity(com.elrerel.grid.bean.response.socialSecurity data) {
        //给所有控件绑定数据

        contentLayout = (LinearLayout) findViewById(R.id.linear);
        contentLayout.setVisibility(View.GONE);

        codeText.setText(data.getCzzgjbylbxrs());
        nameText.setText(StringUtils.toDisplayText(data.getZgjbylbxrs()));
        typeText.setText(StringUtils.toDisplayText(data.getShybxrs()));
        locationText.setText(StringUtils.toDisplayText(data.getSybxrs()));
        numText.setText(StringUtils.toDisplayText(data.getGsbxrs()));
        peopleText.setText(StringUtils.toDisplayText(data.getDwCzzgjbylbxjfjs()));
        representativeText.setText(StringUtils.toDisplayText(data.getDwSybxjfjs()));
        reNumText.setText(StringUtils.toDisplayText(data.getDwZgjbylbxjfjs()));
        idText.setText(StringUtils.toDisplayText(data.getDwGsbxjfjs()));
        judgeText.setText(StringUtils.toDisplayText(data.getDwShybxjfjs()));
        focusText.setText(StringUtils.toDisplayText(data.getCzzgjbylbxsjje()));
        safeTypeText.setText(StringUtils.toDisplayText(data.getSybxbjsjje()));
        checkInText.setText(StringUtils.toDisplayText(data.getZgjbylbxbqsjje()));
        statusText.setText(StringUtils.toDisplayText(data.getGsbxbqsjje()));
        rangeText.setText(StringUtils.toDisplayText(data.getShybxbqsjje()));
        startTimeText.setText(StringUtils.toDisplayText(data.getDwCzzgjbylbxqjje()));
        checkTimeText.setText(StringUtils.toDisplayText(data.getDwSybxljqjje()));
        businessStartTimeText.setText(StringUtils.toDisplayText(data.getDwZgjbylbxljqjje()));
        businessEndTimeText.setText(StringUtils.toDisplayText(data.getDwGsbxljqjje()));
        businessStatusText.setText(StringUtils.toDisplayText(data.getDwShybxljqjje()));
    }

    /**
     * Uses the same field-for-field mapping as bindSocialSecurity, for a SocialInfo response. It
     * does not change contentLayout, so the wrapper keeps whatever visibility it already had.
     */
    public void bindSocialInfo(SocialInfo data) {

        codeText.setText(data.getCzzgjbylbxrs());
        nameText.setText(StringUtils.toDisplayText(data.getZgjbylbxrs()));
        typeText.setText(StringUtils.toDisplayText(data.getShybxrs()));
        locationText.setText(StringUtils.toDisplayText(data.getSybxrs()));
        numText.setText(StringUtils.toDisplayText(data.getGsbxrs()));
        peopleText.setText(StringUtils.toDisplayText(data.getDwCzzgjbylbxjfjs()));
        representativeText.setText(StringUtils.toDisplayText(data.getDwSybxjfjs()));
        reNumText.setText(StringUtils.toDisplayText(data.getDwZgjbylbxjfjs()));
        idText.setText(StringUtils.toDisplayText(data.getDwGsbxjfjs()));
        judgeText.setText(StringUtils.toDisplayText(data.getDwShybxjfjs()));
        focusText.setText(StringUtils.toDisplayText(data.getCzzgjbylbxsjje()));
        safeTypeText.setText(StringUtils.toDisplayText(data.getSybxbjsjje()));
        checkInText.setText(StringUtils.toDisplayText(data.getZgjbylbxbqsjje()));
        statusText.setText(StringUtils.toDisplayText(data.getGsbxbqsjje()));
        rangeText.setText(StringUtils.toDisplayText(data.getShybxbqsjje()));
        startTimeText.setText(StringUtils.toDisplayText(data.getDwCzzgjbylbxqjje()));
        checkTimeText.setText(StringUtils.toDisplayText(data.getDwSybxljqjje()));
        businessStartTimeText.setText(StringUtils.toDisplayText(data.getDwZgjbylbxljqjje()));
        businessEndTimeText.setText(StringUtils.toDisplayText(data.getDwGsbxljqjje()));
        businessStatusText.setText(StringUtils.toDisplayText(data.getDwShybxljqjje()));

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the registration is in place before any view
        // is created.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.SocialSecurityActivityPresenter");
    }
}
