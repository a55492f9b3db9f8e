/*
 * Holds one place's detail record as a mutable bean with no logic of its own, filled through
 * setters and read back through getters. Its fields are of three kinds: Strings, the two primitive
 * doubles x and y, and many fields typed Object. An Object field accepts any value and hands back
 * exactly what was stored, so callers must check or cast the runtime type themselves. Only the
 * implicit constructor exists, so reference fields start null and x and y start at 0.0. Unlike
 * CheckPeopleDetail, this class does not implement Serializable.
 */
package com.elrerel.grid.bean.response;

/**
 * 业态详情
 */
public class CheckPlace {

    /**
     * The id is the only identifying field in the bean; it stays null until setId is called.
     */
    private String id;
    private String placeName;
    /**
     * placeCode is typed Object although it holds a code, so a number, a String or null may be
     * stored. Comparing two place codes needs equals on whatever runtime type came in, and text
     * and numeric forms of the same code will not match.
     */
    private Object placeCode;
    private String placeAddr;
    private String departmentId;
    private Object placeBuildingCode;
    private Object tagtype;
    /**
     * placeTypeMax with placeType, and bigType with smallType, are separate Object fields with no
     * link enforced between them, so any combination of values can be stored.
     */
    private Object placeTypeMax;
    private Object placeType;
    private Object placeArea;
    private Object placeUseType;
    private String placeChargeperson;
    private String placePhone;
    private String placeIcard;
    private Object placeCompetentUnits;
    private Object placeKeyAttribute;
    /**
     * registerdate is also Object, so the class imposes no date type, and a reader must inspect
     * the stored value before treating it as a date or as text.
     */
    private Object registerdate;
    private Object placeEmployeeNum;
    private Object placeResidenceCode;
    /**
     * This flag is a String, not a boolean, so null, empty and any other text are all possible
     * values.
     */
    private String fireInfoFlag;
    private Object bigType;
    private Object smallType;
    private Object subordinateName;
    private Object subordinateTel;
    private Object subordinateChargeTel;
    private Object subordinateAddress;
    private Object dangerSituation;
    private Object lineType;
    private Object unitAddress;
    private Object unitChargeName;
    private Object tubeUnitName;
    private Object tubeUnitTel;
    private Object refuelingGasLevel;
    private String gridName;
    /**
     * x and y are primitives, so they can never be null. An unset coordinate reads as 0.0 and
     * cannot be told apart from a real 0.0, so a caller needing "no position" must track it
     * separately.
     */
    private double x;
    private double y;
    private String status;
    private Object remark;
    private String sort;
    /**
     * delFlag is not tied to delReason, so a deletion flag can be set with a null reason, or a
     * reason can be present without the flag.
     */
    private String delFlag;
    private String areaName;
    private Object delReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored Object unchanged; no toString or conversion happens here.
     */
    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public Object getDelReason() {
        return delReason;
    }

    public void setDelReason(Object delReason) {
        this.delReason = delReason;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public Object getPlaceCode() {
        return placeCode;
    }

    /**
     * Accepts any Object, including null, without conversion, and the next getPlaceCode returns
     * that same reference.
     */
    public void setPlaceCode(Object placeCode) {
        this.placeCode = placeCode;
    }

    public String getPlaceAddr() {
        return placeAddr;
    }

    public void setPlaceAddr(String placeAddr) {
        this.placeAddr = placeAddr;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public Object getPlaceBuildingCode() {
        return placeBuildingCode;
    }

    public void setPlaceBuildingCode(Object placeBuildingCode) {
        this.placeBuildingCode = placeBuildingCode;
    }

    public Object getTagtype() {
        return tagtype;
    }

    public void setTagtype(Object tagtype) {
        this.tagtype = tagtype;
    }

    public Object getPlaceTypeMax() {
        return placeTypeMax;
    }

    public void setPlaceTypeMax(Object placeTypeMax) {
        this.placeTypeMax = placeTypeMax;
    }

    public Object getPlaceType() {
        return placeType;
    }

    public void setPlaceType(Object placeType) {
        this.placeType = placeType;
    }

    public Object getPlaceArea() {
        return placeArea;
    }

    public void setPlaceArea(Object placeArea) {
        this.placeArea = placeArea;
    }

    public Object getPlaceUseType() {
        return placeUseType;
    }

    public void setPlaceUseType(Object placeUseType) {
        this.placeUseType = placeUseType;
    }

    public String getPlaceChargeperson() {
        return placeChargeperson;
    }

    public void setPlaceChargeperson(String placeChargeperson) {
        this.placeChargeperson = placeChargeperson;
    }

    public String getPlacePhone() {
        return placePhone;
    }

    public void setPlacePhone(String placePhone) {
        this.placePhone = placePhone;
    }

    public String getPlaceIcard() {
        return placeIcard;
    }

    public void setPlaceIcard(String placeIcard) {
        this.placeIcard = placeIcard;
    }

    public Object getPlaceCompetentUnits() {
        return placeCompetentUnits;
    }

    public void setPlaceCompetentUnits(Object placeCompetentUnits) {
        this.placeCompetentUnits = placeCompetentUnits;
    }

    public Object getPlaceKeyAttribute() {
        return placeKeyAttribute;
    }

    public void setPlaceKeyAttribute(Object placeKeyAttribute) {
        this.placeKeyAttribute = placeKeyAttribute;
    }

    public Object getRegisterdate() {
        return registerdate;
    }

    public void setRegisterdate(Object registerdate) {
        this.registerdate = registerdate;
    }

    public Object getPlaceEmployeeNum() {
        return placeEmployeeNum;
    }

    public void setPlaceEmployeeNum(Object placeEmployeeNum) {
        this.placeEmployeeNum = placeEmployeeNum;
    }

    public Object getPlaceResidenceCode() {
        return placeResidenceCode;
    }

    public void setPlaceResidenceCode(Object placeResidenceCode) {
        this.placeResidenceCode = placeResidenceCode;
    }

    public String getFireInfoFlag() {
        return fireInfoFlag;
    }

    public void setFireInfoFlag(String fireInfoFlag) {
        this.fireInfoFlag = fireInfoFlag;
    }

    public Object getBigType() {
        return bigType;
    }

    public void setBigType(Object bigType) {
        this.bigType = bigType;
    }

    public Object getSmallType() {
        return smallType;
    }

    public void setSmallType(Object smallType) {
        this.smallType = smallType;
    }

    public Object getSubordinateName() {
        return subordinateName;
    }

    public void setSubordinateName(Object subordinateName) {
        this.subordinateName = subordinateName;
    }

    public Object getSubordinateTel() {
        return subordinateTel;
    }

    public void setSubordinateTel(Object subordinateTel) {
        this.subordinateTel = subordinateTel;
    }

    public Object getSubordinateChargeTel() {
        return subordinateChargeTel;
    }

    public void setSubordinateChargeTel(Object subordinateChargeTel) {
        this.subordinateChargeTel = subordinateChargeTel;
    }

    public Object getSubordinateAddress() {
        return subordinateAddress;
    }

    public void setSubordinateAddress(Object subordinateAddress) {
        this.subordinateAddress = subordinateAddress;
    }

    public Object getDangerSituation() {
        return dangerSituation;
    }

    public void setDangerSituation(Object dangerSituation) {
        this.dangerSituation = dangerSituation;
    }

    public Object getLineType() {
        return lineType;
    }

    public void setLineType(Object lineType) {
        this.lineType = lineType;
    }

    public Object getUnitAddress() {
        return unitAddress;
    }

    public void setUnitAddress(Object unitAddress) {
        this.unitAddress = unitAddress;
    }

    public Object getUnitChargeName() {
        return unitChargeName;
    }

    public void setUnitChargeName(Object unitChargeName) {
        this.unitChargeName = unitChargeName;
    }

    public Object getTubeUnitName() {
        return tubeUnitName;
    }

    public void setTubeUnitName(Object tubeUnitName) {
        this.tubeUnitName = tubeUnitName;
    }

    public Object getTubeUnitTel() {
        return tubeUnitTel;
    }

    public void setTubeUnitTel(Object tubeUnitTel) {
        this.tubeUnitTel = tubeUnitTel;
    }

    public Object getRefuelingGasLevel() {
        return refuelingGasLevel;
    }

    public void setRefuelingGasLevel(Object refuelingGasLevel) {
        this.refuelingGasLevel = refuelingGasLevel;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    /**
     * Returns 0.0 until setX is called, because a double field cannot hold null.
     */
    public double getX() {
        return x;
    }

    /**
     * Stores the value as given; the bean checks no range, and NaN and infinities are stored like
     * any other double.
     */
    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * status is free text; the bean defines no allowed values and does not relate it to delFlag.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * As with the other setters, null is accepted and only the latest value is kept.
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
