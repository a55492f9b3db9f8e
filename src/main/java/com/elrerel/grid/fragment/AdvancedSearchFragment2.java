/*
 * Builds a search form for one category of people inside PeopleManageDetailActivity. When
 * confirmed, it copies the chosen filters into that activity's public fields and pops itself off
 * the back stack. onViewCreated cleans the intent title, picks a category by keyword and runs one
 * builder. That builder inflates some ViewStubs and stores their widgets in shared slot fields,
 * whose meaning changes from one category to the next. Option lists, label codes and grid entries
 * arrive through setOptions and setPickerData. onClick's done branch turns shown labels back into
 * codes and reads dates from view tags, and reset clears the host fields and every widget.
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
import android.widget.EditText;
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
import java.util.Map;

/**
 * Acts as its own click listener: choice rows, date fields, the reset and done buttons and the
 * visit widgets all route into onClick, which dispatches on view id. It needs a
 * PeopleManageDetailActivity host, because onViewCreated and onClick cast both context and
 * getActivity() to that type without a check, so any other host throws ClassCastException once the
 * view is created.
 */
public class AdvancedSearchFragment2 extends BaseFragment implements View.OnClickListener

{
    /**
     * Labels offered by the visit-status dropdown. The done branch compares the shown text against
     * these exact strings and turns positions 0, 1 and 2 into visitStatus "0", "1" and "2". If a
     * label changes here without the matching comparison in done, choosing it leaves visitStatus
     * at whatever the host held before.
     */
    private static final String[] visitStatusOptions = new String[]{"全部", "已走访", "未走访"};
    /**
     * Slot fields for selectable rows. Each builder assigns whichever rows its category uses, so a
     * field name says nothing fixed about the content: maritalText holds the 原罪名 row in the
     * released-prisoner form and the 案件类别 row in the community-correction form. Slots a category
     * does not assign stay null. The done branch for each category reads the slots that category's
     * builder assigns.
     */
    private TextView gridText;
    private TextView genderText;
    private TextView maritalText;
    private TextView focusText;
    private TextView fourthText;
    private TextView fifthText;
    private TextView sixthText;
    private TextView seventhText;
    /**
     * Free-text slots, filled from stub rows whose itemContent_choose view is an EditText
     * (viewStub9, viewStub10 and viewStub11 in the builders). Done reads their text directly,
     * without going through labelToCodeMap, so whatever the user typed is sent unchanged.
     */
    private EditText textEdit1;
    private EditText textEdit2;
    private EditText textEdit3;
    private EditText nameEdit;
    /**
     * Date range endpoints, filled by showDatePicker, which puts a display form in the text and a
     * yyyy-MM-dd string in the tag. Done reads only the tag, so a field never picked (null tag)
     * sends "". Every builder assigns each start/end pair together, which is why reset null-checks
     * only the start view of a pair before clearing both.
     */
    private TextView startDateText;
    private TextView endDateText;
    private TextView birthStartText;
    private TextView birthEndText;
    private TextView retireStartText;
    private TextView retireEndText;
    private EditText extraEdit;

    /**
     * Inflated row containers. They are kept so a builder can hide a row with setVisibility after
     * inflating it. Their names follow slot position, not content.
     */
    private View gridRow;
    private View genderRow;
    private View secondRow;
    private View thirdRow;
    private View fourthRow;
    private View fifthRow;
    private View sixthRow;
    private View dateRow;
    private View idRow;
    private View nameRow;
    private View retireRow;

    /**
     * Tree picker for the 所属网格 row, created in onViewCreated. setPickerData calls into it, so
     * setPickerData must not run before onViewCreated.
     */
    private TabPickerView gridPicker;

    /**
     * Maps each display label to the code the host receives, for every choice row. setOptions
     * merges into it with putAll, so codes from repeated calls pile up and a later mapping for the
     * same label replaces the earlier one. Nothing in this class clears it. A label missing from
     * the map, including the empty text of an untouched row unless the map has that key, becomes
     * "" rather than null in done.
     */
    private ArrayMap<String, String> labelToCodeMap = new ArrayMap<>();

    /**
     * Entries cached from the grid picker by setPickerData. Done treats each one as a label, a
     * comma and an id.
     */
    private List<String> pickerIds = new ArrayList<>();
    /**
     * Option lists keyed by the Integer tag each choice row gets in its builder. The map starts
     * empty, so until setOptions runs, get returns null for every index. The index counts rows
     * within one category rather than following slot names: the prone-incident form tags focusText
     * 1, while most forms tag it 2, and the low-income form jumps from 3 to 5.
     */
    private SparseArrayCompat<List<String>> optionsByIndex = new SparseArrayCompat<>();

    /**
     * Grid id resolved on the last done press. It persists between presses, so a done with an
     * empty grid row sends the previous id again until reset clears it.
     */
    private String selectedGridId = "";
    /**
     * Intent title with its line breaks and the 人口/人员 suffixes removed. Both onViewCreated and the
     * done branch pick the category by keyword search in this string.
     */
    private String title = "";
    /**
     * True only when the cached user's post string is non-empty and does not contain 网格. When
     * false, no builder inflates the grid row and gridText stays null, which the done branch
     * checks before resolving a grid id.
     */
    private boolean showGridRow;
    /**
     * One dropdown shared by every choice row and by the visit-status view. bindTextView rebinds
     * it to whichever view was tapped just before toggle, so only one row's dropdown can be open
     * at a time.
     */
    private DropDownPopup gridPopup;
    /**
     * Visit filters that every category has, looked up after the category builder runs. Done sends
     * their values only when the text differs from the placeholder, and reset writes the
     * placeholders back.
     */
    private TextView visitStartDateView;
    private TextView visitEndDateView;
    private TextView visitSituationView;

    /**
     * Category codes passed to setupFilters. setupFilters compares against the same numbers
     * written as literals, so a change here must be made there too. No category uses 2.
     */
    public int typeAids = 0;
    public int typePrisonRelease = 1;
    public int typeCommunityCorrection = 3;
    public int typeProneIncident = 4;
    public int typePetitioner = 5;
    public int typeYouth = 6;
    public int typeCult = 7;
    public int typeDisabled = 8;
    public int typeLeftBehind = 9;
    public int typeLowIncome = 10;
    public int typeTemporary = 11;
    public int typeDistress = 12;
    public int typeElderly = 13;
    public int typeOverseas = 14;
    public int typePyramidScheme = 15;
    public int typeUnemployed = 16;
    public int typeChildbearingAge = 17;
    public int typeCourier = 18;
    public int typeDangerous = 19;
    public int typeOther = 20;
    public int typeVeteran = 21;


    /**
     * Decides grid-row visibility before inflating the layout. The user cache is read only here,
     * so a post change later in the fragment's life takes effect only when the view is created
     * again. With an empty post string, showGridRow keeps its current value, which is false on the
     * first creation.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()))
        {
            // contains runs only after the isEmpty guard. TextUtils.isEmpty also returns true for
            // null, so a null post string never reaches contains.
            showGridRow = !UserInfoCache.getUserInfo().getPostStr().contains("网格");
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_search, container, false);
        return view;
    }

    /**
     * Creates the two picker widgets, derives the category from the intent title, builds the form,
     * then wires the visit widgets. The keyword chain is first-match, so a title containing two
     * keywords gets the builder of the earlier test. For example, a title "刑满释放\n人员" loses "\n人员",
     * becomes "刑满释放", fails the first test, matches the second and calls setupFilters with 1. A
     * title matching no keyword inflates no stubs and leaves every slot null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Created even when no grid row will be shown, so setPickerData can feed it whatever
        // showGridRow is.
        gridPicker = new TabPickerView(context);
        // The popup anchors to the host's popupAnchor field, reached by casting context, so the
        // fragment must be attached to a PeopleManageDetailActivity.
        gridPopup = new DropDownPopup(context, getActivity().getWindow(), ((PeopleManageDetailActivity) context).popupAnchor);
        // The replacements run in order: the two suffixed forms first, then any remaining line
        // break, so "X\n人口" becomes "X" and "X\nY" becomes "XY". The intent must carry a "title"
        // extra, because the replace chain runs on the value getStringExtra returns.
        title = getActivity().getIntent().getStringExtra("title").replace("\n人口", "").replace("\n人员", "").replace("\n", "");
        if (title.contains("艾滋病"))
        {
            setupFilters(view, typeAids);
        }
        else if (title.contains("刑满释放"))
        {
            setupFilters(view, typePrisonRelease);
        }
        else if (title.contains("社区矫正"))
        {
            setupFilters(view, typeCommunityCorrection);
        }
        else if (title.contains("易肇"))
        {
            setupFilters(view, typeProneIncident);
        }
        else if (title.contains("信访"))
        {
            setupFilters(view, typePetitioner);
        }
        else if (title.contains("青少年"))
        {
            setupFilters(view, typeYouth);
        }
        else if (title.contains("邪教"))
        {
            setupFilters(view, typeCult);
        }
        else if (title.contains("残疾"))
        {
            setupFilters(view, typeDisabled);
        }
        else if (title.contains("留守"))
        {
            setupFilters(view, typeLeftBehind);
        }
        else if (title.contains("低保"))
        {
            setupFilters(view, typeLowIncome);
        }
        else if (title.contains("临时"))
        {
            setupFilters(view, typeTemporary);
        }
        else if (title.contains("困境"))
        {
            setupFilters(view, typeDistress);
        }
        else if (title.contains("老人"))
        {
            setupFilters(view, typeElderly);
        }
        else if (title.contains("境外"))
        {
            setupFilters(view, typeOverseas);
        }
        else if (title.contains("传销"))
        {
            setupFilters(view, typePyramidScheme);
        }
        else if (title.contains("失业"))
        {
            setupFilters(view, typeUnemployed);
        }
        else if (title.contains("育龄"))
        {
            setupFilters(view, typeChildbearingAge);
        }
        else if (title.contains("寄递"))
        {
            setupFilters(view, typeCourier);
        }
        else if (title.contains("危险"))
        {
            setupFilters(view, typeDangerous);
        }
        else if (title.contains("其他"))
        {
            setupFilters(view, typeOther);
        }
        else if (title.contains("优抚"))
        {
            setupFilters(view, typeVeteran);
        }

        // These three views are looked up for every category, so the layout must contain them
        // whatever the title is. They listen on this fragment, whose onClick handles
        // tv_visitStartDate, tv_visitEndDate and tv_visitSit.
        visitStartDateView = (TextView) view.findViewById(R.id.tv_visitStartDate);
        visitEndDateView = (TextView) view.findViewById(R.id.tv_visitEndDate);
        visitSituationView = (TextView) view.findViewById(R.id.tv_visitSit);

        visitStartDateView.setOnClickListener(this);
        visitEndDateView.setOnClickListener(this);
        visitSituationView.setOnClickListener(this);
    }

    /**
     * Registers the fragment with LifecycleDispatcher right after attachment. The presenter is
     * named by its fully qualified class name as a plain string, so renaming or moving that
     * presenter class means updating this string as well.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleManageNormalListFilterFragmentPresenter");
    }

    /**
     * Sets the host's title every time the fragment resumes, so coming back to it restores the
     * heading. Under any other host the instanceof check makes this do nothing. String.format with
     * "%s" returns its argument unchanged.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (getActivity() instanceof PeopleManageDetailActivity)
        {
            ((PeopleManageDetailActivity) getActivity()).setTitleText(String.format("%s", "高级搜索"));
        }

    }

    /**
     * Dismisses both pickers when the view is torn down, so neither stays on screen bound to views
     * that no longer exist. The null checks cover a view destroyed before onViewCreated assigned
     * them.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (gridPopup != null)
        {
            gridPopup.dismiss();
        }
        if (gridPicker != null)
        {
            gridPicker.dismiss();
        }
    }

    /**
     * Maps a numeric category code to its builder, and at most one builder runs per call. A code
     * with no branch, such as 2 or anything above 21, builds nothing. Each builder inflates
     * ViewStubs, and an inflated stub removes itself from the hierarchy. A second call on the same
     * view would therefore find null stubs and fail. Only onViewCreated calls it here.
     */
    private void setupFilters(View view, int dataType)
    {
        if (dataType == 0) //艾滋病
        {
            buildAidsFilters(view);
        }
        else if (dataType == 1)
        {
            buildPrisonReleaseFilters(view);
        }
        else if (dataType == 3) //社区矫正
        {
            buildCommunityCorrectionFilters(view);
        }
        else if (dataType == 4) //易肇
        {
            buildProneIncidentFilters(view);
        }
        else if (dataType == 5) //信访
        {
            buildPetitionerFilters(view);
        }
        else if (dataType == 6) //青少年
        {
            buildYouthFilters(view);
        }
        else if (dataType == 7) //邪教
        {
            buildCultFilters(view);
        }
        else if (dataType == 8) //残疾
        {
            buildDisabledFilters(view);
        }
        else if (dataType == 9) //留守
        {
            buildLeftBehindFilters(view);
        }
        else if (dataType == 10) //低保
        {
            buildLowIncomeFilters(view);
        }
        else if (dataType == 11) //临时
        {
            buildTemporaryFilters(view);
        }
        else if (dataType == 12) //困境
        {
            buildDistressFilters(view);
        }
        else if (dataType == 13) //老人
        {
            buildElderlyFilters(view);
        }
        else if (dataType == 14) //境外
        {
            buildOverseasFilters(view);
        }
        else if (dataType == 15) //传销
        {
            buildPyramidSchemeFilters(view);
        }
        else if (dataType == 16) //失业
        {
            buildUnemployedFilters(view);
        }
        else if (dataType == 17) //育龄
        {
            buildChildbearingFilters(view);
        }
        else if (dataType == 18) //寄递
        {
            buildCourierFilters(view);
        }
        else if (dataType == 19) //危险
        {
            buildDangerousFilters(view);
        }
        else if (dataType == 20) //其他
        {
            buildOtherFilters(view);
        }
        else if (dataType == 21) //优抚
        {
            buildVeteranFilters(view);
        }
    }

    /**
     * Feeds tree data to the grid picker and caches the picker's ids for the lookup in done. It
     * uses gridPicker, so it must be called after onViewCreated. A later call replaces pickerIds
     * with the ids of the new tree.
     */
    public void setPickerData(List<PickerTree> list)
    {

        gridPicker.data(list);
        // getIds runs after data, so the cached list matches the tree that was just set.
        pickerIds = gridPicker.getIds();
    }

    /**
     * Replaces the option lists outright but merges the code map. Option lists from an earlier
     * call are therefore gone, while their label codes stay in labelToCodeMap. The
     * SparseArrayCompat argument is kept by reference, so the caller changing it later also
     * changes what the dropdowns show.
     */
    public void setOptions(SparseArrayCompat<List<String>> optionsByIndex, Map<String, String> codeMap)
    {
        this.optionsByIndex = optionsByIndex;
        labelToCodeMap.putAll(codeMap);
    }

    /**
     * Dispatches on view id. Date fields open the picker. Done copies the filters to the host and
     * pops the fragment. Reset clears host fields and widgets without leaving. A choice row opens
     * either the tree picker or the shared dropdown, and the visit-status view opens the dropdown
     * with the fixed labels. Any id not listed falls through with no effect.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Both date cases do the same thing: they cover the visit range views and the
            // start/end views of every date row that listens on this fragment.
            case R.id.tv_visitStartDate:
            case R.id.start:
                showDatePicker(view);
                break;
            case R.id.tv_visitEndDate:
            case R.id.end:
                showDatePicker(view);
                break;
            case R.id.done:
                // The grid id is resolved only when a grid row exists and something has been
                // chosen. Otherwise selectedGridId keeps its earlier value, which the next line
                // still sends to the host.
                if (gridText != null && !gridText.getText().toString().equals(""))
                {
                    for (String id : pickerIds)
                    {
                        // Each picker id is matched as "label,id": the selected label followed by
                        // a comma must start the entry, and the part after the first comma
                        // becomes the grid id. For an entry "A,42" and grid text "A",
                        // selectedGridId becomes "42". The loop does not stop at the first hit, so
                        // when several entries match, the last one wins.
                        if (id.startsWith(gridText.getText().toString()+","))
                        {
                            // split keeps the piece between the first and second comma, so an
                            // entry "A,42,x" yields "42" and any text after a second comma is
                            // dropped.
                            selectedGridId = id.split(",")[1];
                        }
                    }
                }
                ((PeopleManageDetailActivity) getActivity()).gridId = selectedGridId;

                // Keyword chain for the done branch. It is first-match, and its tests differ from
                // onViewCreated's: it checks 刑满 and 社区 where setup checked 刑满释放 and 社区矫正, and 境外
                // comes second here. Each branch turns choice-row labels into codes through
                // labelToCodeMap, reads date tags and edit text, and writes the results into host
                // fields. Host fields a branch does not touch keep whatever they held before.
                if (title.contains("艾滋病"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).maritalStatus = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).concernLevel = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).startDate = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).endDate = endDateText.getTag() == null ? "" : endDateText.getTag().toString();
                }
                else if (title.contains("境外"))
                {
                    ((PeopleManageDetailActivity) getActivity()).idCardNo = extraEdit.getText() == null ? "" : extraEdit.getText().toString();
                }
                else if (title.contains("刑满"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).originalCrime = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).riskAssessmentType = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                }
                else if (title.contains("易肇"))
                {
                    ((PeopleManageDetailActivity) getActivity()).idCardNo = extraEdit.getText() == null ? "" : extraEdit.getText().toString();
                    ((PeopleManageDetailActivity) getActivity()).riskLevel = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).diagnosisType = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                }
                else if (title.contains("信访"))
                {
                    ((PeopleManageDetailActivity) getActivity()).startDate = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).endDate = endDateText.getTag() == null ? "" : endDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).maritalStatus = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).concernLevel = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).petitionStatus = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());
                }
                else if (title.contains("青少年"))
                {
                    ((PeopleManageDetailActivity) getActivity()).startDate = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).endDate = endDateText.getTag() == null ? "" : endDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).helpMeasure = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).concernLevel = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).youthType = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());
                }
                else if (title.contains("邪教"))
                {
                    ((PeopleManageDetailActivity) getActivity()).startDate = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).endDate = endDateText.getTag() == null ? "" : endDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).cultCurrentStatus = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).maritalStatus = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                }
                else if (title.contains("残疾"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).certIssueDateStart = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).certIssueDateEnd = endDateText.getTag() == null ? "" : endDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).disabilityType = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).disabilityLevel = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).treatmentMethod = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());
                }
                else if (title.contains("留守"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).leftBehindType = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                }
                else if (title.contains("低保"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).healthStatus = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).lowIncomeType = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).householdType = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).hasPensionInsurance = labelToCodeMap.get(sixthText.getText().toString()) == null ? "" : labelToCodeMap.get(sixthText.getText().toString());
                }
                else if (title.contains("临时"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).concernLevel = "";
                    ((PeopleManageDetailActivity) getActivity()).healthStatus = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    // This row becomes a flag without the code map: text "是" gives "1", and
                    // anything else, including an untouched row, gives "0". Unlike the other
                    // filters, this one is never empty after done.
                    String isPerson = TextUtils.equals("是", focusText.getText().toString()) ? "1" : "0";
                    ((PeopleManageDetailActivity) getActivity()).hasLowIncome = isPerson;
                    ((PeopleManageDetailActivity) getActivity()).hardshipType = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).attentionLevel = labelToCodeMap.get(fifthText.getText().toString()) == null ? "" : labelToCodeMap.get(fifthText.getText().toString());
                }
                else if (title.contains("困境"))
                {
                    ((PeopleManageDetailActivity) getActivity()).startDate = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).endDate = endDateText.getTag() == null ? "" : endDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                }
                else if (title.contains("老人"))
                {
                    ((PeopleManageDetailActivity) getActivity()).startDate = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).endDate = endDateText.getTag() == null ? "" : endDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).disabilityType = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).disabilityLevel = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).treatmentMethod = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());
                }
                else if (title.contains("社区"))
                {
                    ((PeopleManageDetailActivity) getActivity()).startDate = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).endDate = endDateText.getTag() == null ? "" : endDateText.getTag().toString();

                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).caseCategory = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).fourHistories = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());
                    ((PeopleManageDetailActivity) getActivity()).threeInvolvements = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());
                }
                else if (title.contains("传销"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());   //性别
                    ((PeopleManageDetailActivity) getActivity()).attentionLevel = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());      //关注程度
                    ((PeopleManageDetailActivity) getActivity()).illegalBehavior = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());       //违法行为
                    ((PeopleManageDetailActivity) getActivity()).pyramidCategory = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());      //传销类别
                    ((PeopleManageDetailActivity) getActivity()).pyramidSchemeType = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());      //传销类别
                    ((PeopleManageDetailActivity) getActivity()).mlmProduct = textEdit1.getText() == null ? "" : textEdit1.getText().toString();      //传销产品
                }
                else if (title.contains("失业"))
                {
                    ((PeopleManageDetailActivity) getActivity()).unemploymentDateStart = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).unemploymentDateEnd = endDateText.getTag() == null ? "" : endDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());           //性别
                    ((PeopleManageDetailActivity) getActivity()).unemployedPersonType = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());      //人员类型
                    ((PeopleManageDetailActivity) getActivity()).employmentIntention = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());       //拟就业意向
                    ((PeopleManageDetailActivity) getActivity()).trainingIntention = labelToCodeMap.get(fourthText.getText().toString()) == null ? "" : labelToCodeMap.get(fourthText.getText().toString());      //拟就业培训意向
                }
                else if (title.contains("育龄"))
                {
                    ((PeopleManageDetailActivity) getActivity()).checkDateStart = startDateText.getTag() == null ? "" : startDateText.getTag().toString();
                    ((PeopleManageDetailActivity) getActivity()).checkDateEnd = endDateText.getTag() == null ? "" : endDateText.getTag().toString();

                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());           //性别
                    ((PeopleManageDetailActivity) getActivity()).attentionLevel = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());      //关注程度

                }
                else if (title.contains("其他"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());         //性别
                    ((PeopleManageDetailActivity) getActivity()).currentAddress = extraEdit.getText() == null ? "" : extraEdit.getText().toString();  //现住门楼祥址
                    ((PeopleManageDetailActivity) getActivity()).attentionLevel = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());      //关注情况
                    ((PeopleManageDetailActivity) getActivity()).attentionReason = textEdit1.getText() == null ? "" : textEdit1.getText().toString(); //关注原因

                }
                else if (title.contains("寄递"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());         //性别
                    ((PeopleManageDetailActivity) getActivity()).companyName = extraEdit.getText() == null ? "" : extraEdit.getText().toString();  //公司（网点）名称

                }
                else if (title.contains("危险"))
                {
                    ((PeopleManageDetailActivity) getActivity()).gender = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());         //性别
                    ((PeopleManageDetailActivity) getActivity()).workUnit = textEdit1.getText() == null ? "" : textEdit1.getText().toString();  //工作单位
                    ((PeopleManageDetailActivity) getActivity()).qualificationCertNo = textEdit2.getText() == null ? "" : textEdit2.getText().toString();  //从业资格证书号
                    ((PeopleManageDetailActivity) getActivity()).dangerousJobCategory = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());      //危险从业类别
                    ((PeopleManageDetailActivity) getActivity()).attentionLevel = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());         //关注程度

                }
                else if (title.contains("优抚"))
                {
                    ((PeopleManageDetailActivity) getActivity()).idCardNo = textEdit3.getText() == null ? "" : textEdit3.getText().toString();    //身份证号
                    ((PeopleManageDetailActivity) getActivity()).keyword = nameEdit.getText() == null ? "" : nameEdit.getText().toString();     //姓名
                    ((PeopleManageDetailActivity) getActivity()).startDate = birthStartText.getTag() == null ? "" : birthStartText.getTag().toString();  //出生日期开始
                    ((PeopleManageDetailActivity) getActivity()).endDate = birthEndText.getTag() == null ? "" : birthEndText.getTag().toString();    //出生日期结束
                    ((PeopleManageDetailActivity) getActivity()).retireDateStart = retireStartText.getTag() == null ? "" : retireStartText.getTag().toString(); //退役时间开始
                    ((PeopleManageDetailActivity) getActivity()).retireDateEnd = retireEndText.getTag() == null ? "" : retireEndText.getTag().toString();    //退役时间结束

                    ((PeopleManageDetailActivity) getActivity()).physicalCondition = labelToCodeMap.get(genderText.getText().toString()) == null ? "" : labelToCodeMap.get(genderText.getText().toString());       //身体状况
                    ((PeopleManageDetailActivity) getActivity()).veteranPersonType = labelToCodeMap.get(maritalText.getText().toString()) == null ? "" : labelToCodeMap.get(maritalText.getText().toString());      //人员类型
                    ((PeopleManageDetailActivity) getActivity()).placementMethod = labelToCodeMap.get(focusText.getText().toString()) == null ? "" : labelToCodeMap.get(focusText.getText().toString());        //安置方式
                }

                // Comparing against the placeholder decides whether a visit date was picked. When
                // one was, the yyyy-MM-dd tag set by showDatePicker is sent, not the displayed
                // text. While the placeholder is still showing, the host keeps its previous value.
                if (!TextUtils.equals(visitStartDateView.getText().toString(), "开始时间"))
                {
                    ((PeopleManageDetailActivity) getActivity()).visitStartDate = (String) visitStartDateView.getTag();
                }
                if (!TextUtils.equals(visitEndDateView.getText().toString(), "结束时间"))
                {
                    ((PeopleManageDetailActivity) getActivity()).visitEndDate = (String) visitEndDateView.getTag();
                }

                // Empty text and 全部 both map to "0". Text outside the three labels would leave
                // visitStatus unchanged, but the dropdown only offers those labels.
                if (TextUtils.equals(visitSituationView.getText().toString(), "全部") || TextUtils.isEmpty(visitSituationView.getText().toString()))
                {
                    ((PeopleManageDetailActivity) getActivity()).visitStatus = "0";
                }
                else if (TextUtils.equals(visitSituationView.getText().toString(), "已走访"))
                {
                    ((PeopleManageDetailActivity) getActivity()).visitStatus = "1";
                }
                else if (TextUtils.equals(visitSituationView.getText().toString(), "未走访"))
                {
                    ((PeopleManageDetailActivity) getActivity()).visitStatus = "2";
                }
                // The back stack is popped only after every host field has been written, so the
                // host holds the full filter set by the time this fragment leaves.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            // Clears every filter field on the host, including fields such as address, phone and
            // nation that no done branch here writes, then clears the widgets and stays on screen.
            // Each widget is null-checked because only the slots of the current category were
            // assigned.
            case R.id.reset:

                ((PeopleManageDetailActivity) getActivity()).address = "";
                ((PeopleManageDetailActivity) getActivity()).keyword = "";
                ((PeopleManageDetailActivity) getActivity()).idCardNo = "";
                ((PeopleManageDetailActivity) getActivity()).phone = "";
                ((PeopleManageDetailActivity) getActivity()).householdAddress = "";
                ((PeopleManageDetailActivity) getActivity()).streetId = "";
                ((PeopleManageDetailActivity) getActivity()).gridId = "";
                ((PeopleManageDetailActivity) getActivity()).gender = "";
                ((PeopleManageDetailActivity) getActivity()).nation = "";
                ((PeopleManageDetailActivity) getActivity()).education = "";
                ((PeopleManageDetailActivity) getActivity()).politicalStatus = "";
                ((PeopleManageDetailActivity) getActivity()).religion = "";
                ((PeopleManageDetailActivity) getActivity()).occupation = "";

                ((PeopleManageDetailActivity) getActivity()).maritalStatus = "";
                ((PeopleManageDetailActivity) getActivity()).startDate = "";
                ((PeopleManageDetailActivity) getActivity()).endDate = "";
                ((PeopleManageDetailActivity) getActivity()).residenceType = "";
                ((PeopleManageDetailActivity) getActivity()).concernLevel = "";

                ((PeopleManageDetailActivity) getActivity()).releaseDate = "";
                ((PeopleManageDetailActivity) getActivity()).originalCrime = "";
                ((PeopleManageDetailActivity) getActivity()).concernLevel = "";
                ((PeopleManageDetailActivity) getActivity()).riskAssessmentType = "";
                ((PeopleManageDetailActivity) getActivity()).placementStatus = "";
                ((PeopleManageDetailActivity) getActivity()).recidivism = "";
                ((PeopleManageDetailActivity) getActivity()).releaseType = "";

                ((PeopleManageDetailActivity) getActivity()).caseCategory = "";
                ((PeopleManageDetailActivity) getActivity()).correctionType = "";
                ((PeopleManageDetailActivity) getActivity()).correctionStatus = "";
                ((PeopleManageDetailActivity) getActivity()).fourHistories = "";
                ((PeopleManageDetailActivity) getActivity()).threeInvolvements = "";

                ((PeopleManageDetailActivity) getActivity()).riskLevel = "";
                ((PeopleManageDetailActivity) getActivity()).diagnosisType = "";
                ((PeopleManageDetailActivity) getActivity()).treatmentStatus = "";
                ((PeopleManageDetailActivity) getActivity()).petitionStatus = "";
                ((PeopleManageDetailActivity) getActivity()).petitionType = "";
                ((PeopleManageDetailActivity) getActivity()).helpMeasure = "";
                ((PeopleManageDetailActivity) getActivity()).attentionLevel = "";
                ((PeopleManageDetailActivity) getActivity()).guardianRelation = "";
                ((PeopleManageDetailActivity) getActivity()).familyStatus = "";
                ((PeopleManageDetailActivity) getActivity()).schoolStatus = "";
                ((PeopleManageDetailActivity) getActivity()).cultCurrentStatus = "";

                ((PeopleManageDetailActivity) getActivity()).disabilityCertNo = "";
                ((PeopleManageDetailActivity) getActivity()).disabilityType = "";
                ((PeopleManageDetailActivity) getActivity()).disabilityLevel = "";
                ((PeopleManageDetailActivity) getActivity()).disabilityCause = "";
                ((PeopleManageDetailActivity) getActivity()).rehabilitationStatus = "";
                ((PeopleManageDetailActivity) getActivity()).treatmentMethod = "";

                ((PeopleManageDetailActivity) getActivity()).leftBehindType = "";
                ((PeopleManageDetailActivity) getActivity()).leftBehindReason = "";
                ((PeopleManageDetailActivity) getActivity()).healthStatus = "";
                ((PeopleManageDetailActivity) getActivity()).lowIncomeType = "";
                ((PeopleManageDetailActivity) getActivity()).householdType = "";
                ((PeopleManageDetailActivity) getActivity()).lowIncomeReason = "";
                ((PeopleManageDetailActivity) getActivity()).hasPensionInsurance = "";
                ((PeopleManageDetailActivity) getActivity()).hasMedicalInsurance = "";
                ((PeopleManageDetailActivity) getActivity()).hasLowIncome = "";
                ((PeopleManageDetailActivity) getActivity()).hardshipType = "";
                ((PeopleManageDetailActivity) getActivity()).assistanceType = "";
                ((PeopleManageDetailActivity) getActivity()).assistanceAmount = "";
                ((PeopleManageDetailActivity) getActivity()).assistanceDate = "";
                ((PeopleManageDetailActivity) getActivity()).distressType = "";
                ((PeopleManageDetailActivity) getActivity()).guardianType = "";
                ((PeopleManageDetailActivity) getActivity()).elderlyType = "";
                ((PeopleManageDetailActivity) getActivity()).livingStatus = "";
                ((PeopleManageDetailActivity) getActivity()).overseasNationality = "";
                ((PeopleManageDetailActivity) getActivity()).overseasPurpose = "";
                ((PeopleManageDetailActivity) getActivity()).illegalBehavior = "";

                ((PeopleManageDetailActivity) getActivity()).pyramidCategory = "";
                ((PeopleManageDetailActivity) getActivity()).pyramidSchemeType = "";
                ((PeopleManageDetailActivity) getActivity()).mlmProduct = "";
                ((PeopleManageDetailActivity) getActivity()).unemploymentDateStart = "";
                ((PeopleManageDetailActivity) getActivity()).unemploymentDateEnd = "";
                ((PeopleManageDetailActivity) getActivity()).unemployedPersonType = "";
                ((PeopleManageDetailActivity) getActivity()).employmentIntention = "";
                ((PeopleManageDetailActivity) getActivity()).trainingIntention = "";

                ((PeopleManageDetailActivity) getActivity()).checkDateStart = "";
                ((PeopleManageDetailActivity) getActivity()).checkDateEnd = "";
                ((PeopleManageDetailActivity) getActivity()).currentAddress = "";
                ((PeopleManageDetailActivity) getActivity()).attentionReason = "";
                ((PeopleManageDetailActivity) getActivity()).companyName = "";
                ((PeopleManageDetailActivity) getActivity()).dangerousJobCategory = "";
                ((PeopleManageDetailActivity) getActivity()).workUnit = "";
                ((PeopleManageDetailActivity) getActivity()).qualificationCertNo = "";

                ((PeopleManageDetailActivity) getActivity()).retireDateStart = "";
                ((PeopleManageDetailActivity) getActivity()).retireDateEnd = "";
                ((PeopleManageDetailActivity) getActivity()).physicalCondition = "";
                ((PeopleManageDetailActivity) getActivity()).veteranPersonType = "";
                ((PeopleManageDetailActivity) getActivity()).placementMethod = "";


                ((PeopleManageDetailActivity) getActivity()).visitStartDate = "";
                ((PeopleManageDetailActivity) getActivity()).visitEndDate = "";
                ((PeopleManageDetailActivity) getActivity()).visitStatus = "";
                if (gridText != null)
                {
                    gridText.setText("");
                }
                if (genderText != null)
                {
                    genderText.setText("");
                }
                if (maritalText != null)
                {
                    maritalText.setText("");
                }
                if (focusText != null)
                {
                    focusText.setText("");
                }
                if (fourthText != null)
                {
                    fourthText.setText("");
                }
                if (fifthText != null)
                {
                    fifthText.setText("");
                }
                if (sixthText != null)
                {
                    sixthText.setText("");
                }
                if (seventhText != null)
                {
                    seventhText.setText("");
                }
                //日期
                if (startDateText != null)
                {
                    startDateText.setText("");
                    endDateText.setText("");
                    startDateText.setTag("");
                    endDateText.setTag("");
                }
                // Birth and retirement ranges exist only in the veteran form, which assigns each
                // pair together, so checking the start view alone is enough.
                if (birthStartText != null)
                {
                    birthStartText.setText("");
                    birthEndText.setText("");
                    birthStartText.setTag("");
                    birthEndText.setTag("");
                }
                if (retireStartText != null)
                {
                    retireStartText.setText("");
                    retireEndText.setText("");
                    retireStartText.setTag("");
                    retireEndText.setTag("");
                }
                //edittext
                if (extraEdit != null)
                {
                    extraEdit.setText("");
                }
                if (textEdit1 != null)
                {
                    textEdit1.setText("");
                }
                if (textEdit2 != null)
                {
                    textEdit2.setText("");
                }
                if (textEdit3 != null)
                {
                    textEdit3.setText("");
                }
                if (nameEdit != null)
                {
                    nameEdit.setText("");
                }
                // Clearing selectedGridId matters because done falls back to it whenever the grid
                // row is empty.
                selectedGridId = "";


                // The visit views get their placeholder text back instead of being emptied,
                // because done treats exactly these strings as not chosen. Their tags are not
                // cleared here, so empty text would make done send the tags of the last pick.
                // Setting 全部 makes the next done send visitStatus "0".
                visitStartDateView.setText("开始时间");
                visitEndDateView.setText("结束时间");
                visitSituationView.setText("全部");
                break;

            // Choice rows share the itemContent_choose id and are told apart by tag. The grid
            // row's String tag sends it to the tree picker, and any other row's Integer tag
            // indexes optionsByIndex. Integer.equals on a String returns false, so Integer-tagged
            // rows fall to the else branch, whose cast needs every non-grid choice row to carry an
            // Integer tag. EditText rows share the id but get no listener from this fragment, so
            // they never arrive here.
            case R.id.itemContent_choose:
                if (view.getTag().equals("所属网格"))
                {
                    // The tapped TextView is handed to the picker before show. Done later reads
                    // that TextView's text to find the matching entry in pickerIds.
                    gridPicker.listener((TextView) view).show();
                }
                else
                {
                    gridPopup.bindTextView((TextView) view).setItems(optionsByIndex.get((Integer) view.getTag())).toggle();
                }
                break;
            // Reuses the shared popup with the fixed labels, so this view's text is always one of
            // the strings done compares, or the placeholder reset puts back.
            case R.id.tv_visitSit:
                gridPopup.bindTextView((TextView) view).setItems(Arrays.asList(visitStatusOptions)).toggle();
                break;
        }
    }


    /**
     * Grid row if allowed, then 性别, 婚姻状况 and 关注程度 choice rows tagged 0 to 2, and a 出生日期 range from
     * viewStub8. Done's first branch sends them as gender, maritalStatus, concernLevel, startDate
     * and endDate.
     */
    private void buildAidsFilters(View view)
    {
        if (showGridRow)
        {
            // The grid row's String tag is what makes onClick send it to the tree picker instead
            // of the dropdown. Each builder repeats this block, and its text must match a label in
            // pickerIds for done to resolve an id.
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub8);

        // Each row appears where its stub sits in the layout, so on-screen order follows the
        // stubs, not the order of these inflate calls.
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        dateRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        // Integer tags are indexes into optionsByIndex. The values a builder assigns must line up
        // with the lists setOptions supplies for that category, or a row opens the wrong options
        // or none.
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("婚姻状况");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);
        // The row is inflated before being hidden, so maritalText is non-null and done's AIDS
        // branch can read it. Since it cannot be tapped, it holds empty text, which maps to ""
        // unless the code map has that key.
        secondRow.setVisibility(View.GONE);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("关注程度");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) dateRow.findViewById(R.id.text)).setText("出生日期");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);


        // Each builder attaches the reset and done listeners rather than onViewCreated doing it
        // once. A title that matches no category therefore leaves both buttons without this
        // fragment as listener.
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Grid row, then 性别, 原罪名 and 危险评估类型 choice rows tagged 0 to 2 in genderText, maritalText and
     * focusText, with no date row. Done's 刑满 branch sends them as gender, originalCrime and
     * riskAssessmentType, and reads no date tags, which suits startDateText being null here.
     */
    private void buildPrisonReleaseFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("原罪名");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("危险评估类型");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);

    }

    /**
     * Four choice rows tagged 0 to 3 and a 矫正开始时间 range. Done reaches them through its 社区 test and
     * sends the range as startDate and endDate, and the rows as gender, caseCategory,
     * fourHistories and threeInvolvements.
     */
    private void buildCommunityCorrectionFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }
        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        dateRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("案件类别");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("四史情况");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("三涉情况");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);

        ((TextView) dateRow.findViewById(R.id.text)).setText("矫正开始时间");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Uses viewStub1, viewStub3 and viewStub9 but stores them in genderRow, thirdRow and fifthRow.
     * With only two choice rows, focusText gets index 1 even though it comes from the third stub.
     * Done sends genderText as riskLevel, focusText as diagnosisType and the viewStub9 text as
     * idCardNo.
     */
    private void buildProneIncidentFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }
        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub9);
        genderRow = firstStub.inflate();
        thirdRow = secondStub.inflate();
        fifthRow = thirdStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("危险性评估等级");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("目前诊断类型");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(1);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fifthRow.findViewById(R.id.itemTitle_choose)).setText("公民身份号码");
        // Cast to EditText because rows from viewStub9 hold an editable field under the same
        // itemContent_choose id. No click listener is set, so taps edit the text instead of
        // reaching onClick.
        extraEdit = (EditText) fifthRow.findViewById(R.id.itemContent_choose);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Same stubs as the AIDS form plus a 上访状态 row from viewStub4 tagged 3. 婚姻状况 is again inflated
     * and hidden, yet done still reads it as maritalStatus, along with concernLevel,
     * petitionStatus and the 出生日期 range as startDate and endDate.
     */
    private void buildPetitionerFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }
        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        dateRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("婚姻状况");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);
        secondRow.setVisibility(View.GONE);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("关注程度");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("上访状态");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);

        ((TextView) dateRow.findViewById(R.id.text)).setText("出生日期");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Four choice rows tagged 0 to 3 and a 出生日期 range. Done sends maritalText as helpMeasure and
     * fourthText as youthType, so slot names and content differ here.
     */
    private void buildYouthFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        dateRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("帮扶手段");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("关注程度");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("重点青少年人员类型");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);

        ((TextView) dateRow.findViewById(R.id.text)).setText("出生日期");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Three choice rows and a 出生日期 range. viewStub8 sits in a local named fourthStub but becomes
     * dateRow. The third row, 婚姻状况, is hidden. Done sends maritalText (目前情况) as cultCurrentStatus
     * and the hidden focusText as maritalStatus.
     */
    private void buildCultFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        dateRow = fourthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("目前情况");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("婚姻状况");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);
        thirdRow.setVisibility(View.GONE);

        ((TextView) dateRow.findViewById(R.id.text)).setText("出生日期");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Four choice rows tagged 0 to 3 and a 发证时间 range, with the 治疗方式 row hidden. Done sends the
     * range as certIssueDateStart and certIssueDateEnd rather than startDate and endDate, and
     * reads the hidden row as treatmentMethod.
     */
    private void buildDisabledFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        dateRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("残疾类型");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("残疾级别");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("治疗方式");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);
        fourthRow.setVisibility(View.GONE);

        ((TextView) dateRow.findViewById(R.id.text)).setText("发证时间");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        // Forces the date row visible whatever visibility its layout declares.
        dateRow.setVisibility(View.VISIBLE);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Only two choice rows, 性别 and 留守人员类型, tagged 0 and 1; done sends maritalText as
     * leftBehindType. With no date row, startDateText stays null and reset skips its first date
     * block.
     */
    private void buildLeftBehindFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("留守人员类型");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);

    }

    /**
     * Five choice rows. The fifth comes from viewStub6 into sixthRow and sixthText with tag 5,
     * skipping index 4, so setOptions must supply list 5 for 是否有城乡居民基本养老保险. The 健康状况 row is hidden
     * but still read by done as healthStatus.
     */
    private void buildLowIncomeFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub6);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        sixthRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("健康状况");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);
        secondRow.setVisibility(View.GONE);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("低保类型");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("户口性质");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);

        ((TextView) sixthRow.findViewById(R.id.itemTitle_choose)).setText("是否有城乡居民基本养老保险");
        sixthText = (TextView) sixthRow.findViewById(R.id.itemContent_choose);
        sixthText.setTag(5);
        sixthText.setHint("请选择");
        sixthText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Five choice rows tagged 0 to 4, the last from viewStub5 into fifthText. Done handles the
     * third row, 是否享有低保, by comparing its text instead of using the code map. It also forces
     * concernLevel to "" and sends fifthText as attentionLevel.
     */
    private void buildTemporaryFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub5);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        fifthRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("健康状况");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("是否享有低保");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("困难类型");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);

        ((TextView) fifthRow.findViewById(R.id.itemTitle_choose)).setText("关注程度");
        fifthText = (TextView) fifthRow.findViewById(R.id.itemContent_choose);
        fifthText.setTag(4);
        fifthText.setHint("请选择");
        fifthText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * A 性别 row tagged 0 and a 出生日期 range from viewStub8, sent by done as gender, startDate and
     * endDate.
     */
    private void buildDistressFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        dateRow = secondStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) dateRow.findViewById(R.id.text)).setText("出生日期");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Same stubs and tags as the disabled form, but every row stays visible and the range is
     * titled 残疾时间. Done writes the range to startDate and endDate and the rows to gender,
     * disabilityType, disabilityLevel and treatmentMethod.
     */
    private void buildElderlyFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        dateRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("残疾类型");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("残疾等级");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("治疗方式");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);

        ((TextView) dateRow.findViewById(R.id.text)).setText("残疾时间");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Only the grid row and a 证件号码 text field from viewStub9. No choice rows exist, so every
     * choice slot stays null, and done's 境外 branch reads only extraEdit, as idCardNo.
     */
    private void buildOverseasFilters(View view)
    {
        //境外人员
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }
        // Inflated inline, without a local stub variable, because only one stub is used.
        fifthRow = ((ViewStub) view.findViewById(R.id.viewStub9)).inflate();

        ((TextView) fifthRow.findViewById(R.id.itemTitle_choose)).setText("证件号码");
        extraEdit = (EditText) fifthRow.findViewById(R.id.itemContent_choose);
        // Of the EditText fields in these builders, only this one and the two veteran text fields
        // get a hint here. The others keep whatever hint their layout gives.
        extraEdit.setHint("请输入证件号码");

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Four choice rows tagged 0 to 3 and a 传销产品 text field from viewStub10. Done sends
     * fourthText's code into both pyramidCategory and pyramidSchemeType.
     */
    private void buildPyramidSchemeFilters(View view)
    {
        //传销
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub10);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        fifthRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("关注程度");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("违法行为");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("传销类别");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);

        ((TextView) fifthRow.findViewById(R.id.itemTitle_choose)).setText("传销产品");
        // Read by done's 传销 branch as mlmProduct. Reset clears it through the textEdit1 null
        // check.
        textEdit1 = (EditText) fifthRow.findViewById(R.id.itemContent_choose);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Four choice rows tagged 0 to 3 and a 失业时间 range. Done writes the range into
     * unemploymentDateStart and unemploymentDateEnd rather than startDate and endDate.
     */
    private void buildUnemployedFilters(View view)
    {
        //失业人员
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub4);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        dateRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("人员类型");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("拟就业意向");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("拟就业培训意向");
        fourthText = (TextView) fourthRow.findViewById(R.id.itemContent_choose);
        fourthText.setTag(3);
        fourthText.setHint("请选择");
        fourthText.setOnClickListener(this);

        ((TextView) dateRow.findViewById(R.id.text)).setText("失业时间");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * 性别 and 关注程度 rows tagged 0 and 1 and a 查验时间 range, sent by done as gender, attentionLevel,
     * checkDateStart and checkDateEnd.
     */
    private void buildChildbearingFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }
        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub8);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        dateRow = thirdStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("关注程度");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) dateRow.findViewById(R.id.text)).setText("查验时间");
        startDateText = (TextView) dateRow.findViewById(R.id.start);
        endDateText = (TextView) dateRow.findViewById(R.id.end);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * A 性别 row and a 公司（网点）名称 text field from viewStub9 in extraEdit, sent by done as gender and
     * companyName.
     */
    private void buildCourierFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub9);
        genderRow = firstStub.inflate();
        fifthRow = secondStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) fifthRow.findViewById(R.id.itemTitle_choose)).setText("公司（网点）名称");
        extraEdit = (EditText) fifthRow.findViewById(R.id.itemContent_choose);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * 性别, then two text fields and two choice rows. The same stub lands in different slots across
     * forms: here viewStub10 feeds textEdit2 (从业资格证书号) and viewStub9 feeds textEdit1 (工作单位). The
     * 危险 branch in done pairs textEdit1 with workUnit and textEdit2 with qualificationCertNo.
     */
    private void buildDangerousFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }

        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub3);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub10);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub9);

        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fourthRow = fourthStub.inflate();
        fifthRow = fifthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) fifthRow.findViewById(R.id.itemTitle_choose)).setText("工作单位");
        textEdit1 = (EditText) fifthRow.findViewById(R.id.itemContent_choose);

        ((TextView) fourthRow.findViewById(R.id.itemTitle_choose)).setText("从业资格证书号");
        textEdit2 = (EditText) fourthRow.findViewById(R.id.itemContent_choose);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("危险从业类别");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("关注程度");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * One choice row after 性别, 关注情况 tagged 1, plus two text rows. viewStub10 feeds textEdit1
     * (关注原因) and viewStub9 feeds extraEdit (现住门楼祥址). Done sends them as attentionLevel,
     * attentionReason and currentAddress.
     */
    private void buildOtherFilters(View view)
    {

        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }
        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub10);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub9);
        genderRow = firstStub.inflate();
        secondRow = secondStub.inflate();
        thirdRow = thirdStub.inflate();
        fifthRow = fourthStub.inflate();

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) fifthRow.findViewById(R.id.itemTitle_choose)).setText("现住门楼祥址");
        extraEdit = (EditText) fifthRow.findViewById(R.id.itemContent_choose);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("关注情况");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("关注原因");
        textEdit1 = (EditText) thirdRow.findViewById(R.id.itemContent_choose);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Largest form: id and name text fields, two date ranges and three choice rows. viewStub9 and
     * viewStub11 give text rows, viewStub8 and viewStub13 give ranges, and viewStub1 to viewStub3
     * give choice rows. The ranges fill the birth and retire slots rather than startDateText, so
     * reset's first date block is skipped for this form.
     */
    private void buildVeteranFilters(View view)
    {
        if (showGridRow)
        {
            ViewStub gridStub = (ViewStub) view.findViewById(R.id.viewStub0);
            gridRow = gridStub.inflate();
            ((TextView) gridRow.findViewById(R.id.itemTitle_choose)).setText("所属网格");
            gridText = (TextView) gridRow.findViewById(R.id.itemContent_choose);
            gridText.setTag("所属网格");
            gridText.setHint("请选择");
            gridText.setOnClickListener(this);
        }
        ViewStub firstStub = (ViewStub) view.findViewById(R.id.viewStub9);
        ViewStub secondStub = (ViewStub) view.findViewById(R.id.viewStub11);
        ViewStub thirdStub = (ViewStub) view.findViewById(R.id.viewStub8);
        ViewStub fourthStub = (ViewStub) view.findViewById(R.id.viewStub13);
        ViewStub fifthStub = (ViewStub) view.findViewById(R.id.viewStub1);
        ViewStub sixthStub = (ViewStub) view.findViewById(R.id.viewStub2);
        ViewStub seventhStub = (ViewStub) view.findViewById(R.id.viewStub3);
        idRow = firstStub.inflate();
        nameRow = secondStub.inflate();
        dateRow = thirdStub.inflate();
        retireRow = fourthStub.inflate();
        genderRow = fifthStub.inflate();
        secondRow = sixthStub.inflate();
        thirdRow = seventhStub.inflate();

        ((TextView) idRow.findViewById(R.id.itemTitle_choose)).setText("公民身份号码");
        // Read by done as idCardNo. Only this form assigns textEdit3.
        textEdit3 = (EditText) idRow.findViewById(R.id.itemContent_choose);
        textEdit3.setHint("请输入公民身份号码");

        ((TextView) nameRow.findViewById(R.id.itemTitle_choose)).setText("姓名");
        // Sent by done as keyword.
        nameEdit = (EditText) nameRow.findViewById(R.id.itemContent_choose);
        nameEdit.setHint("请输入姓名");

        ((TextView) dateRow.findViewById(R.id.text)).setText("出生日期");
        birthStartText = (TextView) dateRow.findViewById(R.id.start);
        birthEndText = (TextView) dateRow.findViewById(R.id.end);
        // The anonymous listeners pass the exact field to showDatePicker. These fields also carry
        // the start/end ids, so onClick would reach the same call with the same view.
        birthStartText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDatePicker(birthStartText);
            }
        });
        birthEndText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDatePicker(birthEndText);
            }
        });

        ((TextView) retireRow.findViewById(R.id.text)).setText("退役时间");
        // Done sends this range as retireDateStart and retireDateEnd. Reset clears both text and
        // tag through the retireStartText check.
        retireStartText = (TextView) retireRow.findViewById(R.id.start);
        retireEndText = (TextView) retireRow.findViewById(R.id.end);
        retireStartText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDatePicker(retireStartText);
            }
        });
        retireEndText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDatePicker(retireEndText);
            }
        });

        ((TextView) genderRow.findViewById(R.id.itemTitle_choose)).setText("身体状况");
        // The first choice row, 身体状况, still lives in genderText with tag 0, and done sends it as
        // physicalCondition rather than gender.
        genderText = (TextView) genderRow.findViewById(R.id.itemContent_choose);
        genderText.setTag(0);
        genderText.setHint("请选择");
        genderText.setOnClickListener(this);

        ((TextView) secondRow.findViewById(R.id.itemTitle_choose)).setText("人员类型");
        maritalText = (TextView) secondRow.findViewById(R.id.itemContent_choose);
        maritalText.setTag(1);
        maritalText.setHint("请选择");
        maritalText.setOnClickListener(this);

        ((TextView) thirdRow.findViewById(R.id.itemTitle_choose)).setText("安置方式");
        focusText = (TextView) thirdRow.findViewById(R.id.itemContent_choose);
        focusText.setTag(2);
        focusText.setHint("请选择");
        focusText.setOnClickListener(this);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
    }

    // Shows a year-month-day picker; the chosen date goes into the view's text and, as yyyy-MM-dd, its tag.
    public void showDatePicker(View view)
    {
        // The caller must pass a TextView, or the cast throws ClassCastException. textView is
        // final so the anonymous listener can capture it and write the result back.
        final TextView textView = (TextView) view;
        TimePickerView timePicker = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date, View v)
            {
                // The text gets formatDate's yyyy年MM月dd日 display form. Done never parses this
                // text, apart from the visit views' comparison against their placeholders.
                String time = formatDate(date);
                textView.setText(time);
                // The tag uses a separate yyyy-MM-dd formatter. Done and the visit-date logic send
                // this tag, so changing this pattern changes what the host receives for every date
                // filter.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                textView.setTag(dateFormat.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // A new picker is built on each call and always opens on the current date, not on the
        // field's earlier choice. Text and tag change only inside onTimeSelect, so closing the
        // picker any other way leaves the field as it was.
        timePicker.setDate(Calendar.getInstance());
        timePicker.show();
    }

    /**
     * Builds the display form in the default locale and time zone. A new formatter on each call
     * means no SimpleDateFormat instance is shared, and that class is not thread-safe.
     */
    public String formatDate(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }
}
