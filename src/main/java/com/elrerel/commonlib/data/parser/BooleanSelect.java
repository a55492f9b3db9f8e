/*
 * Maps the stored flag to its label for display; any value other than "1" or "0" shows as empty
 * text, not as the raw value.
 */
package com.elrerel.commonlib.data.parser;

/**
 * 是/否（type "bool"）：值 "1" 为是，"0" 为否。
 */
public class BooleanSelect extends DataParser {

    @Override
    public String getShowTextFromValue() {
        if ("1".equals(value)) return "是";
        if ("0".equals(value)) return "否";
        return "";
    }

    @Override
    protected String requiredMessage() {
        return "请选择" + lebel;
    }
}
