/*
 * Serializable detail record for one event item and its workflow: identity and numbering,
 * description with a before/after change pair, type, time limit and label codes, reporter, address
 * and coordinates, status, and lists of allowed actions, replies, current handlers, attachments in
 * three stages and involved people, organisations and places. The outer class and each nested type
 * implement Serializable, so a fully filled instance can pass through Java serialization provided
 * each list assigned is a serializable implementation. There is no behaviour beyond storing and
 * returning values.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the runtime derives one per
 * class from its structure; adding, removing or retyping a field changes that value and makes
 * streams written before the change unreadable.
 */
public class TodoDetail implements Serializable {
    private String id;
    private String description;
    /**
     * Each AllowAction pairs a display name with an action string; the list is null until set, so
     * callers must check it before iterating.
     */
    private List<AllowAction> allowActions;
    private List<Replie> replies;
    /**
     * Primitive boolean read through isFirstCl; an unset instance reports false.
     */
    private boolean firstCl;
    private String gId;
    private String gridName;
    private String checkPower;
    /**
     * eventType and eventTypeText, like zjLabel and zjLabelName, are separate strings; setting one
     * never updates its partner.
     */
    private String eventType;
    private String eventTypeText;
    /**
     * timeLimit and timeLimitUnit are separate strings; the limit only has meaning read together
     * with its unit, and nothing here converts or checks either.
     */
    private String timeLimit;
    private String timeLimitUnit;
    private String zjLabel;
    private String zjLabelName;
    /**
     * Despite the singular name this is a list of CurrentUserBean entries, each with department,
     * user and activity name; it may hold several entries or none.
     */
    private List<CurrentUserBean> currentUser;
    private Evaluate wgzEvaluate;
    /**
     * The only int among the top-level fields; unset it reads 0, so 0 cannot be told apart from a
     * missing status.
     */
    private int status;
    /**
     * no and djNum are separate string identifiers alongside id; none of them is generated or
     * checked here.
     */
    private String no;
    private String djNum;
    private String checkUser;
    /**
     * checkDate and startDate are unparsed strings, so comparing them as text orders dates
     * correctly only if both use one fixed-width format.
     */
    private String checkDate;
    private String eventSource;
    /**
     * Reporter name and telephone are stored as given, with no validation in this class.
     */
    private String reporterName;
    private String reporterTel;
    /**
     * canEdit is a String, not a boolean, so callers compare its text; null means it was never
     * set.
     */
    private String canEdit;
    private String startDate;
    private String eventAddress;
    private String petitionType;
    private String platform;
    private String lzLevel;
    /**
     * coorSys, eventLat and eventLng are all strings; the coordinates must be parsed, for example
     * with Double.parseDouble, which throws NumberFormatException on non-numeric text and
     * NullPointerException on null.
     */
    private String coorSys;
    private String eventLat;
    private String eventLng;
    /**
     * Holds the description text before and after a change; it is separate from the plain
     * description field, and nothing keeps the two in step.
     */
    private DescriptionObjBean descriptionObj;
    /**
     * reportFiles, dealingFiles and afterFiles share the ReportFile element type, so the same
     * handling code can serve all three lists while each list is set and read on its own.
     */
    private List<ReportFile> reportFiles;
    private List<ReportFile> dealingFiles;
    private List<ReportFile> afterFiles;
    /**
     * Involved users, organisations and places use three distinct types that share name and phone;
     * organisations and places also carry contactPerson, only users carry cardNum and only
     * organisations carry uscc.
     */
    private List<InvolvedUser> involvedUsers;
    private List<InvolvedOrg> involvedOrgs;
    private List<InvolvedPlace> involvedPlaces;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this detail.
     */
    public List<AllowAction> getAllowActions() {
        return allowActions;
    }

    public void setAllowActions(List<AllowAction> allowActions) {
        this.allowActions = allowActions;
    }

    public List<Replie> getReplies() {
        return replies;
    }

    public void setReplies(List<Replie> replies) {
        this.replies = replies;
    }

    public boolean isFirstCl() {
        return firstCl;
    }

    public void setFirstCl(boolean firstCl) {
        this.firstCl = firstCl;
    }

    /**
     * The accessors keep the lowercase g as getgId and setgId; bean-style tools derive property
     * names from accessor names, so renaming them changes the property name those tools see.
     */
    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    public String getCheckPower() {
        return checkPower;
    }

    public void setCheckPower(String checkPower) {
        this.checkPower = checkPower;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTypeText() {
        return eventTypeText;
    }

    public void setEventTypeText(String eventTypeText) {
        this.eventTypeText = eventTypeText;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getTimeLimitUnit() {
        return timeLimitUnit;
    }

    public void setTimeLimitUnit(String timeLimitUnit) {
        this.timeLimitUnit = timeLimitUnit;
    }

    public String getZjLabel() {
        return zjLabel;
    }

    public void setZjLabel(String zjLabel) {
        this.zjLabel = zjLabel;
    }

    public String getZjLabelName() {
        return zjLabelName;
    }

    public void setZjLabelName(String zjLabelName) {
        this.zjLabelName = zjLabelName;
    }

    public List<CurrentUserBean> getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(List<CurrentUserBean> currentUser) {
        this.currentUser = currentUser;
    }

    public Evaluate getWgzEvaluate() {
        return wgzEvaluate;
    }

    public void setWgzEvaluate(Evaluate wgzEvaluate) {
        this.wgzEvaluate = wgzEvaluate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getDjNum() {
        return djNum;
    }

    public void setDjNum(String djNum) {
        this.djNum = djNum;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public String getReporterName() {
        return reporterName;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public String getReporterTel() {
        return reporterTel;
    }

    public void setReporterTel(String reporterTel) {
        this.reporterTel = reporterTel;
    }

    public String getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(String canEdit) {
        this.canEdit = canEdit;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public String getPetitionType() {
        return petitionType;
    }

    public void setPetitionType(String petitionType) {
        this.petitionType = petitionType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLzLevel() {
        return lzLevel;
    }

    public void setLzLevel(String lzLevel) {
        this.lzLevel = lzLevel;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getEventLat() {
        return eventLat;
    }

    public void setEventLat(String eventLat) {
        this.eventLat = eventLat;
    }

    public String getEventLng() {
        return eventLng;
    }

    public void setEventLng(String eventLng) {
        this.eventLng = eventLng;
    }

    public DescriptionObjBean getDescriptionObj() {
        return descriptionObj;
    }

    public void setDescriptionObj(DescriptionObjBean descriptionObj) {
        this.descriptionObj = descriptionObj;
    }

    public List<ReportFile> getReportFiles() {
        return reportFiles;
    }

    public void setReportFiles(List<ReportFile> reportFiles) {
        this.reportFiles = reportFiles;
    }

    public List<ReportFile> getDealingFiles() {
        return dealingFiles;
    }

    public void setDealingFiles(List<ReportFile> dealingFiles) {
        this.dealingFiles = dealingFiles;
    }

    public List<ReportFile> getAfterFiles() {
        return afterFiles;
    }

    public void setAfterFiles(List<ReportFile> afterFiles) {
        this.afterFiles = afterFiles;
    }

    public List<InvolvedUser> getInvolvedUsers() {
        return involvedUsers;
    }

    public void setInvolvedUsers(List<InvolvedUser> involvedUsers) {
        this.involvedUsers = involvedUsers;
    }

    public List<InvolvedOrg> getInvolvedOrgs() {
        return involvedOrgs;
    }

    public void setInvolvedOrgs(List<InvolvedOrg> involvedOrgs) {
        this.involvedOrgs = involvedOrgs;
    }

    public List<InvolvedPlace> getInvolvedPlaces() {
        return involvedPlaces;
    }

    public void setInvolvedPlaces(List<InvolvedPlace> involvedPlaces) {
        this.involvedPlaces = involvedPlaces;
    }

    /**
     * Static nested and serializable; afterChange and beforeChange are independent strings, either
     * of which may be null.
     */
    public static class DescriptionObjBean implements Serializable {
        private String afterChange;
        private String beforeChange;

        public String getAfterChange() {
            return afterChange;
        }

        public void setAfterChange(String afterChange) {
            this.afterChange = afterChange;
        }

        public String getBeforeChange() {
            return beforeChange;
        }

        public void setBeforeChange(String beforeChange) {
            this.beforeChange = beforeChange;
        }
    }

    /**
     * One attachment: id, category and visitPath strings plus an optional Thumbnail with its own
     * visitPath, so a caller reading a preview must null-check the thumbnail before reading its
     * path.
     */
    public static class ReportFile implements Serializable {
        private String id;
        private String category;
        private String visitPath;
        private Thumbnail thumbnail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getVisitPath() {
            return visitPath;
        }

        public void setVisitPath(String visitPath) {
            this.visitPath = visitPath;
        }

        public Thumbnail getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(Thumbnail thumbnail) {
            this.thumbnail = thumbnail;
        }

        /**
         * Nested two levels deep; its visitPath is a separate field from the enclosing
         * ReportFile's visitPath, and nothing keeps the two equal.
         */
        public static class Thumbnail implements Serializable {
            private String visitPath;

            public String getVisitPath() {
                return visitPath;
            }

            public void setVisitPath(String visitPath) {
                this.visitPath = visitPath;
            }
        }
    }

    /**
     * Both strings are stored unchanged and may be null.
     */
    public static class AllowAction implements Serializable {
        private String name;
        private String action;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * Department, user and activity name for one current handler; each of the three may be null on
     * its own.
     */
    public static class CurrentUserBean implements Serializable {
        private String deptName;
        private String userName;
        private String activityName;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }
    }

    /**
     * Evaluation entry read through getWgzEvaluate: department, date, value, content and name, all
     * strings, so value must be parsed before numeric use and the date converted before
     * comparison.
     */
    public static class Evaluate implements Serializable {
        private String deptName;
        private String evaluateDate;
        private String value;
        private String content;
        private String name;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getEvaluateDate() {
            return evaluateDate;
        }

        public void setEvaluateDate(String evaluateDate) {
            this.evaluateDate = evaluateDate;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * uscc is free text; no length or format rule is enforced here.
     */
    public static class InvolvedOrg implements Serializable {
        private String name;
        private String uscc;
        private String contactPerson;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUscc() {
            return uscc;
        }

        public void setUscc(String uscc) {
            this.uscc = uscc;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Same name, contactPerson and phone layout as InvolvedOrg without uscc, but a separate type,
     * so one cannot be assigned where the other is expected.
     */
    public static class InvolvedPlace implements Serializable {
        private String name;
        private String contactPerson;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * cardNum and phone are plain strings with no format check, and this type has no contactPerson
     * field, unlike InvolvedOrg and InvolvedPlace.
     */
    public static class InvolvedUser implements Serializable {
        private String name;
        private String cardNum;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * One reply in the replies list: department, user, date, content and node strings; the list
     * keeps whatever order it was set in, since nothing here sorts by date.
     */
    public static class Replie implements Serializable {
        private String deptName;
        private String userName;
        private String date;
        private String content;
        private String node;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }
    }
}
