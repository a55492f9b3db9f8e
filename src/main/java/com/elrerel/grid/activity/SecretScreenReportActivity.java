/*
 * Loads one check report covering every date up to now and shows it as a summary line plus one row
 * per department. onCreate must set up the head and views before loadReport, because the response
 * handler writes into titleText and reportList. The summary takes its counts from the first report
 * entry, and each row's two count cells open SecretPlaceListActivity for that department with
 * different query flags.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SecretReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretScreenReportActivity extends BaseActivity {
    private ListView reportList;
    /**
     * Replaced by showReports with the server's list.
     */
    private List<SecretReport> reports = new ArrayList<>();
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_screen_report);
        initHead();
        initView();
        loadReport();
    }

    @Override
    protected void initView() {
        reportList = (ListView) findViewById(R.id.listview);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Called only with a non-null list; an empty list sets an empty adapter and leaves the title
     * unchanged.
     */
    public void showReports(List<SecretReport> reports) {
        this.reports = reports;
        if (reports != null && reports.size() > 0) {
            // The summary sentence reads only the first entry's check count, error count and
            // illegal total.
            SecretReport r = reports.get(0);
            titleText.setText("此次集中暗访，本小组已暗访场所" + r.getCheckNum() + "家，其中存在问题的单位共" + r.getErrCheckNum() + "单位;发现问题" + r.getSumIllegal() + "个。");
        }
        reportList.setAdapter(new ItemAdapter<SecretReport>(this, reports, R.layout.item_secret_screen_report) {
            @Override
            public void convert(ViewHolder holder, final SecretReport item, int position) {
                TextView tv1 = (TextView) holder.findView(R.id.tv1);
                final TextView tv2 = (TextView) holder.findView(R.id.tv2);
                final TextView tv3 = (TextView) holder.findView(R.id.tv3);
                TextView tv4 = (TextView) holder.findView(R.id.tv4);
                tv1.setText(item.getDepatmentname());
                tv2.setText(item.getCheckNum());
                tv3.setText(item.getErrCheckNum());
                tv4.setText(item.getSumIllegal());
                tv2.setTextColor(getResources().getColor(R.color.blue_click));
                tv3.setTextColor(getResources().getColor(R.color.blue_click));
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SecretScreenReportActivity.this, SecretPlaceListActivity.class);
                        // Both count cells send visitSit "1" and dataFromType "report"; they
                        // differ only in issuePlaceQuery, which is "0" from the check count and
                        // "1" from the error count.
                        intent.putExtra("departmentId", item.getDepartmentid()); 
                        intent.putExtra("departmentName", item.getDepatmentname());
                        intent.putExtra("visitSit", "1");
                        intent.putExtra("issuePlaceQuery", "0");
                        intent.putExtra("dataFromType", "report");
                        startActivity(intent);
                    }
                });
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SecretScreenReportActivity.this, SecretPlaceListActivity.class);
                        intent.putExtra("departmentId", item.getDepartmentid());
                        intent.putExtra("departmentName", item.getDepatmentname());
                        intent.putExtra("issuePlaceQuery", "1");
                        intent.putExtra("visitSit", "1");
                        intent.putExtra("dataFromType", "report");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("暗访报告");
        getCenterTextView().setTextColor(Color.WHITE);
    }
    public void loadReport(){
        JSONObject json = new JSONObject();
        try {
            // A Date at millisecond 0 is the epoch, so the range runs from the epoch to the
            // current time.
            Date startTime = new Date();
            startTime.setTime(0);
            json.put("startTime", DateUtils.format(startTime));
            json.put("endTime", DateUtils.getCurrentTime());
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields were already set.
            e.printStackTrace();
        }
        // The dialog opened here is closed in both the success handler and onError.
        showMyDialog();
        OkHttpUtils.postString().url("https://grid-service.example:8443/zhzlApp/anfang/anfangCheck/checkReport")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(new Class[]{List.class, SecretReport.class}) {
            @Override
            public void onResponse(Object o, int i) {
                handleReportResponse((Response<List<SecretReport>>) o, i);
            }

            public void handleReportResponse(Response<List<SecretReport>> response, int i) {
                // A success code other than "1", or null data, leaves the screen as initialized
                // with no adapter set, but the dialog still closes.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<SecretReport> reports = response.getData();
                    if (reports != null) {
                        showReports(reports);
                    }
                }
                closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                closeMyDialog();
            }
        });
    }
}
