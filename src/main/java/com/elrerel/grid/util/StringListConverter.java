/*
 * Stores string lists as one JSON text column and reads them back, using Gson in both directions.
 */
package com.elrerel.grid.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 字符串列表与数据库里一列 JSON 文本之间的转换（事件草稿的图片、语音、视频、附件路径）。 */
public class StringListConverter {
    private final Gson gson = new Gson();

    public List<String> fromJson(String json) {
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        // A null input gives null rather than an empty list.
        return gson.fromJson(json, type);
    }

    public String toJson(List<String> list) {
        return gson.toJson(list);
    }
}
