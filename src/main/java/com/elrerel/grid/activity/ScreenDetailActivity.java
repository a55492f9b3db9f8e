/*
 * Shows one check record. onCreate sets up the header, binds the views and adds a hidden voice
 * fragment and a file fragment. attachBaseContext registers ScreenDetailActivityPresenter with
 * LifecycleDispatcher, and showDetail later finds it there. showDetail takes a CheckDetail and
 * fills the screen: texts, files sorted into photo, video and voice groups, the track points, the
 * failed-item summary, events and layout tweaks for some place types. showRiskLevels needs
 * showDetail to have run first, because it reads the stored checkDetail. The item row and the
 * report button open further screens from that stored state.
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
import com.elrerel.grid.bean.response.CheckRiskLevel;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.presenter.activity.ScreenDetailActivityPresenter;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.view.FileDetailFragment;
import com.elrerel.grid.view.ScrollListView;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情界面
 */
public class ScreenDetailActivity extends BaseActivity implements View.OnClickListener {


    private MarqueeTextView addressView, checkPlaceView, checkTimeView;
    private TextView checkView, type1View, type2View, descriptionView, logView, checkPeopleView, zglxView, clcsView,
            riskLevelView, checkDurationView, eventTitleView;
    private RecyclerView attrList;
    /**
     * Track points in (latitude, longitude) order, filled by showDetail. They stay empty if the
     * track is opened before any detail arrives.
     */
    private List<LatLng> orbitPoints = new ArrayList<>();
    /**
     * Files whose fileType is neither empty nor five characters long. They are collected here but
     * nothing shown here displays them.
     */
    private ArrayList<FilesBean> otherFiles = new ArrayList<>();
    /**
     * Files whose fileType is empty or five characters long. showDetail appends to this list and
     * never clears it, so a second call adds to the first call's entries.
     */
    private ArrayList<FilesBean> imageFiles = new ArrayList<>();
    /**
     * Subsets of imageFiles picked out by file extension. Only the first entry of each list is
     * downloaded and shown.
     */
    private ArrayList<FilesBean> videoFiles = new ArrayList<>();
    private ArrayList<FilesBean> voiceFiles = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * Written on a TaskRunner worker thread and read later on the UI thread. It stays null when
     * the cover download throws.
     */
    private File coverFile;
    /**
     * Downloaded copy of the first voice file. It is null until the background download finishes,
     * and stays null if it fails.
     */
    private File voiceFile = null;
    private List<CheckRiskLevel.CheckRiskLevelBean> riskLevels;
    private FileDetailFragment resultFragment;
    private RecordFragment recordFragment;
    /**
     * Null until showDetail runs. The report button sends an empty CheckDetail instead if it is
     * tapped earlier.
     */
    private CheckDetail checkDetail;


    /**
     * Shown only when at least one check item is marked illegal, and hidden otherwise.
     */
    private LinearLayout summaryLayout, detailLayout, extraLayout;

    private LinearLayout itemLayout;
    private LinearLayout filesLayout;
    private LinearLayout fileLayout;
    private ScrollListView eventListView;

    private List<String> pathList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initHead and initView, since both look up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_detail);
        initHead();
        initView();

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("检查情况");
        getCenterTextView().setTextColor(Color.WHITE);
        // rightButton is kept in a field so showDetail can hide it when there are no failed items.
        rightButton = getRightButton1();
        // The button appears only when the starting intent carries doneJob=true; without the extra
        // it defaults to false and is hidden.
        if (getIntent().getBooleanExtra("doneJob", false)) {
            rightButton.setText("事件上报");
            rightButton.setTextColor(Color.WHITE);
            rightButton.setBackgroundColor(Color.TRANSPARENT);
            rightButton.setTextColor(Color.WHITE);
            rightButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightButton.setTextSize(14);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes sure FactActivity always receives a checkDetail extra, even before
                    // showDetail has stored one.
                    if (checkDetail == null) {
                        checkDetail = new CheckDetail();
                    }
                    Intent i = new Intent(context, FactActivity.class);
                    i.putExtra("checkDetail", checkDetail);
                    startActivity(i);
                }
            });

        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_track).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the orbitPoints list as it is at tap time, so it is empty before
                // showDetail has filled it.
                MapTrackActivity.start(ScreenDetailActivity.this, orbitPoints);
            }
        });
        eventTitleView = findViewById(R.id.tv_event_title);
        eventListView = findViewById(R.id.listView);
        addressView = findViewById(R.id.location);
        checkView = findViewById(R.id.check);
        type1View = findViewById(R.id.main);
        type2View = findViewById(R.id.second);
        checkPlaceView = findViewById(R.id.people);
        descriptionView = findViewById(R.id.description);
        attrList = findViewById(R.id.attr);
        logView = findViewById(R.id.log);
        // Cleared on purpose, because onClick compares this text with the message showDetail
        // writes when nothing failed.
        logView.setText("");

        checkPeopleView = (TextView) findViewById(R.id.tv_screen_people);
        riskLevelView = (TextView) findViewById(R.id.tv_risk_level);
        riskLevelLayout = (ViewGroup) findViewById(R.id.layout_risk_level);
        summaryLayout = findViewById(R.id.gone_3);
        detailLayout = findViewById(R.id.gone_4);
        extraLayout = findViewById(R.id.gone_5);
        zglxView = findViewById(R.id.type);
        clcsView = findViewById(R.id.content);
        itemLayout = findViewById(R.id.item);
        filesLayout = findViewById(R.id.linear);

        fileLayout = findViewById(R.id.file);

        itemLayout.setOnClickListener(this);
        videoImage = (ImageView) findViewById(R.id.video);

        if (recordFragment == null) {
            // The fragment is added and then hidden in a second transaction. showDetail shows it
            // again only when voice files exist.
            recordFragment = RecordFragment.newInstance(true);

            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice,
                    recordFragment, "recordeFragment").commitAllowingStateLoss();
            //隐藏fragment

            getSupportFragmentManager().beginTransaction().hide(recordFragment).commitAllowingStateLoss();
        }
        if (resultFragment == null) {

            // Hosted in ll_screenDetail. No other member shown here reads resultFragment after
            // this.
            resultFragment = FileDetailFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.ll_screenDetail,
                    resultFragment, "resultListFragment").commitAllowingStateLoss();

        }

        checkTimeView = findViewById(R.id.tv_check_time);

        checkDurationView = findViewById(R.id.tv_checkDuration);

    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.item:
                //查看检查项目
                // Ignored until showDetail has run, since items is null before then.
                if (items == null || logView.getText().equals("没有不合格条目")) {
                    return;
                }
                // The detail screen gets the first item group's items and indexFiles. indexFiles
                // is null when the record had no files, since classifyFiles sets it only in that
                // case.
                Intent intent = new Intent(this, SecretIndexDetailActivity.class);
                intent.putExtra("itemBean", (Serializable) items.get(0).getItems());
                intent.putExtra("indexFile", indexFiles);
                startActivity(intent);
                break;
        }
    }

    /**
     * The order matters: classifyFiles and prepareItemFiles prefix ServerConfig2.BASE_URL to the
     * beans' visit paths in place, and the Glide loads further down read those prefixed paths.
     * Each call prefixes again and appends to the activity's file lists. It expects
     * detail.getItems() to be non-null with at least one group, because prepareItemFiles and the
     * counting loop read it directly.
     */
    public void showDetail(final CheckDetail detail) {
        this.checkDetail = detail;

        checkTimeView.setText(StringUtils.toDisplayText(detail.getCheckTime()));

        checkDurationView.setText(StringUtils.toDisplayText(detail.getCheckDuration()));

        checkPeopleView.setText(detail.getName());
        addressView.setText(StringUtils.toDisplayText(detail.getAddress()));
        type1View.setText(StringUtils.toDisplayText(detail.getType1()));
        // With no secondary type, the whole row (the text view's parent) and its divider are
        // hidden instead of showing an empty value.
        if (TextUtils.isEmpty(detail.getType2())) {
            ((View) type2View.getParent()).setVisibility(View.GONE);
            findViewById(R.id.type_line).setVisibility(View.GONE);
        } else {
            type2View.setText(StringUtils.toDisplayText(detail.getType2()));
        }
        checkPlaceView.setText(StringUtils.toDisplayText(detail.getCheckPlace()));
        descriptionView.setText(StringUtils.toDisplayText(detail.getDescription()));

        classifyFiles(detail);
        prepareItemFiles(detail);


        if (detail.getOrbit() != null) {
            for (int i = 0; i < detail.getOrbit().size(); i++) {

                LatLng latLng = null;

                // Each orbit entry is a two-number pair, and the larger number is taken as
                // longitude. For example, [116.4, 39.9] becomes LatLng(39.9, 116.4), while [39.9,
                // 116.4] keeps its order. This assumes latitude is smaller than longitude at the
                // places being tracked.
                if (detail.getOrbit().get(i).get(0) > detail.getOrbit().get(i).get(1)) {

                    latLng = new LatLng(detail.getOrbit().get(i).get(1), detail.getOrbit().get(i).get(0));

                } else {
                    latLng = new LatLng(detail.getOrbit().get(i).get(0), detail.getOrbit().get(i).get(1));
                }


                orbitPoints.add(latLng);
            }

        }


        //没有检查项就隐藏
        if (detail.getItems().isEmpty() && detail.getItems() == null) {
            itemLayout.setVisibility(View.GONE);
        } else {
            itemLayout.setVisibility(View.VISIBLE);
        }

        // When there are no files, both file sections are hidden and the photo grid gets no
        // adapter.
        if (detail.getFiles() == null || detail.getFiles().isEmpty()) {
            filesLayout.setVisibility(View.GONE);
            fileLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < detail.getFiles().size(); i++) {
                // File types exactly five characters long, such as "check", and empty or null
                // types go to imageFiles.
                String fileType = detail.getFiles().get(i).getFileType();
                if (TextUtils.isEmpty(fileType) || fileType.length() == 5) {
                    imageFiles.add(detail.getFiles().get(i));
                } else {
                    otherFiles.add(detail.getFiles().get(i));
                }
            }

            //检查文件的adapter
            attrList.setLayoutManager(new GridLayoutManager(context, 3));
            photoAdapter = new PhotoAdapter(imageFiles);

            attrList.setAdapter(photoAdapter);
        }

        // The extension is lowercased before comparing, so "clip.MP4" lands in videoFiles and
        // "note.AMR" in voiceFiles. Other extensions fall into neither list.
        for (FilesBean fileName : imageFiles) {
            String fileType = FileUtils.getExtension(fileName.getFileName());
            if (TextUtils.equals(fileType.toLowerCase(), "mp4")
                    || TextUtils.equals(fileType.toLowerCase(), "3gp")
                    || TextUtils.equals(fileType.toLowerCase(), "rmvb")
                    || TextUtils.equals(fileType.toLowerCase(), "avi")
                    || TextUtils.equals(fileType.toLowerCase(), "mkv")
                    || TextUtils.equals(fileType.toLowerCase(), "dvd")) {
                videoFiles.add(fileName);
            } else if ((TextUtils.equals(fileType.toLowerCase(), "amr"))
                    || (TextUtils.equals(fileType.toLowerCase(), "mp3"))
                    || (TextUtils.equals(fileType.toLowerCase(), "aac"))
                    || (TextUtils.equals(fileType.toLowerCase(), "wav"))
                    || (TextUtils.equals(fileType.toLowerCase(), "wma"))) {
                voiceFiles.add(fileName);
            }
        }
        //视频文件的封面和播放
        if (videoFiles != null) {
            if (videoFiles != null && (videoFiles.size() != 0 && !videoFiles.isEmpty())) {
                // Only the first video is shown. Its cover and playback come from two separate
                // downloads.
                videoImage.setVisibility(View.VISIBLE);
                final FilesBean.ThumbnailBean thumbnail = videoFiles.get(0).getThumbnail();
                if (thumbnail != null) {
                    //获取视频封面的file对象
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            com.bumptech.glide.request.FutureTarget<File> future = Glide.with(context)
                                    .load(thumbnail.getVisitPath())
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            try {
                                coverFile = future.get();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(context)
                                            .load(coverFile)
                                            .sizeMultiplier(0.2f)
                                            .placeholder(R.drawable.placeholder)
                                            .centerCrop()
                                            .error(R.mipmap.error)
                                            .into(videoImage);
                                }
                            });
                        }
                    });

                    //获取视频文件的file对象
                    Glide.with(this)
                            .load(videoFiles.get(0).getVisitPath())
                            .downloadOnly(new Target<File>() {
                                       @Override
                                       public void onLoadStarted(Drawable placeholder) {
                                       }

                                       @Override
                                       public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                       }

                                       @Override
                                       public void onResourceReady(final File file, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                                           videoImage.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   Intent intent = new Intent(context, TCVideoPreviewActivity.class);

                                                   // The cover path is optional: it is sent only if the
                                                   // background cover download has already finished
                                                   // without error.
                                                   if (coverFile != null) {
                                                       intent.putExtra("coverpath", coverFile.getPath());
                                                   }
                                                   intent.putExtra("path", file.getPath());
                                                   // The preview screen is told the video can be
                                                   // deleted, but the path points at Glide's downloaded
                                                   // copy.
                                                   intent.putExtra("isDelVideo", true);

                                                   startActivity(intent);
                                               }
                                           });
                                       }

                                       @Override
                                       public void onLoadCleared(Drawable placeholder) {
                                       }

                                       @Override
                                       public void onDestroy() {
                                       }

                                       @Override
                                       public void onStop() {
                                       }

                                       @Override
                                       public void onStart() {
                                       }

                                       @Override
                                       public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
                                           // Reports the original size at once, so Glide starts
                                           // the download without waiting for a layout pass.
                                           cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                       }

                                       @Override
                                       public com.bumptech.glide.request.Request getRequest() {
                                           return null;
                                       }

                                       @Override
                                       public void setRequest(com.bumptech.glide.request.Request request) {
                                       }

                                   }
                            );
                }
            }
        }


        //语音文件获取file对象，并显示fragment
        if (voiceFiles != null && (!voiceFiles.isEmpty())) {
            // The voice fragment is made visible right away, but gets its audio path only after
            // the first voice file is downloaded in the background. If the download throws,
            // voiceFile stays null and no path is set.
            getSupportFragmentManager().beginTransaction().show(recordFragment).commitAllowingStateLoss();

            //获取语音文件的file对象
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.request.FutureTarget<File> future = Glide.with(context)
                            .load(voiceFiles.get(0).getVisitPath())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    try {
                        voiceFile = future.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (voiceFile != null) {
                                recordFragment.setAudioPath(voiceFile.getPath());
                            }
                        }
                    });
                }
            });
        } else {
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commitAllowingStateLoss();
        }


        // totalCheckItems counts every sub-item across all groups, and itemsIsLatl counts those
        // whose isIllegal() is false. sum, their difference, is the number of failed items. For
        // example, groups of 3 and 2 items with one illegal give total 5, itemsIsLatl 4 and sum 1.
        int totalCheckItems = 0;
        int itemsIsLatl = 0;
        for (int i = 0; i < detail.getItems().size(); i++) {
            int bigItem = detail.getItems().get(i).getItems().size();
            totalCheckItems += bigItem;
            for (int j = 0; j < detail.getItems().get(i).getItems().size(); j++) {
                ItemsBeanX.ItemsBean itemsBean = detail.getItems().get(i).getItems().get(j);

                if (!(itemsBean.isIllegal())) {
                    itemsIsLatl++;
                }
            }
        }

        if (detail.getItems() != null || !detail.getItems().isEmpty()) {
            int sum = totalCheckItems - itemsIsLatl;

            // Builds one styled sentence from the place name, the passing count and the failing
            // count. The place and the counts get one color and the trailing link-style text
            // another.
            if (sum != 0) {
                logView.setText(new SpanUtils(context)
                        .append("经对").setForegroundColor(0XFF333333).append(" " + checkPlaceView.getText().toString() + " ")
                        .setForegroundColor(0XFFD5403B).append("的检查").setForegroundColor(0XFF333333).append("，存在").setForegroundColor(0XFF333333).append(" " + itemsIsLatl + " ")
                        .setForegroundColor(0XFFD5403B).append("项无异常情况,").setForegroundColor(0XFF333333)
                        .append(" " + sum + " ").setForegroundColor(0XFFD5403B).append("项异常情况！").setForegroundColor(0XFF333333).append("详情")
                        .setForegroundColor(0XFF2A9CF5)
                        .create());
                summaryLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                extraLayout.setVisibility(View.VISIBLE);
                zglxView.setText(StringUtils.toDisplayText(detail.getZglx()));
                clcsView.setText(StringUtils.toDisplayText(detail.getClcs()));
            } else {

                // onClick matches this exact text to ignore taps on the item row. The report
                // button is also hidden, since there is nothing to report.
                logView.setText("没有不合格条目");
                summaryLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                if (rightButton != null) {
                    rightButton.setVisibility(View.GONE);
                }
            }
        }
        // For type1Id "r_1", the risk-level row replaces the item row. The presenter is looked up
        // through the registration made in attachBaseContext, and its result is expected to come
        // back through showRiskLevels.
        if (TextUtils.equals("r_1", detail.getType1Id())) {
            riskLevelLayout.setVisibility(View.VISIBLE);
            ((ScreenDetailActivityPresenter) LifecycleDispatcher.findHandler(this)).loadRiskLevel();
            //item不展示
            itemLayout.setVisibility(View.GONE);
        }
        if (detail.getEvents() != null && detail.getEvents().size() > 0) {
            showEventList();
            eventListView.setAdapter(new ItemAdapter<VisitDetail.Event>(context, detail.getEvents(), R.layout.item_text) {
                @Override
                public void convert(final ViewHolder holder, final VisitDetail.Event item, int position) {
                    TextView nameTv = (TextView) holder.findView(R.id.text);
                    nameTv.setText(item.getNum());
                    nameTv.setTextColor(ScreenDetailActivity.this.getResources().getColor(R.color.blue_click));
                    nameTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            });
            eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TodoDetailActivity.start(context, detail.getEvents().get(position).getId());
                }
            });
        }
        // For placeType "12", the create time and creator rows are shown and the type, check and
        // check-people rows are hidden. Visibility is switched on each row's parent layout.
        if (TextUtils.equals(detail.getPlaceType(), "12")) {
            //显示创建时间
            TextView createTimeView = (TextView) findViewById(R.id.tv_screen_time);
            ((View) createTimeView.getParent()).setVisibility(View.VISIBLE);
            createTimeView.setText(detail.getCreateDate());
            // 显示巡河人员
            TextView createUserView = (TextView) findViewById(R.id.tv_screen_river_people);
            ((View) createUserView.getParent()).setVisibility(View.VISIBLE);
            createUserView.setText(detail.getName());
            //隐藏类型
            ((View) type1View.getParent()).setVisibility(View.GONE);
            //隐藏检查信息
            ((View) checkView.getParent()).setVisibility(View.GONE);
            //隐藏检查人员
            ((View) checkPeopleView.getParent()).setVisibility(View.GONE);
        }

    }


    private ViewGroup riskLevelLayout;
    private ImageView videoImage;
    private FileCategoryBean indexFiles;
    private List<ItemsBeanX> items;

    /**
     * Fills the check text, which showDetail itself does not set.
     */
    public void setCheckText(String text) {
        checkView.setText(text);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the presenter is registered before any view setup or
        // lookup by findHandler.
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ScreenDetailActivityPresenter");
    }

    private Button rightButton;

    /**
     * Searches the list for the entry whose value equals checkDetail's risk level. If several
     * match, the last one's text wins. If none match, the text is left unchanged. It needs
     * checkDetail, so it must come after showDetail.
     */
    public void showRiskLevels(List<CheckRiskLevel.CheckRiskLevelBean> riskLevels) {
        this.riskLevels = riskLevels;
        for (int i = 0; i < riskLevels.size(); i++) {
            CheckRiskLevel.CheckRiskLevelBean riskLevel = riskLevels.get(i);
            if (TextUtils.equals(checkDetail.getRiskLevel(), riskLevel.getValue())) {
                riskLevelView.setText(riskLevel.getText());
            }
        }
    }

    /**
     * Called only when the detail has events; both views are otherwise left as the layout defines
     * them.
     */
    public void showEventList() {
        eventTitleView.setVisibility(View.VISIBLE);
        eventListView.setVisibility(View.VISIBLE);
    }

    private FileCategoryBean detailFiles;//检查文件

    /**
     * Works in place on the detail's FilesBean objects: each visit path, and each thumbnail's
     * path, gets ServerConfig2.BASE_URL prefixed. The files are then split by fileType: "check" or
     * empty goes to the check group, and anything else, such as "index", to the extra group. Each
     * group is sorted by extension into videos, voices, or photos for anything else. The check
     * group goes to detailFiles and the extra group to indexFiles.
     */
    public void classifyFiles(CheckDetail detail) {

        //对检查记录的file进行处理，分成检查文件组和其他文件组
        if (detail.getFiles() != null && detail.getFiles().size() > 0) {
            List<FilesBean> checkFiles = new ArrayList<>();
            List<FilesBean> extraFiles = new ArrayList<>();
            for (int i = 0; i < detail.getFiles().size(); i++) {
                FilesBean filesBean = detail.getFiles().get(i);
                filesBean.setVisitPath(ServerConfig2.BASE_URL + filesBean.getVisitPath());
                if (filesBean.getThumbnail() != null) {
                    filesBean.getThumbnail().setVisitPath(ServerConfig2.BASE_URL + filesBean.getThumbnail().getVisitPath());
                }
                if (!TextUtils.equals(filesBean.getFileType(), "check") && !TextUtils.isEmpty(filesBean.getFileType())) {
                    extraFiles.add(filesBean);
                } else {
                    checkFiles.add(filesBean);
                }
            }
            // Both lists are always created above, so this branch runs whenever the record has
            // files, even if the list is empty.
            if (checkFiles != null) {
                FileCategoryBean fileCategoryBean = new FileCategoryBean();
                for (FilesBean fileName : checkFiles) {
                    String fileType = FileUtils.getExtension(fileName.getFileName());

                    if (TextUtils.equals(fileType.toLowerCase(), "mp4")
                            || TextUtils.equals(fileType.toLowerCase(), "3gp")
                            || TextUtils.equals(fileType.toLowerCase(), "rmvb")
                            || TextUtils.equals(fileType.toLowerCase(), "avi")
                            || TextUtils.equals(fileType.toLowerCase(), "mkv")
                            || TextUtils.equals(fileType.toLowerCase(), "dvd")) {
                        fileCategoryBean.getVideos().add(fileName);
                    } else if ((TextUtils.equals(fileType.toLowerCase(), "amr"))
                            || (TextUtils.equals(fileType.toLowerCase(), "mp3"))
                            || (TextUtils.equals(fileType.toLowerCase(), "aac"))
                            || (TextUtils.equals(fileType.toLowerCase(), "wav"))
                            || (TextUtils.equals(fileType.toLowerCase(), "wma"))) {
                        fileCategoryBean.getVoices().add(fileName);
                    } else {
                        fileCategoryBean.getPhotos().add(fileName);
                    }
                }
                this.detailFiles = fileCategoryBean;
            }

            if (extraFiles != null) {
                // Every extra file is tagged with the first item group's code. This needs at least
                // one item group whenever files exist.
                String itemCode = detail.getItems().get(0).getCode();
                FileCategoryBean fileCategoryBean = new FileCategoryBean();
                for (FilesBean fileName : extraFiles) {
                    fileName.setCode(itemCode);
                    String fileType = FileUtils.getExtension(fileName.getFileName());
                    if (TextUtils.equals(fileType.toLowerCase(), "mp4")
                            || TextUtils.equals(fileType.toLowerCase(), "3gp")
                            || TextUtils.equals(fileType.toLowerCase(), "rmvb")
                            || TextUtils.equals(fileType.toLowerCase(), "avi")
                            || TextUtils.equals(fileType.toLowerCase(), "mkv")
                            || TextUtils.equals(fileType.toLowerCase(), "dvd")) {
                        fileCategoryBean.getVideos().add(fileName);
                    } else if ((TextUtils.equals(fileType.toLowerCase(), "amr"))
                            || (TextUtils.equals(fileType.toLowerCase(), "mp3"))
                            || (TextUtils.equals(fileType.toLowerCase(), "aac"))
                            || (TextUtils.equals(fileType.toLowerCase(), "wav"))
                            || (TextUtils.equals(fileType.toLowerCase(), "wma"))) {
                        fileCategoryBean.getVoices().add(fileName);
                    } else {
                        fileCategoryBean.getPhotos().add(fileName);
                    }
                }
                this.indexFiles = fileCategoryBean;
            }
        }
    }

    /**
     * Only the first item group is processed. Each attached file of its items gets the BASE_URL
     * prefix and the owning item's code. The method expects at least one item group, and it also
     * stores items for onClick.
     */
    public void prepareItemFiles(CheckDetail detail) {
        //对item自身的file进行处理
        items = detail.getItems();
        for (int j = 0; j < items.get(0).getItems().size(); j++) {
            ItemsBeanX.ItemsBean itemsBean = items.get(0).getItems().get(j);
            if (itemsBean.getFilesArr() != null && itemsBean.getFilesArr().size() > 0) {
                for (int p = 0; p < itemsBean.getFilesArr().size(); p++) {
                    itemsBean.getFilesArr().get(p).setVisitPath(ServerConfig2.BASE_URL + itemsBean.getFilesArr().get(p).getVisitPath());
                    itemsBean.getFilesArr().get(p).setCode(itemsBean.getCode());
                }
            }
        }
    }


    /**
     * Holds the grid cell's image view from the z_image layout.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Keeps its own filtered copy named imageFiles, which hides the activity's field of the same
     * name. Positions in this adapter index that copy, not the activity's list.
     */
    private class PhotoAdapter extends RecyclerView.Adapter {
        private ArrayList<FilesBean> imageFiles = new ArrayList<>();

        public PhotoAdapter(List<FilesBean> filesBeans) {
            // Only png, jpg, gif and webp extensions, compared in lowercase, are kept. For example
            // "a.JPG" stays and "b.pdf" is dropped, so getItemCount can be smaller than the list
            // passed in.
            if (!filesBeans.isEmpty())
                for (FilesBean fileName : filesBeans) {
                    String fileType = FileUtils.getExtension(fileName.getFileName());
                    if (TextUtils.equals(fileType.toLowerCase(), "png")
                            || TextUtils.equals(fileType.toLowerCase(), "jpg")
                            || TextUtils.equals(fileType.toLowerCase(), "gif")
                            || TextUtils.equals(fileType.toLowerCase(), "webp")) {
                        imageFiles.add(fileName);
                    }
                }

            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPhotoViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            if (holder instanceof PhotoViewHolder && imageFiles != null) {

                // Loads the full URL with a thumbnail at 0.2 of the size first, cropped to fill
                // the cell. It shows the placeholder while loading and the error image on failure.
                com.bumptech.glide.DrawableRequestBuilder<String> bitmapTypeRequest = Glide.with(context)
                        .load(imageFiles.get(position).getVisitPath())
                        .placeholder(R.mipmap.moren)
                        .sizeMultiplier(0.2f)
                        .centerCrop()
                        .error(R.mipmap.error);
                bitmapTypeRequest.into(((PhotoViewHolder) holder).imageView);


                ((PhotoViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the preview with the same prefixed visit path that was loaded into
                        // the cell.
                        PreViewActivity.start(context, imageFiles.get(position).getVisitPath());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return imageFiles.size();
        }


        public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the returned view itself. The parent
            // is passed only so the layout parameters resolve.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            return new PhotoViewHolder(view);
        }
    }

}
