/*
 * Shows two histogram charts: per-place counts for a chosen department and month, and per-value
 * counts for a chosen department. On view creation it requests a grid tree, which fills both area
 * pickers, and loads both charts with no department filter, the first for the current month.
 * Choosing a department finds its id in the picker's id strings and reloads that picker's chart.
 * Choosing a month reloads only the first chart. The first chart's department id stays in a field,
 * so a later month change keeps the same filter. Each request shows a dialog, and both its success
 * and error callbacks dismiss it.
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
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.MultiGroupHistogramChildData;
import com.elrerel.grid.bean.MultiGroupHistogramGroupData;
import com.elrerel.grid.bean.response.CstjLd;
import com.elrerel.grid.bean.response.ExceptiontjLd;
import com.elrerel.grid.view.MultiGroupHistogramView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 场所统计fragment
 */
public class PlaceStatisticsFragment extends BaseFragment implements View.OnClickListener{
    /**
     * errorChart receives the monthly place counts and importantChart the counts from the cstjLd
     * endpoint; each load replaces the chart's whole data list.
     */
    private MultiGroupHistogramView errorChart, importantChart;
    /**
     * These labels are also tap targets, and their text is read back: errorTimeText holds the
     * month in yyyy-MM form, which loadMonthlyStatistics turns into the request's month.
     */
    private TextView errorAreaText,errorTimeText,importantAreaText;
    /**
     * Both pickers start empty and get items only when loadGridTree succeeds and calls
     * setPickerData.
     */
    private TabPickerView errorAreaPicker,importantAreaPicker;
    /**
     * An empty string means no deptId key is sent; keeping the value lets a month change reuse the
     * chosen department.
     */
    private String errorDeptId ="";
    /**
     * Written in the second picker's completion callback.
     */
    private String importantDeptId ="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_place_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        errorChart = view.findViewById(R.id.error_chart);
        importantChart = view.findViewById(R.id.important_chart);

        //问题场所部分
        errorAreaText = view.findViewById(R.id.error_area);
        errorAreaText.setOnClickListener(this);
        errorTimeText = view.findViewById(R.id.error_time);
        errorTimeText.setOnClickListener(this);
        // The picker must exist before loadGridTree's callback runs setPickerData, which calls
        // data() on both pickers.
        errorAreaPicker = new TabPickerView(context);

        //重点人部分
        importantAreaText = view.findViewById(R.id.important_area);
        importantAreaText.setOnClickListener(this);
        importantAreaPicker = new TabPickerView(context);

        // The time label starts at the current month, so the first chart request and the label
        // show the same month.
        errorAreaText.setText(getString(R.string.baidu_search));
        errorTimeText.setText(formatMonthOffset(0));
        importantAreaText.setText(getString(R.string.baidu_search));

        // All three requests start at once and may finish in any order, so the charts can load
        // before the pickers have data.
        loadGridTree();
        loadMonthlyStatistics("",formatMonthOffset(0));
        loadDeptStatistics("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.error_area:
                errorAreaPicker.listener(errorAreaText)
                        .listener(new TabPickerView.OnCompleteListener() {
                            @Override
                            public void onComplete(String deptName) {
                                if (!TextUtils.isEmpty(deptName)) {
                                    // The ids are strings of the form name,id. For example,
                                    // choosing "North" with an entry "North,17" sets errorDeptId
                                    // to "17", while "North2,20" does not match. If nothing
                                    // matches, the chart is not reloaded and errorDeptId keeps its
                                    // old value.
                                    for (String deptId : errorAreaPicker.getIds()){
                                        // The first id entry whose text starts with the chosen
                                        // name followed by a comma wins, and the part after the
                                        // first comma is taken as the department id.
                                        if (deptId.startsWith(deptName+",")) {
                                            errorDeptId = deptId.split(",")[1];
                                            // The month comes from the label, which
                                            // showMonthPicker keeps in yyyy-MM form.
                                            loadMonthlyStatistics(errorDeptId,errorTimeText.getText().toString());
                                            break;
                                        }
                                    }
                                }
                            }
                        })
                        .listener(new TabPickerView.OnCancleListener() {
                            @Override
                            public void onCancle() {
                                // The label goes back to the same placeholder string it was given
                                // in onViewCreated.
                                errorAreaText.setText(getString(R.string.baidu_search));
                                errorDeptId = "";
                                // Cancelling clears the stored department and reloads the chart
                                // with the month shown in the label.
                                loadMonthlyStatistics("",errorTimeText.getText().toString());
                            }
                        })
                        .show();
                break;
            case R.id.error_time:
                // Only the first chart has a month filter; the second chart's request carries no
                // month.
                showMonthPicker(errorTimeText);
                break;
            case R.id.important_area:
                importantAreaPicker.listener(importantAreaText)
                        .listener(new TabPickerView.OnCompleteListener() {
                            @Override
                            public void onComplete(String deptName) {
                                if (!TextUtils.isEmpty(deptName)) {
                                    for (String deptId : importantAreaPicker.getIds()){
                                        // Matching works the same way as in the first picker, but
                                        // only the second chart reloads.
                                        if (deptId.startsWith(deptName+",")) {
                                            importantDeptId = deptId.split(",")[1];
                                            loadDeptStatistics(importantDeptId);
                                            break;
                                        }
                                    }
                                }
                            }
                        })
                        .listener(new TabPickerView.OnCancleListener() {
                            @Override
                            public void onCancle() {
                                importantAreaText.setText(getString(R.string.baidu_search));
                                // The reload sends no deptId, so the chart shows the unfiltered
                                // data again.
                                loadDeptStatistics("");
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Both pickers share one tree list; loadGridTree calls this only on a successful, non-empty
     * response.
     */
    public void setPickerData(List<PickerTree> trees){
        errorAreaPicker.data(trees);
        importantAreaPicker.data(trees);
    }

    /**
     * The anchor is cast to TextView, so any other view type throws ClassCastException. After a
     * selection the anchor's text is always updated, but the chart reloads only when the anchor is
     * errorTimeText.
     */
    public void showMonthPicker(View anchor) {
        final TextView textView = (TextView)anchor;
        TimePickerView pickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调
                String dateString = formatMonth(date);
                textView.setText(dateString);
                // This is a reference comparison, so the month label must be the same object as
                // errorTimeText.
                if(anchor == errorTimeText){
                    loadMonthlyStatistics(errorDeptId,dateString);
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)// 年月
                .setCancelText("取消")// 取消按钮文字
                .setSubmitText("确定")// 确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000)
                .setTextColorCenter(0xFFFF0000)
                .setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // Each time, the picker opens on the current date, not on the month shown in the label.
        Calendar calendar = Calendar.getInstance();
        pickerView.setDate(calendar);
        pickerView.show();
    }

    /**
     * A new SimpleDateFormat is built on each call with the default locale and time zone, giving a
     * year, a hyphen and a two-digit month.
     */
    public String formatMonth(Date date){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(date);
    }

    /**
     * Adds offset months to now before formatting: 0 gives the current month and -1 the previous
     * one, and Calendar rolls the year back when the current month is January.
     */
    public String formatMonthOffset(int offset){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 问题场所统计
     */
    private void loadMonthlyStatistics(String deptId,String month) {
        // The dialog shown here is dismissed in both onResponse and onError.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty deptId leaves the key out, so the server gets only the month, or an empty
            // object.
            if (!TextUtils.isEmpty(deptId)){
                jsonObject.put("deptId",deptId);
            }
            // The hyphen is removed, so yyyy-MM becomes yyyyMM. Text without a hyphen leaves the
            // month key out entirely.
            if (!TextUtils.isEmpty(month) && month.contains("-")){
                jsonObject.put("month",month.replace("-",""));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://server.example:8443/zhzlApp/place/placeCommon/monthlyStatistics")
                .content(jsonObject.toString())
                .build()
                .execute(new ResponseCallBack<List<ExceptiontjLd>>(List.class, ExceptiontjLd.class) {
                    @Override
                    public void onResponse(Response<List<ExceptiontjLd>> response, int id) {
                        // A null response or null data leaves the chart unchanged, but the dialog
                        // is still dismissed.
                        if (response != null && response.getData() != null) {
                            List<ExceptiontjLd> results = response.getData();
                            List<MultiGroupHistogramGroupData> dataList = new ArrayList<>();
                            for (ExceptiontjLd result : results){
                                MultiGroupHistogramGroupData groupData = new MultiGroupHistogramGroupData();
                                // Names of four or more characters are split after the second
                                // character onto two lines, for example "ABCDE" becomes "AB\nCDE".
                                // Shorter names are kept as they are.
                                if (result.getPlaceName().length() >= 4){
                                    String placeName = result.getPlaceName();
                                    groupData.setGroupName(placeName.substring(0,2)+"\n"+placeName.substring(2));
                                }else {
                                    groupData.setGroupName(result.getPlaceName());
                                }
                                List<MultiGroupHistogramChildData> childDataList = new ArrayList<>();
                                // Each group gets exactly one bar, so the histogram shows one
                                // value per place.
                                MultiGroupHistogramChildData childData = new MultiGroupHistogramChildData();
                                childData.setSuffix("次");
                                childData.setColor(StringUtils.getColor(context));
                                try {
                                    // The count arrives as text: "12" gives 12.0, and a string
                                    // that cannot be parsed is logged and drawn as 0.
                                    childData.setValue(Float.parseFloat(result.getCount()));
                                }catch (Exception e){
                                    e.printStackTrace();
                                    childData.setValue(0);
                                }
                                childDataList.add(childData);
                                groupData.setChildDataList(childDataList);
                                dataList.add(groupData);
                            }
                            errorChart.setDataList(dataList);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Whatever the base callback does on error runs first, then the dialog is
                        // dismissed.
                        super.onError(call, e, id);
                        dismissDialog();
                    }
                });
    }

    /**
     * 重点人员统计
     */
    private void loadDeptStatistics(String deptId) {
        // This follows the same request pattern as loadMonthlyStatistics, but the body can carry
        // only deptId.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(deptId)){
                jsonObject.put("deptId",deptId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://server.example:8443/zhzlApp/place/placeCommon/cstjLd")
                .content(jsonObject.toString())
                .build()
                .execute(new ResponseCallBack<List<CstjLd>>(List.class, CstjLd.class) {
                    @Override
                    public void onResponse(Response<List<CstjLd>> response, int id) {
                        if (response != null && response.getData() != null) {
                            List<CstjLd> results = response.getData();
                            List<MultiGroupHistogramGroupData> dataList = new ArrayList<>();
                            for (CstjLd result : results){
                                MultiGroupHistogramGroupData groupData = new MultiGroupHistogramGroupData();
                                // The group label comes from getValue, split onto two lines the
                                // same way as place names.
                                if (result.getValue().length() >= 4){
                                    String value = result.getValue();
                                    groupData.setGroupName(value.substring(0,2)+"\n"+value.substring(2));
                                }else {
                                    groupData.setGroupName(result.getValue());
                                }
                                List<MultiGroupHistogramChildData> childDataList = new ArrayList<>();
                                MultiGroupHistogramChildData childData = new MultiGroupHistogramChildData();
                                // The bars carry the suffix 个 instead of 次, and a count that
                                // cannot be parsed again becomes 0.
                                childData.setSuffix("个");
                                childData.setColor(StringUtils.getColor(context));
                                try {
                                    childData.setValue(Float.parseFloat(result.getCount()));
                                }catch (Exception e){
                                    e.printStackTrace();
                                    childData.setValue(0);
                                }
                                childDataList.add(childData);
                                groupData.setChildDataList(childDataList);
                                dataList.add(groupData);
                            }
                            // Only the second chart is updated by this endpoint's results.
                            importantChart.setDataList(dataList);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissDialog();
                    }
                });
    }

    /**
     * 加载树
     */
    public void loadGridTree(){
        // The request body is an empty string rather than a JSON object.
        showDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://server.example:8443/zhzlApp/user/gridTree").content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        // The pickers are filled only when success is the string "1" and the data
                        // list is non-null and non-empty. Otherwise they stay as they were.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> trees = response.getData();
                            if (trees != null && !trees.isEmpty()){
                                setPickerData(trees);
                            }
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error is only logged, so the pickers stay empty and an area tap shows
                        // no choices.
                        Logger.log(e.getMessage(), new Object[0]);
                        dismissDialog();
                    }
                });
    }
}
