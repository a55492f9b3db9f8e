package com.zhy.http.okhttp.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the body into the subclass's type argument with gson. A raw subclass
 * (new GenericsCallback() {...}) or GenericsCallback<String> gets the body text.
 */
public abstract class GenericsCallback<T> extends Callback<T> {
    private static final Gson GSON = new Gson();

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
        String string = response.body().string();
        Type type = typeArgument();
        if (type == null || type == String.class || type == Object.class) {
            return (T) string;
        }
        return GSON.fromJson(string, type);
    }

    private Type typeArgument() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return null;
    }
}
