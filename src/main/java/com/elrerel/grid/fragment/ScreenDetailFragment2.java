/*
 * Shows a read-only detail list of result items, each with its question rows and any attached
 * pictures, audio or video. Items and screen files are handed in through setData, then
 * onViewCreated gives the items to ScreenAdapter, which builds one row per item. Each row holds
 * its own SimpleAdapter with one line per question, where radio buttons show the stored choice and
 * a status icon opens a popup with the remark. Attachments are sorted by file extension into an
 * image grid, an audio label and a video thumbnail. Several fragment fields are reset on every
 * bind, and videoFiles is indexed by adapter position.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FilesBean;
import com.github.library.audio.AudioPlayer;
import com.github.library.pickphoto.PreViewActivity;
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

/**
 * 结果详情
 */

public class ScreenDetailFragment2 extends BaseFragment {
    /**
     * Outer list with one row per ItemsBeanX, set up in onViewCreated.
     */
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list, so the screen shows no rows if setData was never called before the
     * view was created.
     */
    private List<ItemsBeanX> items = new ArrayList<>();
    private ScreenAdapter resultAdapter;
    /**
     * Overwritten on every bind of an item that has files; the video click listener reads this
     * field when clicked, so it holds whatever the latest bind left there.
     */
    private String videoPath = "";//视频播放地址
    private String audioPath = "";//音频播放地址
    private ImageAdapter imageAdapter;
    /**
     * Replaced by a new list on each bind, so each ImageAdapter created in onBindViewHolder keeps
     * the list of its own item.
     */
    private List<FilesBean> imageFiles = new ArrayList<>();
    /**
     * Searched by code to find the cover id for an item's video thumbnail.
     */
    private List<ScreenAdd.FilesBean> screenFiles = new ArrayList<>();
    /**
     * Reset to an empty string per bind, then set from the first screen file whose code matches
     * the item; it is also reassigned inside the video click handler.
     */
    private String coverId = "";
    /**
     * Indexed by adapter position: entry i is the last video found for item i, or a placeholder
     * with id "0" and an empty path.
     */
    private List<FilesBean> videoFiles = new ArrayList<>();
    private ViewGroup rootView;
    /**
     * One popup shared by all rows; it is null when no popup has been created or after a toggle
     * dismissed it.
     */
    private PopupWindow popupWindow;
    private List<String> localPaths = new ArrayList<>();

    /**
     * Only stores the two references and does not refresh anything, so it has to run before
     * onViewCreated, which hands items to the adapter once.
     */
    public void setData(List<ItemsBeanX> items, List<ScreenAdd.FilesBean> screens) {
        this.items = items;
        this.screenFiles = screens;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the ids recycler and root that onViewCreated looks up.
        return inflater.inflate(R.layout.activity_index_error, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler);
        // Used as the anchor view when a remark popup is shown.
        rootView = view.findViewById(R.id.root);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new ScreenAdapter();
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setItems(items);
    }


    /**
     * Binds each ItemsBeanX to a row made of a question list plus a footer for attachments.
     */
    private class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ScreenViewHolder> {
        private List<ItemsBeanX> items = new ArrayList<>();

        /**
         * Holds one row's views and the data of its inner question list, which is rebuilt on each
         * bind.
         */
        private class ScreenViewHolder extends RecyclerView.ViewHolder {
            private TextView title;//标题
            private ListView listView;
            private SimpleAdapter simpleAdapter;
            /**
             * dataList, optionLists and selectedValues are filled in step by onBindViewHolder, so
             * index i in each belongs to the same question row.
             */
            private List<Map<String, String>> dataList = new ArrayList<>();
            private List<List<String>> optionLists = new ArrayList<>();
            private List<String> selectedValues = new ArrayList<>();

            private TextView voiceText;
            private ImageView videoImage;
            private RecyclerView attrRecycler;
            private TextView attrText;
            private ImageView playIcon;

            public ScreenViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                listView = itemView.findViewById(R.id.little_listView);

                // The footer is inflated without a parent and added to the inner ListView, so it
                // scrolls below the question lines.
                View footView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.z_image_video, null, false);
                voiceText = footView.findViewById(R.id.voice);
                videoImage = footView.findViewById(R.id.video);
                attrRecycler = footView.findViewById(R.id.attr);
                attrText = footView.findViewById(R.id.attr_text);
                playIcon = footView.findViewById(R.id.iv_play_video);
                // All attachment views start hidden; onBindViewHolder shows only the kinds the
                // bound item actually has.
                attrText.setVisibility(View.GONE);
                attrRecycler.setVisibility(View.GONE);
                videoImage.setVisibility(View.GONE);
                voiceText.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                // Added before setAdapter, which ListView required before KitKat for footers to be
                // shown.
                listView.addFooterView(footView);
                // Maps the keys title, remark, imagePath and image to four views, but the maps
                // built in onBindViewHolder only carry title and remark, so the imagePath text and
                // status image get no value from them.
                simpleAdapter = new SimpleAdapter(itemView.getContext(), dataList, R.layout.activity_list_index, new String[]{"title", "remark", "imagePath", "image"}, new int[]{R.id.content, R.id.save,R.id.imagePath, R.id.status}) {
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        Logger.log("------------------------>status1");
                        View view = super.getView(position, convertView, parent);
                        final ImageView status = view.findViewById(R.id.status);
                        final TextView save = view.findViewById(R.id.save);
                        final TextView imagePath = view.findViewById(R.id.imagePath);
                        final RadioGroup radioGroup = view.findViewById(R.id.group);
                        // Rows can be recycled through convertView, so old buttons are removed
                        // before the options of this position are added.
                        radioGroup.removeAllViews();
                        final List<String> option = optionLists.get(position);
                        //根据不同的值进行判断赋值，根据顺序取值
                        final String selectValue = selectedValues.get(position);
                        for (int z = 0; z < option.size(); z++) {
                            RadioButton radioButton = createRadioButton(option.get(z));
                            // Buttons are not clickable, so the group only displays the stored
                            // choice and the user cannot change it.
                            radioButton.setClickable(false);
                            radioButton.setTag(option.get(z));
                            radioGroup.addView(radioButton);
                            // TextUtils.equals is null-safe; for example, options ["Yes","No"]
                            // with select value "No" check only the second button.
                            if (TextUtils.equals(selectValue, option.get(z))) {
                                radioButton.setChecked(true);
                            } else {
                                radioButton.setChecked(false);
                            }
                        }

                        // A new listener is set on every getView, so it always reads the save and
                        // imagePath views of this position.
                        status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log("------------------------>status2");
                                final String path = save.getText().toString();
                                final String pathImage = imagePath.getText().toString();
                                // With both the remark and the image path empty, the click only
                                // writes a log line and no popup opens.
                                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(pathImage)) {
                                    Logger.log("------------------------>status3");
                                } else {
                                    // Acts as a toggle: a click while the popup is showing closes
                                    // it and clears the field, and the next click builds a new
                                    // one.
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                        popupWindow = null;
                                    } else {
                                        //加载pop文件
                                        final View pinview = LayoutInflater.from(context).inflate(R.layout.z_pop_text_pic, null);
                                        // The popup is three quarters of the display width; for
                                        // example, a width of 1080 gives 1080 - 270 = 810 pixels.
                                        final int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                        popupWindow = new PopupWindow(pinview, width - width / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                        // Dims the activity window while the popup is open; the
                                        // dismiss listener below sets it back to 1.
                                        WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
                                        TextView text = pinview.findViewById(R.id.text);
                                        text.setText(StringUtils.trimText(path));
                                        final ImageView image = pinview.findViewById(R.id.iv);
                                        // The picture and its preview click are set up only when
                                        // an image path exists; otherwise the popup shows just the
                                        // text.
                                        if (!TextUtils.isEmpty(pathImage)) {
                                            Glide.with(context)
                                                    .load(pathImage)
                                                    .placeholder(R.drawable.placeholder)
                                                    .sizeMultiplier(0.2f)
                                                    .centerCrop()
                                                    .error(R.mipmap.error)
                                                    .into(image);
                                            image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    PreViewActivity.start(context, pathImage);
                                                }
                                            });
                                        }
                                        popupWindow.setOutsideTouchable(false);
                                        popupWindow.setFocusable(true);
                                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                        // Runs on every dismissal, both from the toggle and from
                                        // focus loss, so the window is always undimmed again.
                                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
                                            }
                                        });
                                        // Centered on rootView, which is why onViewCreated must
                                        // have found the root view first.
                                        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                    }
                                }
                            }
                        });
                        return view;
                    }
                };
                // Handles only the status image when its data is a String; every other view falls
                // back to SimpleAdapter's default binding because false is returned.
                simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                        if (view.getId() == R.id.status && data instanceof String) {
                            // The value "add" keeps the view invisible but still in the layout, so
                            // the row does not shift, while any other string shows the detail
                            // icon.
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
                listView.setAdapter(simpleAdapter);
            }
        }

        public ScreenAdapter() {
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setItems(List<ItemsBeanX> entities) {
            this.items = entities;
            notifyDataSetChanged();
        }

        @Override
        public ScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates its own layout, and the ScreenViewHolder constructor then wires up
            // the inner list and footer.
            return new ScreenViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_screen_detail_result, parent, false));
        }

        @Override
        public void onBindViewHolder(final ScreenViewHolder holder, final int position) {
            // The row title is hidden for every item.
            holder.title.setVisibility(View.GONE);
            // The holder's rows are cleared first and then rebuilt from this item. An item with
            // no rows just refreshes the now empty list.
            holder.dataList.clear();
            holder.optionLists.clear();
            holder.selectedValues.clear();
            if (holder.dataList.size() != items.get(position).getItems().size()) {
                for (ItemsBeanX.ItemsBean f : items.get(position).getItems()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("title", f.geteText());
                    map.put("remark", f.getOpinion());
                    holder.dataList.add(map);
                    // The option list and the selected value are stored at the same index as the
                    // map, which getView reads back by position.
                    holder.optionLists.add(f.getItems());
                    holder.selectedValues.add(f.getSelect_value());
                }
                holder.simpleAdapter.notifyDataSetChanged();
            } else {
                holder.simpleAdapter.notifyDataSetChanged();
            }

            // Holders are reused across positions, so every attachment view is hidden again before
            // this item decides what to show.
            holder.attrText.setVisibility(View.GONE);
            holder.attrRecycler.setVisibility(View.GONE);
            holder.voiceText.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            // An item without files only stores an entry with id "0" and an empty path in
            // videoFiles at its position.
            if (items.get(position).getFilesBeen() == null || items.get(position).getFilesBeen().isEmpty()) {
                FilesBean filesBean = new FilesBean();
                filesBean.setId("0");
                filesBean.setVisitPath("");
                putVideoFile(videoFiles, position, filesBean);
            } else {
                if (holder.attrText.getVisibility() == View.GONE) {
                    holder.attrText.setVisibility(View.VISIBLE);
                }
                // These fields are shared by all rows, so they are cleared before this item's
                // files are sorted.
                imageFiles = new ArrayList<>();
                audioPath = "";
                videoPath = "";
                coverId = "";
                //解析数据，获得不同的数据
                if (!items.get(position).getFilesBeen().isEmpty()) {
                    for (FilesBean files : items.get(position).getFilesBeen()) {
                        // Sorting is by lowercased extension only: a path ending in MP4 counts as
                        // video, and any extension not in the three groups, such as pdf, is
                        // skipped.
                        String extension = FileUtils.getExtension(files.getVisitPath());
                        Logger.log("--------------------->extension" + files);
                        Logger.log(extension + "---------------------扩展名");
                        if (TextUtils.equals(extension.toLowerCase(), "png")
                                || TextUtils.equals(extension.toLowerCase(), "jpg")
                                || TextUtils.equals(extension.toLowerCase(), "gif")
                                || TextUtils.equals(extension.toLowerCase(), "webp")) {
                            imageFiles.add(files);
                        } else if (TextUtils.equals(extension.toLowerCase(), "mp4")
                                || TextUtils.equals(extension.toLowerCase(), "3gp")
                                || TextUtils.equals(extension.toLowerCase(), "rmvb")
                                || TextUtils.equals(extension.toLowerCase(), "avi")
                                || TextUtils.equals(extension.toLowerCase(), "mkv")
                                || TextUtils.equals(extension.toLowerCase(), "dvd")) {
                            // With several videos, each one overwrites both videoPath and the
                            // videoFiles entry at this position, so the last video wins.
                            videoPath = files.getVisitPath();
                            putVideoFile(videoFiles, position, files);
                        } else if (TextUtils.equals(extension.toLowerCase(), "amr")
                                || TextUtils.equals(extension.toLowerCase(), "mp3")
                                || TextUtils.equals(extension.toLowerCase(), "aac")
                                || TextUtils.equals(extension.toLowerCase(), "wav")
                                || TextUtils.equals(extension.toLowerCase(), "wma")) {
                            // With several audio files, only the last one is kept.
                            audioPath = files.getVisitPath();
                        }
                    }
                }
                // Makes sure an entry exists at this position, with id "0" and an empty path when
                // no video was found. The click handler below reads videoFiles.get(position).
                if (videoFiles.size() < position + 1) {
                    FilesBean filesBean = new FilesBean();
                    filesBean.setId("0");
                    filesBean.setVisitPath("");
                    putVideoFile(videoFiles, position, filesBean);
                }

                // Happens when the item has files but none matched the three groups; the row then
                // shows no attachment views at all.
                if (imageFiles.isEmpty() && TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(videoPath)) {
                    if (holder.attrRecycler.getVisibility() == View.VISIBLE) {
                        holder.attrRecycler.setVisibility(View.GONE);
                    }
                    if (holder.attrText.getVisibility() == View.VISIBLE) {
                        holder.attrText.setVisibility(View.GONE);
                    }
                    if (holder.videoImage.getVisibility() == View.VISIBLE) {
                        holder.videoImage.setVisibility(View.GONE);
                    }
                    if (holder.playIcon.getVisibility() == View.VISIBLE) {
                        holder.playIcon.setVisibility(View.GONE);
                    }
                }

                if (!imageFiles.isEmpty() || imageFiles != null) {
                    if (holder.attrRecycler.getVisibility() == View.GONE) {
                        holder.attrRecycler.setVisibility(View.VISIBLE);
                    }
                    // Images are shown in a three-column grid with a new ImageAdapter for each
                    // bind.
                    holder.attrRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                    imageAdapter = new ImageAdapter(imageFiles);
                    holder.attrRecycler.setAdapter(imageAdapter);
                }

                if (!TextUtils.isEmpty(audioPath)) {
                    if (holder.voiceText.getVisibility() == View.GONE) {
                        holder.voiceText.setVisibility(View.VISIBLE);
                    }
                    // Shows only the file name, for example "/sdcard/rec/a1.amr" gives "a1.amr"; a
                    // path with no slash gives lastIndexOf -1, so the whole string is shown.
                    String subVoiceName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
                    holder.voiceText.setText(subVoiceName);
                    // Copied into a final local so the listener keeps this item's path even after
                    // later binds reset audioPath.
                    final String itemAudioPath = audioPath;
                    holder.voiceText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener uses the audio path this item had at bind time. A
                            // local path that contains the displayed file name replaces it, and
                            // the last match wins.
                            String playPath = itemAudioPath;
                            for (String path : localPaths) {
                                if (path.contains(holder.voiceText.getText())) {
                                    playPath = path;
                                }
                            }
                            if (new File(playPath).exists()) {
                                Logger.log("-----------------------播放语音---->" + playPath);
                            } else {
                                Logger.log("-----------------------video---->不存在");
                            }
                            // A new player is created for every click and then started on the
                            // chosen path.
                            AudioPlayer audioPlayer = new AudioPlayer(playPath);
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                            }
                            audioPlayer.play();
                        }
                    });
                }
                if (!TextUtils.isEmpty(videoPath)) {
                    if (holder.videoImage.getVisibility() == View.GONE) {
                        holder.videoImage.setVisibility(View.VISIBLE);
                    }
                    if (holder.playIcon.getVisibility() == View.GONE) {
                        holder.playIcon.setVisibility(View.VISIBLE);
                    }
                    //设置视频
                    if (videoPath != null && !videoPath.isEmpty()) {
                        // Takes the id of the first screen file whose code equals the item's code;
                        // if none matches, coverId keeps the empty string set earlier in this
                        // bind.
                        for (ScreenAdd.FilesBean filesBean : screenFiles) {
                            if (items.get(position).getCode().equals(filesBean.getCode())) {
                                coverId = filesBean.getId();
                                break;
                            }
                        }
                        if (coverId != null) {
                            // coverId is given to Glide as the load source for the thumbnail.
                            Glide.with(context)
                                    .load(coverId)
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.mipmap.error)
                                    .centerCrop()
                                    .into(holder.videoImage);
                            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (new File(videoPath).exists()) {
                                        Logger.log("-----------------------video---->" + videoPath);
                                    } else {
                                        Logger.log("-----------------------video---->不存在");
                                    }
                                    // On click, coverId is looked up again by matching the stored
                                    // video entry's id against each screen file's code.
                                    for (ScreenAdd.FilesBean filesBean : screenFiles) {
                                        if (videoFiles.get(position).getId().equals(filesBean.getCode())) {
                                            coverId = filesBean.getId();
                                            break;
                                        }
                                    }
                                    // Opens the preview screen with the cover, the video path
                                    // stored at this position and the isDelVideo flag set to true.
                                    Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                    intent.putExtra("coverpath", coverId);
                                    intent.putExtra("path", videoFiles.get(position).getVisitPath());
                                    intent.putExtra("isDelVideo", true);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the list given to setItems.
            return items.size();
        }
    }

    /**
     * Inflates the shared radio_button layout for each option and sets its text.
     */
    private RadioButton createRadioButton(String text) {
        RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button, null, false);
        rb.setText(text);
        return rb;
    }

    /** Puts file at position of videoFiles, which is filled with empty entries up to it. */
    static void putVideoFile(List<FilesBean> videoFiles, int position, FilesBean file) {
        // Pads with placeholders up to the position; for example, size 1 and position 3 add
        // entries at 1, 2 and 3, then entry 3 is replaced by file.
        while (videoFiles.size() <= position) {
            FilesBean filesBean = new FilesBean();
            filesBean.setId("0");
            filesBean.setVisitPath("");
            videoFiles.add(filesBean);
        }
        videoFiles.set(position, file);
    }

    /**
     * Shows one item's pictures in a grid, where tapping a picture opens the full preview.
     */
    private class ImageAdapter extends RecyclerView.Adapter {
        private List<FilesBean> files;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageHolder(parent, viewType);
        }

        public ImageAdapter(List<FilesBean> files) {
            this.files = files;
            // Called in the constructor, before the adapter is attached, so it only marks the data
            // as changed.
            notifyDataSetChanged();
        }

        public ImageAdapter.ImageHolder createImageHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ImageAdapter.ImageHolder) {
                // Loads a reduced first pass through sizeMultiplier 0.2, with a placeholder while
                // loading and an error image on failure.
                Glide.with(context)
                        .load(files.get(position).getVisitPath())
                        .placeholder(R.drawable.placeholder)
                        .sizeMultiplier(0.2f)
                        .centerCrop()
                        .error(R.mipmap.error)
                        .into(((ImageHolder) holder).image);
                ((ImageHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time, so the preview opens the file
                        // that was bound to this holder.
                        PreViewActivity.start(context, files.get(position).getVisitPath());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero pictures.
            if (files != null) {
                return files.size();
            }
            return 0;
        }

        /**
         * Holds the single image view of one grid cell.
         */
        public class ImageHolder extends RecyclerView.ViewHolder {
            private ImageView image;

            public ImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img);
            }
        }
    }

}
