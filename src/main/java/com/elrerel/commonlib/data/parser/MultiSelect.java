/*
 * A multi-choice field that keeps two views of the selection in step: the comma-joined value that
 * is submitted, and the list of positions into domains used for display. parse reads the options
 * and then reruns setValue. Every setValue recomputes the positions from the value.
 */
package com.elrerel.commonlib.data.parser;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选（type "select_multi"）：值是选中项 value 用逗号连起来，如 "a,c"。
 */
public class MultiSelect extends DataParser {

    public static class Element extends Select.Element {
        public Element() {
        }

        public Element(String text, String value) {
            super(text, value);
        }
    }

    private List<Element> domains = new ArrayList<>();
    private List<Integer> selectPoses = new ArrayList<>();

    @Override
    public void parse(JSONObject item) {
        super.parse(item);
        domains = new ArrayList<>();
        for (Select.Element e : Select.readElements(item.optJSONArray("domains"))) {
            domains.add(new Element(e.getText(), e.getValue()));
        }
        // Rerun after domains is filled, because super.parse assigned value directly and the
        // positions depend on the options.
        setValue(value);
    }

    @Override
    protected String requiredMessage() {
        return "请选择" + lebel;
    }

    /** 按值重新算出选中的位置。 */
    @Override
    public void setValue(String value) {
        super.setValue(value);
        List<Integer> poses = new ArrayList<>();
        if (!TextUtils.isEmpty(this.value)) {
            // With options a, b, c, the value "c, a" gives positions [2, 0]. Pieces are trimmed,
            // order follows the value, unknown pieces are skipped, and a repeated piece adds its
            // position twice.
            for (String v : this.value.split(",")) {
                for (int i = 0; i < domains.size(); i++) {
                    if (TextUtils.equals(domains.get(i).getValue(), v.trim())) {
                        poses.add(i);
                        break;
                    }
                }
            }
        }
        selectPoses = poses;
    }

    /** 选中项的文字，用逗号连起来。 */
    @Override
    public String getShowTextFromValue() {
        StringBuilder sb = new StringBuilder();
        for (Integer pos : selectPoses) {
            if (sb.length() > 0) sb.append(",");
            sb.append(domains.get(pos).getText());
        }
        // Falls back to the raw value when no piece matched an option.
        return sb.length() > 0 ? sb.toString() : super.getShowTextFromValue();
    }

    public List<Element> getDomains() { return domains; }
    /**
     * Positions are not recomputed here; call setValue afterwards so that they stay within the new
     * list.
     */
    public void setDomains(List<Element> domains) { this.domains = domains == null ? new ArrayList<Element>() : domains; }
    public List<Integer> getSelectPoses() { return selectPoses; }
    public void setSelectPoses(List<Integer> selectPoses) {
        // Copies the list but leaves value unchanged, and value is what putTo submits.
        this.selectPoses = selectPoses == null ? new ArrayList<Integer>() : new ArrayList<>(selectPoses);
    }
}
