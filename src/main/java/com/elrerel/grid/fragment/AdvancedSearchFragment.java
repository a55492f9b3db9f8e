/*
 * Shows an advanced-search form inside PeopleManageDetailActivity and hands the chosen date range
 * back to that activity. onViewCreated builds a tab picker and a drop-down popup anchored at the
 * host's anchorView. For page titles containing certain keywords it also inflates a start/end date
 * panel. All clicks go through one onClick. Date fields open a year-month-day picker that stores
 * display text and a yyyy-MM-dd tag on the field. "done" copies those tags into the host's
 * startDate/endDate and pops the back stack, and "reset" clears them. The host must be a
 * PeopleManageDetailActivity, because several lines cast to it.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.base.BaseFragment;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.view.DropDownPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 高级搜索页面
 */
public class AdvancedSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page mode read in onViewCreated; only 0 makes showDateViewsFor inflate the date panel, so a
     * caller must set it before the view is created.
     */
    public int viewType = 0;
    private TextView keywordView;
    private TextView deptView;
    private TextView gradeView;
    private TextView cpcView;
    private TextView unionView;
    private TextView yloView;
    private TextView wfView;
    private TextView outsideView;
    //year month day date view
    private TextView startDateView, endDateView;
    private EditText inputEdit;
    private TabPickerView tabPicker;
    private String pageTitle = "";
    private View datePanel;//日期选择
    private DropDownPopup choicePopup;
    private ArrayMap<String, String> valueMap = new ArrayMap<>();
    /**
     * Each entry is "name,id": on "done", an entry whose text starts with the keyword plus a comma
     * gives its second part as selectedDept, e.g. "Dept A,42" with keyword "Dept A" yields "42".
     */
    private List<String> optionList = new ArrayList<String>();//部门名称和Id
    /**
     * Keyed by the Integer tag of a chooser view; onClick looks up the popup's items here with
     * that tag.
     */
    private SparseArrayCompat<List<String>> optionsByIndex = new SparseArrayCompat<>();
    private String selectedDept = "";//选中的部门ID
    private boolean isNotGridUser;
    private String pendingValue = "";
    //初始化创建view
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // isNotGridUser becomes true when the post lacks the substring "网格"; an empty post leaves
        // it at false.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPost())) {
            isNotGridUser = !UserInfoCache.getUserInfo().getPost().contains("网格");
        }
        return inflater.inflate(R.layout.activity_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabPicker = new TabPickerView(context);

        // The host is cast to PeopleManageDetailActivity to get its anchorView, so another host
        // throws ClassCastException here.
        choicePopup = new DropDownPopup(context, getActivity().getWindow(), ((PeopleManageDetailActivity) context).anchorView);

        pageTitle = ((PeopleManageDetailActivity) getActivity()).getPageTitle();
        // The same five title keywords are checked again on "done"; only these pages get a date
        // range.
        if (pageTitle.contains("年度需求") || pageTitle.contains("请销假") || pageTitle.contains("肇事") || pageTitle.contains("医疗") || pageTitle.contains("奖惩")) {
            showDateViewsFor(view, viewType);
        }
        // initDatePanel registers these two listeners as well; setting them again just replaces
        // the same listener.
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host's title is replaced each time this fragment becomes visible, and only when the
        // host is the expected activity type.
        if (getActivity() instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).setPageTitle(String.format("%s", "高级搜索"));
        }
    }

    private void showDateViewsFor(View view, int pageType) {
        if (pageType == 0) {
            initDatePanel(view);
        }
    }

    //监听按钮点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                showDatePicker(v);
                break;
            case R.id.end:
                showDatePicker(v);
                break;
            case R.id.itemContent_choose:
                // A chooser's tag is either the string "所属网格", which opens the tab picker, or an
                // Integer key into optionsByIndex for the drop-down popup.
                if (v.getTag().equals("所属网格")) {
                    tabPicker.listener((TextView) v).show();
                } else {
                    choicePopup.bindTextView((TextView) v).setItems(optionsByIndex.get((Integer) v.getTag())).toggle();
                }
                break;
            // Reset first clears the host's dates, then blanks whichever fields exist, since each
            // view may not have been created on this page.
            case R.id.reset:
                ((PeopleManageDetailActivity)getActivity()).startDate="";
                ((PeopleManageDetailActivity)getActivity()).endDate="";
                if (keywordView != null) {
                    keywordView.setText("");
                }
                if (deptView != null) {
                    deptView.setText("");
                }
                if (gradeView != null) {
                    gradeView.setText("");
                }
                if (cpcView != null) {
                    cpcView.setText("");
                }
                if (unionView != null) {
                    unionView.setText("");
                }
                if (yloView != null) {
                    yloView.setText("");
                }
                if (wfView != null) {
                    wfView.setText("");
                }
                if (outsideView != null) {
                    outsideView.setText("");
                }
                // The end field is cleared under the start-field check because initDatePanel
                // creates both together.
                if (startDateView != null) {
                    startDateView.setText("");
                    endDateView.setText("");
                }
                if (inputEdit != null) {
                    inputEdit.setText("");
                }
                selectedDept = "";//部门选择重置
                break;
            case R.id.done:
                //部门选择
                if(keywordView != null) {
                    // Every entry is scanned without breaking, so if several entries match, the
                    // last match sets selectedDept.
                    for (String option : optionList) {
                        if (option.startsWith(keywordView.getText().toString() + ",")) {
                            selectedDept = option.split(",")[1];
                        }
                    }
                }
                // The dates come from the tags written by the picker, not from the displayed text;
                // a field never picked gives "".
                if (startDateView != null && (pageTitle.contains("年度需求")||pageTitle.contains("请销假")||pageTitle.contains("肇事")||pageTitle.contains("医疗")||pageTitle.contains("奖惩"))) {
                    ((PeopleManageDetailActivity)getActivity()).startDate = startDateView.getTag()==null ?"":startDateView.getTag().toString();
                    ((PeopleManageDetailActivity)getActivity()).endDate = endDateView.getTag()==null?"":endDateView.getTag().toString();
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    //加载日期选择view
    private void initDatePanel(View view) {
        // Inflating replaces the stub in the layout, which is why the panel is built once per
        // created view.
        datePanel = ((ViewStub) view.findViewById(R.id.viewStub8)).inflate();
        ((TextView) datePanel.findViewById(R.id.text)).setText("选择日期");
        startDateView = ((TextView) datePanel.findViewById(R.id.start));
        endDateView = ((TextView) datePanel.findViewById(R.id.end));
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    //日期选择器
    public void showDatePicker(View v) {
        // Held final so the picker callback can write into the field that was clicked.
        final TextView textView = ((TextView) v);
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The field shows the 年/月/日 form while its tag keeps yyyy-MM-dd; "done" reads only
                // the tag.
                String time = formatDate(date);
                textView.setText(time);
                    //tag 中保存 yyyy-MM-dd 格式的日期，提交时取用
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    textView.setTag(format.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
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
        //设置当前时间
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date, not on a value already chosen for this field.
        pvTime.setDate(calendar);
        pvTime.show();
    }

    public String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

}
