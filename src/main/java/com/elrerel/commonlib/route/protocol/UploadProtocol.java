/*
 * Service contract for uploading a list of files, given as strings, to a URL. It takes a
 * StringListConverter and reports the response through a StringCallback.
 */
package com.elrerel.commonlib.route.protocol;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elrerel.commonlib.route.StringListConverter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public interface UploadProtocol extends IProvider {
    void uploadFiles(String uploadUrl, List<String> files, StringListConverter imageIds, StringCallback callback);
}
