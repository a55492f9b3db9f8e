/*
 * Keeps three string lists, photos, videos and a covers list index-aligned with videos, and
 * renders them into a GridLayout of square cells followed by an optional "+" cell. Every mutation
 * goes through changed(), which calls refresh() to rebuild the whole grid from the lists;
 * subclasses override changed() to add notification. The "+" cell opens the gallery, the camera or
 * the video picker for a result, and onActivityResult turns the returned URI or camera file into a
 * local path and feeds it back through addImage or setVideo. Columns and max arrive as fragment
 * arguments through init and are read in onCreate.
 */
package com.github.library.pickphoto;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.library.util.ToastUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频选择网格的公共实现：图片（本地路径或网址）、一个视频及其封面、一个“+”格。
 * 点“+”从相册（MediaStore）选图、拍照或选视频；点缩略图预览；可编辑时长按删除。
 * 各 *PickFragment 只是不同的入口名。
 */
public class BasePickFragment extends Fragment {

    /**
     * Argument keys written by init and read in onCreate.
     */
    static final String ARG_COLUMNS = "columns";
    static final String ARG_MAX = "max";
    /**
     * Request codes that onActivityResult uses to tell the three pickers apart.
     */
    private static final int REQ_PHOTO = 0x5101;
    private static final int REQ_CAMERA = 0x5102;
    private static final int REQ_VIDEO = 0x5103;

    /**
     * Local paths or URLs in display order; max caps the number of photos.
     */
    protected final ArrayList<String> photos = new ArrayList<>();
    protected final ArrayList<String> videos = new ArrayList<>();
    /**
     * covers at index i is the cover for videos at index i, or an empty string when none could be
     * made; entries are added and removed in pairs.
     */
    protected final ArrayList<String> covers = new ArrayList<>();
    protected int columns = 4;
    protected int max = 9;
    protected boolean editable = true;
    protected boolean videoEnabled;
    protected boolean cameraOnly;
    protected boolean showCamera = true;
    /**
     * Output file handed to the camera app; onActivityResult reads it back once the camera
     * returns.
     */
    private File cameraFile;
    private GridLayout grid;

    /**
     * Stores only columns and max in the arguments bundle; flags set on the instance are not part
     * of it.
     */
    static <T extends BasePickFragment> T init(T f, int columns, int max) {
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMNS, columns);
        args.putInt(ARG_MAX, max);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both values are clamped to at least 1, so a zero column count never reaches the
            // division in cellParams.
            columns = Math.max(1, getArguments().getInt(ARG_COLUMNS, columns));
            max = Math.max(1, getArguments().getInt(ARG_MAX, max));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(columns);
        // Builds the grid at once, so data set before the view existed shows up now.
        refresh();
        return grid;
    }

    /** 重画网格 (在主线程: 后台任务也会调用 setEditable / addImage) */
    public void refresh() {
        // Without a view or context there is nothing to draw; the data stays in the lists for the
        // next refresh.
        if (grid == null || getContext() == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posting reruns this method on the UI thread, the only thread allowed to touch views.
            grid.post(this::refresh);
            return;
        }
        // Cells are rebuilt from scratch each time, so the indices captured by each cell's
        // listeners match the current lists.
        grid.removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            addCell(photos.get(i), photos, i, false);
        }
        for (int i = 0; i < videos.size(); i++) {
            // A video cell shows its cover when one exists and the video path itself otherwise.
            addCell(i < covers.size() && !TextUtils.isEmpty(covers.get(i)) ? covers.get(i) : videos.get(i), videos, i, true);
        }
        // The "+" cell shows while photos are below max, or while video is enabled and no video is
        // set; with max 9, nine photos and video enabled it still shows, and the dialog then
        // offers only the video entry.
        if (editable && (photos.size() < max || (videoEnabled && videos.isEmpty()))) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xffeeeeee);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick();
                }
            });
            grid.addView(add, cellParams());
        }
    }

    /**
     * shown is what Glide loads into the cell; list and index name the entry that the click and
     * long-press act on.
     */
    private void addCell(final String shown, final List<String> list, final int index, final boolean video) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(shown).centerCrop().into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String path = list.get(index);
                    // Paths starting with http are opened as URLs, anything else as a local file.
                    intent.setDataAndType(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)), "video/*");
                    try {
                        startActivity(intent);
                    } catch (RuntimeException e) {
                        ToastUtil2.show(getContext(), "无法播放视频");
                    }
                } else {
                    // Photos are previewed with the same string that was loaded into the cell.
                    PreViewActivity.start(getContext(), shown);
                }
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editable) {
                    return false;
                }
                // Removes by the index captured when the cell was built; changed() then rebuilds
                // the grid so the remaining cells get fresh indices. For a video the cover at the
                // same index goes too, keeping the two lists aligned.
                list.remove(index);
                if (video && index < covers.size()) {
                    covers.remove(index);
                }
                changed();
                return true;
            }
        });
        grid.addView(image, cellParams());
    }

    private GridLayout.LayoutParams cellParams() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // Cells are sized from the screen width, not the grid's: each column's share minus a
        // margin on both sides; on a 1080px screen at density 2.75 with 4 columns, the margin is
        // 11 and the size 270 - 22 = 248.
        int size = width / columns - 2 * margin;
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    private void pick() {
        // Camera-only mode skips the dialog and the max check.
        if (cameraOnly) {
            takePhoto();
            return;
        }
        List<String> items = new ArrayList<>();
        // Gallery and camera are offered only while photos are below max, and video only when it
        // is enabled and none is set.
        if (photos.size() < max) {
            items.add("相册");
            if (showCamera) items.add("拍照");
        }
        if (videoEnabled && videos.isEmpty()) items.add("视频");
        final String[] choices = items.toArray(new String[0]);
        new AlertDialog.Builder(getContext()).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices are matched by label, because which indexes the filtered array and not a
                // fixed position.
                if ("相册".equals(choices[which])) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PHOTO);
                } else if ("拍照".equals(choices[which])) {
                    takePhoto();
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQ_VIDEO);
                }
            }
        }).show();
    }

    private void takePhoto() {
        // Uses the external cache directory when there is one and the internal cache otherwise;
        // the timestamp in the name keeps earlier captures apart.
        cameraFile = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir()
                : getContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, REQ_CAMERA);
        } catch (RuntimeException e) {
            ToastUtil2.show(getContext(), "无法打开相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the lists unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera gives back no data URI here, so success is judged by the output file
        // existing.
        if (requestCode == REQ_CAMERA && cameraFile != null && cameraFile.exists()) {
            addImage(cameraFile.getPath());
        } else if (requestCode == REQ_PHOTO && data != null && data.getData() != null) {
            String path = pathOf(getContext(), data.getData(), ".jpg");
            if (path != null) addImage(path);
        } else if (requestCode == REQ_VIDEO && data != null && data.getData() != null) {
            String path = pathOf(getContext(), data.getData(), ".mp4");
            // A picked video replaces any existing one, with a cover taken from its first frame.
            if (path != null) setVideo(coverOf(path), path, true);
        }
    }

    /** content:// 地址 → 本地文件路径（取不到 DATA 列时复制到缓存目录） */
    static String pathOf(Context context, Uri uri, String suffix) {
        // A file URI already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // A provider that rejects the DATA column throws here, and that falls through to the
            // copy below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // The DATA column is used only when it names a file that exists.
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))
                    && new File(cursor.getString(0)).exists()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        // Fallback: streams the content into a new cache file named pick_<millis> plus the suffix
        // and returns its path, or null when the copy fails.
        File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + suffix);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) != -1) os.write(buf, 0, n);
            os.close();
            if (in != null) in.close();
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** 视频第一帧存为 jpg 封面 */
    private String coverOf(String videoPath) {
        // MINI_KIND asks for a small thumbnail; the result is null when no frame can be read.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            // Returns an empty string rather than null, so covers still gets one entry per video.
            return "";
        }
        File out = new File(getContext().getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.close();
            return out.getPath();
        } catch (IOException e) {
            return "";
        }
    }

    /** 数据变化：重画并通知 */
    protected void changed() {
        // Subclasses override this to notify after the grid is rebuilt.
        refresh();
    }

    // ---- 图片 ----

    public ArrayList<String> getPhotos() { return new ArrayList<>(photos); }

    /**
     * This and the other photo getters return getPhotos(), a new copy, so callers can change it
     * without touching the grid.
     */
    public ArrayList<String> getSelectedPhotos() { return getPhotos(); }

    public ArrayList<String> getPhotoPaths() { return getPhotos(); }

    public ArrayList<String> getImages() { return getPhotos(); }

    public ArrayList<String> getSelectedPaths() { return getPhotos(); }

    /**
     * Replaces all photos; entries beyond max are dropped in addPhotos.
     */
    public void setPhotos(List<String> paths) {
        photos.clear();
        addPhotos(paths);
    }

    public void addPhotos(List<String> paths) {
        if (paths != null) {
            for (String p : paths) {
                // Null or empty entries are skipped and entries past max are dropped; with max 9,
                // seven present and four given, only the first two are kept. changed() runs even
                // when nothing was added.
                if (!TextUtils.isEmpty(p) && photos.size() < max) photos.add(p);
            }
        }
        changed();
    }

    /**
     * Goes through addPhotos so the max and empty checks apply.
     */
    public void addImage(String path) {
        List<String> one = new ArrayList<>();
        one.add(path);
        addPhotos(one);
    }

    public void addImages(List<String> paths) { addPhotos(paths); }

    public void setImages(List<String> paths) { setPhotos(paths); }

    public void setPhotoPaths(List<String> paths) { setPhotos(paths); }

    public void setSelectedPaths(List<String> paths) { setPhotos(paths); }

    public void setSelectedPhotos(List<String> paths) { setPhotos(paths); }

    // ---- 视频 ----

    /** 设一个视频（替换已有的）；cover 为空且是本地视频时取第一帧 */
    public void setVideo(String cover, String video, boolean deletable) {
        // Clearing both lists first means this path leaves exactly one video.
        videos.clear();
        covers.clear();
        addVideo(cover, video, deletable);
    }

    public void addVideo(String cover, String video, boolean deletable) {
        // An empty video path is ignored and does not trigger changed().
        if (TextUtils.isEmpty(video)) {
            return;
        }
        // A cover is extracted only for an existing local file while a context is attached; a URL
        // keeps an empty cover and its cell shows the video path instead.
        if (TextUtils.isEmpty(cover) && new File(video).exists() && getContext() != null) {
            cover = coverOf(video);
        }
        videos.add(video);
        // covers always gets an entry here, keeping it aligned with videos.
        covers.add(cover != null ? cover : "");
        changed();
    }

    /**
     * Copies, as with the photo getters.
     */
    public ArrayList<String> getVideos() { return new ArrayList<>(videos); }

    public ArrayList<String> getVideoPaths() { return getVideos(); }

    public ArrayList<String> getSelectedVideos() { return getVideos(); }

    /**
     * In the same order as getVideos; an entry may be empty.
     */
    public ArrayList<String> getVideoCovers() { return new ArrayList<>(covers); }

    public ArrayList<String> getVideoCoverPaths() { return getVideoCovers(); }

    public ArrayList<String> getCoverPaths() { return getVideoCovers(); }

    public ArrayList<String> getVideoThumbPaths() { return getVideoCovers(); }

    public ArrayList<String> getVideoThumbs() { return getVideoCovers(); }

    public ArrayList<String> getVideoThumbnails() { return getVideoCovers(); }

    // ---- 状态 ----

    public void clear() {
        photos.clear();
        videos.clear();
        covers.clear();
        changed();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Calls refresh, not changed, so subclass notifications do not fire for this.
        refresh();
    }

    public void setVideoEnabled(boolean enabled) {
        // Does not refresh, so the "+" cell's visibility only updates on the next rebuild.
        this.videoEnabled = enabled;
    }

    public void setCameraOnly(boolean cameraOnly) {
        // Read only when "+" is tapped.
        this.cameraOnly = cameraOnly;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
