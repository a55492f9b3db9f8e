/*
 * Builds the advanced-search form for people lists, and its code casts the host to
 * PeopleManageDetailActivity without checking. The user sets grid, ID number, name, an optional
 * date range, and, for lists whose title contains "老人", a visit date range and visit status.
 * "Done" writes these into the host's search fields and pops the back stack, and "reset" clears
 * them. Grid names shown in the picker are turned back into ids using the "name,id" list set by
 * setGridOptions. Each picked date is shown as text and also stored in the view's tag as
 * yyyy-MM-dd.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.view.DropDownPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PeopleManageFilterFragment extends BaseFragment implements View.OnClickListener {
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView visitStartView;
    private TextView visitEndView;
    private TextView visitSitView;

    private TabPickerView gridPicker;
    private TextView gridFilterView;
    private TextView idNumberView;
    private TextView nameView;
    /**
     * Both flags are read only in initViews, so they must be set before the view is created; when
     * showTimeFilter is false the start and end views stay null, so reset and done skip them.
     */
    public boolean showTimeFilter = false;
    public boolean showBirthdayLabel = false;
    /**
     * Set only when a grid name is matched on done and cleared only by reset, so an earlier match
     * stays until reset.
     */
    private String selectedGridId = "";

    private ArrayMap<String, String> filterParams = new ArrayMap<>();

    private List<String> gridOptions = new ArrayList<>();

    private DropDownPopup optionPicker;

    private LinearLayout oldPeopleLayout;
    private SparseArrayCompat<List<String>> groupedOptions = new SparseArrayCompat<>();

    /**
     * Done maps these to visitStatus "0", "1" and "2" in this order, and an empty field counts as
     * the first.
     */
    private static final String[] visitStatusOptions = {"全部", "已走访", "未走访"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_manage_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).setCenterTitle(String.format("%s", "高级搜索"));
        }
    }

    private void initViews(View view) {

        // Created here without data, so setGridOptions must run after the view is created or
        // gridPicker is still null.
        gridPicker = new TabPickerView(context);

        gridFilterView = (TextView) view.findViewById(R.id.gridFilter);

        // Casting context needs the host to be PeopleManageDetailActivity.
        optionPicker = new DropDownPopup(context, getActivity().getWindow(), ((PeopleManageDetailActivity) context).popupAnchor);

        // With these views hidden, selectedGridId stays empty and done sends an empty grid id
        // unless one was picked before.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPost()) && UserInfoCache.getUserInfo().getPost().contains("网格")) {
            view.findViewById(R.id.gridNameFilter).setVisibility(View.GONE);
            view.findViewById(R.id.gridFilter).setVisibility(View.GONE);
            //如果是网格职责，则无筛选所属网格功能
        }

        TextView label2 = (TextView) view.findViewById(R.id.chooseName2);
        label2.setText(String.format("%s", "公民身份号码"));
        idNumberView = (TextView) view.findViewById(R.id.choose2);
        TextView label3 = (TextView) view.findViewById(R.id.chooseName3);
        label3.setText(String.format("%s", "姓名"));
        nameView = (TextView) view.findViewById(R.id.choose4);

        TextView view1 = (TextView) view.findViewById(R.id.chooseTime);
        //显示出生日期搜索
        if (showTimeFilter) {
            view1.setVisibility(View.VISIBLE);
            if (showBirthdayLabel) {
                view1.setText("出生日期");
            }
            view.findViewById(R.id.chooseTimeLayout).setVisibility(View.VISIBLE);
            startTimeView = (TextView) view.findViewById(R.id.start);
            endTimeView = (TextView) view.findViewById(R.id.end);
            startTimeView.setOnClickListener(this);
            endTimeView.setOnClickListener(this);
        }

        Button resetButton = (Button) view.findViewById(R.id.reset);
        Button doneButton = (Button) view.findViewById(R.id.done);
        resetButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        gridFilterView.setOnClickListener(this);


        oldPeopleLayout = (LinearLayout) view.findViewById(R.id.ll_choose);
        visitStartView = (TextView) view.findViewById(R.id.tv_visitStartDate);
        visitEndView = (TextView) view.findViewById(R.id.tv_visitEndDate);
        visitSitView = (TextView) view.findViewById(R.id.tv_visitSit);
        visitStartView.setOnClickListener(this);
        visitEndView.setOnClickListener(this);
        visitSitView.setOnClickListener(this);

        // This runs before onResume sets the search title, so the check reads the title that the
        // host already shows on entry.
        if (((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText().toString().contains("老人")) {
            oldPeopleLayout.setVisibility(View.VISIBLE);
        } else {
            oldPeopleLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.end:
                showDatePicker(endTimeView);
                break;
            case R.id.start:
                showDatePicker(startTimeView);
                break;
            case R.id.gridFilter:
                gridPicker.listener(gridFilterView).show();
                break;
            // Visit views go back to their placeholder texts, which done reads as "no date
            // chosen".
            case R.id.reset:
                ((PeopleManageDetailActivity) getActivity()).searchGridId = "";
                ((PeopleManageDetailActivity) getActivity()).searchName = "";
                ((PeopleManageDetailActivity) getActivity()).searchIdNumber = "";
                gridFilterView.setText("");
                selectedGridId = "";
                idNumberView.setText("");
                nameView.setText("");
                if (showTimeFilter) {
                    startTimeView.setText("");
                    endTimeView.setText("");
                }

                ((PeopleManageDetailActivity) getActivity()).visitStartDate = "";
                ((PeopleManageDetailActivity) getActivity()).visitEndDate = "";
                ((PeopleManageDetailActivity) getActivity()).visitStatus = "";
                visitStartView.setText("开始时间");
                visitEndView.setText("结束时间");
                visitSitView.setText("全部");
                break;
            case R.id.done:
                if (gridFilterView != null && !gridFilterView.getText().toString().equals("")) {
                    for (String id : gridOptions) {
                        // Appending "," means the shown name must end right before the comma in a
                        // "name,id" entry, and the entry must start with it, so a name that is only
                        // a prefix or a suffix of another does not match. The last match wins.
                        if (id.startsWith(gridFilterView.getText().toString() + ",")) {
                            selectedGridId = id.split(",")[1];
                        }
                    }
                }

                ((PeopleManageDetailActivity) getActivity()).searchGridId = selectedGridId;
                ((PeopleManageDetailActivity) getActivity()).searchName = nameView.getText().toString();
                ((PeopleManageDetailActivity) getActivity()).searchIdNumber = idNumberView.getText().toString();
                //出生时间搜索也得加入搜索条件
                if (showTimeFilter) {
                    ((PeopleManageDetailActivity) getActivity()).searchStartTime = startTimeView.getText().toString();
                    ((PeopleManageDetailActivity) getActivity()).searchEndTime = endTimeView.getText().toString();
                }
                // Placeholder text means no date, so the host keeps its earlier value; otherwise
                // the tag is sent as yyyy-MM-dd, not the shown text.
                if (!TextUtils.equals(visitStartView.getText().toString(), "开始时间")) {
                    ((PeopleManageDetailActivity) getActivity()).visitStartDate = (String) visitStartView.getTag();
                }
                if (!TextUtils.equals(visitEndView.getText().toString(), "结束时间")) {
                    ((PeopleManageDetailActivity) getActivity()).visitEndDate = (String) visitEndView.getTag();
                }
                // For example, "已走访" gives "1"; text matching none of the three leaves visitStatus
                // unchanged.
                if (TextUtils.equals(visitSitView.getText().toString(), "全部") ||
                        TextUtils.isEmpty(visitSitView.getText().toString())) {
                    ((PeopleManageDetailActivity) getActivity()).visitStatus = "0";
                } else if (TextUtils.equals(visitSitView.getText().toString(), "已走访")) {
                    ((PeopleManageDetailActivity) getActivity()).visitStatus = "1";
                } else if (TextUtils.equals(visitSitView.getText().toString(), "未走访")) {
                    ((PeopleManageDetailActivity) getActivity()).visitStatus = "2";
                }
                // Returns to the list; the host reads the search fields it was just given.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.tv_visitStartDate:
                showDatePicker(view);
                break;
            case R.id.tv_visitEndDate:
                showDatePicker(view);
                break;
            case R.id.tv_visitSit:
                optionPicker.bindTextView(((TextView) view)).setItems(Arrays.asList(visitStatusOptions)).toggle();
                break;
        }
    }


    /**
     * A new picker is built on each tap and always opens on today's date, not on the date already
     * chosen.
     */
    public void showDatePicker(final View view) {
        final TextView textView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // formatDate and the tag use the same pattern, so the shown text and the tag
                // match.
                String time = formatDate(date);
                textView.setText(time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                textView.setTag(sdf.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
                .setCancelText("取消")
                .setSubmitText("确定")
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
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * A new SimpleDateFormat is made for each call instead of sharing one instance.
     */
    public String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the fragment under this presenter class name, and that presenter is then
        // linked to this screen.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleManageListFilterFragmentPresenter");
    }


    /**
     * gridOptions is taken from the picker after loading, as the "name,id" strings that done
     * matches against the shown grid name.
     */
    public void setGridOptions(List<PickerTree> options) {
        gridPicker.data(options);
        gridOptions = gridPicker.getIds();
    }

}
