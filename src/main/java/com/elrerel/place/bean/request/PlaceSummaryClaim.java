/*
 * Holds the fields of one place claim as a mutable bean. Every field is a private String except
 * the multi-select attribute list, and each has a plain getter and setter with no checks, so any
 * field never set stays null. Nothing in the class relates the fields to each other. Any rule,
 * such as which claim level goes with which category, is left to the code that fills and reads the
 * bean.
 */
package com.elrerel.place.bean.request;

import java.util.List;

//场所认领的bean
public class PlaceSummaryClaim {
    private String id;          //场所认领id
    private String placeName;   //场所认领的场所名称
    private String placeAddr;   //认亲的场所地址
    private String placeChargeperson;  //负责人
    /**
     * The accessors are named getgId and setgId, with a lowercase g right after get and set, so
     * frameworks that derive property names from accessors see the name gId. Keep the accessors
     * and the field in step if either is renamed.
     */
    private String gId;         //场所的id
    private String placeTypeMax;   //场所的主类别
    private String placeType;   //场所的子类别
    private String placeIcard;  //场所负责人的身份证号
    private String placePhone;  //场所负责人的手机号
    private List<String> placeKeyAttribute;  //场所的属性，多选
    private String placeCompetentUnits;     //场所的主管部门
    private String claimLevel;      //场所认领的级别



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceAddr() {
        return placeAddr;
    }

    public void setPlaceAddr(String placeAddr) {
        this.placeAddr = placeAddr;
    }

    public String getPlaceChargeperson() {
        return placeChargeperson;
    }

    public void setPlaceChargeperson(String placeChargeperson) {
        this.placeChargeperson = placeChargeperson;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getPlaceTypeMax() {
        return placeTypeMax;
    }

    public void setPlaceTypeMax(String placeTypeMax) {
        this.placeTypeMax = placeTypeMax;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getPlaceIcard() {
        return placeIcard;
    }

    public void setPlaceIcard(String placeIcard) {
        this.placeIcard = placeIcard;
    }

    public String getPlacePhone() {
        return placePhone;
    }

    public void setPlacePhone(String placePhone) {
        this.placePhone = placePhone;
    }

    public List<String> getPlaceKeyAttribute() {
        return placeKeyAttribute;
    }

    /**
     * The setter stores the caller's list reference itself and the getter hands that same
     * reference back, so later changes the caller makes to that list show up in the bean.
     */
    public void setPlaceKeyAttribute(List<String> placeKeyAttribute) {
        this.placeKeyAttribute = placeKeyAttribute;
    }

    public String getPlaceCompetentUnits() {
        return placeCompetentUnits;
    }

    public void setPlaceCompetentUnits(String placeCompetentUnits) {
        this.placeCompetentUnits = placeCompetentUnits;
    }

    public String getClaimLevel() {
        return claimLevel;
    }

    public void setClaimLevel(String claimLevel) {
        this.claimLevel = claimLevel;
    }
}
