package com.elrerel.place.data;

import com.elrerel.place.bean.request.SafeCheckObj;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Operations behind the place form. Every method returns void, so any result such as a duplicate
 * check or a submit outcome has to reach the caller some other way.
 */
public interface PlaceDataOperation {


    /**
     * 查重场所名称
     * @param placeName 当前场所名称
     */
    void checkPlaceName(String placeName);


    /**
     * 查重组织
     * @param placeName 当前场所名称
     */
    void checkOrganizationByPlaceName(String placeName);


    /**
     * 查重统一社会信用号
     * @param uscc  统一社会信用号
     */
    void checkUscc(String uscc);


    void setFirmId(String firmId);


    /**
     * 填充字段
     * @param jsonObject
     */
    void fillField(JSONObject jsonObject);


    /**
     * 获取填写的字段
     * @param fieldCode
     * @param text
     */
    void getAddField(String fieldCode,String text);


    void updateLastSearchName(String newName);


    void updateSelectLatLng(String lat,String lng);


    void submit(ArrayList<SafeCheckObj> safeCheckObjs);


    void gridTree();


    void updateItem(String id,String type,String placeName);

}
