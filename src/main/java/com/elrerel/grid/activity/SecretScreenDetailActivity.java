/*
 * Shows the details of one inspection record: header text fields, a map track, a photo grid, one
 * video cover, one voice clip, a check-result summary and a list of linked events. onCreate only
 * builds the header and looks up views. showDetail(CheckDetail) then fills them in order:
 * classifyFiles prefixes server URLs and groups the files, prepareItems fixes the first item
 * group, and the files are split again by type and suffix into the lists that PhotoAdapter, the
 * video cover and the record fragment read. The header button, the result row and the track link
 * read state that showDetail leaves behind. Blocking downloads run through TaskRunner, and their
 * results come back to the views through runOnUiThread.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.baidu.mapapi.model.LatLng;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.task.TaskRunner;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.FileDeal.FilesBean;
import com.github.library.record.RecordFragment;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.view.ScrollListView;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, but only the check-result row is routed to onClick; the other
 * clickable views get anonymous listeners.
 */
public class SecretScreenDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the record's orbit in showDetail and handed to MapTrackActivity, so tapping the
     * track before data arrives passes an empty list.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    //现场人姓名
    private TextView screenPeopleView;
    //检查位置
    private MarqueeTextView screenLocationView;
    //检查类型
    private TextView safeCheckTypeView;
    //对象类别
    private MarqueeTextView screenObjectView;
    //描述
    private TextView descriptionView;
    private TextView checkResultView;
    private RecyclerView attrView;
    private PhotoAdapter photoAdapter;
    private LinearLayout checkResultLayout;
    private LinearLayout solveLayout;
    private LinearLayout modifyTypeLayout;
    private ImageView videoCoverView;
    private TextView modifyTypeView;
    private TextView solveView;
    private LinearLayout mediaLayout;
    private TextView checkLevelView;
    private RecordFragment recordFragment;
    /**
     * Files whose type is neither empty nor five characters long; showDetail fills it, but none of
     * the shown code reads it afterwards.
     */
    private ArrayList<FilesBean> otherFiles = new ArrayList<>();
    /**
     * Candidates for the photo grid, the video cover and the voice clip; later steps narrow them
     * by file suffix.
     */
    private ArrayList<FilesBean> imageFiles = new ArrayList<>();
    private ArrayList<FilesBean> videoFiles = new ArrayList<>();
    private ArrayList<FilesBean> voiceFiles = new ArrayList<>();
    /**
     * Written on a TaskRunner thread when the cover download finishes, and read on the UI thread
     * by the cover loader and by the video click listener.
     */
    private File coverFile;
    private LinearLayout fileLayout;
    /**
     * Set on a background thread and read inside runOnUiThread; it stays null if the voice
     * download throws.
     */
    private File voiceFile = null;
    /**
     * Null until prepareItems runs; onClick and prepareItems both use element 0, so a loaded
     * record needs at least one group.
     */
    private List<ItemsBeanX> items;
    private ScrollListView eventListView;
    private TextView eventTitleView;
    private Button rightButton;
    /**
     * Media of files whose type is neither "check" nor empty, split into videos, voices and photos
     * by classifyFiles; it is passed to SecretIndexDetailActivity from the result row.
     */
    private FileCategoryBean indexFileCategory;
    /**
     * Media of files typed "check" or untyped, grouped the same way as indexFileCategory.
     */
    private FileCategoryBean checkFileCategory;
    /**
     * The record last given to showDetail; the header button sends it to FactActivity.
     */
    private CheckDetail checkDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_screen_detail);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // The header is set up before initView and before any data arrives, so the titles are
        // fixed text.
        getCenterTextView().setText("检查情况");
        getCenterTextView().setTextColor(Color.WHITE);
        rightButton = getRightButton1();
        rightButton.setText("事件上报");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setTextColor(Color.WHITE);
        rightButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightButton.setTextSize(14);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no record has loaded yet, an empty CheckDetail is sent, so FactActivity
                // always receives a non-null extra.
                if (checkDetail == null)
                    checkDetail = new CheckDetail();
                Intent intent = new Intent(context, FactActivity.class);
                intent.putExtra("checkDetail", checkDetail);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {

        findViewById(R.id.tv_track).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapTrackActivity.start(SecretScreenDetailActivity.this, trackPoints);
            }
        });
        eventTitleView = (TextView) findViewById(R.id.tv_event_title);
        eventListView = (ScrollListView) findViewById(R.id.listView);
        screenLocationView = (MarqueeTextView) findViewById(R.id.tv_screen_location);
        checkLevelView = (TextView) findViewById(R.id.tv_check_level);
        safeCheckTypeView = (TextView) findViewById(R.id.tv_safeCheckType);
        screenObjectView = (MarqueeTextView) findViewById(R.id.tv_screen_object);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        attrView = (RecyclerView) findViewById(R.id.attr);
        checkResultView = (TextView) findViewById(R.id.tv_check_result);
        checkResultView.setText("");
        screenPeopleView = (TextView) findViewById(R.id.tv_screen_people);
        modifyTypeView = (TextView) findViewById(R.id.tv_modify_type);
        solveView = (TextView) findViewById(R.id.tv_solve);
        checkResultLayout = (LinearLayout) findViewById(R.id.gone_3);
        solveLayout = (LinearLayout) findViewById(R.id.gone_4);
        modifyTypeLayout = (LinearLayout) findViewById(R.id.gone_5);
        mediaLayout = (LinearLayout) findViewById(R.id.linear);
        fileLayout = (LinearLayout) findViewById(R.id.file);
        // Only this row goes through the activity's onClick, so that switch has a single case.
        findViewById(R.id.layout_check_result).setOnClickListener(this);

        videoCoverView = (ImageView) findViewById(R.id.iv_video);
        // The voice player is attached hidden right away; showDetail later shows it only when a
        // voice file exists. Both commits allow state loss, so they do not throw if the state has
        // already been saved.
        if (recordFragment == null) {
            recordFragment = RecordFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, recordFragment, "recordeFragment").commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commitAllowingStateLoss();
        }
        checkLevelView.setText("县级检查");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_check_result: {
                Intent intent = new Intent(this, SecretIndexDetailActivity.class);
                // Ignored until showDetail has run, since items is null before then. It must
                // hold at least one group.
                if (items == null)
                    break;
                // Only the items of the first group are passed on, together with the category
                // built from the non-check files.
                intent.putExtra("itemBean", (Serializable) items.get(0).getItems());
                intent.putExtra("indexFile", indexFileCategory);
                startActivity(intent);
                break;
            }
        }
    }


    /**
     * Must run on the UI thread after initView, because it writes straight into the views. The
     * file lists and trackPoints are appended to and never cleared. classifyFiles rewrites each
     * visit path in place, so every later step here works with the full URLs.
     */
    public void showDetail(final CheckDetail detail) {
        checkDetail = detail;
        //检查人
        screenPeopleView.setText(detail.getName());
        //检查位置
        screenLocationView.setText(StringUtils.safeText(detail.getAddress()));
        //检查类型
        safeCheckTypeView.setText(StringUtils.safeText(detail.getType1()));
        //企业
        screenObjectView.setText(StringUtils.safeText(detail.getCheckPlace()));
        //描述
        descriptionView.setText(StringUtils.safeText(detail.getDescription()));
        //文件分类
        classifyFiles(detail);
        // prepareItems reads items.get(0) without a check, so a record with no item groups stops
        // here with an exception.
        prepareItems(detail);
        //轨迹
        if (detail.getOrbit() != null) {
            for (int i = 0; i < detail.getOrbit().size(); i++) {
                LatLng p = null;
                // Each orbit entry holds two numbers, and the smaller one is always used as the
                // latitude. For example, [120.0, 30.0] becomes LatLng(30.0, 120.0), and [30.0,
                // 120.0] gives the same point.
                if (detail.getOrbit().get(i).get(0) > detail.getOrbit().get(i).get(1)) {
                    p = new LatLng(detail.getOrbit().get(i).get(1), detail.getOrbit().get(i).get(0));
                } else {
                    p = new LatLng(detail.getOrbit().get(i).get(0), detail.getOrbit().get(i).get(1));
                }
                trackPoints.add(p);
            }
        }
        //文件显示
        if (detail.getFiles() != null && !detail.getFiles().isEmpty()) {
            for (int i = 0; i < detail.getFiles().size(); i++) {
                    // An empty file type, or one exactly five characters long such as "check",
                    // puts the file in imageFiles. Any other type goes to otherFiles.
                    if (TextUtils.isEmpty(detail.getFiles().get(i).getFileType()) || detail.getFiles().get(i).getFileType().length() == 5)
                        imageFiles.add(detail.getFiles().get(i));
                    else
                        otherFiles.add(detail.getFiles().get(i));
            }
            // The grid is laid out three columns wide. Its adapter keeps only the image suffixes,
            // so video and audio files in imageFiles never appear in it.
            attrView.setLayoutManager(new GridLayoutManager(context, 3));
            photoAdapter = new PhotoAdapter(imageFiles);
            attrView.setAdapter(photoAdapter);
        } else {
            mediaLayout.setVisibility(View.GONE);
            fileLayout.setVisibility(View.GONE);
        }
        if (!imageFiles.isEmpty()) {
            for (FilesBean file : imageFiles) {
                final String suffix = FileUtils.getSuffix(file.getFileName());
                // The suffix is lowercased before comparing, so "CLIP.MP4" counts as a video.
                // Files that are neither video nor audio stay only in imageFiles for the grid.
                if (TextUtils.equals(suffix.toLowerCase(), "mp4") || TextUtils.equals(suffix.toLowerCase(), "3gp") || TextUtils.equals(suffix.toLowerCase(), "rmvb") || TextUtils.equals(suffix.toLowerCase(), "avi") || TextUtils.equals(suffix.toLowerCase(), "mkv")
                        || TextUtils.equals(suffix.toLowerCase(), "dvd")) {
                    videoFiles.add(file);
                } else if (TextUtils.equals(suffix.toLowerCase(), "amr") || TextUtils.equals(suffix.toLowerCase(), "mp3") || TextUtils.equals(suffix.toLowerCase(), "aac") || TextUtils.equals(suffix.toLowerCase(), "wav") || TextUtils.equals(suffix.toLowerCase(), "wma")) {
                    voiceFiles.add(file);
                }
            }
        }

        // Only the first video is shown. Its cover needs a thumbnail entry; without one the cover
        // stays visible but has no image and no click action.
        if (videoFiles != null && videoFiles.size() != 0 && !videoFiles.isEmpty()) {
            videoCoverView.setVisibility(View.VISIBLE);
            final FilesBean.ThumbnailBean thumbnail = videoFiles.get(0).getThumbnail();
            if (thumbnail != null) {
                // FutureTarget.get() blocks until the download ends, which is why it runs on a
                // TaskRunner thread instead of the UI thread.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.request.FutureTarget<File> futureTarget =
                                Glide.with(context)
                                        .load(thumbnail.getVisitPath())
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        try {
                            coverFile = futureTarget.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the download failed, coverFile is still null here, and the
                                // request is left to Glide's placeholder and error handling.
                                Glide.with(context)
                                        .load(coverFile)
                                        .sizeMultiplier(0.2f)
                                        .placeholder(R.drawable.placeholder)
                                        .centerCrop()
                                        .error(R.mipmap.error)
                                        .into(videoCoverView);
                            }
                        });
                    }
                });

                // This second request downloads the whole video in parallel with the cover. The
                // click listener is attached only once the file is ready, so taps before then do
                // nothing.
                Glide.with(this)
                        .load(videoFiles.get(0).getVisitPath())
                        .downloadOnly(new Target<File>() {
                            @Override
                            public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                                videoCoverView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                        // The cover path is added only if the cover download has
                                        // already finished; the preview opens either way with the
                                        // local video path.
                                        if (coverFile != null)
                                            intent.putExtra("coverpath", coverFile.getPath());
                                        intent.putExtra("path", resource.getPath());
                                        intent.putExtra("isDelVideo", true);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
                                // Reports the original size at once so the download starts without
                                // waiting for a layout.
                                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }

                            @Override
                            public com.bumptech.glide.request.Request getRequest() {
                                return null;
                            }

                            @Override
                            public void setRequest(com.bumptech.glide.request.Request request) {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onLoadStarted(Drawable resource) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoadCleared(Drawable errorDrawable) {

                            }

                            @Override
                            public void onDestroy() {

                            }
                        });
            }
        }
        // Only the first voice file is loaded, and the fragment is shown before the download
        // finishes; the path is set once the file arrives.
        if (voiceFiles != null && !voiceFiles.isEmpty()) {
            getSupportFragmentManager().beginTransaction().show(recordFragment).commitAllowingStateLoss();
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.request.FutureTarget<File> futureTarget =
                            Glide.with(context)
                                    .load(voiceFiles.get(0).getVisitPath())
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    try {
                        voiceFile = futureTarget.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed download leaves voiceFile null, and then the fragment gets
                            // no path.
                            if (voiceFile != null) {
                                recordFragment.setVoicePath(voiceFile.getPath());
                            }
                        }
                    });
                }
            });
        } else {
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commitAllowingStateLoss();
        }
        // total counts items across every group, and i counts those marked illegal. For example,
        // groups of 3 and 4 items with 2 illegal give total 7, so the summary shows 5 normal and 2
        // abnormal items.
        int total = 0;
        int i = 0;
        for (int j = 0; j < detail.getItems().size(); j++) {
            total += detail.getItems().get(j).getItems().size();
            for (int k = 0; k < detail.getItems().get(j).getItems().size(); k++) {
                ItemsBeanX.ItemsBean itemsBean = detail.getItems().get(j).getItems().get(k);
                if (itemsBean.isIllegal()) {
                    i++;
                }
            }
        }
        //检查结果
        if (detail.getItems() != null || !detail.getItems().isEmpty()) {


            // With at least one illegal item, the summary quotes the object text already set
            // above, and the fix-type and handling rows are shown. With none, those rows and the
            // event-report button are hidden.
            if (i != 0) {
                checkResultView.setText(new SpanUtils(context)
                        .append("经对").setForegroundColor(0xFF333333)
                        .append(" " + screenObjectView.getText().toString() + " ").setForegroundColor(0xFFD5403B)
                        .append("的检查").setForegroundColor(0xFF333333).append("，存在").setForegroundColor(0xFF333333)
                        .append(" " + (total - i) + " ").setForegroundColor(0xFFD5403B)
                        .append("项无异常情况,").setForegroundColor(0xFF333333)
                        .append(" " + i + " ").setForegroundColor(0xFFD5403B)
                        .append("项异常情况！").setForegroundColor(0xFF333333)
                        .append("详情").setForegroundColor(0xFF2A9CF5)
                        .create());
                checkResultLayout.setVisibility(View.VISIBLE);
                solveLayout.setVisibility(View.VISIBLE);
                modifyTypeLayout.setVisibility(View.VISIBLE);
                modifyTypeView.setText(StringUtils.safeText(detail.getZglx()));
                solveView.setText(StringUtils.safeText(detail.getClcs()));
            } else {
                checkResultView.setText("没有不合格条目");
                checkResultLayout.setVisibility(View.GONE);
                solveLayout.setVisibility(View.GONE);
                modifyTypeLayout.setVisibility(View.GONE);
                if (rightButton != null)
                    rightButton.setVisibility(View.GONE);
            }
        }
        //事件列表
        if (detail.getEvents() != null && detail.getEvents().size() > 0) {
            showEvents();
            eventListView.setAdapter(new ItemAdapter<VisitDetail.Event>(context, detail.getEvents(), R.layout.item_text) {
                @Override
                public void convert(ViewHolder holder, VisitDetail.Event t, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(t.getNum());
                    textView.setTextColor(SecretScreenDetailActivity.this.getResources().getColor(R.color.blue_click));
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            });
            eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TodoDetailActivity.start(context, detail.getEvents().get(position).getId());
                }
            });
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity under the given class-name string as soon as a base context
        // exists, before onCreate runs.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.SecretScreenDetailActivityPresenter");
    }

    /**
     * Both views are made visible together; showDetail calls this only when the record has at
     * least one event.
     */
    public void showEvents() {
        eventTitleView.setVisibility(View.VISIBLE);
        eventListView.setVisibility(View.VISIBLE);
    }


    /**
     * Runs before the other file handling in showDetail and changes the shared FilesBean objects.
     * Each visit path, and each thumbnail path, gets ServerConfig2.baseUrl in front, so a relative
     * "a/b.jpg" becomes the base URL followed by "a/b.jpg".
     */
    public void classifyFiles(CheckDetail detail) {
        if (detail.getFiles() != null && detail.getFiles().size() > 0) {
            List<FilesBean> checkDetailFile = new ArrayList<>();         //检查文件
            List<FilesBean> otherDetailFile = new ArrayList<>();      //其他文件
            for (int i = 0; i < detail.getFiles().size(); i++) {
                FilesBean file = detail.getFiles().get(i);
                file.setVisitPath(ServerConfig2.baseUrl + file.getVisitPath());
                if (file.getThumbnail() != null) {
                    file.getThumbnail().setVisitPath(ServerConfig2.baseUrl
                            + file.getThumbnail().getVisitPath());
                }
                // Files typed "check" or untyped go to the check category; every other type goes
                // to the index category.
                if (TextUtils.equals(file.getFileType(), "check") || TextUtils.isEmpty(file.getFileType())) {
                    checkDetailFile.add(file);
                } else {
                    otherDetailFile.add(file);
                }
            }
            if (checkDetailFile != null) {
                FileCategoryBean checkfileCategoryBean = new FileCategoryBean();

                for (FilesBean bean : checkDetailFile) {
                    final String suffix = FileUtils.getSuffix(bean.getFileName());
                    // Grouping is by lowercased suffix: the six video suffixes, then the five
                    // audio suffixes, and everything else, including unknown suffixes, counts as a
                    // photo.
                    if (TextUtils.equals(suffix.toLowerCase(), "mp4") || TextUtils.equals(suffix.toLowerCase(), "3gp") || TextUtils.equals(suffix.toLowerCase(), "rmvb") || TextUtils.equals(suffix.toLowerCase(), "avi") || TextUtils.equals(suffix.toLowerCase(), "mkv")
                            || TextUtils.equals(suffix.toLowerCase(), "dvd")) {
                        checkfileCategoryBean.getVideos().add(bean);
                    } else if (TextUtils.equals(suffix.toLowerCase(), "amr") || TextUtils.equals(suffix.toLowerCase(), "mp3") || TextUtils.equals(suffix.toLowerCase(), "aac") || TextUtils.equals(suffix.toLowerCase(), "wav") || TextUtils.equals(suffix.toLowerCase(), "wma")) {
                        checkfileCategoryBean.getVoices().add(bean);
                    } else {
                        checkfileCategoryBean.getPhotos().add(bean);
                    }
                }
                checkFileCategory = checkfileCategoryBean;
            }

            if (otherDetailFile != null) {


                // Every non-check file is tagged with the first group's code, so this line also
                // needs at least one item group whenever files exist.
                String firstGroupCode = detail.getItems().get(0).getCode();
                FileCategoryBean otherfileCategoryBean = new FileCategoryBean();
                for (FilesBean bean : otherDetailFile) {
                    bean.setCode(firstGroupCode);
                    final String suffix = FileUtils.getSuffix(bean.getFileName());
                    if (TextUtils.equals(suffix.toLowerCase(), "mp4") || TextUtils.equals(suffix.toLowerCase(), "3gp") || TextUtils.equals(suffix.toLowerCase(), "rmvb") || TextUtils.equals(suffix.toLowerCase(), "avi") || TextUtils.equals(suffix.toLowerCase(), "mkv")
                            || TextUtils.equals(suffix.toLowerCase(), "dvd")) {
                        otherfileCategoryBean.getVideos().add(bean);
                    } else if (TextUtils.equals(suffix.toLowerCase(), "amr") || TextUtils.equals(suffix.toLowerCase(), "mp3") || TextUtils.equals(suffix.toLowerCase(), "aac") || TextUtils.equals(suffix.toLowerCase(), "wav") || TextUtils.equals(suffix.toLowerCase(), "wma")) {
                        otherfileCategoryBean.getVoices().add(bean);
                    } else {
                        otherfileCategoryBean.getPhotos().add(bean);
                    }
                }
                indexFileCategory = otherfileCategoryBean;
            }

        }
    }

    /**
     * Only the first group's items are processed. Each attached file gets the base URL in front of
     * its path and takes on its item's code.
     */
    public void prepareItems(CheckDetail detail) {
        items = detail.getItems();
        for (int i = 0; i < items.get(0).getItems().size(); i++) {
            ItemsBeanX.ItemsBean itemsBean = items.get(0).getItems().get(i);
            if (itemsBean.getAnfangFiles() != null && itemsBean.getAnfangFiles().size() > 0) {
                for (int j = 0; j < itemsBean.getAnfangFiles().size(); j++) {
                    itemsBean.getAnfangFiles().get(j).setVisitPath(ServerConfig2.baseUrl + itemsBean.getAnfangFiles().get(j)
                            .getVisitPath());
                    itemsBean.getAnfangFiles().get(j).setCode(itemsBean.getCode());

                }
            }
        }
    }

    /**
     * Holds only files whose lowercased suffix is png, jpg, gif or webp. The list is built once in
     * the constructor and never updated.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        private ArrayList<FilesBean> photos = new ArrayList<>();

        public PhotoAdapter(List<FilesBean> files) {
            if (!files.isEmpty()) {
                for (FilesBean file : files) {
                    final String suffix = FileUtils.getSuffix(file.getFileName());
                    if (TextUtils.equals(suffix.toLowerCase(), "png") || TextUtils.equals(suffix.toLowerCase(), "jpg") || TextUtils.equals(suffix.toLowerCase(), "gif") || TextUtils.equals(suffix.toLowerCase(), "webp")) {
                        photos.add(file);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            return new PhotoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, final int position) {
            if (holder instanceof PhotoViewHolder) {
                if (photos != null) {
                    // The grid loads each image at a fifth of its size as a thumbnail, while
                    // tapping opens the full path in PreViewActivity.
                    Glide.with(context)
                            .load(photos.get(position).getVisitPath()
                            )
                            .placeholder(R.mipmap.moren)
                            .sizeMultiplier(0.2f)
                            .centerCrop()
                            .error(R.mipmap.error)
                            .into(holder.imageView);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreViewActivity.start(context, photos.get(position).getVisitPath());
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
