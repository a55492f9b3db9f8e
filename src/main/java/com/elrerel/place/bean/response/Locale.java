/*
 * Models one page of place list results. The rows field holds the RowsBean entries, total is a
 * count supplied alongside them, and statistic carries a separate set of counters; none of these
 * is derived from another here. RowsBean combines place identity, visit dates, visit-schedule
 * state (countdown, delay flag, frequency) and audit status, all as Strings except the area list.
 * Every member is a plain field behind unchecked getters and setters, so unset references stay
 * null and unset ints stay 0.
 */
package com.elrerel.place.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 场所列表实体
 */
public  class Locale {

    private List<RowsBean> rows;
    /**
     * Independent of statistic.total. Setting one leaves the other unchanged, so callers that need
     * the two to be equal must set both.
     */
    private int total;
    /**
     * Stays null until setStatistic is called, so code reading its counters must check for null
     * first.
     */
    private Statistics    statistic;

    public Statistics getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistics statistic) {
        this.statistic = statistic;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Implements Serializable while the outer Locale and Statistics do not, so a single row can go
     * where a Serializable is required but a whole Locale cannot. No serialVersionUID is declared,
     * so the computed one changes whenever the fields change.
     */
    public static class RowsBean implements Serializable{
        /**
         * Kept as a String, so the yes case is a string match on the code. Every other value,
         * including null, counts as no under the stated rule.
         */
        private String isCooperative;//是否为合作单位场所，1000：是，其余：否''
        /**
         * Compared as text, so values other than Y and N, including null, fall outside both stated
         * cases.
         */
        private String isKeyPlace;//是否重点场所，Y：是，N：否''
        private String oldPlaceName;//曾用名
        private String gridVisitDate;//网格员查访时间
        private String stationVisitDate;//派出所查访时间
        /**
         * A single String here, unlike the list in PlaceSummaryClaim, so more than one attribute
         * can only be carried if it is encoded into that one string.
         */
        private String placeKeyAttribute;//场所属性
        private String lastCheckDate;//最后核查日期
        private String placeAddr;//场所地址
        private String placeTypeMax;//场所主类别
        private String id;//场所id
        private String placeName;//场所名称
        private String placeCode;//场所代码
        private String placeType;//场所子类别
        private String phoneImagePath;   //场所图片


        /**
         * The countdown, delayFlag and frequency fields are all text with no link enforced between
         * them, and none is computed from visitDate or time inside this class.
         */
        private String     countdown;  //倒计时
        private String     delayFlag;  //超时标识
        private String     frequency;  //查访频率
        /**
         * Stored as bare text without a unit, so a day count and a value on the 1-8 scale look
         * alike here. A reader must check the row's key-place flag and safety type to know which
         * scale applies.
         */
        private String      time;  //查访频率 如果为重点 查访频率  30天  或者  10天  ,安全管理或者消防安全 为 1-8
        /**
         * The setter keeps the caller's list reference, so later changes to that list show up in
         * the row.
         */
        private List<String>  area;    //从格式化 时间 传来的数据中 获取  area
        /**
         * Because the comparison is by year and month, any two visit days in the same month fall
         * into the same period, and the day part carries no weight.
         */
        private String      visitDate;      //这个是  查访时间 这个时间 的判断是以  yyyy-MM 为标准的,也就是 年月标准
        private String   safeType;   //这个是  查访类型 记得 消防 安全 需要 查询字典 XZJB  本月最后应查访
        private String   auditStatus;   //这个是  查访类型 之中的 审核状态
        private String  departmentId;   //部门的id
        private String areaName;   //网格名称
        private String placeTypeName; //主类别名称

        public String getIsCooperative() {
            return isCooperative;
        }

        public void setIsCooperative(String isCooperative) {
            this.isCooperative = isCooperative;
        }

        public String getIsKeyPlace() {
            return isKeyPlace;
        }

        public void setIsKeyPlace(String isKeyPlace) {
            this.isKeyPlace = isKeyPlace;
        }

        public String getOldPlaceName() {
            return oldPlaceName;
        }

        public void setOldPlaceName(String oldPlaceName) {
            this.oldPlaceName = oldPlaceName;
        }

        public String getGridVisitDate() {
            return gridVisitDate;
        }

        public void setGridVisitDate(String gridVisitDate) {
            this.gridVisitDate = gridVisitDate;
        }

        public String getStationVisitDate() {
            return stationVisitDate;
        }

        public void setStationVisitDate(String stationVisitDate) {
            this.stationVisitDate = stationVisitDate;
        }

        public String getPlaceKeyAttribute() {
            return placeKeyAttribute;
        }

        public void setPlaceKeyAttribute(String placeKeyAttribute) {
            this.placeKeyAttribute = placeKeyAttribute;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }

        public String getDelayFlag() {
            return delayFlag;
        }

        public void setDelayFlag(String delayFlag) {
            this.delayFlag = delayFlag;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public String getSafeType() {
            return safeType;
        }

        public void setSafeType(String safeType) {
            this.safeType = safeType;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }

        public String getPlaceAddr() {
            return placeAddr;
        }

        public void setPlaceAddr(String placeAddr) {
            this.placeAddr = placeAddr;
        }

        public String getPlaceTypeMax() {
            return placeTypeMax;
        }

        public void setPlaceTypeMax(String placeTypeMax) {
            this.placeTypeMax = placeTypeMax;
        }

        public String getLastCheckDate() {
            return lastCheckDate;
        }

        public void setLastCheckDate(String lastCheckDate) {
            this.lastCheckDate = lastCheckDate;
        }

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

        public String getPlaceCode() {
            return placeCode;
        }

        public String getPhoneImagePath() {
            return phoneImagePath;
        }

        public void setPhoneImagePath(String phoneImagePath) {
            this.phoneImagePath = phoneImagePath;
        }

        public void setPlaceCode(String placeCode) {
            this.placeCode = placeCode;
        }

        public String getPlaceType() {
            return placeType;
        }

        public void setPlaceType(String placeType) {
            this.placeType = placeType;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getPlaceTypeName() {
            return placeTypeName;
        }

        public void setPlaceTypeName(String placeTypeName) {
            this.placeTypeName = placeTypeName;
        }
    }

    //这里是统计的  所有场所
    public static class Statistics{
        /**
         * Separate from Locale.total and from the four counters below; nothing here checks that
         * the counters add up to it.
         */
        private int total;
        /**
         * Each counter is a primitive int defaulting to 0, so a value missing from the source and
         * a true zero look the same.
         */
        private int zdwzf;
        private int zdyzf;
        private int ybyzf;
        private int ybwzf;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getZdyzf() {
            return zdyzf;
        }

        public void setZdyzf(int zdyzf) {
            this.zdyzf = zdyzf;
        }

        public int getYbwzf() {
            return ybwzf;
        }

        public void setYbwzf(int ybwzf) {
            this.ybwzf = ybwzf;
        }

        public int getYbyzf() {
            return ybyzf;
        }

        public void setYbyzf(int ybyzf) {
            this.ybyzf = ybyzf;
        }

        public int getZdwzf() {
            return zdwzf;
        }

        public void setZdwzf(int zdwzf) {
            this.zdwzf = zdwzf;
        }
    }


}
