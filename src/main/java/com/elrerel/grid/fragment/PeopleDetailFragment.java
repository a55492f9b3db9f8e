/*
 * Shows a read-only record of one visit to a person: text fields, a visit-type label, a photo
 * grid, a playable video and voice clip, a map pin, linked events and a summary of checked items.
 * onViewCreated must run first. It finds the views and attaches a record fragment and a route map
 * fragment. bindDetail then takes the visit fields and file list, sorts the files by extension,
 * starts background downloads for the video cover, the video and the voice clip, and passes the
 * parsed coordinates to the map. Separately, loadData asks the presenter registered in onAttach to
 * fetch the visit, and showVisitDetail, given a fetched VisitDetail, fills the event list and
 * merges the checked items through prepareItems and classifyFiles before building a summary line
 * whose click opens another screen with the merged data.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.baidu.mapapi.model.LatLng;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PreViewActivity;
import com.github.library.record.RecordFragment;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.SecretIndexDetailActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.presenter.fragment.PeopleDetailFragmentPresenter;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.view.ScrollListView;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds its views and download results in fields, so bindDetail and showVisitDetail may only run
 * after onViewCreated has assigned them.
 */
public class PeopleDetailFragment extends BaseFragment {
    private TextView locationText, peopleWalkText, peopleTypeText, walkTypeText, eventTitleText, screenText;
    private MarqueeTextView walkLocationText;
    private EditText gradeEdit, walkContentEdit, remarkEdit;
    private RecyclerView attrList;
    private ImageView videoImage;
    private ScrollListView eventListView;
    private ImageAdapter imageAdapter;
    /**
     * Cover image of the video, written by the background thumbnail download and read on the UI
     * thread and by the video click handler; it stays null until that download succeeds, in which
     * case the preview is started without a cover path.
     */
    private File coverFile;
    /**
     * Created once and added through the child fragment manager, so it lives inside this fragment;
     * bindDetail moves its pin.
     */
    RouteMapFragment mapFragment;
    private ArrayList<FilesBean> files = new ArrayList<>();
    /**
     * Set by bindDetail when a visit file has a video or audio extension; with several matches the
     * last one in list order wins.
     */
    private FilesBean voiceFile, videoFile;
    /**
     * Attached to the activity's fragment manager rather than the child one, into the ll_voice
     * container of this fragment's layout, and kept hidden unless bindDetail finds a voice file.
     */
    private RecordFragment recordFragment;
    /**
     * Rebuilt by bindDetail with a single point taken from the coordinate string.
     */
    private List<LatLng> latLngs;
    private TextView visitUserText, visitDateText, illegalText;
    private CardView cardView;
    /**
     * Visit files and index files sorted into videos, voices and photos by classifyFiles;
     * indexFiles stays null when the detail has no files, and it is what the summary click passes
     * on.
     */
    private FileCategoryBean visitFiles, indexFiles;
    /**
     * The detail's item groups after prepareItems has folded them into one group at index 0.
     */
    private List<ItemsBeanX> visitItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationText = (TextView) view.findViewById(R.id.location);
        peopleWalkText = (TextView) view.findViewById(R.id.people_walk);
        peopleTypeText = (TextView) view.findViewById(R.id.people_type);
        walkTypeText = (TextView) view.findViewById(R.id.walk_type);
        eventTitleText = (TextView) view.findViewById(R.id.tv_event_title);
        walkLocationText = (MarqueeTextView) view.findViewById(R.id.walk_location);
        screenText  = (TextView) view.findViewById(R.id.tv_screen);

        visitUserText  = (TextView) view.findViewById(R.id.visitUser);
        visitDateText  = (TextView) view.findViewById(R.id.visitDate);
        illegalText  = (TextView) view.findViewById(R.id.illegal);


        gradeEdit = (EditText) view.findViewById(R.id.grade);
        // The three edit fields are disabled so the record is shown read-only; the length filters
        // also apply to setText, so a grade string of 7 characters is shown cut to its first 5,
        // and the two texts are capped at 500.
        gradeEdit.setEnabled(false);
        gradeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        walkContentEdit = (EditText) view.findViewById(R.id.walk_content);
        walkContentEdit.setEnabled(false);
        walkContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        remarkEdit = (EditText) view.findViewById(R.id.remark);
        cardView = (CardView) view.findViewById(R.id.card);
        remarkEdit.setEnabled(false);
        remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        attrList = (RecyclerView) view.findViewById(R.id.attr);
        videoImage = (ImageView) view.findViewById(R.id.video);

        eventListView = (ScrollListView) view.findViewById(R.id.listView);
        // The null checks keep a re-created view from adding a second record or map fragment,
        // since the fragment instances survive in these fields.
        if (recordFragment == null) {
            recordFragment = RecordFragment.newInstance(true);
            view.findViewById(R.id.ll_voice).setBackground(getResources().getDrawable(R.color.white));
            // Two separate transactions committed in order: the first attaches the record
            // fragment, the second hides it until bindDetail decides whether a voice file exists.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.ll_voice, recordFragment, "recordeFragment")
                    .commit();
            //隐藏
            getActivity().getSupportFragmentManager().beginTransaction().hide(recordFragment).commit();

        }
        // Unlike the record fragment, the map goes into the child fragment manager, tied to this
        // fragment's own lifecycle.
        if (mapFragment == null) {
            mapFragment = new RouteMapFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment, mapFragment)
                    .commit();
        }
    }

    /**
     * The parameter named string carries the visit coordinates with longitude first, mapAddress
     * and defaultMapAddress carry the pin position, and files holds all uploaded files, of which
     * only those typed "visit" are shown here. It relies on onViewCreated having run, since it
     * uses the bound views and recordFragment.
     */
    public void bindDetail(String location, String peopleWalk, String peopleType, String walkType, String walkLocation,
                           String grade, String remark, String walkContent, String string, List<FilesBean> files,
                           String defaultMapAddress, String mapAddress, String visitUser, String visitDate,
                           String illegal) {
        locationText.setText(StringUtils.safeText(location));
        peopleWalkText.setText(StringUtils.safeText(peopleWalk));
        peopleTypeText.setText(StringUtils.safeText(peopleType));
        // A null walkType leaves the label unchanged, and so does any code outside "1" to "7".
        if (walkType != null) {
            if (walkType.equals("1")) {
                //    家访, 2(汇报),3(谈话),4(技能培训),5(就业指导),6(法律援助),7电话
                walkTypeText.setText("家访");
            } else if (walkType.equals("2")) {
                walkTypeText.setText("汇报");
            } else if (walkType.equals("3")) {
                walkTypeText.setText("谈话");
            } else if (walkType.equals("4")) {
                walkTypeText.setText("技能培训");
            } else if (walkType.equals("5")) {
                walkTypeText.setText("就业指导");
            } else if (walkType.equals("6")) {
                walkTypeText.setText("法律援助");
            } else if (walkType.equals("7")) {
                walkTypeText.setText("电话");
            }

        }
        // Unlike the fields around them, these three are set as given, without passing through
        // StringUtils.safeText.
        visitUserText.setText(visitUser);
        visitDateText.setText(visitDate);
        illegalText.setText(illegal);

        walkLocationText.setText(StringUtils.safeText(walkLocation));
        gradeEdit.setText(StringUtils.safeText(grade));
        remarkEdit.setText(StringUtils.safeText(remark));
        walkContentEdit.setText(StringUtils.safeText(walkContent));

        // Files are sorted by lowercase extension: when FileUtils.getExtension returns "JPG" it
        // lowers to "jpg" and the file joins the photo grid, "MOV" makes it the video and "amr"
        // the voice; other extensions and files not typed "visit" are skipped.
        final List<FilesBean> imageFiles = new ArrayList<>();
        if (files != null && !files.isEmpty() && files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                if (TextUtils.equals(files.get(i).getFileType(), "visit")) {
                    String s = FileUtils.getExtension(files.get(i).getFileName());
                    Logger.d(s + "---------------------扩展名", new Object[0]);
                    if (TextUtils.equals(s.toLowerCase(), "png") || TextUtils.equals(s.toLowerCase(), "jpg") || TextUtils.equals(s.toLowerCase(), "gif") || TextUtils.equals(s.toLowerCase(), "webp")) {
                        imageFiles.add(files.get(i));
                    } else if (TextUtils.equals(s.toLowerCase(), "mp4") || TextUtils.equals(s.toLowerCase(), "mov") || TextUtils.equals(s.toLowerCase(), "3gp")
                            || TextUtils.equals(s.toLowerCase(), "rmvb") || TextUtils.equals(s.toLowerCase(), "avi")
                            || TextUtils.equals(s.toLowerCase(), "mkv") || TextUtils.equals(s.toLowerCase(), "dvd")) {
                        videoFile = files.get(i);
                    } else if (TextUtils.equals(s.toLowerCase(), "amr") || TextUtils.equals(s.toLowerCase(), "mp3")
                            || TextUtils.equals(s.toLowerCase(), "aac") || TextUtils.equals(s.toLowerCase(), "wav")
                            || TextUtils.equals(s.toLowerCase(), "wma")) {
                        voiceFile = files.get(i);
                    }
                }
            }
        } else {
            // The media card is hidden only when there are no files at all; a list whose files are
            // all skipped leaves it visible with an empty grid.
            cardView.setVisibility(View.GONE);
        }
        // Three columns; a new adapter is built on every call, replacing any earlier images.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        attrList.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter(imageFiles);
        attrList.setAdapter(imageAdapter);
        // The video becomes clickable only when it has a thumbnail, since the full video download
        // is started inside that branch.
        if (videoFile != null) {
            videoImage.setVisibility(View.VISIBLE);
            final FilesBean.ThumbnailBean thumbnail = videoFile.getThumbnail();
            if (thumbnail != null) {
                // FutureTarget.get blocks until the download ends, so it runs on a background
                // task; a failure is printed and leaves coverFile as it was.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Integer.MIN_VALUE for both sides is Glide's original-size marker, so the
                        // cover file is fetched at full size.
                        com.bumptech.glide.request.FutureTarget<File> target = Glide.with(context)
                                .load(ServerConfig2.FILE_BASE_URL + thumbnail.getVisitPath())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        try {
                            coverFile = target.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // getActivity is null once the fragment is detached, in which case the
                        // cover is simply not drawn.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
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
                    }
                });
                // Downloads the whole video file through a hand-written Target in which only
                // onResourceReady and getSize do any work; the click listener is attached only
                // when the download completes, so a tap before then starts no preview from this
                // code.
                Glide.with(this)
                        .load(ServerConfig2.FILE_BASE_URL + videoFile.getVisitPath())
                        .downloadOnly(new com.bumptech.glide.request.target.Target<File>() {
                            @Override
                            public void onLoadStarted(Drawable drawable) {

                            }

                            @Override
                            public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> transition) {
                                Logger.d("----------resource-----------" + resource.getPath(), new Object[0]);
                                // Opens the preview with the local file path and isDelVideo set to
                                // true, adding the cover path only if the thumbnail download has
                                // finished by the time of the tap.
                                videoImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, TCVideoPreviewActivity.class);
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
                            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {

                                // Answering with the original-size marker lets Glide proceed at
                                // full size without waiting for a measured view.
                                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }

                            @Override
                            public void setRequest(com.bumptech.glide.request.Request request) {

                            }

                            @Override
                            public com.bumptech.glide.request.Request getRequest() {
                                return null;
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {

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
        // When a voice file was found the record fragment is shown and the clip is downloaded on a
        // background task; otherwise it is hidden again.
        if (voiceFile != null) {
            getActivity().getSupportFragmentManager().beginTransaction().show(recordFragment).commit();
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    FileDownUtil downUtil = new FileDownUtil(BaseApp.getInstance());
                    // An empty visit path skips the download, leaving the record fragment visible
                    // without a file.
                    if (!TextUtils.isEmpty(voiceFile.getVisitPath())) {
                        // The local name is the current time in milliseconds plus ".amr", whatever
                        // the server's extension, and the finished file's path is handed to the
                        // record fragment.
                        downUtil.url(ServerConfig2.FILE_BASE_URL + voiceFile.getVisitPath())
                                .fileName(System.currentTimeMillis() + ".amr")
                                .download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File file) {
                                        recordFragment.setFilePath(file.getPath());
                                    }
                                });
                    }
                }
            });

        } else {
            getActivity().getSupportFragmentManager().beginTransaction().hide(recordFragment).commit();
        }


        // The map part runs only when a coordinate string is given; a null string leaves the map
        // untouched.
        if (string != null) {
            // Blank, comma-less or "null" values fall back to "0,0", so the parse below sees two
            // parts.
            if (TextUtils.isEmpty(string) || !string.contains(",") || TextUtils.equals(string, "null") || TextUtils.equals(string, "null,null")) {
                string = "0,0";
            }
            latLngs = new ArrayList<>();
            LatLng latLng;
            double lng, lat;
            try {
                // The part before the first comma is the longitude and the rest the latitude:
                // "116.40,39.90" gives lng 116.40, lat 39.90 and LatLng(39.90, 116.40), while
                // "abc,1" fails to parse and gives 0 and 0.
                lng = Double.parseDouble(string.substring(0, string.indexOf(",")));
                lat = Double.parseDouble(string.substring(string.indexOf(",") + 1));
            } catch (NumberFormatException e) {
                lng = 0;
                lat = 0;
            }
            latLng = new LatLng(lat, lng);

            latLngs.add(latLng);
            // An empty mapAddress takes the default address without further checks; a non-empty
            // one without a comma or spelled "null" becomes "0,0".
            if (TextUtils.isEmpty(mapAddress)) {
                mapAddress = defaultMapAddress;
            } else if (!mapAddress.contains(",") || TextUtils.equals(mapAddress, "null") || TextUtils.equals(mapAddress, "null,null")) {
                mapAddress = "0,0";
            }
            if (mapFragment != null) {
                try {
                    // The two numbers are swapped when needed so the smaller comes first and is
                    // used as latitude: "116.40,39.90" and "39.90,116.40" both give LatLng(39.90,
                    // 116.40). A null default address or a non-numeric part throws here and is
                    // only printed, leaving the pin where it was.
                    String[] split = mapAddress.split(",");
                    double v = Double.parseDouble(split[0]);
                    double v2 = Double.parseDouble(split[1]);
                    if (v > v2) {
                        double temp = v;
                        v = v2;
                        v2 = temp;
                    }
                    mapFragment.showLocation(walkLocation, new LatLng(v, v2));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing if no presenter is found for this fragment, for example before onAttach has
     * registered one.
     */
    public void loadData() {
        PeopleDetailFragmentPresenter fragmentHandler = (PeopleDetailFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        if (fragmentHandler != null) {
            fragmentHandler.loadVisitDetail();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the presenter by its class name on every attach; loadData later looks it up
        // through the same dispatcher.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleDetailFragmentPresenter");
    }

    /**
     * Last detail passed to showVisitDetail and returned by getVisitDetail; null before the first
     * call.
     */
    private VisitDetail visitDetail;

    /**
     * Replaces visitDetail and, through prepareItems and classifyFiles, rearranges the detail's
     * own item and file objects, so the same detail should not be passed twice.
     */
    public void showVisitDetail(final VisitDetail detail) {
        visitDetail = detail;
        if (detail.getEvents() != null && detail.getEvents().size() > 0) {
            showEvents();
            eventListView.setAdapter(new ItemAdapter<VisitDetail.Event>(context, detail.getEvents(), R.layout.item_text) {
                @Override
                public void convert(ViewHolder holder, VisitDetail.Event item, int index) {
                    TextView numText = (TextView) holder.findView(R.id.text);
                    numText.setText(item.getNum());
                    numText.setTextColor(PeopleDetailFragment.this.getResources().getColor(R.color.blue_click));
                    numText.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
                }
            });
            eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TodoDetailActivity.start(context, detail.getEvents().get(position).getId());
                }
            });

        }
        if (detail.getItems() != null && detail.getItems().size() > 0) {
            //展示不合格条目
            screenText.setVisibility(View.VISIBLE);
            /**
             * 各分项合并
             */
            prepareItems(detail);
            // classifyFiles must follow prepareItems: it tags index files with the code of the
            // first item group, which after merging is the group holding every item.
            classifyFiles(detail);

            screenText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the merged item list of the single remaining group and the index
                    // files, with isShowNumEt set to false.
                    Intent intent = new Intent(getActivity(), SecretIndexDetailActivity.class);
                    intent.putExtra("itemBean", (Serializable)visitItems.get(0).getItems());
                    intent.putExtra("indexFile",indexFiles);
                    intent.putExtra("isShowNumEt",false);
                    startActivity(intent);

                }
            });
            // sum counts all checked items and number the illegal ones, over whatever
            // detail.getItems() holds after prepareItems; with 9 items of which 2 are illegal, the
            // line reports 7 items without anomalies and 2 with, followed by the blue "详情" text.
            int sum =0;
            int number = 0;
            for (int i = 0;i < detail.getItems().size();i++){
                sum += detail.getItems().get(i).getItems().size();
                for (int j = 0;j < detail.getItems().get(i).getItems().size();j++){
                    if (detail.getItems().get(i).getItems().get(j).isIllegal()){
                        number++;
                    }
                }
            }
            if (detail.getItems() == null || detail.getItems().isEmpty()){
                return;
            }
            if (number != 0){
                screenText.setText(new SpanUtils(context)
                        .append("经对").setForegroundColor(0xff333333).append(" " + detail.getName()+" ").setForegroundColor(0xffd5403b).append("的走访").setForegroundColor(0xff333333)
                        .append("，存在").setForegroundColor(0xff333333).append(" " + (sum-number)+" ").setForegroundColor(0xffd5403b)
                        .append("项无异常情况,").setForegroundColor(0xff333333).append(" " +number+" ").setForegroundColor(0xffd5403b)
                        .append("项异常情况！").setForegroundColor(0xff333333).append("详情").setForegroundColor(0xff2a9cf5)
                        .create());
            }else {
                // With no illegal items only the plain text is shown; the click listener set above
                // still opens the detail screen.
                screenText.setText("没有不合格条目");
            }

        }
        else {
            // Without items the summary line is hidden, and visitItems and the file groups keep
            // whatever an earlier call left in them.
            screenText.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the events header and list visible; nothing in this code hides them again, so they
     * stay shown once a visit had events.
     */
    public void showEvents() {
        eventTitleText.setVisibility(View.VISIBLE);
        eventListView.setVisibility(View.VISIBLE);
    }

    public VisitDetail getVisitDetail() {
        return visitDetail;
    }

    /**
     * Three-column grid of photo thumbnails; the files hold server-relative paths, so the base URL
     * is added both for display and for the full-screen preview.
     */
    private class ImageAdapter extends RecyclerView.Adapter {
        private List<FilesBean> files;

        public ImageAdapter(List<FilesBean> files) {
            this.files = files;
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageHolder(parent, viewType);
        }

        public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

            if (holder1 instanceof ImageViewHolder) {
                // The thumbnail is requested at a fifth of the target size and centre-cropped,
                // with a placeholder while loading and an error image on failure.
                com.bumptech.glide.DrawableRequestBuilder<String> glideUrl = Glide.with(context)
                        .load(ServerConfig2.FILE_BASE_URL + files.get(position).getVisitPath())
                        .placeholder(R.drawable.placeholder)
                        .sizeMultiplier(0.2f)
                        .centerCrop()
                        .error(R.mipmap.error);
                ImageViewHolder holder = (ImageViewHolder) holder1;
                glideUrl.into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the full image for the position this row was bound with.
                        PreViewActivity.start(context, ServerConfig2.FILE_BASE_URL + files.get(position).getVisitPath());
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows no cells.
            return files != null ? files.size() : 0;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }

    /**
     * Splits the detail's files into visit files (typed "visit" or with no type) and index files,
     * then sorts each set by extension into videos, voices and photos, with anything not matched
     * as video or audio counted as a photo. Index files get the base URL prepended in place,
     * together with their thumbnail path, so this must run once per detail object: a second call
     * would prepend it again.
     */
    public void classifyFiles(VisitDetail detail) {

        if (detail.getFiles() != null && detail.getFiles().size() > 0) {
            List<FilesBean> visitFileslist = new ArrayList<>();
            List<FilesBean> indexFileslist = new ArrayList<>();
            for (int i = 0; i < detail.getFiles().size(); i++) {

                FilesBean filesBean = detail.getFiles().get(i);
                //得到分类所需文件
                if (TextUtils.equals(filesBean.getFileType(),"visit") || TextUtils.isEmpty(filesBean.getFileType())){
                    visitFileslist.add(filesBean);
                }else {

                    filesBean.setVisitPath(ServerConfig2.FILE_BASE_URL + filesBean.getVisitPath());
                    if (filesBean.getThumbnail() != null) {
                        filesBean.getThumbnail().setVisitPath(ServerConfig2.FILE_BASE_URL + filesBean.getThumbnail().getVisitPath());
                    }
                    indexFileslist.add(filesBean);
                }
            }
            if (visitFileslist != null){
                FileCategoryBean fileCategoryBean = new FileCategoryBean();
                for (FilesBean filesBean : visitFileslist) {

                    String fileName = filesBean.getFileName();
                    String ext = FileUtils.getExtension(fileName);
                    if (TextUtils.equals(ext.toLowerCase(), "mp4") || TextUtils.equals(ext.toLowerCase(), "3gp")
                            || TextUtils.equals(ext.toLowerCase(), "rmvb") || TextUtils.equals(ext.toLowerCase(), "avi")
                            || TextUtils.equals(ext.toLowerCase(), "mkv") || TextUtils.equals(ext.toLowerCase(), "dvd")) {
                        fileCategoryBean.getVideos().add(filesBean);
                    }
                    else if (TextUtils.equals(ext.toLowerCase(), "amr") || TextUtils.equals(ext.toLowerCase(), "mp3")
                            || TextUtils.equals(ext.toLowerCase(), "aac") || TextUtils.equals(ext.toLowerCase(), "wav")
                            || TextUtils.equals(ext.toLowerCase(), "wma")) {
                        fileCategoryBean.getVoices().add(filesBean);
                    }
                    else {
                        fileCategoryBean.getPhotos().add(filesBean);
                    }

                }
                this.visitFiles = fileCategoryBean;
            }

            if (indexFileslist != null){
                // Every index file receives the code of the first item group; reading get(0) needs
                // a non-empty item list, which showVisitDetail ensures before calling.
                String indexCode = detail.getItems().get(0).getCode();
                FileCategoryBean fileCategoryBean = new FileCategoryBean();
                for (FilesBean filesBean : indexFileslist) {
                    filesBean.setCode(indexCode);
                    String fileName = filesBean.getFileName();
                    String ext = FileUtils.getExtension(fileName);
                    if (TextUtils.equals(ext.toLowerCase(), "mp4") || TextUtils.equals(ext.toLowerCase(), "3gp")
                            || TextUtils.equals(ext.toLowerCase(), "rmvb") || TextUtils.equals(ext.toLowerCase(), "avi")
                            || TextUtils.equals(ext.toLowerCase(), "mkv") || TextUtils.equals(ext.toLowerCase(), "dvd")) {
                        fileCategoryBean.getVideos().add(filesBean);
                    }
                    else if (TextUtils.equals(ext.toLowerCase(), "amr") || TextUtils.equals(ext.toLowerCase(), "mp3")
                            || TextUtils.equals(ext.toLowerCase(), "aac") || TextUtils.equals(ext.toLowerCase(), "wav")
                            || TextUtils.equals(ext.toLowerCase(), "wma")) {
                        fileCategoryBean.getVoices().add(filesBean);
                    }
                    else {
                        fileCategoryBean.getPhotos().add(filesBean);
                    }

                }
                this.indexFiles = fileCategoryBean;
            }

        }
    }

    /**
     * Folds all item groups into the first: each group's first sub-item takes the group's text as
     * title and its code as parent code, the sub-items and files of groups 1 onward are appended
     * to group 0, and the list is cut back to that group. For groups A with 2 items and B with 3,
     * the result is one group A holding 5 items, where the items at index 0 and 2 carry the titles
     * of A and B. It then prefixes the base URL to each sub-item's file path in place, so it must
     * run once per detail.
     */
    public void prepareItems(VisitDetail detail) {
        visitItems = detail.getItems();
        List<ItemsBeanX> mItems;
        // A single group is left unmerged, but its sub-items still receive the base URL below.
        if (visitItems != null && visitItems.size() > 1){
            //合并
            mItems = visitItems;
            ((ItemsBeanX.ItemsBean)mItems.get(0).getItems().get(0)).setTitle(mItems.get(0).getText());
            ((ItemsBeanX.ItemsBean)mItems.get(0).getItems().get(0)).setParentCode(mItems.get(0).getCode());
            for (int i = 1;i<mItems.size();i++){
                ((ItemsBeanX.ItemsBean)mItems.get(i).getItems().get(0)).setTitle(mItems.get(i).getText());
                ((ItemsBeanX.ItemsBean)mItems.get(i).getItems().get(0)).setParentCode(mItems.get(i).getCode());
                if (mItems.get(i).getItems() != null){
                    mItems.get(0).getItems().addAll(mItems.get(i).getItems());
                }
                if (mItems.get(i).getFilesBeen() != null){
                    if (mItems.get(0).getFilesBeen() == null){
                        mItems.get(0).setFilesBeen(new ArrayList<FilesBean>());
                    }
                    mItems.get(0).getFilesBeen().addAll(mItems.get(i).getFilesBeen());
                }
            }

            // Clearing after the loop and re-adding the saved first group leaves a one-element
            // list; mItems refers to the same list object as visitItems.
            ItemsBeanX itemsBeanX = mItems.get(0);
            mItems.clear();
            mItems.add(itemsBeanX);
        }

        if (visitItems != null) {
            // Assumes at least one group with a non-null sub-item list; each sub-item that has a
            // file gets the base URL in front of its path.
            for (int i = 0; i < visitItems.get(0).getItems().size(); i++) {
                if (visitItems.get(0).getItems().get(i).getFiles() != null) {
                    visitItems.get(0).getItems().get(i).getFiles().setVisitPath(ServerConfig2.FILE_BASE_URL + visitItems.get(0).getItems().get(i).getFiles().getVisitPath());
                }
            }

        }
    }
}
