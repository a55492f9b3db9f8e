/*
 * Collects form fields and file parts for a POST. build passes the params and the file list to
 * PostFormRequest, which picks an url-encoded or a multipart body depending on whether the list is
 * empty.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.PostFormRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** POST form: url-encoded params, or multipart when files are added. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * Never null; an empty list means a plain form.
     */
    private final List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files, id).build();
    }

    /** name: the form field; filename: the name the server sees. */
    public PostFormBuilder addFile(String name, String filename, File file) {
        // Files keep the order they were added in, and the same field name may be added more than
        // once.
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            // The field name is stored as key, and PostFormRequest uses it as the name of the
            // part.
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

        @Override
        public String toString() {
            return "FileInput{key='" + key + "', filename='" + filename + "', file=" + file + "}";
        }
    }
}
