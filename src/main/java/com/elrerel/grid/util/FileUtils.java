/*
 * Static helpers for attachments: file extensions, download directories and ACTION_VIEW intents.
 * Several methods are aliases that simply delegate to getExtension, createDir or getOpenIntent.
 */
package com.elrerel.grid.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 附件工具：取扩展名、建下载目录、生成打开文件的 Intent。
 */
public class FileUtils {

    /** 文件名或路径的扩展名（不含点），没有时返回 ""。 */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // A URL query is dropped first, so "a/b.pdf?v=2" is read as "a/b.pdf".
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        int dot = name.lastIndexOf('.');
        // The last dot has to come after the last slash or backslash: "dir.v2/file" gives "",
        // while "a/b.tar.gz" gives "gz".
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return dot > sep ? name.substring(dot + 1) : "";
    }

    public static String getFileExtension(String name) {
        return getExtension(name);
    }

    public static String getSuffix(String name) {
        return getExtension(name);
    }

    /** 目录不存在时建出来，返回目录路径。 */
    public static String createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the path is returned either way.
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String ensureDirectory(String path) {
        return createDir(path);
    }

    /** 按扩展名的 MIME 类型打开文件；文件不存在时返回 null。 */
    public static Intent getOpenIntent(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // Lowercased because MimeTypeMap keys are lowercase, so "PDF" would otherwise find no
        // type.
        String ext = getExtension(file.getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            // An unknown extension falls back to any type, letting the system offer every app that
            // can view files.
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    public static Intent openFile(File file) {
        return getOpenIntent(file);
    }

    public static Intent getOpenFileIntent(File file) {
        return getOpenIntent(file);
    }
}
