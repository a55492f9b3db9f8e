/*
 * One selectable option with a value, a text and an extra1 string, a select flag, and child items
 * typed as DomainName.Item from the common library, so the children take that class's shape rather
 * than a type of their own.
 */
package com.elrerel.place.bean.response;

import com.elrerel.commonlib.bean.response.DomainName;
import java.util.List;

public class StorageVarietyBean {
    /**
     * Primitive, so an option reads as unselected until setSelect(true) is called.
     */
    private boolean select;
    private List<DomainName.Item> children;
    private String value;
    private String text;
    private String extra1;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<DomainName.Item> getChildren() {
        return children;
    }

    public void setChildren(List<DomainName.Item> children) {
        this.children = children;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }
}
