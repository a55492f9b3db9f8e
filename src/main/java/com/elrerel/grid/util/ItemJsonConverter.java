/*
 * Converts between JSON arrays and lists of ItemsBean, reusing one Gson instance.
 */
package com.elrerel.grid.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrerel.grid.bean.request.Short.ItemsBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ItemJsonConverter {
    private final Gson gson;

    public ItemJsonConverter() {
        gson = new Gson();
    }

    public List<ItemsBean> parseItems(String json) {
        // The anonymous TypeToken keeps the element type, so Gson builds ItemsBean objects rather
        // than generic maps.
        Type listType = new TypeToken<ArrayList<ItemsBean>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    public String toJson(List<ItemsBean> items) {
        return gson.toJson(items);
    }
}
