/*
 * Two public mutable string fields with no accessors, read and written directly.
 */
package com.elrerel.place.bean.response;

/**
 * 企业场所类型
 */
public class FirmType {

    public String id;
    public String type;
}
