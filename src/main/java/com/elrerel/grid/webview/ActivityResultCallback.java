package com.elrerel.grid.webview;

import android.content.Intent;

/** ExportActivity 把 onActivityResult 转给网页桥（如 ExportCallback 的选图、录像结果） */
public interface ActivityResultCallback {
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
