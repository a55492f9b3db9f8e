/*
 * A form for entering or editing a person's inflow record: identity, gender, nation, addresses,
 * grid, work unit, a head photo, up to three co-residents and up to three carried children.
 * onViewCreated binds every view, builds the pickers and, in preset mode, asks the presenter to
 * load an existing record. The public setters (the set*Options methods, fillFromDetail,
 * fillFromCheckDetail, setVerified, setProvinceCity, setGridTree) take in dictionaries and loaded
 * records and write them into the views and the shared codeMap. submitForm reads the views back,
 * turns choice labels into server codes through the presenter's dictionaries or codeMap, and hands
 * the map to the presenter. Submitting requires the verified flag, which is set by preset mode or
 * by a successful identity check. The co-resident and child rows are edited in place through
 * per-row text watchers.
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
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.BoxingNewActivity;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.IdCardUtils;
import com.elrerel.commonlib.util.PhoneUtil;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ActualAddressListActivity;
import com.elrerel.grid.activity.GridChangeApplyActivity;
import com.elrerel.grid.activity.HuzuActivity;
import com.elrerel.grid.activity.LiveTogetherListActivity;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.activity.RentalPersonActivity;
import com.elrerel.grid.bean.request.FlowPeopleExtend;
import com.elrerel.grid.bean.response.CheckPeopleDetail;
import com.elrerel.grid.bean.response.OrcCard;
import com.elrerel.grid.bean.response.PeopleManageDetail;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.PeopleManageFlowAddFragmentPresenter;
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
 * The host activity's right-hand "提交" (submit) button triggers submitForm. onClick dispatches
 * every clickable field by view id, and any id it does not list opens the date picker. The flags
 * verified, fromOcr and dirty, together with the row lists, are the state the public methods share
 * with the presenter.
 */
public class PeopleFlowAddFragment extends BaseFragment implements View.OnClickListener{
    private TextView genderTextView;
    private TextView nationTextView;//民族
    private TextView placeTypeTextView;//住所类型
    private TextView politicalTextView;//政治面貌
    private TextView flowReasonTextView;//流入原因
    private TextView flowInTimeTextView;//流入时间
    private TextView deadTextView;//是否死亡

    private CheckPeopleDetail checkDetail;
    private EditText nameEdit;
    private EditText cardNumEdit;
    private EditText censusDetailEdit;//户籍
    private EditText residenceDetailEdit;//现住
    private TextView actualAddressTextView;//实际门楼详细地址
    private EditText contactEdit;
    /**
     * When true, onViewCreated loads the person's base record, hides the check button and starts
     * with verified set to true, so an existing record can be submitted without checking it again.
     * Set it before the view is created, because it is only read there.
     */
    public boolean presetMode = false;
    private String presetId;

    public boolean  verified = false;//身份证和姓名是否校验过，如果为否，则输入身份证和姓名后需要校验
    /**
     * Set to true only after a successful card recognition in onActivityResult. While it is true,
     * fillFromCheckDetail fills only the fields that are still empty, and setVerified does not
     * overwrite birth date and gender. fillFromCheckDetail sets it back to false when it finishes.
     */
    public boolean  fromOcr = false;

    private TextView householdHeadView;//户主
    private TextView relationView;//与户主关系
    /**
     * Set to true by FieldWatcher on any text change, including programmatic setText calls. This
     * is why fillFromDetail and fillFromCheckDetail clear it as their last step. It is public so
     * code outside this class can read it.
     */
    public boolean dirty = false;
    /**
     * Passed unchanged to presenter.submitPerson together with the field map and the photo paths.
     */
    public boolean isNewRecord = false;


    private String selectedGridId;
    private String selectedGridName;
    /**
     * Sent as "gId" when it is not empty. It is written by the grid picker's completion listener,
     * by the actual-address result (request 1020) and by both fill methods, and clearForm resets
     * it to "".
     */
    public String gridId;

    /**
     * Maps display labels to server codes for every dictionary. Each setter merges with putAll, so
     * a label present in two dictionaries keeps the code from whichever was merged last. The form's
     * own choice fields are therefore submitted from their own dictionary (getDomainValue); this
     * map serves the yes/no fields and the co-resident and child rows. A label not found is
     * submitted as null.
     */
    private Map<String,String> codeMap = Collections.synchronizedMap(new HashMap<String, String>());//数据字典
    private ArrayList<String> genderOptions = new ArrayList<>();
    private ArrayList<String> nationOptions = new ArrayList<>();
    private ArrayList<String> placeTypeOptions = new ArrayList<>();
    private ArrayList<String> placeTypeCodes = new ArrayList<>();
    private ArrayList<String> healthOptions = new ArrayList<>();
    private ArrayList<String> marryOptions = new ArrayList<>();
    private ArrayList<String> politicalOptions = new ArrayList<>();
    private ArrayList<String> educationOptions = new ArrayList<>();
    private ArrayList<String> residenceOptions = new ArrayList<>();
    private ArrayList<String> residenceCodes = new ArrayList<>();
    private ArrayList<String> flowSourceOptions = new ArrayList<>();
    private ArrayList<String> certificateOptions = new ArrayList<>();
    private ArrayList<String> flowReasonOptions = new ArrayList<>();
    private ArrayList<String> genderCodes = new ArrayList<>();
    /**
     * Fixed two-item list ("是" yes, "否" no) shared by the popups for the resident, spouse-together
     * and death fields. Arrays.asList gives a fixed-size list, so it cannot be added to or removed
     * from.
     */
    private List<String> yesNoValues = Arrays.asList("是", "否");
    private ArrayList<String> relationOptions = new ArrayList<>();//与户主关系
    private ArrayList<String> liveTimeOptions = new ArrayList<>();//居住时间
    /**
     * Used only by the subscribe popup. InitOptions replaces it with a new list, so anything still
     * holding the old list keeps the old object.
     */
    private ArrayList<String> yesNoOptions =  new ArrayList<>();//是或否
    private ArrayList<String> careerOptions =  new ArrayList<>();//职业
    private ArrayList<String> careerCodes =  new ArrayList<>();

    /**
     * Sent as "familyId". It is set from the household-head picker result (request 1111) and by
     * fillFromDetail. RelationWatcher clears it when the relation becomes "房主" (house owner), and
     * clearForm also clears it.
     */
    private String familyId = "";//户主家庭id
    /**
     * Set only by fillFromDetail when the loaded relation is "房主". While it is true, clicks on the
     * relation and house-owner fields do nothing, and both views are disabled.
     */
    private boolean householdHead = false;//是否为户主
    /**
     * Keeps the raw flow-reason code from fillFromDetail so it can be turned into a label once the
     * flowReason options have arrived. It starts as "".
     */
    private String flowReasonCode = "";

    /**
     * what == 1 turns the stored flowReasonCode into its label once flowReasonOptions is loaded.
     * The code is looked up in the flowReason dictionary (getDomainText); a code not in it shows "".
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled. It is sent by setRelationLiveTimeOptions when the
            // flow-reason field is still empty. When flowReasonCode is empty or the options list
            // is empty, nothing is written and there is no retry.
            if (msg.what == 1)
            {
                if (flowReasonCode != null && !flowReasonCode.equals(""))
                {//将流入原因转化为中文显示
                    if (flowReasonOptions!=null && flowReasonOptions.size()>0)
                    {
                        flowReasonTextView.setText(presenter.getDomainText(flowReasonCode, "flowReason"));

                    }

                }
            }
        }
    };
    /**
     * Child fragment placed in R.id.headImage. On a recreated view the existing instance is looked
     * up again instead of being added a second time. Its getImages() result goes with the submit,
     * and setImages/refresh/clear are driven by the fill, OCR and reset paths.
     */
    private PhotoPickerFragment photoPicker;
    /**
     * Looked up through LifecycleDispatcher in onViewCreated. That lookup depends on the
     * registration done in onAttach, which runs first in the fragment lifecycle.
     */
    private PeopleManageFlowAddFragmentPresenter presenter;

    private Button checkButton;
    private Button orcButton;
    private ScrollListView involvedListView;
    /**
     * The same list object is given to the co-resident adapter, and the LiveTogetherWatchers write
     * into its entries directly. This means submitForm sees user edits without reading the row
     * views. The adding paths cap it at three entries.
     */
    private List<FlowPeopleExtend.LiveTogether> involvedData;
    private ScrollListView childListView;
    /**
     * Backs the child list adapter, and ChildWatchers write into its entries. addChild caps it at
     * three entries. clearForm and refreshChildList may replace the list object itself.
     */
    private List<FlowPeopleExtend.Child> childData;
    private Button addInvolvedButton;
    private Button delInvolvedButton;
    private Button editInvolvedButton;
    private Button addChildButton;
    private Button delChildButton;
    private Button editChildButton;
    private ScrollView scrollContainer;

    /**
     * Read only in bindExtraViews, so it has to be assigned before onViewCreated runs. Its keys
     * are fixed strings such as "cardNum", "name" and "IsStatic".
     */
    public ArrayMap<String, String> presetData;

    private TabPickerView regionPickerA;
    private TabPickerView regionPickerB;
    private DropDownPopup optionPopup;
    /**
     * Opened from the flow-in source field. It uses the same three-level URL list as the two
     * region pickers and is told apart from them by tag "3". It writes its result into
     * flowInSourceView, which is submitted as "outflowAddress".
     */
    private TabPickerView flowSourcePicker;
    private TabPickerView gridPicker;
    private TextView gridView;
    private TextView subscribeView;
    private TextView careerView;
    private TextView careerTextView;

    private TextView streetRoadView; //街路巷
    private TextView streetRoadTextView; //街路巷

    private TextView currentAddressView; //现居住地址社区(村)
    private TextView currentAddressTextView; //现居住地址社区(村)

    private TextView liveProvinceView; //常住户口省县
    private TextView liveProvinceTextView; //常住户口省县

    /**
     * Holds the province/county code that goes with liveProvinceTextView and is sent as
     * "provinceCityCode" whenever that label is not empty. initDefaults disables it, so it only
     * changes through setProvinceCity and the fill methods.
     */
    private TextView liveProvinceCodeView;

    private TextView rentBeginView; //出租屋入住时间
    private TextView rentBeginTextView; //出租屋入住时间
    private TextView rentEndView; //出租屋预计离开时间
    private TextView rentEndTextView; //出租屋预计离开时间

    private TextView birthView; //出生日期
    private TextView birthTextView; //出生日期
    private TextView nationView; //民族

    /**
     * Entries shaped "name,id", taken from gridPicker.getIds() in setGridTree. It stays empty
     * until that method is called, so a grid chosen before then leaves gridId unchanged.
     */
    private List<String> gridIds = new ArrayList<>();
    /**
     * File ids returned by card recognition. When fromOcr is true and this is not empty,
     * fillFromCheckDetail gives it to presenter.imageId in place of the checked record's files.
     */
    private String fileIds = "";
    /**
     * Used to postpone the scroll-to-bottom by 100 ms after a row is added, so the new row can be
     * laid out before the ScrollView scrolls.
     */
    private Handler mainHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // validateInput casts getView() to ScrollView, so the root of this layout must stay a
        // ScrollView.
        return inflater.inflate(R.layout.fragment_flow_add, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The submit button is installed only for these two host types. onResume installs it again
        // and onDestroyView hides it, so it never calls a fragment whose view is gone.
        if (context instanceof PeopleManageDetailActivity){
            ((PeopleManageDetailActivity) context).setRightButton("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm();
                }
            });
        }
        if (context instanceof PeopleFlowActivity){
            ((PeopleFlowActivity) context).setRightButton("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm();
                }
            });
        }
        // Seeds the yes/no codes ("是" to "1", "否" to "0") before any dictionary arrives, so the
        // death, resident and spouse fields can be coded even if no setter is ever called.
        codeMap.put("是","1");
        codeMap.put("否","0");
        presenter = (PeopleManageFlowAddFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        // With no saved state a fresh photo picker is added. After recreation the fragment manager
        // has already restored the child, and adding another would put two pickers in the same
        // container.
        if (savedInstanceState == null) {
            photoPicker = PhotoPickerFragment.newInstance(4, 1);
            getChildFragmentManager().beginTransaction().add(R.id.headImage, photoPicker).commit();
        } else {
            photoPicker = (PhotoPickerFragment) getChildFragmentManager().findFragmentById(R.id.headImage);
        }

        bindPersonViews(view);
        bindExtraViews(view);
        bindInvolvedViews(view);

        checkButton = view.findViewById(R.id.btn_check);
        orcButton = view.findViewById(R.id.btn_orc_card);
        orcButton.setOnClickListener(this);

        // The three TabPickerViews get the same province, city and area URL list, and only their
        // tags ("1", "2", "3") tell them apart.
        regionPickerA = new TabPickerView(context);
        List<String> urls = Arrays.asList(
                "https://grid-service.example:8443/zhzlApp/person/getProvinces",
                "https://grid-service.example:8443/zhzlApp/person/getCities",
                "https://grid-service.example:8443/zhzlApp/person/getAreas");
        regionPickerA.tag("1").urlData(urls);

        regionPickerB = new TabPickerView(context);
        regionPickerB.tag("2").urlData(urls);

        flowSourcePicker = new TabPickerView(context);
        flowSourcePicker.tag("3").urlData(urls);

        // optionPopup is created only when the host is one of these two activities. For any other
        // host the field stays null, and every popup field in onClick relies on it.
        if (context instanceof PeopleManageDetailActivity)
            optionPopup = new DropDownPopup(context,getActivity().getWindow(),((PeopleManageDetailActivity)getActivity()).contentFrame);
        if (context instanceof PeopleFlowActivity)
            optionPopup = new DropDownPopup(context,getActivity().getWindow(),((PeopleFlowActivity)getActivity()).contentFrame);


        // Preset mode loads the person's base info, keyed by personId under
        // PeopleManageDetailActivity and by name under PeopleFlowActivity. It then hides the check
        // button because the record does not go through the identity check again.
        if (presetMode)
        {
            if(context instanceof PeopleManageDetailActivity)
                presenter.loadPersonDetail("https://grid-service.example:8443/zhzlApp/person/flowPersonBaseInfo",((PeopleManageDetailActivity)getActivity()).personId);
            if(context instanceof PeopleFlowActivity)
                presenter.loadPersonDetail("https://grid-service.example:8443/zhzlApp/person/flowPersonBaseInfo",((PeopleFlowActivity)getActivity()).name);
            view.findViewById(R.id.btn_check).setVisibility(View.GONE);
        }
        // A new record starts with subscribe set to "否", so the form submits isSubscribe "0"
        // unless the user changes it.
        if(!presetMode)
        {
            subscribeView.setText("否");
        }

        view.findViewById(R.id.btn_check).setOnClickListener(this);
        // Ties the submit gate to the mode. A preset record can be submitted at once, while a new
        // record waits until the presenter's check result reaches setVerified(true).
        verified = presetMode;
        initDefaults();
    }


    /**
     * Looks up the label and value views of the basic-information section and attaches click
     * listeners and dirty-tracking watchers. It also sets every required label to a red asterisk
     * followed by the label text. It assigns flowInSourceView even though that field is declared
     * further down.
     */
    private void bindPersonViews(View view){
        TextView name = (TextView) view.findViewById(R.id.Name);
        TextView gender = (TextView) view.findViewById(R.id.Gander);
        TextView flwoIn = (TextView) view.findViewById(R.id.FlowIn);
        TextView flowInTime = (TextView) view.findViewById(R.id.FlowInTime);
        TextView flowInReason = (TextView) view.findViewById(R.id.FlowInReason);
        TextView cardNum = (TextView) view.findViewById(R.id.CardNum);
        TextView hucardNum = (TextView) view.findViewById(R.id.HuCardNum);
        TextView residenceDetail = (TextView) view.findViewById(R.id.ResidenceDetail);
        TextView dead = (TextView) view.findViewById(R.id.Dead);
        TextView contact = (TextView) view.findViewById(R.id.Contact);
        TextView placeType = (TextView) view.findViewById(R.id.PlaceType);
        TextView political = (TextView) view.findViewById(R.id.Political);
        TextView huZu = (TextView) view.findViewById(R.id.huzu_word);
        TextView relation = (TextView) view.findViewById(R.id.relation_word);

        genderTextView = (TextView) view.findViewById(R.id.GanderText);
        nationTextView = (TextView) view.findViewById(R.id.NationText);
        nationView = (TextView) view.findViewById(R.id.Nation);
        placeTypeTextView = (TextView)view.findViewById(R.id.PlaceTypeText);
        politicalTextView = (TextView)view.findViewById(R.id.PoliticalText);
        relationView = (TextView)view.findViewById(R.id.relation);
        householdHeadView = (TextView) view.findViewById(R.id.huzu);

        flowInSourceView = (TextView)view.findViewById(R.id.FlowInText);
        flowReasonTextView = (TextView)view.findViewById(R.id.FlowInReasonText);
        flowInTimeTextView = (TextView)view.findViewById(R.id.FlowInTimeText);
        deadTextView = (TextView)view.findViewById(R.id.DeadText);
        careerView = (TextView)view.findViewById(R.id.Career);
        careerTextView = (TextView)view.findViewById(R.id.CareerText);


        streetRoadTextView = view.findViewById(R.id.streetRoadText);
        streetRoadView = view.findViewById(R.id.streetRoad);
        currentAddressView = view.findViewById(R.id.currentAddress);
        currentAddressTextView = view.findViewById(R.id.currentAddressText);

        liveProvinceView = view.findViewById(R.id.liveProvince);
        liveProvinceTextView = view.findViewById(R.id.liveProvinceText);
        liveProvinceCodeView = view.findViewById(R.id.liveProvinceCodeText);

        rentBeginView = view.findViewById(R.id.rentBeginTime);
        rentBeginTextView = view.findViewById(R.id.rentBeginTimeText);
        rentEndView = view.findViewById(R.id.rentEndTime);
        rentEndTextView = view.findViewById(R.id.rentEndTimeText);

        birthTextView = view.findViewById(R.id.BirthText);
        birthView = view.findViewById(R.id.Birth);

        subscribeView = view.findViewById(R.id.isSubscribeText);
        subscribeView.setOnClickListener(this);

        flowInSourceView.setOnClickListener(this);
        flowReasonTextView.setOnClickListener(this);
        flowInTimeTextView.setOnClickListener(this);
        relationView.setOnClickListener(this);
        householdHeadView.setOnClickListener(this);

        genderTextView.setOnClickListener(this);
        nationTextView.setOnClickListener(this);
        placeTypeTextView.setOnClickListener(this);
        politicalTextView.setOnClickListener(this);
        deadTextView.setOnClickListener(this);
        TextView contact2 = (TextView) view.findViewById(R.id.Contact);
        TextView actualAddress = (TextView) view.findViewById(R.id.actualAddress);
        actualAddressTextView = (TextView) view.findViewById(R.id.actualAddressText);
        actualAddressTextView.setOnClickListener(this);
        liveProvinceTextView.setOnClickListener(this);
        gridView = view.findViewById(R.id.GridText);
        gridView.setFocusable(false);
        gridView.setOnClickListener(this);
        birthTextView.setOnClickListener(this);
        UserInfoCache.getUserInfo();
        careerTextView.setOnClickListener(this);

        nameEdit = (EditText)view.findViewById(R.id.NameText);
        cardNumEdit = (EditText)view.findViewById(R.id.CardNumText);
        censusDetailEdit = (EditText)view.findViewById(R.id.CensusDetailText);
        residenceDetailEdit = (EditText)view.findViewById(R.id.ResidenceDetailText);
        contactEdit = (EditText)view.findViewById(R.id.ContactText);
        genderTextView.addTextChangedListener(new FieldWatcher());
        flowInSourceView.addTextChangedListener(new FieldWatcher());
        nationTextView.addTextChangedListener(new FieldWatcher());
        placeTypeTextView.addTextChangedListener(new FieldWatcher());
        politicalTextView.addTextChangedListener(new FieldWatcher());
        flowReasonTextView.addTextChangedListener(new FieldWatcher());

        nameEdit.addTextChangedListener(new FieldWatcher());
        // Only this watcher is given an EditText, so only changes to the card number trigger
        // parsing of birth date and gender. All other fields only mark the form dirty.
        cardNumEdit.addTextChangedListener(new FieldWatcher(cardNumEdit));
        censusDetailEdit.addTextChangedListener(new FieldWatcher());
        residenceDetailEdit.addTextChangedListener(new FieldWatcher());
        contactEdit.addTextChangedListener(new FieldWatcher());
        // Keeps the house-owner field in step with the relation: choosing "房主" copies the person's
        // own name and locks the field.
        relationView.addTextChangedListener(new RelationWatcher());
        flowInTimeTextView.addTextChangedListener(new FieldWatcher());
        deadTextView.addTextChangedListener(new FieldWatcher());
        // Applies the relation rule once at bind time, before any watcher has fired. Unlike
        // RelationWatcher it leaves familyId alone.
        if (relationView.getText().toString().equals("房主")) {
            Logger.debug("--------------???2", new Object[0]);
            householdHeadView.setText(nameEdit.getText().toString());
            householdHeadView.setBackgroundColor(getResources().getColor(R.color.text_color));

            householdHeadView.setClickable(false);//点击
            householdHeadView.setEnabled(false);//变灰
        }else {
            householdHeadView.setBackgroundColor(getResources().getColor(R.color.white));
            householdHeadView.setClickable(true);//点击
            householdHeadView.setEnabled(true);//变灰

        }

        // Each SpanUtils chain gives a red "*" (0xffff0000, fully opaque red) followed by the
        // plain label. The same pattern repeats for every required field below.
        SpanUtils ss = new SpanUtils(context);
        CharSequence str = ss.append("*").setForegroundColor(0xffff0000).append("出生日期：").create();
        birthView.setText(str);

        SpanUtils ss15 = new SpanUtils(context);
        CharSequence str15 = ss15.append("*").setForegroundColor(0xffff0000).append("民族：").create();
        nationView.setText(str15);

        SpanUtils ss2 = new SpanUtils(context);
        CharSequence str2 = ss2.append("*").setForegroundColor(0xffff0000).append("姓名：").create();
        name.setText(str2);

        SpanUtils ss10 = new SpanUtils(context);
        CharSequence str10 = ss10.append("*").setForegroundColor(0xffff0000).append("性别：").create();
        gender.setText(str10);

        SpanUtils ss3 = new SpanUtils(context);
        CharSequence str3 = ss3.append("*").setForegroundColor(0xffff0000).append("流入来源：").create();
        flwoIn.setText(str3);

        SpanUtils ss4 = new SpanUtils(context);
        CharSequence str4 = ss4.append("*").setForegroundColor(0xffff0000).append("流入时间：").create();
        flowInTime.setText(str4);

        SpanUtils ss5 = new SpanUtils(context);
        CharSequence str5 = ss5.append("*").setForegroundColor(0xffff0000).append("流入事由：").create();
        flowInReason.setText(str5);

        SpanUtils ss6 = new SpanUtils(context);
        CharSequence str6 = ss6.append("*").setForegroundColor(0xffff0000).append("公民身份号码：").create();
        cardNum.setText(str6);

        SpanUtils ss11 = new SpanUtils(context);
        CharSequence str11 = ss11.append("*").setForegroundColor(0xffff0000).append("现住(门)楼详址：").create();
        residenceDetail.setText(str11);

        SpanUtils ss13 = new SpanUtils(context);
        CharSequence str13 = ss13.append("*").setForegroundColor(0xffff0000).append("是否死亡：").create();
        dead.setText(str13);

        SpanUtils ss14 = new SpanUtils(context);
        CharSequence str14 = ss14.append("*").setForegroundColor(0xffff0000).append("住所类型：").create();
        placeType.setText(str14);

        SpanUtils ss16 = new SpanUtils(context);
        CharSequence str16 = ss16.append("*").setForegroundColor(0xffff0000).append("房主姓名：").create();
        huZu.setText(str16);

        SpanUtils ss17 = new SpanUtils(context);
        CharSequence str17 = ss17.append("*").setForegroundColor(0xffff0000).append("与房主关系：").create();
        relation.setText(str17);

        SpanUtils ss18 = new SpanUtils(context);
        CharSequence str18 = ss18.append("*").setForegroundColor(0xffff0000).append("实际(门)楼详址：").create();
        actualAddress.setText(str18);

        SpanUtils ss19 = new SpanUtils(context);
        CharSequence str19 = ss19.append("*").setForegroundColor(0xffff0000).append("联系方式：").create();
        contact2.setText(str19);

        SpanUtils ss20 = new SpanUtils(context);
        CharSequence str20 = ss20.append("*").setForegroundColor(0xffff0000).append("文化程度：").create();
        TextView education = (TextView) view.findViewById(R.id.Education);
        education.setText(str20);

        SpanUtils ss25 = new SpanUtils(context);
        CharSequence str25 = ss25.append("*").setForegroundColor(0xffff0000).append("从事职业：").create();
        TextView career = (TextView) view.findViewById(R.id.Career);
        career.setText(str25);

        SpanUtils ss21 = new SpanUtils(context);
        CharSequence str21 = ss21.append("*").setForegroundColor(0xffff0000).append("婚姻状况：").create();
        TextView marry = (TextView) view.findViewById(R.id.Marry);
        marry.setText(str21);

        SpanUtils ss22 = new SpanUtils(context);
        CharSequence str22 = ss22.append("*").setForegroundColor(0xffff0000).append("现居住地社区(村)：").create();
        TextView currentAddress = (TextView) view.findViewById(R.id.currentAddress);
        currentAddress.setText(str22);

        SpanUtils ss23 = new SpanUtils(context);
        CharSequence str23 = ss23.append("*").setForegroundColor(0xffff0000).append("街路巷：").create();
        TextView streetRoad = (TextView) view.findViewById(R.id.streetRoad);
        streetRoad.setText(str23);

        SpanUtils ss24 = new SpanUtils(context);
        CharSequence str24 = ss24.append("*").setForegroundColor(0xffff0000).append("所属网格：").create();
        TextView grid = (TextView) view.findViewById(R.id.Grid);
        grid.setText(str24);

        SpanUtils ss26 = new SpanUtils(context);
        CharSequence str26 = ss26.append("*").setForegroundColor(0xffff0000).append("户籍(门)楼详址：").create();
        TextView censusDetail = (TextView) view.findViewById(R.id.CensusDetail);
        censusDetail.setText(str26);

        SpanUtils ss27 = new SpanUtils(context);
        CharSequence str27 = ss27.append("*").setForegroundColor(0xffff0000).append("常住户口省县：").create();
        TextView liveProvince = (TextView) view.findViewById(R.id.liveProvince);
        liveProvince.setText(str27);

        SpanUtils ss28 = new SpanUtils(context);
        CharSequence str28 = ss28.append("*").setForegroundColor(0xffff0000).append("政治面貌：").create();
        TextView Political= (TextView) view.findViewById(R.id.Political);
        Political.setText(str28);
    }

    /**
     * Reached from the default branch of onClick, so every listened view whose id has no case
     * opens this picker. Examples are flow-in time, birth date, rent start and end, and the
     * registration and expiry dates. The view must be a TextView because it is cast without a
     * check.
     */
    public void showDatePicker(final View view) {
        final TextView textView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is written as a four-digit year, month and day joined by
                // hyphens. It goes to both the text and the tag, and submitForm reads only the
                // text.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(format.format(date));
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
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")//选择器的单位
                .isCenterLabel(false)
                .build();
        // The wheels always start at the current date, not at the value already in the field.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Builds the flat field map in a fixed order, so a later put for the same key replaces an
     * earlier one. "resident" starts as "1" and is overwritten when the resident field is set.
     * "coResident" and "carryChild" start as summary text and become the row lists when those
     * lists are not empty. "leaveDate" starts from residenceDayView and becomes the rent end date
     * when that is set.
     */
    private void submitForm(){
        // Blocks submitting until preset mode or setVerified(true) has set verified. The check
        // button is the way for a new record to get there.
        if (!verified)
        {
            ToastUtil2.showToast(getActivity(), "请先校验身份证号和姓名");
            return;
        }
        // validateInput shows its own toast and scrolls to the first bad field, so returning here
        // is all that is needed. The progress dialog is only shown after the checks pass.
        if (!validateInput())
            return;
        showDialog();
        ArrayMap<String,Object> params = new ArrayMap<>();
        // The id comes from the host: personId for PeopleManageDetailActivity, name for
        // PeopleFlowActivity. Under any other host no "id" key is put.
        if (context instanceof PeopleManageDetailActivity)
            params.put("id",((PeopleManageDetailActivity)context).personId);
        if (context instanceof PeopleFlowActivity)
            params.put("id",((PeopleFlowActivity)context).name);
        // Free-text fields are sent exactly as typed. Only the choice fields further down are
        // turned into codes.
        params.put("cardNum",cardNumEdit.getText().toString());
        params.put("name",nameEdit.getText().toString());
        params.put("dAddr",censusDetailEdit.getText().toString());
        params.put("outflowAddress",flowInSourceView.getText().toString());
        params.put("usedName",oldNameEdit.getText().toString());
        params.put("phone",contactEdit.getText().toString());
        params.put("emergencyContact",emergencyEdit.getText().toString());
        params.put("emergencyPhone",emergencyContactEdit.getText().toString());
        params.put("dwlxfs",leadingUnitEdit.getText().toString());
        params.put("idNum",certificatesNumEdit.getText().toString());
        params.put("recordDate",markDayView.getText().toString());
        params.put("expDate",markEndDayView.getText().toString());
        params.put("military",soldierStatusEdit.getText().toString());
        params.put("remark",remarkEdit.getText().toString());
        params.put("flowDate",flowInTimeTextView.getText().toString());
        params.put("leaveDate",residenceDayView.getText().toString());
        params.put("residencePolice",householdEdit.getText().toString());
        params.put("sPlace",workPlaceEdit.getText().toString());
        params.put("familyId",familyId);
        params.put("resident","1");
        // The tag holds the address id set by the address picker or by a fill method.
        // validateInput checks only the visible address text, not this tag.
        params.put("actualAddrId",actualAddressTextView.getTag());
        // "1" only when the text equals "是" exactly. An empty field or "否" both give "0".
        params.put("isSubscribe",TextUtils.equals("是",subscribeView.getText())?"1":"0");
        params.put("carryChild",carryChildView.getText().toString());
        params.put("coResident",coResidentView.getText().toString());
        // Most choice fields below are sent only when a label is shown, using the code from the
        // presenter's dictionary for that field. A label missing from that dictionary is sent as
        // whatever getDomainValue returns.
        if(!TextUtils.isEmpty(liveTimeView.getText().toString())){
            params.put("liveTime",presenter.getDomainValue(liveTimeView.getText().toString(), "liveTime"));
        }
        if (!TextUtils.isEmpty(flowReasonTextView.getText().toString())){
            params.put("flowReason",presenter.getDomainValue(flowReasonTextView.getText().toString(), "flowReason"));
        }
        // The resident, spouse-together and death fields use codeMap instead of a named
        // dictionary, so they depend on the "是"/"否" entries seeded in onViewCreated and
        // InitOptions.
        if (!TextUtils.isEmpty(staticView.getText().toString())) {
            params.put("resident", codeMap.get(staticView.getText().toString()));
        }
        if (!TextUtils.isEmpty(wifeWithView.getText().toString())) {
            params.put("fqsftx", codeMap.get(wifeWithView.getText().toString()));
        }
        if (!TextUtils.isEmpty(deadTextView.getText().toString())) {
            params.put("death", codeMap.get(deadTextView.getText().toString()));
        }
        if (!TextUtils.isEmpty(certificatesTypeView.getText().toString())) {
            params.put("accreType", presenter.getDomainValue(certificatesTypeView.getText().toString(), "accreType"));
        }
        if (!TextUtils.isEmpty(politicalTextView.getText().toString())) {
            params.put("politicalStatus", presenter.getDomainValue(politicalTextView.getText().toString(), "politicalStatus"));
        }
        if (!TextUtils.isEmpty(educationView.getText().toString())) {
            params.put("education", presenter.getDomainValue(educationView.getText().toString(), "education"));
        }
        if (!TextUtils.isEmpty(healthView.getText().toString())) {
            params.put("healthCondition", presenter.getDomainValue(healthView.getText().toString(), "healthCondition"));
        }
        if (!TextUtils.isEmpty(marryView.getText().toString())) {
            params.put("maritalStatus", presenter.getDomainValue(marryView.getText().toString(), "maritalStatus"));
        }
        if (!TextUtils.isEmpty(placeTypeTextView.getText().toString())) {
            // "其他" is sent as the fixed code "99" rather than looked up in its dictionary. Relation "其他"
            // below is sent as "8" the same way.
            if (placeTypeTextView.getText().toString().equals("其他"))
                params.put("placeType", "99");
            else
                params.put("placeType", presenter.getDomainValue(placeTypeTextView.getText().toString(), "placeType"));
        }
        if (!TextUtils.isEmpty(genderTextView.getText().toString())) {
            params.put("gender", presenter.getDomainValue(genderTextView.getText().toString(), "gender"));
        }
        if (!TextUtils.isEmpty(nationTextView.getText().toString())) {
            params.put("nation", presenter.getDomainValue(nationTextView.getText().toString(), "nation"));
        }
        // Relation codes come from the "flowRelation" dictionary.
        if (!TextUtils.isEmpty(relationView.getText().toString())) {
            if (relationView.getText().toString().equals("其他"))
            params.put("relation", "8");

            else
                params.put("relation", presenter.getDomainValue(relationView.getText().toString(), "flowRelation"));
        }
        // Empty gridId means no "gId" key at all.
        if (!TextUtils.isEmpty(gridId))
        {
            params.put("gId",gridId);
        }
        if (!TextUtils.isEmpty(careerTextView.getText().toString()))
        {
            params.put("job",presenter.getDomainValue(careerTextView.getText().toString(), "job"));
        }
        if (!TextUtils.isEmpty(streetRoadTextView.getText().toString()))
        {
            params.put("street",streetRoadTextView.getText().toString());
        }
        if (!TextUtils.isEmpty(currentAddressTextView.getText().toString()))
        {
            params.put("country",currentAddressTextView.getText().toString());
        }
        // The province/county label and its code are sent as a pair, and only when the label is
        // not empty. The code view can still be empty if it was never filled.
        if (!TextUtils.isEmpty(liveProvinceTextView.getText().toString()))
        {
            params.put("provinceCity",liveProvinceTextView.getText().toString());
            params.put("provinceCityCode",liveProvinceCodeView.getText().toString());
        }
        if (!TextUtils.isEmpty(rentBeginTextView.getText().toString()))
        {
            params.put("startDate",rentBeginTextView.getText().toString());
        }
        if (!TextUtils.isEmpty(rentEndTextView.getText().toString()))
        {
            // Replaces the "leaveDate" put earlier from residenceDayView, so the rent end date
            // wins whenever both are filled.
            params.put("leaveDate",rentEndTextView.getText().toString());
        }
        if (!TextUtils.isEmpty(workPlaceEdit.getText().toString()))
        {
            params.put("sPlace",workPlaceEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(workAddressView.getText().toString()))
        {
            params.put("dwdz",workAddressView.getText().toString());
        }
        if (!TextUtils.isEmpty(workResponsibleView.getText().toString()))
        {
            params.put("dwzrmc",workResponsibleView.getText().toString());
        }
        if (!TextUtils.isEmpty(leadingUnitEdit.getText().toString()))
        {
            params.put("dwlxfs",leadingUnitEdit.getText().toString());
        }
        // Rows whose relation or job is not all digits are taken to hold display labels and are
        // replaced in place with their codes from codeMap, for example a relation label whose
        // codeMap value is "3" becomes "3". A row that already holds "3" is left as it is. Labels
        // not in codeMap become null. Because the rows change in place, a later submit finds codes
        // and skips them.
        if (involvedData != null && involvedData.size()>0)
        {
            for (int i=0;i<involvedData.size();i++)
            {
                if (!isNumeric(involvedData.get(i).getRelation()))
                    involvedData.get(i).setRelation(codeMap.get(involvedData.get(i).getRelation()));
                if (!isNumeric(involvedData.get(i).getJob()))
                    involvedData.get(i).setJob(codeMap.get(involvedData.get(i).getJob()));
            }
            params.put("coResident",involvedData);
        }

        // Same in-place label-to-code step for each child's gender. The name, card number and age
        // are sent as typed.
        if (childData != null && childData.size()>0)
        {
            for(int i=0;i<childData.size();i++)
            {
                if (!isNumeric(childData.get(i).getGender()))
                    childData.get(i).setGender(codeMap.get(childData.get(i).getGender()));
            }
            params.put("carryChild",childData);

        }
        // Birth date is always sent, even when it is empty.
        params.put("birthDate", birthTextView.getText().toString());
        // The presenter receives the finished map, the picker's image paths and the new-record
        // flag. Dismissing the dialog shown above is left to whatever handles the result.
        presenter.submitPerson(params,photoPicker.getImages(),isNewRecord);
    }

    /**
     * Replaces the career popup's list with the given one and merges the label-to-code pairs into
     * codeMap. careerCodes is only stored here.
     */
    public void setCareerOptions(ArrayList<String> careerOptions,ArrayList<String> careerCodes,Map<String,String> cMap)
    {
        this.careerOptions = careerOptions;
        this.careerCodes = careerCodes;
        codeMap.putAll(cMap);
    }

    /**
     * Called from bindExtraViews. It builds a new yes/no list for the subscribe popup and merges
     * "是" to "1" and "否" to "0" into codeMap again, which undoes any dictionary merged earlier
     * that used those labels for other codes.
     */
    public void InitOptions()
    {
        yesNoOptions = new ArrayList<>();
        yesNoOptions.add("是");
        yesNoOptions.add("否");
        HashMap<String, String> map = new HashMap<>();
        map.put("是","1");
        map.put("否","0");
        codeMap.putAll(map);
    }

    /**
     * Gender and nation lists are swapped by reference, so the popup shows whatever list is
     * current when the field is clicked. The cMap entries override any equal labels merged
     * earlier.
     */
    public void setOptionLists(ArrayList<String> gOptions,ArrayList<String> nOptions, ArrayList<String> gCodes, Map<String,String> cMap)
    {
        this.genderOptions = gOptions;
        this.nationOptions = nOptions;
        this.genderCodes = gCodes;
        codeMap.putAll(cMap);
    }

    public void setPlaceTypeOptions(ArrayList<String> options,ArrayList<String> codes,Map<String,String> cMap)
    {
        this.placeTypeOptions = options;
        this.placeTypeCodes = codes;
        codeMap.putAll(cMap);
    }

    public void setHealthMarryOptions(ArrayList<String> hOptions,ArrayList<String> mOptions,Map<String,String> cMap)
    {
        this.healthOptions = hOptions;
        this.marryOptions = mOptions;
        codeMap.putAll(cMap);
    }

    public void setPoliticalEducationOptions(ArrayList<String> pOptions,ArrayList<String> eOptions,Map<String,String> cMap)
    {
        this.politicalOptions = pOptions;
        this.educationOptions = eOptions;
        codeMap.putAll(cMap);
    }

    public void setResidenceOptions(ArrayList<String> resOptions,ArrayList<String> resCodes,Map<String,String> cMap)
    {
        this.residenceOptions = resOptions;
        this.residenceCodes = resCodes;
        codeMap.putAll(cMap);
    }

    /**
     * Parameter order matters: f is the flow-in source list, c the certificate types, m the flow
     * reasons, r the relations and l the live times. When the flow-reason field is empty, message
     * 1 is queued, and the handler turns any stored flowReasonCode into its label after this
     * method returns.
     */
    public void setRelationLiveTimeOptions(ArrayList<String> fOptions, ArrayList<String> cOptions, ArrayList<String> mOptions,ArrayList<String> rOptions, ArrayList<String> lOptions, Map<String,String> cMap)
    {
        this.flowSourceOptions = fOptions;
        this.certificateOptions = cOptions;
        this.flowReasonOptions = mOptions;
        this.liveTimeOptions = lOptions;
        // The check is made before relationOptions and codeMap are updated. That does not matter
        // because the queued message runs later, and the handler looks the code up through the
        // presenter rather than codeMap.
        if(flowReasonTextView.getText().toString().equals(""))
        {
            Message msg = Message.obtain();
            msg.what = 1;
            messageHandler.sendMessage(msg);
        }
        this.relationOptions = rOptions;
        codeMap.putAll(cMap);
    }

    /**
     * Fills the form again from the last record given to fillFromCheckDetail. It does nothing once
     * clearForm has set that record to null.
     */
    public void applyCheckDetail(){
        fillFromCheckDetail(checkDetail);
    }

    /**
     * Writes a checked person's record into the form. In OCR mode the identity fields are only
     * filled where they are empty, so the recognized values win. Otherwise the identity fields and
     * the photo are overwritten. The education, job, address, grid, reason, subscription,
     * work-unit and row fields are written in both modes. A null detail leaves everything
     * unchanged.
     */
    public void fillFromCheckDetail(CheckPeopleDetail detail){
        if (detail != null) {
            checkDetail = detail;
            // The photo is not replaced in OCR mode because the recognized card image is already
            // shown. Only presenter.imageId is chosen, preferring the OCR file ids when there are
            // any.
            if (fromOcr) {
                if (TextUtils.isEmpty(nameEdit.getText()))
                    nameEdit.setText((detail.getName()));
                if (TextUtils.isEmpty(cardNumEdit.getText()))
                    cardNumEdit.setText(detail.getCardNum());
                if (TextUtils.isEmpty(birthTextView.getText()) && !TextUtils.isEmpty(detail.getBirthDate()))
                    birthTextView.setText(detail.getBirthDate());
                if (TextUtils.isEmpty(nationTextView.getText()))
                    nationTextView.setText(presenter.getDomainText(detail.getNation(), "nation"));
                if (TextUtils.isEmpty(contactEdit.getText()))
                    contactEdit.setText(detail.getPhone());
                if (TextUtils.isEmpty(censusDetailEdit.getText()))
                    censusDetailEdit.setText(detail.getdAddr());
                if (TextUtils.isEmpty(fileIds))
                    presenter.imageId = detail.getFiles();
                else
                {
                    presenter.imageId = fileIds;
                }
            } else {
                // Outside OCR mode every identity field is overwritten, even with empty values
                // from the record. The birth date is the one exception and is kept when the record
                // has none.
                cardNumEdit.setText(detail.getCardNum());
                nameEdit.setText(detail.getName());
                if (!TextUtils.isEmpty(detail.getBirthDate()))
                    birthTextView.setText(detail.getBirthDate());
                nationTextView.setText(presenter.getDomainText(detail.getNation(), "nation"));
                contactEdit.setText(detail.getPhone());
                censusDetailEdit.setText(detail.getdAddr());
                if (!TextUtils.isEmpty(detail.getFilesUrl())) {
                    List<String> imagePaths = new ArrayList<String>();
                    if (!TextUtils.isEmpty(detail.getFilesUrl())) {
                        // Absolute http or https paths are used as given. Anything else is treated
                        // as relative and prefixed with ServerConfig2.BASE_URL, so "/img/a.jpg"
                        // becomes BASE_URL + "/img/a.jpg".
                        if (detail.getFilesUrl().startsWith("http://") || detail.getFilesUrl().startsWith("https://")) {
                            imagePaths.add(detail.getFilesUrl());
                            photoPicker.setImages(imagePaths);
                        } else {
                            imagePaths.add(ServerConfig2.BASE_URL+detail.getFilesUrl());
                            photoPicker.setImages(imagePaths);
                        }
                    }
                }
                // The picker is refreshed even when the record has no image, so it keeps showing
                // whatever images it already held.
                photoPicker.refresh();

            }
            // The coded fields are turned into labels through the presenter's dictionaries before
            // they are shown. submitForm reverses this with getDomainValue.
            educationView.setText(presenter.getDomainText(detail.getEducation(),"education"));
            careerTextView.setText(presenter.getDomainText(detail.getJob(),"job"));
            marryView.setText(presenter.getDomainText(detail.getMaritalStatus(),"maritalStatus"));
            actualAddressTextView.setText(detail.getAddress());
            actualAddressTextView.setTag(detail.getActualAddrId());

            currentAddressTextView.setText(detail.getCountry());
            // When the record has no province/county, the presenter is asked to look it up from
            // the card number. In that case the label is not written here.
            if (!TextUtils.isEmpty(detail.getProvinceCity()))
                liveProvinceTextView.setText(detail.getProvinceCity());
            else
                presenter.loadCity(detail.getCardNum());
            if (!TextUtils.isEmpty(detail.getProvinceCityCode()))
            {
                liveProvinceCodeView.setText(detail.getProvinceCityCode());
            }
            streetRoadTextView.setText(detail.getStreet());
                gridId = detail.getgId();
                gridView.setText(detail.getGridName());
            flowReasonTextView.setText(presenter.getDomainText(detail.getFlowReason(),"flowReason"));
            placeTypeTextView.setText(presenter.getDomainText(detail.getPlaceType(),"placeType"));
            politicalTextView.setText(presenter.getDomainText(detail.getPoliticalStatus(),"politicalStatus"));

            if (!TextUtils.isEmpty(detail.getStartDate()))
            {
                rentBeginTextView.setText(detail.getStartDate());
            }
            if (!TextUtils.isEmpty(detail.getLeaveDate()))
            {
                rentEndTextView.setText(detail.getLeaveDate());
            }
            // An empty value or "0" shows "否", and any other value shows "是". This matches the
            // "1"/"0" that submitForm sends back.
            if (TextUtils.isEmpty(detail.getIsSubscribe())){
                subscribeView.setText("否");
            }else
            {
                subscribeView.setText(TextUtils.equals("0",detail.getIsSubscribe())?"否":"是");
            }

            workPlaceEdit.setText(detail.getsPlace());
            workResponsibleView.setText(detail.getDwzrmc());
            workAddressView.setText(detail.getDwdz());
            leadingUnitEdit.setText(detail.getDwlxfs());
            // The server's lists replace the local ones only when they are not empty, so an empty
            // list from the server leaves rows already on screen in place.
            if (detail.getCoResident() != null && detail.getCoResident().size()>0)
            {
                involvedData = detail.getCoResident();
                if (involvedData !=null && involvedData.size() > 0)
                    refreshInvolvedList();
            }
            if (detail.getCarryChild() != null && detail.getCarryChild().size()>0)
            {
                childData = detail.getCarryChild();
                if (childData !=null && childData.size() > 0)
                    refreshChildList();
            }
            // Both flags are reset last because every setText above fired a FieldWatcher. Clearing
            // fromOcr means the next fill works in full-overwrite mode.
            dirty = false;
            fromOcr = false;
        }
    }

    /**
     * Writes a stored person record into the form. Typed getters are applied first, then two
     * passes over the record's label/value list. Later writes overwrite earlier ones, so a list
     * entry wins over a getter for the same field. For example, a "流入时间" (flow-in time) entry
     * replaces getFlowDate.
     */
    public void fillFromDetail(PeopleManageDetail detail){
        if (detail.getProfile() != null)
        {
            if (!TextUtils.isEmpty(detail.getProfile().getImage())) {
                List<String> imagePaths = new ArrayList<String>();
                if (!TextUtils.isEmpty(detail.getProfile().getImage())) {
                    if (detail.getProfile().getImage().startsWith("http://") || detail.getProfile().getImage().startsWith("https://")) {
                        imagePaths.add(detail.getProfile().getImage());
                        photoPicker.setImages(imagePaths);
                    } else {
                        imagePaths.add(ServerConfig2.BASE_URL+detail.getProfile().getImage());
                        photoPicker.setImages(imagePaths);
                    }
                }
            }
            photoPicker.refresh();
            gridId = detail.getProfile().getgId();
        }

        // The profile is dereferenced here without the null check used above, so a detail passed
        // in is expected to have a profile.
        familyId = detail.getFamilyId();
        genderTextView.setText(detail.getProfile().getGender());
        birthTextView.setText(detail.getProfile().getBirthday());
        nameEdit.setText(detail.getProfile().getName());
        residenceDetailEdit.setText(detail.getProfile().getRAddr());
        if (!TextUtils.isEmpty(detail.getProfile().getActualAddrId()))
        {
            actualAddressTextView.setText(detail.getProfile().getActualAddr());
            actualAddressTextView.setTag(detail.getProfile().getActualAddrId());

        }
        gridId = detail.getProfile().getgId();

        // A null flow date or reason leaves the field as it was. A reason is shown at once only
        // when the options have already loaded.
        if (detail.getFlowDate() != null)
        {
            flowInTimeTextView.setText(detail.getFlowDate());
        }
        if (detail.getFlowReason() != null)
        {
            flowReasonCode = detail.getFlowReason();
            if (flowReasonOptions!=null && flowReasonOptions.size()>0)
            {
                // Same dictionary lookup as the handler. When the options are not loaded yet, the
                // stored flowReasonCode lets setRelationLiveTimeOptions translate it later.
                flowReasonTextView.setText(presenter.getDomainText(detail.getFlowReason(), "flowReason"));

            }

        }
        // "1" shows "是", and any other non-null value shows "否".
        if (detail.getDeath() != null)
        {
            if (detail.getDeath().equals("1")){
                deadTextView.setText("是");
            }else {
                deadTextView.setText("否");
            }
        }
        // First pass, for the core identity fields. In each if/else chain only the first matching
        // test runs. Some tests use contains and others equals with the full-width colon ("："), so
        // the exact label text decides which field receives the value.
        for (int i=0;i<detail.getText().size();i++) {
            if (detail.getText().get(i).getText().contains("民族")) {
                nationTextView.setText(detail.getText().get(i).getValue());
            } else if (detail.getText().get(i).getText().contains("住所类型")) {
                placeTypeTextView.setText(detail.getText().get(i).getValue());
            } else if (detail.getText().get(i).getText().contains("政治面貌")) {
                politicalTextView.setText(detail.getText().get(i).getValue());
            }
            else if (detail.getText().get(i).getText().equals("公民身份号码：")) {
                cardNumEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("户籍门")) {
                censusDetailEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().equals("联系方式：")) {
                contactEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().equals("与房主关系：")) {
                relationView.setText(detail.getText().get(i).getValue());
                if (relationView.getText().toString().equals("房主")) {
                    householdHead = true;
                }
            }else if (detail.getText().get(i).getText().equals("房主姓名：")) {
                householdHeadView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().equals("所属网格：")) {
                gridView.setText(detail.getText().get(i).getValue());
            }
        }
        // Second pass, for the remaining fields. Its early branches test the label text, and the
        // branches after "是否关注" (subscribe) test the entry's code instead, for example "job",
        // "street" and "provinceCity". An entry goes into at most one field per pass.
        for (int i=0;i<detail.getText().size();i++) {
            if (detail.getText().get(i).getText().contains("是否常住")) {
                staticView.setText(detail.getText().get(i).getValue());
            } else if (detail.getText().get(i).getText().contains("证件到期")) {
                markEndDayView.setText(detail.getText().get(i).getValue());
            } else if (detail.getText().get(i).getText().contains("健康状况")) {
                healthView.setText(detail.getText().get(i).getValue());
            } else if (detail.getText().get(i).getText().contains("婚姻状况")) {
                marryView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("是否死亡")) {
                deadTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("学历")) {
                educationView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("夫妻")) {
                wifeWithView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("办证类型")) {
                certificatesTypeView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("登记日期")) {
                markDayView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("流入时间")) {
                flowInTimeTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("流入原因")) {
                flowReasonTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("备注")) {
                remarkEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().equals("紧急联系人：")) {
                emergencyEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("单位联系方式")) {
                leadingUnitEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("紧急联系人电话")) {
                emergencyContactEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("流入来源")) {
                flowInSourceView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("曾用名")) {
                oldNameEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("兵役")) {
                soldierStatusEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().equals("证件号码")) {
                certificatesNumEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getText().contains("预计离开")) {
                residenceDayView.setText(detail.getText().get(i).getValue());
            } else if (detail.getText().get(i).getText().contains("居住时间")) {
                liveTimeView.setText(detail.getText().get(i).getValue());
            } else if (detail.getText().get(i).getText().contains("携带儿童情况")) {
                carryChildView.setText(detail.getText().get(i).getValue());
            } else if (detail.getText().get(i).getText().contains("同住人员")) {
                coResidentView.setText(detail.getText().get(i).getValue());
            }
            else if (detail.getText().get(i).getText().contains("是否关注")) {
                // An empty subscribe value is replaced with "否" in the detail entry itself, and
                // the same text is then shown.
                if (TextUtils.isEmpty(detail.getText().get(i).getValue())) {
                    detail.getText().get(i).setValue("否");
                }
                subscribeView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("job")) {
                careerTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("street")) {
                streetRoadTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("country")) {
                currentAddressTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("provinceCity")) {
                liveProvinceTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("startDate")) {
                rentBeginTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("endDate")) {
                rentEndTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("birthDate")) {
                birthTextView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("dAddr")) {
                censusDetailEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("education")) {
                educationView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("sPlace")) {
                workPlaceEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("dwzrmc")) {
                workResponsibleView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("dwdz")) {
                workAddressView.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("dwlxfs")) {
                leadingUnitEdit.setText(detail.getText().get(i).getValue());
            }else if (detail.getText().get(i).getCode().equals("provinceCityCode")) {
                liveProvinceCodeView.setText(detail.getText().get(i).getValue());
            }
        }
        // The co-resident and child lists follow the same rule as in fillFromCheckDetail: they are
        // replaced only when non-empty.
        if (detail.getCoResident() != null && detail.getCoResident().size()>0)
        {
            involvedData = detail.getCoResident();
            if (involvedData !=null && involvedData.size() > 0)
                refreshInvolvedList();
        }
        if (detail.getCarryChild() != null && detail.getCarryChild().size()>0)
        {
            childData = detail.getCarryChild();
            if (childData !=null && childData.size() > 0)
                refreshChildList();
        }

        dirty = false;
        // When the person is the house owner, the relation and house-owner fields are locked both
        // visually and in onClick. Only clearForm's text reset touches them later, and it does not
        // clear this flag.
        if (householdHead) {
            relationView.setClickable(false);
            relationView.setEnabled(false);

            householdHeadView.setClickable(false);//点击
            householdHeadView.setEnabled(false);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The single optionPopup is shared: each click sets the items and the target view
            // again before toggling it, and a chosen item is written into the bound TextView.
            case R.id.GanderText:optionPopup.setItems(genderOptions).bindTextView(genderTextView).toggle();break;
            case R.id.NationText:optionPopup.setItems(nationOptions).bindTextView(nationTextView).toggle();break;
            case R.id.PlaceTypeText:optionPopup.setItems(placeTypeOptions).bindTextView(placeTypeTextView).toggle();break;
            case R.id.PoliticalText:optionPopup.setItems(politicalOptions).bindTextView(politicalTextView).toggle();break;
            // The flow-in source uses the three-level region picker instead of a popup, and writes
            // its result straight into flowInSourceView.
            case R.id.FlowInText:
                flowSourcePicker.title("流入来源").listener(flowInSourceView).simple(false).show();
                break;
            case R.id.FlowInReasonText: optionPopup.setItems(flowReasonOptions).bindTextView(flowReasonTextView).toggle();break;
            // The same button checks when the form is unverified and resets when it is verified.
            // setVerified changes its label to "重置" (reset), and the local reset changes it back
            // to "验证" (verify).
            case R.id.btn_check:
                if (!verified)
                {
                    if (TextUtils.isEmpty(cardNumEdit.getText()))
                    {
                        ToastUtil2.show(getActivity(), "请填写身份证号码");
                        break;
                    }
                    else if (TextUtils.isEmpty(nameEdit.getText()))
                    {
                        ToastUtil2.show(getActivity(), "请填写姓名");
                        break;
                    }
                    else
                        presenter.checkPerson(cardNumEdit.getText().toString(), nameEdit.getText().toString());
                }
                else
                {
                    // Under RentalPersonActivity the reset is handed to the activity. Otherwise
                    // the form is cleared here, which also sets verified back to false.
                    if (getActivity() instanceof RentalPersonActivity)
                    {
                        ((RentalPersonActivity)getActivity()).resetForm();
                    }
                    else
                    {
                        clearForm();
                        checkButton.setText("验证");
                    }
                }
                break;
            case R.id.IsStaticText:optionPopup.setItems(yesNoValues).bindTextView(staticView).toggle();break;
            case R.id.IsWifeWithText:optionPopup.setItems(yesNoValues).bindTextView(wifeWithView).toggle();break;
            case R.id.DeadText:optionPopup.setItems(yesNoValues).bindTextView(deadTextView).toggle();break;

            case R.id.CertificatesTypeText:optionPopup.setItems(certificateOptions).bindTextView(certificatesTypeView).toggle();break;
            case R.id.HealthText:optionPopup.setItems(healthOptions).bindTextView(healthView).toggle();break;
            case R.id.MarryText:optionPopup.setItems(marryOptions).bindTextView(marryView).toggle();break;
            case R.id.EducationText:optionPopup.setItems(educationOptions).bindTextView(educationView).toggle();break;

            case R.id.CareerText:optionPopup.setItems(careerOptions).bindTextView(careerTextView).toggle();break;

            // Opens the house-owner chooser as request 1111, passing "detail" or "flow" to match
            // the host. The result sets familyId and the shown name.
            case R.id.huzu:
                if(householdHead)
                    break;
                Intent intent = new Intent(context, HuzuActivity.class);
                intent.putExtra("flag",context instanceof PeopleManageDetailActivity ? "detail" : "flow");
                startActivityForResult(intent, 1111);
                break;
            // Request 1020 returns the address, its id, the grid id and name, the street and the
            // community. onActivityResult writes all of them.
            case R.id.actualAddressText:
                Intent intent1 = new Intent(getActivity(), ActualAddressListActivity.class);
                startActivityForResult(intent1, 1020);
                break;
            // Empty case so that the province field does not fall through to the date picker. Its
            // value only comes from loaded data or setProvinceCity.
            case R.id.liveProvinceText:
                break;
            // Subscribe uses yesNoOptions, the list InitOptions rebuilds, not the fixed
            // yesNoValues.
            case R.id.isSubscribeText:optionPopup.setItems(yesNoOptions).bindTextView(subscribeView).toggle();break;
            // The relation popup stays closed while householdHead is true. A "房主" choice triggers
            // RelationWatcher.
            case R.id.relation:
                if(householdHead)
                    break;
                optionPopup.setItems(relationOptions).bindTextView(relationView).toggle();break;
            case R.id.liveTimeText:optionPopup.setItems(liveTimeOptions).bindTextView(liveTimeView).toggle();break;
            // The co-resident badges switch to delete icons, and tapping one removes that row.
            case R.id.del_involve:
                setInvolvedDeleteMode();    //激活删除功能
                break;
            // This button first requires a relation on every co-resident row. It then sets view
            // mode 0 (white backgrounds, no badge icon change) and shows the add and delete
            // buttons, hiding itself.
            case R.id.edit_involve:
                if (involvedData != null && involvedData.size()>0)
                {
                    for(int i=0;i<involvedData.size();i++) {
                        if (TextUtils.isEmpty(involvedData.get(i).getRelation())) {
                            showToast("同住人关系为必填项");
                            return;
                        }
                    }
                }
                editInvolvedButton.setVisibility(View.GONE);
                delInvolvedButton.setVisibility(View.VISIBLE);
                addInvolvedButton.setVisibility(View.VISIBLE);
                setInvolvedEditMode();
                break;
            // Adds a blank row in edit mode 1. The add button hides itself, so another row can
            // only be added after pressing the edit button.
            case R.id.add_involve:
                delInvolvedButton.setVisibility(View.VISIBLE);
                editInvolvedButton.setVisibility(View.VISIBLE);
                addInvolvedButton.setVisibility(View.GONE);
                addInvolved();              //新增居住人口
                break;
            case R.id.del_involve_per:
                setChildDeleteMode();
                break;
            // The child version requires a name, gender and age on every row before it switches to
            // mode 0, in which the child fields are disabled.
            case R.id.edit_involve_per:
                if (childData != null && childData.size()>0)
                {
                    for (int i=0;i<childData.size();i++) {
                        FlowPeopleExtend.Child child = childData.get(i);
                        if (TextUtils.isEmpty(child.getName()) || (TextUtils.isEmpty(child.getGender()) && TextUtils.isEmpty(child.getGender())) || TextUtils.isEmpty(child.getAge()))
                        {
                            showToast("携带儿童的姓名，性别，年龄为必填项");
                            return;
                        }
                    }
                }
                editChildButton.setVisibility(View.GONE);
                delChildButton.setVisibility(View.VISIBLE);
                addChildButton.setVisibility(View.VISIBLE);
                setChildEditMode();
                break;
            // Adds a blank child row in edit mode 1 with the same button swap as the co-resident
            // add.
            case R.id.add_involve_per:
                editChildButton.setVisibility(View.VISIBLE);
                delChildButton.setVisibility(View.VISIBLE);
                addChildButton.setVisibility(View.GONE);
                addChild();
                break;
            // The chosen grid name is matched against entries shaped like "name,id", and the
            // second comma field becomes gridId. For example, entry "GridA,17" with result "GridA"
            // gives "17". Matching uses startsWith, and the last matching entry wins.
            case R.id.GridText:
                gridPicker.listener(gridView).listener(new TabPickerView.OnCompleteListener() {
                    @Override
                    public void onComplete(String result) {
                        // An empty result leaves gridId unchanged. If no entry matches, gridId
                        // also keeps its previous value while the grid view may show the new name.
                        if (!TextUtils.isEmpty(result))
                        {
                            for (String gridName : gridIds) {
                                if (gridName.startsWith(result+",")) {
                                    gridId = gridName.split(",")[1];
                                }
                            }
                        }
                    }
                }).show();
                break;
            // Request 77 returns one LiveTogether record, which onActivityResult adds unless it is
            // a duplicate id or the list already holds three rows.
            case R.id.bt_search:
                Intent intent2 = new Intent(context, LiveTogetherListActivity.class);
                startActivityForResult(intent2,77);
                break;
            // Starts the media picker limited to one image (camera allowed) as request 4556. The
            // chosen path is then sent for card recognition.
            case R.id.btn_orc_card:
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                config.needGif()
                        .needCamera(R.mipmap.picker_ic_camera)
                        .withMediaPlaceHolderRes(R.drawable.placeholder)
                        .withAlbumPlaceHolderRes(R.mipmap.error)
                        .withMaxCount(1);
                // start(this, ...) routes the result to this fragment's onActivityResult instead
                // of the activity's.
                Boxing.of(config).withIntent(context, BoxingNewActivity.class, null).start(this, 4556);
                break;
            // Every other id opens the date picker, which casts the view to TextView.
            default:
                showDatePicker(v);
                break;
        }

    }

    /**
     * Work-unit and supplementary fields, declared here and bound in bindExtraViews.
     */
    private TextView workAddressView;
    private TextView workResponsibleView;
    private EditText workPlaceEdit;
    private TextView huPhoneText;
    /**
     * Bound in bindPersonViews, not bindExtraViews. Its text is submitted as "outflowAddress" and
     * is required by the asterisked label, though validateInput does not check it.
     */
    private TextView flowInSourceView;//流入来源
    private EditText oldNameEdit;
    private EditText emergencyEdit;
    private EditText emergencyContactEdit;
    private EditText leadingUnitEdit;
    private TextView healthView;
    private TextView marryView;
    private TextView educationView;
    /**
     * Yes/no field submitted as "resident" through codeMap, replacing the default "1" when it is
     * set.
     */
    private  TextView staticView;
    private  TextView wifeWithView;
    private TextView certificatesTypeView;
    private EditText certificatesNumEdit;
    private TextView markDayView;//登记日期
    private TextView markEndDayView;//证件到期
    private TextView flowDateView;
    private TextView flowReasonView;
    private EditText soldierStatusEdit;
    private EditText remarkEdit;
    /**
     * Submitted as "leaveDate" unless a rent end date is also set.
     */
    private TextView residenceDayView;

    private TextView liveTimeView; //居住时间
    private TextView carryChildView;  //携带儿童情况
    private TextView coResidentView;  //同住人员

    /**
     * Binds the supplementary section and adds watchers to it, then copies any presetData values.
     * The preset block writes to views bound in bindPersonViews, so it must run after that method.
     */
    private void bindExtraViews(View view) {
        huPhoneText = (TextView) view.findViewById(R.id.HuPhoneText);
        workResponsibleView = (TextView) view.findViewById(R.id.workResponsiblePeopleText);
        workAddressView = (TextView) view.findViewById(R.id.workAddressText);

        staticView = (TextView)view.findViewById(R.id.IsStaticText);
        staticView.setOnClickListener(this);
        staticView.addTextChangedListener(new FieldWatcher());

        markEndDayView = (TextView)view.findViewById(R.id.MarkEndDayText);
        markEndDayView.setOnClickListener(this);
        markEndDayView.addTextChangedListener(new FieldWatcher());

        healthView = (TextView)view.findViewById(R.id.HealthText);
        healthView.setOnClickListener(this);
        healthView.addTextChangedListener(new FieldWatcher());

        marryView = (TextView)view.findViewById(R.id.MarryText);
        marryView.setOnClickListener(this);
        marryView.addTextChangedListener(new FieldWatcher());

        educationView = (TextView)view.findViewById(R.id.EducationText);
        educationView.setOnClickListener(this);
        educationView.addTextChangedListener(new FieldWatcher());

        wifeWithView = (TextView)view.findViewById(R.id.IsWifeWithText);
        wifeWithView.setOnClickListener(this);
        wifeWithView.addTextChangedListener(new FieldWatcher());

        certificatesTypeView = (TextView)view.findViewById(R.id.CertificatesTypeText);
        certificatesTypeView.setOnClickListener(this);
        certificatesTypeView.addTextChangedListener(new FieldWatcher());

        markDayView = (TextView)view.findViewById(R.id.MarkDayText);
        markDayView.setOnClickListener(this);
        markDayView.addTextChangedListener(new FieldWatcher());

        flowDateView = (TextView)view.findViewById(R.id.FlowDateText);
        flowDateView.setOnClickListener(this);
        flowDateView.addTextChangedListener(new FieldWatcher());

        flowReasonView = (TextView)view.findViewById(R.id.FlowReasonText);
        flowReasonView.setOnClickListener(this);
        flowReasonView.addTextChangedListener(new FieldWatcher());

        // The residence section background is set to gray in code instead of in the layout.
        View av = view.findViewById(R.id.ResidenceBackground);
        av.setBackgroundColor(Color.GRAY);

        residenceDayView = (TextView)view.findViewById(R.id.ResidenceDayText);
        residenceDayView.setOnClickListener(this);

        remarkEdit = (EditText)view.findViewById(R.id.RemarkText);
        emergencyEdit = (EditText)view.findViewById(R.id.EmergencyText);
        leadingUnitEdit = (EditText)view.findViewById(R.id.LeadingUnitContactText);
        emergencyContactEdit = (EditText)view.findViewById(R.id.EmergencyContactText);
        oldNameEdit = (EditText)view.findViewById(R.id.OldNameText);
        soldierStatusEdit = (EditText)view.findViewById(R.id.SoliderStatusText);
        certificatesNumEdit = (EditText)view.findViewById(R.id.CertificatesNumText);

        liveTimeView = (TextView)view.findViewById(R.id.liveTimeText);
        liveTimeView.setOnClickListener(this);

        carryChildView = (TextView)view.findViewById(R.id.carryChildText);
        coResidentView = (TextView)view.findViewById(R.id.coResidentText);


        householdEdit = (EditText)view.findViewById(R.id.ed_household);
        workPlaceEdit = (EditText)view.findViewById(R.id.ed_sPlace);

        residenceDayView.addTextChangedListener(new FieldWatcher());
        remarkEdit.addTextChangedListener(new FieldWatcher());
        emergencyEdit.addTextChangedListener(new FieldWatcher());
        leadingUnitEdit.addTextChangedListener(new FieldWatcher());
        emergencyContactEdit.addTextChangedListener(new FieldWatcher());
        oldNameEdit.addTextChangedListener(new FieldWatcher());
        soldierStatusEdit.addTextChangedListener(new FieldWatcher());
        certificatesNumEdit.addTextChangedListener(new FieldWatcher());

        // Preset keys map one-to-one onto fields: "cardNum", "name", "flowDate", "flowReason",
        // "flowIn", "placeType", "ResidenceDetail", "ResidenceDay" and "IsStatic". A missing key
        // writes whatever presetData.get returns.
        if (presetData != null)
        {
            cardNumEdit.setText(presetData.get("cardNum"));
            nameEdit.setText(presetData.get("name"));
            flowDateView.setText(presetData.get("flowDate"));
            flowReasonView.setText(presetData.get("flowReason"));
            flowInSourceView.setText(presetData.get("flowIn"));
            placeTypeTextView.setText(presetData.get("placeType"));
            residenceDetailEdit.setText(presetData.get("ResidenceDetail"));
            residenceDayView.setText(presetData.get("ResidenceDay"));
            staticView.setText(presetData.get("IsStatic"));
        }
        // Called here so the yes/no options exist before any popup can be opened.
        InitOptions();

    }
    /**
     * Submitted as "residencePolice".
     */
    private EditText householdEdit;

    /**
     * Sets the default rent period and makes both dates open the date picker through onClick's
     * default branch. It then uses a stored check record if there is one, or else loads the record
     * named by presetId.
     */
    public void initDefaults()
    {
        // The defaults come from DateUtils and can be overwritten by a fill. clearForm blanks them
        // instead of restoring them.
        rentBeginTextView.setText(DateUtils.getCurrentDate());
        rentEndTextView.setText(DateUtils.getEndDate());
        rentBeginTextView.setOnClickListener(this);
        rentEndTextView.setOnClickListener(this);
        liveProvinceCodeView.setEnabled(false);

        // A stored check record pre-fills card and name and marks the form verified, which also
        // locks the card, birth and gender fields. It is also given to the presenter.
        if (checkDetail != null){
            cardNumEdit.setText(checkDetail.getCardNum());
            nameEdit.setText(checkDetail.getName());
            setVerified(true);
            presenter.checkDetail = checkDetail;
        }else {
            if (!TextUtils.isEmpty(presetId)) {
                presenter.loadPersonDetail("https://grid-service.example:8443/zhzlApp/person/flowPersonDataInfo", presetId);

            }
        }
    }

    /**
     * Returns the form to the unverified blank state: every text and the row lists are cleared,
     * and the card, birth and gender fields are enabled again. The rent dates are blanked instead
     * of being set back to their defaults.
     */
    public void clearForm()
    {
        nameEdit.setText("");
        cardNumEdit.setText("");
        censusDetailEdit.setText("");
        flowInSourceView.setText("");
        oldNameEdit.setText("");
        contactEdit.setText("");
        emergencyEdit.setText("");

        emergencyContactEdit.setText("");
        leadingUnitEdit.setText("");
        certificatesNumEdit.setText("");
        markDayView.setText("");
        markEndDayView.setText("");
        soldierStatusEdit.setText("");
        remarkEdit.setText("");
        flowInTimeTextView.setText("");
        residenceDayView.setText("");
        workPlaceEdit.setText("");
        householdEdit.setText("");
        familyId = "";
        actualAddressTextView.setText("");
        actualAddressTextView.setTag("");

        subscribeView.setText("");
        carryChildView.setText("");
        coResidentView.setText("");
        liveTimeView.setText("");

        flowReasonTextView.setText("");
        staticView.setText("");
        wifeWithView.setText("");
        deadTextView.setText("");
        certificatesTypeView.setText("");
        politicalTextView.setText("");
        educationView.setText("");
        healthView.setText("");
        marryView.setText("");
        placeTypeTextView.setText("");
        genderTextView.setText("");
        nationTextView.setText("");
        relationView.setText("");

        gridId="";
        gridView.setText("");
        careerTextView.setText("");
        streetRoadTextView.setText("");
        currentAddressTextView.setText("");
        liveProvinceTextView.setText("");
        liveProvinceCodeView.setText("");

        birthTextView.setText("");

        rentBeginTextView.setText("");
        rentEndTextView.setText("");

        workPlaceEdit.setText("");
        workAddressView.setText("");
        workResponsibleView.setText("");
        leadingUnitEdit.setText("");
        // An existing co-resident list is cleared in place so the adapter, which holds that same
        // list, redraws empty. A null list is only created, with no adapter refresh.
        if (involvedData == null)
            involvedData = new ArrayList<>();
        else
        {
            involvedData.clear();
            refreshInvolvedList();
        }
        // Children get a new list, and refreshChildList builds a new adapter around it.
        childData = new ArrayList<>();
        refreshChildList();
        // Back to unverified, so the check button must succeed again before submitForm will go
        // further.
        verified = false;
        photoPicker.clear();
        cardNumEdit.setEnabled(true);
        birthTextView.setEnabled(true);
        genderTextView.setEnabled(true);
        checkDetail = null;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LifecycleDispatcher.registerFragment(this, PeopleManageFlowAddFragmentPresenter.class.getName());
    }

    /**
     * Pops the top back-stack entry of the activity's fragment manager.
     */
    public void popToPrevious(){
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Flag 0 means non-inclusive: entries above the one named "flowList" are popped and that entry
     * stays.
     */
    public void popToFlowList(){
        getActivity().getSupportFragmentManager().popBackStack("flowList", 0);
    }

    public void showToast(String message) {
        ToastUtil2.showToast(context,message);
    }

    /**
     * Checks the required fields in a fixed order and stops at the first one that fails. It shows
     * a toast and smooth-scrolls the ScrollView so the failing field's parent row is at the top.
     * The order of the checks is the order in which the user sees the messages.
     */
    private boolean validateInput() {
        // getView() may be null before the view exists or after it is destroyed, so every scroll
        // below checks for null.
        ScrollView sl = (ScrollView)getView();
        // Writing the trimmed name back fires the name watcher, so dirty becomes true even when
        // only spaces were removed.
        if (!TextUtils.isEmpty(nameEdit.getText().toString())){
            String name = nameEdit.getText().toString().trim();
            nameEdit.setText(name);
        }




        // Gender and nation are normally filled from the card number, OCR or setVerified, so these
        // checks mostly catch numbers that could not be parsed.
        if (TextUtils.isEmpty(genderTextView.getText().toString()))
        {
            showToast("请选择性别");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)genderTextView.getParent()).getTop());
            }
            return false;
        }

        if (TextUtils.isEmpty(nationTextView.getText().toString()))
        {
            showToast("请选择民族");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)nationTextView.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(educationView.getText().toString())){
            showToast("请选择文化程度");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)educationView.getParent()).getTop());
            }
            return false;
        }

        if (TextUtils.isEmpty(educationView.getText().toString())){
            showToast("请选择从事职业");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)educationView.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(marryView.getText().toString())){
            showToast("请选择婚姻状况");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)marryView.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(flowReasonTextView.getText().toString()))
        {
            showToast("请选择流入事由");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)flowReasonTextView.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(placeTypeTextView.getText().toString()))
        {
            showToast("请选择住所类型");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)placeTypeTextView.getParent()).getTop());
            }
            return false;
        }

        if (TextUtils.isEmpty(currentAddressTextView.getText().toString()))
        {
            showToast("请填写现居住地社区(村)");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)currentAddressTextView.getParent()).getTop());
            }
            return false;
        }

        if (TextUtils.isEmpty(streetRoadTextView.getText().toString()))
        {
            showToast("请填写街路巷");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)streetRoadTextView.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(politicalTextView.getText().toString())){
            showToast("请选择政治面貌");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)politicalTextView.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString()))
        {
            showToast("请填写姓名");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)nameEdit.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(cardNumEdit.getText().toString()))
        {
            showToast("请填写公民身份号码");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)cardNumEdit.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString()))
        {
            showToast("请填写联系方式");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)contactEdit.getParent()).getTop());
            }
            return false;
        }
        // Contact must be non-empty and also pass PhoneUtil.isValidPhone. The message accepts
        // mobile or landline formats.
        if(!PhoneUtil.isValidPhone(contactEdit.getText().toString())){
            showToast("请输入正确的手机号码或者座机号");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)contactEdit.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(actualAddressTextView.getText().toString()))
        {
            showToast("请选择实际（门）楼详址");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)actualAddressTextView.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString()))
        {
            showToast("请确认联系方式是否正确");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)contactEdit.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(careerTextView.getText().toString()))
        {
            showToast("请选择从事职业");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)careerTextView.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(censusDetailEdit.getText().toString()))
        {
            showToast("请填写户籍(门)楼详址");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)censusDetailEdit.getParent()).getTop());
            }
            return false;
        }
        if (TextUtils.isEmpty(liveProvinceTextView.getText().toString()))
        {
            showToast("请选择常住户口省县");
            if (sl!=null){
                sl.smoothScrollTo(0,((View)liveProvinceTextView.getParent()).getTop());
            }
            return false;
        }
        // The unit contact is optional, but once something is entered it must pass the same phone
        // check as the main contact.
        if(!TextUtils.isEmpty(leadingUnitEdit.getText().toString())){
            if(!PhoneUtil.isValidPhone(leadingUnitEdit.getText().toString())){
                showToast("请输入正确的手机号码或者座机号");
                if (sl!=null){
                    sl.smoothScrollTo(0,((View)leadingUnitEdit.getParent()).getTop());
                }
                return false;
            }
        }

         // Each child row needs a name, gender and age, and each co-resident row needs a relation.
         // The same rules are checked when leaving edit mode.
         if (childData != null && childData.size() >0)
         {
             for(int i=0;i<childData.size();i++)
             {
                 FlowPeopleExtend.Child child = childData.get(i);
                 if (TextUtils.isEmpty(child.getName()) || TextUtils.isEmpty(child.getGender()) || TextUtils.isEmpty(child.getAge()))
                 {
                     showToast("携带儿童的姓名，性别，年龄为必填项");
                     return false;
                 }
             }
         }

        if (involvedData != null && involvedData.size()>0)
        {
                for(int i=0;i<involvedData.size();i++) {
                    if (TextUtils.isEmpty(involvedData.get(i).getRelation())) {
                        showToast("同住人员的关系为必填项");
                        return false;
                    }
                }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // House owner chosen: "value" is the family id to submit, and "name" is only displayed.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK){
            familyId = data.getStringExtra("value");
            String huZuName = data.getStringExtra("name");
            householdHeadView.setText(huZuName);

        }else if (requestCode == 1020 && resultCode == Activity.RESULT_OK){
            // The chosen address also sets the grid, the community ("cun") and the street,
            // overwriting whatever was chosen for them before.
            selectedGridId=data.getStringExtra("gridId");
            selectedGridName=data.getStringExtra("gridName");
            String adressS = data.getStringExtra("address");
            String actId = data.getStringExtra("id");
            data.getStringExtra("lat");
            data.getStringExtra("lon");
            actualAddressTextView.setText(adressS);
            actualAddressTextView.setTag(actId);
            gridId=selectedGridId;
            gridView.setText(selectedGridName);
            String street = data.getStringExtra("street");
            String cun = data.getStringExtra("cun");
            currentAddressTextView.setText(cun);
            streetRoadTextView.setText(street);
        }
        else if (requestCode == 999 && resultCode == Activity.RESULT_OK)
        {
            // A successful grid change request, started from showChangeDialog, closes this form.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if (requestCode == 77 && resultCode == Activity.RESULT_OK)
        {
            // The new co-resident is rejected if another row has the same id or the list already
            // holds three rows. Otherwise addLiveTogether inserts it, and that method checks the
            // limit again.
            FlowPeopleExtend.LiveTogether liveTogether = (FlowPeopleExtend.LiveTogether) data.getSerializableExtra("liveTogether");
            boolean exist = false;
            if (liveTogether != null)
            {
                delInvolvedButton.setVisibility(View.VISIBLE);
                if (involvedData==null)
                {
                    involvedData=new ArrayList<>();
                }
                // With 0, 1 or 2 rows the record can be added, so at most three rows are ever
                // kept.
                if(involvedData.size()<3) {
                    for (FlowPeopleExtend.LiveTogether liveTogether1 : involvedData) {
                        if (TextUtils.equals(liveTogether1.getId(), liveTogether.getId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (exist) {
                        ToastUtil2.show(context, "已经添加过");
                    } else {
                        addLiveTogether(liveTogether);
                    }
                }else{
                    ToastUtil2.show(context,"最多允许添加3个同住人员信息");
                }
            }
        }
        else if(requestCode == 4556 && resultCode == Activity.RESULT_OK&&data!=null){
            // Collects the picked media paths and sends them for recognition with the progress
            // dialog showing. Both callbacks dismiss the dialog.
            List<String> paths = new ArrayList<>();
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && !medias.isEmpty()) {
                for (BaseMedia m : medias) {
                    paths.add(m.getPath());
                }
            }
            if (!paths.isEmpty() && presenter != null) {
                    showDialog();
                    presenter.recognizeCard(paths,new ResponseCallBack<OrcCard>(OrcCard.class) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            dismissDialog();
                            ToastUtil2.show(context,"识别失败，请重新识别！");
                        }

                        @Override
                        public void onResponse(Response<OrcCard> response, int id) {
                            dismissDialog();
                            if (response != null) {
                                // Success needs the response's success flag to equal "1" and data
                                // to be present. Any other response shows the failure toast and
                                // leaves the form as it was.
                                if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                                    ToastUtil2.show(context, "识别成功");
                                    // The order matters. Setting the card number runs its watcher,
                                    // which fills birth and gender from the number. The next two
                                    // lines then overwrite those fields with the recognized
                                    // values, so OCR wins.
                                    nameEdit.setText(StringUtils.nullToEmpty(response.getData().getName()));
                                    cardNumEdit.setText(StringUtils.nullToEmpty(response.getData().getCardNum()));
                                    birthTextView.setText(StringUtils.nullToEmpty(response.getData().getBirthDate()));
                                    genderTextView.setText(StringUtils.nullToEmpty(response.getData().getGenderName()));
                                    nationTextView.setText(StringUtils.nullToEmpty(response.getData().getNationName()));
                                    contactEdit.setText(StringUtils.nullToEmpty(response.getData().getPhone()));
                                    censusDetailEdit.setText(StringUtils.nullToEmpty(response.getData().getdAddr()));
                                    fileIds = response.getData().getFiles();
                                    if (!TextUtils.isEmpty(response.getData().getFilesUrl())) {
                                        List<String> imagePaths = new ArrayList<String>();
                                        if (!TextUtils.isEmpty(response.getData().getFilesUrl())) {
                                            if (response.getData().getFilesUrl().startsWith("http://") || response.getData().getFilesUrl().startsWith("https://")) {
                                                imagePaths.add(response.getData().getFilesUrl());
                                                photoPicker.setImages(imagePaths);
                                            } else {
                                                imagePaths.add(ServerConfig2.BASE_URL+response.getData().getFilesUrl());
                                                photoPicker.setImages(imagePaths);
                                            }
                                        }
                                    }
                                    photoPicker.refresh();
                                    // fromOcr is set before the check so that the resulting
                                    // fillFromCheckDetail only fills empty fields and keeps the
                                    // photo, and so that setVerified does not overwrite the
                                    // recognized birth and gender.
                                    fromOcr = true;
                                    presenter.checkPerson(cardNumEdit.getText().toString(), nameEdit.getText().toString());
                                } else {
                                    ToastUtil2.show(context, "识别失败，请重新识别！");
                                }
                            }
                        }
                    });
                }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (context instanceof PeopleManageDetailActivity){
            ((PeopleManageDetailActivity) context).hideRightButton();
        }
        if (context instanceof PeopleFlowActivity){
            ((PeopleFlowActivity) context).hideRightButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (context instanceof PeopleManageDetailActivity){
            ((PeopleManageDetailActivity) context).setRightButton("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm();
                }
            });
        }
        if (context instanceof PeopleFlowActivity){
            ((PeopleFlowActivity) context).setRightButton("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm();
                }
            });
        }
    }


    /**
     * "确定" (OK) only closes the dialog. "申请变更" (apply for change) opens the grid change request
     * with the card number and grid name as request 999, and its OK result pops this form.
     */
    public void showChangeDialog(String msg,final String gridName){
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("申请变更", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(getActivity(), GridChangeApplyActivity.class);
                        intent.putExtra("cardNum",cardNumEdit.getText().toString());
                        intent.putExtra("grid",gridName);
                        startActivityForResult(intent,999);
                        dialogInterface.dismiss();
                    }
                }).show();

    }

    /**
     * Only true has an effect, and passing false leaves everything unchanged. The card, birth and
     * gender fields are locked while the name stays editable, and the button label switches to
     * reset.
     */
    public void setVerified(boolean check)
    {
        if (check) {
            verified = true;
            cardNumEdit.setEnabled(false);
            nameEdit.setEnabled(true);
            birthTextView.setEnabled(false);
            genderTextView.setEnabled(false);

            // Birth date and gender are parsed from the card number again. They are written only
            // outside OCR mode, and nothing is written when parsing returns null.
            Map<String, String> birthAndSex = StringUtils.getBirthAndSex(cardNumEdit.getText().toString());
            if (birthAndSex != null) {
                String birth = birthAndSex.get("birthday");
                String gender = birthAndSex.get("sexCode");
                birthTextView.setEnabled(false);
                if (!fromOcr) {
                    birthTextView.setText(birth);
                    genderTextView.setText(gender);
                }
            }
            checkButton.setText("重置");
        }
    }

    /**
     * A null label is shown as "". The code is written as given.
     */
    public void setProvinceCity(String provinceCity, String provinceCityCode)
    {
        liveProvinceTextView.setText(StringUtils.nullToEmpty(provinceCity));
        liveProvinceCodeView.setText(provinceCityCode);
    }

    /**
     * Loads the grid tree into the picker and takes its "name,id" list, which the grid completion
     * listener in onClick searches.
     */
    public void setGridTree(List<PickerTree> treeList)
    {
        gridPicker.data(treeList);
        gridIds = gridPicker.getIds();
    }

    /**
     * Tells stored codes apart from display labels in submitForm and the row adapters. "12" gives
     * true, while "1a", "", null and " 12" give false.
     */
    public boolean isNumeric(String str){
        if(TextUtils.isEmpty(str))
            return false;
        // [0-9]* also matches the empty string, which is why empty input is rejected before the
        // regex runs. matches() requires the whole string to be digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Marks the form dirty on any change. When it was built with the card-number EditText, it also
     * re-derives birth date and gender on every change.
     */
    private class FieldWatcher implements TextWatcher{
        private EditText ed;
        public FieldWatcher(){
        }

        public FieldWatcher(EditText editText){
            ed = editText;
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Programmatic setText calls also land here, which is why the fill methods reset dirty
            // after they finish.
            dirty = true;
            // Parsing runs on every keystroke, so a partly typed number produces whatever
            // parseIdCard returns for it. nullToEmpty turns a missing part into "".
            if (ed == cardNumEdit && !TextUtils.isEmpty(charSequence)) {
                Pair<String, String> birthSex = IdCardUtils.parseIdCard(charSequence.toString());
                birthTextView.setText(StringUtils.nullToEmpty(birthSex.first));
                genderTextView.setText(StringUtils.nullToEmpty(birthSex.second));

                Logger.debug("CardNumText:------" + cardNumEdit.getText().toString(), new Object[0]);
                Logger.debug("BirthText:------"+birthTextView.getText().toString(),new Object[0]);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    /**
     * Reacts to the relation text after each change. "房主" copies the name typed at that moment
     * into the house-owner field, clears familyId and locks the field. Any other value unlocks it.
     * A later change to the name does not reach the house-owner field.
     */
    private class RelationWatcher implements TextWatcher{

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // familyId is cleared because a house owner is not linked to another household.
            if (relationView.getText().toString().equals("房主")) {
                Logger.debug("--------------???2", new Object[0]);
                householdHeadView.setText(nameEdit.getText().toString());
                householdHeadView.setBackgroundColor(getResources().getColor(R.color.text_color));
                familyId = "";

                householdHeadView.setClickable(false);//点击
                householdHeadView.setEnabled(false);//变灰
            }else {
                householdHeadView.setBackgroundColor(getResources().getColor(R.color.white));
                householdHeadView.setClickable(true);//点击
                householdHeadView.setEnabled(true);//变灰

            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }


    /**
     * One watcher per field per co-resident row. Each writes the typed text straight into its
     * LiveTogether object, so the list always holds the current values. The index numbers must
     * match the ones used in refreshInvolvedList.
     */
    private class LiveTogetherWatcher implements TextWatcher{
        private int index;
        private FlowPeopleExtend.LiveTogether liveTogether;

        public LiveTogetherWatcher(int index,FlowPeopleExtend.LiveTogether liveTogether){
            this.index = index;
            this.liveTogether = liveTogether;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Index to field: 0 card number, 1 name, 2 gender, 3 birth date, 4 relation, 5 phone,
            // 6 work place, 7 job, 8 province/city.
            if (index == 0)
                liveTogether.setCardNum(editable.toString());
            else if (index == 1)
                liveTogether.setName(editable.toString());
            else if(index == 2)
                liveTogether.setGender(editable.toString());
            else if (index ==3)
                liveTogether.setBirthDate(editable.toString());
            else if (index == 4)
                liveTogether.setRelation(editable.toString());
            else if (index == 5)
                liveTogether.setPhone(editable.toString());
            else if (index == 6)
                liveTogether.setsPlace(editable.toString());
            else if (index == 7)
                liveTogether.setJob(editable.toString());
            else if (index == 8)
                liveTogether.setProvinceCity(editable.toString());
        }
    }

    /**
     * The child version of the row watcher. Index 0 is the name, 1 the card number, 2 the gender
     * and 3 the age.
     */
    private class ChildWatcher implements TextWatcher{
        private int index;
        private FlowPeopleExtend.Child child;

        public ChildWatcher(int index,FlowPeopleExtend.Child child){
            this.index = index;
            this.child = child;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text is stored as "", not null, so the required-field checks behave the same
            // for cleared and never-filled fields.
            if (TextUtils.isEmpty(editable))
            {
                if (index == 0) {
                    child.setName("");
                } else if (index == 1) {
                    child.setCardNum("");
                } else if (index == 2) {
                    child.setGender("");
                } else if (index == 3) {
                    child.setAge("");
                }
            }
            else {
                if (index == 0) {
                    child.setName(editable.toString());
                } else if (index == 1) {
                    child.setCardNum(editable.toString());
                } else if (index == 2) {
                    child.setGender(editable.toString());
                } else if (index == 3) {
                    child.setAge(editable.toString());
                }
            }
        }
    }
    /**
     * Mode 0 gives white backgrounds for co-resident rows. The adapter is redrawn only when there
     * are rows and an adapter exists.
     */
    private void setInvolvedEditMode(){
        involvedMode = 0;
        if (involvedData != null &&!involvedData.isEmpty()&& involvedListView.getAdapter()!=null)
            ((ItemAdapter)involvedListView.getAdapter()).notifyDataSetChanged();
    }
    /**
     * Mode 2 turns each row badge into a delete icon, and tapping it removes that row.
     */
    private void setInvolvedDeleteMode(){
        involvedMode = 2;
        if (involvedData != null &&!involvedData.isEmpty()&& involvedListView.getAdapter()!=null)
            ((ItemAdapter)involvedListView.getAdapter()).notifyDataSetChanged();
    }


    /**
     * A null record makes addLiveTogether insert a new blank row.
     */
    private void addInvolved(){
        addLiveTogether((FlowPeopleExtend.LiveTogether)null);
    }

    /**
     * The adapter is created once, with involvedData as its list. Later calls give it the current
     * list through setData, which is needed after a fill has replaced the list object.
     */
    public void refreshInvolvedList(){
        if (involvedListView.getAdapter() == null){
            ItemAdapter adapter = new ItemAdapter<FlowPeopleExtend.LiveTogether>(context,involvedData,R.layout.item_people_involved_livepeople) {
                @Override
                public void convert(ViewHolder helper, final FlowPeopleExtend.LiveTogether item, int index) {
                    Button bTn = (Button) helper.findView(R.id.bt_statue);
                    final EditText cardNum = (EditText) helper.findView(R.id.ed_cardNum);
                    final EditText name = (EditText) helper.findView(R.id.ed_Name);
                    final EditText sex = (EditText) helper.findView(R.id.ed_sex);
                    final EditText birth = (EditText) helper.findView(R.id.ed_birth);
                    final TextView relation = (TextView) helper.findView(R.id.ed_relation);
                    final EditText career = (EditText) helper.findView(R.id.ed_career);
                    final EditText workPlace =(EditText) helper.findView(R.id.ed_work_place);
                    final EditText phone= (EditText) helper.findView(R.id.ed_phone);
                    final EditText province = (EditText) helper.findView(R.id.ed_address);

                    // Rows with a server id are read-only except for the relation. Rows without an
                    // id, which were added by hand, are fully editable.
                    if (!TextUtils.isEmpty(item.getId())){
                        cardNum.setEnabled(false);
                        name.setEnabled(false);
                        sex.setEnabled(false);
                        birth.setEnabled(false);
                        career.setEnabled(false);
                        workPlace.setEnabled(false);
                        phone.setEnabled(false);
                        province.setEnabled(false);
                    } else {
                        cardNum.setEnabled(true);
                        name.setEnabled(true);
                        sex.setEnabled(true);
                        birth.setEnabled(true);
                        relation.setEnabled(true);
                        career.setEnabled(true);
                        workPlace.setEnabled(true);
                        phone.setEnabled(true);
                        province.setEnabled(true);
                    }

                    // Row views are recycled, so the watcher left from the previous item, found
                    // through the view's tag, is removed first. Without this, editing a row would
                    // also write into whichever item last used that view.
                    if (cardNum.getTag() instanceof TextWatcher) {
                        cardNum.removeTextChangedListener((TextWatcher) cardNum.getTag());
                    }

                    if (name.getTag() instanceof TextWatcher) {
                        name.removeTextChangedListener((TextWatcher) name.getTag());
                    }

                    if (sex.getTag() instanceof TextWatcher) {
                        sex.removeTextChangedListener((TextWatcher) sex.getTag());
                    }

                    if (birth.getTag() instanceof TextWatcher) {
                        birth.removeTextChangedListener((TextWatcher) birth.getTag());
                    }
                    if (relation.getTag() instanceof TextWatcher) {
                        relation.removeTextChangedListener((TextWatcher) relation.getTag());
                    }
                    if (phone.getTag() instanceof TextWatcher) {
                        phone.removeTextChangedListener((TextWatcher) phone.getTag());
                    }

                    if (workPlace.getTag() instanceof TextWatcher) {
                        workPlace.removeTextChangedListener((TextWatcher) workPlace.getTag());
                    }
                    if (career.getTag() instanceof TextWatcher) {
                        career.removeTextChangedListener((TextWatcher) career.getTag());
                    }
                    if (province.getTag() instanceof TextWatcher) {
                        province.removeTextChangedListener((TextWatcher) province.getTag());
                    }


                    // The new watchers are attached before the setText calls below, so showing
                    // each value writes it back into the item. A numeric gender or job code shown
                    // as its label therefore replaces the code in the item, which is why
                    // submitForm converts labels back to codes.
                    LiveTogetherWatcher liveTogether = new LiveTogetherWatcher(0,item);
                    cardNum.addTextChangedListener(liveTogether);
                    cardNum.setTag(liveTogether);

                    liveTogether = new LiveTogetherWatcher(1,item);
                    name.addTextChangedListener(liveTogether);
                    name.setTag(liveTogether);

                    liveTogether = new LiveTogetherWatcher(2,item);
                    sex.addTextChangedListener(liveTogether);
                    sex.setTag(liveTogether);

                    liveTogether = new LiveTogetherWatcher(3,item);
                    birth.addTextChangedListener(liveTogether);
                    birth.setTag(liveTogether);


                    liveTogether = new LiveTogetherWatcher(4,item);
                    relation.addTextChangedListener(liveTogether);
                    relation.setTag(liveTogether);

                    liveTogether = new LiveTogetherWatcher(5,item);
                    phone.addTextChangedListener(liveTogether);
                    phone.setTag(liveTogether);


                    liveTogether = new LiveTogetherWatcher(6,item);
                    workPlace.addTextChangedListener(liveTogether);
                    workPlace.setTag(liveTogether);

                    liveTogether = new LiveTogetherWatcher(7,item);
                    career.addTextChangedListener(liveTogether);
                    career.setTag(liveTogether);

                    liveTogether = new LiveTogetherWatcher(8,item);
                    province.addTextChangedListener(liveTogether);
                    province.setTag(liveTogether);




                    // Gender and job codes are shown as dictionary labels, and values that are not
                    // numeric are shown unchanged.
                    cardNum.setText(item.getCardNum());
                    name.setText(item.getName());
                    sex.setText(isNumeric(item.getGender())?presenter.getDomainText(item.getGender(),"gender"):item.getGender());
                    birth.setText(item.getBirthDate());
                    career.setText(isNumeric(item.getJob())?presenter.getDomainText(item.getJob(),"job"):item.getJob());
                    workPlace.setText(item.getsPlace());
                    phone.setText(item.getPhone());
                    province.setText(item.getProvinceCity());

                    // The relation label comes from the "flowPersonRelation" dictionary. The text
                    // is set only when a label was found or the relation is empty, so a numeric
                    // code with no label leaves the view's old text.
                    String relText = "";
                    if (isNumeric(item.getRelation()))
                        relText = presenter.getDomainText(item.getRelation(),"flowPersonRelation");
                    else
                        relText = item.getRelation();
                    if (!TextUtils.isEmpty(relText) || TextUtils.isEmpty(item.getRelation()))
                        relation.setText(relText);


                    // Background by mode: 0 is plain white and 1 is the underline drawable. Mode 2
                    // changes only the badge and leaves the backgrounds as they were.
                    if (involvedMode == 0) {
                        cardNum.setBackgroundColor(Color.WHITE);
                        name.setBackgroundColor(Color.WHITE);
                        sex.setBackgroundColor(Color.WHITE);
                        birth.setBackgroundColor(Color.WHITE);
                        career.setBackgroundColor(Color.WHITE);
                        workPlace.setBackgroundColor(Color.WHITE);
                        phone.setBackgroundColor(Color.WHITE);
                        province.setBackgroundColor(Color.WHITE);
                        relation.setBackgroundColor(Color.WHITE);
                    }
                    if (involvedMode == 1){
                        cardNum.setBackgroundResource(R.drawable.i_edit_line);
                        name.setBackgroundResource(R.drawable.i_edit_line);
                        sex.setBackgroundResource(R.drawable.i_edit_line);
                        birth.setBackgroundResource(R.drawable.i_edit_line);
                        career.setBackgroundResource(R.drawable.i_edit_line);
                        workPlace.setBackgroundResource(R.drawable.i_edit_line);
                        phone.setBackgroundResource(R.drawable.i_edit_line);
                        province.setBackgroundResource(R.drawable.i_edit_line);
                        relation.setBackgroundResource(R.drawable.i_edit_line);

                    }

                    relation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionPopup.setItems(relationOptions).bindTextView(relation).toggle();
                        }
                    });

                    // Outside delete mode the badge shows the 1-based position, so the row at
                    // index 0 shows "1".
                    if (involvedMode == 2){
                        bTn.setBackgroundResource(R.mipmap.del_involve);
                        bTn.setText("");
                    }else {
                        bTn.setBackgroundResource(R.mipmap.involve_positon);
                        bTn.setText(""+(index+1));
                    }
                    bTn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap removes the row only in delete mode, and it removes by object.
                            // When the list becomes empty, the delete and edit buttons are hidden.
                            if (involvedMode == 2) {
                                if (!involvedData.isEmpty()) {
                                    involvedData.remove(item);
                                    if (involvedListView.getAdapter() != null) {
                                        ((ItemAdapter) involvedListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (involvedData == null || involvedData.isEmpty()) {
                                    delInvolvedButton.setVisibility(View.GONE);
                                    editInvolvedButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            };
            involvedListView.setAdapter(adapter);
        }
        else {
            ((ItemAdapter)involvedListView.getAdapter()).setData(involvedData);
        }
    }

    /**
     * Switches to edit mode and makes sure the list and adapter exist before the limit check. With
     * fewer than three rows it adds the given record, or a blank one for null, then scrolls to the
     * bottom. Otherwise it shows the three-row limit toast.
     */
    private void addLiveTogether(FlowPeopleExtend.LiveTogether liveTogether){
        involvedMode = 1;
        if (involvedData == null)
            involvedData = new ArrayList<>();
        // Creating the adapter first means the notify call below has something to refresh the
        // first time a row is added.
        refreshInvolvedList();
        // The limit is checked against the size before adding, so sizes 0 to 2 accept and the list
        // never goes over 3.
        if(involvedData.size()<3) {
            if (liveTogether != null)
                involvedData.add(liveTogether);
            else {
                liveTogether = new FlowPeopleExtend.LiveTogether();
                involvedData.add(liveTogether);
            }
            if (involvedListView.getAdapter() != null)
                ((ItemAdapter) involvedListView.getAdapter()).notifyDataSetChanged();
            // The scroll is delayed 100 ms so the list has laid out the new row before the
            // ScrollView goes to the bottom.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollContainer.fullScroll(View.FOCUS_DOWN);
                }
            },100);
        }else{
            ToastUtil2.show(context,"最多允许添加3个同住人员信息");
        }
    }


    /**
     * Binds the co-resident and child list sections and their edit, add and delete buttons. The
     * grid picker is created here empty and gets its data only through setGridTree.
     */
    private void bindInvolvedViews(View view) {
        scrollContainer = view.findViewById(R.id.scrollView);
        editInvolvedButton = view.findViewById(R.id.edit_involve);
        editInvolvedButton.setOnClickListener(this);
        addInvolvedButton = view.findViewById(R.id.add_involve);
        addInvolvedButton.setOnClickListener(this);
        delInvolvedButton = view.findViewById(R.id.del_involve);
        delInvolvedButton.setOnClickListener(this);
        involvedListView = view.findViewById(R.id.listView_involved);
        view.findViewById(R.id.bt_search).setOnClickListener(this);

        editChildButton = view.findViewById(R.id.edit_involve_per);
        editChildButton.setOnClickListener(this);
        addChildButton = view.findViewById(R.id.add_involve_per);
        addChildButton.setOnClickListener(this);
        delChildButton = view.findViewById(R.id.del_involve_per);
        delChildButton.setOnClickListener(this);
        childListView = view.findViewById(R.id.listView_involved_per);

        // Until setGridTree runs, this picker has no data and gridIds is empty.
        gridPicker = new TabPickerView(context);
    }





    /**
     * Unlike the co-resident list, every call builds a new adapter around childData, creating the
     * list if it is null. The rows therefore always reflect the current list object and mode.
     */
    private void refreshChildList(){
        if (childData == null)
            childData = new ArrayList<>();
        // Each row's watchers are swapped through the view tags, as in the co-resident rows.
        // Gender codes shown as labels are written back into the item through the attached
        // ChildWatcher.
        childListView.setAdapter(new ItemAdapter<FlowPeopleExtend.Child>(context,childData,R.layout.item_people_involved_child) {
            @Override
            public void convert(ViewHolder helper, final FlowPeopleExtend.Child item, int index) {
                final Button bTn = (Button) helper.findView(R.id.bt_statue);
                EditText name = (EditText) helper.findView(R.id.ed_name);
                EditText cardNum = (EditText) helper.findView(R.id.ed_cardNum);
                final TextView sex = (TextView) helper.findView(R.id.ed_sex);
                EditText age = (EditText) helper.findView(R.id.ed_age);

                if (name.getTag() instanceof TextWatcher) {
                    name.removeTextChangedListener((TextWatcher) name.getTag());
                }

                if (cardNum.getTag() instanceof TextWatcher) {
                    cardNum.removeTextChangedListener((TextWatcher) cardNum.getTag());
                }

                if (sex.getTag() instanceof TextWatcher) {
                    sex.removeTextChangedListener((TextWatcher) sex.getTag());
                }

                if (age.getTag() instanceof TextWatcher) {
                    age.removeTextChangedListener((TextWatcher) age.getTag());
                }

                ChildWatcher child = new ChildWatcher(0,item);
                name.addTextChangedListener(child);
                name.setTag(child);

                child = new ChildWatcher(1,item);
                cardNum.addTextChangedListener(child);
                cardNum.setTag(child);

                child = new ChildWatcher(2,item);
                sex.addTextChangedListener(child);
                sex.setTag(child);

                child = new ChildWatcher(3,item);
                age.addTextChangedListener(child);
                age.setTag(child);

                name.setText(item.getName());
                cardNum.setText(item.getCardNum());
                sex.setText(isNumeric(item.getGender())?presenter.getDomainText(item.getGender(),"gender"):item.getGender());
                age.setText(item.getAge());

                // Mode 0 shows white, disabled fields, and mode 1 shows underlined, enabled
                // fields. In mode 2 only the badge changes, and the delete tap works only then.
                if (childMode == 0){
                    name.setBackgroundColor(Color.WHITE);
                    cardNum.setBackgroundColor(Color.WHITE);
                    sex.setBackgroundColor(Color.WHITE);
                    age.setBackgroundColor(Color.WHITE);
                    name.setEnabled(false);
                    cardNum.setEnabled(false);
                    sex.setEnabled(false);
                    age.setEnabled(false);
                }

                if (childMode == 1)
                {
                    name.setBackgroundResource(R.drawable.i_edit_line);
                    cardNum.setBackgroundResource(R.drawable.i_edit_line);
                    sex.setBackgroundResource(R.drawable.i_edit_line);
                    age.setBackgroundResource(R.drawable.i_edit_line);
                    name.setEnabled(true);
                    cardNum.setEnabled(true);
                    sex.setEnabled(true);
                    age.setEnabled(true);
                }



                if (childMode == 2){
                    bTn.setBackgroundResource(R.mipmap.del_involve);
                    bTn.setText("");
                }else {
                    bTn.setBackgroundResource(R.mipmap.involve_positon);
                    bTn.setText(""+(index+1));
                }
                bTn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childMode == 2) {
                            if (!childData.isEmpty()) {
                                childData.remove(item);
                                if (childListView.getAdapter() != null) {
                                    ((ItemAdapter) childListView.getAdapter()).notifyDataSetChanged();
                                }
                            }
                            // When the last child row is removed, the edit and delete buttons hide
                            // and the add button shows again, so a new child can be started.
                            if (childData == null || childData.isEmpty()) {
                                delChildButton.setVisibility(View.GONE);
                                editChildButton.setVisibility(View.GONE);
                                addChildButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                sex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionPopup.setItems(genderOptions).bindTextView(sex).toggle();
                    }
                });
            }
        });
    }

    /**
     * Mode 2 lets a badge tap remove that child. It redraws only when there are rows and an
     * adapter.
     */
    private void setChildDeleteMode(){
        childMode = 2;
        if (childData != null &&!childData.isEmpty() && childListView.getAdapter() != null)
            ((ItemAdapter)childListView.getAdapter()).notifyDataSetChanged();
    }
    /**
     * Mode 0 makes the child fields read-only. onClick switches to it only after every row has
     * passed the required-field check.
     */
    private void setChildEditMode(){
        childMode = 0;
        if (childData != null &&!childData.isEmpty() && childListView.getAdapter()!=null)
            ((ItemAdapter)childListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Sets edit mode and rebuilds the adapter before adding a blank child. It allows up to three
     * children, checking the size before the add, then scrolls to the new row after 100 ms.
     */
    private void addChild(){
        childMode = 1;
        refreshChildList();
        if (childData.size()<3) {
            FlowPeopleExtend.Child child = new FlowPeopleExtend.Child();
            childData.add(child);
            if (childListView.getAdapter() != null)
                ((ItemAdapter) childListView.getAdapter()).notifyDataSetChanged();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollContainer.fullScroll(View.FOCUS_DOWN);
                }
            }, 100);
        }else{
            ToastUtil2.show(context,"最多允许添加3个携带儿童信息");
        }
    }

    /**
     * Row modes shared by the adapters: 0 view, 1 edit, 2 delete. Both start at 1, so rows loaded
     * before any button press show in edit style.
     */
    private int involvedMode = 1;
    private int childMode = 1;
}
