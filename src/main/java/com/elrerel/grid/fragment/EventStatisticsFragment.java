/*
 * Shows three groups of event statistics: efficacy values in three circles, a per-category
 * distribution chart and a monthly trend chart. The segment control decides which of the two
 * charts is visible. onViewCreated binds the views and sets the default labels and the current
 * month. It then loads the grid tree for both area pickers and starts the three statistics
 * requests. The efficacy group and the event group each keep their own dept id and month label.
 * Picking an area, cancelling the picker or choosing a month reloads only that group's requests.
 * Each loader shows the dialog before posting JSON and dismisses it on both response and error.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.MultiGroupHistogramChildData;
import com.elrerel.grid.bean.MultiGroupHistogramGroupData;
import com.elrerel.grid.bean.response.SjaytjLd;
import com.elrerel.grid.bean.response.SjfltjLd;
import com.elrerel.grid.bean.response.Xntj4appLd;
import com.elrerel.grid.view.CircleView;
import com.elrerel.grid.view.MultiGroupHistogramView;
import com.elrerel.grid.view.SegmentView;
import com.elrerel.commonlib.util.StringUtils;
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

import org.json.JSONObject;

/**
 * 事件统计
 */
public class EventStatisticsFragment extends BaseFragment implements View.OnClickListener, SegmentView.OnSegmentChangedListener {

    private SegmentView              segmentView;
    /**
     * sortChart holds the category distribution and barChart the monthly trend. Both are filled
     * with one bar per group.
     */
    private MultiGroupHistogramView  sortChart, barChart;
    private TextView                 efficacyTimeText, eventTimeText, eventAreaText, efficacyAreaText;
    /**
     * The sjzs, bjzs and bjl circles show the zbsj, bjsj and bjl values of the efficacy reply.
     */
    private CircleView               sjzsCircle, bjzsCircle, bjlCircle;
    private TabPickerView            efficacyAreaPicker, eventAreaPicker;

    /**
     * An empty string means no area filter. The value is kept when only the month changes.
     */
    private String   efficacyDeptId = "";
    private String   eventDeptId    = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        segmentView = (SegmentView) view.findViewById(R.id.segment);
        segmentView.setOnSegmentChangedListener(this);
        sortChart      = (MultiGroupHistogramView) view.findViewById(R.id.sort_chart);
        barChart       = (MultiGroupHistogramView) view.findViewById(R.id.bar_chart);
        sjzsCircle     = (CircleView) view.findViewById(R.id.cv_sjzs);
        bjzsCircle     = (CircleView) view.findViewById(R.id.cv_bjzs);
        bjlCircle      = (CircleView) view.findViewById(R.id.cv_bjl);

        efficacyAreaText  = (TextView) view.findViewById(R.id.efficacy_area);
        efficacyAreaText.setOnClickListener(this);
        efficacyTimeText = (TextView) view.findViewById(R.id.efficacy_time);
        efficacyTimeText.setOnClickListener(this);
        // Both pickers start with no data and get their tree later from loadGridTree through
        // setPickerData.
        efficacyAreaPicker = new TabPickerView(context);

        eventAreaText    = (TextView) view.findViewById(R.id.event_area);
        eventAreaText.setOnClickListener(this);
        eventTimeText    = (TextView) view.findViewById(R.id.event_time);
        eventTimeText.setOnClickListener(this);
        eventAreaPicker = new TabPickerView(context);

        // The area labels start as the baidu_search string and the time labels as the current
        // month in yyyy-MM form. The loaders below read those month labels back as their month
        // parameter.
        efficacyAreaText.setText(getString(R.string.baidu_search));
        efficacyTimeText.setText(getMonthString(0));
        eventAreaText.setText(getString(R.string.baidu_search));
        eventTimeText.setText(getMonthString(0));

        loadGridTree();
        // Every request starts with an empty dept id, so no area filter applies at first. They run
        // alongside loadGridTree and do not wait for it.
        loadEfficacyStatistics("", efficacyTimeText.getText().toString());
        loadDistributionChart("", eventTimeText.getText().toString());
        loadEventTrendChart("", eventTimeText.getText().toString());
    }

    /**
     * The same tree list goes to both pickers. loadGridTree calls this only with a non-empty list.
     */
    public void setPickerData(List<PickerTree> beans) {
        efficacyAreaPicker.data(beans);
        eventAreaPicker.data(beans);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.efficacy_area:
                // The label view is passed to the picker first, then completion and cancel
                // callbacks are chained on before show().
                efficacyAreaPicker.listener(efficacyAreaText).listener(new TabPickerView.OnCompleteListener() {
                    @Override
                    public void onComplete(String result) {
                        if(!TextUtils.isEmpty(result)){
                            // Takes the first id entry that starts with the chosen result and a
                            // comma. The text after the first comma becomes the dept id: for
                            // entry "A,17" and result "A" that is "17". With no match nothing
                            // reloads and the previous id stays.
                            for(String value : efficacyAreaPicker.getIds()){
                                if(value.startsWith(result + ",")){
                                    efficacyDeptId = value.split(",")[1];
                                    loadEfficacyStatistics(efficacyDeptId, efficacyTimeText.getText().toString());
                                    break;
                                }
                            }
                        }
                    }
                }).listener(new TabPickerView.OnCancleListener() {
                    @Override
                    public void onCancle() {
                        // Cancel restores the default label and reloads without a dept filter.
                        // efficacyDeptId is cleared as well.
                        efficacyDeptId = "";
                        efficacyAreaText.setText(getString(R.string.baidu_search));
                        loadEfficacyStatistics("", efficacyTimeText.getText().toString());
                    }
                }).show();
                break;


            case R.id.efficacy_time:
                // The tapped label is passed on so the picker callback can tell which group to
                // reload.
                showDatePicker((TextView)v);
                break;

            case R.id.event_area:
                // Matching works as for the efficacy picker, but a match or a cancel reloads both
                // the distribution and the trend chart with the event month label.
                eventAreaPicker.listener(eventAreaText).listener(new TabPickerView.OnCompleteListener() {
                    @Override
                    public void onComplete(String result) {
                        if(!TextUtils.isEmpty(result)){
                            for(String value : eventAreaPicker.getIds()){
                                if(value.startsWith(result + ",")){
                                    eventDeptId = value.split(",")[1];
                                    loadDistributionChart(eventDeptId, eventTimeText.getText().toString());
                                    loadEventTrendChart(eventDeptId, eventTimeText.getText().toString());
                                    break;
                                }
                            }
                        }
                    }
                }).listener(new TabPickerView.OnCancleListener() {
                    @Override
                    public void onCancle() {
                        eventDeptId = "";
                        eventAreaText.setText(getString(R.string.baidu_search));
                        loadDistributionChart("", eventTimeText.getText().toString());
                        loadEventTrendChart("", eventTimeText.getText().toString());
                    }
                }).show();
                break;

            case R.id.event_time:
                showDatePicker((TextView)v);
                break;
        }
    }

    @Override
    public void onSegmentChanged(int position) {
        // Position 0 shows the distribution chart and any other position shows the trend chart.
        // Data for both loads whichever one is visible.
        if (position == 0) {
            sortChart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else {
            sortChart.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens a year-month picker that starts on the current month, not on the month in the label.
     * On confirm, the chosen month is written to the tapped label. The view is then compared by
     * identity with the two time labels to reload either the efficacy circles or both event
     * charts. Any other view only gets its text changed.
     */
    public void showDatePicker(View view) {
        final TextView textView= (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                textView.setText(dateStr);

                if (view == efficacyTimeText) {
                    loadEfficacyStatistics(efficacyDeptId, dateStr);
                } else if (view == eventTimeText) {
                    // The label was just set to dateStr, so reading it back passes the same month.
                    loadDistributionChart(eventDeptId, eventTimeText.getText().toString());
                    loadEventTrendChart(eventDeptId, eventTimeText.getText().toString());
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true)
                .setSubmitColor(0xFF000000).setCancelColor(0xFF000000).setTextColorCenter(0xFFFF0000).setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Produces the year-month form that every loader sends as month. A new formatter is made on
     * each call.
     */
    public String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        return formatter.format(date);
    }

    /**
     * Calendar adds distance to the current month and rolls the year as needed, so -1 gives the
     * previous month and 12 the same month next year. This class only ever passes 0.
     */
    public String getMonthString(int distance) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, distance);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        return formatter.format(calendar.getTime());
    }

    /**
     * 效能评估指数
     */
    private void loadEfficacyStatistics(String deptId, String month) {
        showDialog();
        JSONObject json = new JSONObject();
        try {
            // deptId is left out of the JSON when empty, so the unfiltered request carries only
            // month.
            if (!TextUtils.isEmpty(deptId)) {
                json.put("deptId", deptId);
            }

            json.put("month", month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://app.example:8443/zhzlApp/event/getXntj4appLd")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<Xntj4appLd>(Xntj4appLd.class) {
                    @Override
                    public void onResponse(Response<Xntj4appLd> response, int i) {
                        // The circles change only when the reply carries data, otherwise they keep
                        // their previous values. bjl is shown with a percent sign appended.
                        if (response != null && response.getData() != null) {
                            sjzsCircle.setText(response.getData().getZbsj());
                            bjzsCircle.setText(response.getData().getBjsj());
                            bjlCircle.setText(response.getData().getBjl() + "%");
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        dismissDialog();
                    }
                });
    }

    /**
     * 事件分类分布统计
     */
    private void loadDistributionChart(String deptId, String month) {
        showDialog();

        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(deptId)) {
                json.put("deptId", deptId);
            }
            json.put("month", month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://app.example:8443/zhzlApp/event/sjfltjLd")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<SjfltjLd>>(new Class[]{List.class, SjfltjLd.class}) {
                    @Override
                    public void onResponse(Response<List<SjfltjLd>> response, int i) {
                        if (response != null && response.getData() != null) {
                            List<SjfltjLd> data = response.getData();
                            List<MultiGroupHistogramGroupData> dataList = new ArrayList<>();
                            for (SjfltjLd aa : data) {
                                MultiGroupHistogramGroupData bean = new MultiGroupHistogramGroupData();
                                // Long category names are split onto two lines. Names of six or
                                // more characters break after the third, names of four or five
                                // after the second, and shorter ones stay whole. For example, a
                                // seven-character name becomes three characters, a newline, then
                                // four, and a five-character name becomes two, a newline, then
                                // three.
                                if (aa.getName().length() >= 6) {
                                    bean.setGroupName(aa.getName().substring(0, 3) + "\n" + aa.getName().substring(3));
                                } else if (aa.getName().length() >= 4 && aa.getName().length() < 6) {
                                    bean.setGroupName(aa.getName().substring(0, 2) + "\n" + aa.getName().substring(2));
                                } else {
                                    bean.setGroupName(aa.getName());
                                }
                                List<MultiGroupHistogramChildData> childList = new ArrayList<>();
                                MultiGroupHistogramChildData child = new MultiGroupHistogramChildData();
                                child.setSuffix("件");
                                // Each group holds a single bar. Its colour comes from
                                // StringUtils.getColor and its value from count.
                                child.setColor(StringUtils.getColor(context));
                                try {
                                    // A count that is null or not a number falls back to 0, so the
                                    // category still appears.
                                    child.setValue(Float.parseFloat(aa.getCount()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    child.setValue(0);
                                }
                                childList.add(child);
                                bean.setChildDataList(childList);
                                dataList.add(bean);
                            }
                            // The chart's data is replaced only when the reply has data. On an
                            // empty reply the previous bars stay.
                            sortChart.setDataList(dataList);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        dismissDialog();
                    }
                });
    }

    /**
     * 事件上报趋势统计
     */
    private void loadEventTrendChart(String deptId, String month) {
        showDialog();

        JSONObject json = new JSONObject();
        try {
            // Unlike the other two loaders, this one always puts deptId, as an empty string when
            // no area is chosen.
            json.put("deptId", deptId);
            json.put("month", month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://app.example:8443/zhzlApp/event/sjaytjLd")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<SjaytjLd>>(new Class[]{List.class, SjaytjLd.class}) {
                    @Override
                    public void onResponse(Response<List<SjaytjLd>> response, int i) {
                        if (response != null && response.getData() != null) {
                            List<SjaytjLd> data = response.getData();
                            List<MultiGroupHistogramGroupData> dataList = new ArrayList<>();
                            for (SjaytjLd aa : data) {
                                MultiGroupHistogramGroupData bean = new MultiGroupHistogramGroupData();
                                // Each trend bar is labelled with the reply's month string and
                                // sized by sjzs. It falls back to 0 when that value does not
                                // parse.
                                bean.setGroupName(aa.getMonth());

                                List<MultiGroupHistogramChildData> childList = new ArrayList<>();
                                MultiGroupHistogramChildData child = new MultiGroupHistogramChildData();
                                child.setSuffix("件");
                                child.setColor(StringUtils.getColor(context));
                                try {
                                    child.setValue(Float.parseFloat(aa.getSjzs()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    child.setValue(0);
                                }
                                childList.add(child);

                                bean.setChildDataList(childList);
                                dataList.add(bean);
                            }
                            barChart.setDataList(dataList);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        dismissDialog();
                    }
                });
    }

    /**
     * 获取网格树
     */
    public void loadGridTree() {
        showDialog();
        // The request body is an empty string. The tree is used only when success equals "1" and
        // the list has entries, otherwise both pickers keep what they had.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://app.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(new Class[]{List.class, PickerTree.class}) {
                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        if(TextUtils.equals(response.getSuccess(), "1")){
                            List<PickerTree> list = response.getData();
                            if(list != null && !list.isEmpty()) {
                                setPickerData(list);
                            }
                        }
                        dismissDialog();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the statistics loaders, this error path does not call
                        // super.onError. It only logs the message and then closes the dialog.
                        Logger.log(e.getMessage());
                        dismissDialog();
                    }
                });
    }
}
