/*
 * Shows a paged list of tax records for one firm on top of ListRefreshActivity. The base class
 * draws on four hooks: initRequestParams supplies the firm id and page size, refreshViewConfig
 * supplies the endpoint, row layout and response class, transfromList extracts rows and the total
 * from each response, and bindItemData hands each row to fillRow. onFragmentViewCreated adds a
 * header that shows the total and makes row clicks open the detail screen.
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
import com.elrerel.grid.bean.response.TaxInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class TaxInfoActivity extends ListRefreshActivity {

    private String firmId;
    private TextView hintView;

    @Override       //必须实现这个方法，绑定数据到每列中去
    protected void bindItemData(ViewHolder viewHolder, Object o, int i) {
        fillRow(viewHolder, (TaxInfo.RowsBean) o, i);
    }

    @Override
    protected void initView() {
        // Set before super.initView() so the firm id is in place for any request parameters the
        // base class asks for from then on.
        firmId = getIntent().getStringExtra("id");
        super.initView();//基类初始化了
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);//参数
        // Page size is sent as a string built from the base class row count.
        params.put("limit", ""+getmRow());
    }

    @Override    //数据加载前config调用
    protected BaseListFragment.ListConfig refreshViewConfig() {
        //地址
        //列表的view
        //绑定类
        return getConfig("https://grid-service.example:8443/zhzlApp/firm/firmJyqkRevenueList", R.layout.item_tax_info, TaxInfo.class);
    }
    /**
     * Last reported total as text; it is empty until the first response with data.
     */
    private String  totalText = "";
    protected void fillRow(ViewHolder holder, TaxInfo.RowsBean item, int position) {
        View convertView = holder.getItemView();
        TextView hsModeNameView = (TextView) convertView.findViewById(R.id.tv_hsModeName);
        TextView revenueSumView = (TextView) convertView.findViewById(R.id.tv_revenueSum);
        TextView rateDateView = (TextView) convertView.findViewById(R.id.tv_rateDate);
        LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.linear);
        // Alternates row backgrounds by adapter position: even rows white, odd rows the other
        // color.
        if (position % 2 == 0) {
            linear.setBackgroundColor(0xFFFFFFFF);
        } else {
            linear.setBackgroundColor(0xF7F7FA);
        }
        hsModeNameView.setText(StringUtils.toText(item.getLevyItems() ));
        // The unit 万元 is appended to the revenue sum text.
        revenueSumView.setText(StringUtils.toText(item.getRevenueSum()) +"万元");
        rateDateView.setText(StringUtils.toText( item.getRateDate()));




    }
    @Override    //返回的json
    protected List transfromList(Response response) {
        TaxInfo data = (TaxInfo) response.getData();

        // A null payload returns null rows and leaves the header count unchanged.
        if (data != null) {
            totalText = "" + data.getTotal();

            // Relies on hintView, which is set only in onFragmentViewCreated, so the header must
            // exist before a response is handled.
            updateTotalHint();

            return data.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {  //头部
        getCenterTextView().setText("税收");  //设置头部
    }

    @Override//界面创建后
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The shared list header is reused with its search box and filter button hidden, leaving
        // only the count line.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        hintView = (TextView) headerView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);



        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击布局的时候
                // Reading the item through the list's own adapter accounts for the header offset;
                // the header row has no data item, so its click returns null and is ignored.
                TaxInfo.RowsBean item = (TaxInfo.RowsBean) parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context,TaxInfoDetailActivity.class);
                // The whole row goes over as a Serializable extra, which the detail screen reads
                // back with getSerializableExtra.
                intent.putExtra("row",item);
                startActivity(intent);

            }
        });
    }
    /**
     * With a total of 12 the hint reads 共有税收信息12条, with only "12" in red; each setForegroundColor
     * applies to the text appended just before it.
     */
    public void updateTotalHint() {
        // 总数用红色显示，其余文字为黑色
        hintView.setText(new SpanUtils(context)
                .append("共有税收信息")
                .setForegroundColor(0xFF000000)
                .append(totalText)
                .setForegroundColor(0xFFFF0000)
                .append("条")
                .setForegroundColor(0xFF000000)
                .create());
    }
}
