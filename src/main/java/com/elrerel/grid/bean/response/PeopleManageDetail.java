/*
 * Holds one detail record as a Serializable bean: a ProfileBean, nine String fields, and lists of
 * text/value pairs, tags, other-info entries and two control lists, plus coResident and carryChild
 * lists typed by nested classes of FlowPeopleExtend from the request package. Every nested class
 * here is static and Serializable, so each can be built alone and written along with the parent.
 * No method computes anything; each getter returns what its setter stored, null until set.
 */
package com.elrerel.grid.bean.response;

import com.elrerel.grid.bean.request.FlowPeopleExtend;
import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; a field
 * change alters it and older serialized copies stop reading back.
 */
public class PeopleManageDetail implements Serializable {
    private ProfileBean profile;
    private String familyId;
    private String flowDate;
    private String flowReason;
    private String death;
    private List<TextBean> text;
    /**
     * Java serialization of this object reaches the coResident and carryChild lists, so when they
     * hold elements, those FlowPeopleExtend types must be serializable for a write to succeed.
     */
    private List<FlowPeopleExtend.LiveTogether> coResident;
    private List<FlowPeopleExtend.Child> carryChild;
    private String id;
    /**
     * personTab is a List of Strings here, unlike the single String of the same name in PeopleHose
     * rows.
     */
    private List<String> personTab;
    private List<OtherInfosBean> otherInfos;
    /**
     * control and mControl hold two distinct types with the same text/value shape; an element of
     * one cannot be added to the other.
     */
    private List<ControlBean> control;
    /**
     * The lower-case m after get in getmControl and setmControl keeps the bean property name
     * mControl, matching the field.
     */
    private List<MControlBean> mControl;
    /**
     * PId, pTypeIds and pType are three independent Strings; setpTypeIds does not update pType or
     * personType, so keeping them consistent is up to the caller.
     */
    private String PId;
    private String pTypeIds;
    private String pType;
    private String personType;

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFlowDate() {
        return flowDate;
    }

    public void setFlowDate(String flowDate) {
        this.flowDate = flowDate;
    }

    public String getFlowReason() {
        return flowReason;
    }

    public void setFlowReason(String flowReason) {
        this.flowReason = flowReason;
    }

    public String getDeath() {
        return death;
    }

    public void setDeath(String death) {
        this.death = death;
    }

    public List<TextBean> getText() {
        return text;
    }

    public void setText(List<TextBean> text) {
        this.text = text;
    }

    public List<FlowPeopleExtend.LiveTogether> getCoResident() {
        return coResident;
    }

    public void setCoResident(List<FlowPeopleExtend.LiveTogether> coResident) {
        this.coResident = coResident;
    }

    public List<FlowPeopleExtend.Child> getCarryChild() {
        return carryChild;
    }

    public void setCarryChild(List<FlowPeopleExtend.Child> carryChild) {
        this.carryChild = carryChild;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getPersonTab() {
        return personTab;
    }

    public void setPersonTab(List<String> personTab) {
        this.personTab = personTab;
    }

    public List<OtherInfosBean> getOtherInfos() {
        return otherInfos;
    }

    public void setOtherInfos(List<OtherInfosBean> otherInfos) {
        this.otherInfos = otherInfos;
    }

    public List<ControlBean> getControl() {
        return control;
    }

    public void setControl(List<ControlBean> control) {
        this.control = control;
    }

    public List<MControlBean> getmControl() {
        return mControl;
    }

    public void setmControl(List<MControlBean> mControl) {
        this.mControl = mControl;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public String getpTypeIds() {
        return pTypeIds;
    }

    public void setpTypeIds(String pTypeIds) {
        this.pTypeIds = pTypeIds;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    /**
     * Static and Serializable like every nested class here; it has the same text/value shape as
     * MControlBean yet is not interchangeable with it.
     */
    public static class ControlBean implements Serializable {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class MControlBean implements Serializable {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Unlike the other nested pairs, this one has img in place of value, so code that expects
     * getValue cannot read it.
     */
    public static class OtherInfosBean implements Serializable {
        private String img;
        private String text;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Adds a code String to the text/value pair, so it does not share the shape of ControlBean or
     * the TextBean classes in PeopleData and PeopleHose; converting between them either drops code
     * or must supply it.
     */
    public static class TextBean implements Serializable {
        private String text;
        private String value;
        private String code;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Serializable because the profile field makes it part of every serialized PeopleManageDetail
     * that has a profile set.
     */
    public static class ProfileBean implements Serializable {
        private String image;
        /**
         * getgId and setgId keep the bean property name gId, because the lower-case letter after
         * get leaves the name unchanged.
         */
        private String gId;
        private String gender;
        private String birthday;
        private String name;
        /**
         * RAddr and actualAddr are independent Strings, as are actualAddrId and imageId beside
         * actualAddr and image; setting a text field does not set its id partner, or the reverse.
         */
        private String RAddr;
        private String actualAddr;
        private String actualAddrId;
        private String imageId;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getgId() {
            return gId;
        }

        public void setgId(String gId) {
            this.gId = gId;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRAddr() {
            return RAddr;
        }

        public void setRAddr(String RAddr) {
            this.RAddr = RAddr;
        }

        public String getActualAddr() {
            return actualAddr;
        }

        public void setActualAddr(String actualAddr) {
            this.actualAddr = actualAddr;
        }

        public String getActualAddrId() {
            return actualAddrId;
        }

        public void setActualAddrId(String actualAddrId) {
            this.actualAddrId = actualAddrId;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }
    }
}
