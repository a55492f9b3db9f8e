/*
 * Shows the detail of one check: its item groups split across two tabs, plus the files attached to
 * it. The intent supplies a CheckDetail and a list of FilesBean. initView moves every group that
 * holds an illegal sub-item into abnormalItems. splitAbnormalItems then leaves only the illegal
 * sub-items in those groups and appends the legal ones to checkDetail's list as new groups.
 * onTabSelected hides all fragments and shows, creating it if needed, the fragment for the chosen
 * tab, handing it abnormalItems or checkDetail's items, while showAttachments sorts the files by
 * extension into an image grid, one audio entry and one video fetched through Glide.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.calrorio.base.BaseActivity;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FileListView;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.fragment.ScreenDetailFragment;
import com.elrerel.grid.fragment.ScreenDetailFragment3;
import com.elrerel.grid.util.FileUtils;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the tab listener so that tab switches swap fragments inside R.id.ll_containt. The
 * fields hold the intent data and the results of splitting and file sorting, and are shared
 * between initView, onTabSelected and the Glide callbacks.
 */
public class IndexDetailActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Groups moved out of checkDetail because they hold an illegal sub-item. The same list
     * instance goes to the abnormal fragment in initView and in onTabSelected, so that fragment
     * sees the changes made by splitAbnormalItems.
     */
    private List<ItemsBeanX> abnormalItems = new ArrayList<>();
    private TabLayout tabLayout;
    private CheckDetail checkDetail;
    private ScreenDetailFragment3 abnormalFragment;
    private ScreenDetailFragment normalFragment;
    private ArrayList<FilesBean> files = new ArrayList<>();
    /**
     * Local file of the downloaded video thumbnail. It is written on the background task, then
     * read on the UI thread and in the video click handler, so it stays null until that download
     * succeeds.
     */
    private File coverFile;
    /**
     * Order matters: onTabSelected maps position 0 to abnormalFragment and position 1 to
     * normalFragment.
     */
    private final String[] tabTitles = new String[]{"异常项", "无异常项"};
    /**
     * Last video file found by showAttachments; each call first replaces it with a fresh empty
     * bean.
     */
    private FilesBean videoFile;
    /**
     * Last audio file found by showAttachments; it is reset the same way as videoFile.
     */
    private FilesBean audioFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_detail_extra_1);
        // initHead must run before initView, because initView reads the checkDetail and files
        // fields that initHead fills.
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // Both extras are read as Serializable, and initView later changes checkDetail's item list
        // in place.
        checkDetail = (CheckDetail) getIntent().getSerializableExtra("content");
        files = (ArrayList<FilesBean>) getIntent().getSerializableExtra("files");
        getCenterTextView().setText("排查项列表");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        if (checkDetail.getItems() != null && !checkDetail.getItems().isEmpty() && checkDetail.getItems().size() != 0) {
            List<String> itemCodes = new ArrayList<>();
            for (ItemsBeanX items : checkDetail.getItems()) {
                itemCodes.add(items.getCode());
            }
        }
        // Moves each group that holds at least one illegal sub-item from checkDetail into
        // abnormalItems, keeping their order. After a removal the next group slides to index i, so
        // i-- makes the loop test that index again, and break moves a group only once. Example:
        // groups [A(legal), B(legal, illegal), C(illegal)] leave [A] and give abnormalItems [B,
        // C].
        for (int i = 0; i < checkDetail.getItems().size(); i++) {
            for (int j = 0; j < checkDetail.getItems().get(i).getItems().size(); j++) {
                if (checkDetail.getItems().get(i).getItems().get(j).isIllegal()) {
                    abnormalItems.add(checkDetail.getItems().get(i));
                    checkDetail.getItems().remove(i);
                    i--;
                    break;
                }
            }
        }
        Logger.log("-------------->", abnormalItems, checkDetail);
        showAttachments();
        //把有异常项从无异常项中分离出来
        splitAbnormalItems();

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        // The listener is attached only after the tabs exist, so the automatic selection of the
        // first added tab never reaches onTabSelected; that is why the abnormal fragment is added
        // by hand below.
        tabLayout.setOnTabSelectedListener(this);

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (abnormalFragment == null) {
            abnormalFragment = new ScreenDetailFragment3();
        }
        abnormalFragment.setItems(abnormalItems);
        // The tag is the class name, the same tag onTabSelected searches for, so returning to tab
        // 0 finds this instance instead of adding a second one.
        beginTransaction.add(R.id.ll_containt, abnormalFragment, abnormalFragment.getClass().getName());
        beginTransaction.commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Every fragment the manager holds is hidden, and then only the one for the selected
        // position is shown. Fragments are added once and afterwards only hidden or shown, so
        // their state survives tab switches.
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
        }
        switch (tab.getPosition()) {
            case 0:
                abnormalFragment = (ScreenDetailFragment3) supportFragmentManager.findFragmentByTag(ScreenDetailFragment3.class.getName());
                if (abnormalFragment == null) {
                    abnormalFragment = new ScreenDetailFragment3();
                }
                // The list is passed again on every selection; it is the same object that initView
                // gave.
                abnormalFragment.setItems(abnormalItems);
                if (!abnormalFragment.isAdded()) {
                    transaction.add(R.id.ll_containt, abnormalFragment, abnormalFragment.getClass().getName());
                }
                transaction.show(abnormalFragment);
                break;
            case 1:
                // The normal fragment is created and added the first time tab 1 is chosen, not in
                // initView.
                normalFragment = (ScreenDetailFragment) supportFragmentManager.findFragmentByTag(ScreenDetailFragment.class.getName());
                if (normalFragment == null) {
                    normalFragment = new ScreenDetailFragment();
                }
                // After splitAbnormalItems this holds the groups without illegal sub-items and
                // the legal sub-items split off each abnormal group.
                normalFragment.setItems(checkDetail.getItems());
                if (!normalFragment.isAdded()) {
                    transaction.add(R.id.ll_containt, normalFragment, normalFragment.getClass().getName());
                }
                transaction.show(normalFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void showAttachments() {
        // With no files nothing is touched, so the attachment views keep the visibility set in the
        // layout.
        if (files == null || files.isEmpty()) return;
        final FileListView voiceListView = ((FileListView) findViewById(R.id.voice));
        voiceListView.setFileServer(ServerConfig2.FILE_SERVER);
        final ImageView ivVideo = (ImageView) findViewById(R.id.video);
        RecyclerView recyclerViewAttr = (RecyclerView) findViewById(R.id.attr);
        TextView tvTitleAttr = (TextView) findViewById(R.id.attr_text);
        ImageView ivVideoPlay = (ImageView) findViewById(R.id.iv_play_video);
        // All attachment views are hidden first; the steps below make visible only the views for
        // the kinds of file that were found.
        tvTitleAttr.setVisibility(View.GONE);
        recyclerViewAttr.setVisibility(View.GONE);
        ivVideo.setVisibility(View.GONE);
        voiceListView.setVisibility(View.GONE);
        ivVideoPlay.setVisibility(View.GONE);
        if (files == null || files.isEmpty()) return;
        if (tvTitleAttr.getVisibility() == View.GONE) tvTitleAttr.setVisibility(View.VISIBLE);
        // Reset on each call: images collect in a new list, while video and audio each start as an
        // empty bean that a matching file replaces.
        imageFiles = new ArrayList<>();
        videoFile = new FilesBean();
        audioFile = new FilesBean();
        currentPath = "";
        if (!files.isEmpty()) {
            for (FilesBean file : files) {
                String extension = FileUtils.getExtension(file.getFileName());
                Logger.log("--------------------->extension" + file, new Object[0]);
                Logger.log(extension + "---------------------扩展名", new Object[0]);
                // Extensions are compared in lowercase, so "JPG" and "jpg" both count as images.
                // Every image is kept, but each video or audio match overwrites the previous one,
                // so only the last of each is shown, and other extensions are ignored. Example:
                // [a.JPG, b.mp4, c.mp4, d.txt] gives imageFiles [a.JPG] and videoFile c.mp4.
                if (TextUtils.equals(extension.toLowerCase(), "png") || TextUtils.equals(extension.toLowerCase(), "jpg") || TextUtils.equals(extension.toLowerCase(), "gif") || TextUtils.equals(extension.toLowerCase(), "webp")) {
                    imageFiles.add(file);
                } else if (TextUtils.equals(extension.toLowerCase(), "mp4") || TextUtils.equals(extension.toLowerCase(), "3gp") || TextUtils.equals(extension.toLowerCase(), "rmvb") || TextUtils.equals(extension.toLowerCase(), "avi") || TextUtils.equals(extension.toLowerCase(), "mkv") || TextUtils.equals(extension.toLowerCase(), "dvd")) {
                    videoFile = file;
                } else if (TextUtils.equals(extension.toLowerCase(), "amr") || TextUtils.equals(extension.toLowerCase(), "mp3") || TextUtils.equals(extension.toLowerCase(), "aac") || TextUtils.equals(extension.toLowerCase(), "wav") || TextUtils.equals(extension.toLowerCase(), "wma")) {
                    audioFile = file;
                }

            }

        }
        if ((imageFiles == null || imageFiles.isEmpty()) && audioFile == null && videoFile == null) {
            if (recyclerViewAttr.getVisibility() == View.VISIBLE) recyclerViewAttr.setVisibility(View.GONE);
            if (tvTitleAttr.getVisibility() == View.VISIBLE) tvTitleAttr.setVisibility(View.GONE);
            if (ivVideo.getVisibility() == View.VISIBLE) ivVideo.setVisibility(View.GONE);
            if (ivVideoPlay.getVisibility() == View.VISIBLE) ivVideoPlay.setVisibility(View.GONE);
        }
        if (imageFiles != null && !imageFiles.isEmpty()) {
            if (recyclerViewAttr.getVisibility() == View.GONE) recyclerViewAttr.setVisibility(View.VISIBLE);
            // A three-column grid; the adapter builds each image URL from FILE_SERVER plus the
            // file's visit path.
            recyclerViewAttr.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerViewAttr.setAdapter(new ImageAdapter(imageFiles));
        }
        // The audio entry is shown only when the chosen bean carries a visit path. FileListView
        // receives it as a one-element list and resolves it against the FILE_SERVER set at the
        // start of this method.
        if (audioFile.getVisitPath() != null) {
            if (voiceListView.getVisibility() == View.GONE) voiceListView.setVisibility(View.VISIBLE);
            List<FilesBean> showFileList = new ArrayList<>();
            showFileList.add(audioFile);
            voiceListView.setData(showFileList);
        }
        // The same visit-path test applies to the video. The cover and play icon become visible
        // before any download starts.
        if (videoFile.getVisitPath() != null) {
            if (ivVideo.getVisibility() == View.GONE) ivVideo.setVisibility(View.VISIBLE);
            if (ivVideoPlay.getVisibility() == View.GONE) ivVideoPlay.setVisibility(View.VISIBLE);
            final FilesBean.ThumbnailBean thumbnail = videoFile.getThumbnail();
            if (thumbnail != null) {
                // Download the video thumbnail in the background, then show it as the cover
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        // future.get() blocks until the download ends, which is why this runs on
                        // TaskRunner and not on the UI thread. The MIN_VALUE sizes ask for the
                        // original size, as getSize does below.
                        com.bumptech.glide.request.FutureTarget<File> future = Glide.with(IndexDetailActivity.this).load(ServerConfig2.FILE_SERVER + thumbnail.getVisitPath()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        try {
                            // If the download fails, coverFile keeps its earlier value, and the UI
                            // step below still runs.
                            coverFile = future.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Glide's into() must run on the main thread, so the cover is loaded after
                        // switching back to it.
                        IndexDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The user may have left the screen while the thumbnail loaded.
                                if (!isDestroyed())
                                    Glide.with(IndexDetailActivity.this).load(coverFile).sizeMultiplier(0.2F).placeholder(R.drawable.placeholder).centerCrop().error(R.mipmap.error).into(ivVideo);
                            }
                        });
                    }
                });

                // Downloads the video file itself to local storage. This happens only inside the
                // thumbnail branch, and the cover can be tapped only once onResourceReady has run.
                Glide.with(this).load(ServerConfig2.FILE_SERVER + videoFile.getVisitPath()).downloadOnly(new Target<File>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                        Logger.log("----------resource-----------" + resource.getPath(), new Object[0]);
                        // The handler reads coverFile when tapped, so the cover path is sent only
                        // if the thumbnail task has finished by then. The path extra is the local
                        // downloaded file, not the server URL.
                        ivVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(IndexDetailActivity.this, TCVideoPreviewActivity.class);
                                if (coverFile != null) intent.putExtra("coverpath", coverFile.getPath());
                                intent.putExtra("path", resource.getPath());
                                intent.putExtra("isDelVideo", true);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public com.bumptech.glide.request.Request getRequest() {
                        return null;
                    }

                    @Override
                    public void setRequest(com.bumptech.glide.request.Request request) {

                    }

                    @Override
                    public void getSize(SizeReadyCallback sizeReadyCallback) {
                        // Request the resource at its original size
                        sizeReadyCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                    @Override
                    public void onLoadStarted(Drawable errorDrawable) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });
            }
        }

    }

    /**
     * Filled by showAttachments and handed to ImageAdapter; each call replaces the list created
     * here.
     */
    List<FilesBean> imageFiles = new ArrayList<>();
    List<FilesBean> otherFiles = new ArrayList<>();
    String currentPath = "";

    /**
     * Binds each image file to a grid cell. It keeps the list it is given, not a copy, and reads
     * entries by position both when binding and when tapped.
     */
    public class ImageAdapter extends RecyclerView.Adapter {
        private List<FilesBean> files;

        public ImageAdapter(List<FilesBean> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageViewHolder(parent, viewType);
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }

        public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            return new ImageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ImageViewHolder) {
                // Loads the image at a 0.2 size multiplier and centre-cropped, with placeholder
                // and error drawables, from FILE_SERVER plus the visit path.
                com.bumptech.glide.DrawableRequestBuilder<String> load = Glide.with(context).load(ServerConfig2.FILE_SERVER + files.get(position).getVisitPath()).placeholder(R.drawable.placeholder).sizeMultiplier(0.2F).centerCrop().error(R.mipmap.error);
                ImageViewHolder imgViewHolder = (ImageViewHolder) holder;
                load.into(imgViewHolder.imageView);
                ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview opens the image from its visit path, as the grid shows it.
                        PreViewActivity.start(context, ServerConfig2.FILE_SERVER + files.get(position).getVisitPath());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives a count of zero, so the grid shows nothing.
            return files != null ? files.size() : 0;
        }
    }


    List<String> itemCodes = new ArrayList<>();

    /**
     * 分开有异常项和无异常项
     */
    private void splitAbnormalItems() {
        // Nothing to split when initView moved no group.
        if (abnormalItems == null || abnormalItems.size() <= 0)
            return;
        // Each abnormal group loses its attachments and keeps only its illegal sub-items. Each
        // call appends one new group per abnormal group, so this must run once per initView; a
        // second call would append more groups, this time empty ones.
        for (ItemsBeanX itemsBeanX : abnormalItems) {
        //附件清空
        itemsBeanX.setFilesBeen(null);
        List<ItemsBeanX.ItemsBean> items = itemsBeanX.getItems();
        List<ItemsBeanX.ItemsBean> normalItems = new ArrayList<>();
        List<ItemsBeanX.ItemsBean> abnormalSubItems = new ArrayList<>();
        // The partition keeps the original order of the sub-items on each side.
        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).isIllegal())
                abnormalSubItems.add(items.get(i));
            else
                normalItems.add(items.get(i));
        }
        itemsBeanX.setItems(abnormalSubItems);

        // The legal sub-items go to a new group under the abnormal group's code and text, after
        // the groups of checkDetail that had no illegal sub-item.
        ItemsBeanX splitItemsBeanX = new ItemsBeanX();
        // Example: group B(x legal, y illegal) ends as B(y), and a new group B(x) is appended. A
        // group with only illegal sub-items still gets an empty new group appended.
        splitItemsBeanX.setItems(normalItems);
        splitItemsBeanX.setCode(itemsBeanX.getCode());
        splitItemsBeanX.setText(itemsBeanX.getText());
        checkDetail.getItems().add(splitItemsBeanX);
        }

    }
}
