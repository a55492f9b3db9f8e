/*
 * Holds shared state for one people-management category page. onCreate reads "add" and
 * "mainPeopleMode" from the intent and uses the title to pick PeopleListFragment3 or
 * PeopleListFragment2. It also exposes many public filter fields that the hosted fragments read
 * and write directly. Two listeners keep those fields consistent. A fragment lifecycle callback
 * copies person ids before each fragment attaches, and it copies a filter page's values onto the
 * list's field names when that page's view is destroyed. A back-stack listener refreshes the
 * current person. Back pops fragments, asking first when an add form has unsaved input, and result
 * code 1000 reloads the list.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.PeopleManageDetail.ControlBean;
import com.elrerel.grid.bean.response.PeopleManageDetail.MControlBean;
import com.elrerel.grid.bean.response.PeopleManageList;
import com.elrerel.grid.fragment.AdvancedSearchFragment2;
import com.elrerel.grid.fragment.PeopleFlowAddFragment;
import com.elrerel.grid.fragment.PeopleFlowFilterFragment2;
import com.elrerel.grid.fragment.PeopleListFragment2;
import com.elrerel.grid.fragment.PeopleListFragment3;
import com.elrerel.grid.fragment.PeopleManageFilterFragment;

import java.util.List;

/**
 * 人口管理分类页：PeopleManageActivity 的磁贴以 "title" 打开本页。它托管列表、详情、筛选、记录等
 * fragment（容器 R.id.fragmentContent），并保存这些 fragment 共用的筛选条件和当前人员。
 * 户籍/流动/常住/流出/待变更 用 PeopleListFragment3，其余类别用 PeopleListFragment2。
 */
public class PeopleManageDetailActivity extends BaseActivity {

    /** 下拉弹窗的锚点，均为窗口的内容视图 */
    public ViewGroup contentRoot, contentFrame, rootView, anchorView, popupAnchor;

    /** 当前人员：列表点击时写入 personRow/personId/personT，返回栈变化时同步到 personInfo/residentType/changeType */
    public PeopleManageList.RowsBean personRow, personInfo, mainPeople;
    /**
     * Read once from the "mainPeopleMode" extra in onCreate; false when the extra is missing.
     */
    public boolean mainPeopleMode;
    /** 磁贴带 "add" 时为 true；列表的修改、取消关注按钮只在 editable 时显示 */
    public boolean add, editable;

    /** 各 fragment 的筛选条件和请求参数，空串表示不限 */
    public String address = "", assistanceAmount = "", assistanceDate = "", assistanceType = "";
    /**
     * Start and end pairs such as startBirthdayDate/endBirthdayDate hold a range. Many conditions
     * exist twice under different names: the filter pages write one name and the lists read the
     * other, and the callback in initView copies from the first to the second.
     */
    public String attentionLevel = "", attentionReason = "", birthEndDate = "", birthStartDate = "";
    public String bodyStatus = "", cardNum = "", caseCategory = "", caseNote = "", caseType = "", cause = "";
    public String certIssueDateEnd = "", certIssueDateStart = "", changeType = "", charges = "";
    public String checkDateEnd = "", checkDateStart = "", childrenType = "", collectEndDate = "";
    public String collectStartDate = "", collector = "", companyName = "", concernDegree = "";
    public String concernLevel = "", concernReason = "", control = "", controlSituation = "";
    public String correctionStatus = "", correctionType = "", createEndDate = "", createStartDate = "";
    public String createUser = "", cultCurrentStatus = "", currentAddress = "", dType = "";
    public String dangerousJobCategory = "", dangerousType = "", degreeConcern = "";
    public String detoxificationSituation = "", diagnosisType = "", difficult = "", difficultyCardNum = "";
    public String difficultyType = "", disabilityCause = "", disabilityCertNo = "", disabilityEndDate = "";
    public String disabilityLevel = "", disabilityReasons = "", disabilityStartDate = "";
    public String disabilityType = "", distressType = "", drugReason = "", drugSources = "";
    public String drugUserType = "", drugerType = "", dwdm = "", education = "", elderlyType = "";
    public String employmentInt = "", employmentIntention = "", endBirthdayDate = "", endCheckDate = "";
    public String endCorDate = "", endDate = "", endJoinDate = "", endRetireDate = "", endUnempDate = "";
    public String extraFilter = "", familyStatus = "", filterArea = "", filterCode = "", filterDate = "";
    public String filterEnd = "", filterKey = "", filterStart = "", filterText = "", filterType = "";
    public String filterValue = "", flowPersonId = "", focus = "", followType = "", fourHistories = "";
    public String fourSit = "", gCardNum = "", gender = "", goeson = "", grid = "", gridCode = "";
    public String gridId = "", guardian = "", guardianRelation = "", guardianType = "", hardshipType = "";
    public String hasLowIncome = "", hasMedicalInsurance = "", hasPensionInsurance = "";
    public String healthCondition = "", healthStatus = "", helpDepartment = "", helpEndDate = "";
    public String helpMeasure = "", helpStartDate = "", helpType = "", helperName = "", heresySit = "";
    public String heresyType = "", householdAddress = "", householdType = "", idCardNo = "", idCardNum = "";
    public String illegalAct = "", illegalBehavior = "", isCX = "", isDisability = "", isLow = "";
    public String isNewMC = "", isSeriousIll = "", issueDateEndDate = "", issueDateStartDate = "";
    public String keyword = "", leftBehindReason = "", leftBehindType = "", livingStatus = "";
    public String lowIncomeReason = "", lowIncomeType = "", lowType = "", maritalStatus = "";
    public String mlmProduct = "", mlmType = "", msup = "", name = "", nation = "", nationality = "";
    public String occupation = "", originalCrime = "", overseasEndBirthday = "", overseasNationality = "";
    public String overseasPurpose = "", overseasStartBirthday = "", pPersonType = "";
    /**
     * personId is written by a list click and copied into flowPersonId before each fragment
     * attaches. personType feeds changeType in the same callback, and personT feeds residentType
     * and changeType on each back-stack change.
     */
    public String peopleId = "", personId = "", personName = "", personPid = "";
    public String personT = "", personType = "", petitionStatus = "", petitionType = "", phone = "";
    public String physicalCondition = "", placementMethod = "", placementStatus = "", politicalStatus = "";
    public String pyramidCategory = "", pyramidSchemeType = "", quaCard = "", qualificationCertNo = "";
    public String rAddr = "", recidivism = "", rehab = "", rehabilitationStatus = "", releaseDate = "";
    public String releaseType = "", religion = "", resetSituation = "", residenceType = "";
    public String residentType = "", retireDateEnd = "", retireDateStart = "", riskAss = "";
    public String riskAssessment = "", riskAssessmentType = "", riskLevel = "", route = "";
    public String schoolStatus = "", searchEndTime = "", searchGridId = "", searchIdNumber = "";
    public String searchName = "", searchStartTime = "", settingWays = "", source = "";
    public String startBirthdayDate = "", startCheckDate = "", startCorDate = "", startDate = "";
    public String startJoinDate = "", startRetireDate = "", startUnempDate = "", streetId = "";
    public String teenagerType = "", threeInvolvements = "", threeSit = "", trainInt = "";
    public String trainingIntention = "", treatmentMethod = "", treatmentMethods = "", treatmentStatus = "";
    public String type = "", unemployedPersonType = "", unemploymentDateEnd = "", unemploymentDateStart = "";
    public String unitId = "", veteranPersonType = "", visitEnd = "", visitEndDate = "", visitEndTime = "";
    public String visitReason = "", visitSit = "", visitStart = "", visitStartDate = "", visitStartTime = "";
    public String visitState = "", visitStatus = "", visitType = "", visitUser = "", workPlace = "";
    public String workUnit = "", youthType = "";


    /**
     * "" means the detail page has not supplied a pId, so getPersonId falls back to personId.
     */
    private String recordPersonId = "";
    private String recordName = "";
    private String searchKey = "";
    /**
     * Both lists are null until setControl or setMControl is called. They are stored by reference,
     * so a fragment that changes a returned list also changes what the others see.
     */
    private List<ControlBean> controlList;
    private List<MControlBean> mControlList;

    @Override
    public String bindPresenterClass() {
        // The presenter is named by a plain string, so moving or renaming that class is not caught
        // at compile time and must be updated here as well.
        return "com.elrerel.grid.presenter.activity.PeopleManageDetailActivityPresenter";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        add = getIntent().getBooleanExtra("add", false);
        // editable starts equal to add. Because it is public, fragments may change it later.
        editable = add;
        mainPeopleMode = getIntent().getBooleanExtra("mainPeopleMode", false);
        initHead();
        initView();
        // On recreation the fragment manager restores the tagged list itself, so adding it again
        // here would create a second list in the container.
        if (savedInstanceState == null) {
            String title = getIntent().getStringExtra("title");
            // A missing title is replaced by "" and written back into the intent. Later
            // getStringExtra("title") calls, such as the AdvancedSearchFragment2 branch that calls
            // title.contains, then never get null.
            if (title == null) {
                title = "";
                getIntent().putExtra("title", title);
            }
            // Line breaks are removed for the single-line header; for example "流动\n人口" is shown as
            // "流动人口".
            setCenterText(title.replace("\n", ""));
            // The tag "PeopleManageListFragment" is how onActivityResult finds this list again.
            Fragment list = isPopulationTitle(title) ? new PeopleListFragment3() : new PeopleListFragment2();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContent, list, "PeopleManageListFragment")
                    .commit();
        }
    }

    /**
     * Plain substring test: for example "流动人口" contains "流动" and returns true, while a title
     * without any of the five words returns false.
     */
    private static boolean isPopulationTitle(String title) {
        return title.contains("户籍") || title.contains("流动") || title.contains("常住")
                || title.contains("流出") || title.contains("待变更");
    }

    @Override
    protected void initHead() {
        // The header's back arrow goes through onBackPressed, so it gets the same pop and confirm
        // logic as the system back key.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // All five anchor fields point to the same android.R.id.content view; they are only
        // different names for one view.
        contentRoot = (ViewGroup) findViewById(android.R.id.content);
        contentFrame = contentRoot;
        rootView = contentRoot;
        anchorView = contentRoot;
        popupAnchor = contentRoot;
        // 流动/待变更 的详情读 flowPersonId，列表点击写入的是 personId；待变更 的详情按 changeType
        // 选接口，列表点击写入的是 personType（"1" 户籍、"2" 流动）
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
                // This runs at every fragment attach, whatever the fragment is, so at that moment
                // flowPersonId equals the personId from the last list click.
                flowPersonId = personId;
                // An empty personType leaves the earlier changeType in place; for example,
                // personType "" keeps a changeType of "2".
                if (!TextUtils.isEmpty(personType)) {
                    changeType = personType;
                }
            }

            // 筛选页把条件存在自己的名字下，列表（PeopleListFragment2/3）按 name、cardNum 等读取：
            // 筛选页离开（确定或返回）时、列表重建之前，把它的条件抄到列表读的名字上
            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                if (f instanceof PeopleFlowFilterFragment2) {
                    // For PeopleFlowFilterFragment2, the values written under personName,
                    // idCardNum, collector, the birth and collect date pairs and gridCode are
                    // moved to the names the list reads.
                    name = personName;
                    cardNum = idCardNum;
                    createUser = collector;
                    startBirthdayDate = birthStartDate;
                    endBirthdayDate = birthEndDate;
                    createStartDate = collectStartDate;
                    createEndDate = collectEndDate;
                    dwdm = gridCode;
                } else if (f instanceof PeopleManageFilterFragment) {
                    // Both filter pages land on the same list fields (name, cardNum, dwdm and the
                    // birthday range), so whichever page closed last sets them.
                    name = searchName;
                    cardNum = searchIdNumber;
                    dwdm = searchGridId;
                    startBirthdayDate = searchStartTime;
                    endBirthdayDate = searchEndTime;
                } else if (f instanceof AdvancedSearchFragment2) {
                    // The title is never null here, because onCreate stores "" in the intent when
                    // the extra is missing.
                    String title = getIntent().getStringExtra("title");
                    // 刑满释放: 原罪名, 危险评估类型; 社区矫正: 案件类别, 四史情况, 三涉情况
                    charges = originalCrime;
                    riskAssessment = riskAssessmentType;
                    caseType = caseCategory;
                    fourSit = fourHistories;
                    threeSit = threeInvolvements;
                    // 易肇: 危险性评估等级, 目前诊断类型; 信访: 上访状态
                    riskAss = riskLevel;
                    dType = diagnosisType;
                    visitState = petitionStatus;
                    // 青少年: 重点青少年人员类型; 邪教: 目前情况; 残疾: 治疗方式, 发证时间
                    teenagerType = youthType;
                    heresySit = cultCurrentStatus;
                    treatmentMethods = treatmentMethod;
                    issueDateStartDate = certIssueDateStart;
                    issueDateEndDate = certIssueDateEnd;
                    // 低保/临时: 健康状况, 低保类型, 困难类型
                    healthCondition = healthStatus;
                    lowType = lowIncomeType;
                    difficultyType = hardshipType;
                    // 临时/传销/育龄/其他/危险 的关注程度; 传销: 违法行为, 传销类别; 失业: 就业/培训意向, 失业时间
                    concernDegree = attentionLevel;
                    illegalAct = illegalBehavior;
                    mlmType = pyramidCategory;
                    employmentInt = employmentIntention;
                    trainInt = trainingIntention;
                    startUnempDate = unemploymentDateStart;
                    endUnempDate = unemploymentDateEnd;
                    // 育龄: 查验时间; 其他: 关注原因; 危险: 工作单位, 从业资格证书号, 危险从业类别
                    startCheckDate = checkDateStart;
                    endCheckDate = checkDateEnd;
                    concernReason = attentionReason;
                    workPlace = workUnit;
                    quaCard = qualificationCertNo;
                    dangerousType = dangerousJobCategory;
                    // 优抚: 身体状况, 安置方式, 退役时间
                    bodyStatus = physicalCondition;
                    settingWays = placementMethod;
                    startRetireDate = retireDateStart;
                    endRetireDate = retireDateEnd;
                    // startDate/endDate 是 社区矫正 的矫正开始时间，其余类别的出生日期
                    if (title.contains("社区")) {
                        startCorDate = startDate;
                        endCorDate = endDate;
                    } else {
                        startBirthdayDate = startDate;
                        endBirthdayDate = endDate;
                    }
                    // 易肇/境外/优抚 的证件号码、优抚 的姓名
                    name = keyword;
                    cardNum = idCardNo;
                }
            }
        }, false);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs on every push and every pop. personInfo takes whatever personRow holds at
                // that moment, which is null before the first list click.
                personInfo = personRow;
                // An empty personT keeps the earlier residentType and changeType.
                if (!TextUtils.isEmpty(personT)) {
                    residentType = personT;
                    changeType = personT;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // An empty back stack means the page is at its first screen, so back closes the activity
        // instead of popping.
        if (fm.getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        // The add form is found by its class name used as a tag. If it was not added under that
        // tag, this returns null and back pops without asking.
        PeopleFlowAddFragment addFragment = (PeopleFlowAddFragment) fm.findFragmentByTag(PeopleFlowAddFragment.class.getName());
        // isVisible leaves out a form that is still in the manager but hidden behind another page,
        // so only the form on screen can block back.
        if (addFragment != null && addFragment.isVisible() && addFragment.dirty) {
            new AlertDialog.Builder(context).setMessage("所填项未保存，确定退出？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The pop happens only on "确定"; "取消" has a null listener, so that
                            // button just dismisses the dialog.
                            getSupportFragmentManager().popBackStack();
                        }
                    }).create().show();
        } else {
            fm.popBackStack();
        }
    }

    /** 列表启动的编辑页以 1000 返回到本页：保存成功后刷新列表 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code the editing screens started from the list use. Each list class
        // has its own reload method, so the tagged fragment is checked against both types.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Fragment list = getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
            if (list instanceof PeopleListFragment2) {
                ((PeopleListFragment2) list).reload();
            } else if (list instanceof PeopleListFragment3) {
                ((PeopleListFragment3) list).reloadList();
            }
        }
    }

    // ---- 标题栏 ----

    public void setCenterText(String text) {
        // String.format with "%s" turns the argument into text, so a null text is shown as "null".
        getCenterTextView().setText(String.format("%s", text));
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * setCenterTitle, setTitle2, setTitleText, setToolbarTitle and setPageTitle all call
     * setCenterText, so each of them also sets the text color to white.
     */
    public void setCenterTitle(String text) {
        setCenterText(text);
    }

    public void setTitle2(String text) {
        setCenterText(text);
    }

    public void setTitleText(String text) {
        setCenterText(text);
    }

    public void setToolbarTitle(String text) {
        setCenterText(text);
    }

    public void setPageTitle(String text) {
        setCenterText(text);
    }

    /**
     * Returns the text the header shows, which for the starting title has its line breaks removed.
     */
    public String getPageTitle() {
        return getCenterTextView().getText().toString();
    }

    /** 右键文字，背景透明；GONE 时显示 */
    public void setRightButton(String text, View.OnClickListener listener) {
        Button right = getRightButton1();
        right.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        right.setText(text);
        right.setTextColor(Color.WHITE);
        right.setTextSize(14);
        right.setOnClickListener(listener);
        if (right.getVisibility() == View.GONE) {
            right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setRightButton, which only changes a GONE button, this also shows a button that is
     * INVISIBLE.
     */
    public void showRightButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
        getRightButton1().setVisibility(View.VISIBLE);
    }

    /** 隐藏右键并移除监听 */
    public void hideRightButton() {
        getRightButton1().setVisibility(View.GONE);
        // The listener is cleared too, so a hidden button keeps no reference to the page that set
        // it.
        getRightButton1().setOnClickListener(null);
    }

    public void clearRightButton() {
        getRightButton1().setText("");
        hideRightButton();
    }

    // ---- 当前人员与记录 ----

    /** 记录页使用的人员 id：详情页写入的 pId，否则列表点击的 personId */
    public String getPersonId() {
        // For example, recordPersonId "" with personId "12" gives "12". After
        // setRecordPersonId("34") the result is "34" until the record id is set back to "" or
        // null.
        return TextUtils.isEmpty(recordPersonId) ? personId : recordPersonId;
    }

    public void setRecordPersonId(String id) {
        // null is turned into "", so the isEmpty fallback in getPersonId still works after a null
        // is passed.
        recordPersonId = id == null ? "" : id;
    }

    public String getRecordId() {
        // getPersonId returns null only when recordPersonId is empty and personId has been set to
        // null from outside; in that case "" is returned.
        return getPersonId() == null ? "" : getPersonId();
    }

    /** 详情页点击的记录类别，如 "走访记录"、"脱管记录" */
    public void setRecordName(String name) {
        // null is turned into "", so getCategory returns "" rather than null before a category is
        // chosen.
        recordName = name == null ? "" : name;
    }

    public String getCategory() {
        return recordName;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String key) {
        // Unlike the record setters, this stores the key as given, null included.
        searchKey = key;
    }

    public void setControl(List<ControlBean> control) {
        this.controlList = control;
    }

    public List<ControlBean> getControl() {
        return controlList;
    }

    public void setMControl(List<MControlBean> mControl) {
        this.mControlList = mControl;
    }

    public List<MControlBean> getMControl() {
        return mControlList;
    }
}
