/*
 * Serializable holder of one item's string id, int type and string value, exposed through plain
 * accessors.
 */
package com.elrerel.commonlib.bean;

import java.io.Serializable;

/**
 * 房屋信息里的一项数据：id、类型和值。
 */
public class Tdata implements Serializable {

    private String id;
    private int type;
    private String value;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
