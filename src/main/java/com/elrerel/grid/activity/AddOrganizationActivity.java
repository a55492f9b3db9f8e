/*
 * Collects business registration details for one organization on a single form screen and sends
 * them to AddOrganizationPresenter. The presenter is looked up through LifecycleDispatcher after
 * attachBaseContext registers it for this activity. Fields are filled by typing, by a scan whose
 * text is split into labelled values, by a map screen that returns address, grid and coordinates,
 * by option and date pickers, or by a server check that returns an existing record. The intent
 * extras read in onCreate choose the mode: with no claimLevel, one header button validates and
 * then creates or edits the record; otherwise flow-in and flow-out buttons save it with a deal
 * flag. Fields such as gridId, latitude, longitude, verified and checkedOrganization carry state
 * between these callbacks and buildOrganization, which turns the form into the request object.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.AddOrganization;
import com.elrerel.grid.bean.response.CheckOrganization;
import com.elrerel.grid.bean.response.DataDep;
import com.elrerel.grid.presenter.activity.AddOrganizationPresenter;
import com.elrerel.place.bean.response.EditPlaceSummary;
import com.zbar.lib.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新增组织
 */
public class AddOrganizationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView scanButton;                   // 扫描按钮
    private TextView codeLabel;
    /**
     * Holds the unified credit code. The check button requires it to be 15 to 18 characters long.
     * It is locked after a check result and in edit mode.
     */
    private EditText code;

    private TextView firmNameLabel;
    private EditText firmName;

    private TextView firmTypeLabel;
    /**
     * Shows the chosen firm type name, while showFirmTypePicker keeps the code to send in the
     * view's tag; buildOrganization reads only that tag.
     */
    private TextView firmType;

    private TextView firmAddressLabel;
    /**
     * Filled from the map screen or from a checked record. Text containing 找不到 fails validation
     * just like an empty value.
     */
    private TextView firmAddress;

    private TextView gridLabel;
    /**
     * Validation also needs a non-empty gridId, so grid text alone does not pass.
     */
    private TextView grid;                          // 所属网格

    private TextView legalNameLabel;
    private EditText legalName;

    private TextView regCapitalLabel;
    private EditText regCapital;

    private TextView regOfficeLabel;
    private EditText regOffice;

    private TextView regDateLabel;
    private TextView regDate;

    private TextView tradeTypeLabel;
    private EditText tradeType;

    private TextView approveDateLabel;
    private TextView approveDate;

    private TextView startDateLabel;
    private TextView startDate;

    private TextView endDateLabel;
    private TextView endDate;

    private TextView businessScopeLabel;
    private EditText businessScope;

    private TextView businessRegNumLabel;
    private EditText businessRegNum;

    private TextView typeSizeNameLabel;
    private EditText typeSizeName;

    private TextView operatorNameLabel;
    private EditText operatorName;

    private TextView fundAmountLabel;
    private EditText fundAmount;

    private TextView businessSiteLabel;
    private EditText businessSite;

    private TextView makeFormLabel;
    private TextView makeForm;

    private TextView currencyLabel;
    private EditText currency;

    private TextView businessStateLabel;
    /**
     * Holds one of businessStates; buildOrganization turns it into its 1-based position.
     */
    private TextView businessState;

    /**
     * Holds 否 or 是 from yesNoOptions and starts as 否 in initView; buildOrganization sends 1 for 是
     * and 0 for anything else.
     */
    private TextView isSubscribe;
    private ImageView mapButton;

    /**
     * fillForm indexes this with a server code minus one, so code 1 shows 内资企业 and code 6 shows
     * 中外合资企业. The firm type picker takes its names from the list passed to showFirmTypePicker, not
     * from this array.
     */
    public static final String[] firmTypes = new String[]{
            "内资企业",
            "外资企业",
            "个体工商户",
            "农名专业合作社",
            "其他企业",
            "中外合资企业",
    };

    /**
     * Position plus one is the state code in both directions: toBusinessStateCode sends 停业 as 2,
     * and fillForm shows code 2 as 停业.
     */
    public static final String[] businessStates = new String[]{
            "营业",
            "停业",
            "关闭",
            "筹建",
            "其他"
    };

    /**
     * Choices for the composition form picker; the chosen text is sent as is, not as an index.
     */
    public static final String[] compositionForms = new String[]{
            "家庭形式",
            "个人形式"
    };

    /**
     * Index 0 is 否, so the picker's first entry matches the default set in initView.
     */
    public static final String[] yesNoOptions = new String[]{
            "否",
            "是"
    };

    /**
     * Set from the isEdit extra. It lets save skip the verified requirement, hides scan and check,
     * and makes save call editOrganization instead of createOrganization.
     */
    private boolean editMode;
    private Button saveButton;

    /**
     * Only setLocation writes this. Once it holds a non-empty address, setLocation ignores later
     * fixes. It is passed to the map screen as the starting address.
     */
    private String address;
    /**
     * Coordinates come from setLocation or from the map result. The map button waits until
     * latitude is set, and every save path needs both values. Latitude is sent as dimensionality.
     */
    private String latitude;
    private String longitude;
    /**
     * Written by the grid picker, the map result or fillForm; an empty value blocks every save
     * path.
     */
    private String gridId;

    /**
     * Becomes true after any check result, whether a match was found or not. Without it, a new
     * record cannot be saved from the header button.
     */
    private boolean verified;

    /**
     * Raw text of the last scan, which parseScanField cuts into values.
     */
    private String scanResult;

    /**
     * Content root used as the anchor when showGridPopup shows the popup.
     */
    public ViewGroup rootView;

    /**
     * From the claimLevel extra. An empty value selects the single save button; any other value
     * selects the flow-in and flow-out buttons, and 1 also hides flow-out. The value is copied
     * into flow requests.
     */
    private String claimLevel;
    /**
     * Set while the department popup exists; showGridPopup checks it to decide whether to close
     * the popup or open a new one.
     */
    private PopupWindow gridPopup;
    /**
     * Record returned by a check that found a match; its id is returned when the save button reads
     * 确认.
     */
    private CheckOrganization checkedOrganization;
    List<PickerTree> pickerTrees;
    /**
     * Tabbed grid selector whose completion listener writes gridId; its data arrives through
     * setPickerTrees.
     */
    private TabPickerView gridPicker;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with the presenter class by name before onCreate runs. Every
        // later LifecycleDispatcher.findHandler(this) call depends on this registration.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.AddOrganizationPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_organization);
        // Both extras must be read before initHead, which picks the header buttons from claimLevel
        // and the save label from editMode.
        editMode = getIntent().getBooleanExtra("isEdit", false);
        claimLevel = getIntent().getStringExtra("claimLevel");
        initHead();
        // initView runs after initHead. The header click handlers only touch form views when
        // clicked, and by then initView has assigned them.
        initView();

    }

    /**
     * Builds the header used when claimLevel is set. Flow-out saves the current form with deal
     * flag 2 after a confirmation; flow-in only asks the presenter to load the user's departments.
     */
    private void initSubmitButton() {
        // Inflates data_get_button into the header. bt_out is looked up in the whole window, and
        // bt_in only inside the returned view.
        View childAt = getRightView(R.layout.data_get_button);
        Button btnOut = (Button) this.findViewById(R.id.bt_out);

        /**
         * btnOut的点击事件
         */
        btnOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirmation comes first. Validation runs only after 确定, and 取消 just closes the
                // dialog.
                new AlertDialog.Builder(AddOrganizationActivity.this).setTitle("提示").setMessage("是否确认流出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Uses the same check order as the header save button and the
                                // popup: the first missing item shows a toast and nothing is sent.
                                if (TextUtils.isEmpty(code.getText().toString())) {
                                    ToastUtil2.showToast(AddOrganizationActivity.this, "请填写社会组织统一代码");
                                } else if (TextUtils.isEmpty(firmName.getText().toString())) {
                                    ToastUtil2.showToast(AddOrganizationActivity.this, "请填写组织名称");
                                } else if (TextUtils.isEmpty(firmType.getText().toString())) {
                                    ToastUtil2.showToast(AddOrganizationActivity.this, "请选择企业类型");
                                } else if (TextUtils.isEmpty(firmAddress.getText().toString()) || firmAddress.getText().toString().contains("找不到")) {
                                    ToastUtil2.showToast(AddOrganizationActivity.this, "请确认企业地址");
                                } else if (TextUtils.isEmpty(grid.getText().toString()) || grid.getText().toString().contains("找不到") || TextUtils.isEmpty(gridId)) {
                                    ToastUtil2.showToast(AddOrganizationActivity.this, "请确认所属网格");
                                } else if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                                    ToastUtil2.showToast(AddOrganizationActivity.this, "获取定位信息失败");
                                } else if (TextUtils.isEmpty(businessScope.getText().toString())) {
                                    ToastUtil2.showToast(AddOrganizationActivity.this, "请填写经营范围及方式");
                                } else if (TextUtils.isEmpty(regOffice.getText().toString())) {
                                    ToastUtil2.showToast(AddOrganizationActivity.this, "请填写登记机关");
                                } else {
                                    // If no presenter is found, confirming does nothing.
                                    AddOrganizationPresenter presenter = (AddOrganizationPresenter) LifecycleDispatcher.findHandler(AddOrganizationActivity.this);
                                    if (presenter != null) {
                                        AddOrganization addOrganization = buildOrganization();
                                        addOrganization.setClaimLevel(claimLevel);
                                        // Flow-out uses deal flag 2; the department popup uses 1
                                        // together with a target department id.
                                        addOrganization.setDealFlag("2");
                                        presenter.saveOrganization(addOrganization);
                                    }
                                }

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        return;
                    }
                }).show();
            }
        });
        Button btnIn = (Button) childAt.findViewById(R.id.bt_in);
        /**
         * btnIn的点击事件
         */
        btnIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only starts the department load; the form is not validated at this point.
                AddOrganizationPresenter presenter = (AddOrganizationPresenter) LifecycleDispatcher.findHandler(AddOrganizationActivity.this);
                if (presenter != null) {
                    presenter.loadUserDataDeps();
                }
            }
        });
        // Claim level 1 keeps only the flow-in button.
        if (TextUtils.equals(claimLevel, "1")) {
            btnOut.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initHead() {
        // With no claimLevel the header gets one button whose label decides its action. 保存 or 修改
        // validate and send the form, while 确认, set by onCheckResult after a match, returns the
        // matched record.
        if (TextUtils.isEmpty(claimLevel)) {
            saveButton = getRightButton1();
            saveButton.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            if (editMode) {
                saveButton.setText("修改");
            } else {
                saveButton.setText("保存");
            }
            saveButton.setTextColor(Color.WHITE);
            saveButton.setBackgroundColor(Color.TRANSPARENT);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New records must pass the server check first; edit mode skips this
                    // requirement.
                    if (!verified && !editMode) {
                        ToastUtil2.showToast(AddOrganizationActivity.this, "请先校验");
                        return;
                    }
                    // Any other label means the check found an existing organization, so the else
                    // branch returns its id instead of saving.
                    if (TextUtils.equals(saveButton.getText().toString(), "保存")
                            || TextUtils.equals(saveButton.getText().toString(), "修改")) {
                        if (TextUtils.isEmpty(code.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请填写社会组织统一代码");
                        } else if (TextUtils.isEmpty(firmName.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请填写组织名称");
                        } else if (TextUtils.isEmpty(firmType.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请选择企业类型");
                        } else if (TextUtils.isEmpty(firmAddress.getText().toString()) || firmAddress.getText().toString().contains("找不到")) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请确认企业地址");
                        } else if (TextUtils.isEmpty(grid.getText().toString()) || grid.getText().toString().contains("找不到") || TextUtils.isEmpty(gridId)) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请确认所属网格");
                        } else if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "获取定位信息失败");
                        } else if (TextUtils.isEmpty(businessScope.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请填写经营范围及方式");
                        } else if (TextUtils.isEmpty(regOffice.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请填写登记机关");
                        } else {
                            // editMode chooses between update and create. Both send the same built
                            // request, which carries pId when the intent has one.
                            AddOrganizationPresenter presenter = (AddOrganizationPresenter) LifecycleDispatcher.findHandler(AddOrganizationActivity.this);
                            if (editMode) {
                                presenter.editOrganization(buildOrganization());
                            } else {
                                presenter.createOrganization(buildOrganization());
                            }
                        }
                    } else {
                        // checkedOrganization is set by fillForm, which onCheckResult calls in the
                        // same branch that sets the 确认 label.
                        finishWithResult(checkedOrganization.getId());
                    }
                }
            });
        } else {
            initSubmitButton();
        }
    }

    /**
     * Copies the form into a request. Text views are sent as shown, so empty fields go as empty
     * strings. Firm type is taken only from the tag and is left out when no tag is set.
     */
    public AddOrganization buildOrganization() {
        AddOrganization addOrganization = new AddOrganization();
        // pId is set only when editing an existing record; without it the request carries no id.
        String id = getIntent().getStringExtra("pId");
        if (!TextUtils.isEmpty(id)) {
            addOrganization.setId(id);
        }
        addOrganization.setGridding(gridId);
        addOrganization.setFirmAddress(firmAddress.getText().toString());
        addOrganization.setStartDate(startDate.getText().toString());
        addOrganization.setExpDate(endDate.getText().toString());
        addOrganization.setApprovalDate(approveDate.getText().toString());
        addOrganization.setIndustryType(tradeType.getText().toString());
        // Only showFirmTypePicker writes this tag. Text set by fillForm leaves the tag null, so
        // the firm type is then not set on the request.
        Object tag = firmType.getTag();
        if (tag != null) {
            addOrganization.setFirmType((String) tag);
        }
        addOrganization.setBusinessSite(businessSite.getText().toString());
        addOrganization.setBusinessRegNum(businessRegNum.getText().toString());
        addOrganization.setBusinessScope(businessScope.getText().toString());
        addOrganization.setOperatorName(operatorName.getText().toString());
        addOrganization.setUscc(code.getText().toString());
        addOrganization.setRegDate(regDate.getText().toString());
        addOrganization.setRegOffice(regOffice.getText().toString());
        addOrganization.setRegCapital(regCapital.getText().toString());
        addOrganization.setLegalName(legalName.getText().toString());
        addOrganization.setCurrency(currency.getText().toString());
        addOrganization.setTypeSizeName(typeSizeName.getText().toString());
        addOrganization.setFundAmount(fundAmount.getText().toString());
        addOrganization.setFirmName(firmName.getText().toString());
        addOrganization.setMakeForm(makeForm.getText().toString());
        addOrganization.setLongitude(longitude);
        // Latitude goes in the dimensionality field, alongside longitude.
        addOrganization.setDimensionality(latitude);
        addOrganization.setCoorSys("2");
        // A state that is not in businessStates, including an empty one, is sent as an empty
        // string.
        addOrganization.setBusiState(toBusinessStateCode(businessState.getText().toString()));
        addOrganization.setIsSubscribe(TextUtils.equals("是", isSubscribe.getText().toString()) ? "1" : "0");
        return addOrganization;
    }

    /**
     * Searches businessStates in order and returns position plus one as text. For example, 关闭 at
     * index 2 gives 3, and no match gives an empty string.
     */
    public String toBusinessStateCode(String state) {
        for (int i = 0; i < businessStates.length; i++) {
            if (TextUtils.equals(state, businessStates[i])) {
                return (i + 1) + "";
            }
        }
        return "";
    }

    @Override
    protected void initView() {
        // The content root is kept so showGridPopup has a view to anchor to.
        rootView = (ViewGroup) findViewById(android.R.id.content);
        getCenterTextView().setText("工商信息");
        getCenterTextView().setTextColor(Color.WHITE);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 网格选择器
        gridPicker = new TabPickerView(context);
        gridPicker.setMustChoiceLast(true);
        gridPicker.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String loc) {
                List<String> ids = gridPicker.getIds();
                Log.d("yeying", "onComplete loc is" + loc);

                // Takes the first id entry starting with the chosen text followed by a comma; the
                // part after the first comma becomes gridId. For example, loc "A" and entry "A,42"
                // give gridId "42". If nothing matches, gridId keeps its previous value.
                for (String id : ids) {
                    if (id.startsWith(loc + ",")) {
                        gridId = id.split(",")[1];
                        Log.d("yeying", "gridId is " + gridId);
                        break;
                    }
                }
            }
        });
        // All field references are assigned from here on, and every click handler and builder
        // method relies on initView having run.
        codeLabel = (TextView) findViewById(R.id.tv_code);
        code = (EditText) findViewById(R.id.et_code);
        scanButton = (ImageView) findViewById(R.id.iv_scan);

        firmNameLabel = (TextView) findViewById(R.id.tv_firm_name);
        firmName = (EditText) findViewById(R.id.et_firm_name);

        firmTypeLabel = (TextView) findViewById(R.id.tv_firm_type);
        firmType = (TextView) findViewById(R.id.et_firm_type);

        firmAddressLabel = (TextView) findViewById(R.id.tv_firm_address);
        firmAddress = (TextView) findViewById(R.id.et_firm_address);

        gridLabel = (TextView) findViewById(R.id.tv_wangge);
        grid = (TextView) findViewById(R.id.et_wangge);

        legalNameLabel = (TextView) findViewById(R.id.tv_firm_username);
        legalName = (EditText) findViewById(R.id.et_firm_username);

        regCapitalLabel = (TextView) findViewById(R.id.tv_register_money);
        regCapital = (EditText) findViewById(R.id.et_register_money);

        regOfficeLabel = (TextView) findViewById(R.id.tv_register_office);
        regOffice = (EditText) findViewById(R.id.et_register_office);

        regDateLabel = (TextView) findViewById(R.id.tv_create_date);
        regDate = (TextView) findViewById(R.id.et_create_date);

        tradeTypeLabel = (TextView) findViewById(R.id.tv_trade_type);
        tradeType = (EditText) findViewById(R.id.et_trade_type);

        approveDateLabel = (TextView) findViewById(R.id.tv_approve_date);
        approveDate = (TextView) findViewById(R.id.et_approve_date);

        startDateLabel = (TextView) findViewById(R.id.tv_business_start_date);
        startDate = (TextView) findViewById(R.id.et_business_start_date);

        endDateLabel = (TextView) findViewById(R.id.tv_business_end_date);
        endDate = (TextView) findViewById(R.id.et_business_end_date);

        businessScopeLabel = (TextView) findViewById(R.id.tv_business_rang);
        businessScope = (EditText) findViewById(R.id.et_business_rang);

        businessRegNumLabel = (TextView) findViewById(R.id.tv_business_license);
        businessRegNum = (EditText) findViewById(R.id.et_business_license);

        typeSizeNameLabel = (TextView) findViewById(R.id.tv_font_name);
        typeSizeName = (EditText) findViewById(R.id.et_font_name);

        operatorNameLabel = (TextView) findViewById(R.id.tv_business_user_name);
        operatorName = (EditText) findViewById(R.id.et_business_user_name);

        fundAmountLabel = (TextView) findViewById(R.id.tv_money_count);
        fundAmount = (EditText) findViewById(R.id.et_money_count);

        businessSiteLabel = (TextView) findViewById(R.id.tv_business_place);
        businessSite = (EditText) findViewById(R.id.et_business_place);

        makeFormLabel = (TextView) findViewById(R.id.tv_form);
        makeForm = (TextView) findViewById(R.id.et_form);

        currencyLabel = (TextView) findViewById(R.id.tv_currency);
        currency = (EditText) findViewById(R.id.et_currency);

        businessStateLabel = (TextView) findViewById(R.id.tv_business_state);
        businessState = (TextView) findViewById(R.id.et_business_state);

        isSubscribe = (TextView) findViewById(R.id.et_isSubscribe);
        mapButton = (ImageView) findViewById(R.id.iv_map);

        // Tapping any of these views goes to this activity's onClick, which dispatches on the view
        // id.
        firmType.setOnClickListener(this);
        grid.setOnClickListener(this);
        isSubscribe.setOnClickListener(this);

        mapButton.setOnClickListener(this);

        scanButton.setOnClickListener(this);
        firmAddress.setOnClickListener(this);
        approveDate.setOnClickListener(this);
        regDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        startDate.setOnClickListener(this);

        businessState.setOnClickListener(this);
        makeForm.setOnClickListener(this);
        findViewById(R.id.btn_check).setOnClickListener(this);


        // Firm type starts empty, so saving before one is picked fails validation.
        firmType.setText("");
        // In edit mode the record already exists, so the identity fields are locked and scan and
        // check are hidden; the save path skips the verified requirement instead.
        if (editMode) {
            scanButton.setVisibility(View.GONE);
            findViewById(R.id.btn_check).setVisibility(View.GONE);
            code.setEnabled(false);
            firmName.setEnabled(false);
        }

        // The default matches index 0 of yesNoOptions, so an untouched form is sent with 0.
        isSubscribe.setText("否");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the scan started from onClick; request 1 is the map screen.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                scanResult = extras.getString("result");
                // An empty scan result shows a toast and leaves the form untouched.
                if (TextUtils.isEmpty(scanResult)) {
                    ToastUtil2.showToast(context, "扫码失败，请确保二维码在扫码框内");
                    return;
                }
                // Each value is cut from scanResult by its label. A missing label gives an empty
                // string, which still overwrites the current text of that field.
                String code = parseScanField("统一社会信用代码");
                String regNum = parseScanField("企业注册号");
                String firmName = parseScanField("企业名称");
                String regDate = parseScanField("登记时间");
                String businessScope = parseScanField("经营范围");
                String regOffice = parseScanField("登记机关");

                this.code.setText(code);
                this.firmName.setText(firmName);
                this.regDate.setText(regDate);
                this.businessScope.setText(businessScope);
                this.businessRegNum.setText(regNum);
                this.regOffice.setText(regOffice);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The map result replaces grid text, address text, coordinates and gridId
                // together, so they stay consistent for validation. The address field used by
                // setLocation is not changed.
                grid.setText(data.getStringExtra("gridAddress"));
                firmAddress.setText(data.getStringExtra("address"));
                longitude = data.getStringExtra("lon");
                latitude = data.getStringExtra("lat");
                gridId = data.getStringExtra("gridId");
                Log.d("yeying", "longitude " + longitude + " latitude" + latitude);
            }
        }
    }

    /**
     * Accepts location updates until an address has been stored. While the stored address is
     * empty, every call overwrites all three values; once a non-empty address arrives, later calls
     * are ignored. A call with an empty address keeps accepting updates.
     */
    public void setLocation(String latitude, String longitude, String address) {
        if (TextUtils.isEmpty(this.address)) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("yeying", "onclick");
        // The scan result comes back to onActivityResult with request code 0.
        if (v.getId() == R.id.iv_scan) {
            Intent openCameraIntent = new Intent();
            openCameraIntent.setClass(this, CaptureActivity.class);
            startActivityForResult(openCameraIntent, 0);
        } else if (v.getId() == R.id.et_approve_date) {
            // All four date fields share one picker, which writes back to the view that was
            // tapped.
            showDatePicker((TextView) v);
        } else if (v.getId() == R.id.et_create_date) {
            showDatePicker((TextView) v);
        } else if (v.getId() == R.id.et_business_end_date) {
            showDatePicker((TextView) v);
        } else if (v.getId() == R.id.et_business_start_date) {
            showDatePicker((TextView) v);
        } else if (v.getId() == R.id.iv_map) {
            // The map needs a starting position, so it opens only after latitude is known; request
            // code 1 brings the chosen point back.
            if (TextUtils.isEmpty(latitude)) {
                Toast.makeText(AddOrganizationActivity.this, "正在定位，请稍等", Toast.LENGTH_SHORT).show();
            } else {
                MapActivity.startForResultWithBelongGrid(AddOrganizationActivity.this, 1, longitude, latitude, address, true);
            }
        } else if (v.getId() == R.id.btn_check) {
            // Before a check, code and name must be present and the code must be 15 to 18
            // characters long. For example, 18 characters pass while 14 or 19 are rejected.
            if (TextUtils.isEmpty(code.getText().toString())) {
                ToastUtil2.showToast(AddOrganizationActivity.this, "请填写社会组织统一代码");
            } else if (TextUtils.isEmpty(firmName.getText().toString())) {
                ToastUtil2.showToast(AddOrganizationActivity.this, "请填写组织名称");
            } else if (code.getText().toString().length() > 18 || code.getText().toString().length() < 15) {
                ToastUtil2.showToast(AddOrganizationActivity.this, "社会组织统一代码长度限制为15-18位");
            } else {
                AddOrganizationPresenter presenter = (AddOrganizationPresenter) LifecycleDispatcher.findHandler(AddOrganizationActivity.this);

                presenter.checkOrganization(code.getText().toString(), firmName.getText().toString());
            }
        } else if (v.getId() == R.id.et_business_state) {
            showBusinessStatePicker();
        } else if (v.getId() == R.id.et_form) {
            showFormPicker();
        } else if (v.getId() == R.id.et_isSubscribe) {
            showSubscribePicker();
        } else if (v.getId() == R.id.et_wangge) {    // 所属网格
            gridPicker.listener(grid).show();
        } else if (v.getId() == R.id.et_firm_type) { // 企业类型
            AddOrganizationPresenter presenter = (AddOrganizationPresenter) LifecycleDispatcher.findHandler(AddOrganizationActivity.this);

            // Only starts loading; the picker is opened by showFirmTypePicker once a list is
            // supplied.
            presenter.loadFirmTypes();
        }
    }

    /**
     * Opens a cyclic year-month-day picker. The chosen day is written in yyyy-MM-dd form to both
     * the text and the tag of the given view, and buildOrganization reads the text.
     */
    public void showDatePicker(final TextView dateView) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                dateView.setText(sdf.format(date));
                dateView.setTag(sdf.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // The picker starts at the current date, not at the field's existing value.
        Calendar cal = Calendar.getInstance();
        pvTime.setDate(cal);
        pvTime.show();

    }

    /**
     * Takes the outcome of checkOrganization. A result with a non-empty id means the organization
     * exists: the form is filled from it and locked, check, map and scan are disabled, and the
     * save button becomes 确认 so it returns that id. A null result, or one without an id, means the
     * organization may be added: only code and name are locked, so the checked identity cannot
     * change before saving.
     */
    public void onCheckResult(CheckOrganization checkOrganization) {
        // Set in both branches, so either outcome allows saving.
        verified = true;
        if (checkOrganization != null && !TextUtils.isEmpty(checkOrganization.getId())) {
            disableFields();
            fillForm(checkOrganization);
            findViewById(R.id.btn_check).setEnabled(false);
            // saveButton exists only when claimLevel is empty; in flow mode it stays null.
            if (saveButton != null) {
                saveButton.setText("确认");
            }
            mapButton.setEnabled(false);
            ToastUtil2.showToast(AddOrganizationActivity.this, "该组织已存在");
            scanButton.setEnabled(false);
        } else {
            ToastUtil2.showToast(AddOrganizationActivity.this, "该组织可以新增");
            // Only the firm type's color changes here; the view stays clickable, so a type can
            // still be picked.
            firmType.setTextColor(getResources().getColor(R.color.text_999));
            firmName.setEnabled(false);
            firmName.setTextColor(getResources().getColor(R.color.text_999));

            code.setEnabled(false);
            code.setTextColor(getResources().getColor(R.color.text_999));
        }
    }

    /**
     * Copies a checked record into the form and stores it for finishWithResult. Firm type and
     * business state arrive as 1-based codes: firm type 3 shows 个体工商户, and state 1 shows 营业. A
     * missing, non-numeric or out-of-range code is caught, and that field keeps its current text.
     */
    public void fillForm(CheckOrganization checkOrganization) {
        this.checkedOrganization = checkOrganization;
        // gridId comes from gId while the visible grid text comes from gridding, so a complete
        // record passes both grid checks.
        gridId = checkOrganization.getgId();
        grid.setText(checkOrganization.getGridding());
        firmAddress.setText(checkOrganization.getFirmAddress());
        startDate.setText(checkOrganization.getStartDate());
        endDate.setText(checkOrganization.getExpDate());
        approveDate.setText(checkOrganization.getApprovalDate());
        tradeType.setText(checkOrganization.getIndustryType());
        try {
            firmType.setText(firmTypes[Integer.parseInt(checkOrganization.getFirmType()) - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        businessSite.setText(checkOrganization.getBusinessSite());
        businessRegNum.setText(checkOrganization.getBusinessRegNum());
        businessScope.setText(checkOrganization.getBusinessScope());
        operatorName.setText(checkOrganization.getOperatorName());
        code.setText(checkOrganization.getUscc());
        regDate.setText(checkOrganization.getRegDate());
        regOffice.setText(checkOrganization.getRegOffice());
        regCapital.setText(StringUtils.formatAmount(checkOrganization.getRegCapital()));
        legalName.setText(checkOrganization.getLegalName());
        currency.setText(checkOrganization.getCurrency());
        typeSizeName.setText(checkOrganization.getTypeSizeName());
        fundAmount.setText(StringUtils.formatAmount(checkOrganization.getFundAmount()));
        firmName.setText(checkOrganization.getFirmName());
        makeForm.setText(checkOrganization.getMakeForm());
        try {
            businessState.setText(businessStates[Integer.parseInt(checkOrganization.getBusinessState()) - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any value other than 1 shows 否.
        isSubscribe.setText(TextUtils.equals("1", checkOrganization.getIsSubscribe()) ? "是" : "否");
    }

    /**
     * Locks every data field and greys it with text_999. isSubscribe is not in the list, so it
     * stays editable.
     */
    public void disableFields() {
        grid.setEnabled(false);
        grid.setTextColor(getResources().getColor(R.color.text_999));

        firmAddress.setEnabled(false);
        firmAddress.setTextColor(getResources().getColor(R.color.text_999));
        startDate.setEnabled(false);
        startDate.setTextColor(getResources().getColor(R.color.text_999));

        endDate.setEnabled(false);
        endDate.setTextColor(getResources().getColor(R.color.text_999));

        approveDate.setEnabled(false);
        approveDate.setTextColor(getResources().getColor(R.color.text_999));

        tradeType.setEnabled(false);
        tradeType.setTextColor(getResources().getColor(R.color.text_999));

        firmType.setEnabled(false);
        firmType.setTextColor(getResources().getColor(R.color.text_999));

        businessSite.setEnabled(false);
        businessSite.setTextColor(getResources().getColor(R.color.text_999));

        businessRegNum.setEnabled(false);
        businessRegNum.setTextColor(getResources().getColor(R.color.text_999));

        businessScope.setEnabled(false);
        businessScope.setTextColor(getResources().getColor(R.color.text_999));

        operatorName.setEnabled(false);
        operatorName.setTextColor(getResources().getColor(R.color.text_999));

        code.setEnabled(false);
        code.setTextColor(getResources().getColor(R.color.text_999));

        regDate.setEnabled(false);
        regDate.setTextColor(getResources().getColor(R.color.text_999));

        regOffice.setEnabled(false);
        regOffice.setTextColor(getResources().getColor(R.color.text_999));

        regCapital.setEnabled(false);
        regCapital.setTextColor(getResources().getColor(R.color.text_999));

        legalName.setEnabled(false);
        legalName.setTextColor(getResources().getColor(R.color.text_999));

        currency.setEnabled(false);
        currency.setTextColor(getResources().getColor(R.color.text_999));

        typeSizeName.setEnabled(false);
        typeSizeName.setTextColor(getResources().getColor(R.color.text_999));

        makeForm.setEnabled(false);
        makeForm.setTextColor(getResources().getColor(R.color.text_999));

        fundAmount.setEnabled(false);
        fundAmount.setTextColor(getResources().getColor(R.color.text_999));

        firmName.setEnabled(false);
        firmName.setTextColor(getResources().getColor(R.color.text_999));

        businessState.setEnabled(false);
        businessState.setTextColor(getResources().getColor(R.color.text_999));
    }

    /**
     * Looks for the field's label followed by an ASCII colon, and failing that a full-width colon.
     * It returns the text up to the next semicolon, comma (either width) or space character, or up
     * to the end. For scan text 企业名称:ABC;登记机关:X, the label 企业名称 gives ABC. A missing label or an
     * empty scan gives an empty string.
     */
    public String parseScanField(String fieldName) {
        try {
            if (!TextUtils.isEmpty(scanResult)) {
                int index = scanResult.indexOf(fieldName + ":");
                if (index >= 0) {
                    // The value starts at the label's index plus the length of the label with its
                    // colon.
                    for (int i = index + (fieldName + ":").length(); i < scanResult.length(); i++) {
                        char c = scanResult.charAt(i);
                        if (c == ';' || Character.isSpaceChar(c) || c == ',' || c == '，' || c == '；') {
                            return scanResult.substring(index + (fieldName + ":").length(), i);
                        }
                    }
                    // With no separator after the value, the rest of the text is taken as the
                    // value.
                    return scanResult.substring(index + (fieldName + ":").length(), scanResult.length());
                } else {
                    index = scanResult.indexOf(fieldName + "：");
                    if (index >= 0) {
                        // The offset uses the ASCII-colon length here too; the full-width colon is
                        // also one char, so the value still starts right after it.
                        for (int i = index + (fieldName + ":").length(); i < scanResult.length(); i++) {
                            char c = scanResult.charAt(i);
                            if (c == ';' || Character.isSpaceChar(c) || c == ',' || c == '，' || c == '；') {
                                return scanResult.substring(index + (fieldName + ":").length(), i);
                            }
                        }
                        return scanResult.substring(index + (fieldName + ":").length(), scanResult.length());
                    }
                }
            }
        } catch (Exception e) {
            // Any error is printed and the field comes back empty.
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the name shown in the form, the given id and pType 1 to the caller with RESULT_OK,
     * then closes the screen.
     */
    public void finishWithResult(String id) {
        Intent data = new Intent();
        data.putExtra("name", firmName.getText().toString());
        data.putExtra("id", id);
        data.putExtra("pType", "1");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Picker over businessStates. The selected index picks the text shown, which
     * toBusinessStateCode later turns back into a code.
     */
    public void showBusinessStatePicker() {
        OptionsPickerView.Builder builder =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        businessState.setText(businessStates[options1]);
                    }
                });
        builder.setTitleText("营业状态");
        OptionsPickerView pvOptions = new OptionsPickerView(builder);
        pvOptions.setPicker(Arrays.asList(businessStates));
        pvOptions.show();
    }

    /**
     * Builds a picker from the supplied list. names holds each bean's text in list order, so a
     * selected index maps to both the name shown and the value stored as the tag. A null list
     * shows nothing; an empty list still shows an empty picker.
     */
    public void showFirmTypePicker(final List<EditPlaceSummary.PlaceBean> list) {
        if (list == null) return;
        final List<String> names = new ArrayList<>();
        if (!list.isEmpty()) {
            for (EditPlaceSummary.PlaceBean bean : list) {
                names.add(bean.getText());
            }
        }
        OptionsPickerView.Builder builder =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        firmType.setText(names.get(options1));
                        // The tag, not the text, is what buildOrganization sends.
                        firmType.setTag(list.get(options1).getValue());
                    }
                });
        builder.setTitleText("企业类型");
        OptionsPickerView pvOptions = new OptionsPickerView(builder);
        pvOptions.setPicker(names);
        pvOptions.show();
    }

    public void showFormPicker() {
        OptionsPickerView.Builder builder =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        makeForm.setText(compositionForms[options1]);
                    }
                });
        // The chosen text is sent as makeForm as is.
        builder.setTitleText("组成形式");
        OptionsPickerView pvOptions = new OptionsPickerView(builder);
        pvOptions.setPicker(Arrays.asList(compositionForms));
        pvOptions.show();
    }

    /**
     * The selection feeds the 是 test in buildOrganization.
     */
    public void showSubscribePicker() {
        OptionsPickerView.Builder builder =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        isSubscribe.setText(yesNoOptions[options1]);
                    }
                });
        builder.setTitleText("是否关注");
        OptionsPickerView pvOptions = new OptionsPickerView(builder);
        pvOptions.setPicker(Arrays.asList(yesNoOptions));
        pvOptions.show();
    }

    /**
     * Keeps the trees and hands them to the grid picker, whose completion listener resolves gridId
     * from the picker's ids.
     */
    public void setPickerTrees(List<PickerTree> pickerTrees) {
        this.pickerTrees = pickerTrees;
        gridPicker.data(pickerTrees);
    }

    /**
     * Toggles a centred popup that lists departments: a call made while it is showing only closes
     * it. Tapping a department validates the form like the save paths and, if it passes, saves
     * with deal flag 1 and that department as the flow-in target. The window is dimmed while the
     * popup is open.
     */
    public void showGridPopup(String title, final List<DataDep> deps) {
        if (gridPopup != null && gridPopup.isShowing()) {
            gridPopup.dismiss();
            gridPopup = null;
        } else {
            View popupView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            WindowManager wm = this.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            // Sized three quarters of the screen width wide and one full screen width tall; a
            // 1080-pixel-wide screen gives 810 by 1080.
            gridPopup = new PopupWindow(popupView, (width - (width / 4)), width);
            // The dim is undone by the dismiss listener set below.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            ImageButton cancel = (ImageButton) popupView.findViewById(R.id.event_close);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gridPopup != null && gridPopup.isShowing()) {
                        gridPopup.dismiss();
                        gridPopup = null;
                    }
                }
            });
            TextView popTitle = (TextView) popupView.findViewById(R.id.title);
            popTitle.setText(title);
            ListView gridList = (ListView) popupView.findViewById(R.id.grid_listView);
            gridList.setAdapter(new ItemAdapter<DataDep>(context, deps, R.layout.text_view) {

                @Override
                public void convert(ViewHolder holder, DataDep dep, int position) {
                    ((TextView) holder.findView(R.id.text)).setText(dep.getName());
                }
            });
            gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The guard keeps deps.get from running on a null or empty list.
                    if (deps != null && !deps.isEmpty()) {
                        DataDep dep = deps.get(position);
                        if (TextUtils.isEmpty(code.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请填写社会组织统一代码");
                        } else if (TextUtils.isEmpty(firmName.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请填写组织名称");
                        } else if (TextUtils.isEmpty(firmType.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请选择企业类型");
                        } else if (TextUtils.isEmpty(firmAddress.getText().toString()) || firmAddress.getText().toString().contains("找不到")) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请确认企业地址");
                        } else if (TextUtils.isEmpty(grid.getText().toString()) || grid.getText().toString().contains("找不到") || TextUtils.isEmpty(gridId)) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请确认所属网格");
                        } else if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "获取定位信息失败");
                        } else if (TextUtils.isEmpty(businessScope.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请填写经营范围及方式");
                        } else if (TextUtils.isEmpty(regOffice.getText().toString())) {
                            ToastUtil2.showToast(AddOrganizationActivity.this, "请填写登记机关");
                        } else {
                            AddOrganizationPresenter presenter = (AddOrganizationPresenter) LifecycleDispatcher.findHandler(AddOrganizationActivity.this);
                            if (presenter != null) {
                                AddOrganization addOrganization = buildOrganization();
                                addOrganization.setClaimLevel(claimLevel);
                                addOrganization.setDealFlag("1");
                                addOrganization.setFlowInGid(dep.getId());
                                presenter.saveOrganization(addOrganization);
                            }
                        }

                    }
                    // Closes after every tap, including when a toast reported a missing field.
                    gridPopup.dismiss();
                }
            });

            gridPopup.setOutsideTouchable(true);
            // PopupWindow needs a background drawable for outside touches to dismiss it, and the
            // empty bitmap supplies one.
            gridPopup.setBackgroundDrawable(new BitmapDrawable());

            gridPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restores full opacity however the popup is closed.
                    WindowUtils.setWindowAlpha(AddOrganizationActivity.this.getWindow(), 1f);
                }
            });

            // Anchors to rootView from initView, so this must not run before initView.
            gridPopup.showAtLocation(this.rootView, Gravity.CENTER, 0, 0);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops an open popup from outliving the activity window.
        if (gridPopup != null && gridPopup.isShowing()) {
            gridPopup.dismiss();
        }
    }
}
