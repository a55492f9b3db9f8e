/*
 * Holds one map point as public fields: the id, address, time and tag strings plus a Baidu LatLng.
 */
package com.elrerel.grid.bean.response;

import com.baidu.mapapi.model.LatLng;

public class LatLngInfo {

    /**
     * 节点id
     */
    public String id;
    /**
     * 节点地址
     */
    public String address;
    /**
     * 时间
     */
    public String time;

    /**
     * 定位类型
     */
    public String tag;

    /**
     * 经纬度
     */
    public LatLng latLng;
}
