/*
 * Carries the full detail of one place as a tree of serializable data beans whose only methods are
 * field accessors. The root holds five parts: a flat PlaceBean record; three grouped blocks
 * (OtherBean, SafeCheckObjBean, PlaceRoutingBean), each pairing its own String key and value with
 * sub-entries that have an int key, a value and an image name; and a root-level SafeCheckTypeBean
 * with only a String key and value. Each accessor reads or writes exactly one field, so no method
 * validates, converts or copies its input, and nothing keeps related fields in step. Parts can be
 * set in any order, and any part never set reads as null.
 */
package com.elrerel.place.bean.response;

import com.elrerel.place.bean.request.SafeCheckObj;

import java.io.Serializable;
import java.util.List;

/**
 * Root bean. Callers fill it through the five setters and read it back through the getters; a part
 * that was never set reads as null, not as an empty bean. Because it implements Serializable, Java
 * serialization of an instance also writes every non-null part and everything those parts hold, so
 * each object reached that way must be serializable at run time or writing fails with
 * NotSerializableException.
 */
public class PlaceDetail implements Serializable {

    /**
     * The flat place record. Unlike the other four parts it has no key/value pair of its own, only
     * named attributes, and it is the only part that holds lists.
     */
    private PlaceBean place;
    /**
     * Block holding the event and fire sub-entries together with its own String key and value.
     */
    private OtherBean other;
    /**
     * Typed as the nested SafeCheckObjBean, which is a different type from the List<SafeCheckObj>
     * kept inside PlaceBean. Nothing in this class converts between the two, so each has to be
     * filled on its own.
     */
    private SafeCheckObjBean safeCheckObj;
    /**
     * Routing block holding the placeRout and check sub-entries plus its own String key and value.
     */
    private PlaceRoutingBean placeRouting;
    /**
     * Inside PlaceDetail's own scope this name resolves to the String-keyed SafeCheckTypeBean
     * declared directly on this class, not the int-keyed one nested in SafeCheckObjBean; the two
     * are unrelated types that share a simple name.
     */
    private SafeCheckTypeBean safeCheckType;

    /**
     * Returns the stored reference, so changes made through it also change what this root holds.
     */
    public SafeCheckObjBean getSafeCheckObj() {
        return safeCheckObj;
    }

    /**
     * Keeps the given reference as is, so later changes to that bean through another reference
     * show up here too; passing null clears the part.
     */
    public void setSafeCheckObj(SafeCheckObjBean safeCheckObj) {
        this.safeCheckObj = safeCheckObj;
    }

    public SafeCheckTypeBean getSafeCheckType() {
        return safeCheckType;
    }

    public void setSafeCheckType(SafeCheckTypeBean safeCheckType) {
        this.safeCheckType = safeCheckType;
    }

    /**
     * Returns null until setPlace has been called, so code reading place attributes must check for
     * that first.
     */
    public PlaceBean getPlace() {
        return place;
    }

    /**
     * Replaces the whole record in one step; there is no merge with attributes of a previously
     * stored PlaceBean.
     */
    public void setPlace(PlaceBean place) {
        this.place = place;
    }

    /**
     * Null until setPlaceRouting is called; the nested check and placeRout entries can each still
     * be null inside a non-null block.
     */
    public PlaceRoutingBean getPlaceRouting() {
        return placeRouting;
    }

    public void setPlaceRouting(PlaceRoutingBean placeRouting) {
        this.placeRouting = placeRouting;
    }

    /**
     * Null until setOther is called; a non-null block may still hold null event or fire entries.
     */
    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    /**
     * Groups one entry: a String key and value for the entry itself, plus a type sub-entry and a
     * frequency sub-entry whose keys are ints. Both sub-entries are independent references and
     * read as null when not set.
     */
    public static class SafeCheckObjBean implements Serializable {
        /**
         * key :
         * value :
         * safeCheckType : {"key":0,"value":"","imgName":""}
         * frequency : {"key":0,"value":""}
         */

        private String key;
        /**
         * Text paired with key; both are Strings, so an unset value reads as null rather than as
         * an empty string.
         */
        private String value;
        /**
         * Within SafeCheckObjBean this name is shadowed by the nested class declared below, so the
         * field holds the int-keyed type that has an image name, not
         * PlaceDetail.SafeCheckTypeBean. Moving or renaming that nested class would retarget this
         * field to the String-keyed type and break callers that read an int key from it.
         */
        private SafeCheckTypeBean safeCheckType;
        /**
         * Frequency sub-entry; it is a different type from the plain String frequency kept on
         * PlaceBean, and nothing here maps one to the other.
         */
        private FrequencyBean frequency;

        /**
         * The entry's own key is a String and reads as null when unset, whereas the int keys of
         * its sub-entries read as 0 when unset.
         */
        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Returns the nested int-keyed type; a caller expecting the root's String-keyed
         * SafeCheckTypeBean will not compile against this.
         */
        public SafeCheckTypeBean getSafeCheckType() {
            return safeCheckType;
        }

        /**
         * Accepts only the nested int-keyed type, so an instance of the root's String-keyed
         * SafeCheckTypeBean cannot be passed here.
         */
        public void setSafeCheckType(SafeCheckTypeBean safeCheckType) {
            this.safeCheckType = safeCheckType;
        }

        public FrequencyBean getFrequency() {
            return frequency;
        }

        /**
         * Stores the reference without copying; null removes the frequency sub-entry.
         */
        public void setFrequency(FrequencyBean frequency) {
            this.frequency = frequency;
        }
        /**
         * Frequency sub-entry with an int key, its text and an image name. It matches the nested
         * SafeCheckTypeBean field for field, yet it is a separate class, so an instance of one
         * cannot be stored where the other is expected.
         */
        public static class FrequencyBean implements Serializable {
            /**
             * key : 0
             * value :
             */

            private int key;
            /**
             * Display text for the key; null when never set.
             */
            private String value;
            /**
             * Image name carried alongside key and value; it stays null when the source supplies
             * none.
             */
            private String imgName;

            /**
             * Because the key is a primitive, it reads 0 when never set, so a stored 0 and a
             * missing key look the same to callers.
             */
            public int getKey() {
                return key;
            }

            /**
             * Takes a primitive int, so a null key cannot be stored; a caller mapping a nullable
             * source has to pick a value, and 0 is what an unset field shows anyway.
             */
            public void setKey(int key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Returns the name exactly as stored, or null; nothing here builds a path from it or
             * checks that an image exists.
             */
            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }
        }//频次

        /**
         * Type sub-entry of a SafeCheckObjBean entry, with an int key, text and an image name;
         * this is the type the enclosing class's safeCheckType field actually holds.
         */
        public static class SafeCheckTypeBean implements Serializable {
            /**
             * key : 0
             * value :
             */

            private int key;
            private String value;
            private String imgName;

            /**
             * Reads 0 for an entry whose key was never set, which is indistinguishable from an
             * explicit 0.
             */
            public int getKey() {
                return key;
            }

            /**
             * Primitive parameter, so the key cannot be cleared back to a null state; the closest
             * is setting it to 0.
             */
            public void setKey(int key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Returns null when no image name was set.
             */
            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }
        }//类型
    }//安全检查对象

    /**
     * String-keyed type held directly by the root, with no image name and no sub-entries. Its two
     * fields are public, so they can be read and written both directly and through the accessors
     * below; both routes reach the same storage, and the accessors add no check that a direct
     * write would skip.
     */
    public static class SafeCheckTypeBean implements Serializable {
        /**
         * key :
         * value :
         */

        public String key;
        /**
         * Public like key; an unset value reads as null.
         */
        public String value;

        /**
         * Reads the public field, so a direct write to key is visible here at once.
         */
        public String getKey() {
            return key;
        }

        /**
         * Writes the same public field a direct assignment would; no trimming or null check
         * happens.
         */
        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }//安全检查类型

    /**
     * Flat record of one place's attributes, nearly all kept as Strings, including counts, areas,
     * prices, dates, coordinates and flags; no accessor parses or checks them, so any text passes
     * through and callers must convert and validate. Many codes come paired with a separate Name
     * field holding display text, and each setter writes only its own field, so changing a code
     * leaves its name as it was.
     */
    public static class PlaceBean implements Serializable {

        private String uscc;//社会统一信用代码
        /**
         * Coordinate kept as text and read together with y and coorSys; no numeric conversion or
         * range check happens here.
         */
        private String x;
        /**
         * Set independently of x, so updating one coordinate leaves the other unchanged; a caller
         * moving a place must set both.
         */
        private String y;

        /**
         * Reads a field declared near the end of the class. Java allows instance fields to be
         * declared anywhere in the body, so the fields and accessors here are spread across the
         * class and their relative order has no effect.
         */
        public String getRefrigeratoryTypeName() {
            return refrigeratoryTypeName;
        }

        /**
         * Writes display text only; the matching code in refrigeratoryType is untouched.
         */
        public void setRefrigeratoryTypeName(String refrigeratoryTypeName) {
            this.refrigeratoryTypeName = refrigeratoryTypeName;
        }

        public String getRefrigeratoryLicenceName() {
            return refrigeratoryLicenceName;
        }

        public void setRefrigeratoryLicenceName(String refrigeratoryLicenceName) {
            this.refrigeratoryLicenceName = refrigeratoryLicenceName;
        }

        /**
         * Display text for the surroundings code held in refrigeratoryPeripheral; the two are set
         * separately.
         */
        public String getRefrigeratoryPeripheralName() {
            return refrigeratoryPeripheralName;
        }

        public void setRefrigeratoryPeripheralName(String refrigeratoryPeripheralName) {
            this.refrigeratoryPeripheralName = refrigeratoryPeripheralName;
        }

        public String getRefrigeratoryFilingName() {
            return refrigeratoryFilingName;
        }

        public void setRefrigeratoryFilingName(String refrigeratoryFilingName) {
            this.refrigeratoryFilingName = refrigeratoryFilingName;
        }

        /**
         * Display text whose code sits in refrigeratoryProperty; neither field is derived from the
         * other.
         */
        public String getRefrigeratoryPropertyName() {
            return refrigeratoryPropertyName;
        }

        public void setRefrigeratoryPropertyName(String refrigeratoryPropertyName) {
            this.refrigeratoryPropertyName = refrigeratoryPropertyName;
        }

        /**
         * A single String naming the storage types, while the codes are a list in storageType;
         * nothing ties the list's length or order to this text.
         */
        public String getStorageTypeName() {
            return storageTypeName;
        }

        public void setStorageTypeName(String storageTypeName) {
            this.storageTypeName = storageTypeName;
        }

        public String getRefrigeratoryUseName() {
            return refrigeratoryUseName;
        }

        public void setRefrigeratoryUseName(String refrigeratoryUseName) {
            this.refrigeratoryUseName = refrigeratoryUseName;
        }

        /**
         * Single display text for the storageVariety code list; it is not rebuilt when the list
         * changes.
         */
        public String getStorageVarietyName() {
            return storageVarietyName;
        }

        public void setStorageVarietyName(String storageVarietyName) {
            this.storageVarietyName = storageVarietyName;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from it changes
         * this bean; null when never set. Its elements are SafeCheckObj from the request package,
         * a type apart from PlaceDetail.SafeCheckObjBean.
         */
        public List<SafeCheckObj> getSafeCheckObj() {
            return safeCheckObj;
        }

        /**
         * Keeps the caller's list reference, so the caller's later edits to that list show up here
         * as well.
         */
        public void setSafeCheckObj(List<SafeCheckObj> safeCheckObj) {
            this.safeCheckObj = safeCheckObj;
        }

        /**
         * Returns the refrigeratory type code; its display text lives in refrigeratoryTypeName and
         * is set on its own.
         */
        public String getRefrigeratoryType() {
            return refrigeratoryType;
        }

        public void setRefrigeratoryType(String refrigeratoryType) {
            this.refrigeratoryType = refrigeratoryType;
        }

        public String getRefrigeratoryLicence() {
            return refrigeratoryLicence;
        }

        public void setRefrigeratoryLicence(String refrigeratoryLicence) {
            this.refrigeratoryLicence = refrigeratoryLicence;
        }

        /**
         * Area is text, so a value such as 120.5 is returned exactly as stored and must be parsed
         * before any arithmetic.
         */
        public String getStorageArea() {
            return storageArea;
        }

        public void setStorageArea(String storageArea) {
            this.storageArea = storageArea;
        }

        /**
         * Capacity is also text with no unit handling, so a unit, if present, stays inside the
         * string.
         */
        public String getStorageCapacity() {
            return storageCapacity;
        }

        public void setStorageCapacity(String storageCapacity) {
            this.storageCapacity = storageCapacity;
        }

        public String getRefrigeratoryPeripheral() {
            return refrigeratoryPeripheral;
        }

        public void setRefrigeratoryPeripheral(String refrigeratoryPeripheral) {
            this.refrigeratoryPeripheral = refrigeratoryPeripheral;
        }

        public String getRefrigeratoryFiling() {
            return refrigeratoryFiling;
        }

        public void setRefrigeratoryFiling(String refrigeratoryFiling) {
            this.refrigeratoryFiling = refrigeratoryFiling;
        }

        /**
         * Codes for storage varieties as a list, held by reference like the other list fields;
         * null when never set, which differs from an empty list.
         */
        public List<String> getStorageVariety() {
            return storageVariety;
        }

        /**
         * Stores the list reference; passing an empty list and passing null leave the bean in
         * different states for callers that check for null.
         */
        public void setStorageVariety(List<String> storageVariety) {
            this.storageVariety = storageVariety;
        }

        public String getRefrigeratoryProperty() {
            return refrigeratoryProperty;
        }

        public void setRefrigeratoryProperty(String refrigeratoryProperty) {
            this.refrigeratoryProperty = refrigeratoryProperty;
        }

        /**
         * Same list handling as storageVariety: the returned list is the stored one, and its
         * display text is the single storageTypeName.
         */
        public List<String> getStorageType() {
            return storageType;
        }

        public void setStorageType(List<String> storageType) {
            this.storageType = storageType;
        }

        public String getRefrigeratoryUse() {
            return refrigeratoryUse;
        }

        public void setRefrigeratoryUse(String refrigeratoryUse) {
            this.refrigeratoryUse = refrigeratoryUse;
        }

        /**
         * A list of String codes here, unlike the root's SafeCheckTypeBean and the nested
         * int-keyed type; its display text is the single safeCheckTypeName declared near the end.
         */
        private List<String> safeCheckType;
        /**
         * Plain text, unlike the FrequencyBean object inside SafeCheckObjBean; the two are not
         * converted into each other anywhere in this class.
         */
        private String frequency;
        /**
         * Names the coordinate system for x and y; this class does no conversion between systems.
         */
        private String coorSys;
        /**
         * Equipment codes as a list; the display text is the single equipmentName String, set
         * separately.
         */
        private List<String> equipment;
        /**
         * Status as free text; no set of allowed values is enforced here.
         */
        private String status;
        private String subordinateName;
        /**
         * Spelled subordinat, unlike subordinateName just above; bean introspection derives
         * property names from the accessor names, so renaming either one changes the property name
         * tools see.
         */
        private String subordinatTel;
        private String subordinatChargeTel;
        private String subordinatAddress;
        private String dangerSituation;
        private String lineType;
        private String unitAddress;
        private String unitChargeName; //单位委托人
        private String tubeUnitName;  //管网单位
        private String tubeUnitTel;   //管网单位电话
        private String securityLevelName;
        private String licenseNumber;
        private String licenseRange;
        /**
         * Separate from starDate further down; the two are independent fields with their own
         * accessors, so setting one does not touch the other.
         */
        private String startDate;
        /**
         * Flag kept as text, like isCheck, isReal, isCheckX, isVideo, isOpenOutside, isCharge and
         * isKeyPlace; no boolean parsing happens in this class.
         */
        private String isLicense;
        private String wareAddress;
        private String schoolContent;
        private String qualificationsNum;
        private String qualificationsUnit;
        private String qualificationsDate;
        /**
         * Returned as stored; no format check is made.
         */
        private String email;
        private String schoolRange;
        private String workTime;
        private String complaintTel;
        private String approvedUnit;
        private String registerManagerDate;
        private String facultyPeople;
        private String areaCovered;
        private String businessType;
        private String carNum;
        private String typological;
        private String validityDate;
        private String licenceNum;
        private String brand;
        private String cameraNum;
        private String checkXnum;
        /**
         * isCheck, checkXnum and isCheckX are three separate fields; none is computed from
         * another.
         */
        private String isCheck;
        private String isReal;
        private String isCheckX;
        private String registerType;
        private String isVideo;
        private String gasNum;
        private String supplyType;
        private String fillingNature;
        private String fillingNum;
        private String waterPlace;
        private String waterRegion;
        private String waterYearNum;
        private String waterScalePeople;
        private String waterScaleOther;
        private String websiteLength;
        private String benefitRegion;
        private String benefitNum;
        private String waterType;
        private String hotelType;
        /**
         * Spelled houtel while hotelType above uses hotel; the accessors getHoutelNature and
         * setHoutelNature follow this spelling.
         */
        private String houtelNature;
        private String houseNum;
        private String physicalNum;
        private String supervisionNum;
        private String phoneImagePath;
        private String placeKeyAttributeName;
        private String securityName;
        private String securityPhone;
        private String supermarketType;
        private String supermarketScale;
        private String businessHours;
        /**
         * Separate from placeId further down; neither is derived from the other, so each must be
         * set on its own.
         */
        private String id;
        private String remark;
        private String sort;
        /**
         * Deletion marker as text; this class neither interprets nor filters on it.
         */
        private String delFlag;
        private String placeName;
        private String placeCode;
        private String placeAddr;
        private String departmentId;
        private String placeBuildingCode;
        /**
         * Code whose display text is tagtypeName; the lowercase t inside the name carries into
         * getTagtype and getTagtypeName.
         */
        private String tagtype;
        /**
         * A second type code alongside placeType; each has its own Name field, placeTypeMaxName
         * and placeTypeName, filled separately.
         */
        private String placeTypeMax;
        private String placeType;
        private String placeArea;
        private String placeUseType;
        private String placeChargeperson;
        private String placePhone;
        private String placeIcard;
        private String placeCompetentUnits;
        private String tagtypeName;
        private String placeTypeName;
        private String placeUseTypeName;
        /**
         * List of attribute codes whose display text is the single String placeKeyAttributeName;
         * changing the list does not update that text.
         */
        private List<String> placeKeyAttribute;
        /**
         * Lowercase d in registerdate, carried into getRegisterdate and setRegisterdate.
         */
        private String registerdate;
        private String placeEmployeeNum;
        private String placeResidenceCode;
        /**
         * Flag as text; nothing in this bean reads it to show or hide the fire-related fields.
         */
        private String fireInfoFlag;
        private String registerManagerUnit;
        private String placeAttribute;
        private String isOpenOutside;
        private String openTime;
        private String isCharge;
        private String theaterPlaceLevel;
        private String businessScope;
        private String licenseStatus;
        private String otherPeopleNum;
        private String contactNumber;
        private String hygienicLicensLevel;
        /**
         * Star code whose display text is hotelStarName; the pair is set independently.
         */
        private String hotelStar;
        /**
         * Distinct from startDate declared above despite the similar name.
         */
        private String starDate;
        private String stationLevel;
        private String stationNature;
        private String stationType;
        private String otherNum;
        /**
         * Hours and cap are text, so a value like 2 is returned as the string "2" and needs
         * parsing for comparison.
         */
        private String parkingFreeHour;
        private String parkingFreeCapped;
        private String refuelingGasLevel;
        private String dangerousLicenseCode;
        private String dangerousLicenseLevel;
        /**
         * Validity start and deadline are independent text; nothing checks that the start comes
         * before the deadline or that either is a date.
         */
        private String licenseValidStart;
        private String licenseValidDeadline;
        private String registerAddr;
        private String storageAddress;
        private String schoolIdentificationCode;
        private String schoolWebsite;
        private String schoolType;
        private String schoolLevel;
        private String officeTelephone;
        private String officeFax;
        private String administrativeName;
        private String administrativePhone;
        private String governmentName;
        private String governmentPhone;
        /**
         * Counts as text, like teacherNum, doctorsNumber and nursesNumber; an empty string and
         * null are both possible and distinct.
         */
        private String studentNum;
        private String teacherNum;
        private String placeNature;
        private String placeLevel;
        private String stageCarNumber;
        private String assessRatingSituation;
        private String actualUseArea;
        private String actualPropertyArea;
        private String postalCode;
        private String hospitalLevel;
        private String hospitalNature;
        private String medicalTreatmentSubjects;
        private String doctorsNumber;
        private String nursesNumber;
        private String applicantName;
        private String clinicDoctorTitle;
        private String registerCapital;
        private String pharmacistNum;
        private String evaluationUnit;
        private String identifyTime;
        /**
         * Price as text with no currency or decimal handling.
         */
        private String ticketPrice;
        private String scenicLevel;
        private String bankType;
        /**
         * Separate from id; both can hold different values at once, and this class does not
         * reconcile them.
         */
        private String placeId;
        private String fireManagerName;
        private String fireManagerphone;
        private String fireBuildingHeight;
        private String fireBuildingArchitecture;
        private String fireGroundNum;
        private String fireUndergroundNum;
        private String areaName;
        /**
         * Display text for placeTypeMax, set on its own.
         */
        private String placeTypeMaxName;
        private String placeAttributeName;
        private String isOpenOutsideName;
        private String isChargeName;
        private String theaterPlaceLevelName;
        /**
         * Lowercase s in licensestatusName, unlike the code field licenseStatus; its accessors are
         * getLicensestatusName and setLicensestatusName.
         */
        private String licensestatusName;
        private String hygienicLicensLevelName;
        private String hotelStarName;
        private String stationLevelName;
        private String stationNatureName;
        private String stationTypeName;
        private String refuelingGasLevelName;
        private String dangerousLicenseLevelName;
        private String schoolTypeName;
        private String schoolLevelName;
        /**
         * Lowercase n in placenatureName, while the code field is placeNature.
         */
        private String placenatureName;
        private String placeLevelName;
        private String hospitalLevelName;
        private String hospitalNatureName;
        /**
         * Lowercase t in clinicDoctortitleName, while the code field is clinicDoctorTitle.
         */
        private String clinicDoctortitleName;
        private String scenicLevelName;
        private String bankTypeName;
        private String fireBuildingArchitectureName;

        /**
         * Kept as text, so leading zeros survive; for example 010010 stays six characters, where
         * parsing to a number would give 10010.
         */
        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }
        /**
         * Level code whose display text is placeLevelName; the two are not linked here.
         */
        public String getPlaceLevel() {
            return placeLevel;
        }

        public void setPlaceLevel(String placeLevel) {
            this.placeLevel = placeLevel;
        }
        public String getStageCarNumber() {
            return stageCarNumber;
        }

        public void setStageCarNumber(String stageCarNumber) {
            this.stageCarNumber = stageCarNumber;
        }

        public String getAssessRatingSituation() {
            return assessRatingSituation;
        }

        public void setAssessRatingSituation(String assessRatingSituation) {
            this.assessRatingSituation = assessRatingSituation;
        }

        public String getActualUseArea() {
            return actualUseArea;
        }

        public void setActualUseArea(String actualUseArea) {
            this.actualUseArea = actualUseArea;
        }

        public String getActualPropertyArea() {
            return actualPropertyArea;
        }

        public void setActualPropertyArea(String actualPropertyArea) {
            this.actualPropertyArea = actualPropertyArea;
        }

        /**
         * Returns the stored list, not a copy; null when never set.
         */
        public List<String> getPlaceKeyAttribute() {
            return placeKeyAttribute;
        }

        public void setPlaceKeyAttribute(List<String> placeKeyAttribute) {
            this.placeKeyAttribute = placeKeyAttribute;
        }


        /**
         * Reads a field declared after all the methods, which is legal in Java because field scope
         * covers the whole class body.
         */
        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Separate from image; the two are stored and returned independently.
         */
        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateUserPhone() {
            return createUserPhone;
        }

        public void setCreateUserPhone(String createUserPhone) {
            this.createUserPhone = createUserPhone;
        }

        public String getOldPlaceName() {
            return oldPlaceName;
        }

        public void setOldPlaceName(String oldPlaceName) {
            this.oldPlaceName = oldPlaceName;
        }

        /**
         * Flag as text, paired with isKeyPlaceName for display; setting one leaves the other
         * unchanged.
         */
        public String getIsKeyPlace() {
            return isKeyPlace;
        }

        public void setIsKeyPlace(String isKeyPlace) {
            this.isKeyPlace = isKeyPlace;
        }

        public String getIsKeyPlaceName() {
            return isKeyPlaceName;
        }

        public void setIsKeyPlaceName(String isKeyPlaceName) {
            this.isKeyPlaceName = isKeyPlaceName;
        }

        /**
         * Code returned as stored; no length or checksum check is done here.
         */
        public String getUscc() {
            return uscc;
        }

        public void setUscc(String uscc) {
            this.uscc = uscc;
        }

        /**
         * Brand code whose text is placeBrandName; distinct from the separate brand field.
         */
        public String getPlaceBrand() {
            return placeBrand;
        }

        public void setPlaceBrand(String placeBrand) {
            this.placeBrand = placeBrand;
        }

        public String getPlaceBrandName() {
            return placeBrandName;
        }

        public void setPlaceBrandName(String placeBrandName) {
            this.placeBrandName = placeBrandName;
        }

        /**
         * Returns the stored list of codes itself, so callers editing it change this bean.
         */
        public List<String> getSafeCheckType() {
            return safeCheckType;
        }

        public void setSafeCheckType(List<String> safeCheckType) {
            this.safeCheckType = safeCheckType;
        }

        public String getSafeCheckTypeName() {
            return safeCheckTypeName;
        }

        public void setSafeCheckTypeName(String safeCheckTypeName) {
            this.safeCheckTypeName = safeCheckTypeName;
        }

        /**
         * Returns the plain String frequency, not a FrequencyBean.
         */
        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        /**
         * Text as stored; callers must parse it and interpret it in the system named by coorSys.
         */
        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        /**
         * Null when no coordinate system was supplied; x and y then carry no stated system.
         */
        public String getCoorSys() {
            return coorSys;
        }

        public void setCoorSys(String coorSys) {
            this.coorSys = coorSys;
        }

        /**
         * Single display string for the equipment list; not derived from it.
         */
        public String getEquipmentName() {
            return equipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        /**
         * Same list reference as stored; null when never set.
         */
        public List<String> getEquipment() {
            return equipment;
        }

        public void setEquipment(List<String> equipment) {
            this.equipment = equipment;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubordinateName() {
            return subordinateName;
        }

        public void setSubordinateName(String subordinateName) {
            this.subordinateName = subordinateName;
        }

        public String getSubordinatTel() {
            return subordinatTel;
        }

        public void setSubordinatTel(String subordinatTel) {
            this.subordinatTel = subordinatTel;
        }

        public String getSubordinatChargeTel() {
            return subordinatChargeTel;
        }

        public void setSubordinatChargeTel(String subordinatChargeTel) {
            this.subordinatChargeTel = subordinatChargeTel;
        }

        public String getSubordinatAddress() {
            return subordinatAddress;
        }

        public void setSubordinatAddress(String subordinatAddress) {
            this.subordinatAddress = subordinatAddress;
        }

        public String getDangerSituation() {
            return dangerSituation;
        }

        public void setDangerSituation(String dangerSituation) {
            this.dangerSituation = dangerSituation;
        }

        public String getLineType() {
            return lineType;
        }

        public void setLineType(String lineType) {
            this.lineType = lineType;
        }

        public String getUnitAddress() {
            return unitAddress;
        }

        public void setUnitAddress(String unitAddress) {
            this.unitAddress = unitAddress;
        }

        public String getUnitChargeName() {
            return unitChargeName;
        }

        public void setUnitChargeName(String unitChargeName) {
            this.unitChargeName = unitChargeName;
        }

        public String getTubeUnitName() {
            return tubeUnitName;
        }

        public void setTubeUnitName(String tubeUnitName) {
            this.tubeUnitName = tubeUnitName;
        }

        public String getTubeUnitTel() {
            return tubeUnitTel;
        }

        public void setTubeUnitTel(String tubeUnitTel) {
            this.tubeUnitTel = tubeUnitTel;
        }

        public String getSecurityLevelName() {
            return securityLevelName;
        }

        public void setSecurityLevelName(String securityLevelName) {
            this.securityLevelName = securityLevelName;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public void setLicenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        public String getLicenseRange() {
            return licenseRange;
        }

        public void setLicenseRange(String licenseRange) {
            this.licenseRange = licenseRange;
        }

        /**
         * Text as stored; no date parsing or format check.
         */
        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getIsLicense() {
            return isLicense;
        }

        public void setIsLicense(String isLicense) {
            this.isLicense = isLicense;
        }

        public String getWareAddress() {
            return wareAddress;
        }

        public void setWareAddress(String wareAddress) {
            this.wareAddress = wareAddress;
        }

        public String getSchoolContent() {
            return schoolContent;
        }

        public void setSchoolContent(String schoolContent) {
            this.schoolContent = schoolContent;
        }

        public String getQualificationsNum() {
            return qualificationsNum;
        }

        public void setQualificationsNum(String qualificationsNum) {
            this.qualificationsNum = qualificationsNum;
        }

        public String getQualificationsUnit() {
            return qualificationsUnit;
        }

        public void setQualificationsUnit(String qualificationsUnit) {
            this.qualificationsUnit = qualificationsUnit;
        }

        public String getQualificationsDate() {
            return qualificationsDate;
        }

        public void setQualificationsDate(String qualificationsDate) {
            this.qualificationsDate = qualificationsDate;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSchoolRange() {
            return schoolRange;
        }

        public void setSchoolRange(String schoolRange) {
            this.schoolRange = schoolRange;
        }

        public String getWorkTime() {
            return workTime;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        public String getComplaintTel() {
            return complaintTel;
        }

        public void setComplaintTel(String complaintTel) {
            this.complaintTel = complaintTel;
        }

        public String getApprovedUnit() {
            return approvedUnit;
        }

        public void setApprovedUnit(String approvedUnit) {
            this.approvedUnit = approvedUnit;
        }

        public String getRegisterManagerDate() {
            return registerManagerDate;
        }

        public void setRegisterManagerDate(String registerManagerDate) {
            this.registerManagerDate = registerManagerDate;
        }

        public String getFacultyPeople() {
            return facultyPeople;
        }

        public void setFacultyPeople(String facultyPeople) {
            this.facultyPeople = facultyPeople;
        }

        public String getAreaCovered() {
            return areaCovered;
        }

        public void setAreaCovered(String areaCovered) {
            this.areaCovered = areaCovered;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getTypological() {
            return typological;
        }

        public void setTypological(String typological) {
            this.typological = typological;
        }

        public String getValidityDate() {
            return validityDate;
        }

        public void setValidityDate(String validityDate) {
            this.validityDate = validityDate;
        }

        public String getLicenceNum() {
            return licenceNum;
        }

        public void setLicenceNum(String licenceNum) {
            this.licenceNum = licenceNum;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCameraNum() {
            return cameraNum;
        }

        public void setCameraNum(String cameraNum) {
            this.cameraNum = cameraNum;
        }

        public String getCheckXnum() {
            return checkXnum;
        }

        public void setCheckXnum(String checkXnum) {
            this.checkXnum = checkXnum;
        }

        public String getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }

        public String getIsReal() {
            return isReal;
        }

        public void setIsReal(String isReal) {
            this.isReal = isReal;
        }

        public String getIsCheckX() {
            return isCheckX;
        }

        public void setIsCheckX(String isCheckX) {
            this.isCheckX = isCheckX;
        }

        public String getRegisterType() {
            return registerType;
        }

        public void setRegisterType(String registerType) {
            this.registerType = registerType;
        }

        public String getIsVideo() {
            return isVideo;
        }

        public void setIsVideo(String isVideo) {
            this.isVideo = isVideo;
        }

        public String getGasNum() {
            return gasNum;
        }

        public void setGasNum(String gasNum) {
            this.gasNum = gasNum;
        }

        public String getSupplyType() {
            return supplyType;
        }

        public void setSupplyType(String supplyType) {
            this.supplyType = supplyType;
        }

        public String getFillingNature() {
            return fillingNature;
        }

        public void setFillingNature(String fillingNature) {
            this.fillingNature = fillingNature;
        }

        public String getFillingNum() {
            return fillingNum;
        }

        public void setFillingNum(String fillingNum) {
            this.fillingNum = fillingNum;
        }

        public String getWaterPlace() {
            return waterPlace;
        }

        public void setWaterPlace(String waterPlace) {
            this.waterPlace = waterPlace;
        }

        public String getWaterRegion() {
            return waterRegion;
        }

        public void setWaterRegion(String waterRegion) {
            this.waterRegion = waterRegion;
        }

        public String getWaterYearNum() {
            return waterYearNum;
        }

        public void setWaterYearNum(String waterYearNum) {
            this.waterYearNum = waterYearNum;
        }

        public String getWaterScalePeople() {
            return waterScalePeople;
        }

        public void setWaterScalePeople(String waterScalePeople) {
            this.waterScalePeople = waterScalePeople;
        }

        public String getWaterScaleOther() {
            return waterScaleOther;
        }

        public void setWaterScaleOther(String waterScaleOther) {
            this.waterScaleOther = waterScaleOther;
        }

        public String getWebsiteLength() {
            return websiteLength;
        }

        public void setWebsiteLength(String websiteLength) {
            this.websiteLength = websiteLength;
        }

        public String getBenefitRegion() {
            return benefitRegion;
        }

        public void setBenefitRegion(String benefitRegion) {
            this.benefitRegion = benefitRegion;
        }

        public String getBenefitNum() {
            return benefitNum;
        }

        public void setBenefitNum(String benefitNum) {
            this.benefitNum = benefitNum;
        }

        public String getWaterType() {
            return waterType;
        }

        public void setWaterType(String waterType) {
            this.waterType = waterType;
        }

        public String getHotelType() {
            return hotelType;
        }

        public void setHotelType(String hotelType) {
            this.hotelType = hotelType;
        }

        public String getHoutelNature() {
            return houtelNature;
        }

        public void setHoutelNature(String houtelNature) {
            this.houtelNature = houtelNature;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        public String getPhysicalNum() {
            return physicalNum;
        }

        public void setPhysicalNum(String physicalNum) {
            this.physicalNum = physicalNum;
        }

        public String getSupervisionNum() {
            return supervisionNum;
        }

        public void setSupervisionNum(String supervisionNum) {
            this.supervisionNum = supervisionNum;
        }

        public String getPhoneImagePath() {
            return phoneImagePath;
        }

        public void setPhoneImagePath(String phoneImagePath) {
            this.phoneImagePath = phoneImagePath;
        }

        public String getPlaceKeyAttributeName() {
            return placeKeyAttributeName;
        }

        public void setPlaceKeyAttributeName(String placeKeyAttributeName) {
            this.placeKeyAttributeName = placeKeyAttributeName;
        }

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

        public String getSupermarketType() {
            return supermarketType;
        }

        public void setSupermarketType(String supermarketType) {
            this.supermarketType = supermarketType;
        }

        public String getSupermarketScale() {
            return supermarketScale;
        }

        public void setSupermarketScale(String supermarketScale) {
            this.supermarketScale = supermarketScale;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public void setBusinessHours(String businessHours) {
            this.businessHours = businessHours;
        }

        /**
         * Record id, independent of placeId.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        /**
         * Returns the marker text unchanged; any meaning of its values is decided elsewhere.
         */
        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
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

        public void setPlaceCode(String placeCode) {
            this.placeCode = placeCode;
        }

        public String getPlaceAddr() {
            return placeAddr;
        }

        public void setPlaceAddr(String placeAddr) {
            this.placeAddr = placeAddr;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getPlaceBuildingCode() {
            return placeBuildingCode;
        }

        public void setPlaceBuildingCode(String placeBuildingCode) {
            this.placeBuildingCode = placeBuildingCode;
        }

        public String getTagtype() {
            return tagtype;
        }

        public void setTagtype(String tagtype) {
            this.tagtype = tagtype;
        }

        public String getPlaceTypeMax() {
            return placeTypeMax;
        }

        public void setPlaceTypeMax(String placeTypeMax) {
            this.placeTypeMax = placeTypeMax;
        }

        public String getPlaceType() {
            return placeType;
        }

        public void setPlaceType(String placeType) {
            this.placeType = placeType;
        }

        public String getPlaceArea() {
            return placeArea;
        }

        public void setPlaceArea(String placeArea) {
            this.placeArea = placeArea;
        }

        public String getPlaceUseType() {
            return placeUseType;
        }

        public void setPlaceUseType(String placeUseType) {
            this.placeUseType = placeUseType;
        }

        public String getPlaceChargeperson() {
            return placeChargeperson;
        }

        public void setPlaceChargeperson(String placeChargeperson) {
            this.placeChargeperson = placeChargeperson;
        }

        public String getPlacePhone() {
            return placePhone;
        }

        public void setPlacePhone(String placePhone) {
            this.placePhone = placePhone;
        }

        public String getPlaceIcard() {
            return placeIcard;
        }

        public void setPlaceIcard(String placeIcard) {
            this.placeIcard = placeIcard;
        }

        public String getPlaceCompetentUnits() {
            return placeCompetentUnits;
        }

        public void setPlaceCompetentUnits(String placeCompetentUnits) {
            this.placeCompetentUnits = placeCompetentUnits;
        }

        /**
         * Accessor name keeps the lowercase d of the field.
         */
        public String getRegisterdate() {
            return registerdate;
        }

        public void setRegisterdate(String registerdate) {
            this.registerdate = registerdate;
        }

        public String getPlaceEmployeeNum() {
            return placeEmployeeNum;
        }

        public void setPlaceEmployeeNum(String placeEmployeeNum) {
            this.placeEmployeeNum = placeEmployeeNum;
        }


        public String getPlaceResidenceCode() {
            return placeResidenceCode;
        }

        public void setPlaceResidenceCode(String placeResidenceCode) {
            this.placeResidenceCode = placeResidenceCode;
        }

        public String getFireInfoFlag() {
            return fireInfoFlag;
        }

        public void setFireInfoFlag(String fireInfoFlag) {
            this.fireInfoFlag = fireInfoFlag;
        }

        public String getRegisterManagerUnit() {
            return registerManagerUnit;
        }

        public void setRegisterManagerUnit(String registerManagerUnit) {
            this.registerManagerUnit = registerManagerUnit;
        }

        public String getPlaceAttribute() {
            return placeAttribute;
        }

        public void setPlaceAttribute(String placeAttribute) {
            this.placeAttribute = placeAttribute;
        }

        public String getIsOpenOutside() {
            return isOpenOutside;
        }

        public void setIsOpenOutside(String isOpenOutside) {
            this.isOpenOutside = isOpenOutside;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getIsCharge() {
            return isCharge;
        }

        public void setIsCharge(String isCharge) {
            this.isCharge = isCharge;
        }

        public String getTheaterPlaceLevel() {
            return theaterPlaceLevel;
        }

        public void setTheaterPlaceLevel(String theaterPlaceLevel) {
            this.theaterPlaceLevel = theaterPlaceLevel;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public String getLicenseStatus() {
            return licenseStatus;
        }

        public void setLicenseStatus(String licenseStatus) {
            this.licenseStatus = licenseStatus;
        }

        public String getOtherPeopleNum() {
            return otherPeopleNum;
        }

        public void setOtherPeopleNum(String otherPeopleNum) {
            this.otherPeopleNum = otherPeopleNum;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }


        public String getHygienicLicensLevel() {
            return hygienicLicensLevel;
        }

        public void setHygienicLicensLevel(String hygienicLicensLevel) {
            this.hygienicLicensLevel = hygienicLicensLevel;
        }

        public String getHotelStar() {
            return hotelStar;
        }

        public void setHotelStar(String hotelStar) {
            this.hotelStar = hotelStar;
        }

        /**
         * Reads starDate, not startDate.
         */
        public String getStarDate() {
            return starDate;
        }

        public void setStarDate(String starDate) {
            this.starDate = starDate;
        }

        public String getStationLevel() {
            return stationLevel;
        }

        public void setStationLevel(String stationLevel) {
            this.stationLevel = stationLevel;
        }


        public String getStationNature() {
            return stationNature;
        }

        public void setStationNature(String stationNature) {
            this.stationNature = stationNature;
        }

        public String getStationType() {
            return stationType;
        }

        public void setStationType(String stationType) {
            this.stationType = stationType;
        }

        public String getOtherNum() {
            return otherNum;
        }

        public void setOtherNum(String otherNum) {
            this.otherNum = otherNum;
        }

        public String getParkingFreeHour() {
            return parkingFreeHour;
        }

        public void setParkingFreeHour(String parkingFreeHour) {
            this.parkingFreeHour = parkingFreeHour;
        }

        public String getParkingFreeCapped() {
            return parkingFreeCapped;
        }

        public void setParkingFreeCapped(String parkingFreeCapped) {
            this.parkingFreeCapped = parkingFreeCapped;
        }

        public String getRefuelingGasLevel() {
            return refuelingGasLevel;
        }

        public void setRefuelingGasLevel(String refuelingGasLevel) {
            this.refuelingGasLevel = refuelingGasLevel;
        }

        public String getDangerousLicenseCode() {
            return dangerousLicenseCode;
        }

        public void setDangerousLicenseCode(String dangerousLicenseCode) {
            this.dangerousLicenseCode = dangerousLicenseCode;
        }

        public String getDangerousLicenseLevel() {
            return dangerousLicenseLevel;
        }

        public void setDangerousLicenseLevel(String dangerousLicenseLevel) {
            this.dangerousLicenseLevel = dangerousLicenseLevel;
        }

        public String getLicenseValidStart() {
            return licenseValidStart;
        }

        public void setLicenseValidStart(String licenseValidStart) {
            this.licenseValidStart = licenseValidStart;
        }

        /**
         * Text as stored; no comparison with licenseValidStart is made.
         */
        public String getLicenseValidDeadline() {
            return licenseValidDeadline;
        }

        public void setLicenseValidDeadline(String licenseValidDeadline) {
            this.licenseValidDeadline = licenseValidDeadline;
        }

        public String getRegisterAddr() {
            return registerAddr;
        }

        public void setRegisterAddr(String registerAddr) {
            this.registerAddr = registerAddr;
        }

        public String getStorageAddress() {
            return storageAddress;
        }

        public void setStorageAddress(String storageAddress) {
            this.storageAddress = storageAddress;
        }

        public String getSchoolIdentificationCode() {
            return schoolIdentificationCode;
        }

        public void setSchoolIdentificationCode(String schoolIdentificationCode) {
            this.schoolIdentificationCode = schoolIdentificationCode;
        }

        public String getSchoolWebsite() {
            return schoolWebsite;
        }

        public void setSchoolWebsite(String schoolWebsite) {
            this.schoolWebsite = schoolWebsite;
        }

        public String getSchoolType() {
            return schoolType;
        }

        public void setSchoolType(String schoolType) {
            this.schoolType = schoolType;
        }

        public String getSchoolLevel() {
            return schoolLevel;
        }

        public void setSchoolLevel(String schoolLevel) {
            this.schoolLevel = schoolLevel;
        }

        public String getOfficeTelephone() {
            return officeTelephone;
        }

        public void setOfficeTelephone(String officeTelephone) {
            this.officeTelephone = officeTelephone;
        }

        public String getOfficeFax() {
            return officeFax;
        }

        public void setOfficeFax(String officeFax) {
            this.officeFax = officeFax;
        }

        public String getAdministrativeName() {
            return administrativeName;
        }

        public void setAdministrativeName(String administrativeName) {
            this.administrativeName = administrativeName;
        }

        public String getAdministrativePhone() {
            return administrativePhone;
        }

        public void setAdministrativePhone(String administrativePhone) {
            this.administrativePhone = administrativePhone;
        }

        public String getGovernmentName() {
            return governmentName;
        }

        public void setGovernmentName(String governmentName) {
            this.governmentName = governmentName;
        }

        public String getGovernmentPhone() {
            return governmentPhone;
        }

        public void setGovernmentPhone(String governmentPhone) {
            this.governmentPhone = governmentPhone;
        }

        public String getStudentNum() {
            return studentNum;
        }

        public void setStudentNum(String studentNum) {
            this.studentNum = studentNum;
        }

        public String getTeacherNum() {
            return teacherNum;
        }

        public void setTeacherNum(String teacherNum) {
            this.teacherNum = teacherNum;
        }

        public String getPlaceNature() {
            return placeNature;
        }

        public void setPlaceNature(String placeNature) {
            this.placeNature = placeNature;
        }

        public String getHospitalLevel() {
            return hospitalLevel;
        }

        public void setHospitalLevel(String hospitalLevel) {
            this.hospitalLevel = hospitalLevel;
        }

        public String getHospitalNature() {
            return hospitalNature;
        }

        public void setHospitalNature(String hospitalNature) {
            this.hospitalNature = hospitalNature;
        }

        public String getMedicalTreatmentSubjects() {
            return medicalTreatmentSubjects;
        }

        public void setMedicalTreatmentSubjects(String medicalTreatmentSubjects) {
            this.medicalTreatmentSubjects = medicalTreatmentSubjects;
        }

        public String getDoctorsNumber() {
            return doctorsNumber;
        }

        public void setDoctorsNumber(String doctorsNumber) {
            this.doctorsNumber = doctorsNumber;
        }

        public String getNursesNumber() {
            return nursesNumber;
        }

        public void setNursesNumber(String nursesNumber) {
            this.nursesNumber = nursesNumber;
        }

        public String getApplicantName() {
            return applicantName;
        }

        public void setApplicantName(String applicantName) {
            this.applicantName = applicantName;
        }

        public String getClinicDoctorTitle() {
            return clinicDoctorTitle;
        }

        public void setClinicDoctorTitle(String clinicDoctorTitle) {
            this.clinicDoctorTitle = clinicDoctorTitle;
        }

        public String getRegisterCapital() {
            return registerCapital;
        }

        public void setRegisterCapital(String registerCapital) {
            this.registerCapital = registerCapital;
        }

        public String getPharmacistNum() {
            return pharmacistNum;
        }

        public void setPharmacistNum(String pharmacistNum) {
            this.pharmacistNum = pharmacistNum;
        }

        public String getEvaluationUnit() {
            return evaluationUnit;
        }

        public void setEvaluationUnit(String evaluationUnit) {
            this.evaluationUnit = evaluationUnit;
        }

        public String getIdentifyTime() {
            return identifyTime;
        }

        public void setIdentifyTime(String identifyTime) {
            this.identifyTime = identifyTime;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public String getScenicLevel() {
            return scenicLevel;
        }

        public void setScenicLevel(String scenicLevel) {
            this.scenicLevel = scenicLevel;
        }

        public String getBankType() {
            return bankType;
        }

        public void setBankType(String bankType) {
            this.bankType = bankType;
        }

        /**
         * Returns placeId, which may differ from getId.
         */
        public String getPlaceId() {
            return placeId;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        public String getFireManagerName() {
            return fireManagerName;
        }

        public void setFireManagerName(String fireManagerName) {
            this.fireManagerName = fireManagerName;
        }

        /**
         * Lowercase p in the accessor name, following the field fireManagerphone.
         */
        public String getFireManagerphone() {
            return fireManagerphone;
        }

        public void setFireManagerphone(String fireManagerphone) {
            this.fireManagerphone = fireManagerphone;
        }

        public String getFireBuildingHeight() {
            return fireBuildingHeight;
        }

        public void setFireBuildingHeight(String fireBuildingHeight) {
            this.fireBuildingHeight = fireBuildingHeight;
        }

        public String getFireBuildingArchitecture() {
            return fireBuildingArchitecture;
        }

        public void setFireBuildingArchitecture(String fireBuildingArchitecture) {
            this.fireBuildingArchitecture = fireBuildingArchitecture;
        }

        public String getFireGroundNum() {
            return fireGroundNum;
        }

        public void setFireGroundNum(String fireGroundNum) {
            this.fireGroundNum = fireGroundNum;
        }

        public String getFireUndergroundNum() {
            return fireUndergroundNum;
        }

        public void setFireUndergroundNum(String fireUndergroundNum) {
            this.fireUndergroundNum = fireUndergroundNum;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getTagtypeName() {
            return tagtypeName;
        }

        public void setTagtypeName(String tagtypeName) {
            this.tagtypeName = tagtypeName;
        }

        public String getPlaceTypeMaxName() {
            return placeTypeMaxName;
        }

        public void setPlaceTypeMaxName(String placeTypeMaxName) {
            this.placeTypeMaxName = placeTypeMaxName;
        }

        public String getPlaceTypeName() {
            return placeTypeName;
        }

        public void setPlaceTypeName(String placeTypeName) {
            this.placeTypeName = placeTypeName;
        }

        public String getPlaceUseTypeName() {
            return placeUseTypeName;
        }

        public void setPlaceUseTypeName(String placeUseTypeName) {
            this.placeUseTypeName = placeUseTypeName;
        }

        public String getPlaceAttributeName() {
            return placeAttributeName;
        }

        public void setPlaceAttributeName(String placeAttributeName) {
            this.placeAttributeName = placeAttributeName;
        }

        public String getIsOpenOutsideName() {
            return isOpenOutsideName;
        }

        public void setIsOpenOutsideName(String isOpenOutsideName) {
            this.isOpenOutsideName = isOpenOutsideName;
        }

        public String getIsChargeName() {
            return isChargeName;
        }

        public void setIsChargeName(String isChargeName) {
            this.isChargeName = isChargeName;
        }

        public String getTheaterPlaceLevelName() {
            return theaterPlaceLevelName;
        }

        public void setTheaterPlaceLevelName(String theaterPlaceLevelName) {
            this.theaterPlaceLevelName = theaterPlaceLevelName;
        }

        /**
         * Accessor name follows the field's lowercase s, so it differs in case from
         * getLicenseStatus.
         */
        public String getLicensestatusName() {
            return licensestatusName;
        }

        public void setLicensestatusName(String licensestatusName) {
            this.licensestatusName = licensestatusName;
        }

        public String getHygienicLicensLevelName() {
            return hygienicLicensLevelName;
        }

        public void setHygienicLicensLevelName(String hygienicLicensLevelName) {
            this.hygienicLicensLevelName = hygienicLicensLevelName;
        }

        public String getHotelStarName() {
            return hotelStarName;
        }

        public void setHotelStarName(String hotelStarName) {
            this.hotelStarName = hotelStarName;
        }

        public String getStationLevelName() {
            return stationLevelName;
        }

        public void setStationLevelName(String stationLevelName) {
            this.stationLevelName = stationLevelName;
        }

        public String getStationNatureName() {
            return stationNatureName;
        }

        public void setStationNatureName(String stationNatureName) {
            this.stationNatureName = stationNatureName;
        }

        public String getStationTypeName() {
            return stationTypeName;
        }

        public void setStationTypeName(String stationTypeName) {
            this.stationTypeName = stationTypeName;
        }

        public String getRefuelingGasLevelName() {
            return refuelingGasLevelName;
        }

        public void setRefuelingGasLevelName(String refuelingGasLevelName) {
            this.refuelingGasLevelName = refuelingGasLevelName;
        }

        public String getDangerousLicenseLevelName() {
            return dangerousLicenseLevelName;
        }

        public void setDangerousLicenseLevelName(String dangerousLicenseLevelName) {
            this.dangerousLicenseLevelName = dangerousLicenseLevelName;
        }

        public String getSchoolTypeName() {
            return schoolTypeName;
        }

        public void setSchoolTypeName(String schoolTypeName) {
            this.schoolTypeName = schoolTypeName;
        }

        public String getSchoolLevelName() {
            return schoolLevelName;
        }

        public void setSchoolLevelName(String schoolLevelName) {
            this.schoolLevelName = schoolLevelName;
        }

        /**
         * Accessor name follows the field's lowercase n, unlike getPlaceNature.
         */
        public String getPlacenatureName() {
            return placenatureName;
        }

        public void setPlacenatureName(String placenatureName) {
            this.placenatureName = placenatureName;
        }

        public String getPlaceLevelName() {
            return placeLevelName;
        }

        public void setPlaceLevelName(String placeLevelName) {
            this.placeLevelName = placeLevelName;
        }

        public String getHospitalLevelName() {
            return hospitalLevelName;
        }

        public void setHospitalLevelName(String hospitalLevelName) {
            this.hospitalLevelName = hospitalLevelName;
        }

        public String getHospitalNatureName() {
            return hospitalNatureName;
        }

        public void setHospitalNatureName(String hospitalNatureName) {
            this.hospitalNatureName = hospitalNatureName;
        }

        /**
         * Accessor name follows the field's lowercase t, unlike getClinicDoctorTitle.
         */
        public String getClinicDoctortitleName() {
            return clinicDoctortitleName;
        }

        public void setClinicDoctortitleName(String clinicDoctortitleName) {
            this.clinicDoctortitleName = clinicDoctortitleName;
        }

        public String getScenicLevelName() {
            return scenicLevelName;
        }

        public void setScenicLevelName(String scenicLevelName) {
            this.scenicLevelName = scenicLevelName;
        }

        public String getBankTypeName() {
            return bankTypeName;
        }

        public void setBankTypeName(String bankTypeName) {
            this.bankTypeName = bankTypeName;
        }

        public String getFireBuildingArchitectureName() {
            return fireBuildingArchitectureName;
        }

        public void setFireBuildingArchitectureName(String fireBuildingArchitectureName) {
            this.fireBuildingArchitectureName = fireBuildingArchitectureName;
        }

        /**
         * These fields back accessors defined much earlier in the class; placing them after the
         * methods has no effect on how the bean works.
         */
        private String image;
        private String imageId;
        private String createUser;
        private String createUserPhone;
        private String oldPlaceName;
        /**
         * Flag text with its display text in isKeyPlaceName just below; both are set separately.
         */
        private String isKeyPlace;
        private String isKeyPlaceName;
        private String placeBrand;
        private String placeBrandName;
        /**
         * Single display text for the safeCheckType code list.
         */
        private String safeCheckTypeName;
        /**
         * Single display text for the equipment code list.
         */
        private String equipmentName;

        private List<SafeCheckObj> safeCheckObj; //安全信息
        private String storageVarietyName; //食品贮存经营种类
        private String storageTypeName; //食品经营场所
        private String refrigeratoryTypeName; //冷库类型
        private String refrigeratoryLicenceName; //冷库许可证
        private String refrigeratoryPeripheralName; //周边情况
        private String refrigeratoryFilingName; //备案情况
        private String refrigeratoryPropertyName; //经营业务属性
        private List<String> storageVariety; //食品贮存经营种类ID
        private List<String> storageType; //食品经营场所ID
        private String storageArea; //实际面积
        private String refrigeratoryUse; //用途
        private String storageCapacity; //贮存量
        private String refrigeratoryType; //冷库类型ID
        private String refrigeratoryLicence; //冷库许可证ID
        private String refrigeratoryPeripheral; //周边情况ID
        private String refrigeratoryFiling; //备案情况ID
        private String refrigeratoryProperty; //经营业务属性ID
        private String refrigeratoryUseName;//用途名称
    }

    /**
     * Block holding an event sub-entry and a fire sub-entry together with its own String key and
     * value. Each sub-entry is an independent reference and reads as null when not set.
     */
    public static class OtherBean implements Serializable {
        /**
         * event : {"key":0,"value":"","imgName":""}
         * fire : {"key":0,"value":"","imgName":""}
         * value :
         * key :
         */

        private EventBean event;
        /**
         * Fire sub-entry; shares the shape of the event entry but is a different class.
         */
        private FireBean fire;
        /**
         * The block's own text, separate from the value inside each sub-entry.
         */
        private String value;
        /**
         * The block's own key is a String and reads as null when unset, while the sub-entries' int
         * keys read as 0.
         */
        private String key;

        /**
         * Returns the block-level key, not the key of event or fire.
         */
        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Null when no event entry was set.
         */
        public EventBean getEvent() {
            return event;
        }

        public void setEvent(EventBean event) {
            this.event = event;
        }

        /**
         * Null when no fire entry was set.
         */
        public FireBean getFire() {
            return fire;
        }

        public void setFire(FireBean fire) {
            this.fire = fire;
        }

        /**
         * Fire sub-entry with an int key, text and an image name. EventBean has the same fields,
         * but being a separate class, an instance of one cannot be stored in the other's field.
         */
        public static class FireBean implements Serializable {
            /**
             * key : 0
             * value :
             * imgName :
             */

            private int key;
            private String value;
            private String imgName;

            /**
             * Reads 0 when never set, the same as an explicit 0.
             */
            public int getKey() {
                return key;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Null when no image name was set.
             */
            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }
        }

        /**
         * Event sub-entry with the same int key, text and image name as FireBean, kept as its own
         * class.
         */
        public static class EventBean implements Serializable {
            /**
             * key : 0
             * value :
             * imgName :
             */

            private int key;
            private String value;
            private String imgName;

            /**
             * Primitive key, so an unset key reads 0.
             */
            public int getKey() {
                return key;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Returns the name as stored, or null.
             */
            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }
        }
    }

    /**
     * Routing block holding placeRout and check sub-entries plus its own String key and value. The
     * two sub-entries are separate references and read as null until set.
     */
    public static class PlaceRoutingBean implements Serializable {
        /**
         * placeRout : {"key":0,"value":""}
         * check : {"key":0,"value":""}
         * key :
         * value :
         */

        private PlaceRoutBean placeRout;
        /**
         * Check sub-entry; same fields as placeRout but a different class.
         */
        private CheckBean check;
        /**
         * Block-level key as a String; null when unset, unlike the int keys of its sub-entries.
         */
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Null when no check entry was set.
         */
        public CheckBean getCheck() {
            return check;
        }

        public void setCheck(CheckBean check) {
            this.check = check;
        }

        /**
         * Null when no placeRout entry was set.
         */
        public PlaceRoutBean getPlaceRout() {
            return placeRout;
        }

        public void setPlaceRout(PlaceRoutBean placeRout) {
            this.placeRout = placeRout;
        }

        /**
         * Check sub-entry with an int key, text and an image name. PlaceRoutBean has identical
         * fields, yet an instance of one cannot be assigned where the other is expected.
         */
        public static class CheckBean implements Serializable {
            /**
             * key : 0
             * value :
             */
            private int key;
            private String value;
            private String imgName;

            /**
             * Reads 0 when the key was never set.
             */
            public int getKey() {
                return key;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Null when no image name was set.
             */
            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }
        }

        /**
         * Route sub-entry with an int key, text and an image name, kept separate from CheckBean
         * though the fields match.
         */
        public static class PlaceRoutBean implements Serializable {
            /**
             * key : 0
             * value :
             */

            private int key;
            private String value;
            private String imgName;

            /**
             * Primitive key; unset reads 0, so a caller cannot tell an absent key from an explicit
             * 0.
             */
            public int getKey() {
                return key;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Returns the stored name as is, or null.
             */
            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }
        }
    }

}
