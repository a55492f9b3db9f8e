/*
 * Filter screen for the people-management list; the chosen filters are written into public fields
 * of the hosting PeopleManageDetailActivity, which the host must be. onCreateView decides from the
 * cached user's post whether a grid chooser is shown, and onViewCreated builds the grid
 * TabPickerView and a DropDownPopup anchored on the host's anchorView, inflates the chooser rows
 * when mode is 0, and shows the visit date and status block only when the host's title contains
 * 吸毒. Option data arrives afterwards from outside: setGridData loads the grid tree and its id
 * strings, and applyFilterData supplies per-row option lists plus a label-to-code map and
 * preselects rows from the host's current codes. onClick opens the picker or popup for a row,
 * clears everything on reset, and on done turns the shown labels back into codes, stores them on
 * the host and pops the back stack.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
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
import com.elrerel.grid.view.DropDownPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 人员管理 列表筛选条件
 */
public class PeopleManageFilterFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Display texts of the visit status popup; done maps positions 0, 1 and 2 to visitSit codes
     * "0", "1" and "2", and reset shows position 0.
     */
    private final static String[] VISIT_OPTIONS = new String[]{"全部", "已走访", "未走访"};

    /**
     * 加载模式, 为0时初始化筛选条目
     */
    public int mode = 0;

    private LinearLayout chooseLayout;
    private TabPickerView tabPicker;

    private DropDownPopup optionPopup;
    private View gridView;

    private View genderView;
    private View controlView;
    private View sourceView;
    private View causeView;
    private View rehabView;
    private View focusView;
    private View drugUserTypeView;

    private TextView gridText;
    private TextView genderText;
    private TextView controlText;
    private TextView sourceText;
    private TextView causeText;
    private TextView rehabText;
    private TextView focusText;
    private TextView drugUserTypeText;

    /**
     * 是否显示网格选择器
     */
    private boolean showGridFilter;

    /**
     * Grid id sent to the host on done; it keeps its last value when the grid text is empty or
     * matches no id entry, and only reset clears it.
     */
    private String selectedGridId = "";

    /**
     * Entries from the TabPickerView, read in done as a display name, a comma, then the id, e.g.
     * "North,17" yields "17" for the name "North".
     */
    private List<String> gridIds = new ArrayList<>();

    /**
     * Maps each option's display label to the code stored on the host; applyFilterData merges into
     * it and nothing clears it, so labels from earlier calls remain and a repeated label keeps the
     * latest code.
     */
    private ArrayMap<String, String> filterLabels = new ArrayMap<>();

    /**
     * Option lists keyed by the integer tags 0 to 6 set on the chooser rows in initItemViews.
     */
    private SparseArrayCompat<List<String>> childOptions = new SparseArrayCompat<>();

    private TextView visitStartText; //走访开始时间
    private TextView visitEndText; //走访结束时间
    private TextView visitSitText; //走访状态

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a non-empty post the grid chooser is shown unless the post contains 网格; an empty
        // post leaves showGridFilter false. It is set here, ahead of onViewCreated, which reads it
        // through initItemViews.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPost())) {
            this.showGridFilter = !UserInfoCache.getUserInfo().getPost().contains("网格");
        }
        return inflater.inflate(R.layout.fragment_people_manage_new_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 弹出窗口
        tabPicker = new TabPickerView(context);
        // The one popup instance serves every list chooser and the visit status field, and it is
        // anchored on the host's anchorView.
        optionPopup = new DropDownPopup(context, getActivity().getWindow(), ((PeopleManageDetailActivity) context).anchorView);

        // applyFilterData and the reset and done handlers use the row text fields set in
        // initItemViews, so they depend on mode being 0 here.
        setupViews(view, mode);

        //吸毒
        chooseLayout = (LinearLayout)view.findViewById(R.id.ll_choose);
        visitStartText = (TextView) view.findViewById(R.id.tv_visitStartDate);
        visitEndText = (TextView) view.findViewById(R.id.tv_visitEndDate);
        visitSitText = (TextView) view.findViewById(R.id.tv_visitSit);
        visitStartText.setOnClickListener(this);
        visitEndText.setOnClickListener(this);
        visitSitText.setOnClickListener(this);
        // The visit date and status block is shown only when the host's centre title contains 吸毒,
        // checked once when the view is created.
        if (((PeopleManageDetailActivity) getActivity()).getCenterTextView().getText().toString().contains("吸毒")) {
            chooseLayout.setVisibility(View.VISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Links this fragment to its presenter by a fully qualified class name given as a plain
        // string, so a rename of that presenter class is not caught by the compiler.
        LifecycleDispatcher.registerFragment(this,
                "com.elrerel.grid.presenter.fragment.PeopleManageListFilterNewFragmentPresenter");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof PeopleFlowActivity) {
            ((PeopleManageDetailActivity)getActivity()).setTitle2(String.format("%s", "高级搜索"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both windows are dismissed with the view so neither stays on screen after the fragment's
        // layout is gone.
        if (optionPopup != null) {
            optionPopup.dismiss();
        }

        if (tabPicker != null) {
            tabPicker.dismiss();
        }
    }

    /**
     * 设置视图
     */
    private void setupViews(View view, int mode) {
        if (0 == mode) {
            initItemViews(view);
        }
    }

    /**
     * Needs tabPicker, created in onViewCreated; the id list is reread after each load so done
     * resolves names against the current tree.
     */
    public void setGridData(List<PickerTree> data) {
        tabPicker.data(data);
        gridIds = tabPicker.getIds();
    }

    /**
     * 绑定筛选选项数据
     * @param filters 过滤选项
     * @param betweenFilters 过滤选项值对应键值对
     */
    public void applyFilterData(SparseArrayCompat<List<String>> filters, Map<String, String> betweenFilters) {
        // The option lists are replaced while the label map is merged; each row then shows the
        // label whose code equals the host's current value, or stays empty when none does.
        this.childOptions = filters;
        filterLabels.putAll(betweenFilters);

        // Example: if the map holds "Male" to "1" and the host's gender is "1", the gender row
        // shows "Male".
        genderText.setText(findKeyByValue(filterLabels, ((PeopleManageDetailActivity) getActivity()).gender));
        controlText.setText(findKeyByValue(filterLabels, ((PeopleManageDetailActivity) getActivity()).control));
        sourceText.setText(findKeyByValue(filterLabels, ((PeopleManageDetailActivity) getActivity()).source));
        causeText.setText(findKeyByValue(filterLabels, ((PeopleManageDetailActivity) getActivity()).cause));
        rehabText.setText(findKeyByValue(filterLabels, ((PeopleManageDetailActivity) getActivity()).rehab));
        focusText.setText(findKeyByValue(filterLabels, ((PeopleManageDetailActivity) getActivity()).focus));
        drugUserTypeText.setText(findKeyByValue(filterLabels, ((PeopleManageDetailActivity) getActivity()).drugUserType));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every chooser row shares the id itemContent_choose and is told apart by its tag: the
            // grid row carries the string 所属网格 and opens the tree picker, the others carry an
            // Integer 0 to 6 that selects their list from childOptions.
            case R.id.itemContent_choose:
                if (view.getTag().equals("所属网格")) {
                    tabPicker.listener((TextView) view).show();
                } else {
                    optionPopup.bindTextView((TextView) view).setItems(childOptions.get((int)view.getTag())).toggle();
                }
                break;
            // Clears every filter on the host and on screen; the visit fields go back to the
            // placeholder texts that done compares against to detect an unset date.
            case R.id.reset://重置
                ((PeopleManageDetailActivity) getActivity()).control = "";
                ((PeopleManageDetailActivity) getActivity()).grid = "";
                ((PeopleManageDetailActivity) getActivity()).gender = "";
                ((PeopleManageDetailActivity) getActivity()).source = "";
                ((PeopleManageDetailActivity) getActivity()).cause = "";
                ((PeopleManageDetailActivity) getActivity()).rehab = "";
                ((PeopleManageDetailActivity) getActivity()).focus = "";
                ((PeopleManageDetailActivity) getActivity()).drugUserType = "";

                if (gridText != null) {
                    gridText.setText("");
                }

                genderText.setText("");
                controlText.setText("");
                sourceText.setText("");
                causeText.setText("");
                rehabText.setText("");
                focusText.setText("");
                drugUserTypeText.setText("");

                selectedGridId = "";

                ((PeopleManageDetailActivity) getActivity()).visitStart = "";
                ((PeopleManageDetailActivity) getActivity()).visitEnd = "";
                ((PeopleManageDetailActivity) getActivity()).visitSit = "";
                visitStartText.setText("开始时间");
                visitEndText.setText("结束时间");
                visitSitText.setText("全部");
                break;
            // Each row's shown label is looked up in filterLabels and its code stored on the host;
            // a label with no entry, including an empty row, stores "".
            case R.id.done: //确认
                // The loop has no break, so when several ids start with the same name the last one
                // wins; with an empty grid text selectedGridId keeps its earlier value.
                if (gridText != null && !gridText.getText().toString().equals("")) {
                    for (String value : gridIds){
                        if (value.startsWith(gridText.getText().toString() + ",")) {
                            selectedGridId = value.split(",")[1];
                        }
                    }
                }
                ((PeopleManageDetailActivity) getActivity()).grid = selectedGridId;
                ((PeopleManageDetailActivity) getActivity()).gender = filterLabels.get(genderText.getText().toString()) == null ? "": filterLabels.get(genderText.getText().toString());
                ((PeopleManageDetailActivity) getActivity()).control = filterLabels.get(controlText.getText().toString()) == null ? "": filterLabels.get(controlText.getText().toString());
                ((PeopleManageDetailActivity) getActivity()).source = filterLabels.get(sourceText.getText().toString()) == null ? "": filterLabels.get(sourceText.getText().toString());
                ((PeopleManageDetailActivity) getActivity()).cause = filterLabels.get(causeText.getText().toString()) == null ? "": filterLabels.get(causeText.getText().toString());
                ((PeopleManageDetailActivity) getActivity()).rehab = filterLabels.get(rehabText.getText().toString()) == null ? "": filterLabels.get(rehabText.getText().toString());
                ((PeopleManageDetailActivity) getActivity()).focus = filterLabels.get(focusText.getText().toString()) == null ? "": filterLabels.get(focusText.getText().toString());
                ((PeopleManageDetailActivity) getActivity()).drugUserType = filterLabels.get(drugUserTypeText.getText().toString()) == null ? "": filterLabels.get(drugUserTypeText.getText().toString());
                //走访时间 与状态
                if (!TextUtils.equals(visitStartText.getText().toString(), "开始时间")) {
                    ((PeopleManageDetailActivity) getActivity()).visitStart = (String)visitStartText.getTag();
                }
                // As with the start date, the value sent is the yyyy-MM-dd tag set by
                // showDatePicker, and placeholder text leaves the host field as it was.
                if (!TextUtils.equals(visitEndText.getText().toString(), "结束时间")) {
                    ((PeopleManageDetailActivity) getActivity()).visitEnd = (String)visitEndText.getTag();
                }
                // An empty status or 全部 sends "0"; text matching none of the three options leaves
                // visitSit unchanged.
                if (TextUtils.equals(visitSitText.getText().toString(), VISIT_OPTIONS[0]) || TextUtils.isEmpty(visitSitText.getText().toString())) {
                    ((PeopleManageDetailActivity) getActivity()).visitSit = "0";
                } else if (TextUtils.equals(visitSitText.getText().toString(), VISIT_OPTIONS[1])) {
                    ((PeopleManageDetailActivity) getActivity()).visitSit = "1";
                } else if (TextUtils.equals(visitSitText.getText().toString(), VISIT_OPTIONS[2])) {
                    ((PeopleManageDetailActivity) getActivity()).visitSit = "2";
                }

                getActivity().getSupportFragmentManager().popBackStack();
                break;
            // Both date fields share one picker; the clicked view receives the chosen date.
            case R.id.tv_visitStartDate:
            case R.id.tv_visitEndDate:
                showDatePicker(view);
                break;
            case R.id.tv_visitSit:
                optionPopup.bindTextView((TextView) view).setItems(Arrays.asList(VISIT_OPTIONS)).toggle();
                break;
            default:
                break;
        }
    }

    /**
     * Linear search returning the first key whose mapped value equals the given value, or "" when
     * none does or the map is empty; a null value never matches and gives "".
     */
    private String findKeyByValue(ArrayMap<String, String> data, String value) {
        String result = "";

        Set<String> keys = data.keySet();

        for (String key : keys) {
            if (data.get(key).equals(value)) {
                result = key;
                break;
            }
        }

        return result;
    }

    /**
     * 初始化筛选条目
     */
    private void initItemViews(View view) {
        // Only this branch assigns gridView and gridText, so they stay null when the grid chooser
        // is hidden, which is why reset and done check gridText.
        if (showGridFilter) {
            gridView = ((ViewStub) view.findViewById(R.id.viewStub0)).inflate();

            TextView itemTitle = (TextView) gridView.findViewById(R.id.itemTitle_choose);

            itemTitle.setText("所属网格");

            gridText = (TextView) gridView.findViewById(R.id.itemContent_choose);

            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub viewStub1 = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub viewStub2 = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub viewStub3 = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub viewStub4 = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub viewStub5 = (ViewStub) view.findViewById(R.id.viewStub5);
        ViewStub viewStub6 = (ViewStub) view.findViewById(R.id.viewStub6);
        ViewStub viewStub7 = (ViewStub) view.findViewById(R.id.viewStub7);

        // Stubs 1 to 7 are inflated in a fixed order and the tags set below follow it: gender 0,
        // control 1, source 2, cause 3, rehab 4, focus 5, drug user type 6, the order childOptions
        // has to use.
        genderView = viewStub1.inflate();
        controlView = viewStub2.inflate();
        sourceView = viewStub3.inflate();
        causeView = viewStub4.inflate();
        rehabView = viewStub5.inflate();
        focusView = viewStub6.inflate();
        drugUserTypeView = viewStub7.inflate();

        TextView itemTitle1 = (TextView) genderView.findViewById(R.id.itemTitle_choose);
        TextView itemTitle2 = (TextView) controlView.findViewById(R.id.itemTitle_choose);
        TextView itemTitle3 = (TextView) sourceView.findViewById(R.id.itemTitle_choose);
        TextView itemTitle4 = (TextView) causeView.findViewById(R.id.itemTitle_choose);
        TextView itemTitle5 = (TextView) rehabView.findViewById(R.id.itemTitle_choose);
        TextView itemTitle6 = (TextView) focusView.findViewById(R.id.itemTitle_choose);
        TextView itemTitle7 = (TextView) drugUserTypeView.findViewById(R.id.itemTitle_choose);

        itemTitle1.setText("性别");
        itemTitle2.setText("管控情况");
        itemTitle3.setText("毒品来源");
        itemTitle4.setText("吸毒原因");
        itemTitle5.setText("戒毒情况");
        itemTitle6.setText("关注程度");
        itemTitle7.setText("吸毒人员类型");

        genderText = (TextView) genderView.findViewById(R.id.itemContent_choose);
        controlText = (TextView) controlView.findViewById(R.id.itemContent_choose);
        sourceText = (TextView) sourceView.findViewById(R.id.itemContent_choose);
        causeText = (TextView) causeView.findViewById(R.id.itemContent_choose);
        rehabText = (TextView) rehabView.findViewById(R.id.itemContent_choose);
        focusText = (TextView) focusView.findViewById(R.id.itemContent_choose);
        drugUserTypeText = (TextView) drugUserTypeView.findViewById(R.id.itemContent_choose);

        genderText.setTag(0);
        controlText.setTag(1);
        sourceText.setTag(2);
        causeText.setTag(3);
        rehabText.setTag(4);
        focusText.setTag(5);
        drugUserTypeText.setTag(6);

        genderText.setHint("请选择");
        controlText.setHint("请选择");
        sourceText.setHint("请选择");
        causeText.setHint("请选择");
        rehabText.setHint("请选择");
        focusText.setHint("请选择");
        drugUserTypeText.setHint("请选择");

        genderText.setOnClickListener(this);
        controlText.setOnClickListener(this);
        sourceText.setOnClickListener(this);
        causeText.setOnClickListener(this);
        rehabText.setOnClickListener(this);
        focusText.setOnClickListener(this);
        drugUserTypeText.setOnClickListener(this);

        // These four rows are hidden but still bound, so applyFilterData, reset and done keep
        // handling them.
        sourceView.setVisibility(View.GONE);
        causeView.setVisibility(View.GONE);
        rehabView.setVisibility(View.GONE);
        drugUserTypeView.setVisibility(View.GONE);

        // reset and done get their listeners only here, so they respond only in mode 0.
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }




    public void showDatePicker(final View v)
    {
        final TextView textView = (TextView) v;
        // The chosen date is written twice: formatDate gives the text shown, and a separate
        // yyyy-MM-dd formatter gives the tag that done sends to the host, so changing formatDate
        // alone does not change the value sent.
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = formatDate(date);
                textView.setText(time);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                textView.setTag(format.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false)
                .build();
        // The picker opens on the current date, not on any date chosen before.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Formats as yyyy-MM-dd in the default locale and time zone, with a new formatter per call.
     */
    public String formatDate(Date date)
    {

        String time="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        time=format.format(date);
        return time;

    }


}
