/*
 * Carries one submitted post: its content, title, type and draft flags, publishing scope and extra
 * flags, all as strings passed through getters and setters with no checks. The attached-file
 * changes travel in submitFiles as JSON text. The nested SubmitFiles type gives that text its
 * shape as two path lists, del and add, but MyWorkWrite never converts between the two, so the
 * caller has to. Unlike WriteWorkExp, it also carries an id.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

/**
 * Description：写工作交流、养活等提交信息
 */

public class MyWorkWrite {

    /**
     * content : 这就是一个大坑。
     * title : 养活点是来看的
     * infoType : 4
     * coverFile :
     * submitFiles : {"del":[],"add":["/information/20180926/20180926/20180926164223207tWTnCi.txt"]}
     * isDraft : 1
     */

    private String id;
    private String content;
    private String title;
    /**
     * infoType and isDraft hold numbers as text, as in the sample above, so compare them as
     * strings or parse them first.
     */
    private String infoType;
    private String coverFile;
    /**
     * Raw JSON text that is not parsed here; setting it does not update any SubmitFiles object.
     */
    private String submitFiles;
    private String isDraft;

    private String noticeType;
    /**
     * The three sendScope fields are independent strings; none is required and none is checked
     * against another.
     */
    private String sendScopePerson;
    private String sendScopeOrg;
    private String sendScopePost;

    /**
     * isXz, isXj and describe are kept as given, with no checks.
     */
    private String isXz;
    private String isXj;
    private String describe;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(String coverFile) {
        this.coverFile = coverFile;
    }

    public String getSubmitFiles() {
        return submitFiles;
    }

    public void setSubmitFiles(String submitFiles) {
        this.submitFiles = submitFiles;
    }

    public String getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(String isDraft) {
        this.isDraft = isDraft;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getSendScopePerson() {
        return sendScopePerson;
    }

    public void setSendScopePerson(String sendScopePerson) {
        this.sendScopePerson = sendScopePerson;
    }

    public String getSendScopeOrg() {
        return sendScopeOrg;
    }

    public void setSendScopeOrg(String sendScopeOrg) {
        this.sendScopeOrg = sendScopeOrg;
    }

    public String getSendScopePost() {
        return sendScopePost;
    }

    public void setSendScopePost(String sendScopePost) {
        this.sendScopePost = sendScopePost;
    }

    public String getIsXj() {
        return isXj;
    }

    public void setIsXj(String isXj) {
        this.isXj = isXj;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIsXz() {
        return isXz;
    }

    public void setIsXz(String isXz) {
        this.isXz = isXz;
    }

    /**
     * Static, so it can be built without a MyWorkWrite. Both lists stay null until set, unlike the
     * empty del list shown in the sample.
     */
    public static class SubmitFiles {
        /**
         * del : []
         * add : ["/information/20180926/20180926/20180926164223207tWTnCi.txt"]
         */

        private List<String> del;
        private List<String> add;

        public List<String> getDel() {
            return del;
        }

        public void setDel(List<String> del) {
            this.del = del;
        }

        public List<String> getAdd() {
            return add;
        }

        public void setAdd(List<String> add) {
            this.add = add;
        }
    }
}
