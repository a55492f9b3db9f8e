/*
 * Shows one place's details as a vertical list of label/value rows, choosing which rows to show
 * from a "type" string passed in the launching Intent. initView reads the "type" and "placeType"
 * extras and takes the row container from getCustomView(). After the base class handles a
 * PlaceDetail, showDetail clears that container, may reveal a brand line, then appends rows
 * through addItem. initView has to run before showDetail, because container and type are only set
 * there. Each row is a freshly inflated item_title_content layout whose two text views get the
 * label and value through StringUtils.display.
 */
package com.elrerel.place.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.PlaceDetail;

/**
 * ARouter path; navigating to "/place/detail" opens this activity, and the caller supplies the
 * "type" extra (and, for type "3", the "placeType" extra) that showDetail uses to pick its rows.
 */
@Route(path = "/place/detail")
public class PlaceDetailActivity extends PlaceDetailActivity2 {

    /**
     * Parent of every row built by addItem; taken from getCustomView() in initView and emptied at
     * the start of each showDetail call.
     */
    private ViewGroup container;
    /**
     * Category code from the "type" Intent extra, compared as a string ("1" to "17") to choose the
     * row set; it is null when the extra is absent, and then no branch in showDetail matches.
     */
    private String type;
    /**
     * Value of the "placeType" extra; it is only read inside the type "3" branch, where "11" adds
     * the cold-storage rows.
     */
    private String placeType2;
    /**
     * Brand text view, looked up only when type is "7"; it stays null for every other type.
     */
    private TextView brandView;


    @Override
    protected void initView() {
        // super.initView() runs first so the base class has its views ready before getCustomView()
        // is read.
        super.initView();
        container = (ViewGroup) getCustomView();
        // Extras are read once here, so showDetail works from the values the activity was launched
        // with.
        type = getIntent().getStringExtra("type");
        placeType2 = getIntent().getStringExtra("placeType");
    }

    /**
     * Brand display for type "7" only. The brand row lives in the base layout from getBasicView,
     * not in container, so removeAllViews in showDetail does not touch it; it is shown by making
     * its parent visible rather than being added as a row.
     */
    public void showBrand(PlaceDetail bean) {
        if (TextUtils.equals("7", type)) {
            brandView = (TextView) getBasicView().findViewById(R.id.tv_brand);
            ((View) brandView.getParent()).setVisibility(View.VISIBLE);
            // The brand name comes from the nested place bean, so bean.getPlace() must be non-null
            // when type is "7".
            brandView.setText(bean.getPlace().getPlaceBrandName());
        }

    }

    @Override
    public void showDetail(PlaceDetail bean) {
        // The base class renders its shared part of the detail before the rows below are appended.
        super.showDetail(bean);
        PlaceDetail.PlaceBean placeBean = bean.getPlace();
        // Removes the rows from an earlier call, so showing a detail a second time does not stack
        // two sets of rows.
        container.removeAllViews();
        // Runs before any row is added; for types other than "7" it does nothing.
        showBrand(bean);
        // The special-equipment row is added for every type, including the empty branches ("13",
        // "15", "17") and an unknown or null type, for which it is the only row.
        addItem("特种设备", placeBean.getEquipmentName() + "");
        // Each branch matches one type code, and the order of its addItem calls is the on-screen
        // order of rows. Values concatenated with "" are turned into text first; the others are
        // passed as the getter returns them. Counts go through StringUtils.withUnit with a unit
        // suffix such as "人".
        if (TextUtils.equals("3", type)) {
            addItem("超市类型", placeBean.getSupermarketType());
            addItem("超市规模", placeBean.getSupermarketScale() + "");
            addItem("营业时间", placeBean.getBusinessHours() + "");
            addItem("经营范围", placeBean.getBusinessScope() + "");
            addItem("证照情况", placeBean.getLicensestatusName() + "");
            addItem("备注", placeBean.getRemark() + "");
            addItem("属性", placeBean.getPlaceAttributeName());
            addItem("是否收费", placeBean.getIsChargeName());
            addItem("环卫工人数量", StringUtils.withUnit(placeBean.getOtherPeopleNum(), "人"));
            // Nested check on the second extra: a type "3" place whose placeType is "11" gets the
            // cold-storage rows after the general type "3" rows.
            if (TextUtils.equals(placeType2, "11")) {
                addItem("冷库类型", placeBean.getRefrigeratoryTypeName() + "");
                addItem("有无经营相关证书", placeBean.getRefrigeratoryLicenceName());
                addItem("贮存面积（平方米）", placeBean.getStorageArea());
                addItem("贮存能力（吨）", placeBean.getStorageCapacity());
                addItem("是否为外设冷库", placeBean.getRefrigeratoryPeripheralName());
                // The only row in this method that depends on its own value: the filing row is
                // left out when the filing name is null or empty, since TextUtils.isEmpty covers
                // both.
                if (!TextUtils.isEmpty(placeBean.getRefrigeratoryFilingName()))
                    addItem("备案情况", placeBean.getRefrigeratoryFilingName());
                addItem("贮存品种", placeBean.getStorageVarietyName() + "");
                addItem("冷库产权", placeBean.getRefrigeratoryPropertyName());
                addItem("贮存形式", placeBean.getStorageTypeName());
                addItem("冷库主要用途", placeBean.getRefrigeratoryUseName());
            }

        } else if (TextUtils.equals("1", type)) {
            // Type "1" rows cover the registering authority, openness, opening time, charging,
            // staff count and place level.
            addItem("登记管理机关", placeBean.getRegisterManagerUnit());
            addItem("属性", placeBean.getPlaceAttributeName());
            addItem("是否对外开放", placeBean.getIsOpenOutsideName());
            addItem("开放时间", placeBean.getOpenTime());
            addItem("是否收费", placeBean.getIsChargeName());
            addItem("管理人员数量", StringUtils.withUnit(placeBean.getOtherPeopleNum(), "人"));
            addItem("场所级别", placeBean.getTheaterPlaceLevelName() + "");
        } else if (TextUtils.equals("8", type)) {
            // Type "8" has the longest list. addItem does not look for existing labels, so every
            // call here produces its own row, even where a label is passed more than once.
            addItem("学校标识码", placeBean.getSchoolIdentificationCode() + "");
            addItem("学校官网", placeBean.getSchoolWebsite() + "");
            addItem("办学类型", placeBean.getSchoolTypeName() + "");
            addItem("学校级别", placeBean.getScenicLevelName() + "");
            addItem("传真", placeBean.getOfficeFax() + "");
            addItem("行政负责人姓名", placeBean.getAdministrativeName() + "");
            addItem("行政负责人联系方式", placeBean.getAdministrativePhone() + "");
            addItem("党政负责人姓名", placeBean.getGovernmentName() + "");
            addItem("党政负责人联系方式", placeBean.getGovernmentPhone() + "");
            addItem("学生数", StringUtils.withUnit(placeBean.getStudentNum(), "人"));
            addItem("教职工人数", StringUtils.withUnit(placeBean.getTeacherNum(), "人"));
            addItem("电子邮箱", placeBean.getEmail() + "");
            addItem("学区范围", placeBean.getSchoolRange() + "");
            addItem("工作时间", placeBean.getWorkTime() + "");
            addItem("监督投诉电话", placeBean.getComplaintTel() + "");
            addItem("性质", placeBean.getPlacenatureName() + "");
            addItem("办公电话", placeBean.getOfficeTelephone() + "");
            addItem("场所级别", placeBean.getPlaceLevelName() + "");
            addItem("是否收费", placeBean.getIsChargeName() + "");
            addItem("流动舞台车数量", StringUtils.withUnit(placeBean.getStageCarNumber(), "个"));
            addItem("评估定级情况", placeBean.getAssessRatingSituation() + "");
            addItem("实际使用房屋面积（m²）", placeBean.getActualUseArea() + "");
            addItem("实际拥有产权面积（m²）", placeBean.getActualPropertyArea() + "");
            addItem("评估定级情况", placeBean.getAssessRatingSituation() + "");
            addItem("邮政编码", placeBean.getPostalCode() + "");
            addItem("场所级别", placeBean.getPlaceLevelName() + "");
            addItem("登记管理机关", placeBean.getRegisterManagerUnit() + "");
            addItem("场所级别", placeBean.getPlaceLevelName() + "");
            addItem("是否对外开放", placeBean.getIsOpenOutsideName() + "");
            addItem("开放时间", placeBean.getOpenTime() + "");
            addItem("管理人员数量", StringUtils.withUnit(placeBean.getOtherPeopleNum(), "人"));
            addItem("办学内容", placeBean.getSchoolContent() + "");
            addItem("教育资质证书编号", placeBean.getQualificationsNum() + "");
            addItem("教育资质发证机关", placeBean.getQualificationsUnit() + "");
            addItem("教育资质发证日期", placeBean.getQualificationsDate() + "");
        } else if (TextUtils.equals("9", type)) {
            // Type "9" rows cover hospital grade and nature, contacts, licence state and staff
            // counts formatted by withUnit.
            addItem("医院等级", placeBean.getHospitalLevelName() + "");
            addItem("医院性质", placeBean.getHospitalNatureName() + "");
            addItem("办公电话", placeBean.getOfficeTelephone() + "");
            addItem("传真", placeBean.getOfficeFax() + "");
            addItem("行政负责人姓名", placeBean.getAdministrativeName() + "");
            addItem("行政负责人联系方式", placeBean.getAdministrativePhone() + "");
            addItem("党政负责人姓名", placeBean.getGovernmentName() + "");
            addItem("党政负责人联系方式", placeBean.getGovernmentPhone() + "");
            addItem("医务人员数", StringUtils.withUnit(placeBean.getOtherPeopleNum(), "人"));
            addItem("证照情况", placeBean.getLicensestatusName() + "");
            addItem("药师数", StringUtils.withUnit(placeBean.getPharmacistNum(), "人"));
            addItem("仓库地址", placeBean.getWareAddress() + "");
            addItem("联系电话", placeBean.getContactNumber() + "");
            addItem("诊疗科目", placeBean.getMedicalTreatmentSubjects() + "");
            addItem("医生数", StringUtils.withUnit(placeBean.getDoctorsNumber(), "人"));
            addItem("护士数", StringUtils.withUnit(placeBean.getNursesNumber(), "人"));
            addItem("申请人姓名", placeBean.getApplicantName() + "");
            addItem("申请人职称", placeBean.getClinicDoctortitleName() + "");
            addItem("注册资金（万）", placeBean.getRegisterCapital() + "");
            addItem("经营范围", placeBean.getBusinessScope() + "");
        } else if (TextUtils.equals("2", type)) {
            // Type "2" shows four rows; the opening time and scope are passed without the ""
            // concatenation.
            addItem("营业时间", placeBean.getOpenTime());
            addItem("餐饮范围", placeBean.getBusinessScope());
            addItem("应体检人数", StringUtils.withUnit(placeBean.getPhysicalNum(), "人"));
            addItem("日常监督管理人员", StringUtils.withUnit(placeBean.getSupervisionNum(), "人"));
        } else if (TextUtils.equals("5", type)) {
            // Type "5" shows station, parking, water supply and fuelling fields together in one
            // list; all of them are added regardless of which ones hold values.
            addItem("车站等级", placeBean.getStationLevelName() + "");
            addItem("车站性质", placeBean.getStationNatureName() + "");
            addItem("车站类型", placeBean.getStationTypeName() + "");
            addItem("停车位数量（个）", placeBean.getOtherNum() + "");
            addItem("收费（元/小时）", placeBean.getParkingFreeHour() + "");
            addItem("收费封顶（元）", placeBean.getParkingFreeCapped() + "");
            addItem("铺设管网长度（米）", placeBean.getWebsiteLength() + "");
            addItem("受益区域", placeBean.getBenefitRegion() + "");
            addItem("受益人数（人）", placeBean.getBenefitNum() + "");
            addItem("水源类型", placeBean.getWaterType() + "");
            addItem("所在水资源", placeBean.getWaterPlace() + "");
            addItem("供水区域", placeBean.getWaterRegion() + "");
            addItem("年取水量", StringUtils.withUnit(placeBean.getWaterYearNum(), "m3"));
            addItem("售水量居民", StringUtils.withUnit(placeBean.getWaterScalePeople(), "人"));
            addItem("售水量其他", placeBean.getWaterScaleOther() + "");
            addItem("等级", placeBean.getRefuelingGasLevelName() + "");
            addItem("业务范围", placeBean.getBusinessScope() + "");
            addItem("加汽机数量", StringUtils.withUnit(placeBean.getOtherNum(), "个"));
            addItem("场所性质", placeBean.getFillingNature() + "");
            addItem("加油桩数量", StringUtils.withUnit(placeBean.getFillingNum(), "个"));
            addItem("供应方式", placeBean.getSupplyType() + "");
            addItem("有无视频监控", placeBean.getIsVideo() + "");
            addItem("气体日供量（吨/m3)", placeBean.getGasNum() + "");
        } else if (TextUtils.equals("4", type)) {
            // Type "4" rows describe a hotel: contact, star rating, category, nature, room count,
            // hours and hygiene licence level.
            addItem("酒店联系方式", placeBean.getContactNumber() + "");
            // fall back to the raw star value when no star name is given
            addItem("酒店星级", StringUtils.isEmpty(placeBean.getHotelStarName()) ? placeBean.getHotelStar() + "" : placeBean.getHotelStarName() + "");
            addItem("上星时间", placeBean.getStarDate() + "");
            addItem("酒店类别", placeBean.getHotelType() + "");
            addItem("酒店性质", placeBean.getHoutelNature() + "");
            addItem("房间数量", placeBean.getHouseNum() + "");
            addItem("营业时间", placeBean.getBusinessHours() + "");
            addItem("卫生许可证等级", placeBean.getHygienicLicensLevelName());
        } else if (TextUtils.equals("10", type)) {
            // Type "10" rows describe a scenic area: evaluating unit, recognition time, charging,
            // ticket price and level.
            addItem("评定单位", placeBean.getEvaluationUnit() + "");
            addItem("认定时间", placeBean.getIdentifyTime() + "");
            addItem("是否收费", placeBean.getIsChargeName() + "");
            addItem("门票价格", placeBean.getTicketPrice() + "");
            addItem("景区级别", placeBean.getScenicLevelName() + "");
        } else if (TextUtils.equals("11", type)) {
            // Type "11" adds only the bank type besides the shared special-equipment row.
            addItem("银行类型", placeBean.getBankTypeName() + "");
        } else if (TextUtils.equals("7", type)) {
            // Type "7" also passed the check in showBrand, so these rows appear together with the
            // brand line in the base layout.
            addItem("登记注册类型", placeBean.getRegisterType() + "");
            addItem("服务品牌", placeBean.getBrand() + "");
            addItem("监控摄像机数量", StringUtils.withUnit(placeBean.getCameraNum(), "个"));
            addItem("X光安检机数量", StringUtils.withUnit(placeBean.getCheckXnum(), "个"));
            addItem("是否落实100%先验视后封箱", placeBean.getIsCheck() + "");
            addItem("是否落实100%寄递实名制", placeBean.getIsReal() + "");
            addItem("是否落实100%X光安检机安检", placeBean.getIsCheckX() + "");
            addItem("经营许可证号", placeBean.getLicenceNum() + "");
            addItem("有效期止", placeBean.getValidityDate() + "");
            addItem("经营范围", placeBean.getBusinessScope());
            addItem("经营状态", placeBean.getBusinessType());
            addItem("拥有/普货客运车辆数", StringUtils.withUnit(placeBean.getCarNum(), "辆"));
            addItem("类型", placeBean.getTypological() + "");

        } else if (TextUtils.equals("14", type)) {
            // Type "14" rows describe a route, with its subordinate and governing units' contacts
            // and the security hazard fields.
            addItem("线路名称", placeBean.getPlaceName() + "");
            addItem("线路类别", placeBean.getPlaceTypeName() + "");
            addItem("隶属单位名称", placeBean.getSubordinateName());
            addItem("隶属单位联系方式", placeBean.getSubordinatTel());
            addItem("隶属单位负责人联系方式", placeBean.getSubordinatChargeTel());
            addItem("管辖的单位详址", placeBean.getSubordinatAddress());
            addItem("分管治保负责人姓名", placeBean.getSecurityName() + "");
            addItem("治安隐患情况", placeBean.getDangerSituation());
            addItem("线路类型", placeBean.getLineType());
            addItem("隶属单位详址", placeBean.getUnitAddress());
            addItem("隶属单位负责人姓名", placeBean.getUnitChargeName());
            addItem("管辖单位名称", placeBean.getTubeUnitName());
            addItem("管辖单位联系方式", placeBean.getTubeUnitTel() + "");
            addItem("分管治保负责人联系方式", placeBean.getSecurityPhone());
            addItem("治安隐患等级", placeBean.getSecurityLevelName());
        } else if (TextUtils.equals("12", type)) {
            // Type "12" shows the safety production licence number, its range and its validity
            // start and end.
            addItem("安全生产许可证编号", placeBean.getLicenceNum() + "");
            addItem("许可范围", placeBean.getLicenseRange());
            addItem("有效期限起", placeBean.getStartDate());
            addItem("有效期限止", placeBean.getValidityDate());
        } else if (TextUtils.equals("13", type)) {

        } else if (TextUtils.equals("15", type)) {

        } else if (TextUtils.equals("16", type)) {
            // Type "16" shows the hazardous-chemicals licence number, level, validity window and
            // business scope.
            addItem("危险化学品经营许可证编号", placeBean.getDangerousLicenseCode() + "");
            addItem("危险化学品经营许可证等级", placeBean.getDangerousLicenseLevelName() + "");
            addItem("证照有效期起始日期", placeBean.getLicenseValidStart() + "");
            addItem("证照有效期截止日期", placeBean.getLicenseValidDeadline() + "");
            addItem("经营范围", placeBean.getBusinessScope() + "");
        } else if (TextUtils.equals("17", type)) {

        }
    }


    /**
     * Builds one row and appends it to container in call order, so container must already have
     * been set by initView.
     */
    private void addItem(String title, String content) {
        // Inflated with a null parent and attachToRoot false; the row is attached by addView
        // below, and the layout's root has to be a ViewGroup for the cast to succeed.
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.item_title_content, null, false);
        TextView tv_desc = root.findViewById(R.id.tv_desc);
        TextView tv_content = root.findViewById(R.id.tv_content);
        // Both label and value go through StringUtils.display before being shown, so every row's
        // text is formatted the same way.
        tv_desc.setText(StringUtils.display(title));
        tv_content.setText(StringUtils.display(content));
        container.addView(root);
    }

}
