/*
 * Collects one person record in an Android form, checks its card number and name, and sends it as
 * a parameter map, or loads a stored record into the same form. Values from outside are written
 * straight into the views: verification results (fillFromCheckDetail, applyVerifiedState), a
 * managed record (fillFromManageDetail), ID-card OCR, activity results and the option setters.
 * Apart from the co-resident and child lists, the views are the only store of field values until
 * submitFlow reads them back. submitFlow runs only after verified is true, which
 * applyVerifiedState or view mode sets. onAttach must register the presenter before onViewCreated
 * looks it up and calls the init methods in order.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.github.library.pickphoto.BoxingNewActivity;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.IdCardUtils;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ActualAddressListActivity;
import com.elrerel.grid.activity.DataGetActivity;
import com.elrerel.grid.activity.DataOutDetailActivity;
import com.elrerel.grid.activity.GridChangeApplyActivity;
import com.elrerel.grid.activity.HuzuActivity;
import com.elrerel.grid.activity.LiveTogetherListActivity;
import com.elrerel.grid.activity.RentalPersonActivity;
import com.elrerel.grid.bean.request.FlowPeopleExtend;
import com.elrerel.grid.bean.response.CheckPeopleDetail;
import com.elrerel.grid.bean.response.OrcCard;
import com.elrerel.grid.bean.response.PeopleManageDetail;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.DataFlowAddFragmentPresenter;
import com.elrerel.grid.view.DropDownPopup;
import com.elrerel.grid.view.ScrollListView;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Form for entering or viewing one migrant-person record. The host sets the public flags
 * (viewMode, fromDetail, clearOnBind, cardLocked, prefillData) before the view is created, because
 * they are only read while the view is being set up. Choice fields show labels, which their own
 * dictionary (the yes/no fields and co-resident rows: dictMap) turns into codes when the form is
 * submitted. The presenter is looked up through LifecycleDispatcher and does the network calls.
 */
public class FlowAddFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Initial values keyed "cardNum", "name", "flowDate", "flowReason", "flowIn", "placeType",
     * "ResidenceDetail", "ResidenceDay" and "IsStatic". initSecondaryViews copies them into the
     * matching views once, so a map assigned after the view is built has no effect on it.
     */
    public ArrayMap<String, String> prefillData;

    /**
     * Read only in initPersonViews, where true makes it call UserInfoCache.getUserInfo() before
     * the grid field's click listener is set; the returned value is not kept.
     */
    public boolean clearOnBind = false;
    /**
     * Used only in view mode: when the host is not a DataOutDetailActivity, true makes
     * onViewCreated load the record whose id is the host activity's "id" intent extra.
     */
    public boolean fromDetail = false;//详情跳转过来的

    /**
     * True shows the death row, leaves the subscribe field blank instead of "否", counts the form
     * as already verified, hides the check button and makes onViewCreated load a stored record.
     */
    public boolean viewMode = false;

    /**
     * Set by every FieldTextWatcher on any text change and cleared at the end of both fill
     * methods, so it is true only after edits made since the last fill; this class only writes it.
     */
    public boolean contentChanged = false;

    /**
     * Three region pickers built in onViewCreated with the same three-level endpoint list and tags
     * "1", "2" and "3"; thirdPicker is the one opened by onClick, for the household-registration
     * place and the flow-in source.
     */
    private TabPickerView secondPicker;
    private TabPickerView thirdPicker;
    private TabPickerView firstPicker;
    /**
     * One drop-down shared by all choice fields: each onClick case gives it a fresh item list and
     * target view before toggling, so no field keeps popup state of its own. Its host view depends
     * on the activity type (see onViewCreated).
     */
    private DropDownPopup optionPopup;
    /**
     * Obtained in onViewCreated from LifecycleDispatcher after onAttach registered its class name,
     * so it is null before the view exists; the OCR result path calls it only when it is non-null.
     */
    private DataFlowAddFragmentPresenter presenter;
    /**
     * Verification result the form fills from: set by the one-argument constructor or by
     * fillFromCheckDetail, read by refresh and initFromArguments, and cleared by resetForm.
     */
    private CheckPeopleDetail checkDetail;
    /**
     * Its label switches to "重置" after a passed check (applyVerifiedState) and back to "验证" after
     * a local reset; onClick picks the action from verified, not from this text.
     */
    private Button checkButton;
    private Button orcButton;

    public FlowAddFragment() {
    }

    /**
     * A fragment recreated by the system is built through the no-argument constructor, so a detail
     * passed here exists only for this instance; refresh and initFromArguments read it.
     */
    public FlowAddFragment(CheckPeopleDetail checkDetail) {
        this.checkDetail = checkDetail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // validateInput casts the root view to ScrollView, so fragment_flow_add must have a
        // ScrollView as its root. attachToRoot is false because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_flow_add, container, false);
    }

    /**
     * Binds the first block of fields, wires their click listeners and text watchers, and marks
     * labels with a red asterisk. It reads clearOnBind, cardLocked and viewMode, so those must be
     * set before onViewCreated; initSecondaryViews' prefill step writes into views bound here, so
     * this method must run first.
     */
    private void initPersonViews(View view) {

        TextView nameLabel = (TextView) view.findViewById(R.id.Name);
        TextView genderLabel = (TextView) view.findViewById(R.id.Gander);
        TextView flowInLabel = (TextView) view.findViewById(R.id.FlowIn);
        TextView flowInTimeLabel = (TextView) view.findViewById(R.id.FlowInTime);
        TextView flowInReasonLabel = (TextView) view.findViewById(R.id.FlowInReason);
        TextView cardNumLabel = (TextView) view.findViewById(R.id.CardNum);
        TextView huCardNumLabel = (TextView) view.findViewById(R.id.HuCardNum);
        TextView residenceDetailLabel = (TextView) view.findViewById(R.id.ResidenceDetail);
        TextView deadLabel = (TextView) view.findViewById(R.id.Dead);
        TextView contactView = (TextView) view.findViewById(R.id.Contact);
        TextView placeTypeLabel = (TextView) view.findViewById(R.id.PlaceType);
        TextView politicalTitle = (TextView) view.findViewById(R.id.Political);
        TextView huzuWord = (TextView) view.findViewById(R.id.huzu_word);
        TextView relationWord = (TextView) view.findViewById(R.id.relation_word);

        genderText = (TextView) view.findViewById(R.id.GanderText);
        nationText = (TextView) view.findViewById(R.id.NationText);
        nationView = (TextView) view.findViewById(R.id.Nation);
        placeTypeText = (TextView) view.findViewById(R.id.PlaceTypeText);
        politicalText = (TextView) view.findViewById(R.id.PoliticalText);
        relationText = (TextView) view.findViewById(R.id.relation);
        huzuText = (TextView) view.findViewById(R.id.huzu);
        flowInText = (TextView) view.findViewById(R.id.FlowInText);
        flowInReasonText = (TextView) view.findViewById(R.id.FlowInReasonText);
        flowInTimeText = (TextView) view.findViewById(R.id.FlowInTimeText);
        deadText = (TextView) view.findViewById(R.id.DeadText);
        careerView = (TextView) view.findViewById(R.id.Career);
        careerText = (TextView) view.findViewById(R.id.CareerText);
        streetRoadText = (TextView) view.findViewById(R.id.streetRoadText);
        streetRoadView = (TextView) view.findViewById(R.id.streetRoad);

        currentAddressView = (TextView) view.findViewById(R.id.currentAddress);
        currentAddressText = (TextView) view.findViewById(R.id.currentAddressText);
        liveProvinceView = (TextView) view.findViewById(R.id.liveProvince);
        liveProvinceText = (TextView) view.findViewById(R.id.liveProvinceText);
        liveProvinceCodeText = (TextView) view.findViewById(R.id.liveProvinceCodeText);
        rentBeginTimeView = (TextView) view.findViewById(R.id.rentBeginTime);
        rentBeginTimeText = (TextView) view.findViewById(R.id.rentBeginTimeText);
        rentEndTimeView = (TextView) view.findViewById(R.id.rentEndTime);
        rentEndTimeText = (TextView) view.findViewById(R.id.rentEndTimeText);
        birthText = (TextView) view.findViewById(R.id.BirthText);
        birthView = (TextView) view.findViewById(R.id.Birth);
        TextView contactLabel = (TextView) view.findViewById(R.id.Contact);
        TextView actualAddressLabel = (TextView) view.findViewById(R.id.actualAddress);
        actualAddressText = (TextView) view.findViewById(R.id.actualAddressText);
        actualAddressText.setOnClickListener(this);
        liveProvinceText.setOnClickListener(this);
        gridText = (TextView) view.findViewById(R.id.GridText);
        // Clickable and focusable are turned off here, but setOnClickListener below makes a view
        // clickable again, so taps still reach the GridText case in onClick; only focus stays off.
        gridText.setClickable(false);
        gridText.setFocusable(false);
        if (clearOnBind) {
            UserInfoCache.getUserInfo();
        }
        gridText.setOnClickListener(this);

        flowInText.setOnClickListener(this);
        flowInReasonText.setOnClickListener(this);
        flowInTimeText.setOnClickListener(this);
        relationText.setOnClickListener(this);
        huzuText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        birthText.setOnClickListener(this);
        nationText.setOnClickListener(this);
        placeTypeText.setOnClickListener(this);
        politicalText.setOnClickListener(this);
        deadText.setOnClickListener(this);
        careerText.setOnClickListener(this);
        isSubscribeText = (TextView) view.findViewById(R.id.isSubscribeText);
        isSubscribeText.setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.NameText);
        cardNumEdit = (EditText) view.findViewById(R.id.CardNumText);
        censusDetailEdit = (EditText) view.findViewById(R.id.CensusDetailText);
        residenceDetailEdit = (EditText) view.findViewById(R.id.ResidenceDetailText);
        contactEdit = (EditText) view.findViewById(R.id.ContactText);
        placeEdit = (EditText) view.findViewById(R.id.ed_sPlace);
        householdEdit = (EditText) view.findViewById(R.id.ed_household);
        // Each field gets its own watcher instance; only the card-number watcher is built with a
        // target, so it alone derives birth date and gender from what is typed.
        genderText.addTextChangedListener(new FieldTextWatcher());
        flowInText.addTextChangedListener(new FieldTextWatcher());
        nationText.addTextChangedListener(new FieldTextWatcher());
        placeTypeText.addTextChangedListener(new FieldTextWatcher());
        politicalText.addTextChangedListener(new FieldTextWatcher());
        flowInReasonText.addTextChangedListener(new FieldTextWatcher());
        nameEdit.addTextChangedListener(new FieldTextWatcher());
        cardNumEdit.addTextChangedListener(new FieldTextWatcher(cardNumEdit));
        censusDetailEdit.addTextChangedListener(new FieldTextWatcher());
        residenceDetailEdit.addTextChangedListener(new FieldTextWatcher());
        contactEdit.addTextChangedListener(new FieldTextWatcher());
        // The relation field uses a separate watcher that ties the household-head field to the
        // chosen relation (see RelationTextWatcher).
        relationText.addTextChangedListener(new RelationTextWatcher());
        flowInTimeText.addTextChangedListener(new FieldTextWatcher());
        deadText.addTextChangedListener(new FieldTextWatcher());
        placeEdit.addTextChangedListener(new FieldTextWatcher());
        householdEdit.addTextChangedListener(new FieldTextWatcher());

        // With cardLocked the card number can be neither focused nor tapped, though setText from
        // the fill methods still changes it.
        if (cardLocked) {
            cardNumEdit.setClickable(false);
            cardNumEdit.setFocusable(false);
        }

        // The red "*" before a label is display only; which fields must be filled before
        // submitting is decided by validateInput.
        nameLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("姓名：").create());
        birthView.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("出生日期：").create());
        nationView.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("民族：").create());
        genderLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("性别：").create());
        flowInLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("流入来源：").create());
        flowInTimeLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("流入时间：").create());
        flowInReasonLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("流入事由：").create());
        cardNumLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("公民身份号码：").create());
        residenceDetailLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("现住(门)楼详址：").create());
        deadLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("是否死亡：").create());
        placeTypeLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("住所类型：").create());
        huzuWord.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("房主姓名：").create());
        relationWord.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("与房主关系：").create());
        actualAddressLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("实际(门)楼详址：").create());
        contactLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("联系方式：").create());


        TextView educationLabel = (TextView) view.findViewById(R.id.Education);
        educationLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("文化程度：").create());
        TextView careerLabel = (TextView) view.findViewById(R.id.Career);
        careerLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("从事职业：").create());
        TextView marryLabel = (TextView) view.findViewById(R.id.Marry);
        marryLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("婚姻状况：").create());
        TextView currentAddressLabel = (TextView) view.findViewById(R.id.currentAddress);
        currentAddressLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("现居住地社区(村)：").create());
        TextView streetRoadLabel = (TextView) view.findViewById(R.id.streetRoad);
        streetRoadLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("街路巷：").create());
        TextView gridLabel = (TextView) view.findViewById(R.id.Grid);
        gridLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("所属网格：").create());
        TextView censusDetailLabel = (TextView) view.findViewById(R.id.CensusDetail);
        censusDetailLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("户籍(门)楼详址：").create());
        TextView liveProvinceLabel = (TextView) view.findViewById(R.id.liveProvince);
        liveProvinceLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("常住户口省县：").create());
        TextView politicalLabel = (TextView) view.findViewById(R.id.Political);
        politicalLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("政治面貌：").create());
        // Outside view mode the subscribe field starts at "否", which submitFlow sends as
        // isSubscribe "0"; in view mode the hidden death row is shown instead.
        if (viewMode) {
            view.findViewById(R.id.layout_dead).setVisibility(View.VISIBLE);
        } else {
            isSubscribeText.setText("否");
        }

        // Handled by the btn_check case in onClick: it verifies while verified is false and resets
        // the form once it is true.
        view.findViewById(R.id.btn_check).setOnClickListener(this);

        // A form opened in view mode counts as verified, so submitFlow runs without pressing the
        // check button and onClick treats btn_check as reset.
        verified = viewMode;
    }

    /**
     * Binds the second block of fields, then applies prefillData and seeds the yes/no codes. It
     * must run after initPersonViews because the prefill writes into the card, name, flow-in and
     * place-type views that method binds.
     */
    private void initSecondaryViews(View view) {
        huPhoneText = (TextView) view.findViewById(R.id.HuPhoneText);
        workResponsiblePersonText = (TextView) view.findViewById(R.id.workResponsiblePeopleText);
        workAddressText = (TextView) view.findViewById(R.id.workAddressText);
        isStaticText = (TextView) view.findViewById(R.id.IsStaticText);
        isStaticText.setOnClickListener(this);
        isStaticText.addTextChangedListener(new FieldTextWatcher());
        markEndDayText = (TextView) view.findViewById(R.id.MarkEndDayText);
        markEndDayText.setOnClickListener(this);
        markEndDayText.addTextChangedListener(new FieldTextWatcher());
        healthText = (TextView) view.findViewById(R.id.HealthText);
        healthText.setOnClickListener(this);
        healthText.addTextChangedListener(new FieldTextWatcher());
        marryText = (TextView) view.findViewById(R.id.MarryText);
        marryText.setOnClickListener(this);
        marryText.addTextChangedListener(new FieldTextWatcher());
        educationText = (TextView) view.findViewById(R.id.EducationText);
        educationText.setOnClickListener(this);
        educationText.addTextChangedListener(new FieldTextWatcher());
        isWifeWithText = (TextView) view.findViewById(R.id.IsWifeWithText);
        isWifeWithText.setOnClickListener(this);
        isWifeWithText.addTextChangedListener(new FieldTextWatcher());
        certificatesTypeText = (TextView) view.findViewById(R.id.CertificatesTypeText);
        certificatesTypeText.setOnClickListener(this);
        certificatesTypeText.addTextChangedListener(new FieldTextWatcher());
        markDayText = (TextView) view.findViewById(R.id.MarkDayText);
        markDayText.setOnClickListener(this);
        markDayText.addTextChangedListener(new FieldTextWatcher());
        flowDateText = (TextView) view.findViewById(R.id.FlowDateText);
        flowDateText.setOnClickListener(this);
        flowDateText.addTextChangedListener(new FieldTextWatcher());
        flowReasonText = (TextView) view.findViewById(R.id.FlowReasonText);
        flowReasonText.setOnClickListener(this);
        flowReasonText.addTextChangedListener(new FieldTextWatcher());
        // The residence area gets a solid gray background.
        view.findViewById(R.id.ResidenceBackground).setBackgroundColor(Color.GRAY);

        // residenceDayText has no case of its own in onClick, so a tap on it opens the date picker
        // through the default branch.
        residenceDayText = (TextView) view.findViewById(R.id.ResidenceDayText);
        residenceDayText.setOnClickListener(this);

        remarkEdit = (EditText) view.findViewById(R.id.RemarkText);
        emergencyEdit = (EditText) view.findViewById(R.id.EmergencyText);
        leadingUnitContactEdit = (EditText) view.findViewById(R.id.LeadingUnitContactText);
        emergencyContactEdit = (EditText) view.findViewById(R.id.EmergencyContactText);
        oldNameEdit = (EditText) view.findViewById(R.id.OldNameText);
        soldierStatusEdit = (EditText) view.findViewById(R.id.SoliderStatusText);
        certificatesNumEdit = (EditText) view.findViewById(R.id.CertificatesNumText);
        liveTimeText = (TextView) view.findViewById(R.id.liveTimeText);
        liveTimeText.setOnClickListener(this);
        carryChildText = (TextView) view.findViewById(R.id.carryChildText);
        coResidentText = (TextView) view.findViewById(R.id.coResidentText);

        residenceDayText.addTextChangedListener(new FieldTextWatcher());
        remarkEdit.addTextChangedListener(new FieldTextWatcher());
        emergencyEdit.addTextChangedListener(new FieldTextWatcher());
        leadingUnitContactEdit.addTextChangedListener(new FieldTextWatcher());
        emergencyContactEdit.addTextChangedListener(new FieldTextWatcher());
        oldNameEdit.addTextChangedListener(new FieldTextWatcher());
        soldierStatusEdit.addTextChangedListener(new FieldTextWatcher());
        certificatesNumEdit.addTextChangedListener(new FieldTextWatcher());


        // Prefill values go through setText, so the watchers fire: contentChanged becomes true and
        // a non-empty card number immediately fills birth date and gender through the card
        // watcher.
        if (prefillData != null) {
            cardNumEdit.setText(prefillData.get("cardNum"));
            nameEdit.setText(prefillData.get("name"));
            flowDateText.setText(prefillData.get("flowDate"));
            flowReasonText.setText(prefillData.get("flowReason"));
            flowInText.setText(prefillData.get("flowIn"));
            placeTypeText.setText(prefillData.get("placeType"));
            residenceDetailEdit.setText(prefillData.get("ResidenceDetail"));
            residenceDayText.setText(prefillData.get("ResidenceDay"));
            isStaticText.setText(prefillData.get("IsStatic"));
        }

        // Called last so the "是"/"否" codes are in dictMap even before any option setter runs.
        initYesNoOptions();
    }

    /**
     * Marks the form as changed on every edit; the instance created with cardNumEdit as target
     * also derives birth date and gender from the typed number.
     */
    private class FieldTextWatcher implements TextWatcher {

        private EditText target;

        public FieldTextWatcher() {
        }

        public FieldTextWatcher(EditText target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Set on every change, including those made by setText during fills, so both fill
            // methods clear it again at their end.
            contentChanged = true;

            // 输入身份证号时自动带出出生日期和性别
            if (target == cardNumEdit && !TextUtils.isEmpty(s)) {
                // The pair's first element goes to the birth field and its second to gender; both
                // are cast to String and passed through StringUtils.nonNull before display.
                Pair result = IdCardUtils.parseIdCard(s.toString());
                birthText.setText(StringUtils.nonNull((String) result.first));
                genderText.setText(StringUtils.nonNull((String) result.second));

            }


        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Keeps the household-head field in step with the relation: when dictMap maps the chosen
     * relation label to "0", the person is their own household head.
     */
    private class RelationTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every relation change; dictMap is the shared label map, so the "0" test
            // looks at whatever code the last merge stored for that label.
            if (dictMap != null && dictMap.size() > 0 && !TextUtils.isEmpty(relationText.getText()) && "0".equals(dictMap.get(relationText.getText().toString()))) {
                Logger.debug("--------------???2", new Object[0]);
                // The household-head field copies the current name and is disabled, and familyId
                // is emptied so submitFlow sends an empty familyId. A later edit of the name does
                // not update the copied text.
                huzuText.setText(nameEdit.getText().toString());
                huzuText.setBackgroundColor(getResources().getColor(R.color.text_color));
                familyId = "";
                huzuText.setClickable(false);
                huzuText.setEnabled(false);
            } else {
                // Any other relation, including the empty one left by resetForm, makes the
                // household-head field selectable again through HuzuActivity.
                huzuText.setBackgroundColor(getResources().getColor(R.color.white));
                huzuText.setClickable(true);
                huzuText.setEnabled(true);
            }

        }
    }


    /**
     * Opens a year-month-day wheel picker starting at today; the chosen day is written into the
     * tapped view both as text and as tag, formatted yyyy-MM-dd. The view must be a TextView,
     * since onClick's default branch passes any clicked view here.
     */
    public void showDatePicker(View view) {
        final TextView dateView = (TextView) view;
        TimePickerView pickerView = new TimePickerView.Builder(getActivity(),
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        dateView.setText(sdf.format(date));
                        dateView.setTag(sdf.format(date));
                    }
                }).
                setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定")
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(Color.RED).setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();

        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }

    /**
     * Checks required fields in a fixed order and stops at the first failure: one toast, a scroll
     * to the failing row, and false. For example, with both gender and nation empty only the
     * gender message appears. The name is trimmed before the checks run.
     */
    private boolean validateInput() {

        // Null once the view is gone, in which case each failure only shows its toast. The cast
        // needs a ScrollView root layout.
        ScrollView view = (ScrollView) getView();

        if (!TextUtils.isEmpty(nameEdit.getText().toString()))//去空格处理
        {
            String name_str = nameEdit.getText().toString().trim();
            // Writing the trimmed name back fires its watcher, so contentChanged becomes true; a
            // name of only spaces becomes empty and fails the name check further down.
            nameEdit.setText(name_str);
        }

        if (TextUtils.isEmpty(genderText.getText().toString())) {
            showToast("请选择性别");
            // smoothScrollTo uses the top of the field's parent row, which getTop measures inside
            // that row's own parent.
            if (view != null) view.smoothScrollTo(0, ((View) genderText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(nationText.getText().toString())) {
            showToast("请选择民族");
            if (view != null) view.smoothScrollTo(0, ((View) nationText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(educationText.getText().toString())) {
            showToast("请选择文化程度");
            if (view != null) view.smoothScrollTo(0, ((View) educationText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(educationText.getText().toString())) {
            showToast("请选择从事职业");
            if (view != null) view.smoothScrollTo(0, ((View) educationText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(marryText.getText().toString())) {
            showToast("请选择婚姻状况");
            if (view != null) view.smoothScrollTo(0, ((View) marryText.getParent()).getTop());
            return false;
        }


        if (TextUtils.isEmpty(flowInReasonText.getText().toString())) {
            showToast("请选择流入事由");
            if (view != null) view.smoothScrollTo(0, ((View) flowInReasonText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(placeTypeText.getText().toString())) {
            showToast("请选择住所类型");
            if (view != null) view.smoothScrollTo(0, ((View) placeTypeText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(currentAddressText.getText().toString())) {
            showToast("请填写现居住地社区(村)");
            if (view != null) view.smoothScrollTo(0, ((View) currentAddressText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(streetRoadText.getText().toString())) {
            showToast("请填写街路巷");
            if (view != null) view.smoothScrollTo(0, ((View) streetRoadText.getParent()).getTop());
            return false;
        }


        if (TextUtils.isEmpty(politicalText.getText().toString())) {
            showToast("请选择政治面貌");
            if (view != null) view.smoothScrollTo(0, ((View) politicalText.getParent()).getTop());
            return false;
        }


        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast("请填写姓名");
            if (view != null) view.smoothScrollTo(0, ((View) nameEdit.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(cardNumEdit.getText().toString())) {
            showToast("请填写公民身份号码");
            if (view != null) view.smoothScrollTo(0, ((View) cardNumEdit.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(contactEdit.getText().toString())) {
            showToast("请填写联系方式");
            if (view != null) view.smoothScrollTo(0, ((View) contactEdit.getParent()).getTop());
            return false;
        }


        if (TextUtils.isEmpty(actualAddressText.getText().toString())) {
            showToast("请选择实际（门）楼详址");
            if (view != null) view.smoothScrollTo(0, ((View) actualAddressText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(contactEdit.getText().toString())) {
            showToast("请确认联系方式是否正确");
            if (view != null) view.smoothScrollTo(0, ((View) contactEdit.getParent()).getTop());
            return false;
        }


        if (TextUtils.isEmpty(careerText.getText().toString())) {
            showToast("请选择从事职业");
            if (view != null) view.smoothScrollTo(0, ((View) careerText.getParent()).getTop());
            return false;
        }

        if (TextUtils.isEmpty(censusDetailEdit.getText().toString())) {
            showToast("请填写户籍(门)楼详址");
            if (view != null) view.smoothScrollTo(0, ((View) censusDetailEdit.getParent()).getTop());
            return false;
        }


        if (TextUtils.isEmpty(liveProvinceText.getText().toString())) {
            showToast("请选择常住户口省县");
            if (view != null) view.smoothScrollTo(0, ((View) liveProvinceText.getParent()).getTop());
            return false;
        }


        // Each child row needs name, gender and age; the loop stops at the first incomplete row
        // and, unlike the field checks, does not scroll.
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                FlowPeopleExtend.Child child = children.get(i);
                if (TextUtils.isEmpty(child.getName()) || TextUtils.isEmpty(child.getGender()) && TextUtils.isEmpty(child.getGender()) || TextUtils.isEmpty(child.getAge())) {
                    showToast("携带儿童的姓名，性别，年龄为必填项");
                    return false;
                }
            }
        }


        // Each co-resident row needs a relation; the other co-resident values are not checked
        // here.
        if (liveTogetherItems != null && liveTogetherItems.size() > 0) {
            for (int i = 0; i < liveTogetherItems.size(); i++) {
                if (TextUtils.isEmpty(liveTogetherItems.get(i).getRelation())) {
                    showToast("同住人员的关系为必填项");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 是否做最终提交
     */
    public boolean isFinalSubmit = false;






    /**
     * Builds the request for the record and hands it to the presenter. state becomes the "type"
     * parameter (submitDraft passes "2"). Before verification only a toast appears, and nothing is
     * sent when validateInput fails. Later put calls replace earlier ones for the same key, so the
     * order of steps decides several values.
     */
    public void submitFlow(String state) {
        if (verified) {
            if (validateInput()) {

                // The progress dialog opens before the map is built; this method never closes it.
                showDialog();

                ArrayMap<String, Object> params = new ArrayMap<>();

                // Only a DataOutDetailActivity host adds an id, taken from its recordId; from any
                // other host the map has no id key.
                if (context instanceof DataOutDetailActivity)
                    params.put("id", ((DataOutDetailActivity) context).recordId);
                params.put("type", state);
                params.put("cardNum", cardNumEdit.getText().toString());
                params.put("name", nameEdit.getText().toString());

                params.put("dAddr", censusDetailEdit.getText().toString());
                params.put("outflowAddress", flowInText.getText().toString());
                params.put("usedName", oldNameEdit.getText().toString());
                params.put("phone", contactEdit.getText().toString());
                params.put("emergencyContact", emergencyEdit.getText().toString());
                params.put("emergencyPhone", emergencyContactEdit.getText().toString());
                params.put("dwlxfs", leadingUnitContactEdit.getText().toString());
                params.put("idNum", certificatesNumEdit.getText().toString());
                params.put("recordDate", markDayText.getText().toString());
                params.put("expDate", markEndDayText.getText().toString());
                params.put("military", soldierStatusEdit.getText().toString());
                params.put("remark", remarkEdit.getText().toString());
                params.put("flowDate", flowInTimeText.getText().toString());
                params.put("leaveDate", residenceDayText.getText().toString());
                params.put("sPlace", placeEdit.getText().toString());
                params.put("residencePolice", householdEdit.getText().toString());
                params.put("familyId", familyId);
                // Default for resident, replaced further down when the is-static field has a
                // label.
                params.put("resident", "1");

                // The tag, not the text, carries the address id; it is set by the address result
                // (request 1020) and both fill methods, reset to "" by resetForm, and null if none
                // of these ran.
                params.put("actualAddrId", actualAddressText.getTag());

                // "是" gives "1"; any other text, including an empty field, gives "0".
                params.put("isSubscribe", TextUtils.equals("是", isSubscribeText.getText()) ? "1" : "0");
                // Text fallbacks; when the child or co-resident lists have rows, the list objects
                // replace these values further down.
                params.put("carryChild", carryChildText.getText().toString());
                params.put("coResident", coResidentText.getText().toString());
                if (!TextUtils.isEmpty(liveTimeText.getText().toString())) {
                    // Each label is turned into its code through its own list (lookupDomainValue).
                    // A label that is missing from the list is sent as null.
                    params.put("liveTime", presenter.lookupDomainValue(liveTimeText.getText().toString(), "liveTime"));
                }

                if (!TextUtils.isEmpty(flowInReasonText.getText().toString())) {
                    params.put("flowReason", presenter.lookupDomainValue(flowInReasonText.getText().toString(), "flowReason"));
                }
                if (!TextUtils.isEmpty(isStaticText.getText().toString())) {
                    // Yes/no fields are resolved through dictMap, where initYesNoOptions and
                    // setGenderAndNationOptions put "是"→"1" and "否"→"0"; a label missing from
                    // dictMap is sent as null.
                    params.put("resident", dictMap.get(isStaticText.getText().toString()));
                }
                if (!TextUtils.isEmpty(isWifeWithText.getText().toString())) {
                    params.put("fqsftx", dictMap.get(isWifeWithText.getText().toString()));
                }
                if (!TextUtils.isEmpty(deadText.getText().toString())) {
                    params.put("death", dictMap.get(deadText.getText().toString()));
                }
                if (!TextUtils.isEmpty(certificatesTypeText.getText().toString())) {
                    params.put("accreType", presenter.lookupDomainValue(certificatesTypeText.getText().toString(), "accreType"));
                }
                if (!TextUtils.isEmpty(politicalText.getText().toString())) {
                    params.put("politicalStatus", presenter.lookupDomainValue(politicalText.getText().toString(), "politicalStatus"));
                }
                if (!TextUtils.isEmpty(educationText.getText().toString())) {
                    params.put("education", presenter.lookupDomainValue(educationText.getText().toString(), "education"));
                }
                if (!TextUtils.isEmpty(healthText.getText().toString())) {
                    params.put("healthCondition", presenter.lookupDomainValue(healthText.getText().toString(), "healthCondition"));
                }
                if (!TextUtils.isEmpty(marryText.getText().toString())) {
                    params.put("maritalStatus", presenter.lookupDomainValue(marryText.getText().toString(), "maritalStatus"));
                }
                if (!TextUtils.isEmpty(placeTypeText.getText().toString())) {

                    // "其他" is sent as "99" without a lookup.
                    if (placeTypeText.getText().toString().equals("其他")) {
                        params.put("placeType", "99");
                    } else {
                        params.put("placeType", presenter.lookupDomainValue(placeTypeText.getText().toString(), "placeType"));
                    }

                }

                if (!TextUtils.isEmpty(genderText.getText().toString())) {
                    params.put("gender", presenter.lookupDomainValue(genderText.getText().toString(), "gender"));
                }
                if (!TextUtils.isEmpty(nationText.getText().toString())) {
                    params.put("nation", presenter.lookupDomainValue(nationText.getText().toString(), "nation"));
                }

                if (!TextUtils.isEmpty(relationText.getText().toString())) {
                    // As with placeType, "其他" for relation skips the lookup and is sent as "8";
                    // other relation labels use the "flowRelation" list.
                    if (relationText.getText().toString().equals("其他")) {
                        params.put("relation", "8");
                    } else {
                        params.put("relation", presenter.lookupDomainValue(relationText.getText().toString(), "flowRelation"));
                    }
                }

                // gId is left out entirely when no grid code is known, instead of being sent
                // empty.
                if (!TextUtils.isEmpty(gridCode)) {
                    params.put("gId", gridCode);
                }
                if (!TextUtils.isEmpty(careerText.getText().toString())) {
                    params.put("job", presenter.lookupDomainValue(careerText.getText().toString(), "job"));
                }

                if (!TextUtils.isEmpty(streetRoadText.getText().toString())) {
                    params.put("street", streetRoadText.getText().toString());
                }

                if (!TextUtils.isEmpty(currentAddressText.getText().toString())) {
                    params.put("country", currentAddressText.getText().toString());
                }
                if (!TextUtils.isEmpty(liveProvinceText.getText().toString())) {
                    // Province name and code travel together; the code comes from
                    // liveProvinceCodeText, filled by the picker callback, setAddress or the fill
                    // methods, and is sent even when empty.
                    params.put("provinceCity", liveProvinceText.getText().toString());
                    params.put("provinceCityCode", liveProvinceCodeText.getText().toString());
                }
                if (!TextUtils.isEmpty(rentBeginTimeText.getText().toString())) {
                    params.put("startDate", rentBeginTimeText.getText().toString());
                }
                // Replaces the leaveDate put from residenceDayText earlier: when the rent end date
                // is filled it wins, otherwise the residence-day value stays.
                if (!TextUtils.isEmpty(rentEndTimeText.getText().toString())) {
                    params.put("leaveDate", rentEndTimeText.getText().toString());
                }
                if (!TextUtils.isEmpty(placeEdit.getText().toString())) {
                    params.put("sPlace", placeEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(workAddressText.getText().toString())) {
                    params.put("dwdz", workAddressText.getText().toString());
                }
                if (!TextUtils.isEmpty(workResponsiblePersonText.getText().toString())) {
                    params.put("dwzrmc", workResponsiblePersonText.getText().toString());
                }
                if (!TextUtils.isEmpty(leadingUnitContactEdit.getText().toString())) {
                    params.put("dwlxfs", leadingUnitContactEdit.getText().toString());
                }
                // The row watchers copy displayed text back into each item, so rows can hold
                // labels; relation and job labels are turned into codes in place through dictMap,
                // while all-digit values are kept as codes. Because the items themselves change, a
                // repeated submit leaves already converted values alone.
                if (liveTogetherItems != null && liveTogetherItems.size() > 0) {


                    for (int i = 0; i < liveTogetherItems.size(); i++) {
                        if (!isNumeric(liveTogetherItems.get(i).getRelation()))
                            liveTogetherItems.get(i).setRelation(dictMap.get(liveTogetherItems.get(i).getRelation()));
                        if (!isNumeric(liveTogetherItems.get(i).getJob()))
                            liveTogetherItems.get(i).setJob(dictMap.get(liveTogetherItems.get(i).getJob()));

                    }
                    // The list replaces the coResident text put earlier.
                    params.put("coResident", liveTogetherItems);

                }

                // Child gender labels become dictMap codes the same way; name, card number and age
                // go as typed.
                if (children != null && children.size() > 0) {


                    for (int i = 0; i < children.size(); i++) {
                        if (!isNumeric(children.get(i).getGender()))
                            children.get(i).setGender(dictMap.get(children.get(i).getGender()));

                    }
                    params.put("carryChild", children);

                }


                // Birth date is always sent, even when empty.
                params.put("birthDate", birthText.getText().toString());

                // Photos come from the child photo picker; isFinalSubmit is passed through as the
                // host set it.
                presenter.submitFlowPerson(params, photoFragment.getPhotos(), isFinalSubmit);
            }
        } else {
            showToast("请先校验身份证号和姓名");
        }

    }

    public void showToast(String info) {
        ToastUtil2.showToast(context, info);
    }

    /**
     * Returns the saved id with card number, name and phone as RESULT_OK to the caller, then
     * closes the host activity; it needs the fragment to be attached, since getActivity() is used
     * without a null check.
     */
    public void finishWithResult(String id) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("id", id);
        resultIntent.putExtra("cardNum", cardNumEdit.getText().toString());
        resultIntent.putExtra("name", nameEdit.getText().toString());
        resultIntent.putExtra("phone", contactEdit.getText().toString());

        getActivity().setResult(Activity.RESULT_OK, resultIntent);

        getActivity().finish();
    }

    /**
     * Pops back to the "flowList" entry; flag 0 keeps that entry itself on the stack.
     */
    public void popFlowList() {
        getActivity().getSupportFragmentManager().popBackStack("flowList", 0);
    }

    /**
     * Grid code sent as gId; set by the fill methods, the actual-address result and the grid
     * picker, and cleared by resetForm, while gridText shows the matching name.
     */
    public String gridCode;

    private TextView nationText;
    private TextView placeTypeText;
    private TextView politicalText;
    private TextView flowInReasonText;
    private TextView flowInTimeText;
    private TextView deadText;
    private TextView actualAddressText;
    private EditText cardNumEdit;
    private EditText nameEdit;
    private EditText residenceDetailEdit;
    private TextView residenceDayText;
    private EditText censusDetailEdit;
    private EditText contactEdit;
    private TextView flowDateText;
    private TextView flowReasonText;
    private TextView flowInText;
    private TextView isStaticText;
    private TextView isWifeWithText;
    private TextView certificatesTypeText;
    private TextView markDayText;
    private TextView markEndDayText;
    private TextView healthText;
    private TextView marryText;
    private TextView educationText;
    private EditText remarkEdit;
    private EditText emergencyEdit;
    private EditText leadingUnitContactEdit;
    private EditText emergencyContactEdit;
    private EditText oldNameEdit;
    private EditText soldierStatusEdit;
    private EditText certificatesNumEdit;
    private TextView carryChildText;
    private TextView coResidentText;
    private TextView liveTimeText;
    private TextView genderText;
    private TextView careerView;
    private TextView careerText;
    private TextView streetRoadView;
    private TextView streetRoadText;
    private TextView currentAddressView;
    private TextView currentAddressText;
    private TextView liveProvinceView;
    private TextView liveProvinceText;
    private TextView liveProvinceCodeText;
    private TextView rentBeginTimeView;
    private TextView rentBeginTimeText;
    private TextView rentEndTimeView;
    private TextView rentEndTimeText;
    private TextView birthText;
    private TextView birthView;
    private EditText placeEdit;
    private EditText householdEdit;
    private TextView huPhoneText;
    private TextView workAddressText;
    private TextView workResponsiblePersonText;
    private TextView relationText;
    private TextView huzuText;
    private TextView nationView;
    private TextView gridText;
    private TextView isSubscribeText;
    /**
     * When true before the view is built, initPersonViews makes the card-number field
     * non-focusable and non-clickable.
     */
    public boolean cardLocked = false;

    /**
     * One label → code map shared by every option set. Each setter merges into it, so a label that
     * appears in several sets keeps the code of the last merge; the form's dictionary fields are
     * therefore submitted from their own list (lookupDomainValue). Synchronized because merges and
     * lookups go through the same map.
     */
    private Map<String, String> dictMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Label lists shown by optionPopup; each setter below replaces them wholesale, and the *Values
     * lists are stored alongside their labels.
     */
    private ArrayList<String> genderOptions = new ArrayList<>();
    private ArrayList<String> nationOptions = new ArrayList<>();
    private ArrayList<String> placeTypeOptions = new ArrayList<>();
    private ArrayList<String> placeTypeValues = new ArrayList<>();
    private ArrayList<String> healthOptions = new ArrayList<>();
    private ArrayList<String> marryOptions = new ArrayList<>();
    private ArrayList<String> politicalOptions = new ArrayList<>();
    private ArrayList<String> educationOptions = new ArrayList<>();
    private ArrayList<String> residenceOptions = new ArrayList<>();
    private ArrayList<String> residenceValues = new ArrayList<>();
    private ArrayList<String> addressOptions = new ArrayList<>();
    private ArrayList<String> certificatesTypeOptions = new ArrayList<>();
    private ArrayList<String> flowReasonOptions = new ArrayList<>();
    private ArrayList<String> genderValues = new ArrayList<>();
    /**
     * Fixed two-element list shared by the is-static, death and spouse-together fields;
     * Arrays.asList gives a fixed-size list, so nothing can be added to it.
     */
    private List<String> yesNoOptions = Arrays.asList("是", "否");
    private ArrayList<String> relationOptions = new ArrayList<>();
    private ArrayList<String> liveTimeOptions = new ArrayList<>();
    private ArrayList<String> isSubscribeOptions = new ArrayList<>();
    private ArrayList<String> careerOptions = new ArrayList<>();
    private ArrayList<String> relationNames = new ArrayList<>();


    /**
     * Rebuilds the subscribe labels and merges "是"→"1" and "否"→"0" into dictMap;
     * initSecondaryViews calls it at the end of setup.
     */
    public void initYesNoOptions() {
        isSubscribeOptions = new ArrayList<>();
        isSubscribeOptions.add("是");
        isSubscribeOptions.add("否");

        Map<String, String> isSubscribeOptionsMap = new HashMap<>();
        isSubscribeOptionsMap.put("是", "1");
        isSubscribeOptionsMap.put("否", "0");
        dictMap.putAll(isSubscribeOptionsMap);
    }

    /**
     * Stores the career labels and the relation names that co-resident rows offer, and merges
     * their codes into dictMap.
     */
    public void setCareerAndRelationOptions(ArrayList<String> careerOptions, ArrayList<String> relationNames, Map<String, String> optionsMap) {
        this.careerOptions = careerOptions;
        this.relationNames = relationNames;
        dictMap.putAll(optionsMap);

    }

    /**
     * After optionsMap is merged, "是" and "否" are written again, so their "1"/"0" codes hold
     * whatever optionsMap contained for those labels.
     */
    public void setGenderAndNationOptions(ArrayList<String> genderOptions, ArrayList<String> nationOptions, ArrayList<String> genderValues, Map<String, String> optionsMap) {
        this.genderOptions = genderOptions;
        this.nationOptions = nationOptions;
        this.genderValues = genderValues;
        dictMap.putAll(optionsMap);
        dictMap.put("是", "1");
        dictMap.put("否", "0");

    }

    public void setPlaceTypeOptions(ArrayList<String> placeTypeOptions, ArrayList<String> placeTypeValues, Map<String, String> optionsMap) {
        this.placeTypeOptions = placeTypeOptions;
        this.placeTypeValues = placeTypeValues;
        dictMap.putAll(optionsMap);
    }

    public void setHealthAndMarryOptions(ArrayList<String> healthOptions, ArrayList<String> marryOptions, Map<String, String> optionsMap) {
        this.healthOptions = healthOptions;
        this.marryOptions = marryOptions;
        dictMap.putAll(optionsMap);
    }

    public void setPoliticalAndEducationOptions(ArrayList<String> politicalOptions, ArrayList<String> educationOptions, Map<String, String> optionsMap) {
        this.politicalOptions = politicalOptions;
        this.educationOptions = educationOptions;
        dictMap.putAll(optionsMap);
    }

    public void setResidenceOptions(ArrayList<String> residenceOptions, ArrayList<String> residenceValues, Map<String, String> optionsMap) {
        this.residenceOptions = residenceOptions;
        this.residenceValues = residenceValues;
        dictMap.putAll(optionsMap);
    }

    /**
     * Stores the flow option lists and merges their codes. When the flow-in reason is still empty,
     * a message is posted so the handler can fill it from a code fillFromManageDetail saved
     * earlier. relationOptions feeds the main relation field; co-resident rows use relationNames.
     */
    public void setFlowOptions(ArrayList<String> addressOptions, ArrayList<String> certificatesTypeOptions, ArrayList<String> flowReasonOptions, ArrayList<String> relationOptions, ArrayList<String> liveTimeOptions, Map<String, String> optionsMap) {
        this.addressOptions = addressOptions;
        this.certificatesTypeOptions = certificatesTypeOptions;
        this.flowReasonOptions = flowReasonOptions;
        this.liveTimeOptions = liveTimeOptions;
        // Posted rather than run here; the handler runs on a later pass of the message loop, after
        // this setter has also merged dictMap.
        if (flowInReasonText.getText().toString().equals("")) {
            Message message = new Message();
            message.what = 1;
            flowReasonHandler.sendMessage(message);
        }
        this.relationOptions = relationOptions;
        dictMap.putAll(optionsMap);
    }

    // 流入事由选项到达后，按已保存的编码回填
    private Handler flowReasonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() binds to the looper of the thread that constructs the fragment.
            if (msg.what == 1) {
                // flowReasonCode is a 1-based position in flowReasonOptions: code "3" shows the
                // third label, flowReasonOptions.get(2). Nothing happens while either the code or
                // the options are empty.
                if (flowReasonCode != null && !flowReasonCode.equals("") && flowReasonOptions != null && flowReasonOptions.size() > 0) {
                    int index = Integer.parseInt(flowReasonCode);
                    flowInReasonText.setText(flowReasonOptions.get(index - 1));
                }
            }

        }
    };

    /**
     * Set once ID-card OCR fills the form and cleared at the end of fillFromCheckDetail. While
     * true, fillFromCheckDetail fills only empty fields and applyVerifiedState keeps the
     * recognized birth date and gender.
     */
    public boolean ocrRecognized;



    /**
     * Fills again from the stored detail; does nothing when none is stored.
     */
    public void refresh() {
        fillFromCheckDetail(checkDetail);
    }

    /**
     * File id from the last successful OCR; the OCR branch of fillFromCheckDetail gives it to the
     * presenter as profileImageId in place of the detail's own files value.
     */
    private String pendingFiles = "";

    /**
     * Writes a verification result into the form. After OCR only fields still empty get the
     * detail's values, so what was recognized stays; otherwise card, name, birth, nation, phone,
     * census address and photo are overwritten. The remaining fields are overwritten in both
     * cases, codes turned into labels by the presenter. A null detail changes nothing.
     */
    public void fillFromCheckDetail(CheckPeopleDetail checkDetail) {

        if (checkDetail != null) {

            this.checkDetail = checkDetail;
            if (ocrRecognized) {
                if (TextUtils.isEmpty(nameEdit.getText()))
                    nameEdit.setText(checkDetail.getName());

                if (TextUtils.isEmpty(cardNumEdit.getText()))
                    cardNumEdit.setText(checkDetail.getCardNum());
                // An empty birth date in the detail never clears the field.
                if (TextUtils.isEmpty(birthText.getText()) && !TextUtils.isEmpty(checkDetail.getBirthDate()))
                    birthText.setText(checkDetail.getBirthDate());
                if (TextUtils.isEmpty(nationText.getText()))
                    nationText.setText(presenter.lookupDomainText(checkDetail.getNation(), "nation"));

                if (TextUtils.isEmpty(contactEdit.getText()))
                    contactEdit.setText(checkDetail.getPhone());

                if (TextUtils.isEmpty(censusDetailEdit.getText()))
                    censusDetailEdit.setText(checkDetail.getdAddr());

                // A file id from OCR takes precedence; the detail's files value is used only when
                // OCR gave none.
                if (TextUtils.isEmpty(pendingFiles)) {
                    presenter.profileImageId = checkDetail.getFiles();

                } else {
                    presenter.profileImageId = pendingFiles;

                }

            } else {
                cardNumEdit.setText(checkDetail.getCardNum());
                nameEdit.setText(checkDetail.getName());
                if (!TextUtils.isEmpty(checkDetail.getBirthDate()))
                    birthText.setText(checkDetail.getBirthDate());
                nationText.setText(presenter.lookupDomainText(checkDetail.getNation(), "nation"));
                contactEdit.setText(checkDetail.getPhone());
                censusDetailEdit.setText(checkDetail.getdAddr());
                // An absolute http or https URL is used as is; any other path is appended to
                // ServerConfig2.BASE_URL, so "img/a.jpg" becomes BASE_URL followed by "img/a.jpg".
                // The photo list is replaced only when the detail has a URL.
                if (!TextUtils.isEmpty(checkDetail.getFilesUrl())) {
                    ArrayList<String> pp = new ArrayList<String>();

                    if (!TextUtils.isEmpty(checkDetail.getFilesUrl())) {
                        if (checkDetail.getFilesUrl().startsWith("http://") || checkDetail.getFilesUrl().startsWith("https://")) {
                            pp.add(checkDetail.getFilesUrl());
                            photoFragment.setPhotos(pp);
                        } else {
                            pp.add(ServerConfig2.BASE_URL + checkDetail.getFilesUrl());
                            photoFragment.setPhotos(pp);
                        }

                    }
                }
                // refreshPhotos runs even when the list was not replaced.
                photoFragment.refreshPhotos();
            }
            educationText.setText(presenter.lookupDomainText(checkDetail.getEducation(), "education"));
            careerText.setText(presenter.lookupDomainText(checkDetail.getJob(), "job"));
            marryText.setText(presenter.lookupDomainText(checkDetail.getMaritalStatus(), "maritalStatus"));
            actualAddressText.setText(checkDetail.getAddress());
            // The address id goes into the tag, where submitFlow reads it as actualAddrId.
            actualAddressText.setTag(checkDetail.getActualAddrId());

            currentAddressText.setText(checkDetail.getCountry());

            streetRoadText.setText(checkDetail.getStreet());
            // Grid code and name come from the detail even when an earlier address pick set them.
            gridCode = checkDetail.getgId();
            gridText.setText(checkDetail.getGridName());
            flowInReasonText.setText(presenter.lookupDomainText(checkDetail.getFlowReason(), "flowReason"));
            // Without a stored province name, the presenter is asked to resolve it from the card
            // number.
            if (!TextUtils.isEmpty(checkDetail.getProvinceCity())) {
                liveProvinceText.setText(checkDetail.getProvinceCity());
            } else {
                presenter.loadCityByCard(checkDetail.getCardNum());
            }
            if (!TextUtils.isEmpty(checkDetail.getProvinceCityCode())) {
                liveProvinceCodeText.setText(checkDetail.getProvinceCityCode());
            }
            placeTypeText.setText(presenter.lookupDomainText(checkDetail.getPlaceType(), "placeType"));

            politicalText.setText(presenter.lookupDomainText(checkDetail.getPoliticalStatus(), "politicalStatus"));
            if (!TextUtils.isEmpty(checkDetail.getStartDate()))
                rentBeginTimeText.setText(checkDetail.getStartDate());
            if (!TextUtils.isEmpty(checkDetail.getLeaveDate()))
                rentEndTimeText.setText(checkDetail.getLeaveDate());
            // An empty subscribe flag or "0" shows "否"; any other value shows "是".
            if (TextUtils.isEmpty(checkDetail.getIsSubscribe())) {
                isSubscribeText.setText("否");
            } else {
                isSubscribeText.setText(TextUtils.equals("0", checkDetail.getIsSubscribe()) ? "否" : "是");
            }

            placeEdit.setText(checkDetail.getsPlace());
            workResponsiblePersonText.setText(checkDetail.getDwzrmc());
            workAddressText.setText(checkDetail.getDwdz());
            leadingUnitContactEdit.setText(checkDetail.getDwlxfs());
            // Lists are replaced only when the detail has rows; otherwise the rows already in the
            // form stay, and the child list below works the same way.
            if (checkDetail.getCoResident() != null && checkDetail.getCoResident().size() > 0) {
                liveTogetherItems = checkDetail.getCoResident();
                if (liveTogetherItems != null && liveTogetherItems.size() > 0) {
                    bindLiveTogetherList();
                }
            }

            if (checkDetail.getCarryChild() != null && checkDetail.getCarryChild().size() > 0) {
                children = checkDetail.getCarryChild();
                if (children != null && children.size() > 0) {
                    bindChildList();
                }
            }
            // Both flags are cleared last, after the setText calls above made the watchers set
            // contentChanged.
            contentChanged = false;
            ocrRecognized = false;
        }

    }


    /**
     * Household id sent as familyId: chosen through HuzuActivity (request 1111), taken from a
     * managed record, and emptied when the person is their own household head or on reset.
     */
    private String familyId = "";

    /**
     * Writes a managed record into the form. Core fields come first from typed getters; then two
     * passes over the text beans match each bean to one field by label text or code. Within a pass
     * the first matching test wins, and the second pass can overwrite values set before it, such
     * as death and flow-in reason.
     */
    public void fillFromManageDetail(PeopleManageDetail manageDetail) {

        // Photo and grid code from the profile are set only when a profile exists.
        if (manageDetail.getProfile() != null) {

            if (!TextUtils.isEmpty(manageDetail.getProfile().getImage())) {
                ArrayList<String> pp = new ArrayList<String>();

                if (!TextUtils.isEmpty(manageDetail.getProfile().getImage())) {
                    if (manageDetail.getProfile().getImage().startsWith("http://") || manageDetail.getProfile().getImage().startsWith("https://")) {
                        pp.add(manageDetail.getProfile().getImage());
                        photoFragment.setPhotos(pp);
                    } else {
                        pp.add(ServerConfig2.BASE_URL + manageDetail.getProfile().getImage());
                        photoFragment.setPhotos(pp);

                    }

                }
            }
            photoFragment.refreshPhotos();

            gridCode = manageDetail.getProfile().getgId();
        }
        familyId = manageDetail.getFamilyId();
        genderText.setText(manageDetail.getProfile().getGender());
        birthText.setText(manageDetail.getProfile().getBirthday());
        nameEdit.setText(manageDetail.getProfile().getName());

        residenceDetailEdit.setText(manageDetail.getProfile().getRAddr());

        if (manageDetail.getFlowDate() != null) {
            flowInTimeText.setText(manageDetail.getFlowDate());
        }
        // The code is kept for flowReasonHandler in case the options have not arrived; when they
        // have, the option at position code minus one is shown now.
        if (manageDetail.getFlowReason() != null) {
            flowReasonCode = manageDetail.getFlowReason();
            if (flowReasonOptions != null && flowReasonOptions.size() > 0) {

                int index = Integer.parseInt(manageDetail.getFlowReason());
                flowInReasonText.setText(flowReasonOptions.get(index - 1));
            }
        }
        if (manageDetail.getDeath() != null) {
            // "1" shows "是"; any other non-null value shows "否".
            if (manageDetail.getDeath().equals("1")) {
                deadText.setText("是");
            } else {
                deadText.setText("否");
            }
        }
        actualAddressText.setText(manageDetail.getProfile().getActualAddr());
        actualAddressText.setTag(manageDetail.getProfile().getActualAddrId());
        gridCode = manageDetail.getProfile().getgId();
        // First pass. Label-text tests run before code tests, so a bean whose label contains one
        // of the earlier words fills that field even when its code is relation or familyName.
        for (PeopleManageDetail.TextBean textBean : manageDetail.getText()) {
            if (textBean.getText().contains("民族")) {
                nationText.setText(textBean.getValue());
            } else if (textBean.getText().contains("住所类型")) {
                placeTypeText.setText(textBean.getValue());
            } else if (textBean.getText().contains("政治面貌")) {
                politicalText.setText(textBean.getValue());
            } else if (textBean.getText().equals("公民身份号码：")) {
                cardNumEdit.setText(textBean.getValue());
            } else if (textBean.getText().contains("户籍门")) {
                censusDetailEdit.setText(textBean.getValue());
            } else if (textBean.getText().equals("联系方式：")) {
                contactEdit.setText(textBean.getValue());
            } else if (textBean.getCode().equals("relation")) {
                relationText.setText(textBean.getValue());
                // A relation whose dictMap code is "0" locks both the relation and household-head
                // fields; relationLocked then makes the relation and huzu cases in onClick return
                // at once. The household-head field takes the name set earlier in this method.
                if (dictMap != null && "0".equals(dictMap.get(textBean.getValue()))) {
                    relationLocked = true;
                    relationText.setClickable(false);
                    relationText.setEnabled(false);

                    huzuText.setClickable(false);
                    huzuText.setEnabled(false);
                    huzuText.setText(nameEdit.getText().toString());
                    huzuText.setBackgroundColor(getResources().getColor(R.color.text_color));
                }
            } else if (textBean.getCode().equals("familyName")) {
                huzuText.setText(textBean.getValue());
            } else if (textBean.getText().equals("所属网格：")) {
                gridText.setText(textBean.getValue());
            }

        }

        // Second pass. Order matters where labels overlap: a bean labelled "紧急联系人电话：" fails the
        // exact "紧急联系人：" test and reaches the phone branch further down.
        for (PeopleManageDetail.TextBean textBean : manageDetail.getText()) {
            if (textBean.getText().contains("是否常住")) {
                isStaticText.setText(textBean.getValue());
            } else if (textBean.getText().contains("证件到期")) {
                markEndDayText.setText(textBean.getValue());
            } else if (textBean.getText().contains("健康状况")) {
                healthText.setText(textBean.getValue());
            } else if (textBean.getText().contains("婚姻状况")) {
                marryText.setText(textBean.getValue());
            } else if (textBean.getText().contains("是否死亡")) {
                deadText.setText(textBean.getValue());
            } else if (textBean.getText().contains("工作单位")) {
                placeEdit.setText(textBean.getValue());
            } else if (textBean.getText().contains("户籍派出所")) {
                householdEdit.setText(textBean.getValue());
            } else if (textBean.getText().contains("学历")) {
                educationText.setText(textBean.getValue());
            } else if (textBean.getText().contains("夫妻")) {
                isWifeWithText.setText(textBean.getValue());
            } else if (textBean.getText().contains("办证类型")) {
                certificatesTypeText.setText(textBean.getValue());
            } else if (textBean.getText().contains("登记日期")) {
                markDayText.setText(textBean.getValue());
            } else if (textBean.getText().contains("流入时间")) {
                flowInTimeText.setText(textBean.getValue());
            } else if (textBean.getText().contains("流入原因")) {
                flowInReasonText.setText(textBean.getValue());
            } else if (textBean.getText().contains("备注")) {
                remarkEdit.setText(textBean.getValue());
            } else if (textBean.getText().equals("紧急联系人：")) {
                emergencyEdit.setText(textBean.getValue());
            } else if (textBean.getText().contains("单位联系方式")) {
                leadingUnitContactEdit.setText(textBean.getValue());
            } else if (textBean.getText().contains("紧急联系人电话")) {
                emergencyContactEdit.setText(textBean.getValue());
            } else if (textBean.getText().contains("流入来源")) {
                flowInText.setText(textBean.getValue());
            } else if (textBean.getText().contains("曾用名")) {
                oldNameEdit.setText(textBean.getValue());
            } else if (textBean.getText().contains("兵役")) {
                soldierStatusEdit.setText(textBean.getValue());
            } else if (textBean.getText().equals("证件号码")) {
                certificatesNumEdit.setText(textBean.getValue());
            } else if (textBean.getText().contains("预计离开")) {
                residenceDayText.setText(textBean.getValue());
            } else if (textBean.getText().contains("居住时间")) {
                liveTimeText.setText(textBean.getValue());
            } else if (textBean.getText().contains("携带儿童情况")) {
                carryChildText.setText(textBean.getValue());
            } else if (textBean.getText().contains("同住人员")) {
                coResidentText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("isSubscribe")) {
                isSubscribeText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("job")) {
                careerText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("street")) {
                streetRoadText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("country")) {
                currentAddressText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("provinceCity")) {
                liveProvinceText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("startDate")) {
                rentBeginTimeText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("leaveDate")) {
                rentEndTimeText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("birthDate")) {
                birthText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("dAddr")) {
                censusDetailEdit.setText(textBean.getValue());
            } else if (textBean.getCode().equals("education")) {
                educationText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("sPlace")) {
                placeEdit.setText(textBean.getValue());
            } else if (textBean.getCode().equals("dwzrmc")) {
                workResponsiblePersonText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("dwdz")) {
                workAddressText.setText(textBean.getValue());
            } else if (textBean.getCode().equals("dwlxfs")) {
                leadingUnitContactEdit.setText(textBean.getValue());
            } else if (textBean.getCode().equals("provinceCityCode")) {
                liveProvinceCodeText.setText(textBean.getValue());
            }


        }

        if (manageDetail.getCoResident() != null && manageDetail.getCoResident().size() > 0) {
            liveTogetherItems = manageDetail.getCoResident();
            if (liveTogetherItems != null && liveTogetherItems.size() > 0) {
                bindLiveTogetherList();
            }
        }

        if (manageDetail.getCarryChild() != null && manageDetail.getCarryChild().size() > 0) {
            children = manageDetail.getCarryChild();
            if (children != null && children.size() > 0) {
                bindChildList();
            }
        }


        // Cleared last because the setText calls above made the watchers set it.
        contentChanged = false;

    }

    /**
     * Central click handler. Views without a case open the date picker in the default branch, so a
     * new clickable field that is not a date needs its own case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the co-resident list; the chosen person comes back under request code 77.
            case R.id.bt_search:

                Intent intent = new Intent(context, LiveTogetherListActivity.class);
                startActivityForResult(intent, 77);
                break;
            case R.id.btn_check:
                // Before verification, card number and name are both required and the presenter
                // checks them. After verification the same button resets: a RentalPersonActivity
                // host resets through its own method, any other host resets this form and restores
                // the "验证" label.
                if (!verified) {
                    if (TextUtils.isEmpty(cardNumEdit.getText())) {
                        ToastUtil2.show(getActivity(), "请填写身份证号码");
                        return;
                    }
                    if (TextUtils.isEmpty(nameEdit.getText())) {
                        ToastUtil2.show(getActivity(), "请填写姓名");
                        return;
                    }
                    presenter.checkPeopleByCard(cardNumEdit.getText().toString(), nameEdit.getText().toString());
                } else {

                    if (getActivity() instanceof RentalPersonActivity) {
                        ((RentalPersonActivity) getActivity()).resetForm();
                    } else {
                        resetForm();
                        checkButton.setText("验证");
                    }
                }

                break;
            case R.id.btn_orc_card:

                // Picture picker in multi-image mode capped at one picture, with a camera entry;
                // the result arrives as request 4556.
                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                singleImgConfig.needGif()
                        .needCamera(R.mipmap.picker_ic_camera)
                        .withMediaPlaceHolderRes(R.drawable.placeholder)
                        .withAlbumPlaceHolderRes(R.mipmap.error).withMaxCount(1);
                Boxing.of(singleImgConfig).withIntent(context, BoxingNewActivity.class, null).start(this, 4556);

                break;


            case R.id.huzu:
                // A locked relation also locks the household-head choice.
                if (relationLocked) {
                    return;
                }

                Intent hu = new Intent(context, HuzuActivity.class);
                // The flag extra is "data" for a DataOutDetailActivity host unless its title reads
                // "流动人口", in which case it is empty; every other host sends "get". The choice
                // comes back as request 1111.
                String from = "";
                if (context instanceof DataOutDetailActivity) {
                    from = "data";
                    DataOutDetailActivity dataOutDetailActivity = (DataOutDetailActivity) context;
                    if (TextUtils.equals(dataOutDetailActivity.getCenterTextView().getText().toString(), "流动人口")) {
                        from = "";
                    }
                } else {
                    from = "get";
                }

                hu.putExtra("flag", from);
                startActivityForResult(hu, 1111);
                break;
            case R.id.actualAddressText:
                startActivityForResult(new Intent(getActivity(), ActualAddressListActivity.class), 1020);
                break;
            case R.id.liveTimeText:

                optionPopup.setItems(liveTimeOptions)
                        .bindTextView(liveTimeText).toggle();
                break;
            case R.id.liveProvinceText:

                // thirdPicker gets liveProvinceText as its text target; the completion callback
                // stores the chosen id in liveProvinceCodeText, which submitFlow sends as
                // provinceCityCode.
                thirdPicker.title("户籍地").listener(liveProvinceText).listener(new TabPickerView.OnCompleteListener1() {

                    @Override
                    public void onComplete(String name, String id) {
                        liveProvinceCodeText.setText(id);
                    }
                }).simple(false).show();
                break;
            case R.id.GanderText:
                optionPopup.setItems(genderOptions)
                        .bindTextView(genderText).toggle();
                break;
            case R.id.NationText:
                optionPopup.setItems(nationOptions)
                        .bindTextView(nationText).toggle();
                break;
            case R.id.GridText:

                // gridIds, filled by setGridTree, holds entries written as "id,code". The chosen
                // id is matched with a trailing comma, so "12" matches "12,x" but not "123,y", and
                // the part after the comma becomes gridCode; with several matches the last wins,
                // and an empty id leaves gridCode unchanged.
                gridPicker.listener(gridText).listener(new TabPickerView.OnCompleteListener() {
                    @Override
                    public void onComplete(String id) {
                        if (!TextUtils.isEmpty(id))
                            for (String idst : gridIds) {
                                if (idst.startsWith(id + ",")) {
                                    gridCode = idst.split(",")[1];
                                }
                            }
                    }
                }).show();
                break;
            case R.id.PlaceTypeText:
                optionPopup.setItems(placeTypeOptions)
                        .bindTextView(placeTypeText).toggle();
                break;
            case R.id.PoliticalText:
                optionPopup.setItems(politicalOptions)
                        .bindTextView(politicalText).toggle();
                break;
            case R.id.CareerText:
                optionPopup.setItems(careerOptions)
                        .bindTextView(careerText).toggle();
                break;
            case R.id.FlowInReasonText:
                optionPopup.setItems(flowReasonOptions)
                        .bindTextView(flowInReasonText).toggle();
                break;
            case R.id.FlowInText:

                // Only the place text is kept; no code is stored, and submitFlow sends this text
                // as outflowAddress.
                thirdPicker.title("流入来源").listener(flowInText).simple(false).show();
                break;

            case R.id.IsStaticText:
                optionPopup.setItems(yesNoOptions)
                        .bindTextView(isStaticText).toggle();
                break;

            case R.id.HealthText:
                optionPopup.setItems(healthOptions)
                        .bindTextView(healthText).toggle();
                break;
            case R.id.DeadText:
                optionPopup.setItems(yesNoOptions).bindTextView(deadText).toggle();
                break;
            case R.id.MarryText:
                optionPopup.setItems(marryOptions)
                        .bindTextView(marryText).toggle();
                break;
            case R.id.EducationText:
                optionPopup.setItems(educationOptions)
                        .bindTextView(educationText).toggle();
                break;
            case R.id.IsWifeWithText:
                optionPopup.setItems(yesNoOptions)
                        .bindTextView(isWifeWithText).toggle();
                break;
            case R.id.CertificatesTypeText:
                optionPopup.setItems(certificatesTypeOptions)
                        .bindTextView(certificatesTypeText).toggle();
                break;
            case R.id.isSubscribeText:
                optionPopup.setItems(isSubscribeOptions)
                        .bindTextView(isSubscribeText).toggle();
                break;
            case R.id.relation:
                if (relationLocked) {
                    return;
                }
                optionPopup.setItems(relationOptions)
                        .bindTextView(relationText).toggle();
                break;
            case R.id.edit_involve:
                // Switching to mode 0 requires every co-resident row to have a relation; then
                // delete and add are offered and the rows redraw.
                if (liveTogetherItems != null && liveTogetherItems.size() > 0) {
                    for (int i = 0; i < liveTogetherItems.size(); i++) {
                        if (TextUtils.isEmpty(liveTogetherItems.get(i).getRelation())) {
                            showToast("同住人关系为必填项");
                            return;
                        }

                    }
                }

                editInvolveButton.setVisibility(View.GONE);
                delInvolveButton.setVisibility(View.VISIBLE);
                addInvolveButton.setVisibility(View.VISIBLE);
                showLiveTogetherEdit();
                break;
            case R.id.del_involve:
                showLiveTogetherDelete();
                break;
            case R.id.add_involve:
                // Shows edit and delete, hides add, and appends a blank row in mode 1;
                // addLiveTogetherItem refuses a fourth row.
                editInvolveButton.setVisibility(View.VISIBLE);
                delInvolveButton.setVisibility(View.VISIBLE);
                addInvolveButton.setVisibility(View.GONE);
                addLiveTogether();


                break;

            case R.id.edit_involve_per:
                // Same gate for child rows: name, gender and age must be filled before switching
                // to mode 0.
                if (children != null && children.size() > 0) {
                    for (int i = 0; i < children.size(); i++) {
                        FlowPeopleExtend.Child child = children.get(i);
                        if (TextUtils.isEmpty(child.getName()) || TextUtils.isEmpty(child.getGender()) && TextUtils.isEmpty(child.getGender()) || TextUtils.isEmpty(child.getAge())) {
                            showToast("携带儿童的姓名，性别，年龄为必填项");
                            return;
                        }
                    }
                }

                editInvolvePerButton.setVisibility(View.GONE);
                delInvolvePerButton.setVisibility(View.VISIBLE);
                addInvolvePerButton.setVisibility(View.VISIBLE);
                showChildEdit();
                break;
            case R.id.del_involve_per:
                showChildDelete();
                break;
            case R.id.add_involve_per:
                editInvolvePerButton.setVisibility(View.VISIBLE);
                delInvolvePerButton.setVisibility(View.VISIBLE);
                addInvolvePerButton.setVisibility(View.GONE);
                addChild();

                break;

            // Every clicked view without its own case, such as the birth, flow-in time, record,
            // expiry, residence and rent fields, gets the date picker, which writes into that same
            // view.
            default:
                showDatePicker(view);
                break;
        }

    }

    /**
     * Set by fillFromManageDetail when the record's relation code is "0"; while true, taps on the
     * relation and household-head fields are ignored.
     */
    private boolean relationLocked;

    /**
     * Loads the grid tree and caches its ids for the GridText lookup; gridPicker exists only after
     * initInvolveViews, so this must be called after the view is created.
     */
    public void setGridTree(List<PickerTree> trees) {
        gridPicker.data(trees);
        gridIds = gridPicker.getIds();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registers the presenter's class name; onViewCreated then looks the presenter up, so
        // attachment must come first.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.DataFlowAddFragmentPresenter");
    }

    private PhotoPickerFragment photoFragment;

    private List<String> gridIds = new ArrayList<>();


    /**
     * Writes the province label, passed through StringUtils.nonNull, and its code into the hidden
     * code view that submitFlow reads.
     */
    public void setAddress(String address, String address_id) {
        liveProvinceText.setText(StringUtils.nonNull(address));

        liveProvinceCodeText.setText(address_id);
    }

    /**
     * 校验身份证和姓名
     */
    public boolean verified = false;

    /**
     * Posts the delayed scroll after a row is added, giving the list 100 ms to lay out the new row
     * before the scroll view jumps to the bottom.
     */
    private Handler scrollHandler = new Handler();

    /**
     * Dispatches results by request code: 1111 household head, 1020 actual address, 999 grid
     * change, 77 co-resident pick, 4556 ID-card picture. Each branch needs RESULT_OK and reads its
     * extras from data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // "value" is the household id sent as familyId; "name" is only shown.
            familyId = data.getStringExtra("value");
            String familyName = data.getStringExtra("name");
            huzuText.setText(familyName);
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {

            // An address choice also sets the grid code and name, the village and the street,
            // overwriting what was there.
            pendingGridId = data.getStringExtra("gridId");
            pendingGridName = data.getStringExtra("gridName");
            String actualAddressName = data.getStringExtra("address");
            String actualAddressId = data.getStringExtra("id");
            data.getStringExtra("lat");
            data.getStringExtra("lon");
            actualAddressText.setText(actualAddressName);
            actualAddressText.setTag(actualAddressId);
            gridCode = pendingGridId;
            gridText.setText(pendingGridName);
            String street = data.getStringExtra("street");
            String cun = data.getStringExtra("cun");
            currentAddressText.setText(cun);
            streetRoadText.setText(street);


        } else if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // After an approved grid-change request a DataGetActivity host closes; any other host
            // pops one back-stack entry.
            if (getActivity() != null && getActivity() instanceof DataGetActivity) {
                getActivity().finish();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            FlowPeopleExtend.LiveTogether liveTogether = (FlowPeopleExtend.LiveTogether) data.getSerializableExtra("liveTogether");
            if (liveTogether != null) {
                delInvolveButton.setVisibility(View.VISIBLE);
                if (liveTogetherItems == null) {
                    liveTogetherItems = new ArrayList<>();
                }
                // At most three co-residents, and a person already in the list with the same id is
                // rejected; addLiveTogetherItem checks the cap again.
                if (liveTogetherItems.size() < 3) {
                    boolean flag = false;
                    for (FlowPeopleExtend.LiveTogether l : liveTogetherItems) {
                        if (TextUtils.equals(l.getId(), liveTogether.getId())) {
                            flag = true;
                            break;
                        }
                    }

                    if (flag) {
                        ToastUtil2.show(context, "已经添加过");
                    } else {
                        addLiveTogetherItem(liveTogether);
                    }


                } else {
                    ToastUtil2.show(context, "最多允许添加3个同住人员信息");
                }
            }
        } else if (requestCode == 4556 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<String> paths = new ArrayList<>();
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias != null && !medias.isEmpty()) {
                    for (BaseMedia m : medias) {
                        paths.add(m.getPath());
                    }
                }

                // Runs only with at least one picture and a presenter. On success with data the
                // recognized fields fill the form, the file id goes to pendingFiles, ocrRecognized
                // is set, and card number and name are sent for checking.
                if (!paths.isEmpty() && presenter != null) {
                    showDialog();
                    presenter.recognizeCard(paths, new ResponseCallBack(OrcCard.class) {
                        @Override
                        public void onResponse(Object o, int i) {
                            handleResponse((Response<OrcCard>) o, i);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // On a network error the dialog closes and the user is asked to try
                            // again.
                            super.onError(call, e, i);
                            dismissDialog();
                            ToastUtil2.show(context, "识别失败，请重新识别！");
                        }

                        public void handleResponse(Response<OrcCard> response, int i) {
                            dismissDialog();
                            // A null response only closes the dialog; a success flag other than
                            // "1", or missing data, shows the retry message.
                            if (response != null) {
                                if (TextUtils.equals(response.getSuccess(), "1")) {
                                    if (response.getData() != null) {
                                        ToastUtil2.show(context, "识别成功");
                                        nameEdit.setText(StringUtils.nonNull(response.getData().getName()));
                                        cardNumEdit.setText(StringUtils.nonNull(response.getData().getCardNum()));
                                        birthText.setText(StringUtils.nonNull(response.getData().getBirthDate()));
                                        genderText.setText(StringUtils.nonNull(response.getData().getGenderName()));
                                        nationText.setText(StringUtils.nonNull(response.getData().getNationName()));
                                        contactEdit.setText(StringUtils.nonNull(response.getData().getPhone()));
                                        censusDetailEdit.setText(StringUtils.nonNull(response.getData().getdAddr()));
                                        pendingFiles = response.getData().getFiles();
                                        if (!TextUtils.isEmpty(response.getData().getFilesUrl())) {
                                            ArrayList<String> pp = new ArrayList<String>();

                                            if (!TextUtils.isEmpty(response.getData().getFilesUrl())) {
                                                if (response.getData().getFilesUrl().startsWith("http://") || response.getData().getFilesUrl().startsWith("https://")) {
                                                    pp.add(response.getData().getFilesUrl());
                                                    photoFragment.setPhotos(pp);
                                                } else {
                                                    pp.add(ServerConfig2.BASE_URL + response.getData().getFilesUrl());
                                                    photoFragment.setPhotos(pp);
                                                }

                                            }
                                        }
                                        photoFragment.refreshPhotos();
                                        ocrRecognized = true;
                                        // ocrRecognized is already true here, so the fill and
                                        // verification that follow keep the recognized values
                                        // instead of overwriting them.
                                        presenter.checkPeopleByCard(cardNumEdit.getText().toString(), nameEdit.getText().toString());
                                    } else {
                                        ToastUtil2.show(context, "识别失败，请重新识别！");
                                    }

                                } else {
                                    ToastUtil2.show(context, "识别失败，请重新识别！");
                                }
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows message with two buttons: confirm only closes; "申请变更" opens GridChangeApplyActivity
     * with the card number and grid, and its approval returns as request 999.
     */
    public void showGridChangeDialog(String message, final String grid) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("申请变更", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), GridChangeApplyActivity.class);
                        intent.putExtra("cardNum", cardNumEdit.getText().toString());
                        intent.putExtra("grid", grid);
                        startActivityForResult(intent, 999);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * With passed true, marks the form verified, locks card number, birth and gender, and shows
     * "重置". Unless OCR just filled the form, birth date and gender are overwritten from the
     * "birthday" and "sexCode" entries of StringUtils.parseIdCardInfo. With passed false nothing
     * changes.
     */
    public void applyVerifiedState(boolean passed) {
        if (passed) {
            verified = true;
            cardNumEdit.setEnabled(false);
            nameEdit.setEnabled(true);
            birthText.setEnabled(false);
            genderText.setEnabled(false);
            Map<String, String> cardInfo = StringUtils.parseIdCardInfo(cardNumEdit.getText().toString());
            if (cardInfo != null) {
                String birthday = cardInfo.get("birthday");
                String sexCode = cardInfo.get("sexCode");
                birthText.setEnabled(false);
                if (!ocrRecognized) {
                    birthText.setText(birthday);
                    genderText.setText(sexCode);
                }
            }
            checkButton.setText("重置");
        }
    }


    /**
     * Setup order matters: the presenter is looked up first because initFromArguments uses it, the
     * three init methods bind views in dependency order, the popup and pickers follow, and
     * initFromArguments runs last on fully bound views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = (DataFlowAddFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        // A fresh start adds a new photo picker; after a restore the child fragment manager
        // already holds one, so it is looked up instead of adding a second.
        if (savedInstanceState == null) {
            photoFragment = PhotoPickerFragment.newInstance(4, 1);
            getChildFragmentManager().beginTransaction().add(R.id.headImage, photoFragment).commit();
        } else {
            photoFragment = (PhotoPickerFragment) getChildFragmentManager().findFragmentById(R.id.headImage);
        }

        initPersonViews(view);
        initSecondaryViews(view);
        initInvolveViews(view);


        checkButton = (Button) view.findViewById(R.id.btn_check);

        orcButton = (Button) view.findViewById(R.id.btn_orc_card);
        orcButton.setOnClickListener(this);


        // Three separate pickers share the same three endpoints and differ only by tag.
        firstPicker = new TabPickerView(context);
        firstPicker.tag("1").urlData(
                Arrays.asList(
                        "https://grid-app.example:8443/zhzlApp/person/getProvinces",
                        "https://grid-app.example:8443/zhzlApp/person/getCities",
                        "https://grid-app.example:8443/zhzlApp/person/getAreas"
                )
        );
        secondPicker = new TabPickerView(context);
        secondPicker.tag("2").urlData(
                Arrays.asList(
                        "https://grid-app.example:8443/zhzlApp/person/getProvinces",
                        "https://grid-app.example:8443/zhzlApp/person/getCities",
                        "https://grid-app.example:8443/zhzlApp/person/getAreas"
                )
        );
        thirdPicker = new TabPickerView(context);
        thirdPicker.tag("3").urlData(
                Arrays.asList(
                        "https://grid-app.example:8443/zhzlApp/person/getProvinces",
                        "https://grid-app.example:8443/zhzlApp/person/getCities",
                        "https://grid-app.example:8443/zhzlApp/person/getAreas"
                )
        );

        // The popup is anchored to the host's rootView for the two data activities and to the
        // window content view otherwise.
        if (context instanceof DataOutDetailActivity) {
            optionPopup = new DropDownPopup(context, getActivity().getWindow(), ((DataOutDetailActivity) getActivity()).rootView);
        } else if (context instanceof DataGetActivity) {
            optionPopup = new DropDownPopup(context, getActivity().getWindow(), ((DataGetActivity) getActivity()).rootView);
        } else {
            optionPopup = new DropDownPopup(context, getActivity().getWindow(), (ViewGroup) getActivity().findViewById(android.R.id.content));
        }


        // View mode loads the stored record, by the DataOutDetailActivity record id or, with
        // fromDetail, by the intent's "id" extra, and hides the check button.
        if (viewMode) {

            if (context instanceof DataOutDetailActivity) {
                presenter.loadPeopleDetail("https://grid-app.example:8443/zhzlApp/person/flowPersonDataInfo", ((DataOutDetailActivity) getActivity()).recordId);
            } else if (fromDetail) {
                presenter.loadPeopleDetail("https://grid-app.example:8443/zhzlApp/person/flowPersonDataInfo", getActivity().getIntent().getStringExtra("id"));

            }
            checkButton.setVisibility(View.GONE);
        }
        initFromArguments();


    }

    /**
     * Sets default rent dates and makes the province code view read-only, then either applies a
     * detail passed in (marking it verified and handing it to the presenter) or loads the record
     * of pendingId.
     */
    public void initFromArguments() {
        rentBeginTimeText.setText(DateUtils.getStartDate());
        rentEndTimeText.setText(DateUtils.getEndDate());

        rentBeginTimeText.setOnClickListener(this);
        rentEndTimeText.setOnClickListener(this);
        liveProvinceCodeText.setEnabled(false);

        if (checkDetail != null) {
            // Setting the card number fires its watcher, which derives birth and gender;
            // applyVerifiedState then sets them again when parseIdCardInfo returns a map.
            cardNumEdit.setText(checkDetail.getCardNum());
            nameEdit.setText(checkDetail.getName());
            applyVerifiedState(true);
            presenter.checkPeopleDetail = checkDetail;
        } else if (!TextUtils.isEmpty(pendingId)) {
            presenter.loadPeopleDetail("https://grid-app.example:8443/zhzlApp/person/flowPersonDataInfo", pendingId);
        }
    }

    /**
     * Saves with type "2"; the same verification and input checks as a normal submit apply.
     */
    public void submitDraft() {
        submitFlow("2");
    }


    /**
     * Empties every field and list, drops verification and photos, re-enables card, birth and
     * gender, and forgets the stored detail. Each setText("") fires its watcher, so contentChanged
     * ends true, and clearing the relation re-enables the household-head field.
     */
    public void resetForm() {

        nameEdit.setText("");

        cardNumEdit.setText("");

        censusDetailEdit.setText("");

        flowInText.setText("");

        oldNameEdit.setText("");

        contactEdit.setText("");

        emergencyEdit.setText("");

        emergencyContactEdit.setText("");

        leadingUnitContactEdit.setText("");

        certificatesNumEdit.setText("");

        markDayText.setText("");

        markEndDayText.setText("");

        soldierStatusEdit.setText("");

        remarkEdit.setText("");

        flowInTimeText.setText("");

        residenceDayText.setText("");

        placeEdit.setText("");

        householdEdit.setText("");

        familyId = "";

        actualAddressText.setText("");
        actualAddressText.setTag("");

        isSubscribeText.setText("");

        carryChildText.setText("");

        coResidentText.setText("");

        liveTimeText.setText("");

        flowInReasonText.setText("");
        isStaticText.setText("");
        isWifeWithText.setText("");
        deadText.setText("");
        certificatesTypeText.setText("");
        politicalText.setText("");
        educationText.setText("");
        healthText.setText("");
        marryText.setText("");
        placeTypeText.setText("");
        genderText.setText("");
        nationText.setText("");
        relationText.setText("");
        gridCode = "";
        gridText.setText("");
        careerText.setText("");
        streetRoadText.setText("");
        currentAddressText.setText("");
        liveProvinceText.setText("");
        liveProvinceCodeText.setText("");
        birthText.setText("");
        rentBeginTimeText.setText("");
        rentEndTimeText.setText("");
        placeEdit.setText("");
        workAddressText.setText("");
        workResponsiblePersonText.setText("");
        leadingUnitContactEdit.setText("");

        // The co-resident list is cleared in place so the bound adapter keeps the same list
        // object; the child rows get a new list and a new adapter.
        if (liveTogetherItems == null) {
            liveTogetherItems = new ArrayList<>();
        } else {
            liveTogetherItems.clear();
            bindLiveTogetherList();
        }

        children = new ArrayList<>();
        bindChildList();

        verified = false;
        photoFragment.clearPhotos();
        cardNumEdit.setEnabled(true);
        birthText.setEnabled(true);
        genderText.setEnabled(true);
        checkDetail = null;
    }

    /**
     * Copies one child-row field back into its Child as the user types: 0 name, 1 card number, 2
     * gender, 3 age. An empty field stores "".
     */
    private class ChildTextWatcher implements TextWatcher {

        private int index;
        private FlowPeopleExtend.Child child;


        public ChildTextWatcher(int index, FlowPeopleExtend.Child child) {
            this.index = index;
            this.child = child;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(s)) {
                if (index == 0) {
                    //姓名
                    child.setName("");
                } else if (index == 1) {
                    //证件号码
                    child.setCardNum("");
                } else if (index == 2) {
                    child.setGender("");
                } else if (index == 3) {
                    child.setAge("");
                }
            } else {
                if (index == 0) {
                    //姓名
                    child.setName(s.toString());
                } else if (index == 1) {
                    //证件号码
                    child.setCardNum(s.toString());
                } else if (index == 2) {
                    child.setGender(s.toString());
                } else if (index == 3) {
                    child.setAge(s.toString());
                }
            }

        }
    }

    /**
     * Copies one co-resident row field into its item: 0 card number, 1 name, 2 gender, 3 birth
     * date, 4 relation, 5 phone, 6 work place, 7 job, 8 province and city.
     */
    private class LiveTogetherTextWatcher implements TextWatcher {

        private int index;
        private FlowPeopleExtend.LiveTogether liveTogether;


        public LiveTogetherTextWatcher(int index, FlowPeopleExtend.LiveTogether liveTogether) {
            this.index = index;
            this.liveTogether = liveTogether;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (index == 0) {
                liveTogether.setCardNum(s.toString());

            } else if (index == 1) {
                liveTogether.setName(s.toString());
            } else if (index == 2) {

                liveTogether.setGender(s.toString());
            } else if (index == 3) {


                liveTogether.setBirthDate(s.toString());
            } else if (index == 4) {


                liveTogether.setRelation(s.toString());
            } else if (index == 5) {


                liveTogether.setPhone(s.toString());
            } else if (index == 6) {


                liveTogether.setsPlace(s.toString());
            } else if (index == 7) {


                liveTogether.setJob(s.toString());
            } else if (index == 8) {


                liveTogether.setProvinceCity(s.toString());
            }


        }
    }

    private ScrollListView liveTogetherList;

    /**
     * 新增
     */
    private Button addInvolvePerButton;
    /**
     * 删除
     */
    private Button delInvolvePerButton;
    /**
     * 编辑
     */
    private Button editInvolvePerButton;
    private ScrollListView childList;

    /**
     * Mode 0 repaints every row with a white background.
     */
    private void showLiveTogetherEdit() {
        liveTogetherMode = 0;
        if (liveTogetherItems != null && !liveTogetherItems.isEmpty() && liveTogetherList.getAdapter() != null)
            ((ItemAdapter<FlowPeopleExtend.LiveTogether>) liveTogetherList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Mode 2 turns each row's number badge into a delete button.
     */
    private void showLiveTogetherDelete() {
        liveTogetherMode = 2;
        if (liveTogetherItems != null && !liveTogetherItems.isEmpty() && liveTogetherList.getAdapter() != null)
            ((ItemAdapter<FlowPeopleExtend.LiveTogether>) liveTogetherList.getAdapter()).notifyDataSetChanged();
    }

    private void addLiveTogether() {
        addLiveTogetherItem(null);
    }

    /**
     * Row mode shared by all co-resident rows: 0 after the edit button, 1 after adding (also the
     * start value), 2 for delete.
     */
    private int liveTogetherMode = 1;

    /**
     * Creates the co-resident adapter once; later calls hand it the current list. Each row binds
     * its views to one item through watchers kept in the view tags.
     */
    public void bindLiveTogetherList() {
        if (liveTogetherList.getAdapter() ==

                null) {
            liveTogetherList.setAdapter(new ItemAdapter<FlowPeopleExtend.LiveTogether>(context, liveTogetherItems, R.layout.item_people_involved_livepeople) {
                @Override
                public void convert(ViewHolder holder, final FlowPeopleExtend.LiveTogether item, final int position) {
                    final Button iStatue = ((Button) holder.findView(R.id.bt_statue));
                    final EditText edCardNum = (EditText) holder.findView(R.id.ed_cardNum);
                    final EditText edName = (EditText) holder.findView(R.id.ed_Name);
                    final EditText edSex = (EditText) holder.findView(R.id.ed_sex);
                    final EditText edBirth = (EditText) holder.findView(R.id.ed_birth);
                    final TextView edRelation = (TextView) holder.findView(R.id.ed_relation);
                    final EditText edCareer = (EditText) holder.findView(R.id.ed_career);
                    final EditText edCoName = (EditText) holder.findView(R.id.ed_work_place);
                    final EditText edPhone = (EditText) holder.findView(R.id.ed_phone);
                    final EditText edProvinceCity = (EditText) holder.findView(R.id.ed_address);

                    // A row whose item has an id is locked except for its relation; a row added
                    // blank has no id and every field is editable.
                    if (!TextUtils.isEmpty(item.getId())) {
                        edCardNum.setEnabled(false);
                        edName.setEnabled(false);
                        edSex.setEnabled(false);
                        edBirth.setEnabled(false);
                        edCareer.setEnabled(false);
                        edCoName.setEnabled(false);
                        edPhone.setEnabled(false);
                        edProvinceCity.setEnabled(false);
                    } else {
                        edCardNum.setEnabled(true);
                        edName.setEnabled(true);
                        edSex.setEnabled(true);
                        edBirth.setEnabled(true);
                        edRelation.setEnabled(true);
                        edCareer.setEnabled(true);
                        edCoName.setEnabled(true);
                        edPhone.setEnabled(true);
                        edProvinceCity.setEnabled(true);
                    }

                    // Row views are reused, so the watcher stored in each tag is removed before a
                    // new one is attached; otherwise typing in a reused row would also write into
                    // the item it showed before.
                    if (edCardNum.getTag() instanceof TextWatcher) {
                        edCardNum.removeTextChangedListener((TextWatcher) edCardNum.getTag());

                    }

                    if (edName.getTag() instanceof TextWatcher) {
                        edName.removeTextChangedListener((TextWatcher) edName.getTag());


                    }
                    if (edSex.getTag() instanceof TextWatcher) {
                        edSex.removeTextChangedListener((TextWatcher) edSex.getTag());

                    }
                    if (edBirth.getTag() instanceof TextWatcher) {
                        edBirth.removeTextChangedListener((TextWatcher) edBirth.getTag());

                    }
                    if (edRelation.getTag() instanceof TextWatcher) {
                        edRelation.removeTextChangedListener((TextWatcher) edRelation.getTag());

                    }
                    if (edPhone.getTag() instanceof TextWatcher) {
                        edPhone.removeTextChangedListener((TextWatcher) edPhone.getTag());

                    }
                    if (edCoName.getTag() instanceof TextWatcher) {
                        edCoName.removeTextChangedListener((TextWatcher) edCoName.getTag());
                    }
                    if (edCareer.getTag() instanceof TextWatcher) {
                        edCareer.removeTextChangedListener((TextWatcher) edCareer.getTag());
                    }

                    if (edProvinceCity.getTag() instanceof TextWatcher) {
                        edProvinceCity.removeTextChangedListener((TextWatcher) edProvinceCity.getTag());
                    }
                    // Watchers are attached before values are set, so each setText writes the
                    // shown text back into the item. For gender, job and relation the item then
                    // holds the label instead of the code, and submitFlow turns non-digit values
                    // back into codes through dictMap.
                    LiveTogetherTextWatcher textWatcher0 = new LiveTogetherTextWatcher(0, item);
                    edCardNum.addTextChangedListener(textWatcher0);
                    edCardNum.setTag(textWatcher0);

                    LiveTogetherTextWatcher textWatcher1 = new LiveTogetherTextWatcher(1, item);
                    edName.addTextChangedListener(textWatcher1);
                    edName.setTag(textWatcher1);


                    LiveTogetherTextWatcher textWatcher2 = new LiveTogetherTextWatcher(2, item);
                    edSex.addTextChangedListener(textWatcher2);
                    edSex.setTag(textWatcher2);

                    LiveTogetherTextWatcher textWatcher3 = new LiveTogetherTextWatcher(3, item);
                    edBirth.addTextChangedListener(textWatcher3);
                    edBirth.setTag(textWatcher3);

                    LiveTogetherTextWatcher textWatcher4 = new LiveTogetherTextWatcher(4, item);
                    edRelation.addTextChangedListener(textWatcher4);
                    edRelation.setTag(textWatcher4);

                    LiveTogetherTextWatcher textWatcher5 = new LiveTogetherTextWatcher(5, item);
                    edPhone.addTextChangedListener(textWatcher5);
                    edPhone.setTag(textWatcher5);

                    LiveTogetherTextWatcher textWatcher6 = new LiveTogetherTextWatcher(6, item);
                    edCoName.addTextChangedListener(textWatcher6);
                    edCoName.setTag(textWatcher6);

                    LiveTogetherTextWatcher textWatcher7 = new LiveTogetherTextWatcher(7, item);
                    edCareer.addTextChangedListener(textWatcher7);
                    edCareer.setTag(textWatcher7);

                    LiveTogetherTextWatcher textWatcher8 = new LiveTogetherTextWatcher(8, item);
                    edProvinceCity.addTextChangedListener(textWatcher8);
                    edProvinceCity.setTag(textWatcher8);


                    edCardNum.setText(item.getCardNum());
                    edName.setText(item.getName());
                    // All-digit values are codes and are shown as their labels.
                    edSex.setText(isNumeric(item.getGender()) ? presenter.lookupDomainText(item.getGender(), "gender") : item.getGender());
                    edBirth.setText(item.getBirthDate());
                    edCareer.setText(isNumeric(item.getJob()) ? presenter.lookupDomainText(item.getJob(), "job") : item.getJob());
                    edCoName.setText(item.getsPlace());
                    edPhone.setText(item.getPhone());
                    edProvinceCity.setText(item.getProvinceCity());
                    // Relation codes use the "flowPersonRelation" list. When a code has no label
                    // the text is not set, so the item keeps its code.
                    String relation = isNumeric(item.getRelation()) ? presenter.lookupDomainText(item.getRelation(), "flowPersonRelation") : item.getRelation();
                    if (!TextUtils.isEmpty(relation) || TextUtils.isEmpty(item.getRelation())) {
                        edRelation.setText(relation);
                    }


                    if (liveTogetherMode == 0) {
                        //编辑
                        edCardNum.setBackgroundColor(Color.WHITE);
                        edName.setBackgroundColor(Color.WHITE);
                        edSex.setBackgroundColor(Color.WHITE);
                        edBirth.setBackgroundColor(Color.WHITE);
                        edCareer.setBackgroundColor(Color.WHITE);
                        edCoName.setBackgroundColor(Color.WHITE);
                        edPhone.setBackgroundColor(Color.WHITE);
                        edProvinceCity.setBackgroundColor(Color.WHITE);
                        edRelation.setBackgroundColor(Color.WHITE);
                    }
                    if (liveTogetherMode == 1) {
                        edCardNum.setBackgroundResource(R.drawable.i_edit_line);
                        edName.setBackgroundResource(R.drawable.i_edit_line);
                        edSex.setBackgroundResource(R.drawable.i_edit_line);
                        edBirth.setBackgroundResource(R.drawable.i_edit_line);
                        edCareer.setBackgroundResource(R.drawable.i_edit_line);
                        edCoName.setBackgroundResource(R.drawable.i_edit_line);
                        edPhone.setBackgroundResource(R.drawable.i_edit_line);
                        edProvinceCity.setBackgroundResource(R.drawable.i_edit_line);
                        edRelation.setBackgroundResource(R.drawable.i_edit_line);
                    }


                    // Row relation choices come from relationNames, not from relationOptions.
                    edRelation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            optionPopup.setItems(relationNames)
                                    .bindTextView(edRelation).toggle();
                        }
                    });


                    if (liveTogetherMode == 2) {
                        iStatue.setBackgroundResource(R.mipmap.del_involve);
                        iStatue.setText("");
                    } else {
                        iStatue.setBackgroundResource(R.mipmap.involve_positon);
                        iStatue.setText((position + 1) + "");
                    }


                    // In delete mode the tapped row's item is removed; once no rows are left the
                    // delete and edit buttons are hidden.
                    iStatue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (liveTogetherMode == 2) {
                                if (!liveTogetherItems.isEmpty()) {
                                    liveTogetherItems.remove(item);
                                    if (liveTogetherList.getAdapter() != null)
                                        ((ItemAdapter<FlowPeopleExtend.LiveTogether>) liveTogetherList.getAdapter()).notifyDataSetChanged();
                                }
                                if (liveTogetherItems == null || liveTogetherItems.isEmpty()) {
                                    delInvolveButton.setVisibility(View.GONE);
                                    editInvolveButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

                }
            });
        } else {
            ((ItemAdapter<FlowPeopleExtend.LiveTogether>) liveTogetherList.getAdapter()).setData(liveTogetherItems);

        }
    }

    /**
     * 同住人
     */
    private void addLiveTogetherItem(FlowPeopleExtend.LiveTogether liveTogether) {
        // Adds the given person, or a blank row for null, in mode 1, up to three rows, then
        // scrolls to the bottom after a short delay. The adapter is bound first so it exists
        // before notifyDataSetChanged.
        liveTogetherMode = 1;
        if (liveTogetherItems == null) {
            liveTogetherItems = new ArrayList<>();
        }
        bindLiveTogetherList();
        if (liveTogetherItems.size() < 3) {

            if (liveTogether != null) {
                liveTogetherItems.add(liveTogether);
            } else {
                FlowPeopleExtend.LiveTogether l = new FlowPeopleExtend.LiveTogether();
                liveTogetherItems.add(l);
            }


            if (liveTogetherList.getAdapter() != null)
                ((ItemAdapter<FlowPeopleExtend.LiveTogether>) liveTogetherList.getAdapter()).notifyDataSetChanged();

            scrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        } else {
            ToastUtil2.show(context, "最多允许添加3个同住人员信息");
        }
    }


    private void showChildEdit() {
        childMode = 0;

        if (children != null && !children.isEmpty() && childList.getAdapter() != null)
            ((ItemAdapter<FlowPeopleExtend.Child>) childList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Row mode for child rows, with the same values as liveTogetherMode.
     */
    private int childMode = 1;

    /**
     * Unlike the co-resident list, a new adapter is set on every call; rows bind to their Child
     * through watchers kept in view tags and removed before each rebind.
     */
    private void bindChildList() {

        if (children == null) {
            children = new ArrayList<>();
        }
        childList.setAdapter(new ItemAdapter<FlowPeopleExtend.Child>(context, children, R.layout.item_people_involved_child) {
            @Override
            public void convert(ViewHolder holder, final FlowPeopleExtend.Child item, final int position) {
                final Button iStatue = ((Button) holder.findView(R.id.bt_statue));

                final EditText edName = (EditText) holder.findView(R.id.ed_name);
                final EditText edCardNum = (EditText) holder.findView(R.id.ed_cardNum);
                final TextView edSex = (TextView) holder.findView(R.id.ed_sex);
                final EditText edAge = (EditText) holder.findView(R.id.ed_age);

                if (edName.getTag() instanceof TextWatcher) {
                    edName.removeTextChangedListener((TextWatcher) edName.getTag());

                }

                if (edCardNum.getTag() instanceof TextWatcher) {
                    edCardNum.removeTextChangedListener((TextWatcher) edCardNum.getTag());

                }
                if (edSex.getTag() instanceof TextWatcher) {
                    edSex.removeTextChangedListener((TextWatcher) edSex.getTag());

                }
                if (edAge.getTag() instanceof TextWatcher) {
                    edAge.removeTextChangedListener((TextWatcher) edAge.getTag());

                }

                ChildTextWatcher textWatcher0 = new ChildTextWatcher(0, item);
                edName.addTextChangedListener(textWatcher0);
                edName.setTag(textWatcher0);

                ChildTextWatcher textWatcher1 = new ChildTextWatcher(1, item);

                edCardNum.addTextChangedListener(textWatcher1);
                edCardNum.setTag(textWatcher1);


                ChildTextWatcher textWatcher2 = new ChildTextWatcher(2, item);
                edSex.addTextChangedListener(textWatcher2);
                edSex.setTag(textWatcher2);


                ChildTextWatcher textWatcher3 = new ChildTextWatcher(3, item);
                edAge.addTextChangedListener(textWatcher3);
                edAge.setTag(textWatcher3);


                // Watchers are attached first, so these setText calls write the shown values back
                // into the child; a gender code therefore becomes its label in the item.
                edName.setText(item.getName());
                edCardNum.setText(item.getCardNum());
                edSex.setText(isNumeric(item.getGender()) ? presenter.lookupDomainText(item.getGender(), "gender") : item.getGender());
                edAge.setText(item.getAge());

                // Mode 0 shows values on white and disabled, mode 1 underlines and enables them,
                // and mode 2 only changes the badge into a delete button.
                if (childMode == 0) {
                    //编辑
                    edName.setBackgroundColor(Color.WHITE);
                    edCardNum.setBackgroundColor(Color.WHITE);
                    edSex.setBackgroundColor(Color.WHITE);
                    edAge.setBackgroundColor(Color.WHITE);
                    edName.setEnabled(false);
                    edCardNum.setEnabled(false);
                    edSex.setEnabled(false);
                    edAge.setEnabled(false);

                }
                if (childMode == 1) {
                    edName.setBackgroundResource(R.drawable.i_edit_line);
                    edCardNum.setBackgroundResource(R.drawable.i_edit_line);
                    edSex.setBackgroundResource(R.drawable.i_edit_line);
                    edAge.setBackgroundResource(R.drawable.i_edit_line);
                    edName.setEnabled(true);
                    edCardNum.setEnabled(true);
                    edSex.setEnabled(true);
                    edAge.setEnabled(true);
                }

                if (childMode == 2) {
                    iStatue.setBackgroundResource(R.mipmap.del_involve);
                    iStatue.setText("");
                } else {
                    iStatue.setBackgroundResource(R.mipmap.involve_positon);
                    iStatue.setText((position + 1) + "");
                }


                // In delete mode the tapped child is removed; once none are left, delete and edit
                // are hidden and add is shown again.
                iStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (childMode == 2) {
                            if (!children.isEmpty()) {
                                children.remove(item);
                                if (childList.getAdapter() != null)
                                    ((ItemAdapter<FlowPeopleExtend.Child>) childList.getAdapter()).notifyDataSetChanged();
                            }
                            if (children == null || children.isEmpty()) {
                                delInvolvePerButton.setVisibility(View.GONE);
                                editInvolvePerButton.setVisibility(View.GONE);
                                addInvolvePerButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });


                // The child's gender is chosen from genderOptions through the shared popup.
                edSex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionPopup.setItems(genderOptions)
                                .bindTextView(edSex).toggle();
                    }
                });


            }
        });
    }

    /**
     * 添加携带儿童
     */
    private void addChild() {
        // Adds one blank child in mode 1, up to three; bindChildList runs first, so children is
        // never null here.
        childMode = 1;

        bindChildList();


        if (children.size() < 3) {
            FlowPeopleExtend.Child child = new FlowPeopleExtend.Child();


            children.add(child);
            if (childList.getAdapter() != null)
                ((ItemAdapter<FlowPeopleExtend.Child>) childList.getAdapter()).notifyDataSetChanged();


            scrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        } else {
            ToastUtil2.show(context, "最多允许添加3个携带儿童信息");
        }
    }

    private void showChildDelete() {
        childMode = 2;

        if (children != null && !children.isEmpty() && childList.getAdapter() != null)
            ((ItemAdapter<FlowPeopleExtend.Child>) childList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 同住人员
     */
    private Button editInvolveButton;
    private Button addInvolveButton;
    private Button delInvolveButton;
    /**
     * 同住人员信息
     */
    private List<FlowPeopleExtend.LiveTogether> liveTogetherItems;
    /**
     * Child rows; filled from the fill methods or the add path, which stops at three, while a
     * detail list is taken as delivered.
     */
    private List<FlowPeopleExtend.Child> children;
    private ScrollView scrollContainer;


    /**
     * Binds the co-resident and child buttons and lists and creates gridPicker, which setGridTree
     * needs.
     */
    private void initInvolveViews(View view) {
        scrollContainer = (ScrollView) view.findViewById(R.id.scrollView);
        editInvolveButton = (Button) view.findViewById(R.id.edit_involve);
        editInvolveButton.setOnClickListener(this);
        addInvolveButton = (Button) view.findViewById(R.id.add_involve);
        addInvolveButton.setOnClickListener(this);
        delInvolveButton = (Button) view.findViewById(R.id.del_involve);
        delInvolveButton.setOnClickListener(this);
        liveTogetherList = (ScrollListView) view.findViewById(R.id.listView_involved);
        View bt_search = view.findViewById(R.id.bt_search);
        bt_search.setOnClickListener(this);

        /**
         * 携带儿童
         */
        editInvolvePerButton = (Button) view.findViewById(R.id.edit_involve_per);
        editInvolvePerButton.setOnClickListener(this);
        addInvolvePerButton = (Button) view.findViewById(R.id.add_involve_per);
        addInvolvePerButton.setOnClickListener(this);
        delInvolvePerButton = (Button) view.findViewById(R.id.del_involve_per);
        delInvolvePerButton.setOnClickListener(this);
        childList = (ScrollListView) view.findViewById(R.id.listView_involved_per);

        gridPicker = new TabPickerView(context);


    }

    /**
     * True only for a non-empty string made entirely of ASCII digits: "12" is true, while "",
     * null, "1a" and "-1" are false. Used to tell stored codes from labels.
     */
    public boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    private TabPickerView gridPicker;

    /**
     * Record id that initFromArguments loads when no detail was passed in.
     */
    private String pendingId;
    /**
     * Grid id and name from the last actual-address result; gridCode and gridText are set from
     * them at the same time.
     */
    private String pendingGridId;
    private String pendingGridName;
    /**
     * Flow-reason code saved by fillFromManageDetail for flowReasonHandler; empty means there is
     * nothing to restore.
     */
    private String flowReasonCode = "";

}
