/*
 * Collects a person's inflow record on a form, checks the required fields and hands the values to
 * a presenter for submission. onViewCreated marks the required labels, seeds the yes/no code list
 * and wires the clickable text fields to a date picker, a region picker or one shared drop-down
 * list. The host activity's right button is bound to a save handler on resume and again each time
 * the fragment is shown. That handler runs validateInput, turns chosen labels into codes through
 * codeOptions and calls submitInFlow on the presenter found via LifecycleDispatcher.
 * onSubmitSuccess, showToast and showAddPersonDialog are public entry points for replies; the
 * dialog carries the typed values into a new PeopleFlowAddFragment.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.presenter.fragment.PeopleFlowInFragmentPresenter;
import com.elrerel.grid.view.DropDownPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PeopleFlowInFragment extends BaseFragment implements View.OnClickListener {
    private TabPickerView regionPicker;
    /**
     * One popup instance serves the flow reason, place type and static-flag fields; each click
     * rebinds its items and target text view before toggling it.
     */
    private DropDownPopup optionPicker;
    private EditText cardNumEdit, nameEdit, residenceEdit;
    private TextView flowInTimeText, flowOriginText, placeTypeText, isStaticText, holdTimeText, flowReasonText;

    /**
     * Both lists are replaced by reference in setOptions, so until it is called the matching
     * drop-downs open with no items.
     */
    private ArrayList<String> placeTypeOptions = new ArrayList<>();
    private ArrayList<String> flowReasonOptions = new ArrayList<>();
    /**
     * Entries have the form label,code; the save handler searches this list for the chosen label
     * and sends the part after the comma as the code.
     */
    private ArrayList<String> codeOptions = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flow_in, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView cardNumText = (TextView) view.findViewById(R.id.CardNum);
        // The red asterisk marks a required field; these seven labels match the seven fields that
        // validateInput rejects when empty.
        cardNumText.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("公民身份号码:").create());
        TextView nameText = (TextView) view.findViewById(R.id.Name);
        nameText.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("姓名:").create());
        TextView flowInTime = (TextView) view.findViewById(R.id.FlowInTime);
        flowInTime.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("流入时间:").create());
        TextView flowReason = (TextView) view.findViewById(R.id.FlowReason);
        flowReason.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("流入事由:").create());
        TextView flowOrigin = (TextView) view.findViewById(R.id.FlowOrigin);
        flowOrigin.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("流入来源:").create());
        TextView placeType = (TextView) view.findViewById(R.id.PlaceType);
        placeType.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("住所类型:").create());
        TextView residence = (TextView) view.findViewById(R.id.Residence);
        residence.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("现住门(楼)详址:").create());

        // Every run of onViewCreated appends these two entries again, and setOptions appends its
        // entries after whatever is already here.
        codeOptions.add("是,1");
        codeOptions.add("否,0");

        // Both casts require the host activity to be a PeopleFlowActivity; its contentFrame is
        // handed to the popup.
        optionPicker = new DropDownPopup(context, getActivity().getWindow(), ((PeopleFlowActivity) getActivity()).contentFrame);
        regionPicker = new TabPickerView(context);
        // The picker receives these three endpoint addresses as a list in this order.
        regionPicker.urlData(Arrays.asList(new String[]{"https://grid-app.example:8443/zhzlApp/person/getProvinces",
                "https://grid-app.example:8443/zhzlApp/person/getCities",
                "https://grid-app.example:8443/zhzlApp/person/getAreas"}));

        cardNumEdit = (EditText) view.findViewById(R.id.CardNumText);
        nameEdit = (EditText) view.findViewById(R.id.NameText);
        flowInTimeText = (TextView) view.findViewById(R.id.FlowInTimeText);
        flowInTimeText.setOnClickListener(this);
        flowReasonText = (TextView) view.findViewById(R.id.FlowReasonText);
        flowReasonText.setOnClickListener(this);
        flowOriginText = (TextView) view.findViewById(R.id.FlowOriginText);
        flowOriginText.setOnClickListener(this);
        placeTypeText = (TextView) view.findViewById(R.id.PlaceTypeText);
        placeTypeText.setOnClickListener(this);
        residenceEdit = (EditText) view.findViewById(R.id.ResidenceText);
        holdTimeText = (TextView) view.findViewById(R.id.HoldTimeText);
        holdTimeText.setOnClickListener(this);
        isStaticText = (TextView) view.findViewById(R.id.IsStaticText);
        isStaticText.setOnClickListener(this);
    }

    /**
     * The caller must pass a TextView, because the view is cast to one; the chosen date is written
     * into that same view.
     */
    public void showDatePicker(View view) {
        final TextView currentText = (TextView) view;

        //时间选择器
        TimePickerView timePickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                currentText.setText(sdf.format(date));
                // The tag carries the same yyyy-MM-dd string as the visible text, formatted with
                // the default locale and time zone.
                currentText.setTag(sdf.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20)
                .setOutSideCancelable(true).isCyclic(true).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(Color.RED).setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        // The wheels always open at the current date, not at a date already shown in the field.
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    /**
     * The place and flow lists are kept as the caller's own objects, so later changes by the
     * caller show up in the drop-downs, while the code entries are copied onto the end of the
     * existing list; a null codeOptions argument makes addAll throw.
     */
    public void setOptions(ArrayList<String> placeOptions, ArrayList<String> flowOptions, ArrayList<String> codeOptions) {
        this.placeTypeOptions = placeOptions;
        this.flowReasonOptions = flowOptions;
        this.codeOptions.addAll(codeOptions);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The string names the presenter class to pair with this fragment; the save handler later
        // fetches that instance through findFragmentHandler.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleFlowInFragmentPresenter");
    }

    public void onSubmitSuccess() {
        showToast("提交成功");
        // Popping the back stack leaves this form and returns to whatever fragment transaction
        // preceded it.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void showToast(String msg) {
        ToastUtil2.showToast(context, msg);
    }

    public void showAddPersonDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Only the positive button builds the add fragment; cancel just dismisses, and the form
        // keeps its values.
        dialog.setTitle("是否新增").setMessage("身份证不存在，是否新增流动人口").setPositiveButton("新增", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PeopleFlowAddFragment fragment = new PeopleFlowAddFragment();
                ArrayMap<String, String> values = new ArrayMap<>();
                // These keys differ from the submit keys, and each value is the raw visible text,
                // so labels rather than codes go across for reason, place type and static flag.
                values.put("cardNum", cardNumEdit.getText().toString());
                values.put("name", nameEdit.getText().toString());
                values.put("flowDate", flowInTimeText.getText().toString());
                values.put("flowReason", flowReasonText.getText().toString());
                values.put("flowIn", flowOriginText.getText().toString());
                values.put("placeType", placeTypeText.getText().toString());
                values.put("ResidenceDetail", residenceEdit.getText().toString());
                values.put("ResidenceDay", holdTimeText.getText().toString());
                values.put("IsStatic", isStaticText.getText().toString());
                fragment.presetData = values;
                // Marks the target fragment as creating a record rather than editing one, with
                // presetData filling its form.
                fragment.isNewRecord = true;
                // Hiding instead of replacing keeps this fragment and its typed values alive;
                // after the back press pops the add fragment, onHiddenChanged(false) runs here and
                // rebinds the save button.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                        .hide(PeopleFlowInFragment.this)
                        .add(R.id.fragmentContent, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog d = dialog.create();
        d.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Needed because onResume does not run when a hidden fragment is shown again; without it
        // the right button would keep the handler set while the add fragment was on top.
        if (!hidden) {
            ((PeopleFlowActivity) context).setRightButton("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateInput()) {
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        params.put("cardNum", cardNumEdit.getText().toString());
                        params.put("name", nameEdit.getText().toString());
                        params.put("flowDate", flowInTimeText.getText().toString());
                        if (!TextUtils.isEmpty(flowReasonText.getText().toString())) {
                            for (String value : codeOptions) {
                                // Matching uses contains and does not stop at the first hit, so
                                // the last entry containing the label wins; for the label 是 only
                                // the entry 是,1 matches and split gives 1.
                                if (value.contains(flowReasonText.getText().toString())) {
                                    params.put("flowReason", value.split(",")[1]);
                                }
                            }
                        }
                        params.put("outflowAddress", flowOriginText.getText().toString());
                        if (!TextUtils.isEmpty(placeTypeText.getText().toString())) {
                            for (String value : codeOptions) {
                                if (value.contains(placeTypeText.getText().toString())) {
                                    params.put("placeType", value.split(",")[1]);
                                }
                            }
                        }
                        params.put("rAddr", residenceEdit.getText().toString());
                        // holdTime and the static flag are optional; when the static flag is empty
                        // no resident key is put, and ptime is sent as an empty string.
                        if (!TextUtils.isEmpty(isStaticText.getText().toString())) {
                            for (String value : codeOptions) {
                                if (value.contains(isStaticText.getText().toString())) {
                                    params.put("resident", value.split(",")[1]);
                                }
                            }
                        }
                        params.put("ptime", holdTimeText.getText().toString());
                        // When no handler is registered for this fragment the click does nothing
                        // after validation passes.
                        PeopleFlowInFragmentPresenter presenter = (PeopleFlowInFragmentPresenter) LifecycleDispatcher.findFragmentHandler(PeopleFlowInFragment.this);
                        if (presenter != null) {
                            presenter.submitInFlow(params);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PeopleFlowActivity) context).setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("cardNum", cardNumEdit.getText().toString());
                    params.put("name", nameEdit.getText().toString());
                    params.put("flowDate", flowInTimeText.getText().toString());
                    if (!TextUtils.isEmpty(flowReasonText.getText().toString())) {
                        for (String value : codeOptions) {
                            if (value.contains(flowReasonText.getText().toString())) {
                                params.put("flowReason", value.split(",")[1]);
                            }
                        }
                    }
                    params.put("outflowAddress", flowOriginText.getText().toString());
                    if (!TextUtils.isEmpty(placeTypeText.getText().toString())) {
                        for (String value : codeOptions) {
                            if (value.contains(placeTypeText.getText().toString())) {
                                params.put("placeType", value.split(",")[1]);
                            }
                        }
                    }
                    params.put("rAddr", residenceEdit.getText().toString());
                    if (!TextUtils.isEmpty(isStaticText.getText().toString())) {
                        for (String value : codeOptions) {
                            if (value.contains(isStaticText.getText().toString())) {
                                params.put("resident", value.split(",")[1]);
                            }
                        }
                    }
                    params.put("ptime", holdTimeText.getText().toString());
                    PeopleFlowInFragmentPresenter presenter = (PeopleFlowInFragmentPresenter) LifecycleDispatcher.findFragmentHandler(PeopleFlowInFragment.this);
                    if (presenter != null) {
                        presenter.submitInFlow(params);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((PeopleFlowActivity) context).hideRightButton();
    }

    @Override
    public void onClick(View v) {
        // Because default catches every id not named in a case, any other view given this listener
        // would also open the date picker.
        switch (v.getId()) {
            default:
                // flow-in time and hold time both open the date picker
                showDatePicker(v);
                break;
            case R.id.FlowOriginText:
                // The region picker writes the selected region text into flowOriginText, which
                // validateInput then requires to be non-empty.
                regionPicker.title("流入来源").listener(flowOriginText).simple(false).show();
                break;
            case R.id.FlowReasonText:
                optionPicker.setItems(flowReasonOptions).bindTextView(flowReasonText).toggle();
                break;
            case R.id.IsStaticText:
                // These labels match the built-in 是,1 and 否,0 entries, so the save handler maps a
                // choice here to 1 or 0.
                List<String> data = Arrays.asList(new String[]{"是", "否"});
                optionPicker.setItems(data).bindTextView(isStaticText).toggle();
                break;
            case R.id.PlaceTypeText:
                optionPicker.setItems(placeTypeOptions).bindTextView(placeTypeText).toggle();
                break;
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing a toast for
     * that field only; the hold time and static flag are never checked.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(cardNumEdit.getText().toString())) {
            showToast("请输入身份证号");
            return false;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(flowInTimeText.getText().toString())) {
            showToast("请选择流入时间");
            return false;
        }
        if (TextUtils.isEmpty(flowReasonText.getText().toString())) {
            showToast("请输入流入事由");
            return false;
        }
        if (TextUtils.isEmpty(placeTypeText.getText().toString())) {
            showToast("请选择住房类型");
            return false;
        }
        if (TextUtils.isEmpty(residenceEdit.getText().toString())) {
            showToast("请输入现住地");
            return false;
        }
        if (TextUtils.isEmpty(flowOriginText.getText().toString())) {
            showToast("请输入流入来源");
            return false;
        }
        return true;
    }
}
