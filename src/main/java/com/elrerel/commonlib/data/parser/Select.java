/*
 * A single-choice field. parse reads the option list and the extra keys from the definition.
 * setValue keeps selectPos on the first option whose value equals the current value, or at -1 when
 * none does. Display text comes from the options, then from extra, then from the raw value. A
 * CustomValidate, when set, takes over validate completely.
 */
package com.elrerel.commonlib.data.parser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选（type "select"）。domainType 为 "domain" 时从 domains 里选
 * （[{"text":"男","value":"1"}, ...]），"pagetree" 时从网格树选（extra 保存选中项的文字），
 * 其他（如 "jumpPage"）由页面自己选。可用 CustomValidate 替换默认校验。
 */
public class Select extends DataParser {

    /** 替换默认校验；返回 false 表示不通过（提示由它自己给出）。 */
    public interface CustomValidate {
        /**
         * Called instead of every inherited check, including the required check.
         */
        boolean validate();
    }

    public static class Element {
        private String text;
        private String value;

        public Element() {
        }

        public Element(String text, String value) {
            this.text = text;
            this.value = value;
        }

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }

        /**
         * Returns the text, so anything that shows elements through toString shows the label.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    private String domainType;
    private String domainKey;
    private List<Element> domains = new ArrayList<>();
    private int selectPos = -1;
    private String extra = "";
    private String type1Value;
    private String type1Name;
    private CustomValidate customValidate;

    @Override
    public void parse(JSONObject item) {
        super.parse(item);
        // A missing "domainType" means "domain". type1Value and type1Name stay null when their
        // keys are missing.
        domainType = item.optString("domainType", "domain");
        domainKey = item.optString("domainKey");
        type1Value = item.optString("type1Value", null);
        type1Name = item.optString("type1Name", null);
        domains = readElements(item.optJSONArray("domains"));
        // Rerun so that selectPos is matched against the newly read options.
        setValue(value);
    }

    /**
     * Package-private so that MultiSelect reads its options the same way.
     */
    static List<Element> readElements(JSONArray array) {
        List<Element> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                // Object entries use their "text" and "value" keys, and each of these is empty
                // when missing.
                list.add(new Element(o.optString("text"), o.optString("value")));
            } else {
                // Plain entries such as ["男","女"] use the same string for both text and value.
                String s = array.optString(i);
                list.add(new Element(s, s));
            }
        }
        return list;
    }

    @Override
    public boolean validate() {
        if (customValidate != null) {
            // Its result is returned directly, so this class sends the listener no message of its
            // own.
            return customValidate.validate();
        }
        return super.validate();
    }

    @Override
    protected String requiredMessage() {
        return "请选择" + lebel;
    }

    /** domains 里值为 value 的项的文字；没有时用 extra（网格树选中的文字），再没有用值本身。 */
    @Override
    public String getShowTextFromValue() {
        for (Element e : domains) {
            if (TextUtils.equals(e.getValue(), value)) return e.getText();
        }
        if (!TextUtils.isEmpty(extra)) return extra;
        return super.getShowTextFromValue();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Reset first, so a value that matches no option leaves -1 instead of the previous
        // position.
        selectPos = -1;
        for (int i = 0; i < domains.size(); i++) {
            if (TextUtils.equals(domains.get(i).getValue(), this.value)) {
                selectPos = i;
                break;
            }
        }
    }

    /**
     * Callers never get null here, even though the field itself can be set to null.
     */
    public String getDomainType() { return domainType == null ? "" : domainType; }
    public void setDomainType(String domainType) { this.domainType = domainType; }
    public String getDomainKey() { return domainKey; }
    public void setDomainKey(String domainKey) { this.domainKey = domainKey; }
    public List<Element> getDomains() { return domains; }
    public void setDomains(List<Element> domains) { this.domains = domains == null ? new ArrayList<Element>() : domains; }
    public int getSelectPos() { return selectPos; }
    /**
     * Does not change value, which is what gets submitted.
     */
    public void setSelectPos(int selectPos) { this.selectPos = selectPos; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra == null ? "" : extra; }
    public String getType1Value() { return type1Value; }
    public void setType1Value(String type1Value) { this.type1Value = type1Value; }
    public String getType1Name() { return type1Name; }
    public void setType1Name(String type1Name) { this.type1Name = type1Name; }
    public CustomValidate getCustomValidate() { return customValidate; }
    public void setCustomValidate(CustomValidate customValidate) { this.customValidate = customValidate; }
}
