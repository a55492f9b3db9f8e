/*
 * Gson model for one province, city or area entry. The name can arrive under any of three keys,
 * and the id under provinceId, cityId or areaId, depending on the level. getStringId merges the
 * two id fields, preferring areaId.
 */
package com.elrerel.commonlib.view.TabPickerView;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 省、市、区
 */
public class PickerString {
    /**
     * Gson fills this from "province", or from "city" or "area" when one of those keys appears
     * instead.
     */
    @SerializedName(value = "province", alternate = {"city", "area"})
    private String string;
    private String id;
    @SerializedName(value = "areaId")
    private String areaId;
    @SerializedName(value = "provinceId", alternate = "cityId")
    private String stringId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public String getStringId() {
        // A non-empty areaId wins: areaId "12" with cityId "5" returns "12", while a null or empty
        // areaId returns stringId.
        if(!TextUtils.isEmpty(areaId)) {
            return areaId;
        }
        return stringId;
    }
}
