/*
 * Carries one person's record: names, gender, birth date, nationality, belief, card type, number
 * and validity, phone, purpose, occupation fields, place and address ids, arrival and leave dates,
 * a subscription value, an id and files. Every value, dates and flags included, is a String stored
 * as set, with no parsing or checking. The accessor names keep the field name unchanged after the
 * prefix, which yields geteName, getsPlace and getgId with a lowercase second letter.
 */
package com.elrerel.grid.bean.request;

public class OverSeasPeople {
    private String esurName;
    private String eName;
    private String name;
    private String gender;
    private String birthDate;
    private String nationality;
    private String relBelief;
    private String cardType;
    private String cardNum;
    /**
     * validity is plain text, and nothing here parses it as a date.
     */
    private String validity;
    private String phone;
    private String goalToChina;
    private String occCategory;
    private String occupation;
    private String sPlace;
    /**
     * Only an id for the actual address is held here, not the address text.
     */
    private String actualAddrId;
    private String gId;
    /**
     * Arrival and leave dates are text, and nothing here checks their format or that one falls
     * after the other.
     */
    private String arrivalDate;
    private String leaveDate;
    /**
     * Declared public, unlike the other fields, so it can be read or changed directly as well as
     * through getIsSubscribe and setIsSubscribe. Both routes see the same value.
     */
    public String isSubscribe;
    private String id;
    /**
     * files is one String here, not a list.
     */
    private String files;

    public String getEsurName() {
        return esurName;
    }

    public void setEsurName(String esurName) {
        this.esurName = esurName;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getRelBelief() {
        return relBelief;
    }

    public void setRelBelief(String relBelief) {
        this.relBelief = relBelief;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGoalToChina() {
        return goalToChina;
    }

    public void setGoalToChina(String goalToChina) {
        this.goalToChina = goalToChina;
    }

    public String getOccCategory() {
        return occCategory;
    }

    public void setOccCategory(String occCategory) {
        this.occCategory = occCategory;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getsPlace() {
        return sPlace;
    }

    public void setsPlace(String sPlace) {
        this.sPlace = sPlace;
    }

    public String getActualAddrId() {
        return actualAddrId;
    }

    public void setActualAddrId(String actualAddrId) {
        this.actualAddrId = actualAddrId;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }
}
