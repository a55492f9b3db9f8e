/*
 * Lazily creates one shared Gson with HTML escaping turned off, behind a double-checked singleton,
 * and passes each serialization call straight to it.
 */
package com.calrorio.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * gson 的单例封装
 */
public class JsonUtil {

    /**
     * Declared volatile so that a thread which sees a non-null instance also sees its fully built
     * Gson.
     */
    private static volatile JsonUtil instance;

    private final Gson gson;

    private JsonUtil() {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static JsonUtil getInstance() {
        if (instance == null) {
            synchronized (JsonUtil.class) {
                if (instance == null) {
                    instance = new JsonUtil();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Use this overload for generic targets such as a list of beans, whose element type a plain
     * Class cannot carry.
     */
    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
