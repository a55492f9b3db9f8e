/*
 * Holds the form's fields in definition order. load turns each definition item into a DataParser
 * through DataParser.create. validate checks the fields in that order, and toJson and buildContent
 * gather their values into the submitted JSON. The listener given to init is stored and handed to
 * existing parsers and to every parser a later load creates, so init and load work in either
 * order. Each load replaces the whole list.
 */
package com.elrerel.commonlib.data;

import android.text.TextUtils;

import com.elrerel.commonlib.bean.response.ServerAddField;
import com.elrerel.commonlib.data.parser.DataParser;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态表单：从表单定义建出字段（DataParser），按顺序校验，产出要提交的 JSON。
 */
public class CommonDataManager {

    private final List<DataParser> parsers = new ArrayList<>();
    private DataParser.OnValidateError onValidateError;

    /** 校验错误报告给 listener（通常是表单页面）。 */
    public void init(DataParser.OnValidateError listener) {
        this.onValidateError = listener;
        for (DataParser parser : parsers) {
            parser.setOnValidateError(listener);
        }
    }

    /**
     * 按表单定义重建字段。json 是定义的原文（含 domains 等各类型自己的键）；
     * 为空时用 field 本身。定义可以是 {"fields": [...]} 或直接是数组。
     */
    public synchronized void load(ServerAddField field, String json) {
        // The list is cleared before parsing, so a definition that fails to parse or has no
        // "fields" array leaves the form empty instead of keeping the old fields.
        parsers.clear();
        try {
            if (TextUtils.isEmpty(json)) {
                // With no raw text, the bean is serialized with Gson and parsed the same way as
                // the raw text would be.
                json = new Gson().toJson(field);
            }
            JSONArray array;
            String text = json.trim();
            // The text is trimmed first so that leading whitespace does not hide the bracket.
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                array = new JSONObject(text).optJSONArray("fields");
            }
            if (array == null) return;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects, such as strings or numbers, are skipped.
                if (item == null) continue;
                DataParser parser = DataParser.create(item);
                parser.setOnValidateError(onValidateError);
                parsers.add(parser);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect validate and toJson.
     */
    public List<DataParser> getParsers() {
        return parsers;
    }

    /**
     * Linear search in which the first field with an equal name wins. Returns null if no field has
     * that name.
     */
    public DataParser getParser(String name) {
        for (DataParser parser : parsers) {
            if (TextUtils.equals(parser.getName(), name)) return parser;
        }
        return null;
    }

    /** 找到名为 name 的字段并把值设为 value；没有该字段时返回 null。 */
    public DataParser getParser(String name, String value) {
        DataParser parser = getParser(name);
        if (parser != null) {
            parser.setValue(value);
        }
        return parser;
    }

    /** 按顺序校验，遇到第一个不通过的字段就停（它已报告错误）。 */
    public boolean validate() {
        for (DataParser parser : parsers) {
            // Stops at the first failure, so each call reports at most one error.
            if (!parser.validate()) return false;
        }
        return true;
    }

    /**
     * Same as validate, so calling it also reports the first error through the listener.
     */
    public boolean isValid() {
        return validate();
    }

    /** 要提交的值：{字段名: 值}。 */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (DataParser parser : parsers) {
            try {
                // Each parser writes under its own name, so a later field with the same name
                // overwrites an earlier one.
                parser.putTo(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /** 修改时提交的内容：字段值加上记录的 id 和上级 pId。 */
    public String buildContent(String parentId, String personId) {
        JSONObject json = toJson();
        try {
            // These are written after the field values, so they replace any field named id or pId.
            json.put("id", personId == null ? "" : personId);
            json.put("pId", parentId == null ? "" : parentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
