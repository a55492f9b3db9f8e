/*
 * Shows a read-only detail screen for groups of checked sub-items, with each group drawn as one
 * row of an outer RecyclerView. The item list given to setItems is handed to ScreenResultAdapter
 * when the view is created. Each row is a ScreenItemViewHolder whose inner ListView shows the
 * group's sub-items, and a footer under that list holds the group's attachments. The sub-items are
 * shown through a SimpleAdapter with disabled radio buttons and a status icon that opens a popup.
 * The attachments are sorted by file extension into an image grid, a voice list and a video cover
 * that opens a player once the video has been downloaded. One popupWindow is shared by all rows,
 * so at most one popup is open at a time.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.base.BaseFragment;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FileListView;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.util.FileUtils;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenDetailFragment extends BaseFragment {
    /**
     * Built once in onViewCreated, and it stays vertical.
     */
    private RecyclerView recyclerView;
    private ScreenResultAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * The popup is centered on this view, so it must be looked up before any status icon can be
     * tapped.
     */
    private ViewGroup rootLayout;
    /**
     * These are reset on each bind that has files. A fresh FilesBean stands for no file, and the
     * checks below read a null visit path as absent.
     */
    private FilesBean videoFile, audioFile;
    private List<ItemsBeanX> itemList = new ArrayList<>();
    private List<FilesBean> imageList = new ArrayList<>();
    private List<ScreenAdd.FilesBean> filesBeen = new ArrayList<>();
    private String title = "";

    /**
     * This only swaps the field. The adapter receives the list in onViewCreated, so it must be
     * called before the view is created, or the new list will not be shown.
     */
    public void setItems(List<ItemsBeanX> itemList) {
        this.itemList = itemList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_index_error, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        rootLayout = (ViewGroup) view.findViewById(R.id.root);

        // The outer list stacks one group per row. The grid layout is used only for the inner
        // image lists.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ScreenResultAdapter();
        recyclerView.setAdapter(adapter);
        // This passes the same list object, so setItems on the adapter calls notifyDataSetChanged
        // and the first layout shows all groups.
        adapter.setItems(itemList);
    }

    /**
     * The button is inflated with no parent, so it takes no layout params from a group until
     * RadioGroup.addView adds it.
     */
    private RadioButton createRadioButton(String title) {
        RadioButton btn = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button, null, false);
        btn.setText(title);
        return btn;
    }

    /**
     * Keeps one row per ItemsBeanX group. Each bind fills that row's sub-item list and footer.
     */
    private class ScreenResultAdapter extends RecyclerView.Adapter {
        private List<ItemsBeanX> items = new ArrayList<>();


        public ScreenResultAdapter() {
        }

        /**
         * The list is stored by reference and a full refresh is asked for. A null list would make
         * getItemCount throw.
         */
        public void setItems(List<ItemsBeanX> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createScreenHolder(parent, viewType);
        }

        public ScreenItemViewHolder createScreenHolder(ViewGroup parent, int viewType) {
            return new ScreenItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.z_screen_detail_result, parent, false));
        }

        /**
         * Fills the row at this position in two stages. First the sub-item rows are rebuilt, and
         * then every footer view is reset before the group's files decide which ones reappear.
         */
        public void bindItem(final ScreenItemViewHolder holder, final int position) {
            holder.titleView.setVisibility(View.GONE);

            // The three holder lists grow together, one entry per sub-item. Index i in itemMaps,
            // optionLists and selectedValues refers to the same sub-item, and getView reads all
            // three by position. The lists are emptied first, so a recycled holder keeps none of
            // the maps, options and selections of its earlier group.
            holder.itemMaps.clear();
            holder.optionLists.clear();
            holder.selectedValues.clear();
            // The lists were just cleared, so the sizes differ unless the group has no sub-items.
            // In both cases the list adapter is told to refresh.
            if (holder.itemMaps.size() != this.items.get(position).getItems().size()) {
                for (ItemsBeanX.ItemsBean itemsBean : this.items.get(position).getItems()) {
                    Map<String, String> map = new HashMap<>();
                    // The map keys must match the from-array given to the SimpleAdapter in
                    // ScreenItemViewHolder. A key missing there is never shown.
                    map.put("title", itemsBean.geteText());
                    map.put("remark", itemsBean.getOpinion());
                    String imagePath = "";
                    if(itemsBean.getFiles()!=null){
                        imagePath= itemsBean.getFiles().getVisitPath();
                    }
                    map.put("imagePath", imagePath);
                    // The status marker is "add" only when there is neither an opinion nor an
                    // image. For example, an opinion of "ok" with no files gives "detail", and the
                    // ViewBinder then shows the detail icon.
                    if(TextUtils.isEmpty(itemsBean.getOpinion())&&TextUtils.isEmpty(imagePath)){
                        map.put("image", "add");//没有
                    }else{
                        map.put("image", "detail");//详情
                    }

                    holder.itemMaps.add(map);
                    holder.optionLists.add(itemsBean.getItems());
                    holder.selectedValues.add(itemsBean.getSelect_value());
                }
                holder.itemAdapter.notifyDataSetChanged();
            } else {
                holder.itemAdapter.notifyDataSetChanged();
            }
            // Every footer view starts hidden and the click listener and cover are dropped. This
            // way a recycled holder shows nothing from the group it last showed.
            holder.attrText.setVisibility(View.GONE);
            holder.attrList.setVisibility(View.GONE);
            holder.voiceItem.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.playView.setVisibility(View.GONE);
            holder.videoView.setOnClickListener(null);
            holder.coverFile = null;
            // A group with a null or empty file list keeps all footer views hidden.
            if (this.items.get(position).getFilesBeen() != null && !this.items.get(position).getFilesBeen().isEmpty()) {
                if (holder.attrText.getVisibility() == View.GONE) {
                    holder.attrText.setVisibility(View.VISIBLE);
                }

                // These are fragment fields, not per-row state. Each bind resets them, so once
                // binding ends they hold the files of the last bound group.
                imageList = new ArrayList<>();
                videoFile = new FilesBean();
                audioFile = new FilesBean();
                title = "";
                if (!this.items.get(position).getFilesBeen().isEmpty()) {
                    for (FilesBean temp : this.items.get(position).getFilesBeen()) {
                        // The extension is lowercased before matching, so "clip.MP4" counts as a
                        // video. Images are all kept in order, while a later video or audio file
                        // replaces an earlier one, so only the last of each is shown. A file with
                        // any other extension is skipped.
                        String extendsName = FileUtils.getExtension(temp.getFileName());
                        Logger.log("--------------------->extension" + temp, new Object[0]);

                        Logger.log(extendsName + "---------------------扩展名", new Object[0]);
                        if (TextUtils.equals(extendsName.toLowerCase(), "png") || TextUtils.equals(extendsName.toLowerCase(), "jpg") || TextUtils.equals(extendsName.toLowerCase(), "gif") || TextUtils.equals(extendsName.toLowerCase(), "webp")) {
                            imageList.add(temp);
                        } else if (TextUtils.equals(extendsName.toLowerCase(), "mp4") || TextUtils.equals(extendsName.toLowerCase(), "3gp") || TextUtils.equals(extendsName.toLowerCase(), "rmvb") || TextUtils.equals(extendsName.toLowerCase(), "avi") || TextUtils.equals(extendsName.toLowerCase(), "mkv") || TextUtils.equals(extendsName.toLowerCase(), "dvd")) {
                            videoFile = temp;
                        } else if (TextUtils.equals(extendsName.toLowerCase(), "amr") || TextUtils.equals(extendsName.toLowerCase(), "mp3") || TextUtils.equals(extendsName.toLowerCase(), "aac") || TextUtils.equals(extendsName.toLowerCase(), "wav") || TextUtils.equals(extendsName.toLowerCase(), "wma")) {
                            audioFile = temp;
                        }
                    }
                }
                // When no file matched a known type, the attachment label, video cover and play
                // icon stay hidden.
                if (imageList.isEmpty() && audioFile.getVisitPath() == null && videoFile.getVisitPath() == null) {
                    if (holder.attrList.getVisibility() == View.VISIBLE) {
                        holder.attrList.setVisibility(View.GONE);
                    }
                    if (holder.attrText.getVisibility() == View.VISIBLE) {
                        holder.attrText.setVisibility(View.GONE);
                    }
                    if (holder.videoView.getVisibility() == View.VISIBLE) {
                        holder.videoView.setVisibility(View.GONE);
                    }
                    if (holder.playView.getVisibility() == View.VISIBLE) {
                        holder.playView.setVisibility(View.GONE);
                    }
                }
                if (!imageList.isEmpty() || imageList != null) {
                    if (holder.attrList.getVisibility() == View.GONE) {
                        holder.attrList.setVisibility(View.VISIBLE);
                    }
                    // Three images per grid row. A new ImagePreviewAdapter is built over this
                    // bind's imageList, and the fragment field keeps the most recent one.
                    holder.attrList.setLayoutManager(new GridLayoutManager(context, 3));
                    imageAdapter = new ImagePreviewAdapter(imageList);
                    holder.attrList.setAdapter(imageAdapter);
                }
                if (audioFile.getVisitPath() != null) {
                    if (holder.voiceItem.getVisibility() == View.GONE) {
                        holder.voiceItem.setVisibility(View.VISIBLE);
                    }
                    // The voice view is given a one-entry list holding only the chosen audio file.
                    List<FilesBean> list = new ArrayList<>();
                    list.add(audioFile);
                    holder.voiceItem.setData(list);
                }
                if (videoFile.getVisitPath() != null) {
                    if (holder.videoView.getVisibility() == View.GONE) {
                        holder.videoView.setVisibility(View.VISIBLE);
                    }
                    if (holder.playView.getVisibility() == View.GONE) {
                        holder.playView.setVisibility(View.VISIBLE);
                    }
                    // The cover and the play action come from two separate downloads. The cover
                    // comes from the thumbnail, and the tap action from the video file itself.
                    final FilesBean.ThumbnailBean thumbnail = videoFile.getThumbnail();
                    if (thumbnail != null) {
                        // download the cover in the background, then show it on the UI thread
                        TaskRunner.execute(new Runnable() {
                            @Override
                            public void run() {
                                // FutureTarget.get blocks until the download ends, so it runs
                                // inside the background task. Integer.MIN_VALUE for both sizes is
                                // Glide's original-size value, so no resizing is asked for.
                                com.bumptech.glide.request.FutureTarget<File> futureTarget = Glide.with(getContext())
                                        .load(ServerConfig2.FILE_SERVER + thumbnail.getVisitPath())
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                File cover = null;
                                try {
                                    // If get throws, the cover stays null and that value is
                                    // still posted to the UI below.
                                    cover = futureTarget.get();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                                // If the fragment has left its activity while the download ran,
                                // nothing is posted.
                                Activity activity = getActivity();
                                if (activity == null)
                                    return;
                                final File loadedCover = cover;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the holder was recycled for another row in the
                                        // meantime, the cover belongs to an earlier group and is
                                        // dropped.
                                        if (holder.getAdapterPosition() != position)
                                            return;
                                        holder.coverFile = loadedCover;
                                        Glide.with(getContext()).load(loadedCover)
                                                .sizeMultiplier(0.2f)
                                                .placeholder(R.drawable.placeholder)
                                                .centerCrop()
                                                .error(R.mipmap.error)
                                                .into(holder.videoView);
                                    }
                                });

                            }
                        });
                    }
                        // The full video is downloaded to a local file. Until that finishes the
                        // cover has no click listener, since the listener was cleared earlier in
                        // this bind, so a tap does nothing.
                        Glide.with(getContext()).load(ServerConfig2.FILE_SERVER + videoFile.getVisitPath()).downloadOnly(new com.bumptech.glide.request.target.Target<File>() {

                            @Override
                            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
                                // The size is reported at once with the original-size value, so
                                // the download starts without waiting for a view measurement.
                                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }

                            @Override
                            public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                                Logger.log("----------resource-----------" + resource.getPath(), new Object[0]);
                                // The player gets the local path of the downloaded file, not the
                                // server path, and the delete flag is always set to true.
                                holder.videoView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), TCVideoPreviewActivity.class);
                                        // The holder's cover is set by the background task, so
                                        // at tap time it may be unset. That is why the cover
                                        // extra is optional.
                                        if (holder.coverFile != null) {
                                            intent.putExtra("coverpath", holder.coverFile.getPath());
                                        }
                                        intent.putExtra("path", resource.getPath());
                                        intent.putExtra("isDelVideo", true);
                                        startActivity(intent);
                                    }
                                });
                            }


                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A failed video download only prints the error, so the cover
                                // stays visible but cannot be tapped.
                                e.printStackTrace();
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {

                            }

                            @Override
                            public void onLoadCleared(Drawable errorDrawable) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void setRequest(com.bumptech.glide.request.Request request) {

                            }

                            @Override
                            public com.bumptech.glide.request.Request getRequest() {
                                return null;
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

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ScreenItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // There is one row per group, so an empty list shows nothing.
            return items.size();
        }

    }

    /**
     * Replaced on each bind that has files, so it refers to the grid of the last group bound.
     */
    private ImagePreviewAdapter imageAdapter;

    /**
     * Shows a group's images as thumbnails in a grid. Tapping one opens a full preview from the
     * server.
     */
    private class ImagePreviewAdapter extends RecyclerView.Adapter {
        private List<FilesBean> list;

        /**
         * The list is kept by reference, and the bind code builds a new one for each row.
         */
        public ImagePreviewAdapter(List<FilesBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageViewHolder(parent, viewType);
        }

        public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ImageViewHolder) {
                // The server prefix is joined to each file's visit path. The 0.2 size multiplier
                // loads a smaller thumbnail, the placeholder shows while loading and the error
                // image shows on failure.
                com.bumptech.glide.DrawableRequestBuilder<String> load = Glide.with(context).load(ServerConfig2.FILE_SERVER + list.get(position).getVisitPath())
                        .placeholder(R.drawable.placeholder)
                        .sizeMultiplier(0.2f)
                        .centerCrop()
                        .error(R.mipmap.error);
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                load.into(imageViewHolder.imageView);
                imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview opens the file's own visit path, as the cell shows it. The
                        // position is the one captured at bind time.
                        PreViewActivity.start(context, ServerConfig2.FILE_SERVER + list.get(position).getVisitPath());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            if (list != null)
                return list.size();
            return 0;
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
     * Holds one group row. The inner ListView shows the sub-items, and its footer holds the
     * attachment label, image grid, voice list, video cover and play icon that bindItem fills.
     */
    private class ScreenItemViewHolder extends RecyclerView.ViewHolder {
        private ListView listView;
        private FileListView voiceItem;
        private RecyclerView attrList;
        private TextView titleView, attrText;
        private ImageView videoView, playView;
        private SimpleAdapter itemAdapter;
        /**
         * The SimpleAdapter reads itemMaps directly, so clearing and refilling this list in place
         * is what changes the rows. If a new list were assigned, the adapter would stop seeing it.
         */
        private List<Map<String, String>> itemMaps = new ArrayList<>();
        private List<List<String>> optionLists = new ArrayList<>();
        private List<String> selectedValues = new ArrayList<>();
        /**
         * Written only on the UI thread once the cover download completes. The video click handler
         * reads it at tap time.
         */
        private File coverFile;

        public ScreenItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            listView = (ListView) itemView.findViewById(R.id.little_listView);
            // The footer views are found in the inflated footer, not in the item view, so they
            // must be looked up here, before the footer is added to the list.
            View footView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.z_image_video1, null, false);
            voiceItem = (FileListView) footView.findViewById(R.id.voice);
            //设置服务器下载路径
            voiceItem.setFileServer(ServerConfig2.FILE_SERVER);
            videoView = (ImageView) footView.findViewById(R.id.video);
            attrList = (RecyclerView) footView.findViewById(R.id.attr);
            attrText = (TextView) footView.findViewById(R.id.attr_text);
            playView = (ImageView) footView.findViewById(R.id.iv_play_video);

            // Everything starts hidden, and bindItem shows only the parts a group has files for.
            attrText.setVisibility(View.GONE);
            attrList.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            voiceItem.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);

            // The footer is added before setAdapter, so the ListView shows it under the sub-item
            // rows.
            listView.addFooterView(footView);

            // The four map keys bind in order to content, save, imagePath and status. The remark
            // text in save and the path text in imagePath are read back when the status icon is
            // tapped.
            itemAdapter = new SimpleAdapter(itemView.getContext(), itemMaps, R.layout.activity_list_index, new String[]{"title", "remark", "imagePath", "image"}, new int[]{R.id.content, R.id.save, R.id.imagePath, R.id.status}) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    Logger.log("------------------------>status1", new Object[0]);
                    View view = super.getView(position, convertView, parent);
                    final ImageView statusView = (ImageView) view.findViewById(R.id.status);
                    final TextView imagePathView = (TextView) view.findViewById(R.id.imagePath);
                    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.group);
                    // Radio buttons are rebuilt on every getView, so a recycled row never keeps
                    // the options of another sub-item.
                    radioGroup.removeAllViews();
                    List<String> optionList = optionLists.get(position);
                    String selectedValue = selectedValues.get(position);
                    for (int index = 0; index < optionList.size(); index++) {
                        RadioButton groupBtn = createRadioButton(optionList.get(index));
                        // The buttons cannot be tapped, so the group only shows the stored
                        // selection. A button is checked when its text equals the selected value,
                        // and a null selection checks none.
                        groupBtn.setClickable(false);
                        groupBtn.setTag(optionList.get(index));
                        radioGroup.addView(groupBtn);
                        if (TextUtils.equals(selectedValue, optionList.get(index))) {
                            groupBtn.setChecked(true);
                        } else {
                            groupBtn.setChecked(false);
                        }
                    }
                    final TextView saveView = (TextView) view.findViewById(R.id.save);
                    // The click reads the remark and image path back from the row's text views,
                    // not from the map.
                    statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.log("------------------------>status2", new Object[0]);
                            final String save = saveView.getText().toString();
                            final String imagePath = imagePathView.getText().toString();
                            // With neither remark nor image there is nothing to show, so the tap
                            // only logs. Such rows also get the "add" marker, which hides the
                            // icon.
                            if (TextUtils.isEmpty(save) && TextUtils.isEmpty(imagePath)) {
                                Logger.log("------------------------>status3", new Object[0]);
                            } else {
                                // A second tap while the popup is open closes it. Otherwise a new
                                // popup is built, because the old reference was cleared on close.
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                } else {
                                    View popupView = LayoutInflater.from(context).inflate(R.layout.z_pop_text_pic, null);

                                    int rate = 4;
                                    int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                    // The width is three quarters of the screen. For example, on a
                                    // screen 1080 wide, 1080 - 1080/4 gives 810, and the height
                                    // wraps the content.
                                    popupWindow = new PopupWindow(popupView, width - width / rate, WindowManager.LayoutParams.WRAP_CONTENT, true);
                                    // The activity window is dimmed to half alpha while the popup
                                    // is open, and the dismiss listener sets it back to full
                                    // alpha.
                                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);

                                    TextView textView = (TextView) popupView.findViewById(R.id.text);

                                    textView.setText(StringUtils.formatText(save));

                                    ImageView imageView = (ImageView) popupView.findViewById(R.id.iv);
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        Glide.with(context).load(ServerConfig2.FILE_SERVER + imagePath)
                                                .placeholder(R.drawable.placeholder)
                                                .sizeMultiplier(0.2f)
                                                .centerCrop()
                                                .error(R.mipmap.error)
                                                .into(imageView);

                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PreViewActivity.start(context, ServerConfig2.FILE_SERVER + imagePath);
                                            }
                                        });
                                    }
                                    //设置ture 点击外部失去焦点。
                                    popupWindow.setOutsideTouchable(false);
                                    //设置可以获取焦点
                                    popupWindow.setFocusable(true);
                                    //设置弹窗外可点击
                                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                                    // This runs for both a tap-driven close and a close by the
                                    // system, so the window is never left dimmed.
                                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
                                        }
                                    });

                                    // Centered over the fragment's root view with no offset.
                                    popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                                }
                            }
                        }
                    });

                    return view;
                }
            };

            // Takes over binding of the status view only. Returning false for every other view
            // lets SimpleAdapter set their text from the map.
            itemAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    // The "add" marker hides the icon but keeps its space, so rows stay aligned.
                    // Any other value shows the detail icon, which can be tapped.
                    if (view.getId() == R.id.status && data instanceof String) {
                        if (data.toString().equals("add")) {
                            view.setVisibility(View.INVISIBLE);
                            ((ImageView) view).setImageResource(R.mipmap.add);
                        } else {
                            view.setVisibility(View.VISIBLE);
                            ((ImageView) view).setImageResource(R.mipmap.detail);
                        }
                        return true;
                    }
                    return false;
                }
            });
            // The adapter is attached once per holder. Later binds change only the backing lists
            // and then call notifyDataSetChanged.
            listView.setAdapter(itemAdapter);

        }
    }
}
