/*
 * Holds eight fields, and most accessor pairs store under a different field name: the path pair
 * uses extra, the extra pair payload, the payload pair message, the message pair result, the
 * result pair url, and the url pair path; only key and type match. Each getter reads the field its
 * own setter writes, so values round-trip by accessor name.
 */
package com.elrerel.grid.util;

public class UploadParams {

    private String key;
    private String type;
    private String path;
    private String extra;
    private String payload;
    private Object message;
    private String result;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return extra;
    }

    public void setPath(String path) {
        this.extra = path;
    }

    public String getExtra() {
        return payload;
    }

    public void setExtra(String extra) {
        this.payload = extra;
    }

    public Object getPayload() {
        return message;
    }

    public void setPayload(Object payload) {
        this.message = payload;
    }

    public String getMessage() {
        return result;
    }

    public void setMessage(String message) {
        this.result = message;
    }

    public String getResult() {
        return url;
    }

    public void setResult(String result) {
        this.url = result;
    }

    public String getUrl() {
        return path;
    }

    public void setUrl(String url) {
        this.path = url;
    }

    // 通讯录条目用的名字：姓名=key，字母分组=type，部门=result，科室=message，职务=path，
    // 座机=payload，手机=extra，头像=url（ContactAdapter 按这些字段显示）。
    public void setName(String name) { setKey(name); }
    public void setSortLetters(String sortLetters) { setType(sortLetters); }
    public void setDepartmentName(String departmentName) { setResult(departmentName); }
    public void setDepartmentDept(String departmentDept) { setMessage(departmentDept); }
    /**
     * The duty therefore lands in the extra field and comes back through getPath.
     */
    public void setDuty(String duty) { setPath(duty); }
    public void setTel(String tel) { setPayload(tel); }
    /**
     * The image URL ends up in the path field and is read back by getUrl.
     */
    public void setImageUrl(String imageUrl) { setUrl(imageUrl); }
}
