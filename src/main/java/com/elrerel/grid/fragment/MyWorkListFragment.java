/*
 * Paged list of work entries loaded from the portal queryList endpoint. The same screen serves two
 * modes chosen by expMode, which changes the infoType request parameter, the source label and the
 * flag passed to the detail activity. Each row shows title, date and source plus its images: none,
 * one large image, or a three-column grid driven by a private RecyclerView adapter. setKeyword
 * changes the search term and reloads the list through the base class.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.WorkExpDetailActivity;
import com.elrerel.grid.bean.response.MyWorkList;
import com.zhy.http.okhttp.callback.Response;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 列表页
 *
 */
public class MyWorkListFragment extends BaseListFragment<MyWorkList, MyWorkList.RowsBean> {
    /**
     * Switches between the two list modes; it is read on every request and row bind, so a change
     * applies from the next refresh.
     */
    public boolean expMode = false;
    private String keyword = "";
    private ImageAdapter imageAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void fillParams(Map<String, String> param) {
        // Sends the base class's page counter as offset and its page size as limit, along with the
        // current keyword. infoType is "9" in exp mode and "2" otherwise.
        param.put("offset", "" + super.getPage());
        param.put("limit", "" + super.getPageSize());
        param.put("keyword", keyword);
        param.put("infoType", expMode ? "9" : "2");
    }

    @NonNull
    @Override
    protected BaseListFragment<MyWorkList, MyWorkList.RowsBean>.ListConfig createConfig() {
        // Endpoint and row layout for the base list; responses are parsed as MyWorkList.
        return new ListConfig("https://grid-app.example:8443/zhzlApp/portal/portal/queryList?", R.layout.item_myworklist)
                .setResponseClass(MyWorkList.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, MyWorkList.RowsBean data, int position) {
        TextView departmentName = (TextView) holder.findView(R.id.work_list_location);
        TextView sourceName = (TextView) holder.findView(R.id.text);
        ImageView singleImageView = (ImageView) holder.findView(R.id.iv_single_image);
        departmentName.setVisibility(View.VISIBLE);
        // In exp mode the location field becomes a fixed "发布人：" label styled as a caption, and the
        // publisher follows in the text field.
        if (expMode) {
            departmentName.setText("发布人：");
            sourceName.setText(data.getInfoSource());
            departmentName.setTextColor(getResources().getColor(R.color.text_999));
            sourceName.setTextColor(getResources().getColor(R.color.text_333));

        } else {
            // Outside exp mode the department line is hidden when the row has no department name.
            if (TextUtils.isEmpty(data.getDepartmentName())) {
                departmentName.setVisibility(View.GONE);
            }
            departmentName.setText(data.getDepartmentName());
            sourceName.setText(data.getInfoSource());
        }

        TextView work_list_title = (TextView) holder.findView(R.id.work_list_title);
        TextView time = (TextView) holder.findView(R.id.exp_list_name);
        TextView work_list_time = (TextView) holder.findView(R.id.work_list_time);
        time.setText(data.getIssueDate());//发布时间
        work_list_title.setText(data.getTitle());
        // Shows an empty string instead of null for a missing title.
        work_list_time.setText(data.getTitle() == null ? "" : data.getTitle());
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.list);
        // Sets a new three-column grid manager on each bind, because the row view and its nested
        // list are reused across positions.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        List<String> list;
        // contentImg is a comma-separated list of relative image paths. None hides both image
        // views, one goes to the large single view, and two or more fill the grid. Example:
        // "a.jpg,b.jpg" gives a two-cell grid, and "a.jpg" uses the single view.
        if (TextUtils.isEmpty(data.getContentImg())) {
            imageAdapter = new ImageAdapter(null);
            singleImageView.setVisibility(View.GONE);
        } else {
            list = Arrays.asList(data.getContentImg().split(","));
            // Arrays.asList never returns null, but the size can be 0: a value made only of
            // commas, such as ",", splits into an empty array.
            if (list == null || list.size() == 0) {
                imageAdapter = new ImageAdapter(null);
                singleImageView.setVisibility(View.GONE);
            } else if (list.size() == 1) {
                imageAdapter = new ImageAdapter(null);
                singleImageView.setVisibility(View.VISIBLE);
                // Relative paths are prefixed with ServerConfig2.BASE_URL to form the full image
                // URL.
                ImageLoader.fromContext(context).load(ServerConfig2.BASE_URL + list.get(0))
                        .placeholder(R.drawable.placeholder).thumbnail(0.2f).centerCrop().error(R.mipmap.error).into(singleImageView);
            } else {
                // Only in this branch does the grid get data; the other branches give it a null
                // list so a recycled row shows no stale cells.
                imageAdapter = new ImageAdapter(list);
                singleImageView.setVisibility(View.GONE);
            }
        }

        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected List<MyWorkList.RowsBean> parseResponse(Response<MyWorkList> response) {
        if (response.getData() != null) {
            return response.getData().getRows();
        } else {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position includes header rows, so subtracting the header count gives
                // the index into getItems(); for example, with one header a tap at position 3
                // opens item 2.
                int pos = position - getListView().getHeaderViewsCount();
                Logger.log("------------------------>work");
                Intent intent = new Intent(context, WorkExpDetailActivity.class);
                intent.putExtra("id", getItems().get(pos).getId());
                intent.putExtra("isExp", expMode);
                startActivity(intent);

            }
        });
        // Draws rows with a 20-pixel gray gap between them.
        getListView().setDivider(getResources().getDrawable(R.color.colorGray1));
        getListView().setDividerHeight(20);


    }

    /**
     * Stores the new search term and reloads from the base class so the next request carries it.
     */
    public void setKeyword(String k) {
        keyword = k;
        refresh();
    }


    /**
     * 九宫格图片的适配器
     */
    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Relative image paths for the grid; null means no cells.
         */
        private List<String> images;

        public ImageAdapter(List<String> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public ImageViewHolder inflateHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImageViewHolder) {
                // Loads each cell from BASE_URL plus its path, center-cropped with a reduced
                // thumbnail first, and shows placeholder and error images.
                ImageLoader.fromContext(context).load(ServerConfig2.BASE_URL + images.get(position)).placeholder(R.drawable.placeholder).thumbnail(0.2f).centerCrop().error(R.mipmap.error).into(((ImageViewHolder) holder).imageView);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells, which is how the non-grid cases hide the grid.
            if (images != null) {
                return images.size();
            } else {
                return 0;
            }
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
