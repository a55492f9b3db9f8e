/*
 * Stores the option lists for a set of selection fields: each property is a list of text/value
 * pairs, and the class does nothing but keep and return those lists. Lists come in through the
 * setters and go out through the getters as the same references, so a caller that changes a
 * returned list changes what this object holds. Each nested bean type carries the same two
 * strings, text and value, but they are distinct classes, so a list of one type cannot be passed
 * where another is declared. Fields stay null until set, and no method checks for null, empty or
 * duplicate entries. The family and flow relation accessor pairs each work on the other's field,
 * as described at those methods.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

/**
 * Every field is private with a plain getter and setter, and there is no explicit constructor, so
 * a new instance starts with every list null.
 */
public class ChooseData {
    /**
     * The first fourteen fields, gender through titleTechnicalGrade, each use their own nested
     * bean type; from controlSituation on, the lists use the shared ItemBean, except flowRelation.
     */
    private List<GenderBean> gender;//性别
    private List<NationBean> nation;//民族
    private List<PlaceTypeBean> placeType;
    private List<BloodTypeBean> bloodType;//血型
    private List<HealthConditionBean> healthCondition;//健康状况
    private List<MaritalStatusBean> maritalStatus;//婚姻状况
    private List<PoliticalStatusBean> politicalStatus;//政治面貌
    private List<EducationBean> education;    //文化程度
    private List<RelBeliefBean> relBelief;//宗教信仰
    private List<OccCategoryBean> occCategory;//国标职业分类
    /**
     * LdhtjsbBean is also the element type of flowRelation, so these two fields take the same list
     * type.
     */
    private List<LdhtjsbBean> ldhtjsb;//劳动合同签订
    private List<AccreTypeBean> accreType;
    private List<FlowReasonBean> flowReason;//流动原因
    private List<TitleTechnicalGradeBean> titleTechnicalGrade;//职务、 技术等级、职称
    /**
     * From here on, ItemBean is the shared text/value pair behind most lists, so a change to
     * ItemBean reaches every one of those fields at once.
     */
    private List<ItemBean> controlSituation;//控制类型
    private List<ItemBean> searchPersonType;//查找人员
    private List<ItemBean> teenagerType;//未成年人类型
    private List<ItemBean> leftBehindType;//留守人员类型
    private List<ItemBean> liveTime;//居住时间
    private List<ItemBean> yesOrNo;//是否为空巢老人
    private List<ItemBean> accountAttribute;//辖区属性
    private List<ItemBean> houseHold;//户别
    private List<ItemBean> job;//职业分类
    /**
     * Typed with LdhtjsbBean, not ItemBean. It is read and written through getFamilyRelation and
     * setFamilyRelation, while getFlowRelation and setFlowRelation serve the ItemBean field
     * familyRelation declared further down.
     */
    private List<LdhtjsbBean> flowRelation;
    private List<ItemBean> bodyStatus;//人员状态
    private List<ItemBean> dType;//险情级别
    private List<ItemBean> flowPersonRelation;//涉疫人员与高、中风险人员关系
    private List<ItemBean> specialServiceType;//特殊服务类型
    private List<ItemBean> settingWays;//组织设立方式
    private List<ItemBean> dangerousType;//危险物品类型
    //关注事项
    private List<ItemBean> concernReason;
    //就业意向
    private List<ItemBean> employmentInt;
    //培训意向
    private List<ItemBean> trainInt;
    //戒私情况
    private List<ItemBean> detoxificationSituation;
    //禁毒人员来源
    private List<ItemBean> drugSources;
    //戒毒原因
    private List<ItemBean> drugReason;
    //禁毒员类型
    private List<ItemBean> drugerType;
    //重点关注程度
    private List<ItemBean> degreeConcern;
    /**
     * The fields from followType through msup have no label comment; they hold ItemBean lists and
     * behave like the rest.
     */
    private List<ItemBean> followType;
    private List<ItemBean> visitState;
    private List<ItemBean> charges;
    /**
     * riskAssessment and riskAss are separate fields with separate accessors; setting one leaves
     * the other as it was.
     */
    private List<ItemBean> riskAssessment;
    private List<ItemBean> caseType;
    private List<ItemBean> foursit;
    private List<ItemBean> threesit;
    private List<ItemBean> riskAss;
    private List<ItemBean> msup;
    private List<ItemBean> personType;//辖区人员分类
    private List<ItemBean> heresySit;//邪教状态
    private List<ItemBean> disabilityType;//残疾类型
    private List<ItemBean> disabilityLevel;//残疾等级
    private List<ItemBean> treatmentMethods;//治疗方式
    private List<ItemBean> lowType;//低保类型
    private List<ItemBean> residenceType;//居住类型
    private List<ItemBean> isNewMC;//是否为新增漫检
    private List<ItemBean> isCX;//是否有传销历史
    private List<ItemBean> isLow;//是否享受低保
    private List<ItemBean> difficultyType; //困难类型
    /**
     * This field is separate from degreeConcern, which carries the same label. The two lists are
     * stored and returned independently, so filling one does not fill the other.
     */
    private List<ItemBean> concernDegree; //重点关注程度
    private List<ItemBean> illegalAct; //违法行为描述
    private List<ItemBean> mlmType; //传销类别
    private List<ItemBean> mlmProduct; //传销标识产品
    private List<ItemBean> nationality; //国籍

    /**
     * Returns the stored list itself, not a copy, so edits made through the result show up in this
     * object; the result is null if the setter was never called.
     */
    public List<ItemBean> getBodyStatus() {
        return bodyStatus;
    }

    /**
     * Keeps the caller's list reference as given. Passing null clears the option list, and the
     * matching getter then returns null.
     */
    public void setBodyStatus(List<ItemBean> bodyStatus) {
        this.bodyStatus = bodyStatus;
    }

    public List<ItemBean> getSpecialServiceType() {
        return specialServiceType;
    }

    public void setSpecialServiceType(List<ItemBean> specialServiceType) {
        this.specialServiceType = specialServiceType;
    }

    public List<ItemBean> getSettingWays() {
        return settingWays;
    }

    public void setSettingWays(List<ItemBean> settingWays) {
        this.settingWays = settingWays;
    }

    public List<ItemBean> getFlowPersonRelation() {
        return flowPersonRelation;
    }

    public void setFlowPersonRelation(List<ItemBean> flowPersonRelation) {
        this.flowPersonRelation = flowPersonRelation;
    }

    public List<ItemBean> getJob() {
        return job;
    }

    public void setJob(List<ItemBean> job) {
        this.job = job;
    }

    public List<ItemBean> getHouseHold() {
        return houseHold;
    }

    public void setHouseHold(List<ItemBean> houseHold) {
        this.houseHold = houseHold;
    }

    public List<ItemBean> getAccountAttribute() {
        return accountAttribute;
    }

    public void setAccountAttribute(List<ItemBean> accountAttribute) {
        this.accountAttribute = accountAttribute;
    }

    public List<ItemBean> getYesOrNo() {
        return yesOrNo;
    }

    public void setYesOrNo(List<ItemBean> yesOrNo) {
        this.yesOrNo = yesOrNo;
    }

    public List<ItemBean> getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(List<ItemBean> liveTime) {
        this.liveTime = liveTime;
    }

    public List<ItemBean> getLeftBehindType() {
        return leftBehindType;
    }

    public void setLeftBehindType(List<ItemBean> leftBehindType) {
        this.leftBehindType = leftBehindType;
    }

    public List<ItemBean> getTeenagerType() {
        return teenagerType;
    }

    public void setTeenagerType(List<ItemBean> teenagerType) {
        this.teenagerType = teenagerType;
    }

    /**
     * This getter and its setter further down are separated by the dangerousType pair. The
     * placement does not affect behaviour, because each accessor touches only its own field.
     */
    public List<ItemBean> getSearchPersonType() {
        return searchPersonType;
    }

    public List<ItemBean> getDangerousType() {
        return dangerousType;
    }

    public void setDangerousType(List<ItemBean> dangerousType) {
        this.dangerousType = dangerousType;
    }

    /**
     * Setter for searchPersonType, placed after the dangerousType accessors; it writes
     * searchPersonType alone.
     */
    public void setSearchPersonType(List<ItemBean> searchPersonType) {
        this.searchPersonType = searchPersonType;
    }

    /**
     * Setter for controlSituation; its getter comes later in the class.
     */
    public void setControlSituation(List<ItemBean> controlSituation) {
        this.controlSituation = controlSituation;
    }

    public List<ItemBean> getConcernReason() {
        return concernReason;
    }

    public void setConcernReason(List<ItemBean> concernReason) {
        this.concernReason = concernReason;
    }

    public List<ItemBean> getEmploymentInt() {
        return employmentInt;
    }

    public void setEmploymentInt(List<ItemBean> employmentInt) {
        this.employmentInt = employmentInt;
    }

    public List<ItemBean> getTrainInt() {
        return trainInt;
    }

    public void setTrainInt(List<ItemBean> trainInt) {
        this.trainInt = trainInt;
    }

    public List<ItemBean> getControlSituation() {
        return controlSituation;
    }

    /**
     * The drug-related accessors list each setter before its getter. Every pair still reads and
     * writes a single field of the same name.
     */
    public void setDrugSources(List<ItemBean> drugSources) {
        this.drugSources = drugSources;
    }

    public List<ItemBean> getDrugSources() {
        return drugSources;
    }

    public void setDrugReason(List<ItemBean> drugReason) {
        this.drugReason = drugReason;
    }

    public List<ItemBean> getDrugReason() {
        return drugReason;
    }

    public void setDetoxificationSituation(List<ItemBean> detoxificationSituation) {
        this.detoxificationSituation = detoxificationSituation;
    }

    public List<ItemBean> getDetoxificationSituation() {
        return detoxificationSituation;
    }

    public void setDrugerType(List<ItemBean> drugerType) {
        this.drugerType = drugerType;
    }

    public List<ItemBean> getDrugerType() {
        return drugerType;
    }

    /**
     * Writes degreeConcern, not concernDegree; the two have separate accessor pairs.
     */
    public void setDegreeConcern(List<ItemBean> degreeConcern) {
        this.degreeConcern = degreeConcern;
    }

    public List<ItemBean> getDegreeConcern() {
        return degreeConcern;
    }

    /**
     * The element type is GenderBean. A List<ItemBean> cannot be passed to setGender, even though
     * both bean types hold text and value strings.
     */
    public List<GenderBean> getGender() {
        return gender;
    }

    public void setGender(List<GenderBean> gender) {
        this.gender = gender;
    }

    public List<NationBean> getNation() {
        return nation;
    }

    public void setNation(List<NationBean> nation) {
        this.nation = nation;
    }

    public List<PlaceTypeBean> getPlaceType() {
        return placeType;
    }

    public void setPlaceType(List<PlaceTypeBean> placeType) {
        this.placeType = placeType;
    }

    public List<BloodTypeBean> getBloodType() {
        return bloodType;
    }

    public void setBloodType(List<BloodTypeBean> bloodType) {
        this.bloodType = bloodType;
    }

    public List<HealthConditionBean> getHealthCondition() {
        return healthCondition;
    }

    public void setHealthCondition(List<HealthConditionBean> healthCondition) {
        this.healthCondition = healthCondition;
    }

    public List<MaritalStatusBean> getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(List<MaritalStatusBean> maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public List<PoliticalStatusBean> getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(List<PoliticalStatusBean> politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public List<EducationBean> getEducation() {
        return education;
    }

    public void setEducation(List<EducationBean> education) {
        this.education = education;
    }

    public List<RelBeliefBean> getRelBelief() {
        return relBelief;
    }

    public void setRelBelief(List<RelBeliefBean> relBelief) {
        this.relBelief = relBelief;
    }

    public List<OccCategoryBean> getOccCategory() {
        return occCategory;
    }

    public void setOccCategory(List<OccCategoryBean> occCategory) {
        this.occCategory = occCategory;
    }

    /**
     * Returns the List<LdhtjsbBean> held in ldhtjsb. This is a different field from flowRelation,
     * although both use the same element type.
     */
    public List<LdhtjsbBean> getLdhtjsb() {
        return ldhtjsb;
    }

    public void setLdhtjsb(List<LdhtjsbBean> ldhtjsb) {
        this.ldhtjsb = ldhtjsb;
    }

    public List<AccreTypeBean> getAccreType() {
        return accreType;
    }

    public void setAccreType(List<AccreTypeBean> accreType) {
        this.accreType = accreType;
    }

    public List<FlowReasonBean> getFlowReason() {
        return flowReason;
    }

    public void setFlowReason(List<FlowReasonBean> flowReason) {
        this.flowReason = flowReason;
    }

    public List<TitleTechnicalGradeBean> getTitleTechnicalGrade() {
        return titleTechnicalGrade;
    }

    public void setTitleTechnicalGrade(List<TitleTechnicalGradeBean> titleTechnicalGrade) {
        this.titleTechnicalGrade = titleTechnicalGrade;
    }

    /**
     * Despite its name, this reads the flowRelation field, a List<LdhtjsbBean>. The familyRelation
     * field is reached through getFlowRelation instead.
     */
    public List<LdhtjsbBean> getFamilyRelation() {
        return flowRelation;
    }

    /**
     * Writes the flowRelation field; the parameter carries that name as well. A list set here
     * comes back from getFamilyRelation, not from getFlowRelation.
     */
    public void setFamilyRelation(List<LdhtjsbBean> flowRelation) {
        this.flowRelation = flowRelation;
    }

    /**
     * Reads familyRelation, a List<ItemBean> declared just below. The two relation pairs differ in
     * element type as well as in the field they use.
     */
    public List<ItemBean> getFlowRelation() {
        return familyRelation;
    }

    /**
     * Writes familyRelation. For example, after setFlowRelation(a) and setFamilyRelation(b),
     * getFlowRelation returns a and getFamilyRelation returns b.
     */
    public void setFlowRelation(List<ItemBean> familyRelation) {
        this.familyRelation = familyRelation;
    }

    /**
     * Declared after the accessors that use it, which Java allows for fields. Within this class it
     * is read and written by getFlowRelation and setFlowRelation.
     */
    private List<ItemBean> familyRelation;//与我关系

    public List<ItemBean> getFollowType() {
        return followType;
    }

    public void setFollowType(List<ItemBean> followType) {
        this.followType = followType;
    }

    public List<ItemBean> getVisitState() {
        return visitState;
    }

    public void setVisitState(List<ItemBean> visitState) {
        this.visitState = visitState;
    }

    public List<ItemBean> getCharges() {
        return charges;
    }

    public void setCharges(List<ItemBean> charges) {
        this.charges = charges;
    }

    public List<ItemBean> getRiskAssessment() {
        return riskAssessment;
    }

    public void setRiskAssessment(List<ItemBean> riskAssessment) {
        this.riskAssessment = riskAssessment;
    }

    public List<ItemBean> getCaseType() {
        return caseType;
    }

    public void setCaseType(List<ItemBean> caseType) {
        this.caseType = caseType;
    }

    public List<ItemBean> getFoursit() {
        return foursit;
    }

    public void setFoursit(List<ItemBean> foursit) {
        this.foursit = foursit;
    }

    public List<ItemBean> getThreesit() {
        return threesit;
    }

    public void setThreesit(List<ItemBean> threesit) {
        this.threesit = threesit;
    }

    public List<ItemBean> getRiskAss() {
        return riskAss;
    }

    public void setRiskAss(List<ItemBean> riskAss) {
        this.riskAss = riskAss;
    }

    /**
     * The accessors keep the lowercase d. Under JavaBeans naming, getdType and setdType give the
     * property name dType, the same as the field.
     */
    public List<ItemBean> getdType() {
        return dType;
    }

    public void setdType(List<ItemBean> dType) {
        this.dType = dType;
    }

    public List<ItemBean> getMsup() {
        return msup;
    }

    public void setMsup(List<ItemBean> msup) {
        this.msup = msup;
    }


    /**
     * The fields from personType through nationality follow the same pattern, each with a plain
     * get and set pair.
     */
    public List<ItemBean> getPersonType() {
        return personType;
    }

    public void setPersonType(List<ItemBean> personType) {
        this.personType = personType;
    }

    public List<ItemBean> getHeresySit() {
        return heresySit;
    }

    public void setHeresySit(List<ItemBean> heresySit) {
        this.heresySit = heresySit;
    }

    public List<ItemBean> getDisabilityType() {
        return disabilityType;
    }

    public void setDisabilityType(List<ItemBean> disabilityType) {
        this.disabilityType = disabilityType;
    }

    public List<ItemBean> getDisabilityLevel() {
        return disabilityLevel;
    }

    public void setDisabilityLevel(List<ItemBean> disabilityLevel) {
        this.disabilityLevel = disabilityLevel;
    }

    public List<ItemBean> getTreatmentMethods() {
        return treatmentMethods;
    }

    public void setTreatmentMethods(List<ItemBean> treatmentMethods) {
        this.treatmentMethods = treatmentMethods;
    }

    public List<ItemBean> getLowType() {
        return lowType;
    }

    public void setLowType(List<ItemBean> lowType) {
        this.lowType = lowType;
    }

    public List<ItemBean> getResidenceType() {
        return residenceType;
    }

    public void setResidenceType(List<ItemBean> residenceType) {
        this.residenceType = residenceType;
    }

    /**
     * This getter follows the "is" prefix used in the field name, but it returns a List<ItemBean>,
     * not a boolean. Its JavaBeans property name is therefore isNewMC.
     */
    public List<ItemBean> getIsNewMC() {
        return isNewMC;
    }

    public void setIsNewMC(List<ItemBean> isNewMC) {
        this.isNewMC = isNewMC;
    }

    /**
     * Like getIsNewMC, this returns a list, not a boolean, so the "is" prefix here is part of the
     * property name isCX.
     */
    public List<ItemBean> getIsCX() {
        return isCX;
    }

    public void setIsCX(List<ItemBean> isCX) {
        this.isCX = isCX;
    }

    /**
     * Returns the isLow list. Under JavaBeans rules the property name is isLow, not low, because
     * the return type is not boolean.
     */
    public List<ItemBean> getIsLow() {
        return isLow;
    }

    public void setIsLow(List<ItemBean> isLow) {
        this.isLow = isLow;
    }

    public List<ItemBean> getDifficultyType() {
        return difficultyType;
    }

    public void setDifficultyType(List<ItemBean> difficultyType) {
        this.difficultyType = difficultyType;
    }

    /**
     * The getter for concernDegree is separated from its setter by the illegalAct and mlm
     * accessors.
     */
    public List<ItemBean> getConcernDegree() {
        return concernDegree;
    }

    public List<ItemBean> getIllegalAct() {
        return illegalAct;
    }

    public void setIllegalAct(List<ItemBean> illegalAct) {
        this.illegalAct = illegalAct;
    }

    public List<ItemBean> getMlmType() {
        return mlmType;
    }

    public void setMlmType(List<ItemBean> mlmType) {
        this.mlmType = mlmType;
    }

    public List<ItemBean> getMlmProduct() {
        return mlmProduct;
    }

    public void setMlmProduct(List<ItemBean> mlmProduct) {
        this.mlmProduct = mlmProduct;
    }

    /**
     * Setter for concernDegree, placed after the mlm accessors; it writes concernDegree alone.
     */
    public void setConcernDegree(List<ItemBean> concernDegree) {
        this.concernDegree = concernDegree;
    }

    public List<ItemBean> getNationality() {
        return nationality;
    }

    public void setNationality(List<ItemBean> nationality) {
        this.nationality = nationality;
    }

    /**
     * Every nested bean from here to the end has this same shape: a text string and a value
     * string. They are static, so they can be created without a ChooseData instance, and none
     * overrides equals or hashCode, so two beans with equal strings compare as unequal.
     */
    public static class GenderBean {
        /**
         * Neither string is checked, so null or empty text and value pass through exactly as
         * given.
         */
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
     * Same text/value shape as GenderBean, but as a separate type it is used only as the element
     * type of nation.
     */
    public static class NationBean {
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

    public static class PlaceTypeBean {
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
     * Element type of bloodType alone; it is not interchangeable with ItemBean.
     */
    public static class BloodTypeBean {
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

    public static class HealthConditionBean {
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

    public static class MaritalStatusBean {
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

    public static class PoliticalStatusBean {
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

    public static class EducationBean {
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

    public static class RelBeliefBean {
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

    public static class OccCategoryBean {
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
     * Element type for both ldhtjsb and flowRelation. The flowRelation list is reached through
     * getFamilyRelation and setFamilyRelation.
     */
    public static class LdhtjsbBean {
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

    public static class AccreTypeBean {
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
     * Used by the flowReason field; the relation fields use LdhtjsbBean and ItemBean instead.
     */
    public static class FlowReasonBean {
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
     * The shared pair type behind most lists from controlSituation on, including familyRelation. A
     * list of it fits none of the setters typed with the per-field beans above.
     */
    public static class ItemBean {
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
     * Element type of titleTechnicalGrade, the last of the fields that use their own bean type.
     */
    public static class TitleTechnicalGradeBean {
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
}
