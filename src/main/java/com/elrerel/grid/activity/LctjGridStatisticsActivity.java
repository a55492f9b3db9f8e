/*
 * Loads per-grid member statistics with one POST when the screen is created and shows each grid as
 * a list row. onCreate sets the layout, title and list view before loadGridMembers starts the
 * request, so gridListView exists when showGridList later attaches an adapter. The callback closes
 * the progress dialog on success and on error, and shows the server's error message when the
 * success flag is not "1" or the data is missing.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.LctjGrid;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

//网格数页
public class LctjGridStatisticsActivity extends BaseActivity {

    private ListView gridListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lctj_grid_statistics);
        // Order matters: initView must assign gridListView before the request can complete and
        // call showGridList.
        initHead();
        initView();
        loadGridMembers();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("网格数");
    }

    @Override
    protected void initView() {
        gridListView =  findViewById(R.id.listview);
    }

    public void showGridList(List<LctjGrid> gridList) {
        // A new adapter is built and set on each call, replacing whatever list was shown before.
        ItemAdapter adapter = new ItemAdapter<LctjGrid>(LctjGridStatisticsActivity.this, gridList, R.layout.item_lctj_grid_statistics) {
            @Override
            public void convert(ViewHolder holder, LctjGrid grid, int position) {
                TextView tv_grid = holder.getView(R.id.tv_grid);
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView tv_content = holder.getView(R.id.tv_content);
                TextView tv_partTime_count = holder.getView(R.id.tv_partTime_count);
                TextView tv_fullTime_count = holder.getView(R.id.tv_fullTime_count);
                tv_grid.setText(grid.getDeptName());
                // The title is fixed text; the full-time manager names below it are built per row.
                tv_title.setText("专职网格员");
                // Names are joined with commas and no trailing separator: managers A, B, C give
                // "A,B,C"; a null or empty list leaves the row text empty.
                StringBuilder builder = new StringBuilder();
                if (grid.getFullTimeManagerList() != null && grid.getFullTimeManagerList().size() > 0) {
                    for (int i = 0; i < grid.getFullTimeManagerList().size(); i ++) {
                        builder.append(grid.getFullTimeManagerList().get(i).getUserName());
                        if (i != grid.getFullTimeManagerList().size() -1) {
                            builder.append(",");
                        }
                    }
                }
                tv_content.setText(builder.toString());
                tv_partTime_count.setText(grid.getPartTimeManagerCount());
                tv_fullTime_count.setText(grid.getDirectorCount());
            }
        };
        gridListView.setAdapter(adapter);
    }

    public void loadGridMembers() {
        // The dialog is opened before the request and closed in both the response and the error
        // path.
        showMyDialog();
        // The body is an empty string sent as JSON, and List.class with LctjGrid.class tell the
        // callback to expect the data as a list of LctjGrid.
        OkHttpUtils
                .postString()
                .url("https://api.example:8443/zhzlApp/village/statistic/gridMemberInfos")
                .content("")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<LctjGrid>>(List.class, LctjGrid.class) {
                    @Override
                    public void onResponse(Response<List<LctjGrid>> o, int i) {
                        handleResponse(o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // This class adds only dialog dismissal to the base error handling; no
                        // toast is shown from here.
                        super.onError(call, e, i);
                        closeMyDialog();
                    }

                    private void handleResponse(Response<List<LctjGrid>> response, int id) {
                        // Dismissed first so the dialog closes whatever the outcome.
                        closeMyDialog();
                        // Only a success value of exactly "1" with non-null data fills the list;
                        // every other case shows the response's error message as a toast.
                        if (TextUtils.equals("1", response.getSuccess())) {
                            if (response != null && response.getData() != null) {
                                showGridList(response.getData());
                            } else {
                                ToastUtil2.show(LctjGridStatisticsActivity.this, response.getErrMsg());
                            }
                        } else {
                            ToastUtil2.show(LctjGridStatisticsActivity.this, response.getErrMsg());
                        }
                    }
                });
    }
}
