/*
 * Converts a JSON array to and from a list of Short.FilesBean with a shared Gson instance.
 */
package com.elrerel.grid.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrerel.grid.bean.request.Short;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FilesBeanConverter {
    private final Gson gson = new Gson();

    public List<Short.FilesBean> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FilesBean objects instead of plain maps.
        Type type = new TypeToken<ArrayList<Short.FilesBean>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public String toJson(List<Short.FilesBean> files) {
        return gson.toJson(files);
    }
}
