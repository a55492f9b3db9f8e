/*
 * Shows the details of one inspection index: the item list passed in the intent is split by
 * isIllegal into two tabs, and the photos, video and voice recording from the intent's file
 * category are laid out below them. onCreate reads the isShowNumEt flag and then calls initView.
 * initView splits the items, wires the TabLayout so that each selection hides every
 * SecretIndexDetailFragment and adds or shows the one tagged "1" or "2", and commits the first
 * tab's fragment itself. loadFileViews then sorts the files by category, fills a three-column
 * image grid, hosts a RecordFragment for the voice file and sets a video cover that opens
 * TCVideoPreviewActivity. Remote media are downloaded through FileDownUtil before use.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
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
import com.calrorio.base.BaseActivity;
import com.calrorio.task.TaskRunner;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.FileDeal.FilesBean;
import com.github.library.record.RecordFragment;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.fragment.SecretIndexDetailFragment;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明:指标详情
 */

public class SecretIndexDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    /**
     * Re-read from the FragmentManager by tag on every tab selection, so after the activity is
     * recreated these point at the restored instances instead of creating duplicates.
     */
    private SecretIndexDetailFragment abnormalFragment;
    private SecretIndexDetailFragment normalFragment;
    /**
     * Order matters: index 0 is the abnormal-items tab and index 1 the normal-items tab, matching
     * the switch cases in onTabSelected.
     */
    private final String[] tabTitles = new String[]{
            "异常项",
            "无异常项"
    };
    /**
     * Taken from the "isShowNumEt" extra, and true when the extra is absent.
     */
    public boolean showNumEt = true;
    private List<ItemsBeanX.ItemsBean> items;
    private FileCategoryBean fileCategory;
    /**
     * voicePath and videoPath end up holding the visit path of the last voice or video file seen
     * in loadFileViews; an empty string means no such file.
     */
    String voicePath = "";
    String videoPath = "";
    String coverPath = "";
    /**
     * Filled by loadFileViews. When no video is found, videoFiles gets a placeholder with id "0"
     * and an empty path, so it is never left empty after that method runs.
     */
    List<FilesBean> imageFiles = new ArrayList<>();
    List<FilesBean> videoFiles = new ArrayList<>();
    List<String> voicePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_index_detail);
        showNumEt = getIntent().getBooleanExtra("isShowNumEt",true);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("指标详情");
    }

    @Override
    protected void initView() {
        // items must be present: the loop below calls items.size(), so a missing "itemBean" extra
        // throws here.
        items = (List<ItemsBeanX.ItemsBean>) getIntent().getSerializableExtra("itemBean");
        fileCategory = (FileCategoryBean) getIntent().getSerializableExtra("indexFile");

        final List<ItemsBeanX.ItemsBean> illegalItems = new ArrayList<ItemsBeanX.ItemsBean>();
        final List<ItemsBeanX.ItemsBean> normalItems = new ArrayList<ItemsBeanX.ItemsBean>();

        // Example: five items of which two report isIllegal() true put two rows under the abnormal
        // tab and three under the normal tab.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isIllegal()){
                illegalItems.add(items.get(i));
            }else {
                normalItems.add(items.get(i));
            }
        }

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // 添加Tab
        for (String title : tabTitles) {
            // These tabs are added before the listener is set, so the automatic selection of the
            // first tab does not reach onTabSelected; the transaction at the end of initView adds
            // the abnormal fragment for that reason.
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 开启事务
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // 隐藏Fragment
                List<Fragment> fragments = fm.getFragments();
                // This hides only the tab fragments, leaving others such as the voice player.
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof SecretIndexDetailFragment) {
                            // Hiding every tab fragment first means only the one shown below stays
                            // visible, whichever was visible before.
                            ft.hide(fragment);
                        }
                    }
                }
                switch (tab.getPosition()) {
                    case 0:
                        // The tags "1" and "2" are the keys used both here and in ft.add, so a
                        // fragment already held by the manager is reused rather than added twice.
                        abnormalFragment = (SecretIndexDetailFragment) fm.findFragmentByTag("1");
                        if (abnormalFragment == null) {
                            abnormalFragment = SecretIndexDetailFragment.newInstance("1",illegalItems);
                        }

                        // 此处容器是Activity的布局
                        // 如果Activity中没有这个Fragment，先添加
                        if (!abnormalFragment.isAdded()) {
                            ft.add(R.id.ll_containt, abnormalFragment, "1");
                        }

                        ft.show(abnormalFragment);
                        break;
                    case 1:
                        normalFragment = (SecretIndexDetailFragment) fm.findFragmentByTag("2");
                        if (normalFragment == null) {
                            normalFragment = SecretIndexDetailFragment.newInstance("2",normalItems);
                        }

                        // 此处容器是Activity的布局
                        // 如果Activity中没有这个Fragment，先添加
                        if (!normalFragment.isAdded()) {
                            ft.add(R.id.ll_containt, normalFragment, "2");
                        }

                        ft.show(normalFragment);
                        break;
                }
                // Hides, add and show go out in one transaction, so the switch between tabs is
                // applied as a single step.
                ft.commit();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Only adds the abnormal fragment without calling show; a newly added fragment is visible
        // by default, which matches the first tab being selected.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        abnormalFragment = (SecretIndexDetailFragment) getSupportFragmentManager().findFragmentByTag("1");
        if (abnormalFragment == null) {
            abnormalFragment = SecretIndexDetailFragment.newInstance("1",illegalItems);
        }
        // 此处容器是Activity的布局
        if (!abnormalFragment.isAdded()) {
            ft.add(R.id.ll_containt, abnormalFragment, "1");
        }

        ft.commit();

        // Runs after the fragments are set up, and reads fileCategory, which was set at the top of
        // initView.
        loadFileViews();
    }

    private void loadFileViews() {
        List<FilesBean> files = new ArrayList<>();
        // With no "indexFile" extra, the attachment views stay as the layout defines them.
        if (fileCategory == null)
            return;

        // Videos, then photos, then voices; each getter must return a list, since addAll rejects
        // null.
        files.addAll(fileCategory.getVideos());
        files.addAll(fileCategory.getPhotos());
        files.addAll(fileCategory.getVoices());
        // When all three lists are empty, only the video placeholder is added, and the method
        // returns before any view is touched.
        if (files == null || files.isEmpty()) {

            FilesBean filesBean = new FilesBean();
            filesBean.setId("0");
            filesBean.setVisitPath("");
            videoFiles.add(filesBean);
            return;
        }
        TextView voice_tv = (TextView) findViewById(R.id.voice);
        ImageView video_tv = (ImageView) findViewById(R.id.video);
        final RecyclerView rv = (RecyclerView) findViewById(R.id.attr);
        final TextView tv = (TextView) findViewById(R.id.attr_text);
        ImageView iv_video = (ImageView) findViewById(R.id.iv_play_video);

        final View voiceView = findViewById(R.id.layout_voice);

        // Every attachment view starts hidden and only the attr_text label is turned back on; the
        // steps below re-show each view whose media exists.
        tv.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
        video_tv.setVisibility(View.GONE);
        voice_tv.setVisibility(View.GONE);
        iv_video.setVisibility(View.GONE);
        if (tv.getVisibility() == View.GONE) {
            tv.setVisibility(View.VISIBLE);
        }

        if (!files.isEmpty()) {
            for (FilesBean bean : files) {

                String category = bean.getCategory();
                // Files without a category are skipped and appear in none of the lists.
                if (TextUtils.isEmpty(category))
                    continue;
                if (TextUtils.equals(category, "图片")) {

                    imageFiles.add(bean);

                } else if (TextUtils.equals(category, "视频")) {

                    // With two videos, videoPath ends as the second one's path, while videoFiles
                    // keeps both in order.
                    videoPath = bean.getVisitPath();
                    videoFiles.add(bean);

                } else if (TextUtils.equals(category, "语音")) {
                    voicePath = bean.getVisitPath();
                    voicePaths.add(bean.getVisitPath());
                }

            }
        }

        // Keeps the same non-empty guarantee as the early-return branch above.
        if (videoFiles.size()<1) {
            FilesBean filesBean = new FilesBean();
            filesBean.setId("0");
            filesBean.setVisitPath("");
            videoFiles.add(filesBean);
        }

        // With no photo, voice or video, the grid, label and video views are hidden again.
        if (imageFiles.isEmpty() && TextUtils.isEmpty(voicePath) && TextUtils.isEmpty(videoPath)) {
            if (rv.getVisibility() == View.VISIBLE) {
                rv.setVisibility(View.GONE);
            }

            if (tv.getVisibility() == View.VISIBLE) {
                tv.setVisibility(View.GONE);
            }

            if (video_tv.getVisibility() == View.VISIBLE) {
                video_tv.setVisibility(View.GONE);
            }

            if (iv_video.getVisibility() == View.VISIBLE) {
                iv_video.setVisibility(View.GONE);
            }
        }

        // The condition is true whenever imageFiles is non-null, which its field initializer
        // ensures, so every call that reaches here shows the grid and gives it an adapter, with
        // zero cells when there are no photos.
        if (!imageFiles.isEmpty() || imageFiles != null) {
            //加载图片的recycler
            if (rv.getVisibility() == View.GONE) {
                rv.setVisibility(View.VISIBLE);
            }

            // Three columns: seven images lay out as rows of 3, 3 and 1.
            rv.setLayoutManager(new GridLayoutManager(context, 3));

            final ImageGridAdapter adapter = new ImageGridAdapter(imageFiles);
            rv.setAdapter(adapter);
        }


        if (!TextUtils.isEmpty(voicePath)) {

            if (voiceView.getVisibility() == View.GONE) {
                voiceView.setVisibility(View.VISIBLE);
            }
            // The recorder is placed in layout_voice under the tag "recordeFragment" and receives
            // its path either at once or after a download finishes.
            final RecordFragment recorder = RecordFragment.newInstance(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.layout_voice, recorder, "recordeFragment").commit();
            String n =voicePath.substring(voicePath.lastIndexOf("/")+1);
            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());

            // A remote path is downloaded on a TaskRunner thread into a file named after the
            // current time in milliseconds with an ".amr" suffix, and the local file's path is
            // handed to the recorder once download reports it. A local path is passed straight
            // through.
            if (voicePath.startsWith("http") || voicePath.startsWith("https")) {
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {

                        FileDownUtil downUtil = new FileDownUtil(BaseApp.getInstance());
                        if (!TextUtils.isEmpty(voicePath)) {
                            downUtil.url(voicePath).fileName(System.currentTimeMillis() + ".amr").download(new FileDownUtil.SimpleResponse() {
                                @Override
                                public void onResponse(File file) {
                                    recorder.setVoicePath(file.getPath());

                                }
                            });
                        }
                    }
                });
            }else {
                recorder.setVoicePath(voicePath);
            }

        }

        if (!TextUtils.isEmpty(videoPath)) {

            if (video_tv.getVisibility() == View.GONE) {
                video_tv.setVisibility(View.VISIBLE);
            }

            if (iv_video.getVisibility() == View.GONE) {
                iv_video.setVisibility(View.VISIBLE);
            }

            if (videoPath != null && !videoPath.isEmpty()) {
                // The first entry of the video cover list is used as the cover; the list must have
                // at least one entry here.
                coverPath = fileCategory.getVideoCoverPath().get(0);
                if (coverPath != null){
                    // Glide shows the placeholder while loading, the error image if loading fails,
                    // and crops the cover to fill video_tv.
                    Glide.with(context).load(coverPath).placeholder(R.drawable.placeholder).error(R.mipmap.error).centerCrop().into(video_tv);

                    if (videoPath.startsWith("http") || videoPath.startsWith("https")) {
                        FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                        // For a remote video the click listener is only set once the download
                        // reports back, so taps before then do nothing; the preview then receives
                        // the downloaded file's path.
                        fileDownUtil.url(videoPath).fileName(System.currentTimeMillis()+".mp4").download(new FileDownUtil.SimpleResponse() {
                            @Override
                            public void onResponse(File response) {
                                video_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        coverPath = fileCategory.getVideoCoverPath().get(0);
                                        Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                        intent.putExtra("coverpath", coverPath);
                                        intent.putExtra("path", response.getPath());
                                        intent.putExtra("isDelVideo", true);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    }else {
                        // For a local video the preview opens the path of the first entry in
                        // videoFiles.
                        video_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                coverPath = fileCategory.getVideoCoverPath().get(0);
                                Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                intent.putExtra("coverpath", coverPath);
                                intent.putExtra("path", videoFiles.get(0).getVisitPath());
                                intent.putExtra("isDelVideo", true);
                                startActivity(intent);
                            }
                        });
                    }

                }

            }
        }



    }



    /**
     * Binds imageFiles to grid cells: each cell loads its photo and opens PreViewActivity with
     * that photo's path when tapped.
     */
    private class ImageGridAdapter extends RecyclerView.Adapter {

        private List<FilesBean> files;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }


        public ImageGridAdapter(List<FilesBean> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        public ImageViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            ImageViewHolder res = new ImageViewHolder(view);

            return res;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof ImageViewHolder) {
                // sizeMultiplier(0.2f) makes Glide load the image at a fifth of the view's size,
                // which keeps grid thumbnails small.
                Glide.with(context).load(files.get(position).getVisitPath()).placeholder(R.drawable.placeholder).sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error).into(((ImageViewHolder) holder).imageView);
                ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreViewActivity.start(context, files.get(position).getVisitPath());
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as no cells rather than failing.
            return files != null ? files.size() : 0;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                // The holder looks up the ImageView once so binding does not repeat findViewById.
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
