/*
 * Shows a three-column grid of photos from paths passed in through addPhotos. addPhotos wraps each
 * path in a FilesBean and gives every bean the same fixed file name ending in .PNG; the adapter's
 * filter reads that name, not the path. onViewCreated builds PhotoAdapter from the list as it is
 * at that moment, so only photos added before the view is created appear. Each cell loads a path
 * as it is when it ends in an image extension and otherwise puts ServerConfig2.FILE_SERVER in
 * front of it. A tap opens PreViewActivity with the same URL.
 */
package com.elrerel.grid.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<FilesBean> photoFiles = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    public static PhotoGridFragment newInstance() {
        return new PhotoGridFragment();
    }

    /**
     * A null or empty list adds nothing. Duplicate paths are kept, and each one becomes its own
     * cell.
     */
    public void addPhotos(List<String> photos) {
        if (photos != null && !photos.isEmpty()) {
            for (String string : photos) {
                FilesBean bean = new FilesBean();
                bean.setVisitPath(string);
                bean.setFileName("IMG_8220.PNG");
                photoFiles.add(bean);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(photoFiles);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(photoAdapter);
    }

    private class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * The adapter's own filtered copy, filled in the constructor. After that the fragment's
         * list is not read again.
         */
        private ArrayList<FilesBean> photoFiles = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PhotoAdapter(List<FilesBean> photoFilesList) {
            // Keeps only beans whose file-name extension, compared in lower case, is png, jpg, gif
            // or webp; other beans are dropped. An empty input leaves the grid with no cells.
            if (!photoFilesList.isEmpty()) {
                for (FilesBean files : photoFilesList) {
                    String extension = FileUtils.getExtension(files.getFileName());
                    if (TextUtils.equals(extension.toLowerCase(), "png") || TextUtils.equals(extension.toLowerCase(), "jpg")
                            || TextUtils.equals(extension.toLowerCase(), "gif") || TextUtils.equals(extension.toLowerCase(), "webp")) {
                        photoFiles.add(files);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public PhotoAdapter.PhotoHolder createHolder(ViewGroup group, int i) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.z_image, group, false);
            return new PhotoAdapter.PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PhotoAdapter.PhotoHolder && photoFiles != null) {
                // This suffix check is on the visit path and is case-sensitive. "a/b.jpg" is
                // loaded as it is, while "a/b.JPG" or a path with no extension gets FILE_SERVER
                // put in front of it.
                if (photoFiles.get(position).getVisitPath().endsWith(".png") || photoFiles.get(position).getVisitPath().endsWith(".jpg")
                        || photoFiles.get(position).getVisitPath().endsWith(".gif") || photoFiles.get(position).getVisitPath().endsWith(".webp")) {
                    Glide.with(getContext()).load(photoFiles.get(position).getVisitPath()).placeholder(R.mipmap.moren).sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error).into(((PhotoAdapter.PhotoHolder) holder).imageView);
                } else {
                    Glide.with(getContext()).load(ServerConfig2.FILE_SERVER + photoFiles.get(position).getVisitPath()).placeholder(R.mipmap.moren).sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error).into(((PhotoAdapter.PhotoHolder) holder).imageView);
                }

                ((PhotoHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Applies the same suffix rule as the load above, so the preview URL
                        // matches the cell's image. The position is the one captured when this
                        // cell was bound.
                        String path = photoFiles.get(position).getVisitPath();
                        boolean fullPath = path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif") || path.endsWith(".webp");
                        PreViewActivity.start(getContext(), fullPath ? path : ServerConfig2.FILE_SERVER + path);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return photoFiles.size();
        }


        public class PhotoHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public PhotoHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
