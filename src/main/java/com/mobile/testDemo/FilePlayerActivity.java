/*
 * Reuses the base player page with video files instead of cameras: items() lists the files in
 * videoDir, urlFor turns a path into a file URI, and the button recreates the activity so onCreate
 * lists the folder again.
 */
package com.mobile.testDemo;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地文件播放演示：列出应用录像目录（外部文件目录下 video，没有时用内部目录）里的文件，点一项播放；
 * 也可由 intent 的 "path" 直接指定文件。
 */
public class FilePlayerActivity extends PlayerDemoActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays only after the base onCreate has built the views; a path that is not an existing
        // file gives null from urlFor, which play reports as having no address.
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            play(urlFor(path));
        }
    }

    @Override
    protected String title() {
        return "文件播放";
    }

    @Override
    protected String pickText() {
        return "刷新文件列表";
    }

    public File videoDir() {
        File base = getExternalFilesDir(null);
        // External files folder when available, else internal files, each with a "video"
        // subfolder.
        return new File(base != null ? base : getFilesDir(), "video");
    }

    @Override
    protected List<String> items() {
        List<String> files = new ArrayList<>();
        // listFiles returns null when the folder does not exist, which leaves the list empty.
        File[] list = videoDir().listFiles();
        if (list != null) {
            // Sorted by path, so names with a timestamp prefix come out in time order.
            Arrays.sort(list);
            for (File f : list) {
                if (f.isFile()) files.add(f.getAbsolutePath());
            }
        }
        return files;
    }

    @Override
    protected String urlFor(String path) {
        File file = new File(path);
        // Null for anything that is not an existing regular file.
        return !file.isFile() ? null : Uri.fromFile(file).toString();
    }

    @Override
    protected void onPick() {
        // Recreating reruns onCreate to rebuild the list, and onDestroy detaches the current
        // engine first.
        recreate();
    }
}
