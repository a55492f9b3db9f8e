/*
 * Shows three population statistics panels: a pie chart with a total count label, and two
 * histograms fed from the control and service statistics requests. When the view is created, each
 * panel is loaded with no area filter, and the area tree is requested and handed to all three
 * pickers through setPickerData. Tapping a panel's area label opens that panel's picker.
 * Completing the picker maps the chosen label to an area id and reloads only that panel;
 * cancelling resets the label and reloads the panel unfiltered. Every statistics load calls
 * showDialog and calls dismissDialog in both its success and error paths.
 */
package com.elrerel.grid.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.MultiGroupHistogramChildData;
import com.elrerel.grid.bean.MultiGroupHistogramGroupData;
import com.elrerel.grid.bean.response.SyrktjLd;
import com.elrerel.grid.view.MultiGroupHistogramView;
import com.elrerel.grid.view.PieChartView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class PeopleStatisticsFragment extends BaseFragment implements View.OnClickListener {
    private TabPickerView peopleAreaPicker;
    private TabPickerView controlAreaPicker;
    private TabPickerView serviceAreaPicker;
    private TextView countText;
    private PieChartView pieChart;
    private MultiGroupHistogramView serviceChart;
    private MultiGroupHistogramView controlChart;
    private TextView peopleArea;
    private TextView controlArea;
    private TextView serviceArea;

    /**
     * Last area id picked for each panel, taken from the picker's id strings. Only onComplete sets
     * them; the cancel handlers reload with "" but leave the stored value unchanged.
     */
    private String peopleAreaId = "";
    private String controlAreaId = "";
    private String serviceAreaId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        countText = view.findViewById(R.id.tv_count);
        pieChart = view.findViewById(R.id.pie_chart);
        serviceChart = view.findViewById(R.id.service_chart);
        controlChart = view.findViewById(R.id.control_chart);
        peopleArea = view.findViewById(R.id.people_area);
        peopleArea.setOnClickListener(this);
        // Each panel has its own picker. The pickers stay without data until loadGridTree succeeds
        // and calls setPickerData.
        peopleAreaPicker = new TabPickerView(context);
        controlArea = view.findViewById(R.id.control_area);
        controlArea.setOnClickListener(this);
        controlAreaPicker = new TabPickerView(context);
        serviceArea = view.findViewById(R.id.service_area);
        serviceArea.setOnClickListener(this);
        serviceAreaPicker = new TabPickerView(context);

        // The same string resource is the initial label for all three panels, and each cancel
        // handler puts it back.
        peopleArea.setText(getString(R.string.baidu_search));
        controlArea.setText(getString(R.string.baidu_search));
        serviceArea.setText(getString(R.string.baidu_search));

        // An empty id leaves the JSON object empty, so these first requests post "{}". Each of
        // these three loads opens the dialog.
        loadPeopleCount("");
        loadControlStatistics("");
        loadServiceStatistics("");
        loadGridTree();
    }

    @Override
    public void onClick(View v) {
        // Every tap attaches fresh listeners to the same picker before show. The label TextView is
        // passed in through listener(TextView).
        switch (v.getId()) {
            case R.id.people_area:
                peopleAreaPicker
                        .listener(peopleArea)
                        .listener(new TabPickerView.OnCompleteListener() {
                            @Override
                            public void onComplete(String text) {
                                // An empty selection does nothing: no reload, and the panel's
                                // stored area id stays as it was.
                                if (!TextUtils.isEmpty(text)) {
                                    for (String id : peopleAreaPicker.getIds()) {
                                        // Each getIds entry holds the label, a comma, then the
                                        // area id at index 1. For example, "X,42" with text "X"
                                        // yields "42". Matching is by prefix, so the first
                                        // entry in getIds order starting with the text followed
                                        // by a comma wins, and the loop stops there.
                                        if (id.startsWith(text + ",")) {
                                            peopleAreaId = id.split(",")[1];
                                            loadPeopleCount(peopleAreaId);
                                            break;
                                        }
                                    }
                                }
                            }
                        })
                        .listener(new TabPickerView.OnCancleListener() {
                            @Override
                            public void onCancle() {
                                peopleArea.setText(getString(R.string.baidu_search));
                                loadPeopleCount("");
                            }
                        })
                        .show();
                break;
            case R.id.control_area:
                controlAreaPicker
                        .listener(controlArea)
                        .listener(new TabPickerView.OnCompleteListener() {
                            @Override
                            public void onComplete(String text) {
                                if (!TextUtils.isEmpty(text)) {
                                    for (String id : controlAreaPicker.getIds()) {
                                        // Uses the same label-prefix lookup as the people picker:
                                        // the first id starting with the text and a comma supplies
                                        // its second comma field.
                                        if (id.startsWith(text + ",")) {
                                            controlAreaId = id.split(",")[1];
                                            loadControlStatistics(controlAreaId);
                                            break;
                                        }
                                    }
                                }
                            }
                        })
                        .listener(new TabPickerView.OnCancleListener() {
                            @Override
                            public void onCancle() {
                                // Restores the default label and reloads the control histogram
                                // without an id.
                                controlArea.setText(getString(R.string.baidu_search));
                                loadControlStatistics("");
                            }
                        })
                        .show();
                break;
            case R.id.service_area:
                serviceAreaPicker
                        .listener(serviceArea)
                        .listener(new TabPickerView.OnCompleteListener() {
                            @Override
                            public void onComplete(String text) {
                                if (!TextUtils.isEmpty(text)) {
                                    for (String id : serviceAreaPicker.getIds()) {
                                        // Uses the same prefix lookup, here for the service
                                        // histogram's id.
                                        if (id.startsWith(text + ",")) {
                                            serviceAreaId = id.split(",")[1];
                                            loadServiceStatistics(serviceAreaId);
                                            break;
                                        }
                                    }
                                }
                            }
                        })
                        .listener(new TabPickerView.OnCancleListener() {
                            @Override
                            public void onCancle() {
                                serviceArea.setText(getString(R.string.baidu_search));
                                loadServiceStatistics("");
                            }
                        })
                        .show();
                break;
        }

    }

    /**
     * The same tree list is given to all three pickers. It must only be called after onViewCreated
     * has created the pickers; loadGridTree calls it only with a non-empty list.
     */
    public void setPickerData(List<PickerTree> tree) {
        peopleAreaPicker.data(tree);
        controlAreaPicker.data(tree);
        serviceAreaPicker.data(tree);
    }

    /**
     * Posts the people-count request. The area goes under the key "deptId", and only when it is
     * non-empty. The reply is parsed as a list of name/value entries.
     */
    private void loadPeopleCount(String deptId) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(deptId)) {
                jsonObject.put("deptId", deptId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://grid-service.example:8443/zhzlApp/person/syrktjLd")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, SyrktjLd.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((com.zhy.http.okhttp.callback.Response<List<SyrktjLd>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog is dismissed and the pie chart and count label
                        // keep their previous content.
                        super.onError(call, e, id);
                        dismissDialog();
                    }

                    public void parseResponse(com.zhy.http.okhttp.callback.Response<List<SyrktjLd>> response, int id) {
                        // If the response or its data is null, the chart and label are left
                        // untouched, but the dialog is still dismissed below.
                        if (response != null && response.getData() != null) {
                            List<SyrktjLd> dataList = response.getData();
                            List<PieChartView.PieData> pieList = new ArrayList<>();
                            int count = 0;

                            // First pass: the total. A null value counts as zero, so values 30,
                            // null, 70 give a count of 100.
                            for (SyrktjLd data : dataList) {
                                if (data.getValue() == null) {
                                    count += 0;
                                } else {
                                    count += data.getValue().intValue();
                                }
                            }

                            // With a zero total, one 100-weight "0%" slice with an empty name is
                            // added first, so the pie has something to draw. Each entry is still
                            // added after it with weight 0.
                            if(count == 0){
                                pieList.add(new PieChartView.PieData(100.0f, "0%", StringUtils.getChartColor(context), "", "人"));
                            }

                            // Second pass: one slice per entry, in response order. An entry with a
                            // null value gets a zero slice whose name ends in " 0%".
                            for (int i = 0; i < dataList.size(); i++) {
                                SyrktjLd data = dataList.get(i);
                                if (data.getValue() == null) {
                                    pieList.add(new PieChartView.PieData(0.0f, "0%", StringUtils.getChartColor(context), data.getName() + " 0%", "人"));
                                } else {
                                    DecimalFormat format = new DecimalFormat("0.00");
                                    String percent = "";
                                    if (count != 0) {
                                        // The cast to float comes before the division, so 30 of
                                        // 100 gives 0.3 × 100, formatted as "30.00%". A value of 1
                                        // out of 3 gives "33.33%".
                                        percent = format.format((float) data.getValue().intValue() / count * 100.0F) + "%";
                                        // The slice weight is the raw count, not the percentage;
                                        // the percent string is only its label.
                                        pieList.add(new PieChartView.PieData(data.getValue().intValue(), percent, StringUtils.getChartColor(context), data.getName(), "人"));
                                    } else {
                                        // Reached when the total is zero: every entry gets a
                                        // zero-weight "0%" slice, as null values do.
                                        pieList.add(new PieChartView.PieData(0.0f, "0%", StringUtils.getChartColor(context), data.getName() + " 0%", "人"));
                                    }
                                }
                            }

                            // The label shows the total in large black text, then a newline and a
                            // smaller gray caption, both centred.
                            countText.setText(new SpanUtils(context)
                                    .append(count + "").setForegroundColor(Color.BLACK).setFontSize(20, true).setAlign(Layout.Alignment.ALIGN_CENTER)
                                    .append("\n").append("人口总数（人）").setForegroundColor(Color.GRAY).setFontSize(12, true).setAlign(Layout.Alignment.ALIGN_CENTER)
                                    .create());

                            pieChart.setData(pieList);
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * Same flow as loadPeopleCount, but the area is sent under the key "id". The result goes to
     * the control histogram instead of the pie.
     */
    private void loadControlStatistics(String areaId) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(areaId)) {
                jsonObject.put("id", areaId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://grid-service.example:8443/zhzlApp/person/controlPersonStatistic")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, SyrktjLd.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((com.zhy.http.okhttp.callback.Response<List<SyrktjLd>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissDialog();
                    }

                    public void parseResponse(com.zhy.http.okhttp.callback.Response<List<SyrktjLd>> response, int id) {
                        if (response != null && response.getData() != null) {
                            List<SyrktjLd> dataList = response.getData();
                            List<MultiGroupHistogramGroupData> groupList = new ArrayList<>();

                            // Each entry becomes one histogram group holding a single child bar.
                            for (SyrktjLd data : dataList) {
                                MultiGroupHistogramGroupData groupData = new MultiGroupHistogramGroupData();
                                // Names of four or more characters break after the second
                                // character, so "ABCDE" becomes "AB\nCDE". Shorter names are kept
                                // on one line.
                                if (data.getName().length() >= 4) {
                                    groupData.setGroupName(data.getName().substring(0, 2) + "\n" + data.getName().substring(2));
                                } else {
                                    groupData.setGroupName(data.getName());
                                }
                                List<MultiGroupHistogramChildData> childList = new ArrayList<>();
                                MultiGroupHistogramChildData child = new MultiGroupHistogramChildData();
                                child.setSuffix("人");
                                child.setColor(StringUtils.getChartColor(context));
                                // A null value makes intValue throw. The exception is caught and
                                // the bar is drawn with value 0.
                                try {
                                    child.setValue(data.getValue().intValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    child.setValue(0);
                                }
                                childList.add(child);
                                groupData.setChildDataList(childList);
                                groupList.add(groupData);
                            }
                            // The list replaces the chart's data. The error path never calls this,
                            // so a failure keeps the old bars.
                            controlChart.setDataList(groupList);
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * Identical to loadControlStatistics except for the endpoint and the target chart,
     * serviceChart.
     */
    private void loadServiceStatistics(String areaId) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(areaId)) {
                jsonObject.put("id", areaId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://grid-service.example:8443/zhzlApp/person/servicePersonStatistic")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, SyrktjLd.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((com.zhy.http.okhttp.callback.Response<List<SyrktjLd>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissDialog();
                    }

                    public void parseResponse(com.zhy.http.okhttp.callback.Response<List<SyrktjLd>> response, int id) {
                        if (response != null && response.getData() != null) {
                            List<SyrktjLd> dataList = response.getData();
                            List<MultiGroupHistogramGroupData> groupList = new ArrayList<>();

                            // Builds service groups the same way: long names split after two
                            // characters, and one child bar per entry.
                            for (SyrktjLd data : dataList) {
                                MultiGroupHistogramGroupData groupData = new MultiGroupHistogramGroupData();
                                if (data.getName().length() >= 4) {
                                    groupData.setGroupName(data.getName().substring(0, 2) + "\n" + data.getName().substring(2));
                                } else {
                                    groupData.setGroupName(data.getName());
                                }
                                List<MultiGroupHistogramChildData> childList = new ArrayList<>();
                                MultiGroupHistogramChildData child = new MultiGroupHistogramChildData();
                                child.setSuffix("人");
                                child.setColor(StringUtils.getChartColor(context));
                                try {
                                    child.setValue(data.getValue().intValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    child.setValue(0);
                                }
                                childList.add(child);
                                groupData.setChildDataList(childList);
                                groupList.add(groupData);
                            }
                            serviceChart.setDataList(groupList);
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * Requests the area tree with an empty body and does not show the dialog. It can run at any
     * time to refill the pickers.
     */
    public void loadGridTree() {
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-service.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((com.zhy.http.okhttp.callback.Response<List<PickerTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error is passed to Logger.a only. super.onError is not called and
                        // the pickers are not changed.
                        Logger.a(e.getMessage(), new Object[0]);
                    }

                    public void parseResponse(com.zhy.http.okhttp.callback.Response<List<PickerTree>> response, int id) {
                        // The reply is used only when the success field equals "1" and the list is
                        // non-empty; otherwise the pickers keep the data they had.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> trees = response.getData();
                            if (trees != null && !trees.isEmpty()) {
                                setPickerData(trees);
                            }
                        }
                    }
                });
    }
}
