/*
 * Collects and edits one person's registration record: an identity card number and name that must
 * be verified first, then contact, address, household, family and a head photo. The same text
 * views are filled from three sources: a CheckPeopleDetail through fillDetail, a
 * PeopleManageDetail profile through fillProfile, and card recognition of a picked photo in
 * onActivityResult. Dropdown lists and their text-to-code maps arrive through the set...Options
 * methods, and submitForm turns displayed texts back into codes before handing the request to the
 * presenter. onAttach registers the presenter and onViewCreated looks it up, so view binding
 * depends on that order. The verified flag, set by lockForVerify and cleared by resetForm, gates
 * submission.
 */
package com.elrerel.grid.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.BoxingNewActivity;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.PhoneUtil;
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
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.activity.RentalPersonActivity;
import com.elrerel.grid.bean.response.CheckPeopleDetail;
import com.elrerel.grid.bean.response.OrcCard;
import com.elrerel.grid.bean.response.PeopleManageDetail;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.PeopleDataAddFragmentPresenter;
import com.elrerel.grid.view.DropDownPopup;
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

import okhttp3.Call;

import static android.app.Activity.RESULT_OK;

/**
 * 人员信息页面
 */

public class PeopleDataAddFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read in onViewCreated and in the living-status watcher, so it must be set before the view is
     * created to affect them; when true, a family member detail may be loaded and the watcher
     * leaves gridId alone.
     */
    public boolean fromFamily = false;

    private TextView nationValue, houseHoldValue, accountAttributeValue, isLocalComValue, isLocalLiveValue, liveTimeValue;

    private TextView maritalValue, educationValue;
    /**
     * The remove icon over the existing profile photo; tapping it (wired in fillProfile) swaps
     * back to the photo picker and clears imageFiles.
     */
    private ImageView mImageLayout;

    private EditText workPlaceInput;

    /**
     * Grid tree picker, filled by setGridTree; regionPicker below is used for the household
     * registration district.
     */
    private TabPickerView gridPicker;
    private TabPickerView regionPicker;
    private TextView livingValue, subscribeValue;
    private PhotoPickerFragment photoPicker;
    private TextView actualAddressValue;

    private TextView birthValue, domicileValue, domicileCodeValue, dAddrValue;
    private TextView nationLabel, birthLabel, domicileLabel, dAddrLabel, domicileCodeLabel, houseHoldLabel, accountAttributeLabel;
    private TextView isLocalComLabel, isLocalLiveLabel, liveTimeLabel, workPlaceLabel, gridLabel;
    private Button btnOrcCard;

    /**
     * Grid code sent as gId. It is set by the grid picker, the actual-address result, fillDetail
     * and the living-status watcher; when empty, gId is left out of the request.
     */
    public String gridId;
    // 录入内容是否有改动
    public boolean dirty = false;
    /**
     * Passed unchanged to presenter.submitPerson as its last argument.
     */
    public boolean skipCheck = false;
    /**
     * Only checked in initExtraViews, where a true value makes it call UserInfoCache.getUserInfo()
     * while binding views.
     */
    public boolean clearCache = false;

    /**
     * Together with fromFamily, makes onViewCreated load the detail for the "id" extra of the
     * hosting activity's intent, unless the host is DataOutDetailActivity, which supplies its own
     * recordId.
     */
    public boolean fromFamilyList = false;
    /**
     * True after a successful card recognition. While true, lockForVerify keeps the recognized
     * birth date and gender, and fillDetail only fills fields that are still empty; fillDetail
     * sets it back to false at its end.
     */
    private boolean ocrFilled;
    /**
     * Grid from the last actual-address pick. Kept so the living-status watcher can put it back
     * into gridId when "是" is chosen again after "否" cleared it.
     */
    private String pickedGridName, pickedGridId;

    /**
     * Container showing an existing profile photo; fillProfile shows either it or
     * mHeadImageLayout, never both.
     */
    private View mImageLayout2;
    /**
     * Must be set before the view is created; initInfoViews then makes the card number input
     * neither clickable nor focusable.
     */
    public boolean cardReadOnly = false;

    /**
     * Holds the photo picker child fragment added in onViewCreated.
     */
    private LinearLayout mHeadImageLayout;
    // "isSubscribe": "0"--不订阅，"1"--订阅

    private PeopleDataAddFragmentPresenter presenter;

    /**
     * Starts verification while verified is false and resets the form once it is true;
     * lockForVerify and onClick switch its label between "重置" and "验证".
     */
    private Button checkButton;
    /**
     * One popup shared by every dropdown field; each click rebinds its items and the target text
     * view before toggling it.
     */
    private DropDownPopup dropdownSelector;
    private EditText cardNumInput;
    private EditText nameInput;
    private EditText contactInput;
    private TextView genderValue, placeTypeValue, politicalValue;
    /**
     * One map from display text to code for every dropdown. Each setter merges its codes in, and a
     * later setter overwrites an earlier code for the same text. "是" and "否" always map to "1" and
     * "0". The dropdowns are therefore submitted from their own dictionary (lookupDomainValue);
     * this map serves the yes/no fields, the residence field and the 户主 check. A synchronized map
     * is used because the setters and the readers may be called from different threads.
     */
    private Map<String, String> optionCodes = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Option texts shown by each dropdown. The setters replace these fields with the lists they
     * are given, so the dropdown shows whatever list was passed last.
     */
    private ArrayList<String> genderOptions = new ArrayList<>();
    private ArrayList<String> placeTypeOptions = new ArrayList<>();
    private ArrayList<String> maritalOptions = new ArrayList<>();
    private ArrayList<String> politicalOptions = new ArrayList<>();
    private ArrayList<String> educationOptions = new ArrayList<>();
    private ArrayList<String> relationOptions = new ArrayList<>();
    private ArrayList<String> nationOptions = new ArrayList<>();
    private ArrayList<String> houseHoldOptions = new ArrayList<>();
    private ArrayList<String> accountAttributeOptions = new ArrayList<>();
    private ArrayList<String> localComOptions = new ArrayList<>();
    private ArrayList<String> localLiveOptions = new ArrayList<>();
    private ArrayList<String> liveTimeOptions = new ArrayList<>();
    private ArrayList<String> livingOptions = new ArrayList<>();
    private ArrayList<String> subscribeOptions = new ArrayList<>();

    /**
     * Residence detail text; filled only from prefillData and is not part of the submitted
     * request.
     */
    private EditText residenceDetailInput;

    private EditText fatherNameInput, fatherCardNumInput, motherNameInput, motherCardNumInput, loveNameInput, loveCardNumInput;

    private TextView gridValue, huzuValue, relationValue;

    /**
     * Shows the existing profile photo loaded by Glide in fillProfile; tapping it opens a full
     * preview.
     */
    private ImageView mIv;
    /**
     * verified gates submitForm and switches the check button's role; householdHead, set in
     * fillProfile, makes onClick ignore taps on the relation and household head fields.
     */
    private boolean verified, householdHead;
    /**
     * Detail passed to the constructor or last given to fillDetail; loadInitialData uses it to
     * prefill and lock the card fields, and resetForm drops it.
     */
    private CheckPeopleDetail peopleDetail;
    private String pendingId;
    private ViewGroup rootView;
    /**
     * Household the person belongs to, sent as familyId. Set from the household head pick,
     * fillDetail and fillProfile, and cleared when the relation maps to code "0".
     */
    private String familyId = "";

    /**
     * Read once in initExtraViews; the keys used are cardNum, name, placeType and ResidenceDetail,
     * and it must be set before the view is created.
     */
    public ArrayMap<String, String> prefillData;
    /**
     * Server path of the existing profile photo from fillProfile; sent as files when not empty and
     * cleared when the user removes the photo.
     */
    private String imageFiles = "";
    /**
     * Entries of the form "text,id" from the grid picker; the grid picker's completion handler
     * searches them to turn the picked text into gridId.
     */
    private List<String> gridIds = new ArrayList<>();
    /**
     * Files value returned by card recognition; after recognition fillDetail passes it to
     * presenter.imageId in preference to the detail's own files.
     */
    private String ocrFiles = "";

    /**
     * No-argument constructor, which Android uses when it re-creates the fragment.
     */
    public PeopleDataAddFragment() {
        super();
    }

    /**
     * Android re-creates fragments through the no-argument constructor, so after re-creation
     * peopleDetail is null and loadInitialData takes its other branch.
     */
    @SuppressLint("ValidFragment")
    public PeopleDataAddFragment(CheckPeopleDetail checkPeopleDetail) {
        super();
        this.peopleDetail = checkPeopleDetail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_data_add, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = (ViewGroup) view.findViewById(R.id.root);
        // Finds the presenter that onAttach registered under its class name; every later call
        // through presenter depends on this lookup.
        presenter = (PeopleDataAddFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        // On a fresh start the photo picker is added as a child fragment; on re-creation the child
        // fragment manager has already restored it, so it is looked up instead, which keeps a
        // single picker in the headImage container.
        if (savedInstanceState == null) {
            photoPicker = PhotoPickerFragment.newInstance(4, 1);
            getChildFragmentManager()
                    .beginTransaction().add(R.id.headImage, photoPicker).commit();
        } else {
            photoPicker = (PhotoPickerFragment) getChildFragmentManager().findFragmentById(R.id.headImage);
        }

        // initInfoViews runs first because initExtraViews applies prefillData to inputs that
        // initInfoViews binds, such as cardNumInput and nameInput.
        initInfoViews(view);
        initExtraViews(view);
        // When hosted by PeopleManageDetailActivity, the activity's right button validates, asks
        // for confirmation and submits with type "2", the same path as confirmSave.
        if (context instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) context).setRightButton("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateForm()) {
                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否确定保存？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitForm("2");
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }

                }
            });
        }
        // The popup needs a window and a root view to attach to; three known hosts expose their
        // own root view, and any other host falls back to the activity's content view.
        if (context instanceof DataOutDetailActivity) {
            dropdownSelector = new DropDownPopup(
                    context, ((DataOutDetailActivity) getActivity()).getWindow(),
                    ((DataOutDetailActivity) getActivity()).rootView
            );
        } else if (context instanceof DataGetActivity) {
            dropdownSelector = new DropDownPopup(
                    context, ((DataGetActivity) getActivity()).getWindow(),
                    ((DataGetActivity) getActivity()).rootView
            );
        } else if (context instanceof PeopleManageDetailActivity) {
            dropdownSelector = new DropDownPopup(
                    context, ((PeopleManageDetailActivity) getActivity()).getWindow(),
                    ((PeopleManageDetailActivity) getActivity()).rootView
            );
        } else {
            dropdownSelector = new DropDownPopup(
                    context, getActivity().getWindow(),
                    (ViewGroup) getActivity().findViewById(android.R.id.content)
            );
        }
        // For a family member the detail is loaded from the server; otherwise the subscription
        // field starts at "否".
        if (fromFamily) {
            if (context instanceof DataOutDetailActivity) {
                presenter.loadPersonDetail("https://grid-app.example:8443/zhzlApp/person/familyPersonDataInfo", ((DataOutDetailActivity) getActivity()).recordId);

            } else {
                if (fromFamilyList) {
                    presenter.loadPersonDetail("https://grid-app.example:8443/zhzlApp/person/familyPersonDataInfo", getActivity().getIntent().getStringExtra("id"));
                }
            }
        } else {
            subscribeValue.setText("否");
        }
        // Runs last because it may call lockForVerify, which needs checkButton, birthValue and
        // genderValue already bound.
        loadInitialData();
    }

    /**
     * Called with true once the card number and name are accepted. It sets verified, disables the
     * card number, birth date and gender fields, keeps the name editable, and relabels the check
     * button so its next tap resets the form. Passing false changes nothing; resetForm is what
     * undoes the lock.
     */
    public void lockForVerify(boolean locked) {
        if (locked) {
            verified = true;
            cardNumInput.setEnabled(false);
            nameInput.setEnabled(true);
            birthValue.setEnabled(false);
            genderValue.setEnabled(false);
            // Birth date and gender are taken from the card number itself; when parseIdCard
            // returns null both fields keep whatever they show.
            Map<String, String> cardInfo = StringUtils.parseIdCard(cardNumInput.getText().toString());
            if (cardInfo != null) {
                String birthStr = cardInfo.get("birthday");
                String genderCode = cardInfo.get("sexCode");
                birthValue.setEnabled(false);
                // After card recognition the recognized birth date and gender are kept rather than
                // replaced by the parsed values.
                if (!ocrFilled) {
                    birthValue.setText(birthStr);
                    genderValue.setText(genderCode);
                }

            }
            checkButton.setText("重置");
        }
    }

    /**
     * Creates both tree pickers, binds the basic fields, wires their click and change listeners,
     * and marks the required labels.
     */
    private void initInfoViews(View view) {
        gridPicker = new TabPickerView(context);
        regionPicker = new TabPickerView(context);
        // The district picker loads its three levels from three endpoints, one per level in list
        // order; its pick later fills both domicileValue and domicileCodeValue.
        regionPicker.tag("3").urlData(Arrays.asList(
                "https://grid-app.example:8443/zhzlApp/person/getProvinces",
                "https://grid-app.example:8443/zhzlApp/person/getCities",
                "https://grid-app.example:8443/zhzlApp/person/getAreas"));

        dAddrValue = (TextView) view.findViewById(R.id.dAddrText);
        domicileValue = (TextView) view.findViewById(R.id.domicileText);
        domicileCodeValue = (TextView) view.findViewById(R.id.domicileCodeText);
        dAddrLabel = (TextView) view.findViewById(R.id.dAddr);
        domicileLabel = (TextView) view.findViewById(R.id.domicile);
        domicileCodeLabel = (TextView) view.findViewById(R.id.domicileCode);
        birthLabel = (TextView) view.findViewById(R.id.Birth);
        birthValue = (TextView) view.findViewById(R.id.BirthText);
        checkButton = (Button) view.findViewById(R.id.btn_check);
        checkButton.setOnClickListener(this);
        btnOrcCard = (Button) view.findViewById(R.id.btn_orc_card);
        btnOrcCard.setOnClickListener(this);
        domicileValue.setOnClickListener(this);
        TextView name = (TextView) view.findViewById(R.id.Name);
        TextView gender = (TextView) view.findViewById(R.id.Gander);
        TextView cardNum = (TextView) view.findViewById(R.id.CardNum);
        nationLabel = (TextView) view.findViewById(R.id.Nation);
        gridLabel = (TextView) view.findViewById(R.id.Grid);
        TextView details = (TextView) view.findViewById(R.id.ResidenceDetail);
        TextView placeType = (TextView) view.findViewById(R.id.PlaceType);
        TextView huzu = (TextView) view.findViewById(R.id.huzu_word);
        TextView relation = (TextView) view.findViewById(R.id.relation_word);
        TextView contact = (TextView) view.findViewById(R.id.Contact);
        TextView isLiving = (TextView) view.findViewById(R.id.isLivingOn);
        final TextView actualAddress = (TextView) view.findViewById(R.id.actualAddress);

        genderValue = (TextView) view.findViewById(R.id.GanderText);
        placeTypeValue = (TextView) view.findViewById(R.id.PlaceTypeText);
        politicalValue = (TextView) view.findViewById(R.id.PoliticalText);
        relationValue = (TextView) view.findViewById(R.id.relation);
        huzuValue = (TextView) view.findViewById(R.id.huzu);
        livingValue = (TextView) view.findViewById(R.id.isLivingOnText);
        subscribeValue = (TextView) view.findViewById(R.id.isSubscribeText);
        actualAddressValue = (TextView) view.findViewById(R.id.actualAddressText);
        actualAddressValue.setOnClickListener(this);


        livingValue.setOnClickListener(this);
        subscribeValue.setOnClickListener(this);
        relationValue.setOnClickListener(this);
        huzuValue.setOnClickListener(this);
        genderValue.setOnClickListener(this);
        placeTypeValue.setOnClickListener(this);
        politicalValue.setOnClickListener(this);

        nameInput = (EditText) view.findViewById(R.id.NameText);
        cardNumInput = (EditText) view.findViewById(R.id.CardNumText);
        residenceDetailInput = (EditText) view.findViewById(R.id.ResidenceDetailText);
        contactInput = (EditText) view.findViewById(R.id.ContactText);

        // Each of these marks the form dirty on any text change, including changes made in code,
        // which is why fillDetail and fillProfile set dirty back to false when they finish.
        genderValue.addTextChangedListener(new DirtyTextWatcher());
        placeTypeValue.addTextChangedListener(new DirtyTextWatcher());
        politicalValue.addTextChangedListener(new DirtyTextWatcher());
        nameInput.addTextChangedListener(new DirtyTextWatcher());
        cardNumInput.addTextChangedListener(new DirtyTextWatcher());
        residenceDetailInput.addTextChangedListener(new DirtyTextWatcher());
        contactInput.addTextChangedListener(new DirtyTextWatcher());
        // Reacts to relation changes by locking or unlocking the household head field; see
        // RelationWatcher.
        relationValue.addTextChangedListener(new RelationWatcher());
        livingValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "是" shows the actual-address row, which makes it required in validateForm, and
                // puts back the grid from the last address pick. Any other text hides the row and,
                // outside family mode, clears gridId so gId is left out of the request.
                if (TextUtils.equals("是", s)) {
                    ((View) actualAddress.getParent()).setVisibility(View.VISIBLE);
                    if (!fromFamily && !TextUtils.isEmpty(pickedGridId)) {
                        gridId = pickedGridId;
                        gridValue.setText(pickedGridName);
                    }
                } else {
                    ((View) actualAddress.getParent()).setVisibility(View.GONE);
                    if (!fromFamily) {
                        gridId = "";
                    }
                }
            }
        });
        // Set after the watcher is attached so it runs once at start and shows the address row;
        // pickedGridId is still empty then, so gridId is not touched.
        livingValue.setText("是");

        if (cardReadOnly) {
            cardNumInput.setClickable(false);
            cardNumInput.setFocusable(false);
        }

        // Red asterisks only mark labels; the checks themselves are in validateForm.
        name.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("姓名：").create());
        gender.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("性别：").create());
        cardNum.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("公民身份号码：").create());
        nationLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("民族：").create());
        actualAddress.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("实际(门)楼详址：").create());
        contact.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("联系方式：").create());
        isLiving.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("是否常住：").create());
        gridLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("所属网格：").create());


        dAddrLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("户籍地详址：").create());
        domicileLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("户籍地所在区县：").create());
        domicileCodeLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("户籍地所在区县编码：").create());
        birthLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("出生日期：").create());
        huzu.setText("户主姓名：");
        relation.setText("与户主关系：");
    }

    /**
     * Binds the remaining fields and the photo views, wires their listeners, applies prefillData
     * and installs the yes/no options.
     */
    private void initExtraViews(View view) {
        mHeadImageLayout = (LinearLayout) view.findViewById(R.id.headImage);//头像上传
        mImageLayout2 = view.findViewById(R.id.image);
        mImageLayout = (ImageView) view.findViewById(R.id.v_selected);
        mIv = (ImageView) view.findViewById(R.id.iv_photo);
        gridValue = (TextView) view.findViewById(R.id.GridText);
        gridValue.setClickable(false);
        gridValue.setFocusable(false);
        if (clearCache) {
            UserInfoCache.getUserInfo();
        }
        gridValue.setOnClickListener(this);
        maritalValue = (TextView) view.findViewById(R.id.MarryText);
        maritalValue.setOnClickListener(this);
        maritalValue.addTextChangedListener(new DirtyTextWatcher());
        educationValue = (TextView) view.findViewById(R.id.EducationText);
        educationValue.setOnClickListener(this);
        educationValue.addTextChangedListener(new DirtyTextWatcher());
        nationValue = (TextView) view.findViewById(R.id.NationText);
        houseHoldLabel = (TextView) view.findViewById(R.id.houseHold);
        houseHoldValue = (TextView) view.findViewById(R.id.houseHoldText);
        accountAttributeLabel = (TextView) view.findViewById(R.id.accountAttribute);
        accountAttributeValue = (TextView) view.findViewById(R.id.accountAttributeText);
        isLocalComLabel = (TextView) view.findViewById(R.id.isLocalCom);
        isLocalComValue = (TextView) view.findViewById(R.id.isLocalComText);
        isLocalLiveLabel = (TextView) view.findViewById(R.id.isLocalLive);
        isLocalLiveValue = (TextView) view.findViewById(R.id.isLocalLiveText);
        liveTimeLabel = (TextView) view.findViewById(R.id.liveTime);
        liveTimeValue = (TextView) view.findViewById(R.id.liveTimeText);
        nationValue.setOnClickListener(this);
        houseHoldValue.setOnClickListener(this);
        accountAttributeValue.setOnClickListener(this);
        isLocalComValue.setOnClickListener(this);
        isLocalLiveValue.setOnClickListener(this);
        liveTimeValue.setOnClickListener(this);

        fatherNameInput = (EditText) view.findViewById(R.id.FatherNameText);
        motherNameInput = (EditText) view.findViewById(R.id.MotherNameText);
        fatherCardNumInput = (EditText) view.findViewById(R.id.FatherCardNumText);
        motherCardNumInput = (EditText) view.findViewById(R.id.MotherCardNumText);
        loveNameInput = (EditText) view.findViewById(R.id.LoveNameText);
        loveCardNumInput = (EditText) view.findViewById(R.id.LoveCardNumText);
        workPlaceLabel = (TextView) view.findViewById(R.id.workPlace);
        workPlaceInput = (EditText) view.findViewById(R.id.workPlaceText);


        fatherNameInput.addTextChangedListener(new DirtyTextWatcher());
        motherNameInput.addTextChangedListener(new DirtyTextWatcher());
        fatherCardNumInput.addTextChangedListener(new DirtyTextWatcher());
        motherCardNumInput.addTextChangedListener(new DirtyTextWatcher());
        loveNameInput.addTextChangedListener(new DirtyTextWatcher());
        loveCardNumInput.addTextChangedListener(new DirtyTextWatcher());

        // Applied after the change watchers are attached, so prefilling also sets dirty.
        if (prefillData != null) {
            cardNumInput.setText(prefillData.get("cardNum"));
            nameInput.setText(prefillData.get("name"));
            placeTypeValue.setText(prefillData.get("placeType"));
            residenceDetailInput.setText(prefillData.get("ResidenceDetail"));
        }
        // Runs during view binding so the yes/no codes are in optionCodes before any submit or
        // relation check.
        initYesNoOptions();
    }


    /**
     * Shows a year-month-day wheel starting at today and writes the pick as "yyyy-MM-dd" into both
     * the text and the tag of the tapped view, for example 5 March 1990 becomes "1990-03-05". The
     * view is cast to TextView, so only text views can be passed.
     */
    public void showDatePicker(View btn) {
        final TextView dateView = (TextView) btn;
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                dateView.setText(dfDate.format(date));
                dateView.setTag(dfDate.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20)
                .setOutSideCancelable(true).isCyclic(true).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(Color.RED).setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Must be called before the grid picker is used, because the completion handler resolves
     * gridId from the gridIds cached here.
     */
    public void setGridTree(List<PickerTree> trees) {
        gridPicker.data(trees);
        gridIds = gridPicker.getIds();
    }

    /**
     * Builds the request and hands it to the presenter. Nothing is sent until the card has been
     * verified and validateForm passes. type is passed through unchanged; both save dialogs pass
     * "2". Dropdown fields are sent as codes looked up by their display text in their own
     * dictionary (lookupDomainValue); the yes/no and residence fields use optionCodes.
     * Optional fields are left out when their text is empty. A text with no code adds the key with
     * a null value.
     */
    public void submitForm(String type) {
        if (!verified) {
            ToastUtil2.showToast(getActivity(), "请先校验身份证号和姓名");
            return;
        }
        if (!validateForm()) {
            return;
        }
        // The progress dialog is shown before the request is built; submitForm itself never
        // dismisses it.
        showDialog();
        // Raw ArrayMap, so values of any type, including the Object tag at actualAddrId, can be
        // put in.
        ArrayMap data = new ArrayMap<>();
        // Only when hosted by DataOutDetailActivity is that activity's recordId sent as id.
        if (context instanceof DataOutDetailActivity) {
            data.put("id", ((DataOutDetailActivity) context).recordId);
        }
        // These keys are always sent, even with empty text.
        data.put("type", type);
        data.put("name", nameInput.getText().toString());
        data.put("phone", contactInput.getText().toString());
        data.put("familyId", familyId);
        data.put("cardNum", cardNumInput.getText().toString());
        data.put("fName", fatherNameInput.getText().toString());
        data.put("fCardNum", fatherCardNumInput.getText().toString());
        data.put("mName", motherNameInput.getText().toString());
        data.put("mCardNum", motherCardNumInput.getText().toString());
        data.put("sName", loveNameInput.getText().toString());
        data.put("sCardNum", loveCardNumInput.getText().toString());
        // Looked up by display text, so "是" gives "1" and "否" gives "0"; text with no entry gives
        // a null value.
        data.put("resident", optionCodes.get(livingValue.getText().toString()));
        // The tag holds the address id set by the address pick, fillDetail or fillProfile, and may
        // be null.
        data.put("actualAddrId", actualAddressValue.getTag());
        // Worked out directly rather than through optionCodes: only "是" gives "1", and anything
        // else, including empty text after resetForm, gives "0".
        data.put("isSubscribe", TextUtils.equals("是", subscribeValue.getText()) ? "1" : "0");
        data.put("workPlace", workPlaceInput.getText().toString());
        if (!TextUtils.isEmpty(nationValue.getText().toString())) {
            data.put("nation", presenter.lookupDomainValue(nationValue.getText().toString(), "nation"));
        }
        if (!TextUtils.isEmpty(houseHoldValue.getText().toString())) {
            data.put("houseHold", presenter.lookupDomainValue(houseHoldValue.getText().toString(), "houseHold"));
        }
        if (!TextUtils.isEmpty(accountAttributeValue.getText().toString())) {
            data.put("accountAttribute", presenter.lookupDomainValue(accountAttributeValue.getText().toString(), "accountAttribute"));
        }
        if (!TextUtils.isEmpty(isLocalComValue.getText().toString())) {
            data.put("isLocalCom", optionCodes.get(isLocalComValue.getText().toString()));
        }
        if (!TextUtils.isEmpty(isLocalLiveLabel.getText().toString())) {
            data.put("isLocalLive", optionCodes.get(isLocalLiveValue.getText().toString()));
        }
        if (!TextUtils.isEmpty(liveTimeLabel.getText().toString())) {
            data.put("liveTime", presenter.lookupDomainValue(liveTimeValue.getText().toString(), "liveTime"));
        }
        if (!imageFiles.equals("")) {
            data.put("files", imageFiles);
        }

        if (!TextUtils.isEmpty(politicalValue.getText().toString())) {
            data.put("politicalStatus", presenter.lookupDomainValue(politicalValue.getText().toString(), "politicalStatus"));
        }
        if (!TextUtils.isEmpty(educationValue.getText().toString())) {
            data.put("education", presenter.lookupDomainValue(educationValue.getText().toString(), "education"));
        }
        if (!TextUtils.isEmpty(maritalValue.getText().toString())) {
            data.put("maritalStatus", presenter.lookupDomainValue(maritalValue.getText().toString(), "maritalStatus"));
        }
        if (!TextUtils.isEmpty(placeTypeValue.getText().toString())) {
            // "其他" is sent as a fixed code instead of through its dictionary. The relation field
            // below does the same with "8".
            if (placeTypeValue.getText().toString().equals("其他")) {
                data.put("placeType", "99");
            } else {
                data.put("placeType", presenter.lookupDomainValue(placeTypeValue.getText().toString(), "placeType"));
            }
        }
        if (!TextUtils.isEmpty(genderValue.getText().toString())) {
            data.put("gender", presenter.lookupDomainValue(genderValue.getText().toString(), "gender"));
        }
        if (!TextUtils.isEmpty(relationValue.getText().toString())) {
            if (relationValue.getText().toString().equals("其他")) {
                data.put("relation", "8");
            } else {
                data.put("relation", presenter.lookupDomainValue(relationValue.getText().toString(), "familyRelation"));
            }
        }

        if (!TextUtils.isEmpty(gridId)) {
            data.put("gId", gridId);
        }

        if (!TextUtils.isEmpty(birthValue.getText().toString())) {
            data.put("birthDate", birthValue.getText().toString());
        }
        if (!TextUtils.isEmpty(domicileValue.getText().toString())) {
            data.put("domicile", domicileValue.getText().toString());
        }
        if (!TextUtils.isEmpty(domicileCodeValue.getText().toString())) {
            data.put("domicileCode", domicileCodeValue.getText().toString());
        }
        if (!TextUtils.isEmpty(dAddrLabel.getText().toString())) {
            data.put("dAddr", dAddrValue.getText().toString());
        }
        // The photos currently in the picker travel with the request as a separate argument.
        presenter.submitPerson(data, photoPicker.getImages(), skipCheck);


    }

    /**
     * The list given as isLocalCom backs both the local-company and the local-live dropdowns, and
     * the codes are merged into the shared optionCodes.
     */
    public void setOptionLists(ArrayList<String> nationValue, ArrayList<String> liveTime, ArrayList<String> houseHold, ArrayList<String> accountAttribute, ArrayList<String> isLocalCom, Map<String, String> optionCodes) {
        this.nationOptions = nationValue;
        this.liveTimeOptions = liveTime;
        this.houseHoldOptions = houseHold;
        this.accountAttributeOptions = accountAttribute;
        this.localComOptions = isLocalCom;
        this.localLiveOptions = isLocalCom;
        this.optionCodes.putAll(optionCodes);
    }

    /**
     * "是" and "否" are put after merging, so any codes for those texts in the gender map are
     * overwritten.
     */
    public void setGenderOptions(ArrayList<String> options, Map<String, String> optionCodes) {
        genderOptions = options;
        this.optionCodes.putAll(optionCodes);
        this.optionCodes.put("是", "1");
        this.optionCodes.put("否", "0");
    }

    public void setPlaceTypeOptions(ArrayList<String> options, Map<String, String> optionCodes) {
        placeTypeOptions = options;
        this.optionCodes.putAll(optionCodes);
    }


    public void setMaritalOptions(ArrayList<String> options, Map<String, String> optionCodes) {
        maritalOptions = options;
        this.optionCodes.putAll(optionCodes);
    }

    public void setPoliticalAndEducationOptions(ArrayList<String> political, ArrayList<String> education, Map<String, String> optionCodes) {
        politicalOptions = political;
        educationOptions = education;
        this.optionCodes.putAll(optionCodes);
    }

    public void setRelationOptions(ArrayList<String> options, Map<String, String> optionCodes) {
        relationOptions = options;
        this.optionCodes.putAll(optionCodes);
    }

    /**
     * Builds fresh lists on each call; both fields use the same two texts and the codes "1" and
     * "0".
     */
    public void initYesNoOptions() {
        livingOptions = new ArrayList<>();
        livingOptions.add("是");
        livingOptions.add("否");
        HashMap<String, String> livingOptionCodes = new HashMap<>();
        livingOptionCodes.put("是", "1");
        livingOptionCodes.put("否", "0");
        this.optionCodes.putAll(livingOptionCodes);

        subscribeOptions = new ArrayList<>();
        subscribeOptions.add("是");
        subscribeOptions.add("否");
        HashMap<String, String> subscribeOptionCodes = new HashMap<>();
        subscribeOptionCodes.put("是", "1");
        subscribeOptionCodes.put("否", "0");
        this.optionCodes.putAll(subscribeOptionCodes);
    }

    /**
     * Re-applies the stored detail; does nothing when no detail is stored, because fillDetail
     * returns on null.
     */
    public void reloadDetail() {
        fillDetail(peopleDetail);
    }

    /**
     * Two modes. After card recognition only fields that are still empty are filled, so recognized
     * values win; otherwise the card, name, birth date, nation, phone, address and photo are
     * overwritten. The remaining fields are set in both modes, codes turned into display text
     * through presenter.lookupDomainText with the dictionary named beside each call.
     */
    public void fillDetail(CheckPeopleDetail detail) {
        if (detail == null) {
            return;
        }
        this.peopleDetail = detail;
        // The image id for the presenter comes from the recognition result when it has one, else
        // from the detail.
        if (ocrFilled) {
            if (TextUtils.isEmpty(nameInput.getText())) {
                nameInput.setText(detail.getName());
            }
            if (TextUtils.isEmpty(cardNumInput.getText())) {
                cardNumInput.setText(detail.getCardNum());
            }
            if (TextUtils.isEmpty(birthValue.getText()) && !TextUtils.isEmpty(detail.getBirthDate())) {
                birthValue.setText(detail.getBirthDate());
            }
            if (TextUtils.isEmpty(nationValue.getText())) {
                nationValue.setText(presenter.lookupDomainText(detail.getNation(), "nation"));
            }
            if (TextUtils.isEmpty(contactInput.getText())) {
                contactInput.setText(detail.getPhone());
            }

            if (TextUtils.isEmpty(dAddrValue.getText())) {
                dAddrValue.setText(detail.getdAddr());
            }
            if(TextUtils.isEmpty(ocrFiles)){
                presenter.imageId  = detail.getFiles();
            }else{
                presenter.imageId = ocrFiles;
            }

        } else {
            cardNumInput.setText(detail.getCardNum());
            nameInput.setText(detail.getName());
            if (!TextUtils.isEmpty(detail.getBirthDate())) {
                birthValue.setText(detail.getBirthDate());
            }
            nationValue.setText(presenter.lookupDomainText(detail.getNation(), "nation"));
            contactInput.setText(detail.getPhone());
            dAddrValue.setText(detail.getdAddr());
            if (!TextUtils.isEmpty(detail.getFilesUrl())) {
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(detail.getFilesUrl())) {
                    if (detail.getFilesUrl().startsWith("http://") || detail.getFilesUrl().startsWith("https://")) {
                        list.add(detail.getFilesUrl());
                        photoPicker.setImages(list);
                    } else {
                        list.add(ServerConfig2.BASE_URL + detail.getFilesUrl());
                        photoPicker.setImages(list);
                    }
                }

            }
            photoPicker.notifyImagesChanged();
        }
        educationValue.setText(presenter.lookupDomainText(detail.getEducation(), "education"));
        maritalValue.setText(presenter.lookupDomainText(detail.getMaritalStatus(), "maritalStatus"));

        actualAddressValue.setText(detail.getAddress());
        actualAddressValue.setTag(detail.getActualAddrId());
        // gridId is set here before livingValue below, whose watcher may then clear it (when the
        // resident code gives a text other than "是" outside family mode) or replace it with the
        // last picked grid.
        gridId = detail.getgId();
        gridValue.setText(detail.getGridName());
        placeTypeValue.setText(presenter.lookupDomainText(detail.getPlaceType(), "placeType"));
        politicalValue.setText(presenter.lookupDomainText(detail.getPoliticalStatus(), "politicalStatus"));
        // Empty and "0" both show "否"; any other value shows "是".
        if (TextUtils.isEmpty(detail.getIsSubscribe())) {
            subscribeValue.setText("否");
        } else {
            subscribeValue.setText(TextUtils.equals("0", detail.getIsSubscribe()) ? "否" : "是");
        }

        domicileValue.setText(detail.getDomicile());
        domicileCodeValue.setText(detail.getDomicileCode());
        houseHoldValue.setText(presenter.lookupDomainText(detail.getHouseHold(), "houseHold"));
        accountAttributeValue.setText(presenter.lookupDomainText(detail.getAccountAttribute(), "accountAttribute"));
        isLocalComValue.setText(presenter.lookupDomainText(detail.getIsLocalCom(), "yesOrNo"));
        isLocalLiveValue.setText(presenter.lookupDomainText(detail.getIsLocalLive(), "yesOrNo"));

        // When resident is empty the living field keeps its current text, which is "是" from
        // initInfoViews unless changed.
        if (!TextUtils.isEmpty(detail.getResident())) {
            livingValue.setText(presenter.lookupDomainText(detail.getResident(), "yesOrNo"));
        }
        workPlaceInput.setText(detail.getWorkPlace());

        // Relation "8" is shown as "其他", matching how submitForm sends "其他" back as "8".
        if (TextUtils.equals("8", detail.getRelation())) {
            relationValue.setText("其他");
        } else {
            relationValue.setText(presenter.lookupDomainText(detail.getRelation(), "familyRelation"));
        }
        // Set after relationValue, because RelationWatcher clears the household head name and
        // familyId when the relation maps to "0"; this order keeps the values from the detail.
        huzuValue.setText(detail.getFamilyName());
        familyId = detail.getFamilyId();
        fatherNameInput.setText(detail.getfName());
        fatherCardNumInput.setText(detail.getfCardNum());
        motherNameInput.setText(detail.getmName());
        motherCardNumInput.setText(detail.getmCardNum());
        loveNameInput.setText(detail.getsName());
        loveCardNumInput.setText(detail.getsCardNum());

        liveTimeValue.setText(presenter.lookupDomainText(detail.getLiveTime(), "liveTime"));
        // All fills above went through the change watchers, so the dirty flag is cleared only
        // after them.
        dirty = false;
        ocrFilled = false;
    }

    /**
     * Fills the form from a profile whose fields are display texts rather than codes, matched
     * either by label text or by field code. The photo, family id, gender, name, address and
     * birthday come from the profile itself; everything else comes from two passes over the text
     * list.
     */
    public void fillProfile(final PeopleManageDetail detail) {
        // With a stored photo the preview replaces the picker, is loaded at a fifth of its size,
        // opens a full preview on tap, and the remove icon swaps back to the picker and clears
        // imageFiles so no files key is sent.
        if (detail.getProfile().getImage() != null && !detail.getProfile().getImage().equals("")) {
            imageFiles = detail.getProfile().getImage();
            mHeadImageLayout.setVisibility(View.GONE);
            mImageLayout2.setVisibility(View.VISIBLE);
            Glide.with(context).load(ServerConfig2.BASE_URL + detail.getProfile().getImage()).sizeMultiplier(0.2f).placeholder(R.drawable.placeholder)
                    .centerCrop().error(R.mipmap.error).into(mIv);
            mIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreViewActivity.start(context, ServerConfig2.BASE_URL + detail.getProfile().getImage());
                }
            });
            mImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImageLayout2.setVisibility(View.GONE);
                    mHeadImageLayout.setVisibility(View.VISIBLE);
                    imageFiles = "";
                }
            });

        } else {
            mImageLayout2.setVisibility(View.GONE);
            mHeadImageLayout.setVisibility(View.VISIBLE);
        }
        familyId = detail.getFamilyId();
        genderValue.setText(detail.getProfile().getGender());
        nameInput.setText(detail.getProfile().getName());
        actualAddressValue.setText(detail.getProfile().getActualAddr());
        actualAddressValue.setTag(detail.getProfile().getActualAddrId());
        if (!TextUtils.isEmpty(detail.getProfile().getBirthday())) {
            birthValue.setText(detail.getProfile().getBirthday());
        }
        // An if/else chain, so each entry fills at most one field and the first matching branch
        // wins; label tests use contains, except the phone label, which must match exactly.
        for (PeopleManageDetail.TextBean textBean : detail.getText()) {
            if (textBean.getText().contains("住所类型")) {
                placeTypeValue.setText(textBean.getValue());
            } else if (textBean.getText().contains("政治面貌")) {
                politicalValue.setText(textBean.getValue());
            } else if (textBean.getText().contains("所属网格")) {
                gridValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("cardNum")) {
                cardNumInput.setText(textBean.getValue());
            } else if (textBean.getText().equals("联系方式：")) {
                contactInput.setText(textBean.getValue());
            } else if (textBean.getCode().equals("relation")) {
                relationValue.setText(textBean.getValue());

                // The person is the household head when the relation text maps to "0" in
                // optionCodes; relation and household head are then locked, and householdHead
                // makes onClick ignore taps on them.
                if (TextUtils.equals(optionCodes.get(textBean.getValue()), "0")) {//户主
                    householdHead = true;
                    relationValue.setClickable(false);
                    relationValue.setEnabled(false);
                    huzuValue.setClickable(false);
                    huzuValue.setEnabled(false);
                    huzuValue.setBackgroundColor(getResources().getColor(R.color.text_color));
                }

            } else if (textBean.getCode().equals("familyName")) {
                huzuValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("resident")) {
                livingValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("isSubscribe")) {
                subscribeValue.setText(textBean.getValue());
            }
        }
        // A second pass, so an entry can fill one field here as well as one in the first pass.
        for (PeopleManageDetail.TextBean textBean : detail.getText()) {
            if (textBean.getText().contains("婚姻状况")) {
                maritalValue.setText(textBean.getValue());
            } else if (textBean.getText().contains("学历")) {
                educationValue.setText(textBean.getValue());
            } else if (textBean.getText().contains("父亲")) {
                fatherNameInput.setText(textBean.getValue());
            } else if (textBean.getText().contains("母亲")) {
                motherNameInput.setText(textBean.getValue());
            } else if (textBean.getText().contains("配偶")) {
                loveNameInput.setText(textBean.getValue());
            } else if (textBean.getCode().equals("fCardNum")) {
                fatherCardNumInput.setText(textBean.getValue());
            } else if (textBean.getCode().equals("mCardNum")) {
                motherCardNumInput.setText(textBean.getValue());
            } else if (textBean.getCode().equals("sCardNum")) {
                loveCardNumInput.setText(textBean.getValue());
            } else if (textBean.getCode().equals("nation")) {
                nationValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("houseHold")) {
                houseHoldValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("accountAttribute")) {
                accountAttributeValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("isLocalCom")) {
                isLocalComValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("isLocalLive")) {
                isLocalLiveValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("liveTime")) {
                liveTimeValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("workPlace")) {
                workPlaceInput.setText(textBean.getValue());
            } else if (textBean.getCode().equals("birthDate")) {
                birthValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("domicile")) {
                domicileValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("domicileCode")) {
                domicileCodeValue.setText(textBean.getValue());
            } else if (textBean.getCode().equals("dAddr")) {
                dAddrValue.setText(textBean.getValue());
            }
        }

        // Cleared last because every setText above also triggered the dirty watchers.
        dirty = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MarryText:
                // Each dropdown case binds the shared popup to the field's option list and text
                // view, then opens or closes it.
                dropdownSelector.setItems(maritalOptions).bindTextView(maritalValue).toggle();
                break;
            case R.id.EducationText:
                dropdownSelector.setItems(educationOptions).bindTextView(educationValue).toggle();
                break;
            case R.id.PoliticalText:
                dropdownSelector.setItems(politicalOptions).bindTextView(politicalValue).toggle();
                break;
            case R.id.GanderText:
                dropdownSelector.setItems(genderOptions).bindTextView(genderValue).toggle();
                break;
            case R.id.PlaceTypeText:
                dropdownSelector.setItems(placeTypeOptions).bindTextView(placeTypeValue).toggle();
                break;
            case R.id.GridText:
                // The picked text is written into gridValue by the picker; the completion handler
                // then turns that text into the grid id.
                gridPicker.listener(gridValue).listener(new TabPickerView.OnCompleteListener() {

                    @Override
                    public void onComplete(String curText) {
                        if (!TextUtils.isEmpty(curText)) {
                            // Matching uses startsWith, so every entry starting with the picked
                            // text and a comma matches, and the last match wins.
                            for (String id : gridIds) {
                                if (id.startsWith(curText + ",")) {
                                    // The id is the part after the first comma, for example
                                    // "一网格,1024" gives "1024"; empty picks leave gridId unchanged.
                                    gridId = id.split(",")[1];
                                }
                            }
                        }

                    }
                }).show();
                break;
            // Opens the household head list with flag "data" from DataOutDetailActivity and "get"
            // from other hosts; the pick comes back with request code 1111.
            case R.id.huzu:
                if (householdHead) {
                    return;
                }
                Intent intent = new Intent(context, HuzuActivity.class);
                String flag = "";
                if (context instanceof DataOutDetailActivity) {
                    flag = "data";
                } else {
                    flag = "get";
                }
                intent.putExtra("flag", flag);
                startActivityForResult(intent, 1111);
                break;
            case R.id.relation:
                if (householdHead) {
                    return;
                }
                dropdownSelector.setItems(relationOptions).bindTextView(relationValue).toggle();
                break;
            case R.id.NationText:
                dropdownSelector.setItems(nationOptions).bindTextView(nationValue).toggle();
                break;
            case R.id.houseHoldText:
                dropdownSelector.setItems(houseHoldOptions).bindTextView(houseHoldValue).toggle();
                break;
            case R.id.accountAttributeText:
                dropdownSelector.setItems(accountAttributeOptions).bindTextView(accountAttributeValue).toggle();
                break;
            case R.id.isLocalComText:
                dropdownSelector.setItems(localComOptions).bindTextView(isLocalComValue).toggle();
                break;
            case R.id.isLocalLiveText:
                dropdownSelector.setItems(localLiveOptions).bindTextView(isLocalLiveValue).toggle();
                break;
            case R.id.liveTimeText:
                dropdownSelector.setItems(liveTimeOptions).bindTextView(liveTimeValue).toggle();
                break;
            case R.id.isSubscribeText:
                dropdownSelector.setItems(subscribeOptions).bindTextView(subscribeValue).toggle();
                break;
            case R.id.isLivingOnText:
                dropdownSelector.setItems(livingOptions).bindTextView(livingValue).toggle();
                break;
            // The address pick comes back with request code 1020 and also sets the grid.
            case R.id.actualAddressText:
                Intent intent0 = new Intent(getActivity(), ActualAddressListActivity.class);
                startActivityForResult(intent0, 1020);
                break;
            // Before verification, card number and name must both be filled, and the check is
            // handed to the presenter; the form is locked by a later lockForVerify call, not here.
            // After verification, the same button resets the form.
            case R.id.btn_check:
                if (!verified) {
                    if (TextUtils.isEmpty(cardNumInput.getText())) {
                        ToastUtil2.show(getActivity(), "请填写身份证号码");
                        return;
                    }
                    if (TextUtils.isEmpty(nameInput.getText())) {
                        ToastUtil2.show(getActivity(), "请填写姓名");
                        return;
                    }
                    presenter.checkPersonNum(cardNumInput.getText().toString(), nameInput.getText().toString());
                } else {
                    // RentalPersonActivity resets through its own method instead of resetForm.
                    if (getActivity() instanceof RentalPersonActivity) {
                        ((RentalPersonActivity) getActivity()).resetForm();
                    } else {
                        resetForm();
                        // resetForm leaves the button label alone, so it is set back here.
                        checkButton.setText("验证");
                    }
                }

                break;
            case R.id.btn_orc_card:
                // Multi-image mode capped at one image with camera access; the pick comes back
                // with request code 4556 for card recognition.
                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                singleImgConfig.needGif()
                        .needCamera(R.mipmap.picker_ic_camera)
                        .withMediaPlaceHolderRes(R.drawable.placeholder)
                        .withAlbumPlaceHolderRes(R.mipmap.error)
                        .withMaxCount(1);
                Boxing.of(singleImgConfig).withIntent(context, BoxingNewActivity.class, null)
                        .start(PeopleDataAddFragment.this, 4556);
                break;
            case R.id.domicileText:
                // The district text goes to domicileValue through the picker, and its code to
                // domicileCodeValue in the completion handler.
                regionPicker.title("户籍地").listener(domicileValue).listener(new TabPickerView.OnCompleteListener1() {
                    @Override
                    public void onComplete(String curText, String curCode) {
                        domicileCodeValue.setText(curCode);
                    }
                }).simple(false).show();
                break;
            default:
                showDatePicker(v);
                break;
        }
    }

    /**
     * Registers the presenter class before onViewCreated looks it up through LifecycleDispatcher.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleDataAddFragmentPresenter");
    }

    /**
     * Inside PeopleManageDetailActivity the fragment is popped off the back stack; in any other
     * host the activity finishes with RESULT_OK and returns the given id plus the current card
     * number, name and phone.
     */
    public void finishWithResult(String revision) {
        if (getActivity() != null && getActivity() instanceof PeopleManageDetailActivity) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            Intent intent = new Intent();
            intent.putExtra("id", revision);
            intent.putExtra("cardNum", cardNumInput.getText().toString());
            intent.putExtra("name", nameInput.getText().toString());
            intent.putExtra("phone", contactInput.getText().toString());
            getActivity().setResult(RESULT_OK, intent);
            getActivity().finish();
        }

    }

    /**
     * Pops back to the back stack entry named "flowList"; with flags 0 that entry itself stays.
     */
    public void popToFlowList() {
        getActivity().getSupportFragmentManager().popBackStack("flowList", 0);
    }

    public void showToast(String msg) {
        ToastUtil2.showToast(context, msg);
    }

    /**
     * Checks fields in a fixed order; the first failure shows a toast, scrolls the root view to
     * the field's row and returns false. The root of the inflated layout is cast to ScrollView, so
     * the layout must keep a ScrollView at its root. The name is trimmed in place first, which
     * also sets dirty.
     */
    public boolean validateForm() {
        ScrollView base = (ScrollView) getView();
        if (!TextUtils.isEmpty(nameInput.getText().toString())) {
            String trim = nameInput.getText().toString().trim();
            nameInput.setText(trim);
        }
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            showToast("请填写姓名");
            if (base != null) {
                base.smoothScrollTo(0, ((View) nameInput.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(cardNumInput.getText().toString())) {
            showToast("请填写公民身份号码");
            if (base != null) {
                base.smoothScrollTo(0, ((View) cardNumInput.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(contactInput.getText().toString())) {
            showToast("请填写联系方式");
            if (base != null) {
                base.smoothScrollTo(0, ((View) contactInput.getParent()).getTop());
            }
            return false;
        }
        if (!PhoneUtil.isPhoneOrTel(contactInput.getText().toString())) {
            showToast("请输入正确的手机号码或者座机号");
            if (base != null) {
                base.smoothScrollTo(0, ((View) contactInput.getParent()).getTop());
            }
            return false;
        }
        // The actual address is required only while its row is visible, that is while the living
        // field shows "是".
        if (((View) actualAddressValue.getParent()).getVisibility() == View.VISIBLE && TextUtils.isEmpty(actualAddressValue.getText().toString())) {
            showToast("请选择实住（门楼）详址");
            if (base != null) {
                base.smoothScrollTo(0, ((View) actualAddressValue.getParent()).getTop());
            }
            return false;
        }
        // Only the length is checked: 15 or 18 characters pass, so a 17-character number is
        // rejected while any 18 characters are accepted.
        if (cardNumInput.getText().toString().length() != 15 && cardNumInput.getText().toString().length() != 18) {
            showToast("请正确输入身份号码");
            if (base != null) {
                base.smoothScrollTo(0, ((View) cardNumInput.getParent()).getTop());
            }
            return false;
        }
        // Parents' and spouse's numbers are optional and get the same length rule only when
        // filled.
        if (!TextUtils.isEmpty(fatherCardNumInput.getText().toString())) {
            if (fatherCardNumInput.getText().toString().length() != 15 && fatherCardNumInput.getText().toString().length() != 18) {
                showToast("请正确输入父亲身份号码");
                if (base != null) {
                    base.smoothScrollTo(0, ((View) fatherCardNumInput.getParent()).getTop());
                }
                return false;
            }
        }
        if (!TextUtils.isEmpty(motherCardNumInput.getText().toString())) {
            if (motherCardNumInput.getText().toString().length() != 15 && motherCardNumInput.getText().toString().length() != 18) {
                showToast("请正确输入母亲身份号码");
                if (base != null) {
                    base.smoothScrollTo(0, ((View) motherCardNumInput.getParent()).getTop());
                }
                return false;
            }
        }
        if (!TextUtils.isEmpty(loveCardNumInput.getText().toString())) {
            if (loveCardNumInput.getText().toString().length() != 15 && loveCardNumInput.getText().toString().length() != 18) {
                showToast("请正确输入配偶身份号码");
                if (base != null) {
                    base.smoothScrollTo(0, ((View) loveCardNumInput.getParent()).getTop());
                }
                return false;
            }
        }

        if (TextUtils.isEmpty(livingValue.getText().toString())) {
            showToast("请选择是否常住");
            if (base != null) {
                base.smoothScrollTo(0, ((View) livingValue.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(contactInput.getText().toString())) {
            showToast("请确认联系方式是否正确");
            if (base != null) {
                base.smoothScrollTo(0, ((View) contactInput.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(domicileValue.getText().toString())) {
            showToast("请选择户籍地区");
            if (base != null) {
                base.smoothScrollTo(0, ((View) cardNumInput.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(dAddrValue.getText().toString())) {
            showToast("请填写户籍地址");
            if (base != null) {
                base.smoothScrollTo(0, ((View) cardNumInput.getParent()).getTop());
            }
            return false;
        }
        return true;
    }

    /**
     * Handles four request codes: 1111 household head pick, 1020 actual address pick, 999 grid
     * change application, and 4556 photo pick for card recognition. Results other than RESULT_OK
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {

            // The returned value becomes familyId and the returned name is shown.
            String value = data.getStringExtra("value");
            String displayName = data.getStringExtra("name");
            familyId = value;
            huzuValue.setText(displayName);
        } else if (requestCode == 1020 && resultCode == RESULT_OK) {
            // The address pick also fixes the grid: it is applied now and kept in
            // pickedGridId/pickedGridName for the living-status watcher.
            pickedGridId = data.getStringExtra("gridId");
            pickedGridName = data.getStringExtra("gridName");
            String actualAddr = data.getStringExtra("address");
            String addrId = data.getStringExtra("id");
            data.getStringExtra("lat");
            data.getStringExtra("lon");
            actualAddressValue.setText(actualAddr);
            actualAddressValue.setTag(addrId);
            gridId = pickedGridId;
            gridValue.setText(pickedGridName);
        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            // After a grid change application, DataGetActivity is finished; other hosts pop the
            // fragment instead.
            if (getActivity() != null && getActivity() instanceof DataGetActivity) {
                getActivity().finish();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else if (requestCode == 4556 && resultCode == RESULT_OK
                && data != null) {
            // The paths of the picked images are collected; with none, or without a presenter,
            // nothing is sent.
            final List<String> images = new ArrayList<>();
            ArrayList<BaseMedia> result = Boxing.getResult(data);
            if (result != null && !result.isEmpty()) {
                for (BaseMedia media : result) {
                    images.add(media.getPath());
                }
            }
            if (!images.isEmpty() && presenter != null) {
                showDialog();
                presenter.recognizeCard(images, new ResponseCallBack(OrcCard.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        fillOcrResult((Response) response, id);
                    }

                    // On success ("1" with data) the recognized fields and photo are filled,
                    // ocrFilled is set, and the card check is started at once. A failure shows a
                    // toast; a null response only dismisses the dialog.
                    public void fillOcrResult(Response<OrcCard> response, int id) {
                        dismissDialog();
                        if (response != null) {
                            if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                                ToastUtil2.show(context, "识别成功");
                                nameInput.setText(StringUtils.nullToEmpty(response.getData().getName()));
                                cardNumInput.setText(StringUtils.nullToEmpty(response.getData().getCardNum()));
                                birthValue.setText(StringUtils.nullToEmpty(response.getData().getBirthDate()));
                                genderValue.setText(StringUtils.nullToEmpty(response.getData().getGenderName()));
                                nationValue.setText(StringUtils.nullToEmpty(response.getData().getNationName()));
                                contactInput.setText(StringUtils.nullToEmpty(response.getData().getPhone()));
                                dAddrValue.setText(StringUtils.nullToEmpty(response.getData().getdAddr()));
                                ocrFiles = response.getData().getFiles();
                                if (!TextUtils.isEmpty(response.getData().getFilesUrl())) {
                                    List<String> list = new ArrayList<>();
                                    if (!TextUtils.isEmpty(response.getData().getFilesUrl())) {
                                        if (response.getData().getFilesUrl().startsWith("http://") || response.getData().getFilesUrl().startsWith("https://")) {
                                            list.add(response.getData().getFilesUrl());
                                            photoPicker.setImages(list);
                                        } else {
                                            list.add(ServerConfig2.BASE_URL + response.getData().getFilesUrl());
                                            photoPicker.setImages(list);
                                        }
                                    }
                                }
                                photoPicker.notifyImagesChanged();
                                // Set before the check is started, so a later lockForVerify or
                                // fillDetail keeps the recognized values.
                                ocrFilled = true;
                                presenter.checkPersonNum(cardNumInput.getText().toString(),nameInput.getText().toString());
                            } else {
                                ToastUtil2.show(context, "识别失败，请重新识别！");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissDialog();
                        ToastUtil2.show(context, "识别失败，请重新识别！");
                    }
                });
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
     * "确定" just closes the dialog; "申请变更" opens the grid change application with the card number
     * and grid, and its result comes back with request code 999.
     */
    public void showGridChangeDialog(String message, final String grid) {
        new android.app.AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("申请变更", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), GridChangeApplyActivity.class);
                intent.putExtra("cardNum", cardNumInput.getText().toString());
                intent.putExtra("grid", grid);
                startActivityForResult(intent, 999);
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * With a detail from the constructor, the card number and name are shown, the detail is given
     * to the presenter and the form is locked as verified. Without one, a detail is loaded only
     * when pendingId is set.
     */
    public void loadInitialData() {
        if (peopleDetail != null) {
            cardNumInput.setText(peopleDetail.getCardNum());
            nameInput.setText(peopleDetail.getName());
            presenter.checkDetail = peopleDetail;
            lockForVerify(true);
        } else {
            if (!TextUtils.isEmpty(pendingId)) {
                presenter.loadPersonDetail("https://grid-app.example:8443/zhzlApp/person/familyPersonDataInfo", pendingId);
            }
        }
    }

    /**
     * Same confirmation flow as the right button set in onViewCreated; submitForm validates again
     * after confirmation.
     */
    public void confirmSave() {
        if (validateForm()) {
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否确定保存？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitForm("2");
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    /**
     * Clears every field, empties familyId and gridId, drops verified and the stored detail,
     * clears the photos and re-enables the locked fields. The check button label is not changed
     * here.
     */
    public void resetForm() {
        nameInput.setText("");
        contactInput.setText("");
        familyId = "";
        cardNumInput.setText("");
        fatherNameInput.setText("");
        fatherCardNumInput.setText("");
        motherNameInput.setText("");
        motherCardNumInput.setText("");
        loveNameInput.setText("");
        loveCardNumInput.setText("");
        // Emptying the living field runs its watcher, which hides the address row and clears
        // gridId outside family mode.
        livingValue.setText("");
        actualAddressValue.setText("");
        subscribeValue.setText("");
        workPlaceInput.setText("");
        nationValue.setText("");
        houseHoldValue.setText("");
        accountAttributeValue.setText("");
        isLocalComValue.setText("");
        isLocalLiveValue.setText("");
        liveTimeValue.setText("");
        politicalValue.setText("");
        educationValue.setText("");
        maritalValue.setText("");
        placeTypeValue.setText("");
        genderValue.setText("");
        gridId = "";
        gridValue.setText("");
        // Emptying the relation runs RelationWatcher's else branch, which unlocks the household
        // head field.
        relationValue.setText("");
        accountAttributeValue.setText("");
        isLocalComValue.setText("");
        birthValue.setText("");
        domicileValue.setText("");
        domicileCodeValue.setText("");
        dAddrValue.setText("");
        verified = false;
        photoPicker.clearImages();
        cardNumInput.setEnabled(true);
        birthValue.setEnabled(true);
        genderValue.setEnabled(true);
        peopleDetail = null;

    }

    /**
     * When the relation text maps to "0" in optionCodes (the 户主 check), the household head name
     * and familyId are cleared and the field is locked; any other or empty relation unlocks it. It
     * also runs for text set in code.
     */
    private class RelationWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (optionCodes != null && optionCodes.size() > 0
                    && !TextUtils.isEmpty(relationValue.getText()) && TextUtils.equals(optionCodes.get(relationValue.getText().toString()), "0")) {
                Logger.d("--------------???2");
                huzuValue.setText("");
                huzuValue.setBackgroundColor(getResources().getColor(R.color.text_color));
                familyId = "";
                huzuValue.setClickable(false);
                huzuValue.setEnabled(false);

            } else {
                huzuValue.setBackgroundColor(getResources().getColor(R.color.white));
                huzuValue.setClickable(true);
                huzuValue.setEnabled(true);
            }
        }
    }


    /**
     * Only onTextChanged does anything: any change to a watched field sets dirty to true.
     */
    private class DirtyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dirty = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
