/*
 * Holds one inspection record as a plain data bean, with no logic of its own. Every field is a
 * String or a list, written through a public setter and read back through the matching getter.
 * There is no explicit constructor, so a new instance has every field null, and nothing in the
 * class validates, trims or converts a value. The order in which fields and accessors are declared
 * has no effect on behaviour. The class implements Serializable, so an instance and the lists it
 * refers to can be written with Java serialization and checked against the fixed serialVersionUID.
 */
package com.elrerel.grid.bean.response;

import com.github.library.FileDeal.FilesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Each getter returns exactly what the matching setter stored, and null if that setter was never
 * called, so callers must be ready for null from any field.
 */
public class CheckDetail implements Serializable {
    private String address;
    private String id;
    private String level;
    private String type1;
    private String type1Id;
    private String type2;
    private String typeId;
    private String checkPlace;
    private String checkPlaceId;
    private String checkUserId;
    private String checkUserGid;
    private String description;
    private String num;
    /**
     * Kept as one unparsed String even though orbit holds numbers, so any split into separate
     * coordinates happens outside this class.
     */
    private String lat_long;
    private String createDate;

    /**
     * The backing field is declared further down; where a declaration sits in the class body makes
     * no difference to this accessor.
     */
    public String getDisplayName02() {
        return displayName02;
    }

    public void setDisplayName02(String displayName02) {
        this.displayName02 = displayName02;
    }

    /**
     * 目标单位名称
     */
    private String displayName02;
    /**
     * Lists are held by reference: the setters store the caller's list object itself, so later
     * changes to that list, or to the one a getter hands out, show up in this object.
     */
    private List<ItemsBeanX> items;
    /**
     * A list of lists of Double with no inner size checked here, so inner lists of any length,
     * including empty ones, are accepted as given.
     */
    private List<List<Double>> orbit;
    /**
     * Java serialization writes the elements of items, orbit, files and events along with this
     * object, so their types must be serializable too, or writing an instance fails with
     * NotSerializableException.
     */
    private List<FilesBean> files;
    private String placeType;
    private String placeSubType;
    private String zglx;

    public String getPlaceAddr() {
        return placeAddr;
    }

    public void setPlaceAddr(String placeAddr) {
        this.placeAddr = placeAddr;
    }

    //巡检场所地址
    private String placeAddr;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    //巡检场所等级
    private String levelName;

    public String getCheckUserRname() {
        return checkUserRname;
    }

    public void setCheckUserRname(String checkUserRname) {
        this.checkUserRname = checkUserRname;
    }

    //巡检人员姓名
    private String checkUserRname;

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    //任务描述
    private String taskDescription;

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    //任务期限
    private String limitTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //任务标题
    private String title;

    //巡检时长
    private String  checkDuration;

    //巡检时间
    private String  checkTime;



    /*安保标准化信息管理*/
//    巡检对象名称
    private String securityName;
//    巡检人手机号
    private String securityPhone;
//    社会统一信用代码
    private String uscc;

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public void setSecurityPhone(String securityPhone) {
        this.securityPhone = securityPhone;
    }

    public String getUscc() {
        return uscc;
    }

    public void setUscc(String uscc) {
        this.uscc = uscc;
    }

    //处理措施
    private String clcs;
    public String getClcs() {
        return clcs;
    }
    public void setClcs(String clcs) {
        this.clcs = clcs;
    }


    //是否异常
    private String exception;


    public String getException() {
        return exception;
    }

    /**
     * The field named exception is a plain String, not a Throwable, so setting it throws nothing
     * and only records the given text.
     */
    public void setException(String exception) {
        this.exception = exception;
    }

    //事件列表
    private List<VisitDetail.Event> events;

    public List<VisitDetail.Event> getEvents() {
        return events;
    }

    /**
     * Like the other list setters, this stores the passed list without copying it, and passing
     * null clears the field.
     */
    public void setEvents(List<VisitDetail.Event> events) {
        this.events = events;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    private String riskLevel;
    private String name;   //重点单位名称

    public String getType1Id() {
        return type1Id;
    }

    public void setType1Id(String type1Id) {
        this.type1Id = type1Id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String coorSys;  //坐标系
    /**
     * Stored separately from coorSys and never compared with it; the class keeps no rule linking
     * the two values.
     */
    private String orbitCoorSys;

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getOrbitCoorSys() {
        return orbitCoorSys;
    }

    public void setOrbitCoorSys(String orbitCoorSys) {
        this.orbitCoorSys = orbitCoorSys;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCheckPlace() {
        return checkPlace;
    }

    public void setCheckPlace(String checkPlace) {
        this.checkPlace = checkPlace;
    }

    public String getCheckPlaceId() {
        return checkPlaceId;
    }

    public void setCheckPlaceId(String checkPlaceId) {
        this.checkPlaceId = checkPlaceId;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getCheckUserGid() {
        return checkUserGid;
    }

    public void setCheckUserGid(String checkUserGid) {
        this.checkUserGid = checkUserGid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * The underscore is part of the accessor name, and reflection-based bean tools derive the
     * property name from accessor names, so renaming this method changes the property those tools
     * see.
     */
    public String getLat_long() {
        return lat_long;
    }

    public void setLat_long(String lat_long) {
        this.lat_long = lat_long;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX> items) {
        this.items = items;
    }

    public List<List<Double>> getOrbit() {
        return orbit;
    }

    public void setOrbit(List<List<Double>> orbit) {
        this.orbit = orbit;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getPlaceSubType() {
        return placeSubType;
    }

    public void setPlaceSubType(String placeSubType) {
        this.placeSubType = placeSubType;
    }

    public String getZglx() {
        return zglx;
    }

    public void setZglx(String zglx) {
        this.zglx = zglx;
    }


    /**
     * Returns the same constant as the field below; because it is static, it can be called without
     * an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Java serialization compares this number when reading an object back, so changing it makes
     * data serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1317973058811923320L;

    public String getCheckTime() {
        return checkTime;
    }
    public void setCheckTime(String checkTime) {
        this.checkTime=checkTime;
    }
    /**
     * These accessors sit at the end of the class but act like every other pair, storing and
     * returning the text with no formatting or checks.
     */
    public String getCheckDuration() {
        return checkDuration;
    }
    public void setCheckDuration(String checkDuration) {
        this.checkDuration=checkDuration;
    }
}
