/*
 * Lists the employees of one company, selected by the Intent extra "uscc", in a refreshable list
 * with a count header. Tapping a row opens a detail screen for it. initRequestParams sends uscc
 * and the row limit. transfromList stores the total, updates the header and returns the rows,
 * which bindStaffRow shows as name, work start date, id number and sex. onFragmentViewCreated adds
 * the header, sets countHint for updateTotalHint, and installs the item click handler.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.StaffInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 员工信息
 *
 */

public class StaffInfoActivity extends ListRefreshActivity {


    private String totalCount = "";
    private TextView countHint;
    /**
     * Company code from the Intent extra "uscc", sent as the request filter. It is null if the
     * extra is missing.
     */
    private String uscc;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        bindStaffRow(holder, (StaffInfo.RowsBean) data, position);
    }

    @Override
    protected void initView() {
        uscc = getIntent().getStringExtra("uscc");
    }

    @Override
    protected void initRequestParams(Map param) {
        param.put("uscc", uscc);
        param.put("limit", "" + getmRow());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-service.example:8443/zhzlApp/firm/ygxxList", R.layout.item_staff_info,
                StaffInfo.class);
    }

    protected void bindStaffRow(ViewHolder holder, StaffInfo.RowsBean data,
                                int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvJoinWorkDate = (TextView) holder.getView(R.id.tv_joinWorkDate);
        TextView tvIdno = (TextView) holder.getView(R.id.tv_idno);
        TextView tvSex = (TextView) holder.getView(R.id.tv_sex);
        LinearLayout linearLayout = holder.getView(R.id.linear);

        // Backgrounds alternate by position: even positions get opaque white.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(0xffffffff);
        } else {
            linearLayout.setBackgroundColor(0xf7f7fa);
        }


        tvName.setText(StringUtils.toDisplayText(data.getName()));
        tvJoinWorkDate.setText(StringUtils.toDisplayText(data.getJoinWorkDate()));
        tvIdno.setText(StringUtils.toDisplayText(data.getIdno()));
        tvSex.setText(StringUtils.toDisplayText(data.getSex()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null payload returns null rows and leaves the count hint unchanged.
        StaffInfo entity = (StaffInfo) response.getData();
        if (entity != null) {
            totalCount = "" + entity.getTotal();
            updateTotalHint();
            return entity.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("员工信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        View head = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(head);

        EditText searchView = (EditText) head.findViewById(R.id.searchView);
        Button btnFilter = (Button) head.findViewById(R.id.filterBtn);
        countHint = (TextView) head.findViewById(R.id.numHint);

        searchView.setVisibility(View.GONE);
        btnFilter.setVisibility(View.GONE);
        // Click positions include the header, so position 0 is the header row. Its item is null
        // because the header was added without data, and that tap returns early.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StaffInfo.RowsBean data = (StaffInfo.RowsBean) parent.getAdapter().getItem(position);
                if (data == null) {
                    return;
                }

                Intent intent = new Intent(context, StaffInfoDetailActivithy.class);

                // The row travels as a Serializable extra under "row"; StaffInfoDetailActivithy
                // reads it back with getSerializableExtra.
                intent.putExtra("row", data);
                startActivity(intent);
            }
        });
    }

    /**
     * Same three-span pattern as the filing list: the count in red between black lead text and a
     * black unit.
     */
    public void updateTotalHint() {
        SpanUtils utils = new SpanUtils(this.context);
        countHint.setText(utils.append("本企业共有员工").setForegroundColor(0xff000000).append(totalCount).setForegroundColor(0xffff0000).append("人").setForegroundColor(0xff000000).create());
    }
}
