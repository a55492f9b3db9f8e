// Stand-in for Boxing (com.bilibili.boxing): starts the picker activity the caller names with the
// config and the current picks as extras, and reads the picked media back from its result Intent.
// The picking itself goes through Android's ACTION_GET_CONTENT (pickIntent / resultOf).
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class Boxing {
    public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private final BoxingConfig config;
    private Intent intent;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        return withIntent(context, cls, null);
    }

    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selected) {
        intent = new Intent(context, cls);
        intent.putExtra(EXTRA_CONFIG, config);
        if (selected != null) {
            intent.putExtra(EXTRA_SELECTED_MEDIA, new ArrayList<BaseMedia>(selected));
        }
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(android.support.v4.app.Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        // Reads the list as a Serializable extra, where Boxing reads a Parcelable list.
        return data == null ? null : (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }

    /** The config a picker activity was started with. */
    public static BoxingConfig getConfig(Intent intent) {
        BoxingConfig config = (BoxingConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        return config != null ? config : new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
    }

    /** The system chooser for images (several when the config allows more than one). */
    public static Intent pickIntent(BoxingConfig config) {
        // Boxing itself offers no such method and picks from its own media grid.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(config.getMode() == BoxingConfig.Mode.VIDEO ? "video/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getMode() != BoxingConfig.Mode.SINGLE_IMG && config.getMaxCount() > 1);
        return pick;
    }

    /** Turns the chooser's answer into the result Intent that getResult reads (at most maxCount media). */
    public static Intent resultOf(Context context, Intent data, BoxingConfig config) {
        ArrayList<BaseMedia> medias = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (medias.size() >= config.getMaxCount()) {
                break;
            }
            String path = uri.getPath();
            if ("content".equals(uri.getScheme())) {
                Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (c != null) {
                    if (c.moveToFirst() && c.getString(0) != null) {
                        path = c.getString(0);
                    }
                    c.close();
                }
            }
            medias.add(new BaseMedia(uri.toString(), path));
        }
        return new Intent().putExtra(EXTRA_RESULT, medias);
    }
}
