/*
 * ARouter service at "/app/upload" that uploads the given files with FileUploader and submits a
 * body built by the caller's converter to the given url.
 */
package com.elrerel.grid.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrerel.commonlib.route.StringListConverter;
import com.elrerel.commonlib.route.protocol.UploadProtocol;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

@Route(name = "带图片上传提交", path = "/app/upload")
public class UploadProtocolImpl implements UploadProtocol {

    @Override
    public void uploadFiles(final String url, final List<String> files, final StringListConverter converter, final StringCallback callback) {
        // The serializer turns the list of uploaded URLs into the request body. With a null
        // converter the body is an empty string. The caller's callback is handed to the builder,
        // and the upload starts at once.
        new FileUploader.UploadBuilder(url, new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> urls) {
                if(converter != null){
                    return converter.convert(urls);
                }else{
                    return "";
                }
            }
        }, callback).setDocumentPaths(files).build().start();
    }

    @Override
    public void init(Context context) {
    }
}
