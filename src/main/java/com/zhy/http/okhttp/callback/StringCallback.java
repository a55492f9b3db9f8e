package com.zhy.http.okhttp.callback;

import java.io.IOException;

/** Hands the body over as text. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(okhttp3.Response response, int id) throws IOException {
        return response.body().string();
    }
}
