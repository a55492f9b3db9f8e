package com.elrerel.commonlib.bean.response;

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
