/*
 * Maps a form definition to a title and a list of field definitions. Field holds only the name,
 * label, type, required and view entries; the type-specific keys the format allows, such as value,
 * regex or domains, are not mapped here.
 */
package com.elrerel.commonlib.bean.response;

import java.util.List;

/**
 * 表单定义（如 assets/peopleField/xxx.json）：{"title": "...", "fields": [字段定义, ...]}。
 * 每个字段定义：name、lebel、type（string/memo/integer/cordition/date/bool/select/select_multi/file）、
 * required、view（1 为只读）、value，可选 regex/message；date 有 dateFormat；select 有 domainType
 * （domain/pagetree/jumpPage）、domainKey、domains（[{"text":"男","value":"1"}]）。
 */
public class ServerAddField {

    private String title;
    private List<Field> fields;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<Field> getFields() { return fields; }
    public void setFields(List<Field> fields) { this.fields = fields; }

    /** 字段定义的公共部分。 */
    public static class Field {
        private String name;
        /**
         * Keeps the spelling lebel, which the form definition uses for its label key.
         */
        private String lebel;
        private String type;
        /**
         * Required and view are ints, not booleans, read as flags.
         */
        private int required;
        private int view;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getLebel() { return lebel; }
        public void setLebel(String lebel) { this.lebel = lebel; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public int getRequired() { return required; }
        public void setRequired(int required) { this.required = required; }
        public int getView() { return view; }
        public void setView(int view) { this.view = view; }
    }
}
