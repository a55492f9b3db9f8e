/*
 * Shows one village household visit record read-only. attachBaseContext registers the activity
 * with LifecycleDispatcher under the VillageDetailActivityPresenter name. showDetail then fills
 * the views from a VillageDetail, and setDomainName supplies the code tables that lookupName uses
 * to turn gender and relation codes into text. initView must run before showDetail, because it
 * finds the views, adds the record and map fragments and fills the option maps that translate the
 * illegal and satisfaction codes. Attachments are sorted by extension into an image grid, one
 * video that opens a preview once downloaded, and one audio file passed to the record fragment
 * after a background download.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.pickphoto.PreViewActivity;
import com.github.library.record.RecordFragment;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.VillageDetail;
import com.elrerel.grid.bean.response.VillageFamily;
import com.elrerel.grid.fragment.RouteMapFragment;
import com.elrerel.grid.presenter.fragment.VillageDetailActivityPresenter;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.view.ScrollListView;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 走访记录详情
 */
public class VillageDetailActivity extends BaseActivity {
    /**
     * Created once in initView and added hidden into the voice layout; showDetail shows it only
     * when an audio attachment is found.
     */
    private RecordFragment recordFragment;
    /**
     * Added into the layout's fragment container in initView; showDetail passes it the parsed
     * coordinates and address.
     */
    RouteMapFragment mapFragment;
    private TextView familyNameText; //户主姓名
    private LinearLayout typeLayout;  //工作类型Layout
    private TextView workTypeText; //工作类型
    private LinearLayout checkPersonsLayout; //走访对象Layout
    private TextView walkForLabel;  //走访对象
    private LinearLayout errorLayout; //是否违法乱纪Layout
    private TextView errorLabel; //是否违法乱纪label
    private TextView errorText; //是否违法乱纪
    private LinearLayout levelLayout; //满意度Layout
    private TextView levelText; //满意度
    private LinearLayout voiceLayout;  //音频Layout
    private EditText contentEdit; //描述
    private ScrollListView walkForList; //走访对象列表
    private RecyclerView attrRecycler;
    private ImageView videoImage;
    private CardView cardView;
    private FilesAdapter filesAdapter;
    /**
     * Holds the last attachment with a video extension, so when several match, the later one
     * replaces the earlier.
     */
    private VillageDetail.FilesBean videoFile;
    /**
     * Holds the last attachment with an audio extension, with the same rule that a later match
     * wins.
     */
    private VillageDetail.FilesBean audioFile;
    /**
     * Written on the TaskRunner thread once the thumbnail download finishes, and read on the UI
     * thread and in the video click handler; it stays null if the download fails.
     */
    private File coverFile;
    /**
     * Null until setDomainName is called, and lookupName returns an empty string while it is null.
     */
    private DomainName domainName;

    /**
     * Both maps go from the label shown to the code stored in the record, and showDetail searches
     * them by value. Because the map is a LinkedHashMap, the first label inserted wins when two
     * labels share a code.
     */
    private LinkedHashMap<String, String> illegalOptions = new LinkedHashMap<>();
    private LinkedHashMap<String, String> levelOptions = new LinkedHashMap<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the activity is registered before any view exists.
        LifecycleDispatcher.registerActivity(this, VillageDetailActivityPresenter.class.getCanonicalName());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_detail);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        TextView centerText = getCenterTextView();
        centerText.setText("村户走访记录详情");
    }

    @Override
    protected void initView() {
        familyNameText = (TextView) findViewById(R.id.tv_family_name);
        typeLayout = (LinearLayout) findViewById(R.id.id_layout_type);
        workTypeText = (TextView) findViewById(R.id.tv_work_type);
        checkPersonsLayout = (LinearLayout) findViewById(R.id.layout_walk_for_object);
        walkForLabel = (TextView) findViewById(R.id.textView1);
        errorLayout = (LinearLayout) findViewById(R.id.layout_is_error);
        errorLabel = (TextView) findViewById(R.id.textView10);
        errorText = (TextView) findViewById(R.id.tv_error);
        levelLayout = (LinearLayout) findViewById(R.id.layout_type_level);
        levelText = (TextView) findViewById(R.id.tv_type_level);
        voiceLayout = (LinearLayout) findViewById(R.id.ll_voice);
        contentEdit = (EditText) findViewById(R.id.walk_content);
        walkForList = (ScrollListView) findViewById(R.id.listView_walk_for);

        attrRecycler = (RecyclerView) findViewById(R.id.attr);
        videoImage = (ImageView) findViewById(R.id.iv_video);
        cardView = (CardView) findViewById(R.id.card);


        // The fragment is added and then hidden in two commits, so it starts invisible until
        // showDetail decides whether there is audio to play.
        if (recordFragment == null) {
            recordFragment = RecordFragment.newInstance(true);
            findViewById(R.id.ll_voice).setBackground(getResources().getDrawable(R.color.white));

            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, recordFragment, "recordeFragment").commit();
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commit();
        }

        if (mapFragment == null) {
            mapFragment = new RouteMapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, mapFragment).commit();
        }

        // For example, a record whose getIllegal() is "1" is shown as 是 and one with "0" as 否.
        illegalOptions.put("是", "1");
        illegalOptions.put("否", "0");
        // The satisfaction codes equal their labels, so the lookup returns the same text, for
        // example 一般 for 一般.
        levelOptions.put("好", "好");
        levelOptions.put("一般", "一般");
        levelOptions.put("差", "差");

    }

    /**
     * Fills every section from one record and touches views, so it must run on the UI thread after
     * initView. Sections whose data is empty keep the visibility set in the layout.
     */
    public void showDetail(VillageDetail villageDetail) {
        familyNameText.setText(villageDetail.getFamilyName());

        //描述
        contentEdit.setText(villageDetail.getDescription());
        // Disabled so the description can be read but not edited.
        contentEdit.setEnabled(false);
        //工作类型
        workTypeText.setText(villageDetail.getTypeName());
        // Reverse lookup from code to label. If the code matches no entry, the layout is still
        // shown but errorText keeps its layout text.
        if (!TextUtils.isEmpty(villageDetail.getIllegal())) {
            errorLayout.setVisibility(View.VISIBLE);
            for (Map.Entry<String, String> entry : illegalOptions.entrySet()) {
                if (TextUtils.equals(entry.getValue(), villageDetail.getIllegal())) {
                    errorText.setText(entry.getKey());
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(villageDetail.getCategoryLevel())) {
            levelLayout.setVisibility(View.VISIBLE);
            for (Map.Entry<String, String> entry : levelOptions.entrySet()) {
                if (TextUtils.equals(entry.getValue(), villageDetail.getCategoryLevel())) {
                    levelText.setText(entry.getKey());
                    break;
                }
            }
        }


        //走访对象
        if (villageDetail.getCheckPersons() != null && villageDetail.getCheckPersons().size() != 0) {
            checkPersonsLayout.setVisibility(View.VISIBLE);
            showCheckPersons(villageDetail.getCheckPersons());
        }

        //附件


        List<VillageDetail.FilesBean> images = new ArrayList();

        // With a null or empty list the whole attachment card is hidden, and videoFile and
        // audioFile keep their current values.
        List<VillageDetail.FilesBean> files = villageDetail.getFiles();
        if (files != null && !files.isEmpty() && files.size() != 0) {

            for (VillageDetail.FilesBean filesBean : files) {
                // The extension is compared lower-cased, so "a.JPG" counts as an image and "b.MP4"
                // as a video. Extensions outside the three lists are skipped.
                String extension = FileUtils.getExtension(filesBean.getFileName());
                Logger.d(extension + "---------------------扩展名");
                if (TextUtils.equals(extension.toLowerCase(), "png") || TextUtils.equals(extension.toLowerCase(), "jpg") || TextUtils.equals(extension.toLowerCase(), "gif") || TextUtils.equals(extension.toLowerCase(), "webp")) {
                    images.add(filesBean);
                } else if (TextUtils.equals(extension.toLowerCase(), "mp4") || TextUtils.equals(extension.toLowerCase(), "mov") || TextUtils.equals(extension.toLowerCase(), "3gp") || TextUtils.equals(extension.toLowerCase(), "rmvb") || TextUtils.equals(extension.toLowerCase(), "avi") || TextUtils.equals(extension.toLowerCase(), "mkv") || TextUtils.equals(extension.toLowerCase(), "dvd")) {
                    videoFile = filesBean;
                } else if (TextUtils.equals(extension.toLowerCase(), "amr") || TextUtils.equals(extension.toLowerCase(), "mp3") || TextUtils.equals(extension.toLowerCase(), "aac") || TextUtils.equals(extension.toLowerCase(), "wav") || TextUtils.equals(extension.toLowerCase(), "wma")) {
                    audioFile = filesBean;
                }
            }
        } else {
            //没附件
            cardView.setVisibility(View.GONE);
        }

        // Three images per row. The adapter is built even when no images were found, and then it
        // shows zero items.
        attrRecycler.setLayoutManager(new GridLayoutManager(context,3));
        filesAdapter = new FilesAdapter(images);
        attrRecycler.setAdapter(filesAdapter);
        if (videoFile != null) {
            videoImage.setVisibility(View.VISIBLE);
            VillageDetail.FilesBean.ThumbnailBean thumbnail = videoFile.getThumbnail();
            if (thumbnail != null) {
                // FutureTarget.get blocks until the thumbnail file is on disk, so it runs on
                // TaskRunner, and the image load is posted back with runOnUiThread.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        FutureTarget<File> submit = Glide.with(context)
                                .load(ServerConfig2.baseUrl + thumbnail.getVisitPath())
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                        try {
                            coverFile = submit.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // No view work is posted once the activity is finishing.
                        if (!VillageDetailActivity.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // sizeMultiplier 0.2 loads the cover at a fifth of the view's
                                    // size, which is enough for a preview tile.
                                    Glide.with(context).load(coverFile)
                                            .sizeMultiplier(0.2f)
                                            .placeholder(R.drawable.placeholder)
                                            .centerCrop()
                                            .error(R.mipmap.error)
                                            .into(videoImage);
                                }
                            });
                        }

                    }
                });
            }
                // The video is downloaded at full size whether or not it has a thumbnail, and the
                // tap handler is attached only after the file is ready, so taps before then do
                // nothing.
                Glide.with(this).load(ServerConfig2.baseUrl + videoFile.getVisitPath()).downloadOnly(new Target<File>() {
                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // SIZE_ORIGINAL asks Glide for the file without resizing it.
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    @Override
                    public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                        Logger.d("----------resource-----------" + resource.getPath());
                        // The preview gets the local downloaded path, not the URL.
                        videoImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                // The cover is optional: if the thumbnail is absent or not yet
                                // downloaded, only the video path is sent.
                                if (coverFile != null) {
                                    intent.putExtra("coverpath", coverFile.getPath());
                                }
                                intent.putExtra("path", resource.getPath());
                                intent.putExtra("isDelVideo", true);
                                startActivity(intent);
                            }
                        });

                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public Request getRequest() {
                        // This target keeps no request, so getRequest always returns null and
                        // setRequest stores nothing.
                        return null;
                    }

                    @Override
                    public void setRequest(Request request) {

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


        if (audioFile != null) {
            // Shows the player before the download starts. The path is set later in onResponse.
            getSupportFragmentManager().beginTransaction().show(recordFragment).commit();
            // The download runs on TaskRunner. The file is saved under the current time with an
            // ".amr" suffix whatever the server extension is, and nothing is fetched when the
            // visit path is empty.
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                    if (!TextUtils.isEmpty(audioFile.getVisitPath())) {
                        fileDownUtil.url(ServerConfig2.baseUrl + audioFile.getVisitPath())
                                .fileName(System.currentTimeMillis() + ".amr")
                                .download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File file) {
                                        recordFragment.setAudioPath(file.getPath());
                                    }
                                });
                    }
                }
            });
        } else {
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commit();
        }

        if (mapFragment != null) {

            try {
                // Lat_long is expected as "a,b". Any split, parse or index error is caught, and
                // then the map is not updated.
                String[] split = villageDetail.getLat_long().split(",");
                double lat = Double.parseDouble(split[0]);
                double lng = Double.parseDouble(split[1]);

                // 较小的值作为纬度，顺序颠倒时交换
                if (lat > lng) {
                    double temp = lng;
                    lng = lat;
                    lat = temp;
                }

                LatLng latlng = new LatLng(lat, lng);
                mapFragment.showLocation(villageDetail.getAddress(), latlng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Binds each visited person into one list row with all fields disabled. Gender and relation
     * codes are turned into text through lookupName, which gives an empty string until
     * setDomainName has run or when no entry matches.
     */
    public void showCheckPersons(List<VillageFamily.RowsBean> checkPersons) {
        walkForList.setAdapter(new ItemAdapter<VillageFamily.RowsBean>(this, checkPersons, R.layout.item_village_walk_for) {
            @Override
            public void convert(ViewHolder viewHolder, VillageFamily.RowsBean item, final int position) {
                Button numberBtn = (Button) viewHolder.findView(R.id.bt_statue);
                TextView cardNumText = (TextView) viewHolder.findView(R.id.tv_cardNum);
                TextView nameText = (TextView) viewHolder.findView(R.id.tv_name);
                TextView sexText = (TextView) viewHolder.findView(R.id.tv_sex);
                TextView relation = (TextView) viewHolder.findView(R.id.tv_relation);
                TextView phone = (TextView) viewHolder.findView(R.id.tv_phone);

                cardNumText.setEnabled(false);
                nameText.setEnabled(false);
                sexText.setEnabled(false);
                relation.setEnabled(false);
                phone.setEnabled(false);

                cardNumText.setText(item.getCardNum());
                nameText.setText(item.getName());
                sexText.setText(lookupName("gender",item.getGender()));
                relation.setText(lookupName("familyRelation",item.getRelation()));
                phone.setText(item.getPhone());
                numberBtn.setBackgroundResource(R.mipmap.involve_positon);
                // Rows are numbered from 1, so position 0 shows "1".
                numberBtn.setText(position + 1 + "");
                // Clears any arrow or icon the row layout puts beside the relation text, since it
                // cannot be edited here.
                relation.setCompoundDrawables(null, null, null, null);
            }
        });
    }

    /**
     * Shows only the image attachments, using one view type. Each cell loads a reduced thumbnail
     * and opens the full image on tap.
     */
    private class FilesAdapter extends RecyclerView.Adapter {

        public FilesAdapter(List<VillageDetail.FilesBean> files) {
            this.files = files;
            FilesAdapter.this.notifyDataSetChanged();
        }

        private List<VillageDetail.FilesBean> files;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * Every item uses the z_image layout, so each holder is an ImageViewHolder.
         */
        public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            return new ImageViewHolder(mView);
        }

        //----------------------------------------------图片类型-----------------------------------------------

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Always true, because createItemHolder only returns ImageViewHolder.
            if (holder instanceof ImageViewHolder) { //图片类型
                ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The full URL is baseUrl plus the visit path. Position is the value
                        // captured at bind time.
                        PreViewActivity.start(context, ServerConfig2.baseUrl + files.get(position).getVisitPath());
                    }
                });
                Glide.with(context).load(ServerConfig2.baseUrl + files.get(position).getVisitPath())
                        .placeholder(R.drawable.placeholder)
                        .sizeMultiplier(0.2f)
                        .centerCrop()
                        .error(R.mipmap.error)
                        .into(((ImageViewHolder) holder).imageView);

            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            if (files != null) {
                return files.size();
            }
            return 0;
        }
    }

    public void setDomainName(DomainName domainName) {
        this.domainName = domainName;
    }

    /**
     * Finds the list for code, such as "gender", and returns the text of the first item whose
     * value equals key. For example, lookupName("gender", g) returns the text of the entry whose
     * value is g, or an empty string when none matches.
     */
    public String lookupName(String code, String key) {
        if(domainName != null) {
            List<DomainName.Item> domainNames = domainName.getData().get(code);
            for (int i = 0; i < domainNames.size(); i++) {
                DomainName.Item item = domainNames.get(i);
                if (TextUtils.equals(key, item.getValue())) {
                    return item.getText();
                }
            }
        }
        return "";
    }


}
