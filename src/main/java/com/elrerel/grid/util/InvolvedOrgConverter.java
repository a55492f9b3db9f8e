/*
 * Converts a JSON array to and from a list of EventReport.InvolvedOrg with a shared Gson instance.
 */
package com.elrerel.grid.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrerel.grid.bean.request.EventReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InvolvedOrgConverter {
    private final Gson gson = new Gson();

    public List<EventReport.InvolvedOrg> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the element type, so each array entry is parsed
        // as an InvolvedOrg rather than as a plain map.
        Type type = new TypeToken<ArrayList<EventReport.InvolvedOrg>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public String toJson(List<EventReport.InvolvedOrg> files) {
        return gson.toJson(files);
    }
}
