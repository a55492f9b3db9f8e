/*
 * Holds one allowance application as text: ten descriptive String fields followed by ten String
 * fields that each refer to an attached picture. An instance is filled either all at once through
 * the twenty-argument constructor or field by field through the no-argument constructor and the
 * setters, and is read back through the matching getters. No method checks, trims or converts a
 * value, so whatever a caller passes, including null or an empty string, is stored and returned
 * unchanged.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;

public class AllowanceApply implements Serializable {

    /**
     * Java serialization compares this number when it reads a stored instance, so changing it
     * makes instances written under the old value fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6201378234876555585L;
    private String name;
    private String card;
    private String poverty;
    private String sort;
    private String tel;
    private String income;
    private String body;
    private String account;
    private String layout;
    private String reasons;
    /**
     * The ten fields from applyPic through aboutPic are plain Strings, and nothing here loads or
     * checks the picture a value refers to, so a value is kept even if it names no existing image.
     */
    private String applyPic;
    private String cardPic;
    private String housePic;
    private String registerePic;
    private String deformityPic;
    private String incomePic;
    private String savingsPic;
    private String treatPic;
    private String promisePic;
    private String aboutPic;

    /**
     * Every parameter is a String and they are bound by position, so passing two of them in
     * swapped order still compiles and silently stores each value in the other's field; the
     * parameter order matches the field order above, with the ten text fields first and the ten
     * picture fields after.
     */
    public AllowanceApply(String name, String card, String poverty, String sort, String tel,
                          String income, String body, String account, String layout, String reasons,
                          String applyPic, String cardPic, String housePic, String registerePic,
                          String deformityPic, String incomePic, String savingsPic, String treatPic,
                          String promisePic, String aboutPic) {
        this.name = name;
        this.card = card;
        this.poverty = poverty;
        this.sort = sort;
        this.tel = tel;
        this.income = income;
        this.body = body;
        this.account = account;
        this.layout = layout;
        this.reasons = reasons;
        this.applyPic = applyPic;
        this.cardPic = cardPic;
        this.housePic = housePic;
        this.registerePic = registerePic;
        this.deformityPic = deformityPic;
        this.incomePic = incomePic;
        this.savingsPic = savingsPic;
        this.treatPic = treatPic;
        this.promisePic = promisePic;
        this.aboutPic = aboutPic;
    }


    /**
     * Leaves all twenty fields null, so a caller using it must fill the object through the setters
     * before reading any value back.
     */
    public AllowanceApply() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPoverty() {
        return poverty;
    }

    public void setPoverty(String poverty) {
        this.poverty = poverty;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getApplyPic() {
        return applyPic;
    }

    public void setApplyPic(String applyPic) {
        this.applyPic = applyPic;
    }

    public String getCardPic() {
        return cardPic;
    }

    public void setCardPic(String cardPic) {
        this.cardPic = cardPic;
    }

    public String getHousePic() {
        return housePic;
    }

    public void setHousePic(String housePic) {
        this.housePic = housePic;
    }

    public String getRegisterePic() {
        return registerePic;
    }

    public void setRegisterePic(String registerePic) {
        this.registerePic = registerePic;
    }

    public String getDeformityPic() {
        return deformityPic;
    }

    public void setDeformityPic(String deformityPic) {
        this.deformityPic = deformityPic;
    }

    public String getIncomePic() {
        return incomePic;
    }

    public void setIncomePic(String incomePic) {
        this.incomePic = incomePic;
    }

    public String getSavingsPic() {
        return savingsPic;
    }

    public void setSavingsPic(String savingsPic) {
        this.savingsPic = savingsPic;
    }

    public String getTreatPic() {
        return treatPic;
    }

    public void setTreatPic(String treatPic) {
        this.treatPic = treatPic;
    }

    public String getPromisePic() {
        return promisePic;
    }

    public void setPromisePic(String promisePic) {
        this.promisePic = promisePic;
    }

    public String getAboutPic() {
        return aboutPic;
    }

    public void setAboutPic(String aboutPic) {
        this.aboutPic = aboutPic;
    }
}
