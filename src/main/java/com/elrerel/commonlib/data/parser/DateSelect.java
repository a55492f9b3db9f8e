/*
 * A date field that adds only a pattern string, read from the definition's "dateFormat" key and
 * otherwise "yyyy-MM-dd"; validation and submission are inherited.
 */
package com.elrerel.commonlib.data.parser;

import org.json.JSONObject;

/**
 * 日期（type "date"），值为按 dateFormat（默认 yyyy-MM-dd）格式化的字符串。
 */
public class DateSelect extends DataParser {

    private String dateFormatStr = "yyyy-MM-dd";

    @Override
    public void parse(JSONObject item) {
        super.parse(item);
        dateFormatStr = item.optString("dateFormat", dateFormatStr);
    }

    @Override
    protected String requiredMessage() {
        return "请选择" + lebel;
    }

    public String getDateFormatStr() { return dateFormatStr; }
    public void setDateFormatStr(String dateFormatStr) { this.dateFormatStr = dateFormatStr; }
}
