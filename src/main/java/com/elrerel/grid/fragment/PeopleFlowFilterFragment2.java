/*
 * Builds and handles an advanced-search (高级搜索) filter form hosted by PeopleManageDetailActivity or
 * PeopleFlowActivity. The form depends on the cached user's post string: users whose post lacks
 * 网格员 get extra rows for grid choice and collector, and the presenter is asked to load the grid
 * tree, which arrives through setPickerData. Done copies the field texts into the host activity's
 * public fields, which hold the criteria, and then pops this fragment off the back stack. Reset
 * clears both the host fields and the visible texts. Date fields open a picker that writes the
 * chosen day as yyyy-MM-dd into the tapped text view.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.PeopleManageFlowFilterFragmentPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:人员流动辅助筛选
 */
public class PeopleFlowFilterFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * These rows are inflated from ViewStubs in onViewCreated; gridView and collectorView are
     * inflated only for users who are not grid staff and stay null otherwise.
     */
    private View                            gridView;//网格选择
    private View                            idCardView;//公民身份证号
    private View                            nameView;//姓名
    private View                            birthView;//出生日期
    private View                            collectorView;//采集人
    private View                            collectDateView;//采集日期
    /**
     * gridText and collectorText are assigned only in the non-grid-staff layout, so any code path
     * for grid staff must not touch them.
     */
    private TextView                        gridText;
    private TextView                        idCardText;
    private TextView                        nameText;
    private TextView                        birthStartText;
    private TextView                        birthEndText;
    private TextView                        collectorText;
    private TextView                        collectDateStartText;
    private TextView                        collectDateEndText;
    private TabPickerView                   gridPicker;
    /**
     * Stays false when the post string is empty, so such users get the reduced grid-staff form.
     */
    public boolean                          isNotGridStaff = false;
    private List<String>                    gridNames      = new ArrayList<>();
    private List<String>                    pickerLabels   = new ArrayList<>();
    private List<String>                    pickerNames    = new ArrayList<>();
    private String                          selectedGridCode;
    private ArrayMap<String, String>        extraParams    = new ArrayMap<>();
    /**
     * Replaced wholesale by setPickerData with the picker's ids; until the grid tree arrives it is
     * empty, and done then finds no grid code.
     */
    private List<String>                    gridIds        = new ArrayList<>();
    private SparseArrayCompat<List<String>> tabValues      = new SparseArrayCompat<>();

    public PeopleFlowFilterFragment2() {
        selectedGridCode = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flow_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new picker is created each time the view is created, so setPickerData must arrive
        // after this line or it hits a null picker.
        gridPicker = new TabPickerView(context);

        // For example, a post string containing 网格员 gives false and keeps the short form, while
        // any other non-empty post gives true.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr())) {
            isNotGridStaff = !UserInfoCache.getUserInfo().getPostStr().contains("网格员");
        }
        ViewStub    vs_grid          = (ViewStub) view.findViewById(R.id.viewStub1);//网格选择
        ViewStub    vs_idCard        = (ViewStub) view.findViewById(R.id.viewStub2);//公民身份证号
        ViewStub    vs_name          = (ViewStub) view.findViewById(R.id.viewStub3);//姓名
        ViewStub    vs_birth         = (ViewStub) view.findViewById(R.id.viewStub4);//出生日期
        ViewStub    vs_collector     = (ViewStub) view.findViewById(R.id.viewStub5);//采集人
        ViewStub    vs_collectDate   = (ViewStub) view.findViewById(R.id.viewStub6);//采集日期
        View        tv_reset         = view.findViewById(R.id.reset);
        View        tv_done          = view.findViewById(R.id.done);
        tv_reset.setOnClickListener(this);
        tv_done.setOnClickListener(this);

        // Finds the presenter that onAttach registered for this fragment; here it is used only to
        // request the grid tree.
        final PeopleManageFlowFilterFragmentPresenter presenter = (PeopleManageFlowFilterFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        if (isNotGridStaff) {
            // Each stub is inflated at most once per view; rows whose stubs are left uninflated
            // simply do not appear.
            gridView = vs_grid.inflate();
            idCardView = vs_idCard.inflate();
            nameView = vs_name.inflate();
            birthView = vs_birth.inflate();
            collectorView = vs_collector.inflate();
            collectDateView = vs_collectDate.inflate();
            // The input and date rows share item ids such as itemContent_input and
            // itemContent_time_start, so each lookup must run on its own row view, not on the
            // fragment view.
            TextView textView = (TextView) gridView.findViewById(R.id.itemTitle_choose);
            textView.setText("所属网格");
            gridText = (TextView) gridView.findViewById(R.id.itemContent_choose);
            gridText.setOnClickListener(this);
            gridText.setTag(gridText);

            textView = (TextView) idCardView.findViewById(R.id.itemTitle_input);
            textView.setText("公民身份号码");
            idCardText = (TextView) idCardView.findViewById(R.id.itemContent_input);
            idCardText.setHint("请输入身份证号码");
            idCardText.setInputType(InputType.TYPE_CLASS_TEXT);

            textView = (TextView) nameView.findViewById(R.id.itemTitle_input);
            textView.setText("姓名");
            nameText = (TextView) nameView.findViewById(R.id.itemContent_input);
            nameText.setHint("请输入姓名");

            textView = (TextView) birthView.findViewById(R.id.itemTitle_time);
            textView.setText("出生日期");
            birthStartText = (TextView) birthView.findViewById(R.id.itemContent_time_start);
            birthStartText.setOnClickListener(this);
            birthEndText = (TextView) birthView.findViewById(R.id.itemContent_time_end);
            birthEndText.setOnClickListener(this);

            textView = (TextView) collectorView.findViewById(R.id.itemTitle_input);
            textView.setText("采集人");
            collectorText = (TextView) collectorView.findViewById(R.id.itemContent_input);
            collectorText.setHint("请输入采集人姓名");

            textView = (TextView) collectDateView.findViewById(R.id.itemTitle_time);
            textView.setText("采集日期");
            collectDateStartText = (TextView) collectDateView.findViewById(R.id.itemContent_time_start);
            collectDateStartText.setOnClickListener(this);
            collectDateEndText = (TextView) collectDateView.findViewById(R.id.itemContent_time_end);
            collectDateEndText.setOnClickListener(this);

            if (isNotGridStaff) {
                // Only this branch requests the grid tree, so grid staff never receive picker data
                // and their gridIds stay empty.
                presenter.loadFilterGridTree();
            }
        } else {
            // The grid-staff form has four rows, with no grid or collector row; the reset and done
            // branches for this case therefore leave gridText and collectorText alone.
            idCardView = vs_idCard.inflate();
            nameView = vs_name.inflate();
            collectDateView = vs_collectDate.inflate();
            birthView = vs_birth.inflate();

            TextView textView = (TextView) idCardView.findViewById(R.id.itemTitle_input);
            textView.setText("公民身份号码");
            idCardText = (TextView) idCardView.findViewById(R.id.itemContent_input);
            idCardText.setHint("请输入身份证号码");
            idCardText.setInputType(InputType.TYPE_CLASS_TEXT);

            textView = (TextView) nameView.findViewById(R.id.itemTitle_input);
            textView.setText("姓名");
            nameText = (TextView) nameView.findViewById(R.id.itemContent_input);
            nameText.setHint("请输入姓名");

            textView = (TextView) birthView.findViewById(R.id.itemTitle_time);
            textView.setText("出生日期");
            birthStartText = (TextView) birthView.findViewById(R.id.itemContent_time_start);
            birthStartText.setOnClickListener(this);
            birthEndText = (TextView) birthView.findViewById(R.id.itemContent_time_end);
            birthEndText.setOnClickListener(this);

            textView = (TextView) collectDateView.findViewById(R.id.itemTitle_time);
            textView.setText("采集日期");
            collectDateStartText = (TextView) collectDateView.findViewById(R.id.itemContent_time_start);
            collectDateStartText.setOnClickListener(this);
            collectDateEndText = (TextView) collectDateView.findViewById(R.id.itemContent_time_end);
            collectDateEndText.setOnClickListener(this);

            // Prefills the fields from the criteria stored on the host by an earlier done. Only
            // this branch does so, so the non-grid-staff form always opens empty.
            if (getActivity() instanceof PeopleManageDetailActivity) {
                idCardText.setText(((PeopleManageDetailActivity) getActivity()).idCardNum);
                nameText.setText(((PeopleManageDetailActivity) getActivity()).personName);
                birthStartText.setText(((PeopleManageDetailActivity) getActivity()).birthStartDate);
                birthEndText.setText(((PeopleManageDetailActivity) getActivity()).birthEndDate);
                collectDateStartText.setText(((PeopleManageDetailActivity) getActivity()).collectStartDate);
                collectDateEndText.setText(((PeopleManageDetailActivity) getActivity()).collectEndDate);
            } else if (getActivity() instanceof PeopleFlowActivity) {
                idCardText.setText(((PeopleFlowActivity) getActivity()).createEndDate);
                nameText.setText(((PeopleFlowActivity) getActivity()).createStartDate);
                birthStartText.setText(((PeopleFlowActivity) getActivity()).createUser);
                birthEndText.setText(((PeopleFlowActivity) getActivity()).deptCode);
                collectDateStartText.setText(((PeopleFlowActivity) getActivity()).status);
                collectDateEndText.setText(((PeopleFlowActivity) getActivity()).keyword);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // The start and end date views of both date rows share the ids itemContent_time_start and
        // itemContent_time_end, so one case serves both rows and the clicked view itself tells
        // showDatePicker which field to fill.
        switch (v.getId()) {
            case R.id.reset:
                // Reset clears the stored criteria on the host to empty strings but keeps this
                // fragment open; only done pops it.
                if (getActivity() instanceof PeopleManageDetailActivity) {
                    ((PeopleManageDetailActivity) getActivity()).gridCode = "";
                    ((PeopleManageDetailActivity) getActivity()).personName = "";
                    ((PeopleManageDetailActivity) getActivity()).idCardNum = "";
                    ((PeopleManageDetailActivity) getActivity()).birthStartDate = "";
                    ((PeopleManageDetailActivity) getActivity()).birthEndDate = "";

                    ((PeopleManageDetailActivity) getActivity()).collectStartDate = "";
                    ((PeopleManageDetailActivity) getActivity()).collectEndDate = "";
                    ((PeopleManageDetailActivity) getActivity()).collector = "";
                } else if (getActivity() instanceof PeopleFlowActivity) {
                    ((PeopleFlowActivity) getActivity()).cardNum = "";
                    ((PeopleFlowActivity) getActivity()).createStartDate = "";
                    ((PeopleFlowActivity) getActivity()).createEndDate = "";
                    ((PeopleFlowActivity) getActivity()).createUser = "";
                    ((PeopleFlowActivity) getActivity()).deptCode = "";

                    ((PeopleFlowActivity) getActivity()).status = "";
                    ((PeopleFlowActivity) getActivity()).keyword = "";
                    ((PeopleFlowActivity) getActivity()).remark = "";

                }

                // The non-grid-staff branch also clears the grid and collector texts, which exist
                // only in that layout.
                if (isNotGridStaff) {
                    selectedGridCode = "";
                    gridText.setText("");
                    idCardText.setText("");
                    nameText.setText("");
                    birthStartText.setText("");
                    birthEndText.setText("");
                    collectorText.setText("");
                    collectDateStartText.setText("");
                    collectDateEndText.setText("");
                } else {
                    idCardText.setText("");
                    nameText.setText("");
                    birthStartText.setText("");
                    birthEndText.setText("");
                    collectDateStartText.setText("");
                    collectDateEndText.setText("");
                }
                break;
            case R.id.done:
                if (isNotGridStaff) {
                    // The grid row holds a display name, which must be mapped back to a code
                    // through gridIds; if no entry matches, the host's grid field keeps its
                    // previous value.
                    if (gridText != null && !gridText.getText().toString().equals("")) {
                        // entries are "name,code"; take the code of the selected grid
                        for (String item : gridIds) {
                            // For an entry "Grid A,1001" and the shown name "Grid A", the entry
                            // starts with "Grid A,", and split(",")[1] yields "1001".
                            if (item.startsWith(gridText.getText().toString() + ",")) {
                                if (getActivity() instanceof PeopleManageDetailActivity) {
                                    ((PeopleManageDetailActivity) getActivity()).gridCode = item.split(",")[1];
                                } else if (getActivity() instanceof PeopleFlowActivity) {
                                    ((PeopleFlowActivity) getActivity()).cardNum = item.split(",")[1];
                                }
                                // Stops at the first match, so if two grids share a display name
                                // the earlier entry in gridIds wins.
                                break;
                            }
                        }
                    }

                    // Storing the texts on the host lets the criteria outlive this fragment once
                    // it is popped.
                    if (getActivity() instanceof PeopleManageDetailActivity) {
                        ((PeopleManageDetailActivity) getActivity()).personName = nameText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).idCardNum = idCardText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).birthStartDate = birthStartText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).birthEndDate = birthEndText.getText().toString();

                        ((PeopleManageDetailActivity) getActivity()).collectStartDate = collectDateStartText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).collectEndDate = collectDateEndText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).collector = collectorText.getText().toString();

                    } else if (getActivity() instanceof PeopleFlowActivity) {
                        ((PeopleFlowActivity) getActivity()).createStartDate = nameText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).createEndDate = idCardText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).createUser = birthStartText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).deptCode = birthEndText.getText().toString();

                        ((PeopleFlowActivity) getActivity()).status = collectDateStartText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).keyword = collectDateEndText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).remark = collectorText.getText().toString();

                    }
                } else {
                    // Same copy without the collector, since collectorText is not bound in the
                    // grid-staff layout.
                    if (getActivity() instanceof PeopleManageDetailActivity) {
                        ((PeopleManageDetailActivity) getActivity()).personName = nameText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).idCardNum = idCardText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).birthStartDate = birthStartText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).birthEndDate = birthEndText.getText().toString();

                        ((PeopleManageDetailActivity) getActivity()).collectStartDate = collectDateStartText.getText().toString();
                        ((PeopleManageDetailActivity) getActivity()).collectEndDate = collectDateEndText.getText().toString();
                    } else if (getActivity() instanceof PeopleFlowActivity) {
                        ((PeopleFlowActivity) getActivity()).createStartDate = nameText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).createEndDate = idCardText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).createUser = birthStartText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).deptCode = birthEndText.getText().toString();

                        ((PeopleFlowActivity) getActivity()).status = collectDateStartText.getText().toString();
                        ((PeopleFlowActivity) getActivity()).keyword = collectDateEndText.getText().toString();

                    }
                }

                // The pop happens only after every field has been written to the host, so code
                // that runs when the fragment is popped sees the new criteria.
                getActivity().getSupportFragmentManager().popBackStack();  //返回上一级
                break;
            case R.id.itemContent_choose:
                // Reachable only in the non-grid-staff layout, because only there does gridText
                // exist and carry this click listener.
                gridPicker.listener(gridText).show();
                break;
            case R.id.itemContent_time_start:
                // The tapped start or end view is passed on, and the picker writes its result
                // straight into that view.
                showDatePicker(v);
                break;
            case R.id.itemContent_time_end:
                showDatePicker(v);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, not once, so returning to this fragment shows 高级搜索
        // again.
        if (getActivity() instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).setTitle2(String.format("%s", "高级搜索"));
        }
        if (getActivity() instanceof PeopleFlowActivity) {
            ((PeopleFlowActivity) getActivity()).setTitle2(String.format("%s", "高级搜索"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration must come before onViewCreated, where findFragmentHandler looks the
        // presenter up.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleManageFlowFilterFragmentPresenter");
    }

    //选择日期，结果写入被点击的文本框
    public void showDatePicker(View v) {
        // Only the date start and end text views are routed here, so the cast holds for every
        // caller in this class.
        final TextView textView = (TextView) v;
        TimePickerView pvstartTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Gives a four-digit year and a zero-padded month and day, joined by hyphens,
                // which is the form stored into the criteria on done.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(simpleDateFormat.format(date));
                // The tag mirrors the text, but done reads only the text, so editing the text
                // alone is enough to change the criterion.
                textView.setTag(simpleDateFormat.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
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
        // The picker always opens on the current day, not on the date already shown in the field.
        Calendar calendar = Calendar.getInstance();
        pvstartTime.setDate(calendar);
        pvstartTime.show();
    }

    /**
     * Must run after onViewCreated has created gridPicker; it replaces the picker's tree and
     * refreshes gridIds, so done matches names against the latest tree.
     */
    public void setPickerData(List<PickerTree> pickerDatas) {
        gridPicker.data(pickerDatas);
        gridIds = gridPicker.getIds();
    }

}
