/*
 * Carries one add request. It holds address and coordinate text, level and type fields, the
 * checked place, a description, place types, zglx, clcs, three coordinate-system strings, a risk
 * level, a flag, start and finish times, an orbit of numeric values, files and items. Files and
 * items use the nested FilesBean and ItemsBean, which are distinct from the FilesBean that
 * PeopleAdd imports. Apart from orbit's Double values and ItemsBean.illegal, every value is text,
 * and none is parsed or checked. All lists are stored and returned by reference.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class ScreenAdd {
    private String address;
    /**
     * The coordinate value is held whole in one string, and nothing here splits or validates it.
     */
    private String lat_long;
    private String level;
    /**
     * type1, type2 and typeId are three independent strings, so setting typeId does not fill the
     * other two.
     */
    private String type1;
    private String type2;
    private String typeId;
    /**
     * checkPlaceId and checkPlace are stored apart, so nothing here keeps them matching.
     */
    private String checkPlaceId;
    private String checkPlace;
    private String description;
    private String placeType;
    private String placeSubType;
    /**
     * zglx and clcs are plain strings with plain accessors.
     */
    private String zglx;
    private String clcs;
    /**
     * orbitCoorSys, coorSys and visitCoorSys are independent strings, and none is derived from
     * another.
     */
    private String orbitCoorSys;
    private String coorSys;
    private String visitCoorSys;
    private String riskLevel;
    private String flag;
    /**
     * Start and finish times are text, and no format or ordering check is made here.
     */
    private String startTime;
    private String finishTime;
    /**
     * Each inner list holds Double values for one entry. Nothing here checks how many values an
     * inner list has, and as boxed Doubles any element may be null.
     */
    private List<List<Double>> orbit;
    private List<FilesBean> files;
    private List<ItemsBean> items;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat_long() {
        return lat_long;
    }

    public void setLat_long(String lat_long) {
        this.lat_long = lat_long;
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

    public String getCheckPlaceId() {
        return checkPlaceId;
    }

    public void setCheckPlaceId(String checkPlaceId) {
        this.checkPlaceId = checkPlaceId;
    }

    public String getCheckPlace() {
        return checkPlace;
    }

    public void setCheckPlace(String checkPlace) {
        this.checkPlace = checkPlace;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getClcs() {
        return clcs;
    }

    public void setClcs(String clcs) {
        this.clcs = clcs;
    }

    public String getOrbitCoorSys() {
        return orbitCoorSys;
    }

    public void setOrbitCoorSys(String orbitCoorSys) {
        this.orbitCoorSys = orbitCoorSys;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getVisitCoorSys() {
        return visitCoorSys;
    }

    public void setVisitCoorSys(String visitCoorSys) {
        this.visitCoorSys = visitCoorSys;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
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

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One file reference pairing a code with an id, both as text.
     */
    public static class FilesBean {
        private String code;
        private String id;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * One item entry holding text, code, eText, opinion, pass and select values, and a type, plus
     * two string lists, items and picLocalPath.
     */
    public static class ItemsBean {
        private String text;
        private String code;
        private String eText;
        /**
         * A primitive boolean, so it reads false until setIllegal(true) runs and can never be
         * null. Its getter is isIllegal rather than getIllegal.
         */
        private boolean illegal;
        private String opinion;
        /**
         * pass_value and select_value are separate strings, and neither is derived from the other.
         */
        private String pass_value;
        private String select_value;
        /**
         * A string list inside each entry, distinct from the outer items list of ItemsBean
         * entries.
         */
        private List<String> items;
        private String type;
        /**
         * Stored and returned by reference, like the other lists.
         */
        private List<String> picLocalPath;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String geteText() {
            return eText;
        }

        public void seteText(String eText) {
            this.eText = eText;
        }

        public boolean isIllegal() {
            return illegal;
        }

        public void setIllegal(boolean illegal) {
            this.illegal = illegal;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public String getPass_value() {
            return pass_value;
        }

        public void setPass_value(String pass_value) {
            this.pass_value = pass_value;
        }

        public String getSelect_value() {
            return select_value;
        }

        public void setSelect_value(String select_value) {
            this.select_value = select_value;
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getPicLocalPath() {
            return picLocalPath;
        }

        public void setPicLocalPath(List<String> picLocalPath) {
            this.picLocalPath = picLocalPath;
        }
    }
}
