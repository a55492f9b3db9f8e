/*
 * Collects advanced search criteria for one person's visit or help records and writes them into
 * fields of whichever of the two detail activities hosts it. On done it asks the tab fragment to
 * refresh and pops itself off the back stack. visitMode is set by the caller before the view
 * exists. It picks between a visit-type drop-down and a free-text help type, while the user's
 * post, read in onViewCreated, decides whether the visitor and date fields appear. A presenter
 * registered in onAttach and looked up in bindViews loads the options. The options arrive through
 * setPickerData or setOrgTypes and fill selectedNames for the drop-down.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleInfoDetailActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.grid.bean.response.Org;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.PeopleGetHelpFilterFragmentPresenter;
import com.elrerel.grid.view.DropDownPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 高级搜索界面
 */
public class PeopleFilterFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * selectPopup is built in bindViews against the host's window and contentRoot, and selectField
     * is passed to it through bindTextViewCompat so a picked item lands in that field.
     */
    private DropDownPopup selectPopup, regionPicker;

    /**
     * With the flags as onViewCreated sets them, startTimeView and endTimeView are bound exactly
     * when timeRangeEnabled is true. So reset's check on that flag and done's null checks agree.
     */
    private TextView startTimeView, endTimeView, typeLabel, selectField, personLabel, personField, timeField;
    private EditText detailInput;
    public boolean timeRangeEnabled = false;
    /**
     * Read in onViewCreated and bindViews, so it has to be set before the fragment is added;
     * PeopleGetHelpListFragment sets it to the opposite of its helpMode.
     */
    public boolean visitMode = true;
    /**
     * Starts true and turns false only when the cached user's post text equals the one tested in
     * onViewCreated.
     */
    private boolean notGridMember = true;

    /**
     * onCheckedChanged points currentList at one of these three lists according to the checked
     * radio button.
     */
    private List<String> rowList = new ArrayList<>();
    private List<String> villageList = new ArrayList<>();
    private List<String> gridList = new ArrayList<>();
    /**
     * Entries have the form name,code. done turns a chosen name into its code, and setPickerData
     * shows a stored code by its name.
     */
    private List<String> nameCodeList = new ArrayList<>();
    /**
     * Names offered by the drop-down. setPickerData (visit mode only) and setOrgTypes append to it
     * and nothing clears it, so repeated calls repeat entries.
     */
    private List<String> selectedNames = new ArrayList<>();
    private List<String> currentList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_gethelp_filter, container, false);
    }

    /**
     * The flags must be settled before bindViews, which reads all three to decide which fields to
     * show.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TextUtils.equals also accepts a null post, which simply counts as not a grid member.
        if (TextUtils.equals(UserInfoCache.getUserInfo().getPostStr(), "网格员")) {
            notGridMember = false;
        }
        // For example, a grid member in visit mode keeps timeRangeEnabled false, while any user in
        // help mode gets it true.
        if (notGridMember || !visitMode) {
            timeRangeEnabled = true;
        }
        bindViews(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both host types are checked because the fragment can live in either detail activity;
        // each gets the same title text.
        if (getActivity() instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).setCenterText(String.format("%s", "高级搜索"));
        }
        if (getActivity() instanceof PeopleInfoDetailActivity) {
            ((PeopleInfoDetailActivity) getActivity()).setCenterText(String.format("%s", "高级搜索"));
        }
    }

    private void bindViews(View view) {
        // Finds the presenter registered in onAttach; if none is found, no options load and the
        // drop-down stays empty.
        PeopleGetHelpFilterFragmentPresenter presenter = (PeopleGetHelpFilterFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        if (presenter != null) {
            if (visitMode) {
                presenter.loadFilterOptions();
            } else {
                presenter.loadHelpType();
            }
        }

        typeLabel = (TextView) view.findViewById(R.id.chooseName2);
        typeLabel.setText(String.format("%s", visitMode ? "走访类型" : "救助类型"));
        selectField = (TextView) view.findViewById(R.id.choose2);
        detailInput = (EditText) view.findViewById(R.id.choose4);
        selectField.setOnClickListener(this);
        personLabel = (TextView) view.findViewById(R.id.chooseName3);
        personField = (TextView) view.findViewById(R.id.choose3);
        timeField = (TextView) view.findViewById(R.id.chooseTime);
        // Help mode swaps the drop-down for the free-text input and clears the hints of the two
        // text fields.
        if (!visitMode) {
            selectField.setVisibility(View.GONE);
            detailInput.setVisibility(View.VISIBLE);
            detailInput.setHint("");
            personField.setHint("");
        }
        // Grid members in visit mode see neither the visitor field nor the date label; everyone
        // else gets the label matching the mode.
        if (visitMode && !notGridMember) {
            personLabel.setVisibility(View.GONE);
            personField.setVisibility(View.GONE);
            timeField.setVisibility(View.GONE);
        } else {
            personLabel.setText(String.format("%s", visitMode ? "走访人" : "救助部门"));
        }
        // && binds before ||, so the date row shows in help mode in any case, and in visit mode
        // only when timeRangeEnabled is on and the user is not a grid member.
        if (timeRangeEnabled && notGridMember || !visitMode) {
            timeField.setVisibility(View.VISIBLE);
            view.findViewById(R.id.chooseTimeLayout).setVisibility(View.VISIBLE);
            startTimeView = (TextView) view.findViewById(R.id.start);
            endTimeView = (TextView) view.findViewById(R.id.end);
            startTimeView.setOnClickListener(this);
            endTimeView.setOnClickListener(this);
        }
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);

        // Inflated with a null parent; only its radio group is kept, with this fragment as the
        // change listener.
        RadioGroup gridGroup = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.z_grid_picker_head, null, false).findViewById(R.id.grid_group);
        gridGroup.setOnCheckedChangeListener(this);
        if (getActivity() instanceof PeopleManageDetailActivity) {
            selectPopup = new DropDownPopup(context, getActivity().getWindow(), ((PeopleManageDetailActivity) getActivity()).contentRoot);
        } else if (getActivity() instanceof PeopleInfoDetailActivity) {
            selectPopup = new DropDownPopup(context, getActivity().getWindow(), ((PeopleInfoDetailActivity) getActivity()).contentRoot);
        }
        selectPopup.bindTextViewCompat(selectField);
    }

    @Override
    public void onClick(View v) {
        // The tab fragment is found by tag and used only by done to refresh; it may be null, which
        // is logged.
        PeopleFlowFragment2 presenter = (PeopleFlowFragment2) getActivity().getSupportFragmentManager().findFragmentByTag("peopleGetHelpTabFragment");
        switch (v.getId()) {
            case R.id.start:
                showDatePicker(startTimeView);
                break;
            case R.id.end:
                showDatePicker(endTimeView);
                break;
            case R.id.choose2:
                // An empty list means no options have arrived yet, so the tap does nothing.
                if (selectedNames.size() != 0) {
                    selectPopup.setItemsCompat(selectedNames).toggle();
                }

                break;
            // Clears the filter fields of both modes on the host together with the inputs. It does
            // not refresh the list or close the screen; that still needs done.
            case R.id.reset:
                if (getActivity() instanceof PeopleManageDetailActivity) {
                    ((PeopleManageDetailActivity) getActivity()).visitType = "";
                    ((PeopleManageDetailActivity) getActivity()).extraFilter = "";
                    ((PeopleManageDetailActivity) getActivity()).visitUser = "";
                    ((PeopleManageDetailActivity) getActivity()).visitStartTime = "";
                    ((PeopleManageDetailActivity) getActivity()).visitEndTime = "";
                    ((PeopleManageDetailActivity) getActivity()).helpType = "";
                    ((PeopleManageDetailActivity) getActivity()).helpDepartment = "";
                    ((PeopleManageDetailActivity) getActivity()).helpStartDate = "";
                    ((PeopleManageDetailActivity) getActivity()).helpEndDate = "";
                } else if (getActivity() instanceof PeopleInfoDetailActivity) {
                    ((PeopleInfoDetailActivity) getActivity()).visitType = "";
                    ((PeopleInfoDetailActivity) getActivity()).extraFilter = "";
                    ((PeopleInfoDetailActivity) getActivity()).visitUser = "";
                    ((PeopleInfoDetailActivity) getActivity()).visitStartTime = "";
                    ((PeopleInfoDetailActivity) getActivity()).visitEndTime = "";
                    ((PeopleInfoDetailActivity) getActivity()).helpType = "";
                    ((PeopleInfoDetailActivity) getActivity()).helpDepartment = "";
                    ((PeopleInfoDetailActivity) getActivity()).helpStartDate = "";
                    ((PeopleInfoDetailActivity) getActivity()).helpEndDate = "";
                }
                selectField.setText("");
                personField.setText("");
                detailInput.setText("");
                // The date views exist only when timeRangeEnabled is on, which is why this guard
                // is needed.
                if (timeRangeEnabled) {
                    startTimeView.setText("");
                    endTimeView.setText("");
                }
                break;
            // Writes only the current mode's fields to the host, leaving the other mode's fields
            // as they were, then refreshes and closes.
            case R.id.done:
                if (getActivity() instanceof PeopleManageDetailActivity) {
                    if (visitMode) {
                        // entries are "name,code"; store the code of the chosen name
                        for (String s : nameCodeList) {
                            // An empty selection leaves the host's previous visitType in place.
                            // The entry whose name is the text wins. For example, selecting A
                            // against the entries AB,1 and A,2 stores 2.
                            if (!TextUtils.equals(selectField.getText().toString(), "")) {
                                if (s.startsWith(selectField.getText().toString() + ",")) {
                                    String[] temp = s.split(",");
                                    ((PeopleManageDetailActivity) getActivity()).visitType = temp[1];
                                    break;
                                }
                            }

                        }
                        ((PeopleManageDetailActivity) getActivity()).visitUser = personField.getText().toString();
                        // Without a bound date row, the host keeps whatever dates it already had.
                        if (startTimeView != null) {
                            ((PeopleManageDetailActivity) getActivity()).visitStartTime = startTimeView.getText().toString();
                        }
                        if (endTimeView != null) {
                            ((PeopleManageDetailActivity) getActivity()).visitEndTime = endTimeView.getText().toString();
                        }

                    } else {
                        // Help mode copies the free text as the help type and the person field as
                        // the department, both without trimming.
                        if (detailInput != null) {
                            ((PeopleManageDetailActivity) getActivity()).helpType = detailInput.getText().toString();
                        }
                        if (personField != null) {
                            ((PeopleManageDetailActivity) getActivity()).helpDepartment = personField.getText().toString();
                        }
                        if (startTimeView != null) {
                            ((PeopleManageDetailActivity) getActivity()).helpStartDate = startTimeView.getText().toString();
                        }
                        if (endTimeView != null) {
                            ((PeopleManageDetailActivity) getActivity()).helpEndDate = endTimeView.getText().toString();
                        }
                    }
                    Logger.a("------------------->" + ((PeopleManageDetailActivity) getActivity()).helpType);
                    // The list fragments read these host fields in fillParams, so the refresh
                    // picks up the new criteria.
                    if (presenter != null) {
                        presenter.refreshChildFragments();
                    } else {
                        Logger.a("------>Null");
                    }
                    // Reverses the hide-and-add transaction that opened this screen, showing the
                    // hidden parent again.
                    getActivity().getSupportFragmentManager().popBackStack();
                } else if (getActivity() instanceof PeopleInfoDetailActivity) {
                    // Mirrors the branch above field for field, for the other host type.
                    if (visitMode) {
                        // Same matching rule as above: the first entry whose name equals the field
                        // text gives the stored code.
                        for (String s : nameCodeList) {
                            if (!TextUtils.equals(selectField.getText().toString(), "")) {
                                if (s.startsWith(selectField.getText().toString() + ",")) {
                                    String[] temp = s.split(",");
                                    ((PeopleInfoDetailActivity) getActivity()).visitType = temp[1];
                                    break;
                                }
                            }

                        }
                        ((PeopleInfoDetailActivity) getActivity()).visitUser = personField.getText().toString();
                        if (startTimeView != null) {
                            ((PeopleInfoDetailActivity) getActivity()).visitStartTime = startTimeView.getText().toString();
                        }
                        if (endTimeView != null) {
                            ((PeopleInfoDetailActivity) getActivity()).visitEndTime = endTimeView.getText().toString();
                        }

                    } else {
                        if (detailInput != null) {
                            ((PeopleInfoDetailActivity) getActivity()).helpType = detailInput.getText().toString();
                        }
                        if (personField != null) {
                            ((PeopleInfoDetailActivity) getActivity()).helpDepartment = personField.getText().toString();
                        }
                        if (startTimeView != null) {
                            ((PeopleInfoDetailActivity) getActivity()).helpStartDate = startTimeView.getText().toString();
                        }
                        if (endTimeView != null) {
                            ((PeopleInfoDetailActivity) getActivity()).helpEndDate = endTimeView.getText().toString();
                        }
                    }
                    Logger.a("------------------->" + ((PeopleInfoDetailActivity) getActivity()).helpType);
                    if (presenter != null) {
                        presenter.refreshChildFragments();
                    } else {
                        Logger.a("------>Null");
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                break;
        }
    }

    /**
     * Moves currentList to the list of the checked button and loads it into regionPicker. Any
     * other id leaves both as they were.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.grid_button:
                currentList = gridList;
                regionPicker.setItemsCompat(gridList);
                break;
            case R.id.village_button:
                currentList = villageList;
                regionPicker.setItemsCompat(villageList);
                break;
            case R.id.row_button:
                currentList = rowList;
                regionPicker.setItemsCompat(rowList);
                break;
        }
    }

    /**
     * Opens a year-month-day wheel picker. On confirm it writes the date as zero-padded year,
     * month and day joined by hyphens, both as the view's text and as its tag; done reads the
     * text.
     */
    public void showDatePicker(final View textView) {
        TimePickerView timePickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // formatDate uses the same pattern as the tag below, so text and tag always match.
                String tt = formatDate(date);
                ((TextView) textView).setText(tt);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                ((TextView) textView).setTag(sdf.format(date));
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
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // The picker always starts on the current date, not on a date chosen earlier.
        Calendar calendar = Calendar.getInstance();
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    /**
     * Formats with the device's default locale and time zone; a new formatter is made on each
     * call.
     */
    public String formatDate(Date date) {//格式化时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is registered by class name before the view exists, so bindViews can find
        // it through LifecycleDispatcher.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleGetHelpFilterFragmentPresenter");
    }

    public void setGridTrees(List<GridTree> gridTrees) {

    }

    /**
     * The parameter rowList hides the field of that name; its names go into selectedNames, not
     * into the region list.
     */
    public void setPickerData(List<String> rowList, List<String> nameCodeList) {
        if (visitMode) {
            // In help mode the names are dropped, since the drop-down is hidden there.
            selectedNames.addAll(rowList);
        }
        // Appended, not replaced; duplicate entries do not change done's result, because its loop
        // stops at the first match.
        this.nameCodeList.addAll(nameCodeList);

        if (getActivity() instanceof PeopleManageDetailActivity) {
            // Starts as the stored code, so the raw code stays shown if no entry carries it.
            String shown = ((PeopleManageDetailActivity) getActivity()).visitType;
            if (!TextUtils.equals(((PeopleManageDetailActivity) getActivity()).visitType, "")) {
                // show the stored code by its display name; the host keeps the code until done
                for (String s : nameCodeList) {
                    // Matching on the comma plus code avoids partial hits. With stored code 2, the
                    // entry A,12 does not match but B,2 does, showing B.
                    if (s.endsWith("," + ((PeopleManageDetailActivity) getActivity()).visitType)) {
                        String[] temp = s.split(",");
                        shown = temp[0];
                        break;
                    }
                }
            }
            selectField.setText(shown);
        } else if (getActivity() instanceof PeopleInfoDetailActivity) {
            // Same lookup for the other host type.
            String shown = ((PeopleInfoDetailActivity) getActivity()).visitType;
            if (!TextUtils.equals(((PeopleInfoDetailActivity) getActivity()).visitType, "")) {
                for (String s : nameCodeList) {
                    if (s.endsWith("," + ((PeopleInfoDetailActivity) getActivity()).visitType)) {
                        String[] temp = s.split(",");
                        shown = temp[0];
                        break;
                    }
                }
            }
            selectField.setText(shown);
        }

    }

    /**
     * Replaced wholesale by setOrgTypes; orgTypeNames, however, only grows.
     */
    private List<Org.OrgtypeBean> orgTypes = new ArrayList<>();
    private List<String> orgTypeNames = new ArrayList<>();

    /**
     * Appends each type's text to orgTypeNames, then all of orgTypeNames to selectedNames. Calling
     * it with [X] and then [Y] leaves selectedNames as X, X, Y.
     */
    public void setOrgTypes(List<Org.OrgtypeBean> orgTypes) {
        this.orgTypes = orgTypes;
        for (int i = 0; i < orgTypes.size(); i++) {
            orgTypeNames.add(orgTypes.get(i).getText());
        }
        selectedNames.addAll(orgTypeNames);
    }
}
