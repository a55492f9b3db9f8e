/*
 * Carries one fire-check selection as two code and text pairs, where each code field sits beside a
 * Text field holding its display wording. The two halves of a pair only agree if callers set both,
 * because the bean does not fill one from the other.
 */
package com.elrerel.place.bean.request;

import java.io.Serializable;

/*"safeCheckType": "001",    //消防查验类型
            "safeCheckTypeText":"消防查验类型名称",
            "isKeyPlace": "001",    //是否为重点场所
            "isKeyPlaceText":"是否为重点场所文字名称"*/

public class SafeCheckObj implements Serializable {


    private String safeCheckType;   //消防查验类型
    private String isKeyPlace;      //是否为重点场所
    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
     * removing a field changes it.
     */
    private String safeCheckTypeText;
    private String isKeyPlaceText;

    public String getSafeCheckType() {
        return safeCheckType;
    }

    public void setSafeCheckType(String safeCheckType) {
        this.safeCheckType = safeCheckType;
    }

    public String getIsKeyPlace() {
        return isKeyPlace;
    }

    public void setIsKeyPlace(String isKeyPlace) {
        this.isKeyPlace = isKeyPlace;
    }

    public String getSafeCheckTypeText() {
        return safeCheckTypeText;
    }

    public void setSafeCheckTypeText(String safeCheckTypeText) {
        this.safeCheckTypeText = safeCheckTypeText;
    }

    public String getIsKeyPlaceText() {
        return isKeyPlaceText;
    }

    public void setIsKeyPlaceText(String isKeyPlaceText) {
        this.isKeyPlaceText = isKeyPlaceText;
    }
}
