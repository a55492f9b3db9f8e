/*
 * Shows a vertical list of detail sections, each a title over a ListView of text and opinion rows
 * with a footer for attachments. DetailAdapter binds each ItemsBeanX into a recycled DetailHolder.
 * It first rebuilds the holder's row maps for a SimpleAdapter. It then sorts the item's files by
 * extension into images, one video and one audio file. Images fill a three-column ImageAdapter
 * grid and audio goes to the FileListView. The video shows a cover fetched on a background thread,
 * and a tap opens TCVideoPreviewActivity once Glide has downloaded the video file. The
 * fragment-level imageFiles, videoFile and audioFile fields are overwritten by every bind of an
 * item that has files.
 */
package com.elrerel.grid.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FileListView;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.util.FileUtils;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDetailFragment extends Fragment {
    /**
     * Reassigned inside bindHolder for each item with files, so at any moment it holds the
     * attachments of the most recently bound item, not per-row state.
     */
    private List<FilesBean> imageFiles = new ArrayList<>();
    private List<String> unusedPaths = new ArrayList<>();
    private RecyclerView recyclerView;
    private DetailAdapter detailAdapter;
    private ImageAdapter imageAdapter;
    /**
     * Start as null. bindHolder replaces them with new FilesBean objects before it classifies
     * files, so the later checks test getVisitPath() instead.
     */
    private FilesBean videoFile;
    private FilesBean audioFile;

    public static FileDetailFragment newInstance() {
        return new FileDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_manage_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setVisibility(View.GONE);
        // The adapter starts with an empty item list, so no sections appear until its items are
        // filled.
        detailAdapter = new DetailAdapter();
        recyclerView.setAdapter(detailAdapter);
    }

    /**
     * Holds the views of one section. The attachment views live in a footer that is inflated
     * separately and added to the inner ListView, so they scroll below the rows. Every footer view
     * starts GONE, and bindHolder shows the ones the item needs.
     */
    private class DetailHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ListView listView;
        private FileListView voiceView;
        private ImageView videoView;
        private RecyclerView attachView;
        private TextView attachText;
        private ImageView playView;

        private SimpleAdapter rowAdapter;
        private List<Map<String, String>> rows = new ArrayList<>();

        public DetailHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            listView = (ListView) itemView.findViewById(R.id.little_listView);
            View footView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.z_image_video1, null, false);
            voiceView = (FileListView) footView.findViewById(R.id.voice);
            // The audio list gets ServerConfig2.FILE_SERVER as its server, the same prefix this
            // class puts in front of image and video paths.
            voiceView.setFileServer(ServerConfig2.FILE_SERVER);
            videoView = (ImageView) footView.findViewById(R.id.video);
            attachView = (RecyclerView) footView.findViewById(R.id.attr);
            attachText = (TextView) footView.findViewById(R.id.attr_text);
            playView = (ImageView) footView.findViewById(R.id.iv_play_video);
            attachText.setVisibility(View.GONE);
            attachView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
            // The footer is added before setAdapter below, because ListView on older platform
            // versions throws if addFooterView is called after an adapter is set.
            listView.addFooterView(footView);
            // In each row map, the keys title, remark and word fill content_text, remark and
            // remark_text. rows is the list bindHolder clears and refills before calling
            // notifyDataSetChanged.
            rowAdapter = new SimpleAdapter(itemView.getContext(), rows, R.layout.activity_index_second,
                    new String[]{"title", "remark", "word"}, new int[]{R.id.content_text, R.id.remark, R.id.remark_text});

            // Binds two views itself. remark_text is hidden when its word value is "true" and
            // shown otherwise. remark is hidden when empty, and otherwise shown with the text.
            // Returning true marks a view as handled; false lets SimpleAdapter bind the title text
            // as usual.
            rowAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    if (view.getId() == R.id.remark_text && data instanceof String) {
                        if (data.equals("true")) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                        return true;
                    } else if (view.getId() == R.id.remark && data instanceof String) {
                        if (data.equals("")) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                            ((TextView) view).setText(data.toString());
                        }
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(rowAdapter);
        }
    }

    /**
     * A raw RecyclerView.Adapter whose two callbacks forward to createHolder and bindHolder. items
     * is the list of sections, and getItemCount reports its size.
     */
    private class DetailAdapter extends RecyclerView.Adapter {

        private List<ItemsBeanX> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DetailHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public DetailAdapter() {

        }

        public DetailHolder createHolder(ViewGroup group, int i) {
            // Inflated against the parent with attachToRoot false, so the item view gets the
            // RecyclerView's layout params but is not added to it here.
            return new DetailHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.z_screen_detail_result, group, false));
        }

        public void bindHolder(DetailHolder detailHolder, int position) {
            detailHolder.titleView.setText(items.get(position).getText());
            // Rows from an earlier bind are cleared, then the item's rows are added.
            detailHolder.rows.clear();
            // Right after clear the size is 0, so this branch runs whenever the item has at least
            // one row. An item with no rows goes to the else branch, which still notifies so the
            // rows of the previous bind disappear.
            if (detailHolder.rows.size() != items.get(position).getItems().size()) {
                for (ItemsBeanX.ItemsBean bean : items.get(position).getItems()) {
                    Map<String, String> map = new HashMap<>();
                    // word records whether the opinion is empty. An opinion of "" gives "true",
                    // which the view binder turns into a hidden remark_text; an opinion of "ok"
                    // gives "false" and the view is shown.
                    map.put("word", bean.getOpinion().equals("") ? "true" : "false");
                    map.put("title", bean.getText());
                    map.put("remark", bean.getOpinion());
                    detailHolder.rows.add(map);
                }
                detailHolder.rowAdapter.notifyDataSetChanged();
            } else {
                detailHolder.rowAdapter.notifyDataSetChanged();
            }


            // The footer is hidden first, then attachment views are shown for items with at least
            // one file.
            detailHolder.attachText.setVisibility(View.GONE);
            detailHolder.attachView.setVisibility(View.GONE);
            detailHolder.videoView.setVisibility(View.GONE);
            detailHolder.voiceView.setVisibility(View.GONE);
            detailHolder.playView.setVisibility(View.GONE);
            // Removes a click listener left by an earlier bind of this recycled holder, because
            // the new item may have no video.
            detailHolder.videoView.setOnClickListener(null);
            // Only an item with a non-empty file list enters the attachment logic. Other items
            // keep the whole footer hidden by the resets above.
            if (items.get(position).getFilesBeen() != null && !items.get(position).getFilesBeen().isEmpty()) {
                if (detailHolder.attachText.getVisibility() == View.GONE) {
                    detailHolder.attachText.setVisibility(View.VISIBLE);
                }
                // New containers for this item. videoFile and audioFile become new FilesBean
                // objects, so the getVisitPath() checks further down need no null test.
                imageFiles = new ArrayList<>();
                videoFile = new FilesBean();
                audioFile = new FilesBean();
                if (!items.get(position).getFilesBeen().isEmpty()) {
                    for (FilesBean files : items.get(position).getFilesBeen()) {
                        // Each file is sorted by its extension compared in lower case; files with
                        // any other extension are ignored. A name whose extension lowercases to
                        // mp4 becomes videoFile.
                        String extension = FileUtils.getExtension(files.getFileName());
                        Logger.d("--------------------->extension" + files, new Object[0]);
                        Logger.d(extension + "---------------------扩展名", new Object[0]);
                        if (TextUtils.equals(extension.toLowerCase(), "png") || TextUtils.equals(extension.toLowerCase(), "jpg")
                                || TextUtils.equals(extension.toLowerCase(), "gif") || TextUtils.equals(extension.toLowerCase(), "webp")) {
                            imageFiles.add(files);
                        } else if (TextUtils.equals(extension.toLowerCase(), "mp4") || TextUtils.equals(extension.toLowerCase(), "3gp")
                                || TextUtils.equals(extension.toLowerCase(), "rmvb") || TextUtils.equals(extension.toLowerCase(), "avi")
                                || TextUtils.equals(extension.toLowerCase(), "mkv") || TextUtils.equals(extension.toLowerCase(), "dvd")) {
                            // Only one video and one audio file are kept: a later match overwrites
                            // an earlier one, so the last match in list order wins.
                            videoFile = files;
                        } else if (TextUtils.equals(extension.toLowerCase(), "amr") || TextUtils.equals(extension.toLowerCase(), "mp3")
                                || TextUtils.equals(extension.toLowerCase(), "aac") || TextUtils.equals(extension.toLowerCase(), "wav")
                                || TextUtils.equals(extension.toLowerCase(), "wma")) {
                            audioFile = files;
                        }
                    }
                    if (imageFiles.isEmpty() && audioFile == null && videoFile == null) {
                        if (detailHolder.attachView.getVisibility() == View.VISIBLE) {
                            detailHolder.attachView.setVisibility(View.GONE);
                        }
                        if (detailHolder.attachText.getVisibility() == View.VISIBLE) {
                            detailHolder.attachText.setVisibility(View.GONE);
                        }
                        if (detailHolder.videoView.getVisibility() == View.VISIBLE) {
                            detailHolder.videoView.setVisibility(View.GONE);
                        }
                        if (detailHolder.playView.getVisibility() == View.VISIBLE) {
                            detailHolder.playView.setVisibility(View.GONE);
                        }
                    }
                    // Each bind gives the footer grid a new three-column layout manager and a new
                    // ImageAdapter over the imageFiles list built for this item.
                    if (!imageFiles.isEmpty() && imageFiles != null) {
                        if (detailHolder.attachView.getVisibility() == View.GONE) {
                            detailHolder.attachView.setVisibility(View.VISIBLE);
                        }
                        detailHolder.attachView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                        imageAdapter = new ImageAdapter(imageFiles);
                        detailHolder.attachView.setAdapter(imageAdapter);
                    }
                    // The audio file is shown in the FileListView as a list with one entry.
                    if (audioFile.getVisitPath() != null) {
                        if (detailHolder.voiceView.getVisibility() == View.GONE) {
                            detailHolder.voiceView.setVisibility(View.VISIBLE);
                        }
                        List<FilesBean> files = new ArrayList<>();
                        files.add(audioFile);
                        detailHolder.voiceView.setData(files);
                    }

                    // The video views are shown here, but the cover image and the click listener
                    // below are set up only when the video has a thumbnail.
                    if (videoFile.getVisitPath() != null) {
                        if (detailHolder.videoView.getVisibility() == View.GONE) {
                            detailHolder.videoView.setVisibility(View.VISIBLE);
                        }
                        if (detailHolder.playView.getVisibility() == View.GONE) {
                            detailHolder.playView.setVisibility(View.VISIBLE);
                        }

                        FilesBean.ThumbnailBean thumbnailBean = videoFile.getThumbnail();
                        // The cover is fetched on a TaskRunner thread because future.get() blocks.
                        // The result is applied to videoView only while the fragment still has an
                        // activity. A failed fetch is printed and leaves the cover unset.
                        if (thumbnailBean != null) {
                            // A one-element array lets the background task hand the downloaded
                            // cover file to the click listener built later in onResourceReady. It
                            // stays null until the UI-thread runnable runs, so a tap before then
                            // opens the preview without a coverpath extra.
                            final File[] cover = new File[1];
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing Integer.MIN_VALUE for both sides, Glide's
                                    // original-size value, asks for the cover at its full size.
                                    com.bumptech.glide.request.FutureTarget<File> future = Glide.with(getContext()).load(ServerConfig2.FILE_SERVER + thumbnailBean.getVisitPath())
                                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                    File fetched = null;
                                    try {
                                        fetched = future.get();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    final File loaded = fetched;

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                cover[0] = loaded;
                                                // Shows the cover in videoView at a 0.2 size
                                                // multiplier with center crop, using the placeholder
                                                // while it loads and the error image if the load
                                                // fails.
                                                Glide.with(getContext()).load(loaded).sizeMultiplier(0.2f).placeholder(R.drawable.placeholder)
                                                        .centerCrop().error(R.mipmap.error).into(detailHolder.videoView);
                                            }
                                        });
                                    }
                                }
                            });

                            // Downloads the video itself to a local file while the cover is
                            // fetched. Only when the file is ready does videoView get a listener
                            // that opens TCVideoPreviewActivity with the local path, the cover
                            // path if one was fetched, and isDelVideo set to true. Until then, or
                            // if the download fails, a tap does nothing.
                            Glide.with(getContext()).load(ServerConfig2.FILE_SERVER + videoFile.getVisitPath()).downloadOnly(new Target<File>() {
                                @Override
                                public void onLoadStarted(Drawable drawable) {

                                }

                                @Override
                                public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> animation) {
                                    Logger.d("----------resource-----------" + resource.getPath(), new Object[0]);
                                    detailHolder.videoView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getContext(), TCVideoPreviewActivity.class);
                                            if (cover[0] != null) {
                                                intent.putExtra("coverpath", cover[0].getPath());
                                            }
                                            intent.putExtra("path", resource.getPath());
                                            intent.putExtra("isDelVideo", true);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                @Override
                                public void getSize(SizeReadyCallback cb) {
                                    // Reports the original size at once, so Glide starts the
                                    // download without waiting for any layout pass.
                                    cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                }

                                @Override
                                public void setRequest(com.bumptech.glide.request.Request request) {

                                }

                                @Override
                                public com.bumptech.glide.request.Request getRequest() {
                                    // setRequest stores nothing and this returns null, so this
                                    // target never keeps a handle on its request.
                                    return null;
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                    // A failure is only printed, and videoView gets no click
                                    // listener.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onLoadCleared(Drawable drawable) {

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
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * A grid adapter over one item's image list. It keeps the list reference it is given and
     * reports 0 items when that reference is null.
     */
    private class ImageAdapter extends RecyclerView.Adapter {
        private List<FilesBean> imageFiles;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ImageAdapter(List<FilesBean> imageFiles) {
            this.imageFiles = imageFiles;
            notifyDataSetChanged();
        }

        public ImageAdapter.ImageHolder createHolder(ViewGroup group, int i) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.z_image, group, false);
            return new ImageAdapter.ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImageHolder) {
                // Cells and the preview a tap opens both load the file's own path, with
                // FILE_SERVER prepended.
                Glide.with(getContext()).load(ServerConfig2.FILE_SERVER + imageFiles.get(position).getVisitPath()).placeholder(R.drawable.placeholder).sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error).into(((ImageHolder) holder).imageView);
                ((ImageHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the position from this bind, so a tap previews the
                        // image bound here, with the same FILE_SERVER-prefixed URL as the cell.
                        PreViewActivity.start(getContext(), ServerConfig2.FILE_SERVER + imageFiles.get(position).getVisitPath());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return imageFiles != null ? imageFiles.size() : 0;
        }

        public class ImageHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ImageHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
