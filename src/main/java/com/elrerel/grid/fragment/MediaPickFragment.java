/*
 * Lets the user attach up to three images, one video and one voice recording, and lists every
 * attachment in a grid. Tapping a row previews or plays it, and tapping its icon offers deletion.
 * Each entry sits in uploadFiles, which the grid adapter draws. An entry is also tracked in one of
 * two kinds of list: the path lists (imagePaths, videoPaths, audioPaths) when its id is empty, or
 * the UploadFile lists (imageFiles, videoFiles, audioFiles) when its id is set and it is treated
 * as stored on the file server. Entries come from the picker and recorders through onClick and
 * onActivityResult, or from the host through addUploadFiles. setEnabled must be called before the
 * view is created, because only onViewCreated applies the flag.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.util.ToastUtil2;
import com.github.library.RecorderVoice.RecordVoiceDialog;
import com.github.library.RecorderVoice.VoicePlayer;
import com.github.library.pickphoto.BoxingImageLoader;
import com.github.library.pickphoto.BoxingNewActivity;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.RecordingProblemsActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UploadFile;
import com.solrozo.rtmp.TCVideoPreviewActivity;
import com.solrozo.rtmp.TCVideoRecordActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaPickFragment extends BaseFragment implements View.OnClickListener {

    private ScrollGridView gridView;
    private ImageView cameraIcon, videoIcon, speakIcon;
    private LinearLayout attachmentsLayout;
    private LinearLayout cameraLayout, videoLayout, speakLayout;

    /**
     * Picker items from the last image pick, handed back to the picker so it opens with them
     * preselected. The delete handler keeps it in step with the local images. It must stay an
     * ArrayList, because onClick casts it to one for the picker intent.
     */
    private List<BaseMedia> selectedMedia = new ArrayList<>();
    /**
     * Backing list of the grid adapter, holding every attachment, local or stored, in the order
     * added. Whether it is empty decides if attachmentsLayout is shown.
     */
    private List<UploadFile> uploadFiles = new ArrayList<>();
    /**
     * Local image paths of entries with no id. Together with imageFiles they count against the
     * three-image limit, and each image pick rebuilds them.
     */
    private List<String> imagePaths = new ArrayList<>();//新增
    /**
     * Local paths for both the 语音 and 音频 categories. Together with audioFiles they are limited to
     * one entry.
     */
    private List<String> audioPaths = new ArrayList<>();//新增
    /**
     * Local video paths. Together with videoFiles they are limited to one entry.
     */
    private List<String> videoPaths = new ArrayList<>();//新增
    /**
     * Cover image paths from the video recorder. Only onActivityResult appends to this list, in
     * step with videoPaths.
     */
    private List<String> coverPaths = new ArrayList<>();//新增
    /**
     * Extras of the latest recording result, overwritten by each new one.
     */
    private String videoPath;
    private String coverPath;
    private String videoDesc;
    private int videoResult;
    private int videoType;

    /**
     * Stored entries (non-empty id) split by category. The 音频 and 语音 categories both go to
     * audioFiles.
     */
    private List<UploadFile> imageFiles = new ArrayList<>();//上传成功的图片
    private List<UploadFile> audioFiles = new ArrayList<>();//上传成功的语音和音频
    private List<UploadFile> videoFiles = new ArrayList<>();//上传成功的视频

    /**
     * Applied to the grid and the three buttons only in onViewCreated. It defaults to false, so
     * the fragment stays inert unless setEnabled(true) is called first.
     */
    private boolean enabled;

    /**
     * These getters return the live lists, not copies, so callers see later changes and their own
     * edits alter this fragment's state.
     */
    public List<String> getImagePaths() {//新增
        return imagePaths;
    }

    public List<String> getAudioPaths() {//新增
        return audioPaths;
    }

    public List<String> getVideoPaths() {//新增
        return videoPaths;
    }

    public List<String> getCoverPaths() {//新增
        return coverPaths;
    }

    public List<UploadFile> getImageFiles() {//上传成功的图片
        return imageFiles;
    }

    public List<UploadFile> getAudioFiles() {//上传成功的语音和音频
        return audioFiles;
    }

    public List<UploadFile> getVideoFiles() {//上传成功的视频
        return videoFiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.z_fragment_pick, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The picker library needs a global image loader. One is installed only if none is set, so
        // an existing loader is kept.
        if (BoxingMediaLoader.getInstance().getLoader() == null) {
            BoxingImageLoader loader = new BoxingImageLoader();
            BoxingMediaLoader.getInstance().init(loader);//初始化IBoxingMediaLoader
        }

        gridView = (ScrollGridView) view.findViewById(R.id.content);
        cameraIcon = (ImageView) view.findViewById(R.id.camera);
        videoIcon = (ImageView) view.findViewById(R.id.video);
        speakIcon = (ImageView) view.findViewById(R.id.speak);
        attachmentsLayout = (LinearLayout) view.findViewById(R.id.linear);
        cameraLayout = (LinearLayout) view.findViewById(R.id.camera_lin);
        videoLayout = (LinearLayout) view.findViewById(R.id.video_lin);
        speakLayout = (LinearLayout) view.findViewById(R.id.speak_lin);

        cameraLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        speakLayout.setOnClickListener(this);

        // uploadFiles may already hold entries here, for example when addUploadFiles ran before
        // the view existed. Visibility therefore follows the list.
        if (uploadFiles.isEmpty()) {
            attachmentsLayout.setVisibility(View.GONE);
        } else {
            attachmentsLayout.setVisibility(View.VISIBLE);
        }

        // Each row shows the entry's file name, and its image view opens a delete confirmation for
        // that entry.
        gridView.setAdapter(new ItemAdapter<UploadFile>(context, uploadFiles, R.layout.z_text_delete) {
            @Override
            public void convert(ViewHolder holder, UploadFile uploadFile, final int position) {
                ((TextView) holder.findView(R.id.text)).setText(uploadFile.getFileName());
                ((ImageView) holder.findView(R.id.image)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read when the icon is tapped, using the position bound in
                        // convert.
                        final UploadFile sel = uploadFiles.get(position);
                        new AlertDialog.Builder(context)
                                .setCancelable(true)
                                .setMessage("确认删除？")
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The 确定 button, set as the negative button, deletes the
                                        // entry; the 取消 button only dismisses. A stored entry
                                        // leaves its UploadFile list. A local entry loses its
                                        // path, and a local image also loses its picker item, so
                                        // the next pick does not preselect it.
                                        if (!TextUtils.isEmpty(sel.getId())) {
                                            if (TextUtils.equals("图片", sel.getCategory())) {
                                                imageFiles.remove(sel);
                                            }
                                            if (TextUtils.equals("视频", sel.getCategory())) {
                                                videoFiles.remove(sel);
                                            }
                                            if (TextUtils.equals("音频", sel.getCategory())) {
                                                audioFiles.remove(sel);
                                            }
                                            if (TextUtils.equals("语音", sel.getCategory())) {
                                                audioFiles.remove(sel);
                                            }
                                        } else {
                                            if (TextUtils.equals("图片", sel.getCategory())) {
                                                imagePaths.remove(sel.getVisitPath());
                                                // Removing inside the for-each works only because
                                                // the loop breaks at once; continuing would throw
                                                // ConcurrentModificationException. Only the first
                                                // item with a matching path is removed.
                                                for (BaseMedia baseMedia : selectedMedia) {
                                                    if (TextUtils.equals(baseMedia.getPath(), sel.getVisitPath())) {
                                                        selectedMedia.remove(baseMedia);
                                                        break;
                                                    }
                                                }
                                            }
                                            if (TextUtils.equals("视频", sel.getCategory())) {
                                                videoPaths.remove(sel.getVisitPath());
                                            }
                                            if (TextUtils.equals("音频", sel.getCategory())) {
                                                audioPaths.remove(sel.getVisitPath());
                                            }
                                            if (TextUtils.equals("语音", sel.getCategory())) {
                                                audioPaths.remove(sel.getVisitPath());
                                            }
                                        }
                                        // The row is removed in every case, whatever its category
                                        // or id.
                                        uploadFiles.remove(sel);

                                        refreshView();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final UploadFile uploadFile = uploadFiles.get(position);
                String path = uploadFile.getVisitPath();
                // For a stored entry, the path becomes the host's file server plus the visit path,
                // but only when the host is a RecordingProblemsActivity. Only image previews use
                // this prefixed path; stored video and audio below are fetched from
                // ServerConfig2.FILE_SERVER_URL instead.
                if (!TextUtils.isEmpty(uploadFile.getId())) {
                    if (getActivity() != null && getActivity() instanceof RecordingProblemsActivity) {
                        String searver = ((RecordingProblemsActivity) getActivity()).getFileServer();
                        path = searver + uploadFile.getVisitPath();
                    }
                }

                if (TextUtils.equals("图片", uploadFile.getCategory())) {
                    PreViewActivity.start(context, path);
                }
                if (TextUtils.equals("视频", uploadFile.getCategory())) {

                    // A stored video is downloaded first, and the preview opens on the local copy
                    // with its cover read from the file server. A local video opens straight from
                    // its path and cover path.
                    if (!TextUtils.isEmpty(uploadFile.getId())) {
                        new FileDownUtil(BaseApp.getInstance())
                                .url(ServerConfig2.FILE_SERVER_URL + uploadFile.getVisitPath())
                                .fileName(uploadFile.getFileName())
                                .download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File file) {
                                        Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                        intent.putExtra("path", file.getPath());
                                        if (uploadFile.getThumbnail() != null) {
                                            intent.putExtra("coverpath", ServerConfig2.FILE_SERVER_URL + uploadFile.getThumbnail().getVisitPath());
                                        }
                                        intent.putExtra("isDelVideo", true);
                                        startActivity(intent);
                                    }
                                });
                    } else {
                        Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                        intent.putExtra("path", path);
                        if (uploadFile.getThumbnail() != null) {
                            intent.putExtra("coverpath", uploadFile.getThumbnail().getVisitPath());
                        }
                        intent.putExtra("isDelVideo", true);
                        startActivity(intent);
                    }
                }

                // Stored audio is downloaded and then played from the local file, while local
                // audio plays from its path. The 语音 branch below does the same.
                if (TextUtils.equals("音频", uploadFile.getCategory())) {
                    if (!TextUtils.isEmpty(uploadFile.getId())) {
                        new FileDownUtil(BaseApp.getInstance())
                                .url(ServerConfig2.FILE_SERVER_URL + uploadFile.getVisitPath())
                                .fileName(uploadFile.getFileName())
                                .download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File file) {
                                        VoicePlayer.getInstance(BaseApp.getInstance()).play(file.getPath());
                                    }
                                });
                    } else {
                        VoicePlayer.getInstance(BaseApp.getInstance()).play(path);
                    }
                }

                if (TextUtils.equals("语音", uploadFile.getCategory())) {
                    if (!TextUtils.isEmpty(uploadFile.getId())) {
                        new FileDownUtil(BaseApp.getInstance())
                                .url(ServerConfig2.FILE_SERVER_URL + uploadFile.getVisitPath())
                                .fileName(uploadFile.getFileName())
                                .download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File file) {
                                        VoicePlayer.getInstance(BaseApp.getInstance()).play(file.getPath());
                                    }
                                });
                    } else {
                        VoicePlayer.getInstance(BaseApp.getInstance()).play(path);
                    }
                }
            }
        });

        // The enabled flag takes effect only here; calling setEnabled after this point changes no
        // view.
        gridView.setEnabled(enabled);
        cameraLayout.setEnabled(enabled);
        videoLayout.setEnabled(enabled);
        speakLayout.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_lin:
                // Local and stored images count together: for example, one stored and two local
                // images block a new pick.
                if(imagePaths.size()+imageFiles.size()>=3){
                    ToastUtil2.showToast(context, "图片最多添加3张，请长按删除图片后再添加");
                    return;
                }

                // withMaxCount subtracts only stored images, because the picker returns the whole
                // local selection, preselected from selectedMedia, and that selection replaces the
                // local images. With one stored image, the picker allows 2.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                config.needGif()//图片可显示GIF
                        .needCamera(R.mipmap.picker_ic_camera)//支持拍照
                        .withMediaPlaceHolderRes(R.drawable.placeholder)
                        .withAlbumPlaceHolderRes(R.mipmap.error)
                        .withMaxCount(3 - imageFiles.size());//3张
                // Request code 233 sends the result to the image branch of onActivityResult.
                Boxing.of(config).withIntent(context, BoxingNewActivity.class, (ArrayList<BaseMedia>) selectedMedia).start(this, 233);
                break;
            case R.id.video_lin:

                // One video in total, local or stored. The recorder's result returns under request
                // code 333.
                if(videoPaths.size()+videoFiles.size()>=1){
                    ToastUtil2.showToast(context, "视频最多添加1个，请长按删除视频后再录制");
                    return;
                }

                Intent intent2 = new Intent(context, TCVideoRecordActivity.class);
                startActivityForResult(intent2, 333);
                break;
            case R.id.speak_lin:

                // One voice or audio entry in total, local or stored.
                if(audioPaths.size()+audioFiles.size()>=1){
                    ToastUtil2.showToast(context, "语音最多添加1个，请长按删除语音后再录制");
                    return;
                }

                showVoiceRecorder(new RecordVoiceDialog.OnRecordListener() {
                    @Override
                    public void onRecordFinished(long time, String name, String filePath) {
                        UploadFile uploadFile = new UploadFile();
                        uploadFile.setVisitPath(filePath);
                        uploadFile.setCategory("语音");
                        uploadFile.setFileName(fileNameOf(filePath));
                        uploadFiles.add(uploadFile);
                        audioPaths.add(filePath);

                        refreshView();
                    }
                });
                break;
        }
    }

    @Override
    synchronized public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Local images (category 图片 with an empty id) are dropped and rebuilt from the returned
        // list, so the pick replaces the previous local selection while stored images stay. A null
        // or empty result changes nothing, though the grid still refreshes.
        if (resultCode == Activity.RESULT_OK && requestCode == 233) {//图片
            if (intent != null) {
                ArrayList<BaseMedia> medias = Boxing.getResult(intent);
                if (medias != null && !medias.isEmpty()) {
                    // An Iterator is used so entries can be removed while looping.
                    Iterator<UploadFile> uploadFileIterator = uploadFiles.iterator();
                    while (uploadFileIterator.hasNext()) {
                        UploadFile uf = uploadFileIterator.next();
                        if (TextUtils.equals(uf.getCategory(), "图片") && TextUtils.isEmpty(uf.getId())) {
                            uploadFileIterator.remove();
                        }
                    }
                    imagePaths.clear();
                    for (BaseMedia baseMedia : medias) {
                        UploadFile uploadFile = new UploadFile();
                        uploadFile.setVisitPath(baseMedia.getPath());
                        uploadFile.setCategory("图片");
                        uploadFile.setFileName(fileNameOf(baseMedia.getPath()));
                        uploadFiles.add(uploadFile);
                        imagePaths.add(baseMedia.getPath());
                    }
                    // Replaced so the next pick opens with exactly these items selected.
                    selectedMedia.clear();
                    selectedMedia.addAll(medias);
                }
                refreshView();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 333) {//视频
            // The video entry carries the cover as its Thumbnail, so the preview can show it
            // later.
            videoPath = intent.getStringExtra("path");
            coverPath = intent.getStringExtra("coverpath");
            videoDesc = intent.getStringExtra("descmsg");
            // result and type fall back to -1 when the extra is absent.
            videoResult = intent.getIntExtra("result", -1);
            videoType = intent.getIntExtra("type", -1);

            UploadFile uploadFile = new UploadFile();
            uploadFile.setVisitPath(videoPath);
            uploadFile.setCategory("视频");
            uploadFile.setFileName(fileNameOf(videoPath));
            UploadFile.Thumbnail thumbnail = new UploadFile.Thumbnail();
            thumbnail.setVisitPath(coverPath);
            thumbnail.setCategory("图片");
            thumbnail.setFileName(fileNameOf(coverPath));
            uploadFile.setThumbnail(thumbnail);
            uploadFiles.add(uploadFile);

            videoPaths.add(videoPath);
            coverPaths.add(coverPath);

            refreshView();
        }
    }

    /**
     * Looks up an earlier dialog under the tag "recordVoice", then shows a new RecordVoiceDialog
     * under the same tag with the listener that receives the finished recording.
     */
    private void showVoiceRecorder(RecordVoiceDialog.OnRecordListener recorderListener) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("recordVoice");
        if (prev != null) {
            ft.remove(prev);
        }
        RecordVoiceDialog audioRecorder = new RecordVoiceDialog();
        audioRecorder.setOnRecordListener(recorderListener);
        audioRecorder.show(getChildFragmentManager(), "recordVoice");
    }

    /**
     * Returns the text after the last slash: "/sdcard/rec/a.amr" gives "a.amr". A null or empty
     * path, or one without a slash such as "a.amr", gives an empty string.
     */
    private String fileNameOf(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            return path.substring(path.lastIndexOf("/") + 1);
        }
        return "";
    }

    /**
     * Null or empty input is ignored. Sorting is posted to the main thread, and the grid is
     * refreshed only once its view exists.
     */
    public void addUploadFiles(final List<UploadFile> uploadFiles) {
        if (uploadFiles == null || uploadFiles.isEmpty()) {
            return;
        }
        // The caller's list is read only when this runnable runs on the main thread, so the caller
        // must not change it in between.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UploadFile uploadFile : uploadFiles) {
                    // Same split as in deletion: an entry with an id goes to the UploadFile lists,
                    // otherwise its visit path goes to the path lists.
                    if (!TextUtils.isEmpty(uploadFile.getId())) {
                        if (TextUtils.equals("图片", uploadFile.getCategory())) {
                            imageFiles.add(uploadFile);
                        }
                        if (TextUtils.equals("视频", uploadFile.getCategory())) {
                            videoFiles.add(uploadFile);
                        }
                        if (TextUtils.equals("音频", uploadFile.getCategory())) {
                            audioFiles.add(uploadFile);
                        }
                        if (TextUtils.equals("语音", uploadFile.getCategory())) {
                            audioFiles.add(uploadFile);
                        }
                    } else {
                        if (TextUtils.equals("图片", uploadFile.getCategory())) {
                            imagePaths.add(uploadFile.getVisitPath());
                        }
                        if (TextUtils.equals("视频", uploadFile.getCategory())) {
                            videoPaths.add(uploadFile.getVisitPath());
                        }
                        if (TextUtils.equals("音频", uploadFile.getCategory())) {
                            audioPaths.add(uploadFile.getVisitPath());
                        }
                        if (TextUtils.equals("语音", uploadFile.getCategory())) {
                            audioPaths.add(uploadFile.getVisitPath());
                        }
                    }
                }
                // The parameter shadows the field, so the qualified name is needed to append to
                // the grid's list.
                MediaPickFragment.this.uploadFiles.addAll(uploadFiles);

                // Before onViewCreated, gridView is null. The entries then wait in the lists, and
                // onViewCreated sets the layout's visibility from them.
                if (gridView != null) {
                    refreshView();
                }
            }
        });
    }

    /**
     * Needs the view, since attachmentsLayout and gridView are null before onViewCreated.
     */
    public void refreshView() {
        if (uploadFiles.isEmpty()) {
            attachmentsLayout.setVisibility(View.GONE);
        } else {
            attachmentsLayout.setVisibility(View.VISIBLE);
        }

        ((ItemAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
