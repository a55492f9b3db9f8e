package com.elrerel.commonlib.bean.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 字典接口的响应：data 以字典名为键，值为该字典的选项。
 */
public class DomainName implements Serializable {

    private String success;
    private String errMsg;
    private Map<String, List<Item>> data;

    public String getSuccess() { return success; }
    public void setSuccess(String success) { this.success = success; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }
    public Map<String, List<Item>> getData() { return data; }
    public void setData(Map<String, List<Item>> data) { this.data = data; }

    /**
     * The value of the item with this text in the named dictionary only, so a text that two
     * dictionaries share (such as "其他") gives that dictionary's value. No data, an unknown
     * dictionary name, or no matching text all give null.
     */
    public String valueOf(String name, String text) {
        List<Item> items = data == null ? null : data.get(name);
        if (items != null) {
            for (Item item : items) {
                if (TextUtils.equals(text, item.getText())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /** 字典选项：显示文字 text、代码 value；可有下级 children，select 记录是否勾选。 */
    public static class Item implements Serializable {
        private String text;
        private String value;
        private boolean select;
        private List<Item> children;

        public Item() {
        }

        public Item(String text, String value) {
            this.text = text;
            this.value = value;
        }

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
        public List<Item> getChildren() { return children; }
        public void setChildren(List<Item> children) { this.children = children; }

        @Override
        public String toString() {
            return text;
        }
    }
}
