/*
 * Groups two lists of SafeCheckType entries, each reachable both as a public field and through a
 * getter and setter, so direct field writes bypass the setters. Both lists stay null until set.
 */
package com.elrerel.place.bean.response;

import java.util.List;

//**消防查验实体**//
public class SafeCheckTypeDomain {

    public List<SafeCheckType> safeCheckType;       //消防查验实体

    public List<SafeCheckType> safeCheckTypeSAB;    //消防安全查验

    public List<SafeCheckType> getSafeCheckTypeSAB() {
        return safeCheckTypeSAB;
    }

    public void setSafeCheckTypeSAB(List<SafeCheckType> safeCheckTypeSAB) {
        this.safeCheckTypeSAB = safeCheckTypeSAB;
    }

    public List<SafeCheckType> getSafeCheckType() {
        return safeCheckType;
    }

    public void setSafeCheckType(List<SafeCheckType> safeCheckType) {
        this.safeCheckType = safeCheckType;
    }
}
