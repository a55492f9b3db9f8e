/*
 * Opens the system gallery for one or more images, returns the picks as BaseMedia items under
 * Boxing.EXTRA_RESULT, then finishes. Each returned URI is resolved to a local path with
 * BasePickFragment.pathOf; URIs that can't be resolved are dropped, and if none remain the result
 * is RESULT_CANCELED.
 */
package com.github.library.pickphoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Boxing 的选图界面：交给系统相册（MediaStore）选，结果按 Boxing.getResult 读取的方式返回
 */
public class BoxingNewActivity extends Activity {

    private static final int REQ_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated activity waits for the pending result instead of
        // opening a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            try {
                startActivityForResult(pick, REQ_PICK);
            } catch (RuntimeException e) {
                // With no gallery app it finishes at once, leaving the default cancelled result.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<BaseMedia> medias = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // Multiple picks arrive in ClipData; a single pick may come only through getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    add(medias, data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                add(medias, data.getData());
            }
        }
        if (medias.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        }
        finish();
    }

    private void add(ArrayList<BaseMedia> medias, Uri uri) {
        String path = BasePickFragment.pathOf(this, uri, ".jpg");
        if (path != null) {
            // The id is just the current nanoTime as text.
            medias.add(new BaseMedia(String.valueOf(System.nanoTime()), path));
        }
    }
}
