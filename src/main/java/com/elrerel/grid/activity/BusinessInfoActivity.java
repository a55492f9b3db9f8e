/*
 * Shows one record in a shared detail layout: either a business's registration details or a social
 * organization's details, chosen by the intent's flag extra. onCreate inflates the layout.
 * initHead reads the flag and sets the title, and initView binds the views; in social mode it also
 * rewrites the row labels so the same value views carry organization fields. Data arrives later
 * through showBusinessInfo or showSocialOrganization, which fill the value views; the business
 * path also stores the record, hides rows by firm type and reveals a subscription row. Tapping the
 * view that holds an address opens MapActivity with the longitude and dimensionality values and
 * the shown text.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.BusinessInfo;
import com.elrerel.grid.bean.response.SocialOrganization;

/**
 * getCenterTextView and the context used in the click handlers are inherited from BaseActivity;
 * its initHead and initView hooks are overridden here and called explicitly from onCreate.
 */
public class BusinessInfoActivity extends BaseActivity {

    /**
     * Mode switch: "no" selects the business title and "social" selects the organization labels.
     * initHead replaces this empty default before initView reads it.
     */
    private String flag = "";
    /**
     * Assigned only by showBusinessInfo and read by the map click handlers; showSocialOrganization
     * never assigns it.
     */
    private BusinessInfo businessInfo;
    /**
     * Value views. In social mode these same views hold organization fields under rewritten
     * labels, so names like typeView describe the business use only.
     */
    private TextView uscCodeView, nameView, typeView, locationView, phoneView, peopleView,
            representativeView, legalPhoneView, idView, judgeView, focusView, safeTypeView,
            checkInView, statusView, rangeView, startTimeView, checkTimeView, businessStartTimeView,
            businessEndTimeView, businessStatusView, nationalityView, moneyView, currencyView,
            mailView, safeNameView, safeNumView, officeAddressView, buildDangView, buildZuzhiView,
            numDangView, buildGongView, numGongView, buildQingView, numQingView, buildWomenView,
            numWomenView, economicCodeView, typeFaView, statusFaView, organizationCodeView,
            buildGuiView, typeHangView, griddingView, idTypeView, subscribeView;
    /**
     * Plain views hidden alongside rows in showBusinessInfo; view5 to view7 are hidden only for
     * firm types outside the individual/rural case.
     */
    private View lineView, view1, view2, view3, view4, view5, view6, view7;
    /**
     * Row labels bound to text1..text43. initView rewrites most of them in social mode, and
     * extraLabel is looked up separately (text90) only in the non-social branch.
     */
    private TextView extraLabel1, orgNameLabel, officeAddressLabel, orgTypeLabel, businessScopeLabel,
            regNumLabel, regCodeLabel, regOfficeLabel, executiveDeptLabel, orgCodeLabel, regStateLabel,
            regCapitalLabel, urlLabel, floorageLabel, attentionLabel, legalNameLabel, domicileLabel,
            principalNameLabel, principalNationLabel, principalCreTypeLabel, principalCreNumLabel,
            principalPhoneLabel, activeCapitalLabel, approvalDateLabel, capitalSourceLabel,
            orgAddressLabel, activeTerrLabel, logoutDateLabel, securityNameLabel, securityPhoneLabel,
            memberSumLabel, handicappedNumLabel, cpcConLabel, outsideLabel, cpcLabel, cpcNumLabel,
            unionLabel, unionMemLabel, yloLabel, yloMemLabel, wfLabel, wfMemLabel, trailingLabel,
            extraLabel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before both init calls because they look views up with
        // findViewById. initHead must run before initView because initView branches on flag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // The intent must carry a flag extra, since equals is called on it directly. Example: "no"
        // gives the title 工商信息 (business information), while "social" or any other value gives
        // 组织信息 (organization information); a value like "x" therefore gets the organization title
        // but the non-social branch in initView.
        flag = getIntent().getStringExtra("flag");
        if(flag.equals("no")){
            getCenterTextView().setText("工商信息");
        }else{
            getCenterTextView().setText("组织信息");
        }
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        // Binds the shared fields first, because every label setter and listener below uses them.
        initViews();
        // The labels are rewritten in the same order showSocialOrganization fills the value views:
        // officeAddressLabel comes before orgTypeLabel, just as typeView receives the office
        // address and locationView the organization type.
        if(flag.equals("social")){
            orgNameLabel.setText("社会组织名称");
            officeAddressLabel.setText("办公地址");
            orgTypeLabel.setText("组织类型");
            businessScopeLabel.setText("业务范围");
            regNumLabel.setText("登记证号");
            regCodeLabel.setText("登记管理机关代码");
            regOfficeLabel.setText("登记管理机关");
            executiveDeptLabel.setText("业务主管单位");
            orgCodeLabel.setText("社团编号");
            regStateLabel.setText("状态");
            regCapitalLabel.setText("注册资金");
            urlLabel.setText("网址");
            floorageLabel.setText("建筑面积");
            attentionLabel.setText("关注程度");
            legalNameLabel.setText("法定代表人姓名");
            domicileLabel.setText("住所");
            principalNameLabel.setText("负责人姓名");
            principalNationLabel.setText("负责人国籍");
            principalCreTypeLabel.setText("负责人证件类型");
            principalCreNumLabel.setText("负责人证件号码");
            principalPhoneLabel.setText("负责人联系方式");
            activeCapitalLabel.setText("活动资金");
            approvalDateLabel.setText("批准日期");
            capitalSourceLabel.setText("资金来源");
            orgAddressLabel.setText("组织地址");
            activeTerrLabel.setText("活动地域");
            logoutDateLabel.setText("注销时间");
            securityNameLabel.setText("综治负责人姓名");
            securityPhoneLabel.setText("综治负责人联系方式");
            memberSumLabel.setText("会员总数");
            handicappedNumLabel.setText("残疾人数");
            cpcConLabel.setText("是否具备建立中共党组织条件");
            outsideLabel.setText("是否有境外背景");
            cpcLabel.setText("是否有中共党组织");
            cpcNumLabel.setText("中共党员数量");
            unionLabel.setText("是否有工会");
            unionMemLabel.setText("工会会员数量");
            yloLabel.setText("是否有共青团组织");
            yloMemLabel.setText("共青团团员数量");
            wfLabel.setText("是否有妇联组织");
            wfMemLabel.setText("妇女数量");

            // In this mode locationView shows the organization type, so it is made inert and the
            // tap target moves to typeView, which shows the office address.
            locationView.setEnabled(false);
            locationView.setClickable(false);
            // The gridding row has no organization counterpart, so both its label and its value
            // are hidden.
            trailingLabel.setVisibility(View.GONE);
            griddingView.setVisibility(View.GONE);
            // Both branches give their tappable view this same text color.
            typeView.setTextColor(0xff2a9cf5);
            typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the shown text rather than the record, so a tap before any data is
                    // shown does nothing.
                    String type = typeView.getText().toString();
                    if (!TextUtils.isEmpty(type)){
                        // In the social flow only showSocialOrganization fills typeView, and it
                        // never assigns businessInfo, so the else branch passes empty coordinates
                        // along with the address text.
                        if (businessInfo != null){
                           // Concatenating with "" turns the longitude and dimensionality values
                           // into strings, whatever their type.
                           MapActivity.start(context,"" + businessInfo.getLongitude(),
                               "" + businessInfo.getDimensionality(),type);
                        }else{
                           MapActivity.start(context,"","",type);
                        }
                    }
                }
            });
        }else{
            // The business type is not tappable in this mode; the address view takes that role.
            typeView.setEnabled(false);
            typeView.setClickable(false);
            // extraLabel and idTypeView are bound only in this branch, and showBusinessInfo uses
            // both, so that method depends on the non-social setup having run.
            extraLabel = (TextView) findViewById(R.id.text90);
            extraLabel.setVisibility(View.VISIBLE);
            idTypeView = (TextView) findViewById(R.id.idType);
            idTypeView.setVisibility(View.VISIBLE);

            locationView.setTextColor(0xff2a9cf5);
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String address = locationView.getText().toString();
                    if (!TextUtils.isEmpty(address)){
                        // Reads businessInfo directly, relying on showBusinessInfo having stored
                        // the record before it filled locationView's text.
                        MapActivity.start(context,"" + businessInfo.getLongitude(),
                            "" + businessInfo.getDimensionality(),address);
                    }
                }
            });
        }

    }

    /**
     * Stores the record for the map handler, then copies each field into its value view. Flag
     * fields go through setYesNo, and counts and capital get unit suffixes appended.
     */
    public void showBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
        uscCodeView.setText(StringUtils.nonNull(businessInfo.getUscc()));
        nameView.setText(StringUtils.nonNull(businessInfo.getFirmName()));
        typeView.setText(StringUtils.nonNull(businessInfo.getFirmType()));
        // locationView is the tap target in business mode, so the address set here is the text the
        // map receives.
        locationView.setText(StringUtils.nonNull(businessInfo.getFirmAddress()));
        phoneView.setText(StringUtils.nonNull(businessInfo.getPhone()));
        // The 人 (persons) suffix is appended before nonNull sees the value: a staff count of 25
        // shows as 25人.
        peopleView.setText(StringUtils.nonNull(businessInfo.getStaffNum()+"人"));
        representativeView.setText(StringUtils.nonNull(businessInfo.getLegalName()));
        legalPhoneView.setText(StringUtils.nonNull(businessInfo.getLegalPhone()));
        idView.setText(StringUtils.nonNull(businessInfo.getLegalCardnum()));
        // setYesNo turns "1" into 是 and "0" into 否; any other value leaves the view's prior text
        // in place.
        setYesNo(judgeView,StringUtils.nonNull(businessInfo.getIsDenger()));
        focusView.setText(StringUtils.nonNull(businessInfo.getAttention()));
        safeTypeView.setText(StringUtils.nonNull(businessInfo.getRiskType()));
        checkInView.setText(StringUtils.nonNull(businessInfo.getRegOffice()));
        statusView.setText(StringUtils.nonNull(businessInfo.getRegState()));
        rangeView.setText(StringUtils.nonNull(businessInfo.getBusinessScope()));
        startTimeView.setText(StringUtils.nonNull(businessInfo.getRegDate()));
        checkTimeView.setText(StringUtils.nonNull(businessInfo.getApprovalDate()));
        businessStartTimeView.setText(StringUtils.nonNull(businessInfo.getStartDate()));
        businessEndTimeView.setText(StringUtils.nonNull(businessInfo.getExpDate()));
        businessStatusView.setText(StringUtils.nonNull(businessInfo.getBusiState()));
        nationalityView.setText(StringUtils.nonNull(businessInfo.getLegalNation()));
        // Capital is shown in units of 万 (ten thousand): a value of 300 shows as 300万, that is
        // 3,000,000 in the currency shown by currencyView.
        moneyView.setText(StringUtils.nonNull(businessInfo.getRegCapital()+"万"));
        currencyView.setText(StringUtils.nonNull(businessInfo.getCurrency()));
        mailView.setText(StringUtils.nonNull(businessInfo.getMail()));
        safeNameView.setText(StringUtils.nonNull(businessInfo.getSecurityName()));
        safeNumView.setText(StringUtils.nonNull(businessInfo.getSecurityPhone()));
        officeAddressView.setText(StringUtils.nonNull(businessInfo.getOfficeAddress()));
        setYesNo(buildDangView,StringUtils.nonNull(businessInfo.getIsCpcCon()));
        setYesNo(buildZuzhiView,StringUtils.nonNull(businessInfo.getIsCpc()));
        // The party, union, youth league and women's member counts follow the same 人 suffix
        // pattern as the staff count.
        numDangView.setText(StringUtils.nonNull(businessInfo.getCpcNum()+"人"));
        setYesNo(buildGongView,StringUtils.nonNull(businessInfo.getIsUnion()));
        numGongView.setText(StringUtils.nonNull(businessInfo.getUnionMem()+"人"));
        setYesNo(buildQingView,StringUtils.nonNull(businessInfo.getIsYlo()));
        numQingView.setText(StringUtils.nonNull(businessInfo.getYloMem()+"人"));
        setYesNo(buildWomenView,StringUtils.nonNull(businessInfo.getIsWf()));
        numWomenView.setText(StringUtils.nonNull(businessInfo.getWfMem()+"人"));
        economicCodeView.setText(StringUtils.nonNull(businessInfo.getIndustryCode()));
        typeFaView.setText(StringUtils.nonNull(businessInfo.getLegalType()));
        statusFaView.setText(StringUtils.nonNull(businessInfo.getLegalState()));
        organizationCodeView.setText(StringUtils.nonNull(businessInfo.getFirmCode()));
        // Concatenating with "" converts getIsguishang's value to a String before the 0/1 check.
        setYesNo(buildGuiView,StringUtils.nonNull(businessInfo.getIsguishang()+""));
        typeHangView.setText(StringUtils.nonNull(businessInfo.getIndustryType()));
        griddingView.setText(StringUtils.nonNull(businessInfo.getGridding()));
        idTypeView.setText(StringUtils.nonNull(businessInfo.getLegalCardcode()));

        // Row hiding and the subscription row both depend on a known firm type. With a null type,
        // every row keeps the visibility the layout gives it.
        if (businessInfo.getFirmType() != null){
            // Individual and rural businesses keep more rows visible than other firm types
            if (businessInfo.getFirmType().contains("个体") ||
                businessInfo.getFirmType().contains("农村")) {
                // Hides 14 views plus lineView and view1..view4. Nothing in showBusinessInfo makes
                // these visible again, so a later call with a different firm type cannot restore
                // them.
                principalCreNumLabel.setVisibility(View.GONE);
                nationalityView.setVisibility(View.GONE);
                extraLabel.setVisibility(View.GONE);
                idTypeView.setVisibility(View.GONE);
                regOfficeLabel.setVisibility(View.GONE);
                legalPhoneView.setVisibility(View.GONE);
                unionMemLabel.setVisibility(View.GONE);
                yloLabel.setVisibility(View.GONE);
                statusFaView.setVisibility(View.GONE);
                typeFaView.setVisibility(View.GONE);
                floorageLabel.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                executiveDeptLabel.setVisibility(View.GONE);
                idView.setVisibility(View.GONE);

                lineView.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
            }else{
                // Hides the same 14 views as the individual/rural branch plus 16 more, together
                // with lineView and all seven numbered views: 30 text views and 8 plain views in
                // total.
                yloMemLabel.setVisibility(View.GONE);
                organizationCodeView.setVisibility(View.GONE);
                regStateLabel.setVisibility(View.GONE);
                focusView.setVisibility(View.GONE);
                principalCreNumLabel.setVisibility(View.GONE);
                nationalityView.setVisibility(View.GONE);
                extraLabel.setVisibility(View.GONE);
                idTypeView.setVisibility(View.GONE);
                regOfficeLabel.setVisibility(View.GONE);
                legalPhoneView.setVisibility(View.GONE);
                unionMemLabel.setVisibility(View.GONE);
                yloLabel.setVisibility(View.GONE);
                statusFaView.setVisibility(View.GONE);
                typeFaView.setVisibility(View.GONE);
                floorageLabel.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                logoutDateLabel.setVisibility(View.GONE);
                buildDangView.setVisibility(View.GONE);
                orgCodeLabel.setVisibility(View.GONE);
                judgeView.setVisibility(View.GONE);
                cpcConLabel.setVisibility(View.GONE);
                buildQingView.setVisibility(View.GONE);
                outsideLabel.setVisibility(View.GONE);
                numQingView.setVisibility(View.GONE);
                cpcLabel.setVisibility(View.GONE);
                buildWomenView.setVisibility(View.GONE);
                cpcNumLabel.setVisibility(View.GONE);
                numWomenView.setVisibility(View.GONE);
                executiveDeptLabel.setVisibility(View.GONE);
                idView.setVisibility(View.GONE);

                lineView.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);
                view7.setVisibility(View.GONE);
            }

            // The subscription row is found by id and its parent is made visible so the whole row
            // appears. TextUtils.equals is null-safe, so only "1" shows 是, and a missing or other
            // value shows 否.
            TextView subscribeText = (TextView) findViewById(R.id.isSubscribe);
            View parentView = (View) subscribeText.getParent();
            parentView.setVisibility(View.VISIBLE);
            subscribeText.setText(TextUtils.equals("1",businessInfo.getIsSubscribe()) ? "是" : "否");
        }

    }

    /**
     * Reuses the business value views for organization fields, in the order of the social labels
     * set in initView. It neither stores the record nor hides rows, and it reads its subscription
     * row from a separate id.
     */
    public void showSocialOrganization(SocialOrganization socialOrganization){
        uscCodeView.setText(StringUtils.nonNull(socialOrganization.getUscc()));
        nameView.setText(StringUtils.nonNull(socialOrganization.getOrgName()));
        // typeView gets the office address and locationView the organization type; this matches
        // the social labels and the social tap handler attached to typeView.
        typeView.setText(StringUtils.nonNull(socialOrganization.getOfficeAddress()));
        locationView.setText(StringUtils.nonNull(socialOrganization.getOrgType()));
        phoneView.setText(StringUtils.nonNull(socialOrganization.getBusinessScope()));
        peopleView.setText(StringUtils.nonNull(socialOrganization.getRegNum()));
        representativeView.setText(StringUtils.nonNull(socialOrganization.getRegCode()));
        legalPhoneView.setText(StringUtils.nonNull(socialOrganization.getRegOffice()));
        idView.setText(StringUtils.nonNull(socialOrganization.getExecutiveDept()));
        judgeView.setText(StringUtils.nonNull(socialOrganization.getOrgCode()));
        focusView.setText(StringUtils.nonNull(socialOrganization.getRegState()));
        // Registered capital is shown in 万元 (ten thousand yuan): a value of 50 becomes 50万元.
        safeTypeView.setText(StringUtils.nonNull(socialOrganization.getRegCapital())+"万元");
        checkInView.setText(StringUtils.nonNull(socialOrganization.getUrl()));
        // Floor area gets the 平方米 (square metres) suffix, so 120 shows as 120平方米.
        statusView.setText(StringUtils.nonNull(socialOrganization.getFloorage())+"平方米");
        rangeView.setText(StringUtils.nonNull(socialOrganization.getAttention()));
        startTimeView.setText(StringUtils.nonNull(socialOrganization.getLegalName()));
        checkTimeView.setText(StringUtils.nonNull(socialOrganization.getDomicile()));
        businessStartTimeView.setText(StringUtils.nonNull(socialOrganization.getPrincipalName()));
        businessEndTimeView.setText(StringUtils.nonNull(socialOrganization.getPrincipalNation()));
        businessStatusView.setText(StringUtils.nonNull(socialOrganization.getLegalCardcode()));
        nationalityView.setText(StringUtils.nonNull(socialOrganization.getPrincipalCreNum()));
        moneyView.setText(StringUtils.nonNull(socialOrganization.getPrincipalPhone()));
        currencyView.setText(StringUtils.nonNull(socialOrganization.getActiveCapital()+"万元"));
        mailView.setText(StringUtils.nonNull(socialOrganization.getApprovalDate()));
        safeNameView.setText(StringUtils.nonNull(socialOrganization.getCapitalSource()));
        safeNumView.setText(StringUtils.nonNull(socialOrganization.getOrgAddress()));
        officeAddressView.setText(StringUtils.nonNull(socialOrganization.getActiveTerr()));
        buildDangView.setText(StringUtils.nonNull(socialOrganization.getLogoutDate()));
        buildZuzhiView.setText(StringUtils.nonNull(socialOrganization.getSecurityName()));
        numDangView.setText(StringUtils.nonNull(socialOrganization.getSecurityPhone()));
        buildGongView.setText(StringUtils.nonNull(socialOrganization.getMemberSum()+"人"));
        numGongView.setText(StringUtils.nonNull(socialOrganization.getHandicappedNum()+"人"));
        // From here on, yes/no flags and member counts alternate across views whose names describe
        // business rows; setYesNo converts "0" and "1" into 否 and 是.
        setYesNo(buildQingView,StringUtils.nonNull(socialOrganization.getIsCpcCon()));
        setYesNo(numQingView,StringUtils.nonNull(socialOrganization.getIsOutside()));
        setYesNo(buildWomenView,StringUtils.nonNull(socialOrganization.getIsCpc()));
        numWomenView.setText(StringUtils.nonNull(socialOrganization.getCpcNum()+"人"));
        setYesNo(economicCodeView,StringUtils.nonNull(socialOrganization.getIsUnion()));
        typeFaView.setText(StringUtils.nonNull(socialOrganization.getUnionMem()+"人"));
        setYesNo(statusFaView,StringUtils.nonNull(socialOrganization.getIsYlo()));
        organizationCodeView.setText(StringUtils.nonNull(socialOrganization.getYloMem()+"人"));
        setYesNo(buildGuiView,StringUtils.nonNull(socialOrganization.getIsWf()));
        typeHangView.setText(StringUtils.nonNull(socialOrganization.getWfMem()+"人"));

        // Applies the same "1" rule as the business path, but to the social_subscribe row and
        // without any firm-type condition.
        TextView subscribeText = (TextView) findViewById(R.id.social_subscribe);
        View parentView = (View) subscribeText.getParent();
        parentView.setVisibility(View.VISIBLE);
        subscribeText.setText(TextUtils.equals("1",socialOrganization.getIsSubscribe()) ? "是" : "否");
    }

    /**
     * Must run after setContentView, because every lookup assumes the id exists in
     * activity_business_info. griddingView uses the id gird as it stands.
     */
    private void initViews(){
        uscCodeView = (TextView) findViewById(R.id.code);
        nameView = (TextView) findViewById(R.id.name);
        typeView = (TextView) findViewById(R.id.type);
        locationView = (TextView) findViewById(R.id.location);
        phoneView = (TextView) findViewById(R.id.num);
        peopleView = (TextView) findViewById(R.id.people);
        representativeView = (TextView) findViewById(R.id.representative);
        legalPhoneView = (TextView) findViewById(R.id.re_num);
        idView = (TextView) findViewById(R.id.id);
        judgeView = (TextView) findViewById(R.id.judge);
        focusView = (TextView) findViewById(R.id.focus);
        safeTypeView = (TextView) findViewById(R.id.safe_type);
        checkInView = (TextView) findViewById(R.id.check_in);
        statusView = (TextView) findViewById(R.id.status);
        rangeView = (TextView) findViewById(R.id.range);
        startTimeView = (TextView) findViewById(R.id.start_time);
        checkTimeView = (TextView) findViewById(R.id.check_time);
        businessStartTimeView = (TextView) findViewById(R.id.business_start_time);
        businessEndTimeView = (TextView) findViewById(R.id.business_end_time);
        businessStatusView = (TextView) findViewById(R.id.business_status);
        nationalityView = (TextView) findViewById(R.id.nationality);
        moneyView = (TextView) findViewById(R.id.money);
        currencyView = (TextView) findViewById(R.id.currency);
        mailView = (TextView) findViewById(R.id.mail);
        safeNameView = (TextView) findViewById(R.id.safe_name);
        safeNumView = (TextView) findViewById(R.id.safe_num);
        officeAddressView = (TextView) findViewById(R.id.office_address);
        buildDangView = (TextView) findViewById(R.id.build_dang);
        buildZuzhiView = (TextView) findViewById(R.id.build_zuzhi);
        numDangView = (TextView) findViewById(R.id.num_dang);
        buildGongView = (TextView) findViewById(R.id.build_gong);
        numGongView = (TextView) findViewById(R.id.num_gong);
        buildQingView = (TextView) findViewById(R.id.build_qing);
        numQingView = (TextView) findViewById(R.id.num_qing);
        buildWomenView = (TextView) findViewById(R.id.build_women);
        numWomenView = (TextView) findViewById(R.id.num_women);
        economicCodeView = (TextView) findViewById(R.id.economic_code);
        typeFaView = (TextView) findViewById(R.id.type_fa);
        statusFaView = (TextView) findViewById(R.id.status_fa);
        organizationCodeView = (TextView) findViewById(R.id.organization_code);
        buildGuiView = (TextView) findViewById(R.id.build_gui);
        typeHangView = (TextView) findViewById(R.id.type_hang);
        griddingView = (TextView) findViewById(R.id.gird);
        // subscribeView points at the same isSubscribe id that showBusinessInfo looks up again by
        // itself.
        subscribeView = (TextView) findViewById(R.id.isSubscribe);

        // Labels are bound in text-number order, and the social relabeling in initView relies on
        // that numbering.
        extraLabel1 = (TextView) findViewById(R.id.text1);
        orgNameLabel = (TextView) findViewById(R.id.text2);
        officeAddressLabel = (TextView) findViewById(R.id.text3);
        orgTypeLabel = (TextView) findViewById(R.id.text4);
        businessScopeLabel = (TextView) findViewById(R.id.text5);
        regNumLabel = (TextView) findViewById(R.id.text6);
        regCodeLabel = (TextView) findViewById(R.id.text7);
        regOfficeLabel = (TextView) findViewById(R.id.text8);
        executiveDeptLabel = (TextView) findViewById(R.id.text9);
        orgCodeLabel = (TextView) findViewById(R.id.text10);
        regStateLabel = (TextView) findViewById(R.id.text11);
        regCapitalLabel = (TextView) findViewById(R.id.text12);
        urlLabel = (TextView) findViewById(R.id.text13);
        floorageLabel = (TextView) findViewById(R.id.text14);
        attentionLabel = (TextView) findViewById(R.id.text15);
        legalNameLabel = (TextView) findViewById(R.id.text16);
        domicileLabel = (TextView) findViewById(R.id.text17);
        principalNameLabel = (TextView) findViewById(R.id.text18);
        principalNationLabel = (TextView) findViewById(R.id.text19);
        principalCreTypeLabel = (TextView) findViewById(R.id.text20);
        principalCreNumLabel = (TextView) findViewById(R.id.text21);
        principalPhoneLabel = (TextView) findViewById(R.id.text22);
        activeCapitalLabel = (TextView) findViewById(R.id.text23);
        approvalDateLabel = (TextView) findViewById(R.id.text24);
        capitalSourceLabel = (TextView) findViewById(R.id.text25);
        orgAddressLabel = (TextView) findViewById(R.id.text26);
        activeTerrLabel = (TextView) findViewById(R.id.text27);
        logoutDateLabel = (TextView) findViewById(R.id.text28);
        securityNameLabel = (TextView) findViewById(R.id.text29);
        securityPhoneLabel = (TextView) findViewById(R.id.text30);
        memberSumLabel = (TextView) findViewById(R.id.text31);
        handicappedNumLabel = (TextView) findViewById(R.id.text32);
        cpcConLabel = (TextView) findViewById(R.id.text33);
        outsideLabel = (TextView) findViewById(R.id.text34);
        cpcLabel = (TextView) findViewById(R.id.text35);
        cpcNumLabel = (TextView) findViewById(R.id.text36);
        unionLabel = (TextView) findViewById(R.id.text37);
        unionMemLabel = (TextView) findViewById(R.id.text38);
        yloLabel = (TextView) findViewById(R.id.text39);
        yloMemLabel = (TextView) findViewById(R.id.text40);
        wfLabel = (TextView) findViewById(R.id.text41);
        wfMemLabel = (TextView) findViewById(R.id.text42);
        trailingLabel = (TextView) findViewById(R.id.text43);
        // These are plain Views rather than TextViews, so only their visibility is ever changed.
        lineView = findViewById(R.id.line);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        view7 = findViewById(R.id.view7);
    }

    /**
     * Maps a 0/1 string to 否 (no) or 是 (yes). data must be non-null because equals is called on
     * it, which is why every caller passes it through StringUtils.nonNull first. Any other value,
     * such as "2", leaves the view's current text unchanged.
     */
    private void setYesNo(TextView textView,String data){
        if (data.equals("0")){
            textView.setText("否");
        }else if (data.equals("1")){
            textView.setText("是");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the registration happens before any view
        // setup. The presenter is named by a fully qualified string, so renaming or moving that
        // class means changing this literal too.
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this,
            "com.elrerel.grid.presenter.activity.BusinessInfoActivityPresenter");
    }
}
