/*
 * Carries one card-recognition result as nine String properties with no logic between them;
 * setters store and getters return each value unchanged, null when unset. Dates and the gender and
 * nation values are kept as text, so any parsing or validation happens in whatever reads them.
 */
package com.elrerel.grid.bean.response;

/** 证件识别结果: files 为上传后的文件id, filesUrl 为头像地址。 */
public class OrcCard {
    private String cardNum;
    private String name;
    private String phone;
    private String birthDate;
    private String genderName;
    private String nationName;
    private String dAddr;
    private String files;
    private String filesUrl;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public String getNationName() {
        return nationName;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    /**
     * The lower-case d after get keeps the JavaBeans property name equal to the field name, dAddr;
     * renaming the accessor would change the name that a property-based mapper reads or writes.
     */
    public String getdAddr() {
        return dAddr;
    }

    public void setdAddr(String dAddr) {
        this.dAddr = dAddr;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getFilesUrl() {
        return filesUrl;
    }

    public void setFilesUrl(String filesUrl) {
        this.filesUrl = filesUrl;
    }
}
