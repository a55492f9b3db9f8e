/*
 * Shows a read-only list of check results. Each outer row has a title, an inner ListView of
 * sub-items with fixed yes/no radio buttons and an optional remark popup, and a footer with that
 * row's attached images, audio and video. setData must supply the items and screen files before
 * onViewCreated, which hands the items to ResultAdapter. bindDetail sorts each row's files by
 * extension into fragment-level fields and fills videoFiles by adapter position, and the click
 * handlers later read those shared fields and lists. ImageAdapter renders a row's images as a
 * three-column grid that opens a preview on tap.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PreViewActivity;
import com.image.loader.ImageLoader;
import com.image.loader.ImageRequest;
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

public class ScreenDetailFragment4 extends BaseFragment {
    /**
     * Outer rows to show; setData replaces this list, and onViewCreated passes it to
     * ResultAdapter.
     */
    private List<ItemsBeanX> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private ResultAdapter resultAdapter;
    private ImageAdapter imageAdapter;
    private PopupWindow popupWindow;
    private ViewGroup rootView;
    /**
     * audioPath and videoPath are reset and refilled on each bind that has files, so they hold
     * values from the most recently bound row.
     */
    private String videoPath = "";
    private String audioPath = "";
    private List<FilesBean> imageFiles = new ArrayList<>();
    private List<ScreenAdd.FilesBean> screenFiles = new ArrayList<>();
    /**
     * The video click listener reads coverPath and videoPath at click time, so it sees whatever
     * the last bind or click left in them, not necessarily its own row's values.
     */
    private String coverPath = "";
    /**
     * Indexed by adapter position; the video click reads the entry at its row's position for both
     * the id it matches and the path it plays.
     */
    private List<FilesBean> videoFiles = new ArrayList<>();
    /**
     * Searched by the audio click for a local copy whose path contains the shown file name.
     */
    private List<String> localPaths = new ArrayList<>();

    /**
     * Must be called before onViewCreated, because both lists are kept by reference and
     * onViewCreated passes items to the adapter only once.
     */
    public void setData(List<ItemsBeanX> items, List<ScreenAdd.FilesBean> screenFiles) {
        this.items = items;
        this.screenFiles = screenFiles;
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
        rootView = (ViewGroup) view.findViewById(android.R.id.content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new ResultAdapter();
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setItems(items);
    }

    /**
     * Outer adapter with a single view type: every holder is a DetailViewHolder, so
     * onBindViewHolder casts without checking.
     */
    private class ResultAdapter extends RecyclerView.Adapter {
        private List<ItemsBeanX> items = new ArrayList<>();

        public ResultAdapter() {

        }

        /**
         * Keeps the list by reference and redraws every row.
         */
        public void setItems(List<ItemsBeanX> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDetailHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindDetail((DetailViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public DetailViewHolder createDetailHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_screen_detail_result, parent, false);
            return new DetailViewHolder(itemView);
        }

        /**
         * Sub-item rows are cleared and rebuilt from the item's sub-items on each bind.
         * rows is the same list the holder's SimpleAdapter reads, so appending to
         * it and notifying is what refreshes the inner list.
         */
        public void bindDetail(DetailViewHolder holder, final int position) {
            holder.title.setText(items.get(position).getText());
            // After the clear the size is zero, so the rebuild below runs whenever the item has at
            // least one sub-item. With no sub-items the branch is skipped and the inner list is
            // notified while empty.
            holder.rows.clear();
            if (holder.rows.size() != items.get(position).getItems().size()) {
                for (ItemsBeanX.ItemsBean item : items.get(position).getItems()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", item.geteText());
                    row.put("remark", item.getOpinion());
                    // btn1 and btn2 are always opposite strings, so the ViewBinder checks exactly
                    // one of the yes/no radio buttons.
                    if (item.isIllegal()) {
                        row.put("btn1", "1");
                        row.put("btn2", "0");
                    } else {
                        row.put("btn1", "0");
                        row.put("btn2", "1");
                    }
                    // A non-empty opinion marks the row "detail", which makes the status icon
                    // visible. Otherwise "add" hides the icon, so only rows with a remark can open
                    // the popup.
                    if (item.getOpinion() != null && !item.getOpinion().equals("") && !item.getOpinion().isEmpty()) {
                        row.put("image", "detail");
                    } else {
                        row.put("image", "add");
                    }
                    holder.rows.add(row);
                }
                holder.adapter.notifyDataSetChanged();
            } else {
                holder.adapter.notifyDataSetChanged();
            }

            // Every attachment view starts hidden on each bind so that a recycled holder doesn't
            // keep the previous row's footer; the branches below reveal only what this row's files
            // need.
            holder.attrText.setVisibility(View.GONE);
            holder.attrList.setVisibility(View.GONE);
            holder.video.setVisibility(View.GONE);
            holder.voice.setVisibility(View.GONE);
            holder.playVideo.setVisibility(View.GONE);
            // With no files, a placeholder with id "0" and an empty path still goes into
            // videoFiles at this position.
            if (items.get(position).getFilesBeen() == null || items.get(position).getFilesBeen().isEmpty()) {
                FilesBean filesBean = new FilesBean();
                filesBean.setId("0");
                filesBean.setVisitPath("");
                ScreenDetailFragment2.putVideoFile(videoFiles, position, filesBean);
            } else {
                // attrText is shown whenever the row has files, and is hidden again below if none
                // of them is an image, audio or video.
                if (holder.attrText.getVisibility() == View.GONE) {
                    holder.attrText.setVisibility(View.VISIBLE);
                }
                // A fresh list is made for each row because ImageAdapter keeps the list reference;
                // clearing the old list would also empty the grid of an earlier row.
                imageFiles = new ArrayList<>();
                audioPath = "";
                videoPath = "";
                coverPath = "";
                if (!items.get(position).getFilesBeen().isEmpty()) {
                    for (FilesBean filesBean : items.get(position).getFilesBeen()) {
                        String extension = FileUtils.getExtension(filesBean.getVisitPath());
                        Logger.log("--------------------->extension" + filesBean, new Object[0]);
                        Logger.log(extension + "---------------------扩展名", new Object[0]);
                        // Extensions are compared in lowercase, so "JPG" and "jpg" both match, and
                        // files with other extensions are ignored. Every image in a row is kept,
                        // but within one row only the last audio file and the last video file are
                        // used.
                        if (TextUtils.equals(extension.toLowerCase(), "png") ||
                                TextUtils.equals(extension.toLowerCase(), "jpg")
                                || TextUtils.equals(extension.toLowerCase(), "gif") ||
                                TextUtils.equals(extension.toLowerCase(), "webp")) {
                            imageFiles.add(filesBean);
                        } else if (TextUtils.equals(extension.toLowerCase(), "mp4") ||
                                TextUtils.equals(extension.toLowerCase(), "3gp")
                                || TextUtils.equals(extension.toLowerCase(), "rmvb") ||
                                TextUtils.equals(extension.toLowerCase(), "avi")
                                || TextUtils.equals(extension.toLowerCase(), "mkv") ||
                                TextUtils.equals(extension.toLowerCase(), "dvd")) {
                            videoPath = filesBean.getVisitPath();
                            // Every video is also stored in videoFiles at this position, which the
                            // play click reads by adapter position.
                            ScreenDetailFragment2.putVideoFile(videoFiles, position, filesBean);
                        } else if (TextUtils.equals(extension.toLowerCase(), "amr") || TextUtils.equals(extension.toLowerCase(), "mp3") ||
                                TextUtils.equals(extension.toLowerCase(), "aac") || TextUtils.equals(extension.toLowerCase(), "wav") || TextUtils.equals(extension.toLowerCase(), "wma")) {
                            audioPath = filesBean.getVisitPath();
                        }
                    }
                }
                // Placeholder entry so videoFiles can be read by adapter position
                if (videoFiles.size() < position + 1) {
                    FilesBean filesBean = new FilesBean();
                    filesBean.setId("0");
                    filesBean.setVisitPath("");
                    ScreenDetailFragment2.putVideoFile(videoFiles, position, filesBean);
                }

                // For example, a row whose only file has an unlisted extension shows attrText
                // above, and this block then hides it again along with the other attachment views.
                if (imageFiles.isEmpty() && TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(videoPath)) {
                    if (holder.attrList.getVisibility() == View.VISIBLE) {
                        holder.attrList.setVisibility(View.GONE);
                    }
                    if (holder.attrText.getVisibility() == View.VISIBLE) {
                        holder.attrText.setVisibility(View.GONE);
                    }
                    if (holder.video.getVisibility() == View.VISIBLE) {
                        holder.video.setVisibility(View.GONE);
                    }
                    if (holder.playVideo.getVisibility() == View.VISIBLE) {
                        holder.playVideo.setVisibility(View.GONE);
                    }
                }

                // On each bind the grid gets three columns and a new ImageAdapter over this row's
                // list; the imageAdapter field ends up holding the last adapter created.
                if (!imageFiles.isEmpty() || imageFiles != null) {
                    if (holder.attrList.getVisibility() == View.GONE) {
                        holder.attrList.setVisibility(View.VISIBLE);
                    }
                    holder.attrList.setLayoutManager(new GridLayoutManager(context, 3));
                    imageAdapter = new ImageAdapter(imageFiles);
                    holder.attrList.setAdapter(imageAdapter);
                }

                if (!TextUtils.isEmpty(audioPath)) {
                    if (holder.voice.getVisibility() == View.GONE) {
                        holder.voice.setVisibility(View.VISIBLE);
                    }
                    // The label is the part after the last "/": "/x/rec.amr" shows "rec.amr". A
                    // path with no slash shows in full, because lastIndexOf gives -1 and adding 1
                    // gives 0.
                    String s = audioPath;
                    String s1 = s.substring(s.lastIndexOf("/") + 1);
                    holder.voice.setText(s1);
                    // s is a local copy of audioPath, so this row's listener keeps its own path
                    // even after later binds change the field.
                    holder.voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks for a local copy whose path contains the shown file name. A
                            // later match overrides an earlier one. With no match, the path bound
                            // for this row is used.
                            String path = s;
                            for (String localPath : localPaths) {
                                if (localPath.contains(holder.voice.getText())) {
                                    path = localPath;
                                }
                            }
                            // The existence check only logs; playback is attempted with the path
                            // either way.
                            if (new File(path).exists()) {
                                Logger.log("-----------------------播放语音---->" + path, new Object[0]);
                            } else {
                                Logger.log("-----------------------video---->不存在", new Object[0]);
                            }
                            // A new player is created on every click, and play is called on that
                            // same instance after the isPlaying check.
                            com.github.library.audio.AudioPlayer player = new com.github.library.audio.AudioPlayer(path);
                            if (player.isPlaying()) {
                                player.stop();
                            }
                            player.play();
                        }
                    });

                }

                if (!TextUtils.isEmpty(videoPath)) {
                    if (holder.video.getVisibility() == View.GONE) {
                        holder.video.setVisibility(View.VISIBLE);
                    }
                    if (holder.playVideo.getVisibility() == View.GONE) {
                        holder.playVideo.setVisibility(View.VISIBLE);
                    }
                    // The cover is the id of the first screen file whose code equals this row's
                    // code. With no match, coverPath keeps the value it was reset to earlier in
                    // this bind.
                    if (videoPath != null && !videoPath.isEmpty()) {
                        for (ScreenAdd.FilesBean filesBean : screenFiles) {
                            if (items.get(position).getCode().equals(filesBean.getCode())) {
                                coverPath = filesBean.getId();
                                break;
                            }
                        }
                        if (coverPath != null) {
                            ImageLoader.with(context).load(coverPath).placeholder(R.drawable.placeholder).error(R.mipmap.error).centerCrop().into(holder.video);
                            holder.video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // As with audio, the file check only logs.
                                    if (new File(videoPath).exists()) {
                                        Logger.log("-----------------------video---->" + videoPath, new Object[0]);
                                    } else {
                                        Logger.log("-----------------------video---->不存在", new Object[0]);
                                    }
                                    // At click time, screen files are matched by the id stored in
                                    // videoFiles at this position rather than by the row code, and
                                    // coverPath changes only on a match.
                                    for (ScreenAdd.FilesBean filesBean1 : screenFiles) {
                                        if (videoFiles.get(position).getId().equals(filesBean1.getCode())) {
                                            coverPath = filesBean1.getId();
                                            break;
                                        }
                                    }
                                    // Opens the preview with the cover, the path from videoFiles
                                    // at this position and isDelVideo set to true.
                                    Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                    intent.putExtra("coverpath", coverPath);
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

        /**
         * The attachment views live in a separately inflated footer added under the inner
         * ListView, so they scroll with the sub-item rows; all of them start hidden.
         */
        private class DetailViewHolder extends RecyclerView.ViewHolder {
            private SimpleAdapter adapter;
            private ListView listView;
            private TextView title;
            private List<Map<String, String>> rows = new ArrayList<>();
            private TextView voice;
            private ImageView video;
            private RecyclerView attrList;
            private TextView attrText;
            private ImageView playVideo;

            public DetailViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                listView = (ListView) itemView.findViewById(R.id.little_listView);
                View inflate = LayoutInflater.from(itemView.getContext()).inflate(R.layout.z_image_video, null, false);
                voice = (TextView) inflate.findViewById(R.id.voice);
                video = (ImageView) inflate.findViewById(R.id.video);
                attrList = (RecyclerView) inflate.findViewById(R.id.attr);
                attrText = (TextView) inflate.findViewById(R.id.attr_text);
                playVideo = (ImageView) inflate.findViewById(R.id.iv_play_video);
                attrText.setVisibility(View.GONE);
                attrList.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                voice.setVisibility(View.GONE);
                playVideo.setVisibility(View.GONE);
                listView.addFooterView(inflate);
                // SimpleAdapter maps the row keys in order to view ids: title to content, remark
                // to save, btn1 to yes, btn2 to no and image to status. It reads the holder's rows
                // list directly, which is why bindDetail refills rows instead of creating a new
                // adapter.
                adapter = new SimpleAdapter(itemView.getContext(), rows, R.layout.activity_list_index, new String[]{"title", "remark", "btn1", "btn2", "image"}, new int[]{R.id.content, R.id.save, R.id.yes, R.id.no, R.id.status}) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        Logger.log("------------------------>status1", new Object[0]);
                        View view = super.getView(position, convertView, parent);
                        ImageView image = (ImageView) view.findViewById(R.id.status);

                        RadioButton yes = (RadioButton) view.findViewById(R.id.yes);
                        RadioButton no = (RadioButton) view.findViewById(R.id.no);
                        // The radio buttons only display the stored answer; taps on them are
                        // ignored.
                        yes.setClickable(false);
                        no.setClickable(false);
                        TextView save = (TextView) view.findViewById(R.id.save);
                        // A listener is set on every getView call, including for recycled views,
                        // and replaces the previous one. Whether a popup opens depends on the
                        // remark the adapter bound into save.
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log("------------------------>status2", new Object[0]);
                                String text = save.getText().toString();
                                if (!text.equals("") && !text.isEmpty() && text != null) {
                                    // The popup works as a toggle: a popup that is showing is
                                    // dismissed and cleared, otherwise a new one is built.
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                        popupWindow = null;
                                    } else {
                                        View viewPop = LayoutInflater.from(context).inflate(R.layout.z_pop_text, null);
                                        //得到屏幕的宽
                                        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                        // The popup is three quarters of the screen width; on a
                                        // 1080-pixel display that is 1080 - 270 = 810.
                                        popupWindow = new PopupWindow(viewPop, width - width / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                        // The window is dimmed to half alpha while the popup
                                        // shows, and the dismiss listener restores full alpha
                                        // however the popup is closed.
                                        WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
                                        TextView textView = (TextView) viewPop.findViewById(R.id.text);
                                        textView.setText(StringUtils.format(text));
                                        popupWindow.setOutsideTouchable(false);
                                        popupWindow.setFocusable(true);
                                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                WindowUtils.setWindowAlpha(getActivity().getWindow(), 1.0f);
                                            }
                                        });
                                        popupWindow.showAsDropDown(image);
                                    }
                                } else {
                                    Logger.log("------------------------>status3", new Object[0]);
                                }
                            }
                        });
                        return view;
                    }
                };

                // Handles the yes, no and status views itself and returns true for them. For any
                // other view it returns false, so SimpleAdapter's default binding sets title and
                // remark as text.
                adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                        // A value of "1" checks the button and any other string unchecks it; the
                        // label text is set again each time.
                        if (view.getId() == R.id.yes && (data instanceof String)) {
                            if (data.toString().equals("1")) {
                                RadioButton r = (RadioButton) view;
                                r.setChecked(true);
                                r.setText("是");
                            } else {
                                RadioButton r = (RadioButton) view;
                                r.setChecked(false);
                                r.setText("是");
                            }
                            return true;

                        } else if (view.getId() == R.id.no && (data instanceof String)) {
                            if (data.toString().equals("1")) {
                                RadioButton r = (RadioButton) view;
                                r.setChecked(true);
                                r.setText("否");
                            } else {
                                RadioButton r = (RadioButton) view;
                                r.setChecked(false);
                                r.setText("否");
                            }
                            return true;

                        } else if (view.getId() == R.id.status && (data instanceof String)) {
                            // For "add" the icon is set but made invisible, which keeps its space
                            // in the layout and stops it from receiving taps; "detail" shows the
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
                listView.setAdapter(adapter);
            }
        }
    }


    /**
     * Grid adapter for one row's images: each cell loads the file's visit path and opens
     * PreViewActivity with that path when tapped.
     */
    private class ImageAdapter extends RecyclerView.Adapter {
        private List<FilesBean> files;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageHolder(parent, viewType);
        }

        /**
         * Keeps the given list by reference; a null list yields zero cells.
         */
        public ImageAdapter(List<FilesBean> files) {
            this.files = files;
            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ImageViewHolder) {
                // The request uses a placeholder while loading, a thumbnail factor of 0.2, center
                // crop and an error image.
                ImageRequest<String> res = ImageLoader.with(context)
                        .load(files.get(position).getVisitPath())
                        .placeholder(R.drawable.placeholder)
                        .thumbnail(0.2f)
                        .centerCrop()
                        .error(R.mipmap.error);
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                res.into(imageHolder.image);
                // The tap uses the position captured at bind time to pick the file to preview.
                imageHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreViewActivity.start(context, files.get(position).getVisitPath());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (files != null) {
                return files.size();
            } else {
                return 0;
            }
        }

        public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
            return new ImageViewHolder(itemView);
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
