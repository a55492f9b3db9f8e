/*
 * Reads chosen items, file records, content groups and cover records from the launching Intent,
 * then copies each chosen item's verdict, opinion, selected value and local picture path onto the
 * content sub-item with the same code. While doing so it sorts the touched groups into
 * abnormalGroups (matched in items) and groups (matched in okItems), and attaches file records to
 * each group by code. initView does all of this in order, then setupMediaViews fills the media
 * views from the first group, and splitGroups rebuilds groups from the first content group. Two
 * tabs then switch the container between a ScreenResultFragment fed abnormalGroups and a
 * ScreenDetailFragment2 fed groups.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.image.loader.ImageRequest;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FilesBean;
import com.github.library.audio.AudioPlayer;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.fragment.ScreenDetailFragment2;
import com.elrerel.grid.fragment.ScreenResultFragment;
import com.elrerel.grid.util.FileUtils;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own tab listener, so choosing a tab swaps the fragment shown in R.id.ll_containt.
 */
public class IndexErrorActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Replaced by the "items" extra in initHead; when flag is not "index", initView moves every
     * non-illegal entry to okItems, so only illegal entries stay here.
     */
    private List<ScreenAdd.ItemsBean> items = new ArrayList<>();
    private List<ScreenAdd.ItemsBean> okItems = new ArrayList<>();

    /**
     * Has no default, so the "content" extra must be present before initView runs.
     */
    private List<ItemsBeanX> contentItems;
    /**
     * Holds groups with a sub-item matched in okItems until splitGroups replaces it with a
     * one-entry list built from the first content group.
     */
    private List<ItemsBeanX> groups = new ArrayList<>();
    private List<ScreenAdd.FilesBean> files = new ArrayList<>();
    /**
     * Each group code appears here at most once, because an earlier entry with the same code is
     * removed before a group is added.
     */
    private List<ItemsBeanX> abnormalGroups = new ArrayList<>();
    /**
     * Built from files: each entry's id is a group code and its visit path is the record's id.
     */
    private ArrayList<FilesBean> filess = new ArrayList<>();
    /**
     * Cover records from the "video" extra; a record's code is matched against a group code and
     * its id is used as the cover path.
     */
    private List<ScreenAdd.FilesBean> coverFiles = new ArrayList<>();
    private ScreenDetailFragment2 itemFragment;
    private TabLayout tabLayout;
    private ScreenResultFragment itemFragment1;

    /**
     * Tab order matters: position 0 shows abnormalGroups and position 1 shows groups in onTabSelected.
     */
    private final String[] CHANNELS = new String[] {"异常项", "无异常项"};
    /**
     * Must be set by the "flag" extra, since initView calls equals on it; "index" skips the
     * illegal/legal split of items.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold tabLayout, ll_containt and the media views that setupMediaViews
        // looks up.
        setContentView(R.layout.activity_index_detail_extra);
        // initHead must run first because it fills flag and every list that initView reads.
        initHead();
        initView();

    }

    @Override
    protected void initHead() {
        flag = getIntent().getStringExtra("flag");
        items = (List<ScreenAdd.ItemsBean>) getIntent().getSerializableExtra("items");
        files = (List<ScreenAdd.FilesBean>) getIntent().getSerializableExtra("files");
        contentItems = (List<ItemsBeanX>) getIntent().getSerializableExtra("content");
        coverFiles = (List<ScreenAdd.FilesBean>) getIntent().getSerializableExtra("video");

        getCenterTextView().setText("排查项列表");
        getCenterTextView().setTextColor(Color.WHITE);

    }

    @Override
    protected void initView() {
        // Removing at i and then decrementing i rechecks the element that slid into i; e.g. [a ok,
        // b illegal, c ok] leaves items [b] and okItems [a, c].
        if (!flag.equals("index")) {//非指标项
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isIllegal()) {//过滤无异常项
                    okItems.add(items.get(i));
                    items.remove(i);
                    i--;
                }
            }
        }

        Logger.log("---------------------->",items.size());
        // Converts each record so later loops can match files to groups by id.
        for (ScreenAdd.FilesBean file : files) {
            FilesBean filess = new FilesBean();
            filess.setId(file.getCode());
            filess.setVisitPath(file.getId());
            this.filess.add(filess);
        }

        /*分割合合理和不合理的*/
        //把items和content进行比较，items是选择的合理和不合理的数据，把运算的结果给content
        for (int j = 0; j < contentItems.size(); j++) {
            // For each sub-item i of group j, looks for a chosen item with the same code, first
            // among illegal items, then among okItems.
            for (int i = 0; i < contentItems.get(j).getItems().size(); i++) {
                // Only the first matching item is used, because of the break after the copy.
                for (int k = 0; k < items.size(); k++) {
                    //选择的合理和不合理的数据和整个内容进行比较
                    if (contentItems.get(j).getItems().get(i).getCode().equals(items.get(k).getCode())) {
                        contentItems.get(j).getItems().get(i).setIllegal(items.get(k).isIllegal());
                        // getOpinion is called without a check, so every matched item needs a
                        // non-null opinion.
                        contentItems.get(j).getItems().get(i).setOpinion(items.get(k).getOpinion().toString());
                        contentItems.get(j).getItems().get(i).setSelect_value(items.get(k).getSelect_value());
                        contentItems.get(j).getItems().get(i).setPicLocalPath(items.get(k).getPicLocalPath());
                        //相同的不合理项只会在同一个groups，进行比较，如果类别相同就把这一个type删除
                        for (int l = 0; l < abnormalGroups.size(); l++) {
                            if (contentItems.get(j).getCode().equals(abnormalGroups.get(l).getCode())) {
                                abnormalGroups.remove(l);
                                l--;
                            }
                        }
                        // Removing and then re-adding keeps one entry per group code; a group hit
                        // by several sub-items ends up once, at the position of its latest hit.
                        abnormalGroups.add(contentItems.get(j));
                        break;
                    }
                }
                // Runs independently of the loop above, so a group with sub-items in both lists is
                // added to both abnormalGroups and groups.
                for (int k = 0; k < okItems.size(); k++) {
                    if (contentItems.get(j).getItems().get(i).getCode().equals(okItems.get(k).getCode())) {
                        contentItems.get(j).getItems().get(i).setIllegal(okItems.get(k).isIllegal());
                        contentItems.get(j).getItems().get(i).setOpinion(okItems.get(k).getOpinion().toString());
                        contentItems.get(j).getItems().get(i).setSelect_value(okItems.get(k).getSelect_value());
                        contentItems.get(j).getItems().get(i).setPicLocalPath(okItems.get(k).getPicLocalPath());
                        //相同类别只保留一个，如果类别相同就把之前的删除
                        for (int l = 0; l < groups.size(); l++) {
                            if (contentItems.get(j).getCode().equals(groups.get(l).getCode())) {
                                groups.remove(l);
                                l--;
                            }
                        }
                        groups.add(contentItems.get(j));
                        break;
                    }
                }
            }
        }
        // Drops a group from groups when its counterpart in abnormalGroups, matched by code, holds a
        // sub-item that is not illegal.
        for (int i = 0; i < abnormalGroups.size(); i++) {
            for (int j = 0; j < abnormalGroups.get(i).getItems().size(); j++) {
                if (!abnormalGroups.get(i).getItems().get(j).isIllegal()) {
                    for (int j2 = 0; j2 < groups.size(); j2++) {
                        if (groups.get(j2).getCode().equals(abnormalGroups.get(i).getCode())) {
                            groups.remove(j2);
                        }
                    }
                }
            }
        }

        /**
         * 获取文件url，生成fileBean
         * 给每一个子项设置文件集合
         */
        Logger.log("--------------->",abnormalGroups.size());
        // Attaches to each abnormal group the records whose id equals its code and whose visit
        // path is not empty; e.g. code "A" with records (A,"x.jpg"), (A,""), (B,"y.mp4") gets only
        // (A,"x.jpg").
        for (int i = 0; i < abnormalGroups.size(); i++) {
            List<FilesBean> filess_current = new ArrayList<>();
            for (FilesBean filesBean : filess) {
                if (abnormalGroups.get(i).getCode().equals(filesBean.getId())) {
                    if (!filesBean.getVisitPath().equals("")) {
                        filess_current.add(filesBean);
                    }

                }
            }
            // Each group gets a fresh list, so groups never share a file list.
            abnormalGroups.get(i).setFilesBeen(filess_current);
        }
        // Same matching as above, for groups.
        for (int i = 0; i < groups.size(); i++) {
            List<FilesBean> filess_current = new ArrayList<>();
            for (FilesBean filesBean : filess) {
                if (groups.get(i).getCode().equals(filesBean.getId())) {
                    if (!filesBean.getVisitPath().equals("")) {
                        filess_current.add(filesBean);
                    }
                }
            }
            groups.get(i).setFilesBeen(filess_current);
        }
        // Must run after the file lists are attached, and before splitGroups clears the first
        // content group's files and replaces groups.
        setupMediaViews();

        // After this call the groups field points to a new list, so the file lists attached to
        // groups above are not carried over.
        splitGroups();

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // Tabs are added before the listener is set, so the automatic selection of the first tab
        // does not call onTabSelected; the result fragment is therefore added by hand below.
        for (String channel : CHANNELS) {
            tabLayout.addTab(tabLayout.newTab().setText(channel));
        }
        tabLayout.setOnTabSelectedListener(this);

        // Tagging the fragment with its class name lets onTabSelected find it again with
        // findFragmentByTag.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null == itemFragment1) {
            itemFragment1 = new ScreenResultFragment();
        }
        // Passes abnormalGroups after splitGroups, so the first content group, if it is in this
        // list, shows only its illegal sub-items.
        itemFragment1.setData(abnormalGroups,coverFiles);
        transaction.add(R.id.ll_containt, itemFragment1, itemFragment1.getClass().getName());
        transaction.commit();
    }

    /**
     * Hides every fragment held by the manager, then finds the chosen tab's fragment by tag or
     * creates it, gives it fresh data, adds it if needed and shows it, all in one transaction.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 获取FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 获取事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 得到所有Fragment
        List<Fragment> fragments = fragmentManager.getFragments();
        // 切换前隐藏所有Fragment
        if (null != fragments && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
        }

        switch (tab.getPosition()) {

            case 0:
                itemFragment1 = (ScreenResultFragment) fragmentManager.findFragmentByTag(ScreenResultFragment.class.getName());
                if (null == itemFragment1) {
                    itemFragment1 = new ScreenResultFragment();
                }
                // setData runs on every switch, so the fragment always receives the lists
                // currently held in the fields.
                itemFragment1.setData(abnormalGroups,coverFiles);
                //判断这里是否已经被add到事务，避免重复添加造成错乱
                if (!itemFragment1.isAdded()) {
                    transaction.add(R.id.ll_containt, itemFragment1, itemFragment1.getClass().getName());
                }
                transaction.show(itemFragment1);
                break;
            case 1:
                itemFragment = (ScreenDetailFragment2) fragmentManager.findFragmentByTag(ScreenDetailFragment2.class.getName());
                if (null == itemFragment) {
                    itemFragment = new ScreenDetailFragment2();
                }
                // groups is the one-entry list built by splitGroups, not the list filled in
                // initView.
                itemFragment.setData(groups,coverFiles);
                //判断这里是否已经被add到事务，避免重复添加造成错乱
                if (!itemFragment.isAdded()) {
                    transaction.add(R.id.ll_containt, itemFragment, itemFragment.getClass().getName());
                }

                transaction.show(itemFragment);

                break;

            default:
                break;
        }
        // Hides and shows are committed together, so only the chosen fragment stays visible.
        transaction.commit();
    }

    /**
     * Nothing to undo here, because onTabSelected hides every fragment before showing the chosen
     * one.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting leaves the shown fragment as it is.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Set while classifying files: the last audio and video paths found, and the cover path looked
     * up in coverFiles.
     */
    String audiopath="";
    String videopath="";
    String coverPath="";
    /**
     * Filled by setupMediaViews: images for the grid, all video records in order, and every audio
     * path so the audio click handler can find a path by its shown file name.
     */
    List<FilesBean> imgeFileBean = new ArrayList<>();
    List<FilesBean> videoFileBean = new ArrayList<>();
    List<String> audiopath1 = new ArrayList<>();

    /**
     * Shows the media of the first group in abnormalGroups, or of the first group in groups when abnormalGroups
     * is empty. At least one of the two lists must have an entry.
     */
    private void setupMediaViews() {
        List<FilesBean> info = null;

        ItemsBeanX itemsBeanX = null;
        // The first abnormal group takes precedence; groups is used only when no abnormal group
        // exists.
        if (abnormalGroups != null && abnormalGroups.size() > 0) {
            itemsBeanX = abnormalGroups.get(0);
            info = abnormalGroups.get(0).getFilesBeen();
        } else {
            itemsBeanX = groups.get(0);
            info = groups.get(0).getFilesBeen();
        }

        if (info != null && !info.isEmpty()) {//有多媒体
            final TextView audio = ((TextView) findViewById(R.id.voice));
            ImageView video = ((ImageView) findViewById(R.id.video));

            RecyclerView images = ((RecyclerView) findViewById(R.id.attr));
            TextView textView = ((TextView) findViewById(R.id.attr_text));
            ImageView bofang = (ImageView) findViewById(R.id.iv_play_video);

            // Hides every media view first, then shows the text label, so each view below becomes
            // visible only when matching media is found.
            textView.setVisibility(View.GONE);
            images.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            audio.setVisibility(View.GONE);
            bofang.setVisibility(View.GONE);
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }

            if (!info.isEmpty()) {
                // Sorts each file by its lower-cased extension; e.g. "clip.MP4" gives "mp4" and
                // counts as video, while an extension in none of the lists is ignored.
                for (FilesBean fileBean : info) {
                    //得到后缀名，用来判断是哪一种文件
                    String extension = FileUtils.getExtension(fileBean.getVisitPath());
                    Logger.log("--------------------->extension"+fileBean);
                    Logger.log(extension+"---------------------扩展名");
                    //是不是图片格式
                    if (TextUtils.equals(extension.toLowerCase(), "png") ||
                            TextUtils.equals(extension.toLowerCase(), "jpg") ||
                            TextUtils.equals(extension.toLowerCase(), "gif") ||
                            TextUtils.equals(extension.toLowerCase(), "webp")) {

                        imgeFileBean.add(fileBean);
                    } else if (TextUtils.equals(extension.toLowerCase(), "mp4") ||
                            TextUtils.equals(extension.toLowerCase(), "3gp") ||
                            TextUtils.equals(extension.toLowerCase(), "rmvb") ||
                            TextUtils.equals(extension.toLowerCase(), "avi") ||
                            TextUtils.equals(extension.toLowerCase(), "mkv") ||
                            TextUtils.equals(extension.toLowerCase(), "dvd")) {

                        // A later video replaces videopath, so the last video path wins, while
                        // videoFileBean keeps every video in order.
                        videopath = fileBean.getVisitPath();
                        videoFileBean.add(fileBean);

                    } else if (TextUtils.equals(extension.toLowerCase(), "amr") ||
                            TextUtils.equals(extension.toLowerCase(), "mp3") ||
                            TextUtils.equals(extension.toLowerCase(), "aac") ||
                            TextUtils.equals(extension.toLowerCase(), "wav") ||
                            TextUtils.equals(extension.toLowerCase(), "wma")) {
                        // As with video, the last audio path wins for the label, while audiopath1
                        // keeps them all.
                        audiopath = fileBean.getVisitPath();
                        audiopath1.add(fileBean.getVisitPath());
                    }
                }

            }
            // Adds an entry with id "0" and an empty path when no video was found, so
            // videoFileBean always has an element at index 0.
            if (videoFileBean.size()<1){
                FilesBean filess = new FilesBean();
                filess.setId("0");
                filess.setVisitPath("");
                videoFileBean.add(filess);
            }

            //图片视频语音都为空
            if (imgeFileBean.isEmpty() &&
                    TextUtils.isEmpty(audiopath) &&
                    TextUtils.isEmpty(videopath)) {

                // With no image, audio or video found, the media views are hidden again.
                if (images.getVisibility() == View.VISIBLE) {
                    images.setVisibility(View.GONE);
                }
                if (textView.getVisibility() == View.VISIBLE) {
                    textView.setVisibility(View.GONE);
                }
                if (video.getVisibility() == View.VISIBLE) {
                    video.setVisibility(View.GONE);
                }
                if (bofang.getVisibility() == View.VISIBLE) {
                    bofang.setVisibility(View.GONE);
                }
            }
            if (!imgeFileBean.isEmpty() || imgeFileBean!=null) {
                if (images.getVisibility() == View.GONE) {
                    images.setVisibility(View.VISIBLE);
                }
                // Shows the images in a three-column grid.
                images.setLayoutManager(new GridLayoutManager(context, 3));
                images.setAdapter(new ImageAdapter(imgeFileBean));
            }
            if (!TextUtils.isEmpty(audiopath)) {
                if (audio.getVisibility() == View.GONE) {
                    audio.setVisibility(View.VISIBLE);
                }
                // Shows only the file name after the last "/"; e.g. "/rec/a.amr" is shown as
                // "a.amr".
                audio.setText(audiopath.substring(audiopath.lastIndexOf("/") + 1));
                audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picks the last stored audio path that contains the shown name and plays
                        // it with a new AudioPlayer.
                        for (String path:audiopath1){
                            if(path.contains(audio.getText())){
                                audiopath = path;
                            }
                        }
                        // The existence check is only logged; playback is tried either way.
                        if (new File(audiopath).exists()) {
                            Logger.log("-----------------------播放语音---->"+ audiopath);
                        }else {
                            Logger.log("-----------------------video---->"+"不存在");
                        }
                        AudioPlayer voice = new AudioPlayer(audiopath);
                        if (voice.isPlaying()) {
                            voice.stop();
                        }
                        voice.play();
                    }
                });
            }
            if (!TextUtils.isEmpty(videopath)) {
                if (video.getVisibility() == View.GONE) {
                    video.setVisibility(View.VISIBLE);
                }
                if (bofang.getVisibility() == View.GONE) {
                    bofang.setVisibility(View.VISIBLE);
                }
                if (videopath == null || videopath.isEmpty()) {
                    return;
                }
                //获取文件封面
                for (ScreenAdd.FilesBean file : coverFiles) {
                    if (itemsBeanX.getCode().equals(file.getCode())) {
                        coverPath = file.getId();
                        break;
                    }
                }
                if (coverPath!=null){
                    ImageLoader.with(context)
                            .load(coverPath)
                            .placeholder(R.drawable.placeholder)
                            .error(R.mipmap.error)
                            .centerCrop()
                            .into(video);
                    // On click, looks the cover up again by the first video record's id, which
                    // holds a group code, and opens TCVideoPreviewActivity with that cover, the
                    // first video's path and isDelVideo set to true.
                    video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (new File(videopath).exists()) {
                                Logger.log("-----------------------video---->"+ videopath);
                            }else {
                                Logger.log("-----------------------video---->"+"不存在");
                            }
                            //获取文件封面
                            for (ScreenAdd.FilesBean file : coverFiles) {
                                if (videoFileBean.get(0).getId().equals(file.getCode())) {
                                    coverPath = file.getId();
                                    break;
                                }
                            }
                            Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                            intent.putExtra("coverpath", coverPath);
                            intent.putExtra("path", videoFileBean.get(0).getVisitPath());
                            intent.putExtra("isDelVideo", true);
                            startActivity(intent);
                        }
                    });
                }
            }
        }else {
            // Without media the placeholder video entry is still added, keeping videoFileBean
            // non-empty.
            if (videoFileBean.size()<1){
                FilesBean filess = new FilesBean();
                filess.setId("0");
                filess.setVisitPath("");
                videoFileBean.add(filess);
            }
        }
    }

    /*正常和不正常的分割*/
    private void splitGroups() {
        // Acts only on the first content group; with null or empty contentItems, groups is left as
        // initView built it.
        if (contentItems != null && contentItems.size() > 0) {
            // This object may also sit in abnormalGroups, so its file list becomes null there too.
            contentItems.get(0).setFilesBeen(null);
            ItemsBeanX item = contentItems.get(0);
            //第一个类别的子项
            List<ItemsBeanX.ItemsBean> _items = item.getItems();
            List<ItemsBeanX.ItemsBean> normalItems = new ArrayList<>();
            List<ItemsBeanX.ItemsBean> abnormalItems = new ArrayList<>();
            //分割子项
            for (int i = 0; i < _items.size(); i++) {
                if (_items.get(i).isIllegal())
                    abnormalItems.add(_items.get(i));
                else
                    normalItems.add(_items.get(i));
            }
            // The original object keeps the abnormal items. Because abnormalGroups holds this same
            // object, its entry there changes too.
            item.setItems(abnormalItems);
            // 第一个子项分割完退出，分割合理项子项
            groups = new ArrayList<>();
            // The new group copies only the items, code and text of the first group.
            ItemsBeanX itemNormal = new ItemsBeanX();
            itemNormal.setItems(normalItems);
            itemNormal.setCode(item.getCode());
            itemNormal.setText(item.getText());
            groups.add(itemNormal);
        }
    }
//图片集合
    private class ImageAdapter extends RecyclerView.Adapter {
        /**
         * Keeps the list passed in, so the adapter shows that list as it is.
         */
        private List<FilesBean> files;

        public ImageAdapter(List<FilesBean> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ImageViewHolder) {
                // Loads the file's visit path with a thumbnail at a 0.2 size multiplier first,
                // falling back to the error image on failure.
                ImageRequest<String> error = ImageLoader.with(context)
                        .load(files.get(position).getVisitPath())
                        .placeholder(R.drawable.placeholder)
                        .thumbnail(0.2f)
                        .centerCrop()
                        .error(R.mipmap.error);

                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                error.into(imageViewHolder.image);

                // Tapping an image opens a full preview of the file at the position captured at
                // bind time.
                imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreViewActivity.start(context, files.get(position).getVisitPath());
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return files == null ? 0 : files.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
