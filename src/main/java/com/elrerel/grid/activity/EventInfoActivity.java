package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

@Route(path = "/app/eventinfo")
public class EventInfoActivity extends ListRefreshActivity {
    /**
     * Both are read from the launching Intent in initView; getStringExtra yields null when the
     * extra is absent.
     */
    private String eventId;
    private String uscc;
    /**
     * Text form of the latest response's total; it stays empty until a response with data arrives.
     */
    private String total = "";
    private TextView totalText;
    @Override
    protected void bindItemData(ViewHolder vh, Object data, int position) {
        fillItem(vh, (EventInfo.RowsBean) data,position);
    }

    @Override
    protected void initView() {
        // The extras are read before super.initView runs, so anything that call triggers already
        // sees them.
        eventId = getIntent().getStringExtra("id");
        uscc = getIntent().getStringExtra("uscc");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId",eventId);
        // uscc is sent only when it is non-empty, while fId is always put, even when it is null.
        if (!TextUtils.isEmpty(uscc)){
            params.put("uscc",uscc);
        }
        // The row count from getmRow is sent as a string limit, for example 20 becomes "20".
        params.put("limit",""+getmRow());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/firm/firmJcxxSjxxList", R.layout.item_event_info, EventInfo.class);
    }
    protected void fillItem(ViewHolder holder, EventInfo.RowsBean data,int position) {
        View view = holder.getItemView();
        TextView tvINum = (TextView) view.findViewById(R.id.tv_affNum);
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_dataUpdateDate);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        // alternate row backgrounds
        if(position%2==0){
            linearLayout.setBackgroundColor(Color.WHITE);
        }else {
            linearLayout.setBackgroundColor(0x00F7F7FA);
        }
        tvINum.setText(""+StringUtils.toText(data.getENum()));
        tvUpdate.setText(StringUtils.toText(data.getReportTime()));
    }

    @Override
    protected List transfromList(Response response) {
        EventInfo data = (EventInfo) response.getData();
        if(data!=null){
            // The total is cached as text and the header updated before the rows are returned; a
            // response without data yields null rows and leaves the previous total showing.
            total = ""+data.getTotal();
            updateTotalText();
            return data.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件信息");
    }

    public void updateTotalText() {
        // Builds one styled string with a black label, a red count and a black unit; because total
        // is text, an empty value shows no number between them.
        totalText.setText(new SpanUtils(context)
                .append("共有事件信息").setForegroundColor(Color.BLACK)
                .append(total).setForegroundColor(Color.RED)
                .append("条").setForegroundColor(Color.BLACK)
                .create());
    }
    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Once the header is added, ListView wraps the adapter, and item positions count the
        // header as position 0.
        View hdr =   getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(hdr);
        EditText info =  (EditText)hdr.findViewById(R.id.searchView);
        Button btn = (Button)hdr.findViewById(R.id.filterBtn);
        totalText = (TextView)hdr.findViewById(R.id.numHint);
        // The search box and filter button from the shared header layout are hidden, so only the
        // count line stays visible.
        info.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For the header row the wrapping adapter returns null, because the header was
                // added without a data object, so the null check makes a header tap do nothing.
                EventInfo.RowsBean rowsBean = (EventInfo.RowsBean) parent.getAdapter().getItem(position);
                if (rowsBean == null) {
                    return;
                }
                TodoDetailActivity.start(context,rowsBean.getEId());

            }
        });
    }
}
