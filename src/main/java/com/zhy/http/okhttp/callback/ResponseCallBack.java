/*
 * Parses an OkHttp response body as JSON into Response<T>. The payload type is given by one of
 * three constructors: a plain class, a collection class with its element class, or a raw class
 * with one type argument. parseNetworkResponse builds a matching ParameterizedType and hands it to
 * JsonUtil, and keeps the raw text for getOriginalResponse.
 */
package com.zhy.http.okhttp.callback;

import android.text.TextUtils;

import com.calrorio.json.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.Call;

public abstract class ResponseCallBack<T> extends Callback<Response<T>> {

    /**
     * 传入普通数据类型
     *
     * @param tClass
     */
    public ResponseCallBack(Class<T> tClass) {
        this.tClass = tClass;
    }
    /**
     * Set on each parse before the emptiness check, so it holds the latest body text even when
     * parsing returns null.
     */
    private String originalResponse;
    public String getOriginalResponse() {
        return originalResponse;
    }

    /**
     * 传入集合数据类型
     *
     * @param collectionClass
     * @param tClass
     */
    public ResponseCallBack(Class<? extends Collection> collectionClass, Class tClass) {
        this.collectionClass = collectionClass;
        this.tClass = tClass;
    }

    /**
     * 传入泛型数据类型
     *
     * @param kvClass 第一个参数为原始类型，第二个参数为其泛型参数类型
     */
    public ResponseCallBack(Class[] kvClass) {
        this.classArray = kvClass;
    }


    /**
     * 类型擦除，基本变量
     */
    private Class<T> tClass;

    /**
     * 集合类型
     */
    private Class<? extends Collection> collectionClass;

    /**
     * 原始类型及其泛型参数类型
     */
    private Class[] classArray;

    @Override
    public Response<T> parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
        // string() reads and closes the body, so this is the only read of it.
        String responseString = response.body().string();
        originalResponse = responseString;
        if (!TextUtils.isEmpty(responseString)) {
            ParameterizedType parameterizedType = null;
            // The checks run in this order, so a collection class plus element class beats tClass
            // alone. For example, (List.class, User.class) gives Response<List<User>>, and
            // {Page.class, User.class} gives Response<Page<User>>. Only the first two entries of
            // classArray are used.
            if (collectionClass != null && tClass != null) {
                parameterizedType = type(Response.class,
                        type(collectionClass, tClass));
            } else if (tClass != null) {
                parameterizedType = type(Response.class, tClass);
            } else if (classArray != null) {
                parameterizedType = type(Response.class, type(classArray[0], classArray[1]));
            }

            return (Response<T>) JsonUtil.getInstance().fromJson(responseString, parameterizedType);
        }
        // An empty body yields null instead of a parse attempt.
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
    }

    /**
     * Builds a ParameterizedType with no owner type, used as the type token passed to JsonUtil.
     */
    private ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
