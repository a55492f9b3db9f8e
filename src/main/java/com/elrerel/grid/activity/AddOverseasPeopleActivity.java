/*
 * Adds or edits one overseas person record through a form, with the mode taken from the
 * "operationType" intent extra (1 adds, 2 edits a PeopleManageDetail passed as "data"). onCreate
 * finds the views, then either marks required fields or fills the form from the passed detail.
 * Dropdown labels chosen by the user are turned back into server codes through one shared
 * label-to-code map, which callers fill through the set…Options methods. The save button checks
 * six required fields in order and builds an OverSeasPeople. It then hands that request and any
 * newly picked photos to the presenter's add or update call. The address picker result sets both
 * the actual-address id and the grid id.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.github.library.pickphoto.PreViewActivity;
import com.github.library.util.ToastUtil2;
import com.image.loader.ImageLoader;
import com.elrerel.commonlib.config.ServerConfig;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.OverSeasPeople;
import com.elrerel.grid.bean.response.PeopleManageDetail;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.AddOverseasPeopleActivityPresenter;
import com.elrerel.grid.view.DropDownPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增或编辑境外人员
 */

public class AddOverseasPeopleActivity extends BaseActivity {

    /**
     * Free-text inputs, read as typed when the form is submitted.
     */
    private EditText surnameEdit;
    private EditText givenNameEdit;
    private EditText nameEdit;
    private EditText certificateTypeEdit;
    private EditText certificateCardEdit;
    private EditText certificateTimeEdit;
    private EditText phoneEdit;
    private EditText purposeEdit;
    private EditText professionalEdit;
    /**
     * Text views filled by a dropdown, date picker or address picker rather than by typing.
     */
    private TextView occCategoryView;
    private EditText servicePlaceEdit;
    private TextView genderView;
    private TextView birthView;
    private TextView foreignNationalityView;
    private TextView relBeliefView;
    private TextView arrivalDateView;
    private TextView leaveDateView;
    private TextView actualAddrView;
    private TextView gridView;

    /**
     * Labels for the six fields that submission requires; in add mode each gets an asterisk
     * prefix.
     */
    private TextView nameHintView;
    private TextView genderHintView;
    private TextView nationalityHintView;
    private TextView certificateTypeHintView;
    private TextView certificateCardHintView;
    private TextView addressHintView;

    /**
     * Either the photo picker layout or the existing-photo container is visible, never both, as
     * switched in fillDetail.
     */
    private LinearLayout headImageLayout;
    private View imageContainer;
    private ImageView photoView;
    private ImageView selectedImageView;

    /**
     * One popup shared by every dropdown field; onClick rebinds its items and target view before
     * each toggle.
     */
    private DropDownPopup optionPicker;

    private PhotoPickerFragment photoFragment;

    /**
     * Maps a displayed option label to the code sent to the server, for all option lists together.
     * putAll means a label repeated across lists keeps the code from the last list added. A label
     * with no entry, such as an empty view, makes get return null.
     */
    private Map<String, String> choiceValues = Collections.synchronizedMap(new HashMap<String, String>());
    private ArrayList<String> genderOptions = new ArrayList<>();
    private ArrayList<String> nationalityOptions = new ArrayList<>();
    private ArrayList<String> relBeliefOptions = new ArrayList<>();
    private ArrayList<String> occupationOptions = new ArrayList<>();
    private ArrayList<String> yesNoOptions = new ArrayList<>();

    /**
     * Server-relative path of the existing photo in edit mode; empty when there is none or after
     * the user removes it. submitEdit sends it only when it is non-empty.
     */
    private String photoPath = "";
    /**
     * Grid and address ids start empty and are set by fillDetail or by the address picker result.
     */
    private String gridId = "";
    private String gridName = "";
    private String actualAddrId = "";
    private PeopleManageDetail peopleDetail;

    private TextView subscribeTextView;
    /**
     * Only the value 2 loads the "data" extra in onCreate. Any value other than 1 still takes the
     * edit branches in initHead and in the save handler.
     */
    private int operationType = 1; // 1 add 2 edit
    private String personId = "";

    @Override
    public String bindPresenterClass() {
        return "com.elrerel.grid.presenter.activity.AddOverseasPeopleActivityPresenter";
    }

    /**
     * The order matters: applyHintStyles and fillDetail use views that initView finds, so it must
     * run after initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_overseas_people);
        operationType = getIntent().getIntExtra("operationType", 1);
        if (operationType == 2) {
            // Can stay null if the extra is missing; fillDetail then returns without filling
            // anything.
            peopleDetail = (PeopleManageDetail) getIntent().getSerializableExtra("data");
        }
        initHead();
        initView();
        applyHintStyles();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        if (operationType == 1) {
            getCenterTextView().setText("境外人员新增");
        } else {
            getCenterTextView().setText("境外人员编辑");
        }

        // The save button sends to submitAdd or submitEdit by mode, and both validate before
        // calling the presenter.
        Button right = getRightButton1();
        right.setText("保存");
        right.setTextColor(Color.WHITE);
        right.setBackgroundColor(Color.TRANSPARENT);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationType == 1) submitAdd();
                else submitEdit();
            }
        });
    }

    @Override
    protected void initView() {

        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        // The popup is attached to the activity's content root so it can be shown over the form.
        optionPicker = new DropDownPopup(context, getWindow(), contentParent);

        // An existing fragment in the container is reused, for example after the activity is
        // recreated, so a second picker is not added on top.
        photoFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.headImage);
        if (photoFragment == null) {
            photoFragment = PhotoPickerFragment.newInstance(4, 1);
            getSupportFragmentManager().beginTransaction().add(R.id.headImage, photoFragment).commit();
        }
        headImageLayout = (LinearLayout) findViewById(R.id.headImage);
        imageContainer = findViewById(R.id.image);
        selectedImageView = (ImageView) findViewById(R.id.v_selected);
        photoView = (ImageView) findViewById(R.id.iv_photo);

        surnameEdit = (EditText) findViewById(R.id.ed_f_surname);
        givenNameEdit = (EditText) findViewById(R.id.ed_f_name);
        nameEdit = (EditText) findViewById(R.id.ed_name);
        certificateTypeEdit = (EditText) findViewById(R.id.ed_certificate_type);
        certificateCardEdit = (EditText) findViewById(R.id.ed_certificate_card);
        certificateTimeEdit = (EditText) findViewById(R.id.ed_certificate_time);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        purposeEdit = (EditText) findViewById(R.id.ed_purpose);
        professionalEdit = (EditText) findViewById(R.id.ed_professional);
        servicePlaceEdit = (EditText) findViewById(R.id.ed_service_place);

        genderView = (TextView) findViewById(R.id.tv_gander);
        birthView = (TextView) findViewById(R.id.tv_birth);
        gridView = (TextView) findViewById(R.id.tv_grid);
        foreignNationalityView = (TextView) findViewById(R.id.tv_foreignNationality);
        relBeliefView = (TextView) findViewById(R.id.tv_relBelief);
        occCategoryView = (TextView) findViewById(R.id.tv_occCategory);
        arrivalDateView = (TextView) findViewById(R.id.tv_reach);
        leaveDateView = (TextView) findViewById(R.id.tv_left);
        actualAddrView = (TextView) findViewById(R.id.tv_address);

        nameHintView = (TextView) findViewById(R.id.tv_name_hint);
        genderHintView = (TextView) findViewById(R.id.tv_gander_hint);
        nationalityHintView = (TextView) findViewById(R.id.tv_foreignNationality_hint);
        certificateTypeHintView = (TextView) findViewById(R.id.tv_certificate_type_hint);
        certificateCardHintView = (TextView) findViewById(R.id.tv_certificate_card_hint);
        addressHintView = (TextView) findViewById(R.id.tv_address_hint);

        subscribeTextView = (TextView) findViewById(R.id.isSubscribeText);
        // Defaults to "否", so a new record is submitted as not subscribed unless the user picks
        // "是".
        subscribeTextView.setText("否");
    }

    private void applyHintStyles() {

        // The yes/no codes are put into choiceValues in both modes, before any edit data is shown.
        initYesNoOptions();

        if (operationType == 1) {
            // Rebuilds each label as a coloured "*", two spaces, then the label's layout text,
            // marking it as required.
            nameHintView.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  " + nameHintView.getText().toString()).create());
            genderHintView.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  " + genderHintView.getText().toString()).create());
            nationalityHintView.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  " + nationalityHintView.getText().toString()).create());
            certificateTypeHintView.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  " + certificateTypeHintView.getText().toString()).create());
            certificateCardHintView.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  " + certificateCardHintView.getText().toString()).create());
            addressHintView.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  " + addressHintView.getText().toString()).create());

            // In add mode the grid label shows the logged-in user's department name. gridId stays
            // empty until an address is picked.
            UserInfo userInfo = UserInfoCache.getUserInfo();
            if (userInfo != null) {
                gridView.setText(userInfo.getDepartName());
            }
        } else {
            fillDetail(peopleDetail);
        }

    }

    /**
     * Replaces the yes/no list and adds "是"→"1" and "否"→"0" to the shared code map.
     */
    public void initYesNoOptions() {
        yesNoOptions = new ArrayList<>();
        yesNoOptions.add("是");
        yesNoOptions.add("否");

        HashMap<String, String> yesNoValues = new HashMap<>();
        yesNoValues.put("是", "1");
        yesNoValues.put("否", "0");
        choiceValues.putAll(yesNoValues);
    }

    /**
     * Copies a loaded record into the form. The profile supplies the photo and the grid and
     * address ids, and the text list supplies every displayed value.
     */
    public void fillDetail(final PeopleManageDetail detail) {
        if (detail == null) {
            return;
        }
        personId = detail.getId();
        // A photo counts only when the profile has a non-null, non-empty image path; otherwise the
        // picker stays visible.
        if (detail.getProfile() != null && detail.getProfile().getImage() != null && !detail.getProfile().getImage().equals("")) {
            photoPath = detail.getProfile().getImage();
            headImageLayout.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
            // The stored path is relative, so the server base URL is put in front for loading and
            // for preview.
            ImageLoader.with(context)
                    .load(ServerConfig.BASE_URL + detail.getProfile().getImage())
                    .thumbnail(0.2f)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .error(R.mipmap.error)
                    .into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreViewActivity.start(context, ServerConfig.BASE_URL + detail.getProfile().getImage());
                }
            });
            // Removing the existing photo shows the picker again and clears photoPath, so
            // submitEdit then sends no existing file.
            selectedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageContainer.setVisibility(View.GONE);
                    headImageLayout.setVisibility(View.VISIBLE);
                    photoPath = "";
                }
            });

        } else {
            imageContainer.setVisibility(View.GONE);
            headImageLayout.setVisibility(View.VISIBLE);
        }
        if (detail.getProfile() != null) {
            gridId = detail.getProfile().getgId();
            actualAddrId = detail.getProfile().getActualAddrId();
        }
        // Each entry is matched by a case-sensitive substring test on its code, and the first
        // matching branch wins. The order of the branches therefore decides which field an entry
        // fills. Only "isSubscribe" needs an exact match.
        for (PeopleManageDetail.TextBean text : detail.getText()) {
            // "esurName" is tested before "eName" and "name" so that a code containing it fills
            // only the surname field.
            if (text.getCode().contains("esurName")) {
                surnameEdit.setText(text.getValue());
            } else if (text.getCode().contains("eName")) {
                givenNameEdit.setText(text.getValue());
            } else if (text.getCode().contains("name")) {
                nameEdit.setText(text.getValue());
            } else if (text.getCode().contains("gender")) {
                genderView.setText(text.getValue());
            } else if (text.getCode().contains("birthDate")) {
                birthView.setText(text.getValue());
            } else if (text.getCode().contains("nationality")) {
                foreignNationalityView.setText(text.getValue());
            } else if (text.getCode().contains("relBelief")) {
                relBeliefView.setText(text.getValue());
            } else if (text.getCode().contains("cardType")) {
                certificateTypeEdit.setText(text.getValue());
            } else if (text.getCode().contains("cardNum")) {
                certificateCardEdit.setText(text.getValue());
            } else if (text.getCode().contains("validity")) {
                certificateTimeEdit.setText(text.getValue());
            } else if (text.getCode().contains("phone")) {
                phoneEdit.setText(text.getValue());
            } else if (text.getCode().contains("goalToChina")) {
                purposeEdit.setText(text.getValue());
            } else if (text.getCode().contains("occCategory")) {
                occCategoryView.setText(text.getValue());
            } else if (text.getCode().contains("occupation")) {
                professionalEdit.setText(text.getValue());
            } else if (text.getCode().contains("sPlace")) {
                servicePlaceEdit.setText(text.getValue());
            } else if (text.getCode().contains("deptName")) {
                gridView.setText(text.getValue());
            } else if (text.getCode().contains("actualAddr")) {
                actualAddrView.setText(text.getValue());
            } else if (text.getCode().contains("arrivalDate")) {
                arrivalDateView.setText(text.getValue());
            } else if (text.getCode().contains("leaveDate")) {
                leaveDateView.setText(text.getValue());
            } else if (text.getCode().equals("isSubscribe")) {
                subscribeTextView.setText(text.getValue());
            }
        }
    }

    /**
     * Each setter replaces one dropdown list and merges that list's label-to-code pairs into
     * choiceValues. The lists start empty, so a dropdown opened before its setter runs has no
     * items.
     */
    public void setGenderOptions(ArrayList<String> options, Map<String, String> values) {
        genderOptions = options;
        choiceValues.putAll(values);
    }

    public void setNationalityOptions(ArrayList<String> options, Map<String, String> values) {
        nationalityOptions = options;
        choiceValues.putAll(values);
    }

    public void setRelBeliefOptions(ArrayList<String> options, Map<String, String> values) {
        relBeliefOptions = options;
        choiceValues.putAll(values);
    }

    public void setOccupationOptions(ArrayList<String> options, Map<String, String> values) {
        occupationOptions = options;
        choiceValues.putAll(values);
    }

    /**
     * Opens a year-month-day picker that starts at the current date. It writes the chosen day into
     * the given view in zero-padded yyyy-MM-dd form.
     */
    public void showTimePickerView(View view) {
        final TextView textView = (TextView) view;
        TimePickerView timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) { // 选中事件回调
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(sf.format(date));
                // The tag holds the same formatted string; submission reads only the view text.
                textView.setTag(sf.format(date));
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
        Calendar cal = Calendar.getInstance();
        timePickerView.setDate(cal);
        timePickerView.show();
    }

    /**
     * Click handler for the form's tappable views, matched by id. Views with other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birth:
                showTimePickerView(birthView);
                break;
            case R.id.tv_reach:
                showTimePickerView(arrivalDateView);
                break;
            case R.id.tv_left:
                showTimePickerView(leaveDateView);
                break;
            case R.id.tv_gander:
                // The dropdown writes the chosen label into the bound view. submission later maps
                // that label to its code through choiceValues.
                optionPicker.setItems(genderOptions).bindTextView(genderView).toggle();
                break;
            case R.id.tv_foreignNationality:
                optionPicker.setItems(nationalityOptions).bindTextView(foreignNationalityView).toggle();
                break;
            case R.id.tv_relBelief:
                optionPicker.setItems(relBeliefOptions).bindTextView(relBeliefView).toggle();
                break;
            case R.id.tv_occCategory:
                optionPicker.setItems(occupationOptions).bindTextView(occCategoryView).toggle();
                break;
            case R.id.isSubscribeText:
                optionPicker.setItems(yesNoOptions).bindTextView(subscribeTextView).toggle();
                break;
            case R.id.tv_address:
                // Request code 1020 is matched in onActivityResult to accept the picked address.
                startActivityForResult(new Intent(this, ActualAddressListActivity.class), 1020);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1020:
                if (resultCode == RESULT_OK) {
                    // The picked address also decides the grid: gridId and the grid label are
                    // overwritten along with the address id and text.
                    gridId = data.getStringExtra("gridId");
                    gridName = data.getStringExtra("gridName");
                    String addr = data.getStringExtra("address");
                    actualAddrId = data.getStringExtra("id");
                    actualAddrView.setText(addr);
                    gridView.setText(gridName);
                }
                break;
        }
    }

    /**
     * Checks name, gender, nationality, certificate type, certificate number and actual address in
     * that order. It stops at the first empty one and shows that view's hint as a toast.
     */
    private void submitAdd() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil2.show(this, nameEdit.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(genderView.getText().toString())) {
            ToastUtil2.show(this, genderView.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(foreignNationalityView.getText().toString())) {
            ToastUtil2.show(this, foreignNationalityView.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(certificateTypeEdit.getText().toString())) {
            ToastUtil2.show(this, certificateTypeEdit.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(certificateCardEdit.getText().toString())) {
            ToastUtil2.show(this, certificateCardEdit.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(actualAddrView.getText().toString())) {
            ToastUtil2.show(this, actualAddrView.getHint().toString());
            return;
        }

        OverSeasPeople people = new OverSeasPeople();
        people.setEsurName(surnameEdit.getText().toString());
        people.seteName(givenNameEdit.getText().toString());
        people.setName(nameEdit.getText().toString());
        // Dropdown fields are sent as codes looked up from their label, so a label missing from
        // choiceValues is sent as null. Typed fields and dates are sent as the text shown.
        people.setGender(choiceValues.get(genderView.getText().toString()));
        people.setBirthDate(birthView.getText().toString());
        people.setNationality(choiceValues.get(foreignNationalityView.getText().toString()));
        people.setRelBelief(choiceValues.get(relBeliefView.getText().toString()));
        people.setCardType(certificateTypeEdit.getText().toString());
        people.setCardNum(certificateCardEdit.getText().toString());
        people.setValidity(certificateTimeEdit.getText().toString());
        people.setPhone(phoneEdit.getText().toString());
        people.setGoalToChina(purposeEdit.getText().toString());
        people.setOccCategory(choiceValues.get(occCategoryView.getText().toString()));
        people.setOccupation(professionalEdit.getText().toString());
        people.setsPlace(servicePlaceEdit.getText().toString());
        people.setActualAddrId(actualAddrId);
        people.setgId(gridId);
        people.setArrivalDate(arrivalDateView.getText().toString());
        people.setLeaveDate(leaveDateView.getText().toString());
        // Only the exact label "是" gives "1"; any other text, including the default "否", gives
        // "0".
        people.setIsSubscribe(TextUtils.equals("是", subscribeTextView.getText()) ? "1" : "0");

        ((AddOverseasPeopleActivityPresenter) getPresenter()).addOverseasPerson(people, photoFragment.getSelectedPhotos());
    }

    /**
     * Runs the same checks as submitAdd and builds the same fields. It adds the record id and, if
     * still set, the existing photo path, so an unremoved photo is sent back with any newly picked
     * ones.
     */
    private void submitEdit() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil2.show(this, nameEdit.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(genderView.getText().toString())) {
            ToastUtil2.show(this, genderView.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(foreignNationalityView.getText().toString())) {
            ToastUtil2.show(this, foreignNationalityView.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(certificateTypeEdit.getText().toString())) {
            ToastUtil2.show(this, certificateTypeEdit.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(certificateCardEdit.getText().toString())) {
            ToastUtil2.show(this, certificateCardEdit.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(actualAddrView.getText().toString())) {
            ToastUtil2.show(this, actualAddrView.getHint().toString());
            return;
        }

        OverSeasPeople people = new OverSeasPeople();
        people.setId(personId);
        people.setEsurName(surnameEdit.getText().toString());
        people.seteName(givenNameEdit.getText().toString());
        people.setName(nameEdit.getText().toString());
        people.setGender(choiceValues.get(genderView.getText().toString()));
        people.setBirthDate(birthView.getText().toString());
        people.setNationality(choiceValues.get(foreignNationalityView.getText().toString()));
        people.setRelBelief(choiceValues.get(relBeliefView.getText().toString()));
        people.setCardType(certificateTypeEdit.getText().toString());
        people.setCardNum(certificateCardEdit.getText().toString());
        people.setValidity(certificateTimeEdit.getText().toString());
        people.setPhone(phoneEdit.getText().toString());
        people.setGoalToChina(purposeEdit.getText().toString());
        people.setOccCategory(choiceValues.get(occCategoryView.getText().toString()));
        people.setOccupation(professionalEdit.getText().toString());
        people.setsPlace(servicePlaceEdit.getText().toString());
        people.setActualAddrId(actualAddrId);
        people.setgId(gridId);
        people.setArrivalDate(arrivalDateView.getText().toString());
        people.setLeaveDate(leaveDateView.getText().toString());
        // photoPath is empty when the record had no photo or the user removed it, and then no
        // existing file is attached.
        if (!TextUtils.isEmpty(photoPath)) people.setFiles(photoPath);
        people.setIsSubscribe(TextUtils.equals("是", subscribeTextView.getText()) ? "1" : "0");

        ((AddOverseasPeopleActivityPresenter) getPresenter()).updateOverseasPerson(people, photoFragment.getSelectedPhotos());
    }
}
