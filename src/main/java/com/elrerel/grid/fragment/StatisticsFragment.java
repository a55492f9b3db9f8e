/*
 * Shows four statistics sections (by region, safety production, work info and log filing), each a
 * grid of labelled cells filled from a server response. onViewCreated binds the views, sets three
 * month labels to the current month and renders every grid once with empty beans. onResume then
 * posts one request per section plus a grid-list request. A response whose success flag is "1" and
 * whose data is non-null re-renders its section by calling the matching set...Data method again,
 * which installs a fresh adapter and click listener. Each month label's text is both the request
 * parameter and the gate for opening details. The departments list is shared state read when
 * building event-search intents.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseFragment;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EventSearchActivity;
import com.elrerel.grid.activity.LctjGridStatisticsActivity;
import com.elrerel.grid.activity.LctjUnScreenPlaceActivity;
import com.elrerel.grid.bean.response.BaseWorkInfo;
import com.elrerel.grid.bean.response.ByProduce;
import com.elrerel.grid.bean.response.ByRegion;
import com.elrerel.grid.bean.response.DailyInfo;
import com.elrerel.grid.bean.response.Department;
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
 * The fragment is itself the click listener for the three month labels, and onClick routes each of
 * them to the same picker.
 */
public class StatisticsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Hidden in onViewCreated and given no click listener, because the region request sends an id
     * rather than a month.
     */
    private TextView regionDateView;
    private ScrollGridView regionGrid;
    private TextView produceDateView;
    private ScrollGridView produceGrid;
    private TextView workDateView;
    private ScrollGridView workGrid;
    private TextView diaryDateView;
    private ScrollGridView diaryGrid;
    /**
     * Stays null until requestGridList gets data. While it is null, event searches from the
     * safety-production grid carry an empty "grids" extra.
     */
    private List<Department> departments;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_lctj, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        regionDateView = (TextView) view.findViewById(R.id.tv_date_byRegion);
        regionGrid = (ScrollGridView) view.findViewById(R.id.gv_byRegion);

        produceDateView = (TextView) view.findViewById(R.id.tv_date_byProduce);
        produceGrid = (ScrollGridView) view.findViewById(R.id.gv_byProduce);

        workDateView = (TextView) view.findViewById(R.id.tv_date_workInfo);
        workGrid = (ScrollGridView) view.findViewById(R.id.gv_workInfo);

        diaryDateView = (TextView) view.findViewById(R.id.tv_date_diaryInfo);
        diaryGrid = (ScrollGridView) view.findViewById(R.id.gv_diaryInfo);

        // Only the region label is hidden. The other three get a month, and the item-click gates
        // later compare against that same DateUtils.getCurrentMonth() value.
        regionDateView.setVisibility(View.INVISIBLE);
        produceDateView.setText(DateUtils.getCurrentMonth());
        workDateView.setText(DateUtils.getCurrentMonth());
        diaryDateView.setText(DateUtils.getCurrentMonth());

        // The region label is deliberately absent here, so its month can never be changed.
        produceDateView.setOnClickListener(this);
        workDateView.setOnClickListener(this);
        diaryDateView.setOnClickListener(this);

        // Renders each grid with empty beans so the titles appear before any network reply.
        // Whatever the empty beans' getters return becomes the cell text until data arrives.
        setWorkInfoData(new BaseWorkInfo());
        setProduceData(new ByProduce());
        setRegionData(new ByRegion());
        setDailyInfoData(new DailyInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a detail screen refreshes all sections. The
        // month requests read whatever the labels currently show, including a month picked
        // earlier.
        requestByRegion("");
        requestByProduce();
        requestWorkInfo();
        requestDiaryInfo();
        // Unlike the four requests above, this one does not call showDialog, although its
        // callbacks still call dismissDialog.
        requestGridList();
    }

    /**
     * Builds six fixed titles. convert picks the icon and the value by the cell's position, so the
     * order of list.add must match the if chain below. byRegion is captured as final, so new data
     * needs a new call, which replaces both the adapter and the click listener.
     */
    public void setRegionData(final ByRegion byRegion) {
        final List<String> list = new ArrayList<>();
        list.add("网格数");
        list.add("户籍人口");
        list.add("流动人口");
        list.add("重点管控人口");
        list.add("重点服务人员");
        list.add("场所总数");
        regionGrid.setAdapter(new ItemAdapter<String>(getActivity(), list, R.layout.item_lctj_region) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                TextView titleView = (TextView) holder.findView(R.id.tv_title);
                TextView contentView = (TextView) holder.findView(R.id.tv_content);
                ImageView iconBgView = (ImageView) holder.findView(R.id.iv_1);
                ImageView iconView = (ImageView) holder.findView(R.id.iv_2);
                // Every cell gets the same background; only the inner icon and the value change
                // with position.
                iconBgView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bg_tv_blue));
                titleView.setText(s);
                if (position == 0) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bg_wangge));
                    contentView.setText(byRegion.getGridCount());
                } else if (position == 1) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bg_huji));
                    contentView.setText(byRegion.getRegisteredPersonCount());
                } else if (position == 2) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bg_liudong));
                    contentView.setText(byRegion.getFlowPersonCount());
                } else if (position == 3) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bg_guankong));
                    contentView.setText(byRegion.getKeyPersonCount());
                } else if (position == 4) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bg_fuwu));
                    contentView.setText(byRegion.getServicePersonCount());
                } else if (position == 5) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bg_changsuo));
                    contentView.setText(byRegion.getPlaceCount());
                }
            }
        });
        regionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first cell opens a detail screen. Taps on the other five do nothing.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), LctjGridStatisticsActivity.class));
                }
            }
        });
    }

    /**
     * Eight fixed titles whose positions match the convert chain. Only positions 0, 4, 5 and 6
     * react to a tap, and each of them is gated on the label showing the current month.
     */
    public void setProduceData(final ByProduce byProduce) {
        final List<String> list = new ArrayList<>();
        list.add("未检查场所数");
        list.add("已检查场所数");
        list.add("发生安全生产隐患场所数");
        list.add("安全生产隐患条数");
        list.add("安全生产事件总数");
        list.add("安全生产在办事件");
        list.add("超期未办安全生产事件");
        list.add("关键字预警事件");
        produceGrid.setAdapter(new ItemAdapter<String>(getActivity(), list, R.layout.item_lctj_produce) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                TextView titleView = (TextView) holder.findView(R.id.tv_title);
                TextView contentView = (TextView) holder.findView(R.id.tv_content);
                ImageView iconView = (ImageView) holder.findView(R.id.iv);
                titleView.setText(s);
                if (position == 0) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_orange_circle));
                    contentView.setText(byProduce.getNoCheckPlace());
                } else if (position == 1) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_green_circle));
                    // The checked-place cell shows two values on separate lines, the count and
                    // then the rate, joined by a newline.
                    contentView.setText(byProduce.getCheckedPlace() + "\n" + byProduce.getCheckedPlaceRate());
                } else if (position == 2) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_blue_circle));
                    contentView.setText(byProduce.getProduceDangerOccursPlace());
                } else if (position == 3) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_purple_circle));
                    contentView.setText(byProduce.getProduceDangerOccursItem());
                } else if (position == 4) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_green_circle));
                    contentView.setText(byProduce.getProduceEvent());
                } else if (position == 5) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_blue_circle));
                    contentView.setText(byProduce.getProduceDealingEvent());
                } else if (position == 6) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_purple_circle));
                    contentView.setText(byProduce.getProduceDelayDealingEvent());
                } else if (position == 7) {
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_red_circle));
                    contentView.setText(byProduce.getKeyWordWarningEvent());
                }
            }
        });
        produceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Details are only available for the current month
                if (!TextUtils.equals(produceDateView.getText(), DateUtils.getCurrentMonth())) {
                    return;
                }
                // Taken by the same position as the tapped cell, so it equals the title shown in
                // that cell.
                String title = list.get(position);
                if (position == 0) {
                    // The unchecked-places screen gets only visitSit "2", with no month or grid
                    // filter.
                    Intent intent = new Intent(getActivity(), LctjUnScreenPlaceActivity.class);
                    intent.putExtra("visitSit", "2");
                    startActivity(intent);
                } else if (position == 4) {
                    // Positions 4, 5 and 6 all open EventSearchActivity. They differ only in
                    // businessType ("1", "2", "3"), the title, and the extra status or delayAll
                    // flags.
                    Intent intent = new Intent(context, EventSearchActivity.class);
                    intent.putExtra("businessType", "1");
                    // Drops the title's last two characters. For example, the eight-character
                    // title at position 4 becomes its first six characters, "安全生产事件".
                    intent.putExtra("title", title.substring(0, title.length() - 2));
                    intent.putExtra("isVillageLeader", "1");
                    intent.putExtra("safeProduceFlag", "1");
                    // Joins the department codes with commas. For codes A and B the builder holds
                    // "A,B,", and the trailing comma is cut to give "A,B". An empty list leaves
                    // "", which the isEmpty check skips, so "grids" is "".
                    if (departments != null) {
                        StringBuilder builder = new StringBuilder();
                        for (Department department : departments) {
                            builder.append(department.getCode());
                            builder.append(",");
                        }
                        String code = builder.toString();
                        if (!TextUtils.isEmpty(code) && code.lastIndexOf(",") != -1) {
                            code = code.substring(0, code.length() - 1);
                        }
                        intent.putExtra("grids", code);
                    } else {
                        intent.putExtra("grids", "");
                    }
                    // The range comes from the current month, not the label. The gate above
                    // guarantees the two are equal here.
                    intent.putExtra("reportStartDate", DateUtils.getMonthStartDate(DateUtils.getCurrentMonth()));
                    intent.putExtra("reportEndDate", DateUtils.getMonthEndDate(DateUtils.getCurrentMonth()));
                    startActivity(intent);
                } else if (position == 5) {
                    // Same as position 4, except that the full title is used and the "dealing"
                    // status filter is added.
                    Intent intent = new Intent(context, EventSearchActivity.class);
                    intent.putExtra("businessType", "2");
                    intent.putExtra("title", title);
                    intent.putExtra("isVillageLeader", "1");
                    intent.putExtra("safeProduceFlag", "1");
                    if (departments != null) {
                        StringBuilder builder = new StringBuilder();
                        for (Department department : departments) {
                            builder.append(department.getCode());
                            builder.append(",");
                        }
                        String code = builder.toString();
                        if (!TextUtils.isEmpty(code) && code.lastIndexOf(",") != -1) {
                            code = code.substring(0, code.length() - 1);
                        }
                        intent.putExtra("grids", code);
                    } else {
                        intent.putExtra("grids", "");
                    }
                    intent.putExtra("status", "dealing");
                    intent.putExtra("reportStartDate", DateUtils.getMonthStartDate(DateUtils.getCurrentMonth()));
                    intent.putExtra("reportEndDate", DateUtils.getMonthEndDate(DateUtils.getCurrentMonth()));
                    startActivity(intent);
                } else if (position == 6) {
                    // Same as position 5, plus delayAll "1".
                    Intent intent = new Intent(context, EventSearchActivity.class);
                    intent.putExtra("businessType", "3");
                    intent.putExtra("title", title);
                    intent.putExtra("isVillageLeader", "1");
                    intent.putExtra("safeProduceFlag", "1");
                    intent.putExtra("delayAll", "1");
                    if (departments != null) {
                        StringBuilder builder = new StringBuilder();
                        for (Department department : departments) {
                            builder.append(department.getCode());
                            builder.append(",");
                        }
                        String code = builder.toString();
                        if (!TextUtils.isEmpty(code) && code.lastIndexOf(",") != -1) {
                            code = code.substring(0, code.length() - 1);
                        }
                        intent.putExtra("grids", code);
                    } else {
                        intent.putExtra("grids", "");
                    }
                    intent.putExtra("status", "dealing");
                    intent.putExtra("reportStartDate", DateUtils.getMonthStartDate(DateUtils.getCurrentMonth()));
                    intent.putExtra("reportEndDate", DateUtils.getMonthEndDate(DateUtils.getCurrentMonth()));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Six text-only cells; there are no icons in this layout. Taps act on positions 1, 2 and 4
     * only, after the same current-month gate as the production grid.
     */
    public void setWorkInfoData(final BaseWorkInfo workInfo) {
        final List<String> list = new ArrayList<>();
        list.add("事件总数");
        list.add("在办事件");
        list.add("超期事件");
        list.add("事件流转率");
        list.add("发现隐患场所数");
        list.add("重点管控人员走访率");
        workGrid.setAdapter(new ItemAdapter<String>(getActivity(), list, R.layout.item_lctj_work_info) {

            @Override
            public void convert(ViewHolder holder, String s, int position) {
                TextView titleView = (TextView) holder.findView(R.id.tv_title);
                TextView contentView = (TextView) holder.findView(R.id.tv_content);
                titleView.setText(s);
                if (position == 0) {
                    contentView.setText(workInfo.getEventCount());
                } else if (position == 1) {
                    contentView.setText(workInfo.getDealingEventCount());
                } else if (position == 2) {
                    contentView.setText(workInfo.getDelayEventCount());
                } else if (position == 3) {
                    contentView.setText(workInfo.getEventTransferRate());
                } else if (position == 4) {
                    contentView.setText(workInfo.getDangerIssuePlaceCount());
                } else if (position == 5) {
                    // The last cell shows the key-person count and the visit rate on two lines.
                    // Its text size is set to 14sp so both lines fit.
                    contentView.setText(workInfo.getKeyPersonCount() + "\n" + workInfo.getKeyPersonVisitRate());
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        });
        workGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Details are only available for the current month
                if (!TextUtils.equals(workDateView.getText(), DateUtils.getCurrentMonth())) {
                    return;
                }
                String title = list.get(i);
                // Unlike the production grid's event searches, these intents carry no grids or
                // safeProduceFlag extras, and businessType is "4" or "5".
                if (i == 1) {
                    Intent intent = new Intent(context, EventSearchActivity.class);
                    intent.putExtra("businessType", "4");
                    intent.putExtra("title", title);
                    intent.putExtra("isVillageLeader", "1");
                    intent.putExtra("status", "dealing");
                    intent.putExtra("reportStartDate", DateUtils.getMonthStartDate(DateUtils.getCurrentMonth()));
                    intent.putExtra("reportEndDate", DateUtils.getMonthEndDate(DateUtils.getCurrentMonth()));
                    startActivity(intent);
                } else if (i == 2) {
                    Intent intent = new Intent(context, EventSearchActivity.class);
                    intent.putExtra("businessType", "5");
                    intent.putExtra("title", title);
                    intent.putExtra("isVillageLeader", "1");
                    intent.putExtra("delayAll", "1");
                    intent.putExtra("reportStartDate", DateUtils.getMonthStartDate(DateUtils.getCurrentMonth()));
                    intent.putExtra("reportEndDate", DateUtils.getMonthEndDate(DateUtils.getCurrentMonth()));
                    startActivity(intent);
                } else if (i == 4) {
                    // Reuses the unchecked-places screen, switched by issuePlaceQuery "1" instead
                    // of visitSit.
                    Intent intent = new Intent(getActivity(), LctjUnScreenPlaceActivity.class);
                    intent.putExtra("issuePlaceQuery", "1");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Three cells: the total due, filed, and not filed. Only the not-filed cell can show the
     * highlight view.
     */
    public void setDailyInfoData(final DailyInfo dailyInfo) {
        final List<String> list = new ArrayList<>();
        list.add("应填报日志总数");
        list.add("已填报");
        list.add("未填报");
        diaryGrid.setAdapter(new ItemAdapter<String>(getActivity(), list, R.layout.item_lctj_daily_info) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                TextView titleView = (TextView) holder.findView(R.id.tv_title);
                TextView contentView = (TextView) holder.findView(R.id.tv_content);
                ImageView bgView = (ImageView) holder.findView(R.id.iv);
                ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);
                ImageView lightView = (ImageView) holder.findView(R.id.iv_light);
                titleView.setText(s);
                if (position == 0) {
                    bgView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_zs));
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_should_write));
                    contentView.setText(dailyInfo.getShouldCount());
                } else if (position == 1) {
                    bgView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_wtb));
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_has_write));
                    contentView.setText(dailyInfo.getWroteCount());
                } else if (position == 2) {
                    bgView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_ytb));
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_no_write));
                    contentView.setText(dailyInfo.getNotWrittenCount());
                    // Near the end of the month, highlight outstanding logs
                    if (System.currentTimeMillis() >= DateUtils.getCurrentMonthDayMillis(25) && System.currentTimeMillis() <= DateUtils.getCurrentMonthEndMillis()) {
                        // The highlight shows only when the count is non-empty and is neither "0"
                        // nor "0次". For example, "3" on the 27th turns it on, while "0次" keeps it
                        // off. Both branches set visibility explicitly, so a redraw after the
                        // count drops to zero clears an earlier highlight.
                        if (!TextUtils.isEmpty(dailyInfo.getNotWrittenCount()) && !TextUtils.equals(dailyInfo.getNotWrittenCount(), "0") && !TextUtils.equals(dailyInfo.getNotWrittenCount(), "0次")) {
                            lightView.setVisibility(View.VISIBLE);
                        } else {
                            lightView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        lightView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sends {"id": id}; onResume always passes "". If put throws, the trace is printed and the
     * request still goes out with whatever the object holds.
     */
    private void requestByRegion(String id) {
        showDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://app.example:8443/zhzlApp/village/statistic/byRegion").content(object.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new ResponseCallBack<ByRegion>(ByRegion.class) {
                    @Override
                    public void onResponse(Response<ByRegion> response, int id) {
                        // Any success value other than "1", or null data, leaves the grid as it
                        // was. dismissDialog runs in both cases and on error, so each showDialog
                        // above is paired with one dismiss.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ByRegion data = response.getData();
                            if (data != null) {
                                setRegionData(data);
                            }
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback's base error handling runs first, then the loading dialog
                        // is closed.
                        super.onError(call, e, id);
                        dismissDialog();
                    }
                });
    }

    private void requestByProduce() {
        showDialog();
        JSONObject object = new JSONObject();
        try {
            // The month is read from the label at call time. It is the initial getCurrentMonth()
            // value, or the picker's year-month string after a selection.
            object.put("month", produceDateView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://app.example:8443/zhzlApp/village/statistic/byProduce").content(object.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new ResponseCallBack<ByProduce>(ByProduce.class) {
                    @Override
                    public void onResponse(Response<ByProduce> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ByProduce data = response.getData();
                            if (data != null) {
                                setProduceData(data);
                            }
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
     * Same request-and-render pattern as requestByProduce. The month comes from workDateView, and
     * success re-renders the work-info grid.
     */
    private void requestWorkInfo() {
        showDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("month", workDateView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://app.example:8443/zhzlApp/village/statistic/workInfo").content(object.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new ResponseCallBack<BaseWorkInfo>(BaseWorkInfo.class) {
                    @Override
                    public void onResponse(Response<BaseWorkInfo> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            BaseWorkInfo data = response.getData();
                            if (data != null) {
                                setWorkInfoData(data);
                            }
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
     * Same pattern again. The month comes from diaryDateView, and success re-renders the log grid,
     * which also re-evaluates the end-of-month highlight.
     */
    private void requestDiaryInfo() {
        showDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("month", diaryDateView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://app.example:8443/zhzlApp/village/statistic/diaryInfo").content(object.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new ResponseCallBack<DailyInfo>(DailyInfo.class) {
                    @Override
                    public void onResponse(Response<DailyInfo> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            DailyInfo data = response.getData();
                            if (data != null) {
                                setDailyInfoData(data);
                            }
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
     * Posts an empty body. Unlike the other requests, it ignores the success flag and stores any
     * non-null data list as departments. A reply without data keeps the previous list.
     */
    private void requestGridList() {
        OkHttpUtils.postString().url("https://app.example:8443/zhzlApp/village/statistic/gridList").content("").mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new ResponseCallBack<List<Department>>(List.class, Department.class) {
                    @Override
                    public void onResponse(Response<List<Department>> response, int id) {
                        dismissDialog();
                        if (response != null && response.getData() != null) {
                            departments = response.getData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissDialog();
                    }
                });
    }

    /**
     * The view must be a TextView because it is cast directly. The chosen year-month overwrites
     * its text, and its id decides which single section is requested again.
     */
    public void showMonthPicker(final View view) {
        final TextView textView = (TextView) view;
        TimePickerView pickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Produces a four-digit year, a hyphen and a two-digit month. This text is both
                // the request's month and the value the click gates compare with
                // getCurrentMonth().
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                textView.setText(format.format(date));
                // A label whose id matches none of these only has its text changed; no request is
                // sent.
                if (textView.getId() == R.id.tv_date_byProduce) {
                    requestByProduce();
                } else if (textView.getId() == R.id.tv_date_workInfo) {
                    requestWorkInfo();
                } else if (textView.getId() == R.id.tv_date_diaryInfo) {
                    requestDiaryInfo();
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH).setCancelText("取消").setSubmitText("确定")
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(Color.RED).setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        // The picker always opens at the present time, not at the month the label currently shows.
        Calendar calendar = Calendar.getInstance();
        pickerView.setDate(calendar);
        pickerView.show();
    }

    @Override
    public void onClick(View view) {
        // The three cases are identical. Any other id is ignored, which includes the region label,
        // since it was never registered.
        switch (view.getId()) {
            case R.id.tv_date_byProduce:
                showMonthPicker(view);
                break;
            case R.id.tv_date_workInfo:
                showMonthPicker(view);
                break;
            case R.id.tv_date_diaryInfo:
                showMonthPicker(view);
                break;
        }
    }
}
