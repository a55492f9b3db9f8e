/*
 * Shows a per-department statistics table for a date range, fetched from a server, and lets the
 * user drill down from it. onCreate reads the deptId and dLevel extras, and initView fills the two
 * date views either with today's date or with dates passed by a parent screen. loadData posts all
 * of these as JSON, and a successful response is rendered by showList. Tapping a department name
 * can open another instance of this activity for that department with the same dates, while the
 * visit and event columns open list screens filtered by department and user. Picking a new month
 * in either date view re-runs loadData, but only after checkDateRange accepts it.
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
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Wmcx;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class WmcxStatisticsActivity extends BaseActivity implements View.OnClickListener {


    private ListView listView;

    /**
     * Both come from intent extras and may be null; loadData then leaves them out of the request
     * body.
     */
    private String deptId;
    private String dLevel;
    private TextView startDateView;
    private TextView endDateView;

    /**
     * Holds the list last handed to showList; the reference is replaced, not copied into.
     */
    private List<Wmcx> wmcxList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wmcx_statistics);
        deptId = getIntent().getStringExtra("deptId");
        dLevel = getIntent().getStringExtra("dLevel");
        initHead();
        initView();
        // Must run after initView, because the request body is built from the date views' current
        // text.
        loadData();
    }


    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        startDateView = (TextView) findViewById(R.id.tv_date_start);
        endDateView = (TextView) findViewById(R.id.tv_date_end);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);


        String startDate = getIntent().getStringExtra("startDate");
        String endDate = getIntent().getStringExtra("endDate");
        // Only when both dates are absent does the screen default to today and keep its date
        // pickers. If either date is passed, the parent's range is shown and layout_date is
        // hidden, so the range cannot be changed here.
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            String date = DateUtils.getCurrentDate();
            startDateView.setText(date);
            endDateView.setText(date);
        } else {
            startDateView.setText(startDate);
            endDateView.setText(endDate);
            findViewById(R.id.layout_date).setVisibility(View.GONE);
        }


    }

    public void showList(List<Wmcx> data) {
        wmcxList = data;
        // A new adapter is built on every call rather than updating the previous one.
        listView.setAdapter(new ItemAdapter<Wmcx>(this, data, R.layout.item_wmcx_statistics) {
            @Override
            public void convert(ViewHolder holder, final Wmcx item, int position) {
                TextView tv1 = (TextView) holder.findView(R.id.tv1);
                TextView tv2 = (TextView) holder.findView(R.id.tv2);
                TextView tv3 = (TextView) holder.findView(R.id.tv3);
                TextView tv4 = (TextView) holder.findView(R.id.tv4);

                tv1.setText(item.getDepartmentName());
                // A root row shows its name in plain colour and is not clickable. Clearing the
                // listener stops a reused row view from keeping a click handler left by an earlier
                // non-root item.
                if (item.isRoot()) {
                    tv1.setTextColor(getResources().getColor(R.color.text_333));
                    tv1.setOnClickListener(null);
                } else {
                    tv1.setTextColor(getResources().getColor(R.color.blue_click));
                    tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Non-root names are always blue, but a tap opens the child screen
                            // only when isPenetrate is true; otherwise it does nothing.
                            if (item.isPenetrate()) {
                                Intent intent = new Intent(WmcxStatisticsActivity.this, WmcxStatisticsActivity.class);
                                intent.putExtra("deptId", item.getDepartmentId());
                                intent.putExtra("dLevel", item.getDLevel());
                                // Passing both dates makes the child instance take the else branch
                                // in initView, so its dates stay fixed.
                                intent.putExtra("startDate", startDateView.getText().toString());
                                intent.putExtra("endDate", endDateView.getText().toString());
                                startActivity(intent);
                            }
                        }
                    });

                }

                tv2.setText(item.getGzry());
                tv3.setText(item.getVisit());
                tv3.setTextColor(getResources().getColor(R.color.blue_click));
                // The visit count always opens VillageListActivity, with wmcxFlag "1" and the raw
                // date texts.
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WmcxStatisticsActivity.this,VillageListActivity.class);
                        intent.putExtra("deptId", item.getDepartmentId());
                        intent.putExtra("wmcxFlag", "1");
                        intent.putExtra("userId", item.getUserId());
                        intent.putExtra("startDate", startDateView.getText().toString());
                        intent.putExtra("endDate", endDateView.getText().toString());
                        startActivity(intent);
                    }
                });
                tv4.setText(item.getEvent());
                tv4.setTextColor(getResources().getColor(R.color.blue_click));
                tv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WmcxStatisticsActivity.this, EventSearchActivity.class);
                        intent.putExtra("deptId", item.getDepartmentId());
                        intent.putExtra("wmcxFlag", "1");
                        intent.putExtra("userId", item.getUserId());
                        // Unlike the visit link, the event link converts the dates through
                        // toStartDate and toEndDate before passing them on.
                        String startDate = DateUtils.toStartDate( startDateView.getText().toString());
                        String endDate = DateUtils.toEndDate(endDateView.getText().toString());
                        intent.putExtra("startDate",startDate);
                        intent.putExtra("endDate",endDate);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("文明诚信统计");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * Only non-empty values are added, so a missing filter is absent from the JSON rather than
     * sent as null or empty.
     */
    public void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(deptId))
                jsonObject.put("deptId", deptId);
            if (!TextUtils.isEmpty(dLevel))
                jsonObject.put("dLevel", dLevel);
            if (!TextUtils.isEmpty(startDateView.getText().toString()))
                jsonObject.put("startDate", startDateView.getText().toString());
            if (!TextUtils.isEmpty(endDateView.getText().toString()))
                jsonObject.put("endDate", endDateView.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog opened here is closed in both handleResponse and onError, so every finished
        // request dismisses it.
        showMyDialog();
        OkHttpUtils.postString().url("https://api.example:8443/zhzlApp/visit/WMCXList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, Wmcx.class}) {
                    @Override
                    public void onResponse(Object object, int id) {
                        handleResponse((Response<List<Wmcx>>) object, id);
                    }

                    public void handleResponse(Response<List<Wmcx>> response, int id) {
                        // Success means the field equals the string "1". A failure or a null data
                        // list leaves the current table unchanged, but the dialog still closes.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<Wmcx> data = response.getData();
                            if (data != null) {
                                showList(data);
                            }
                        }
                        closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        closeMyDialog();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date_start) {
            showTimePickerView(v);
        } else if (v.getId() == R.id.tv_date_end) {
            showTimePickerView(v);
        }
    }

    /**
     * Both comparisons are strict, so the start and end months may be equal. For example, with the
     * end set to some month, choosing the following month for the start shows a toast and returns
     * false.
     */
    public boolean checkDateRange(TextView view, Date date) {

        if (view.getId() == R.id.tv_date_start) {
            Date end = DateUtils.parseDate(endDateView.getText().toString());
            if (date.getTime() > end.getTime()) {
                ToastUtil2.showToast(WmcxStatisticsActivity.this, "起始日期不能大于结束日期");
                return false;
            } else {
                return true;
            }
        } else if (view.getId() == R.id.tv_date_end) {
            // Despite its name, this variable holds the parsed start date, which the new end date
            // must not precede.
            Date end = DateUtils.parseDate(startDateView.getText().toString());
            if (date.getTime() < end.getTime()) {
                ToastUtil2.showToast(WmcxStatisticsActivity.this, "结束日期不能小于起始日期");
                return false;
            } else {
                return true;
            }
        } else {
            // Any other view is accepted without a check.
            return true;
        }
    }


    public void showTimePickerView(View v) {
        final TextView textView = (TextView) v;
        TimePickerView pvTime;

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year and month are written, matching the picker's YEAR_MONTH type.
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM");
                // A rejected choice leaves the text as it was and skips the reload.
                if (checkDateRange(textView, date)) {
                    textView.setText(formatter2.format(date));
                    loadData();
                }

            }
        }).setType(TimePickerView.Type.YEAR_MONTH).setCancelText("取消").setSubmitText("确定")
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // The picker always opens at the current time, not at the date already shown in the view.
        pvTime.setDate(Calendar.getInstance());//时间选择器
        pvTime.show();

    }
}
