/*
 * Opens a local file in another app with a VIEW intent whose MIME type comes from the file
 * extension, falling back to a wildcard type, and shows a toast when no app can handle it.
 */
package com.github.library.FileDeal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.github.library.util.ToastUtil2;

import java.io.File;

/**
 * 用系统里能打开该类型的应用打开本地文件
 */
public class OpenFile {

    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Lower-cased text after the last dot: "Report.PDF" gives "pdf", and a name without a dot
        // gives "", which leads to the wildcard type.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as an application context, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.show(context, "没有可以打开此文件的应用");
        }
    }
}
