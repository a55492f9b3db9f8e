/*
 * An Android screen for entering, checking and submitting a social organization's registration
 * record. Text fields and tap-to-pick fields are gathered by collectDetail into a SocialDetail,
 * which is handed to the handler that LifecycleDispatcher returns for this activity. That handler
 * creates or updates the record, or sends it out or in for claiming through saveOrgAndFinish. A
 * verify step looks up the unified code first. If the organization already exists, the form is
 * filled and locked, and the header button then returns its id to the caller. Coded fields use a
 * domain map, supplied through setDomainMap, to translate between shown text and stored value.
 * Location and grid come from setLocation, the map screen's result or the grid picker.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.PhoneUtil;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SocialDetail;
import com.elrerel.grid.presenter.activity.AddSocialActivityPresenter;
import com.zbar.lib.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The header depends on the intent extras. An empty claimLevel gives one save or modify button.
 * Any other claimLevel gives flow-out and flow-in buttons, and both paths submit through the same
 * validation chain.
 */
public class AddSocialActivity extends BaseActivity implements View.OnClickListener{

    public ViewGroup contentView;

    /**
     * Request code passed to MapActivity. onActivityResult only takes the returned grid and
     * coordinates when the result carries this code and RESULT_OK.
     */
    private static final int REQUEST_LOCATION = 0x01;

    //组织信息
    private ScrollView rootScroll ;
    private TextView codeLabel;//社会组织统一代码
    private EditText code;//社会组织统一代码
    private Button   checkButton;

    private TextView firmNameLabel;//组织名称
    private EditText firmName;

    private TextView firmTypeLabel;//组织类型
    private TextView firmType;

    private TextView addressLabel;// 组织地址
    private TextView address;

    private ImageView mapIcon;

    private TextView orgAddressLabel;//组织详址
    private EditText orgAddress;

    private TextView wanggeLabel;//所属网格
    private TextView gridding;

    private TextView legalNameLabel;//法定代表人
    private EditText legalName;

    private TextView regCapitalLabel;// 注册资金
    private EditText regCapital;

    private TextView regOfficeLabel;//登记机关
    private EditText regOffice;

    private TextView regNumLabel;//营业执照
    private EditText regNum;

    private TextView regCodeLabel;//登记机关代码
    private EditText regCodeEdit;

    private TextView approveDateLabel;//成立日期
    private TextView approveDate;

    private TextView executiveDeptLabel;//业务主管单位
    private EditText executiveDept;

    private TextView businessScopeLabel;//业务范围
    private EditText businessScope;

    private TextView orgCodeLabel;//组织机构代码
    private EditText orgCode;

    private TextView regStateLabel;//登记状态
    private TextView regState;

    private TextView attentionLabel;
    private TextView attention;

    private TextView domicileLabel;//主要经营场所
    private EditText domicile;

    private TextView principalNameLabel;//负责人姓名
    private EditText principalName;

    private TextView principalCreCodeLabel;//证件类型
    private TextView principalCreCode;

    private TextView principalCreNumLabel;//证件号码
    private EditText principalCreNum;

    private TextView principalPhoneLabel;//负责人手机号码
    private EditText principalPhone;

    private TextView activeCapitalLabel;//活动资金
    private EditText activeCapital;

    private TextView capitalSourceLabel;//资金来源
    private EditText capitalSource;

    private TextView officeAddressLabel;//办公地址
    private EditText officeAddress;

    private TextView activeTerrLabel;//活动场所
    private EditText activeTerr;

    private TextView securityNameLabel;//综治负责人姓名
    private EditText securityName;

    private TextView securityPhoneLabel;//综治负责人手机号
    private EditText securityPhone;

    private TextView memberSumLabel;//会员人数
    private EditText memberSum;

    private TextView isSubscribeLabel;//备案标识
    private TextView isSubscribe;

    /**
     * Set true by onCheckResult whether or not the organization exists, and cleared by resetForm.
     * It decides whether the check button verifies or resets. It also blocks the header save until
     * a check has run, except in edit mode.
     */
    private boolean verified;

    /**
     * Picker for the grid field. Its completion listener turns the chosen location into gridId.
     * Its data arrives through setPickerData.
     */
    private TabPickerView gridPicker;
    /**
     * Built anew on every showGridPicker call, so each flow-in choice starts with a fresh picker
     * and listener.
     */
    private TabPickerView areaPicker;
    /**
     * Grid id sent with the record. It is set by the grid picker, the map result or fillForm, and
     * clearForm does not reset it.
     */
    private String gridId;
    /**
     * latitude and longitude stay null until setLocation or a map result sets them. Every submit
     * path refuses to send while either is empty.
     */
    private String latitude;
    private String longitude;
    /**
     * First located address. Once it is non-empty, setLocation ignores later fixes. The map screen
     * is opened with it so it starts from that spot.
     */
    private String locationAddress;

    private PopupWindow popupWindow;

    /**
     * Replaced by the flat id list of the area picker each time showGridPicker runs.
     */
    private List<String> idList = new ArrayList<>();

    /**
     * Option lists keyed by the tags set in initView, such as "orgtype" or "cardType". While it is
     * null, pickers do not open, getDomainValue returns "" and selectDomainValue changes nothing.
     */
    private Map<String, java.util.List<DomainName.Item>> domainMap;

    /**
     * Read from the "isEdit" extra. Edit mode hides the check button, locks the code and name
     * fields, and makes the header button call updateOrg instead of createOrg.
     */
    private boolean editMode;

    /**
     * Read from the "claimLevel" extra. It chooses the header layout in initHead and is copied
     * onto records submitted by the flow-out and flow-in paths.
     */
    private String claimLevel;

    /**
     * Record last shown by fillForm. The header button's return path reads its id, and that path
     * is only reached after onCheckResult has filled it.
     */
    private SocialDetail detail;

    private Button rightButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Ties this activity to the named handler class, so that the later
        // LifecycleDispatcher.findHandler calls in click listeners can reach it. It runs here,
        // before onCreate and before any click can occur.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.AddSocialActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_social);
        // Both extras are read before initHead and initView, because those branch on claimLevel
        // and editMode while building the header and locking fields.
        editMode = getIntent().getBooleanExtra("isEdit",false);
        claimLevel = getIntent().getStringExtra("claimLevel");
        initHead();
        initView();
    }

    /**
     * Inflates the flow-out/flow-in header used whenever claimLevel is non-empty. Flow-out
     * confirms in a dialog, then validates and submits with deal flag "2". Flow-in only asks the
     * handler to load the grid tree. The flow-in record itself is built and sent in
     * showGridPicker's completion listener.
     */
    private void initRightView()
    {
        View rightView = getRightView(R.layout.data_get_button);
        Button out = (Button) findViewById(R.id.bt_out);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddSocialActivity.this)
                        .setTitle("提示")
                        .setMessage("是否确认流出到乡镇或县级认领库？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The checks run in a fixed order, and the first failure shows its
                                // toast and stops. Address, detail address and grid text
                                // containing "找不到" are rejected just like empty text. The two
                                // phone fields are optional, but if filled they must pass
                                // PhoneUtil.isPhoneNumber.
                                if (TextUtils.isEmpty(code.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写社会组织统一代码");
                                } else if (TextUtils.isEmpty(firmName.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写组织名称");
                                } else if (TextUtils.isEmpty(firmType.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请选择组织类型");
                                } else if (TextUtils.isEmpty(address.getText().toString()) || address.getText().toString().contains("找不到")) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认组织地址");
                                } else if (TextUtils.isEmpty(orgAddress.getText().toString()) || orgAddress.getText().toString().contains("找不到")) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认组织详址");
                                } else if (TextUtils.isEmpty(gridding.getText().toString()) || gridding.getText().toString().contains("找不到") || TextUtils.isEmpty(gridId)) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认所属网格");
                                } else if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "获取定位信息失败");
                                } else if (TextUtils.isEmpty(businessScope.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写业务范围");
                                } else if (TextUtils.isEmpty(regCodeEdit.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写登记机关代码");
                                } else if (TextUtils.isEmpty(executiveDept.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写业务主管单位");
                                } else if (TextUtils.isEmpty(legalName.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写法定代表人姓名");
                                } else if (TextUtils.isEmpty(principalName.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写负责人姓名");
                                } else if (!TextUtils.isEmpty(principalPhone.getText().toString()) && !PhoneUtil.isPhoneNumber(principalPhone.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请输入正确的负责人手机号码或者座机号");
                                } else if (!TextUtils.isEmpty(securityPhone.getText().toString()) && !PhoneUtil.isPhoneNumber(securityPhone.getText().toString())) {
                                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请输入正确的综治负责人手机号码或者座机号");
                                } else {

                                    AddSocialActivityPresenter suggestActivityPresenter = (AddSocialActivityPresenter) LifecycleDispatcher.findHandler(AddSocialActivity.this);
                                    // With no handler found the tap does nothing, and the dialog
                                    // simply closes.
                                    if (suggestActivityPresenter != null) {
                                    SocialDetail socialDetail = collectDetail();
                                    // collectDetail does not set claimLevel or the deal flag, so
                                    // this path adds both before handing the record over.
                                    socialDetail.setClaimLevel(claimLevel);
                                    socialDetail.setDealFlag("2");
                                    suggestActivityPresenter.saveOrgAndFinish(socialDetail);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            }
        });
        Button in = (Button) rightView.findViewById(R.id.bt_in);
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddSocialActivityPresenter suggestActivityPresenter = (AddSocialActivityPresenter) LifecycleDispatcher.findHandler(AddSocialActivity.this);
                if (suggestActivityPresenter != null) {
                    suggestActivityPresenter.loadGridTreeForEdit();
                }
            }
        });

        // With claimLevel "1" only the flow-in button remains visible.
        if(TextUtils.equals(claimLevel,"1")){
            out.setVisibility(View.GONE);
        }

    }

    /**
     * The header layout is chosen once, from claimLevel and editMode, which onCreate has already
     * read.
     */
    @Override
    protected void initHead() {

        // rightButton is created only on this branch. resetForm and onCheckResult set its text
        // only when it exists.
        if( TextUtils.isEmpty(claimLevel) ){
            rightButton = getRightButton1();
            rightButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if(editMode){
                // The label doubles as state: the click handler treats any text other than these
                // two labels as the return-to-caller mode set by onCheckResult.
                rightButton.setText("修改");
            }else{
                rightButton.setText("保存");
            }
            rightButton.setTextColor(Color.WHITE);
            rightButton.setBackgroundColor(Color.TRANSPARENT);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new record cannot be saved until the code has been checked. Edit mode
                    // skips this, since its check button is hidden.
                    if(! verified && ! editMode){
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请先校验");
                        return;
                    }

                    // onCheckResult relabels the button when the organization already exists. A
                    // tap then returns that record's id instead of saving. detail is set by
                    // fillForm just before the relabel, so it is available here.
                    if(! TextUtils.equals(rightButton.getText().toString(), "保存")
                            && ! TextUtils.equals(rightButton.getText().toString(), "修改")) {
                        returnToCaller(detail.getId());
                        return;
                    }

                    // Same validation chain and order as the flow-out path, checking gridId as the
                    // grid id.
                    if (TextUtils.isEmpty(code.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写社会组织统一代码");
                    } else if (TextUtils.isEmpty(firmName.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写组织名称");
                    } else if (TextUtils.isEmpty(firmType.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请选择组织类型");
                    } else if (TextUtils.isEmpty(address.getText().toString()) || address.getText().toString().contains("找不到")) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认组织地址");
                    } else if (TextUtils.isEmpty(orgAddress.getText().toString()) || orgAddress.getText().toString().contains("找不到")) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认组织详址");
                    } else if (TextUtils.isEmpty(gridding.getText().toString()) || gridding.getText().toString().contains("找不到")|| TextUtils.isEmpty(gridId)) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认所属网格");
                    } else if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "获取定位信息失败");
                    } else if (TextUtils.isEmpty(businessScope.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写业务范围");
                    } else if (TextUtils.isEmpty(regCodeEdit.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写登记机关代码");
                    } else if (TextUtils.isEmpty(executiveDept.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写业务主管单位");
                    } else if (TextUtils.isEmpty(legalName.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写法定代表人姓名");
                    } else if (TextUtils.isEmpty(principalName.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写负责人姓名");
                    } else if (!TextUtils.isEmpty(principalPhone.getText().toString()) && !PhoneUtil.isPhoneNumber(principalPhone.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请输入正确的负责人手机号码或者座机号");
                    } else if (!TextUtils.isEmpty(securityPhone.getText().toString()) && !PhoneUtil.isPhoneNumber(securityPhone.getText().toString())) {
                        com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请输入正确的综治负责人手机号码或者座机号");
                    } else {

                        AddSocialActivityPresenter suggestActivityPresenter = (AddSocialActivityPresenter) LifecycleDispatcher.findHandler(AddSocialActivity.this);
                        // Both calls send a fresh SocialDetail from collectDetail, which carries
                        // the "pId" extra as its id whenever that extra is non-empty.
                        if(editMode) {
                            suggestActivityPresenter.updateOrg(collectDetail());
                        }else{
                            suggestActivityPresenter.createOrg(collectDetail());
                        }
                    }
                }
            });
        }else{
            initRightView();
        }
    }

    /**
     * Builds a new SocialDetail from the current views and fields on every call, so later edits
     * never change an object already handed off. The record id comes only from a non-empty "pId"
     * extra. latitude is stored through setDimensionality and the coordinate system is fixed at
     * "2". The five tap-picked fields are translated from shown text to domain values, and each
     * gives "" when no list item matches.
     */
    public SocialDetail collectDetail(){
        SocialDetail socialDetail = new SocialDetail();
        if(! TextUtils.isEmpty(getIntent().getStringExtra("pId"))){
            socialDetail.setId(getIntent().getStringExtra("pId"));
        }
        socialDetail.setgId(gridId);
        socialDetail.setGridding(gridding.getText().toString());
        socialDetail.setLongitude(longitude);
        socialDetail.setDimensionality(latitude);
        socialDetail.setCoorSys("2");
        socialDetail.setAddress(address.getText().toString());
        socialDetail.setApprovalDate(approveDate.getText().toString());
        socialDetail.setOrgName(firmName.getText().toString());
        socialDetail.setOrgAddress(orgAddress.getText().toString());
        socialDetail.setLegalName(legalName.getText().toString());
        socialDetail.setRegCapital(regCapital.getText().toString());
        socialDetail.setRegOffice(regOffice.getText().toString());
        socialDetail.setRegNum(regNum.getText().toString());
        socialDetail.setRegCode(regCodeEdit.getText().toString());
        socialDetail.setApprovalDate(approveDate.getText().toString());
        socialDetail.setExecutiveDept(executiveDept.getText().toString());
        socialDetail.setBusinessScope(businessScope.getText().toString());
        socialDetail.setOrgCode(orgCode.getText().toString());
        socialDetail.setDomicile(domicile.getText().toString());
        socialDetail.setPrincipalName(principalName.getText().toString());
        socialDetail.setPrincipalCreNum(principalCreNum.getText().toString());
        socialDetail.setPrincipalPhone(principalPhone.getText().toString());
        socialDetail.setActiveCapital(activeCapital.getText().toString());
        socialDetail.setCapitalSource(capitalSource.getText().toString());
        socialDetail.setOfficeAddress(officeAddress.getText().toString());
        socialDetail.setActiveTerr(activeTerr.getText().toString());
        socialDetail.setSecurityName(securityName.getText().toString());
        socialDetail.setSecurityPhone(securityPhone.getText().toString());
        socialDetail.setMemberSum(memberSum.getText().toString());
        socialDetail.setUscc(code.getText().toString());
        // Translated through getDomainValue, so the value depends on domainMap having been set
        // before submit.
        socialDetail.setIsSubscribe(getDomainValue(isSubscribe));
        socialDetail.setPrincipalCreCode(getDomainValue(principalCreCode));
        socialDetail.setOrgType(getDomainValue(firmType));
        socialDetail.setRegState(getDomainValue(regState));
        socialDetail.setAttention(getDomainValue(attention));

        return socialDetail;
    }

    /**
     * Binds every label and input, tags the coded fields with their domain keys, and wires the
     * click handlers and the grid picker. In edit mode it also locks the identifying fields.
     */
    @Override
    protected void initView() {
        contentView = (ViewGroup) findViewById(android.R.id.content);
        getCenterTextView().setText("组织信息");
        getCenterTextView().setTextColor(Color.WHITE);
        rootScroll = (ScrollView) findViewById(R.id.root);

        codeLabel = (TextView)findViewById(R.id.tv_code);
        code = (EditText)findViewById(R.id.et_code);
        checkButton = (Button)findViewById(R.id.btn_check);

        firmNameLabel = (TextView)findViewById(R.id.tv_firm_name);
        firmName = (EditText)findViewById(R.id.et_firm_name);

        firmTypeLabel = (TextView)findViewById(R.id.tv_firm_type);
        firmType = (TextView)findViewById(R.id.et_firm_type);

        addressLabel = (TextView)findViewById(R.id.tv_address);
        address = (TextView)findViewById(R.id.et_address);
        mapIcon = (ImageView)findViewById(R.id.iv_map);

        orgAddressLabel = (TextView)findViewById(R.id.tv_org_address);
        orgAddress = (EditText)findViewById(R.id.et_org_address);

        wanggeLabel = (TextView)findViewById(R.id.tv_wangge);
        gridding = (TextView)findViewById(R.id.et_wangge);

        legalNameLabel = (TextView)findViewById(R.id.tv_firm_username);
        legalName = (EditText)findViewById(R.id.et_firm_username);

        regCapitalLabel = (TextView)findViewById(R.id.tv_register_money);
        regCapital = (EditText)findViewById(R.id.et_register_money);
        regOfficeLabel = (TextView)findViewById(R.id.tv_register_office);
        regOffice = (EditText)findViewById(R.id.et_register_office);

        regNumLabel = (TextView)findViewById(R.id.tv_business_license);
        regNum = (EditText)findViewById(R.id.et_business_license);

        regCodeLabel = (TextView)findViewById(R.id.tv_reg_code);
        regCodeEdit = (EditText)findViewById(R.id.et_reg_code);

        approveDateLabel = (TextView)findViewById(R.id.tv_approve_date);
        approveDate = (TextView)findViewById(R.id.et_approve_date);


        executiveDeptLabel = (TextView)findViewById(R.id.tv_executiveDept);
        executiveDept = (EditText)findViewById(R.id.et_executiveDept);

        businessScopeLabel = (TextView)findViewById(R.id.tv_business_rang);
        businessScope = (EditText)findViewById(R.id.et_business_rang);

        orgCodeLabel = (TextView)findViewById(R.id.tv_orgCode);
        orgCode = (EditText)findViewById(R.id.et_orgCode);

        regStateLabel = (TextView)findViewById(R.id.tv_regState);
        regState = (TextView)findViewById(R.id.et_regState);

        attentionLabel = (TextView)findViewById(R.id.tv_attention);
        attention = (TextView)findViewById(R.id.et_attention);

        domicileLabel = (TextView)findViewById(R.id.tv_domicile);
        domicile = (EditText)findViewById(R.id.et_domicile);

        principalNameLabel = (TextView)findViewById(R.id.tv_principalName);
        principalName = (EditText)findViewById(R.id.et_principalName);

        principalCreCodeLabel = (TextView)findViewById(R.id.tv_principalCreCode);
        principalCreCode = (TextView)findViewById(R.id.et_principalCreCode);

        principalCreNumLabel = (TextView)findViewById(R.id.tv_principalCreNum);
        principalCreNum = (EditText)findViewById(R.id.et_principalCreNum);

        principalPhoneLabel = (TextView)findViewById(R.id.tv_principalPhone);
        principalPhone = (EditText)findViewById(R.id.et_principalPhone);

        activeCapitalLabel = (TextView)findViewById(R.id.tv_activeCapital);
        activeCapital = (EditText)findViewById(R.id.et_activeCapital);

        capitalSourceLabel = (TextView)findViewById(R.id.tv_capitalSource);
        capitalSource = (EditText)findViewById(R.id.et_capitalSource);

        officeAddressLabel = (TextView)findViewById(R.id.tv_officeAddress);
        officeAddress = (EditText)findViewById(R.id.et_officeAddress);

        activeTerrLabel = (TextView)findViewById(R.id.tv_activeTerr);
        activeTerr = (EditText)findViewById(R.id.et_activeTerr);

        securityNameLabel = (TextView)findViewById(R.id.tv_securityName);
        securityName = (EditText)findViewById(R.id.et_securityName);

        securityPhoneLabel = (TextView)findViewById(R.id.tv_securityPhone);
        securityPhone = (EditText)findViewById(R.id.et_securityPhone);

        memberSumLabel = (TextView)findViewById(R.id.tv_memberSum);
        memberSum = (EditText)findViewById(R.id.et_memberSum);

        isSubscribeLabel = (TextView)findViewById(R.id.tv_isSubscribe);
        isSubscribe = (TextView)findViewById(R.id.et_isSubscribe);

        // tags are the keys into the domain map
        isSubscribe.setTag("isSubscribe");//备案标识
        principalCreCode.setTag("cardType");// 证件类型
        firmType.setTag("orgtype");//组织类型
        regState.setTag("orgdjstate");// 登记状态
        attention.setTag("attention");

        isSubscribe.setOnClickListener(this);
        principalCreCode.setOnClickListener(this);
        firmType.setOnClickListener(this);
        regState.setOnClickListener(this);
        attention.setOnClickListener(this);
        approveDate.setOnClickListener(this);

        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // context is expected to be set by the base class by this point. The picker is created
        // here, but its data only arrives later through setPickerData.
        gridPicker = new TabPickerView(context);
        gridPicker.setMustChoiceLast(true);
        gridPicker.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String loc) {
                // Each id entry is a comma-joined string, and the part after the first comma
                // becomes gridId. For example, loc "A" matches entry "A,17" and gives gridId "17".
                // Matching uses startsWith, so the first entry starting with "A," wins. If nothing
                // matches, gridId is left unchanged.
                List<String> ids = gridPicker.getIds();
                Log.d("devlog","onComplete loc is"+loc);
                for(String id : ids){
                    if(id.startsWith(loc+",")){
                        gridId = id.split(",")[1];
                        Log.d("devlog","gridId is "+gridId);
                        break;
                    }
                }
            }
        });

        mapIcon = (ImageView) findViewById(R.id.iv_map);
        mapIcon.setOnClickListener(this);
        findViewById(R.id.btn_check).setOnClickListener(this);


        // The unified code and name cannot change on an existing record. The check button is
        // removed, so verified stays false, and the header save relies on editMode instead.
        if(editMode){
            findViewById(R.id.btn_check).setVisibility(View.GONE);
            code.setEnabled(false);
            firmName.setEnabled(false);
        }

        // Default shown text for the filing flag. It becomes a value only if the isSubscribe list
        // holds an item with exactly this text. resetForm clears it to empty.
        isSubscribe.setText("否");

    }

    /**
     * Only the first fix with a non-empty address sticks. For example, a call with address "X"
     * followed by one with "Y" leaves "X" and its coordinates. A first call with an empty address
     * still lets the next call overwrite all three.
     */
    public void setLocation(String _latitude ,String _longitude,String _address){
        if(TextUtils.isEmpty(locationAddress)) {
            latitude = _latitude;
            longitude = _longitude;
            locationAddress = _address;
        }
    }

    /**
     * The map screen's result overwrites grid text, both address fields, coordinates and gridId at
     * once, so the grid and location stay consistent. locationAddress is left as it was, so the
     * next map opening starts from the first located address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            String addr = intent.getStringExtra("gridAddress");
            gridding.setText(addr);
            address.setText(intent.getStringExtra("address"));
            // The detail address starts as a copy of the picked address and can then be edited.
            orgAddress.setText(intent.getStringExtra("address"));
            longitude = intent.getStringExtra("lon");
            latitude = intent.getStringExtra("lat");
            gridId = intent.getStringExtra("gridId");
            Log.d("devlog","longitude "+longitude+" latitude"+latitude);
        }
    }

    /**
     * One handler for all tappable views, dispatched by view id. The coded fields all share
     * showItemPickerView, which picks its option list from the view's tag.
     */
    @Override
    public void onClick(View v) {
        Log.d("devlog","onclick");
        if(v.getId() == R.id.iv_scan){
            Intent i = new Intent();
            i.setClass(this, CaptureActivity.class);
            startActivityForResult(i, 0);
        }else if(v.getId() == R.id.et_approve_date){
            showDatePicker((TextView) v);
        }else if(v.getId() == R.id.iv_map) {
            // The map can only open once a location is known. Until then the tap only shows a
            // waiting toast.
            if (TextUtils.isEmpty(latitude)) {
                Toast.makeText(this, "正在定位，请稍等", Toast.LENGTH_SHORT).show();
            } else {
                MapActivity.startForResultWithBelongGrid(this, REQUEST_LOCATION, longitude, latitude, locationAddress,true);
            }
        }else if(v.getId() == R.id.btn_check) {
            // The same button verifies while unverified and resets once verified. The label it
            // shows is switched by onCheckResult and resetForm.
            if (! verified) {
                if (TextUtils.isEmpty(code.getText().toString())) {
                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写社会组织统一代码");
                    return;
                }
                // Accepts 15 to 18 characters inclusive. For example, 14 characters are rejected,
                // 15 and 18 pass, and 19 are rejected. Only the length is checked here, not the
                // content.
                if (code.getText().toString().length() > 18 || code.getText().toString().length() < 15) {
                    com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "社会组织统一代码长度限制为15-18位");
                    return;
                }

                AddSocialActivityPresenter suggestActivityPresenter = (AddSocialActivityPresenter) LifecycleDispatcher.findHandler(this);
                // The answer comes back through onCheckResult, which sets verified and decides
                // between a new entry and filling an existing record.
                suggestActivityPresenter.checkOrgCreate(code.getText().toString());
            }else{
                // A second tap after checking wipes the form so another code can be checked.
                resetForm();
            }
        }else if(v.getId() == R.id.et_wangge){
            gridPicker.listener(gridding).show();
        }else if (v.getId() == R.id.et_firm_type) {
            showItemPickerView(v);
        }else if (v.getId() == R.id.et_isSubscribe) {
            showItemPickerView(v);
        }else if (v.getId() == R.id.et_principalCreCode) {
            showItemPickerView(v);
        }else if (v.getId() == R.id.et_regState) {
            showItemPickerView(v);
        }else if (v.getId() == R.id.et_attention) {
            showItemPickerView(v);
        }
    }


    /**
     * Opens a year-month-day wheel starting at the current time. The pick is written as
     * yyyy-MM-dd, four-digit year and zero-padded month and day, to both text and tag.
     * collectDetail reads the text.
     */
    public void showDatePicker(final TextView textView) {
        com.bigkoo.pickerview.TimePickerView pvTime = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(sdf.format(date));
                textView.setTag(sdf.format(date));
            }
        })
                .setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000).setTextColorCenter(0xFFFF0000).setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false).build();

        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Returns to the unverified state. Fields are emptied and unlocked, the check button shows the
     * verify label again, and the header button goes back to save. gridId, coordinates and detail
     * keep their values, because clearForm only touches views.
     */
    public void resetForm(){
        verified = false;
        clearForm();
        ((TextView)findViewById(R.id.btn_check)).setText("验证");
        if (rightButton != null) {
            rightButton.setText("保存");
        }
        mapIcon.setEnabled(true);
    }

    /**
     * Called with the outcome of a code check, and it marks the form verified either way. A null
     * record or one without an id means the code is free: the code field is locked so the checked
     * code is the one saved. Otherwise the existing record is shown read-only, and the header
     * button switches to returning its id.
     */
    public void onCheckResult(SocialDetail detail){
        verified = true;
        if(detail == null || TextUtils.isEmpty(detail.getId()) ) {
            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "该组织可以新增");
            firmType.setTextColor(getResources().getColor(R.color.text_999));
            code.setEnabled(false);
            code.setTextColor(getResources().getColor(R.color.text_999));
        }else {
            lockForm();
            fillForm(detail);
            // lockForm also disables the check button, so it is re-enabled here. Without this, the
            // user could not reset and check another code.
            findViewById(R.id.btn_check).setEnabled(true);
            ((TextView)findViewById(R.id.btn_check)).setText("重置");
            if (rightButton != null) {
                rightButton.setText("确认");
            }
            mapIcon.setEnabled(false);

            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "该组织已存在");
        }
    }

    /**
     * Copies a fetched record into the views and keeps it in detail for returnToCaller. Coded
     * fields are turned from stored values back into option text, which needs domainMap to be
     * loaded first. Coordinates are not copied, so latitude and longitude stay as located.
     */
    public void fillForm(SocialDetail detail){
        this.detail = detail;
        gridId=detail.getgId();
        address.setText(detail.getAddress());
        approveDate.setText(detail.getApprovalDate());
        gridding.setText(detail.getGridding());
        firmName.setText(detail.getOrgName());
        address.setText(detail.getAddress());
        orgAddress.setText(detail.getOrgAddress());
        legalName.setText(detail.getLegalName());
        regCapital.setText(detail.getRegCapital());
        regOffice.setText(detail.getRegOffice());
        regNum.setText(detail.getRegNum());
        regCodeEdit.setText(detail.getRegCode());
        approveDate.setText(detail.getApprovalDate());
        executiveDept.setText(detail.getExecutiveDept());
        businessScope.setText(detail.getBusinessScope());
        orgCode.setText(detail.getOrgCode());
        domicile.setText(detail.getDomicile());
        principalName.setText(detail.getPrincipalName());
        principalCreNum.setText(detail.getPrincipalCreNum());
        principalPhone.setText(detail.getPrincipalPhone());
        activeCapital.setText(detail.getActiveCapital());
        capitalSource.setText(detail.getCapitalSource());
        officeAddress.setText(detail.getOfficeAddress());
        activeTerr.setText(detail.getActiveTerr());
        securityName.setText(detail.getSecurityName());
        securityPhone.setText(detail.getSecurityPhone());
        memberSum.setText(detail.getMemberSum());
        code.setText(detail.getUscc());
        // Each of these leaves its field's current text unchanged when the value has no matching
        // item or domainMap is still null.
        selectDomainValue(isSubscribe,detail.getIsSubscribe());
        selectDomainValue(principalCreCode,detail.getPrincipalCreCode());
        selectDomainValue(firmType,detail.getOrgType());
        selectDomainValue(regState,detail.getRegState());
        selectDomainValue(attention,detail.getAttention());
    }

    /**
     * Shows the option text whose value equals the given value. The loop does not stop at a match,
     * so if two items share a value, the last one wins. It expects domainMap to hold a list for
     * the view's tag. For example, an item with value "A" and text "Foo" makes value "A" show
     * "Foo".
     */
    public void selectDomainValue(TextView tv , String value){
        if(domainMap != null){
            String tag = (String) tv.getTag();
            List<DomainName.Item> itemList = domainMap.get(tag);
            for(int i=0;i<itemList.size();i++){
                if( TextUtils.equals(value ,itemList.get(i).getValue() ) ){
                    tv.setText(itemList.get(i).getText());
                }
            }
        }
    }
    /**
     * Reverse of selectDomainValue: returns the value of the first item whose text equals the
     * shown text. It returns "" when domainMap is null or nothing matches, for example for a field
     * left blank.
     */
    public String getDomainValue(TextView tv ){
        String text = tv.getText().toString();
        if(domainMap != null){
            String tag = (String) tv.getTag();
            List<DomainName.Item> itemList = domainMap.get(tag);
            for(int i=0;i<itemList.size();i++){
                if( TextUtils.equals(text ,itemList.get(i).getText() ) ){
                    return itemList.get(i).getValue();
                }
            }
        }
        return "";
    }


    /**
     * Empties, enables and re-greys with text_666 every input, and enables the check button and
     * map icon. It does not touch verified or button labels, which resetForm handles.
     */
    public void clearForm(){
        code.setText("");
        code.setEnabled(true);
        code.setTextColor(getResources().getColor(R.color.text_666));

        gridding.setText("");
        gridding.setEnabled(true);
        gridding.setTextColor(getResources().getColor(R.color.text_666));

        checkButton.setEnabled(true);
        firmName.setText("");
        firmName.setEnabled(true);
        firmName.setTextColor(getResources().getColor(R.color.text_666));

        firmType.setText("");
        firmType.setEnabled(true);
        firmType.setTextColor(getResources().getColor(R.color.text_666));

        address.setText("");
        address.setEnabled(true);
        address.setTextColor(getResources().getColor(R.color.text_666));
        mapIcon.setEnabled(true);

        orgAddress.setText("");
        orgAddress.setEnabled(true);
        orgAddress.setTextColor(getResources().getColor(R.color.text_666));

        legalName.setText("");
        legalName.setEnabled(true);
        legalName.setTextColor(getResources().getColor(R.color.text_666));

        regCapital.setText("");
        regCapital.setEnabled(true);
        regCapital.setTextColor(getResources().getColor(R.color.text_666));

        regOffice.setText("");
        regOffice.setEnabled(true);
        regOffice.setTextColor(getResources().getColor(R.color.text_666));

        regNum.setText("");
        regNum.setEnabled(true);
        regNum.setTextColor(getResources().getColor(R.color.text_666));

        regCodeEdit.setText("");
        regCodeEdit.setEnabled(true);
        regCodeEdit.setTextColor(getResources().getColor(R.color.text_666));

        approveDate.setText("");
        approveDate.setEnabled(true);
        approveDate.setTextColor(getResources().getColor(R.color.text_666));

        executiveDept.setText("");
        executiveDept.setEnabled(true);
        executiveDept.setTextColor(getResources().getColor(R.color.text_666));

        businessScope.setText("");
        businessScope.setEnabled(true);
        businessScope.setTextColor(getResources().getColor(R.color.text_666));

        orgCode.setText("");
        orgCode.setEnabled(true);
        orgCode.setTextColor(getResources().getColor(R.color.text_666));

        regState.setText("");
        regState.setEnabled(true);
        regState.setTextColor(getResources().getColor(R.color.text_666));

        attention.setText("");
        attention.setEnabled(true);
        attention.setTextColor(getResources().getColor(R.color.text_666));

        domicile.setText("");
        domicile.setEnabled(true);
        domicile.setTextColor(getResources().getColor(R.color.text_666));

        principalName.setText("");
        principalName.setEnabled(true);
        principalName.setTextColor(getResources().getColor(R.color.text_666));

        principalCreCode.setText("");
        principalCreCode.setEnabled(true);
        principalCreCode.setTextColor(getResources().getColor(R.color.text_666));

        principalCreNum.setText("");
        principalCreNum.setEnabled(true);
        principalCreNum.setTextColor(getResources().getColor(R.color.text_666));

        principalPhone.setText("");
        principalPhone.setEnabled(true);
        principalPhone.setTextColor(getResources().getColor(R.color.text_666));

        activeCapital.setText("");
        activeCapital.setEnabled(true);
        activeCapital.setTextColor(getResources().getColor(R.color.text_666));

        capitalSource.setText("");
        capitalSource.setEnabled(true);
        capitalSource.setTextColor(getResources().getColor(R.color.text_666));

        officeAddress.setText("");
        officeAddress.setEnabled(true);
        officeAddress.setTextColor(getResources().getColor(R.color.text_666));

        activeTerr.setText("");
        activeTerr.setEnabled(true);
        activeTerr.setTextColor(getResources().getColor(R.color.text_666));

        securityName.setText("");
        securityName.setEnabled(true);
        securityName.setTextColor(getResources().getColor(R.color.text_666));

        securityPhone.setText("");
        securityPhone.setEnabled(true);
        securityPhone.setTextColor(getResources().getColor(R.color.text_666));

        memberSum.setText("");
        memberSum.setEnabled(true);
        memberSum.setTextColor(getResources().getColor(R.color.text_666));

        isSubscribe.setText("");
        isSubscribe.setEnabled(true);
        isSubscribe.setTextColor(getResources().getColor(R.color.text_666));

    }


    /**
     * Disables every input plus the check button and map icon, and greys them with text_999. Text
     * is kept, so a filled record stays readable but cannot be edited.
     */
    public void lockForm(){

        code.setEnabled(false);
        code.setTextColor(getResources().getColor(R.color.text_999));

        gridding.setEnabled(false);
        gridding.setTextColor(getResources().getColor(R.color.text_999));

        checkButton.setEnabled(false);
        firmName.setEnabled(false);
        firmName.setTextColor(getResources().getColor(R.color.text_999));

        firmType.setEnabled(false);
        firmType.setTextColor(getResources().getColor(R.color.text_999));

        address.setEnabled(false);
        address.setTextColor(getResources().getColor(R.color.text_999));
        mapIcon.setEnabled(false);

        orgAddress.setEnabled(false);
        orgAddress.setTextColor(getResources().getColor(R.color.text_999));

        legalName.setEnabled(false);
        legalName.setTextColor(getResources().getColor(R.color.text_999));

        regCapital.setEnabled(false);
        regCapital.setTextColor(getResources().getColor(R.color.text_999));

        regOffice.setEnabled(false);
        regOffice.setTextColor(getResources().getColor(R.color.text_999));

        regNum.setEnabled(false);
        regNum.setTextColor(getResources().getColor(R.color.text_999));

        regCodeEdit.setEnabled(false);
        regCodeEdit.setTextColor(getResources().getColor(R.color.text_999));

        approveDate.setEnabled(false);
        approveDate.setTextColor(getResources().getColor(R.color.text_999));

        executiveDept.setEnabled(false);
        executiveDept.setTextColor(getResources().getColor(R.color.text_999));

        businessScope.setEnabled(false);
        businessScope.setTextColor(getResources().getColor(R.color.text_999));

        orgCode.setEnabled(false);
        orgCode.setTextColor(getResources().getColor(R.color.text_999));

        regState.setEnabled(false);
        regState.setTextColor(getResources().getColor(R.color.text_999));

        attention.setEnabled(false);
        attention.setTextColor(getResources().getColor(R.color.text_999));

        domicile.setEnabled(false);
        domicile.setTextColor(getResources().getColor(R.color.text_999));

        principalName.setEnabled(false);
        principalName.setTextColor(getResources().getColor(R.color.text_999));

        principalCreCode.setEnabled(false);
        principalCreCode.setTextColor(getResources().getColor(R.color.text_999));

        principalCreNum.setEnabled(false);
        principalCreNum.setTextColor(getResources().getColor(R.color.text_999));

        principalPhone.setEnabled(false);
        principalPhone.setTextColor(getResources().getColor(R.color.text_999));

        activeCapital.setEnabled(false);
        activeCapital.setTextColor(getResources().getColor(R.color.text_999));

        capitalSource.setEnabled(false);
        capitalSource.setTextColor(getResources().getColor(R.color.text_999));

        officeAddress.setEnabled(false);
        officeAddress.setTextColor(getResources().getColor(R.color.text_999));

        activeTerr.setEnabled(false);
        activeTerr.setTextColor(getResources().getColor(R.color.text_999));

        securityName.setEnabled(false);
        securityName.setTextColor(getResources().getColor(R.color.text_999));

        securityPhone.setEnabled(false);
        securityPhone.setTextColor(getResources().getColor(R.color.text_999));

        memberSum.setEnabled(false);
        memberSum.setTextColor(getResources().getColor(R.color.text_999));

        isSubscribe.setEnabled(false);
        isSubscribe.setTextColor(getResources().getColor(R.color.text_999));

    }

    /**
     * Sends the shown name, the given id and pType "1" back as RESULT_OK, then closes this screen.
     */
    public void returnToCaller(String id){
        Intent intent = new Intent();
        intent.putExtra("name",firmName.getText().toString() );
        intent.putExtra("id",id);
        intent.putExtra("pType","1");
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Lists the option texts for the tapped view's tag, and on selection writes the chosen item's
     * text back. The picker index maps straight into the same items list, so options and items
     * must keep one order. Only the text is stored here; collectDetail turns it into a value
     * later.
     */
    public void showItemPickerView(final View view) {
        if(domainMap == null){
            // Without the domain map there is nothing to list, so the tap is ignored.
            return;
        }
        final TextView tv_content = (TextView) view;
        String key = (String) view.getTag();
        List<String> options = new ArrayList<>();

        final List<DomainName.Item> items = domainMap.get(key);

        for(int i=0;i<items.size();i++){
            options.add(items.get(i).getText());
        }
        com.bigkoo.pickerview.OptionsPickerView.Builder builder = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_content.setText(items.get(options1).getText());
            }
        });

        builder.setTitleText("请选择");
        com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView<>(builder);

        pvOptions.setPicker(options);
        pvOptions.show();
    }

    /**
     * Kept alongside the grid picker's data so the trees stay reachable from this activity.
     */
    List<PickerTree> pickerTrees;
    public void setPickerData(List<PickerTree> trees){
        pickerTrees = trees;
        gridPicker.data(trees);
    }

    /**
     * Stores the map as given. Pickers and value translation only work from this call on.
     */
    public void setDomainMap(Map<String, java.util.List<DomainName.Item>> _domainMap){
        domainMap = _domainMap ;
    }

    /**
     * Closes the popup if it is still on screen when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Shows a fresh area picker for the given trees. Picking a location finds the first id entry
     * starting with that location plus a comma and takes the part after the comma as the flow-in
     * grid. The full validation chain then runs with that grid id in place of gridId. If it
     * passes, the record is submitted with deal flag "1" and the picked grid as flowInGid.
     */
    public void showGridPicker(final List<PickerTree> trees){

        areaPicker = new TabPickerView(context);
        areaPicker.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String loc) {
                List<String> ids = areaPicker.getIds();
                for(String id : ids){
                    if(id.startsWith(loc+",")){
                        String gId = id.split(",")[1];
                        Logger.log("----" + gId);
                        if (TextUtils.isEmpty(code.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写社会组织统一代码");
                        } else if (TextUtils.isEmpty(firmName.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写组织名称");
                        } else if (TextUtils.isEmpty(firmType.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请选择组织类型");
                        } else if (TextUtils.isEmpty(address.getText().toString()) || address.getText().toString().contains("找不到")) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认组织地址");
                        } else if (TextUtils.isEmpty(orgAddress.getText().toString()) || orgAddress.getText().toString().contains("找不到")) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认组织详址");
                        } else if (TextUtils.isEmpty(gridding.getText().toString()) || gridding.getText().toString().contains("找不到")|| TextUtils.isEmpty(gId)) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请确认所属网格");
                        } else if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "获取定位信息失败");
                        } else if (TextUtils.isEmpty(businessScope.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写业务范围");
                        } else if (TextUtils.isEmpty(regCodeEdit.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写登记机关代码");
                        } else if (TextUtils.isEmpty(executiveDept.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写业务主管单位");
                        } else if (TextUtils.isEmpty(legalName.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写法定代表人姓名");
                        } else if (TextUtils.isEmpty(principalName.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请填写负责人姓名");
                        } else if (!TextUtils.isEmpty(principalPhone.getText().toString()) && !PhoneUtil.isPhoneNumber(principalPhone.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请输入正确的负责人手机号码或者座机号");
                        } else if (!TextUtils.isEmpty(securityPhone.getText().toString()) && !PhoneUtil.isPhoneNumber(securityPhone.getText().toString())) {
                            com.github.library.util.ToastUtil2.show(AddSocialActivity.this, "请输入正确的综治负责人手机号码或者座机号");
                        } else {
                            AddSocialActivityPresenter suggestActivityPresenter = (AddSocialActivityPresenter) LifecycleDispatcher.findHandler(AddSocialActivity.this);
                            if (suggestActivityPresenter != null) {
                                SocialDetail socialDetail = collectDetail();
                                socialDetail.setClaimLevel(claimLevel);
                                socialDetail.setDealFlag("1");
                                socialDetail.setFlowInGid(gId);
                                suggestActivityPresenter.saveOrgAndFinish(socialDetail);

                            }
                        }
                        // Only the first matching id entry is handled, whether validation passed
                        // or not. A failed check just shows its toast, and the user can pick
                        // again.
                        break;
                    }
                }

            }
        });
        areaPicker.data(trees);
        // Read after data() so the list reflects the trees just loaded.
        idList = areaPicker.getIds();
        areaPicker.show();

    }

}
