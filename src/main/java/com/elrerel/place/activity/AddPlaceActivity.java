/*
 * Builds a place-entry form at run time and keeps each widget bound to a parser field object such
 * as TextString, Select or DateSelect. Each add*Field method inflates one row into container, tags
 * it with the field name and writes user edits into the field's value. Later lookups use that tag:
 * updateFieldValue, setFieldVisible and the popups all find rows with findViewWithTag. The
 * PlaceDataOperation handler that LifecycleDispatcher resolves for this activity loads fields,
 * checks and submits them. Sub-screens report back through onActivityResult by request code (1,
 * 111, 1002, 10023), and the results are written back through updateItem.
 */
package com.elrerel.place.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.commonlib.data.parser.Cordition;
import com.elrerel.commonlib.data.parser.DataParser;
import com.elrerel.commonlib.data.parser.DateSelect;
import com.elrerel.commonlib.data.parser.ExtraFile;
import com.elrerel.commonlib.data.parser.MemoString;
import com.elrerel.commonlib.data.parser.MultiSelect;
import com.elrerel.commonlib.data.parser.Select;
import com.elrerel.commonlib.data.parser.TextInteger;
import com.elrerel.commonlib.data.parser.TextString;
import com.elrerel.commonlib.route.protocol.MapProtocol;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.place.R;
import com.elrerel.place.bean.request.SafeCheckObj;
import com.elrerel.place.bean.response.CheckedOrgization;
import com.elrerel.place.bean.response.PlaceDetail;
import com.elrerel.place.data.PlaceDataOperation;
import com.elrerel.place.presenter.activity.AddPlaceActivityPresenter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场所新增页面
 */
@Route(path = "/place/add")
public class AddPlaceActivity extends BaseActivity implements DataParser.OnValidateError {

    /**
     * Parent of every generated form row. Each row's tag is its field name, and all lookups by
     * name search this group, so rows must be added here before they can be updated or hidden.
     */
    protected ViewGroup container;
    /**
     * Safe-check entries returned by SafeCheckListActivity under request 111. The save button
     * submits this list, which stays null until that screen returns a result.
     */
    public ArrayList<SafeCheckObj> safeCheckObjs;
    /**
     * Not assigned in this class. When it holds a non-empty safe-check list, the safe-check button
     * opens that list instead of the locally edited one.
     */
    protected PlaceDetail.PlaceBean placeBean;
    /**
     * One popup slot shared by the single-select list and the organization list. It is set to null
     * after each dismiss, so the next call builds a new popup.
     */
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * Created only by a select field of domain type "pagetree" with key "grid". setPickerData
     * writes into this instance.
     */
    private TabPickerView pickerView;
    /**
     * Set by addExtraFileField and still null when the form has no file field. The save button
     * checks for null before it reads the selected photos.
     */
    private PhotoPickerFragment pickPhotoFragment;
    /**
     * Debounces place-name searches. placeNameWatcher is the only code here that posts to it, so
     * clearing all of its callbacks cancels only pending searches.
     */
    Handler handler = new Handler();
    /**
     * Name of the address field that opened the map, so the map result under request 1 is written
     * into that same field.
     */
    private String locatingFieldName;
    /**
     * Current coordinates and address. initLocation sets them first, and a map result or a picked
     * organization may overwrite lon and lat later.
     */
    private String lon;
    private String lat;
    private String address;

    /**
     * The layout, header and container lookup run before getAddField, because the fields it
     * produces are added to the container that initView finds. The empty second argument leaves
     * the place subtype unset on the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_main_people_data);
        initHead();
        initView();
        getOperation().getAddField(getIntent().getStringExtra(
                "placeTypeMax"), "");
    }


    /**
     * attachBaseContext runs before onCreate, so the activity is registered with the presenter's
     * class name by the time getOperation is first called.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, AddPlaceActivityPresenter.class.getCanonicalName());
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("场所新增");
        getCenterTextView().setTextColor(Color.WHITE);
        Button btn = getRightButton1();
        btn.setText("保存");
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a photo picker exists but nothing is selected, the "files" item is reset to
                // empty before saving, so the submitted value matches the empty picker.
                if (pickPhotoFragment != null && (pickPhotoFragment.getSelectedPhotos() == null ||
                        pickPhotoFragment.getSelectedPhotos().size() == 0)) {
                    getOperation().updateItem("files", "", "");
                }
                // safeCheckObjs may still be null here if the safe-check screen never returned a
                // result.
                getOperation().submit(safeCheckObjs);
            }
        });
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    protected void initView() {
        rootView = findViewById(R.id.root);
        container = findViewById(R.id.container);
    }

    public void onDataReady() {

    }


    /**
     * Only calls made while the stored address is empty take effect. After a non-empty address is
     * stored, later calls are ignored. Map results change lat and lon but not address, so they
     * never reopen this gate.
     */
    public void initLocation(String lat, String lon, String address) {
        if (TextUtils.isEmpty(this.address)) {
            this.lat = lat;
            this.lon = lon;
            this.address = address;
        }
    }

    /**
     * A field named "safeCheckObj" becomes a button that opens the safe-check list. Every other
     * text field becomes an editable row that copies its text into the field on each change.
     */
    public void addTextField(final TextString textString) {
        if (TextUtils.equals(textString.getName(), "safeCheckObj")) {
            textString.validate();
            View view = addButtonItem(textString.getName());
            Button btn = ((Button) view.findViewById(R.id.btn_last));
            btn.setText(textString.getLebel());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If placeBean already has safe-check entries, those entries are sent, with
                    // type 0 when the token check for "place_200" passes and type 1 otherwise. If
                    // not, the locally edited list is sent when present. Every branch uses request
                    // 111, which onActivityResult handles.
                    if (placeBean != null && placeBean.getSafeCheckObj() != null &&
                            !placeBean.getSafeCheckObj().isEmpty()) {
                        if (ARouter.getInstance().navigation(UserInfoProtocol.class)
                                .checkToken("place_200")) {
                            Intent intent = new Intent(context, SafeCheckListActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("SAB", getIntent().getBooleanExtra("SAB", false));
                            intent.putExtra("safeCheckObj", (ArrayList<SafeCheckObj>) placeBean.getSafeCheckObj());
                            startActivityForResult(intent, 111);
                        } else {
                            Intent intent = new Intent(context, SafeCheckListActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("SAB", getIntent().getBooleanExtra("SAB", false));
                            intent.putExtra("safeCheckObj", (ArrayList<SafeCheckObj>) placeBean.getSafeCheckObj());
                            startActivityForResult(intent, 111);
                        }
                    } else {
                        Intent intent = new Intent(context, SafeCheckListActivity.class);
                        if (safeCheckObjs != null) {
                            intent.putExtra("safeCheckObj", safeCheckObjs);
                        }
                        intent.putExtra("SAB", getIntent().getBooleanExtra("SAB", false));
                        startActivityForResult(intent, 111);
                    }
                }
            });

        } else {
            View item = addFormItem(textString.getName());
            TextView tv = (TextView) item.findViewById(R.id.tv_first);
            final EditText et = (EditText) item.findViewById(R.id.et_last);
            TextView tag = (TextView) item.findViewById(R.id.tv_tag);
            tv.setText(textString.getLebel() + ":");
            if (textString.getRequired() == 1) {
                tag.setVisibility(View.VISIBLE);
                et.setHint("请填写");
            } else {
                tag.setVisibility(View.INVISIBLE);
                et.setHint("");
            }
            // setFilters replaces any existing filters on the box. Each inserted chunk is cut down
            // to letters, digits and CJK characters, so typing or pasting "a-b" inserts "ab".
            et.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return filterInput(source.toString());
                }
            }});
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The whole current text is copied on every change, so the field object always
                    // matches the box.
                    textString.setValue(editable.toString());
                }
            });
            et.setCompoundDrawables(null, null, null, null);
            // In add mode, leaving the credit-code box triggers a server check, but only if the
            // field's own validate() passes first.
            if (isAddMode() && textString.getName().equals("uscc")) {
                et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b && textString.validate() && getOperation() != null) {
                            getOperation().checkUscc(et.getText().toString());
                        }
                    }
                });
            }
            // The shared watcher is removed before it is added, so rebuilding the form does not
            // register it twice on the same box. setEditText points it at the newest place-name
            // box.
            if (textString.getName().equals("placeName")) {
                et.removeTextChangedListener(placeNameWatcher);
                placeNameWatcher.setEditText(et);
                et.addTextChangedListener(placeNameWatcher);
                et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // When the place-name box loses focus with a valid value, checkPlaceName
                        // runs. onResume repeats this check for a non-empty name.
                        if (!b && textString.validate() && getOperation() != null) {
                            getOperation().checkPlaceName(et.getText().toString());
                        }
                    }
                });
            }
            // A view flag of 1 makes the row read-only, and the same check closes every add*Field
            // method.
            if (textString.getView() == 1) {//查看 ,不可编辑
                et.setEnabled(false);
            }
        }


    }

    /**
     * The box cannot take focus, so a tap opens the date picker instead of the keyboard. The value
     * can only be set from the picker.
     */
    public void addDateField(final DateSelect dateSelect) {
        View item = addFormItem(dateSelect.getName());
        TextView tv = (TextView) item.findViewById(R.id.tv_first);
        final EditText et = (EditText) item.findViewById(R.id.et_last);
        et.setCursorVisible(false);
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        TextView tag = (TextView) item.findViewById(R.id.tv_tag);
        tv.setText(dateSelect.getLebel() + ":");
        if (dateSelect.getRequired() == 1) {
            tag.setVisibility(View.VISIBLE);
            et.setHint("请选择");
        } else {
            tag.setVisibility(View.INVISIBLE);
            et.setHint("");
        }
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(et, dateSelect);
            }
        });
        if (dateSelect.getView() == 1) {//查看 ,不可编辑
            et.setEnabled(false);
        }
    }

    /**
     * Each call creates a new picker fragment inside the row's custom_layout and replaces the
     * pickPhotoFragment reference. Only the first selected photo reaches the field, as its image
     * URL, and the field value is cleared on every change.
     */
    public void addExtraFileField(final ExtraFile extraFile) {
        View item = addExtraFileItem(extraFile.getName());
        TextView tv = (TextView) item.findViewById(R.id.tv_first);
        TextView tag = (TextView) item.findViewById(R.id.tv_tag);
        tv.setText(extraFile.getLebel() + ":");
        if (extraFile.getRequired() == 1) {
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.INVISIBLE);
        }
        pickPhotoFragment = PhotoPickerFragment.newInstance(4, 1);
        pickPhotoFragment.setShowCamera(true);
        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.custom_layout, pickPhotoFragment, "files").commit();
        pickPhotoFragment.setOnPhotoChangedListener(new PhotoPickerFragment.OnPhotoChangedListener() {
            @Override
            public void onChanged() {
                extraFile.setValue("");
                List<String> photos = pickPhotoFragment.getSelectedPhotos();
                if (photos != null && photos.size() > 0) {
                    extraFile.setImageUrl(photos.get(0));
                } else {
                    extraFile.setImageUrl("");
                }
            }
        });
    }

    /**
     * Digits-only keyboard. The value is kept as a string, and an empty box stores "".
     */
    public void addIntegerField(final TextInteger textInteger) {
        View item = addFormItem(textInteger.getName());
        TextView tv = (TextView) item.findViewById(R.id.tv_first);
        final EditText et = (EditText) item.findViewById(R.id.et_last);
        TextView tag = (TextView) item.findViewById(R.id.tv_tag);
        tv.setText(textInteger.getLebel() + ":");
        if (textInteger.getRequired() == 1) {
            tag.setVisibility(View.VISIBLE);
            et.setHint("请填写");
        } else {
            tag.setVisibility(View.INVISIBLE);
            et.setHint("");
        }
        et.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                textInteger.setValue(editable.toString());
            }
        });
        et.setCompoundDrawables(null, null, null, null);
        if (textInteger.getView() == 1) {//查看 ,不可编辑
            et.setEnabled(false);
        }
    }

    /**
     * An address row with a map button. The "placeAddr" row cannot be typed in and is filled only
     * by a map result or by a picked organization.
     */
    public void addAddressField(final Cordition cordition) {
        View item = addFormItem(cordition.getName());
        TextView tv = (TextView) item.findViewById(R.id.tv_first);
        final EditText et = (EditText) item.findViewById(R.id.et_last);
        TextView tag = (TextView) item.findViewById(R.id.tv_tag);
        tv.setText(cordition.getLebel() + ":");
        if (cordition.getRequired() == 1) {
            tag.setVisibility(View.VISIBLE);
            et.setHint("请填写");
        } else {
            tag.setVisibility(View.INVISIBLE);
            et.setHint("");
        }
        if (TextUtils.equals(cordition.getName(), "placeAddr")) {
            et.setEnabled(false);
        }
        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return filterInput(source.toString());
            }
        }});
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                cordition.setValue(editable.toString());
            }
        });
        et.setCompoundDrawables(null, null, null, null);
        ImageView imageView = (ImageView) item.findViewById(R.id.iv_map);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In add mode the map stays closed until a location is known, so it never opens
                // without starting coordinates.
                if (TextUtils.isEmpty(lat) && isAddMode()) {
                    Toast.makeText(AddPlaceActivity.this, "正在定位，请稍等", Toast.LENGTH_SHORT).show();
                } else {
                    // The 1 passed here matches the request code that onActivityResult handles for
                    // map results. The field name is saved so that result is written back to this
                    // row.
                    ARouter.getInstance().navigation(MapProtocol.class).navigateTo(
                            AddPlaceActivity.this, 1, lon, lat, address);
                    locatingFieldName = cordition.getName();
                }
            }
        });
        if (cordition.getView() == 1) {//查看 ,不可编辑
            et.setEnabled(false);
        }
    }

    /**
     * A multi-line memo with at least 3 lines. Unlike the text and address rows it has no input
     * filter, so punctuation stays.
     */
    public void addMemoField(final MemoString memoString) {
        View item = addFormItem(memoString.getName());
        TextView tv = (TextView) item.findViewById(R.id.tv_first);
        final EditText et = (EditText) item.findViewById(R.id.et_last);
        et.setSingleLine(false);
        et.setMinLines(3);
        TextView tag = (TextView) item.findViewById(R.id.tv_tag);
        tv.setText(memoString.getLebel() + ":");
        if (memoString.getRequired() == 1) {
            tag.setVisibility(View.VISIBLE);
            et.setHint("请填写");
        } else {
            tag.setVisibility(View.INVISIBLE);
            et.setHint("");
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                memoString.setValue(editable.toString());
            }
        });
        et.setCompoundDrawables(null, null, null, null);
        if (memoString.getView() == 1) {//查看 ,不可编辑
            et.setEnabled(false);
        }
    }

    /**
     * Picks a click action by domain type. "domain" opens the in-page single-select list.
     * "pagetree" uses the tab picker for key "grid", or StorageVarietyActivity (request 10023) for
     * key "storageVariety". "jumpPage" opens the place-type screen with no preset. Any other type
     * opens that screen preset with the type1 value when one exists. A "pagetree" field with any
     * other key gets no click action.
     */
    public void addSelectField(final Select select) {
        View item = addFormItem(select.getName());
        TextView tv = (TextView) item.findViewById(R.id.tv_first);
        final EditText et = (EditText) item.findViewById(R.id.et_last);
        et.setCursorVisible(false);
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        TextView tag = (TextView) item.findViewById(R.id.tv_tag);
        tv.setText(select.getLebel() + ":");
        if (select.getRequired() == 1) {
            tag.setVisibility(View.VISIBLE);
            et.setHint("请选择");
        } else {
            tag.setVisibility(View.INVISIBLE);
            et.setHint("");
        }
        if (TextUtils.equals("domain", select.getDomainType())) {
            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSingleSelectPopup(et, select);
                }
            });
        } else if (TextUtils.equals("pagetree", select.getDomainType())) {
            if (TextUtils.equals("grid", select.getDomainKey())) {
                pickerView = new TabPickerView(context);
                pickerView.setMustChoiceLast(true);
                pickerView.listener(new TabPickerView.OnCompleteListener() {
                    // Each id entry is a comma-separated string, and the entry starting with the
                    // picked code followed by a comma supplies the value from its second part. For
                    // example, with s = "T1", the entry "T1,305" sets the value to "305". The
                    // index of that entry is kept as selectPos, and s itself is kept as extra.
                    @Override
                    public void onComplete(String s) {
                        Log.d("placeform", "this is onComplete loc is " + s);
                        List<String> item = pickerView.getIds();
                        for (int i = 0; i < item.size(); i++) {
                            if (item.get(i).startsWith(s + ",")) {
                                String[] items = item.get(i).split(",");
                                String value = items[1];
                                select.setValue(value);
                                select.setSelectPos(i);
                                select.setExtra(s);
                                break;
                            }
                        }
                    }
                });
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens only after setPickerData has loaded trees, so a tap
                        // before loading does nothing.
                        if (pickerView.getPickerTrees() != null && pickerView.getPickerTrees().size() > 0) {
                            pickerView.listener(et).show();
                        }
                    }
                });
                // Shows the previously picked code kept in extra, which onComplete stores.
                et.setText(select.getExtra());
            } else if (TextUtils.equals("storageVariety", select.getDomainKey())) {
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AddPlaceActivity.this, StorageVarietyActivity.class);
                        intent.putExtra("value", select.getValue());
                        startActivityForResult(intent, 10023);
                    }
                });
            }
        } else if (TextUtils.equals("jumpPage", select.getDomainType())) {
            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AddPlaceActivity.this, PlaceTypeSelectActivity.class);
                    startActivityForResult(intent, 1002);
                }
            });
        } else {
            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AddPlaceActivity.this, PlaceTypeSelectActivity.class);
                    if (!TextUtils.isEmpty(select.getType1Value())) {
                        intent.putExtra("placeTypeMax", select.getType1Value());
                        intent.putExtra("placeTypeMaxName", select.getType1Name());
                    }
                    startActivityForResult(intent, 1002);
                }
            });
        }
        // The filing answer is required only while its row is visible. A hidden row clears the
        // value and passes, for example when the chosen refrigeratory type does not contain the
        // storage-service text.
        if (TextUtils.equals("refrigeratoryFiling", select.getName())) {
            select.setCustomValidate(new Select.CustomValidate() {
                @Override
                public boolean validate() {
                    if (getContainer().findViewWithTag("refrigeratoryFiling").getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(select.getValue())) {
                            ToastUtil2.show(AddPlaceActivity.this, "请选择从事冷藏冷冻食品贮存业务的非食品生产经营者向市场监管问备案情况");
                        }
                        return !TextUtils.isEmpty(select.getValue());
                    } else {
                        select.setValue("");
                        return true;
                    }
                }
            });
            // In add mode the row starts hidden. It can be found by tag here because addFormItem
            // above has already added it.
            if (isAddMode()) {
                setFieldVisible("refrigeratoryFiling", false);
            }
        }

        if (select.getView() == 1) {//查看 ,不可编辑
            et.setEnabled(false);
        }
    }

    /**
     * A multi-choice row. On confirm, the labels and the values of the chosen domains are each
     * joined with commas in the order returned. For example, positions [2,0] with domains
     * 2=("B","b") and 0=("A","a") show "B,A" and store "b,a". A null or empty choice clears both.
     */
    public void addMultiSelectField(final MultiSelect select) {
        View item = addFormItem(select.getName());
        TextView tv = (TextView) item.findViewById(R.id.tv_first);
        final EditText et = (EditText) item.findViewById(R.id.et_last);
        et.setCursorVisible(false);
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        TextView tag = (TextView) item.findViewById(R.id.tv_tag);
        tv.setText(select.getLebel() + ":");
        if (select.getRequired() == 1) {
            tag.setVisibility(View.VISIBLE);
            et.setHint("请选择");
        } else {
            tag.setVisibility(View.INVISIBLE);
            et.setHint("");
        }
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiSelectPopup<MultiSelect.Element> multiSelectPopup = new MultiSelectPopup<>();
                multiSelectPopup.setup(AddPlaceActivity.this, select.getLebel(), select.getDomains(), select.getSelectPoses());
                multiSelectPopup.show(rootView, new MultiSelectPopup.SelectCallback<MultiSelect.Element>() {
                    @Override
                    public String getLabel(MultiSelect.Element element) {
                        return element.getText();
                    }

                    @Override
                    public void onConfirm(List<Integer> selectPoses) {
                        select.setSelectPoses(selectPoses);
                        if (selectPoses != null && selectPoses.size() > 0) {
                            StringBuilder build = new StringBuilder();
                            StringBuilder values = new StringBuilder();
                            for (int i = 0; i < selectPoses.size(); i++) {
                                build.append(select.getDomains().get(selectPoses.get(i)).getText());
                                values.append(select.getDomains().get(selectPoses.get(i)).getValue());
                                if (i != selectPoses.size() - 1) {
                                    build.append(",");
                                    values.append(",");
                                }
                            }
                            select.setValue(values.toString());
                            et.setText(build.toString());
                        } else {
                            et.setText("");
                            select.setValue("");
                        }
                    }
                });
            }
        });
        if (select.getView() == 1) {//查看 ,不可编辑
            et.setEnabled(false);
        }
    }

    /**
     * The row is inflated without a parent and then added to container, and its tag is the field
     * name. If two rows share a name, findViewWithTag returns the first one it finds.
     */
    public View addFormItem(String name) {
        View item = getLayoutInflater().inflate(R.layout.item_form_people_data, null, false);
        container.addView(item);
        item.setTag(name);
        return item;
    }

    public View addExtraFileItem(String name) {
        View item = getLayoutInflater().inflate(R.layout.item_form_extra_file, null, false);
        container.addView(item);
        item.setTag(name);
        return item;
    }

    public View addButtonItem(String name) {
        View item = getLayoutInflater().inflate(R.layout.item_form_people_data_btn, null, false);
        container.addView(item);
        item.setTag(name);
        return item;
    }

    /**
     * 自定义下拉列表单选框
     */
    private void showSingleSelectPopup(final TextView textView, final Select select) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View popView = layoutInflater.inflate(R.layout.pop_single_select, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popView, width - width / 4, width);
            View v = popView.findViewById(R.id.event_close);
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            TextView tvTitle = (TextView) popView.findViewById(R.id.title);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                }
            });
            tvTitle.setText(select.getLebel());
            ListView listView = popView.findViewById(R.id.grid_listView);
            listView.setAdapter(new ItemAdapter<Select.Element>(this, select.getDomains(), R.layout.text_view) {
                @Override
                public void convert(final ViewHolder holder, Select.Element item, int position) {
                    TextView tvItem = (TextView) holder.findView(R.id.text);
                    tvItem.setText(item.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen element's text is shown and its value stored. The popup closes
                    // before any reload, so field reloads do not happen with the list still open.
                    Select.Element item = select.getDomains().get(i);
                    textView.setText(item.getText());
                    select.setValue(item.getValue());
                    Log.d("placeform", "this is addmain activity  set value is " + item.getValue());
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    // Changing the refrigeratory type always resets the filing answer. The filing
                    // row is shown only when the chosen text contains the storage-service phrase.
                    if (select.getName().equals("refrigeratoryType")) {
                        getOperation().updateItem("refrigeratoryFiling", "", "");
                        if (item.getText() != null &&
                                item.getText().contains("冷库贮存服务提供单位")) {
                            setFieldVisible("refrigeratoryFiling", true);
                        } else {
                            setFieldVisible("refrigeratoryFiling", false);
                        }
                    }
                    // A new place category reloads the fields with an empty subtype, and a new
                    // subtype reloads them with an empty category.
                    if (select.getName().equals("placeTypeMax")) {
                        getOperation().getAddField(item.getValue(), "");
                    } else if (select.getName().equals("placeType")) {
                        getOperation().getAddField("", item.getValue());
                    }
                }
            });
            popupWindow.setOutsideTouchable(true);
            // PopupWindow needs a non-null background for outside touches to dismiss it on older
            // platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    //日期选择器
    public void showDatePicker(final TextView textView, final DateSelect dateSelect) {
        final SimpleDateFormat formatter = new SimpleDateFormat(dateSelect.getDateFormatStr());
        TimePickerView timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String value = formatter.format(date);
                textView.setText(value);
                dateSelect.setValue(value);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY) //选中类型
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
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    /**
     * Valid only after a "grid" select field has created pickerView.
     */
    public void setPickerData(List<PickerTree> data) {
        pickerView.data(data);
    }

    /**
     * Resolves the handler registered in attachBaseContext. It can be null, which is why several
     * callers check it before use.
     */
    public PlaceDataOperation getOperation() {
        return (PlaceDataOperation) LifecycleDispatcher.findHandler(this);
    }

    /**
     * Each validation failure is logged with its field details and shown to the user as a toast.
     */
    @Override
    public void validateError(String type, String lebel, String name, String message) {
        Logger.log("type " + type + " label" + lebel + " name" + name + " message" + message);
        ToastUtil2.show(this, message);
    }

    /**
     * Request 1, the map: the returned address goes into the field that opened the map. For
     * "placeAddr" the coordinates are also stored, and departmentId and the selected coordinates
     * are updated when a grid id came back or the name is the no-grid text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String gridAddress = data.getStringExtra("gridAddress");
            String departmentName = data.getStringExtra("address");
            String departmentId = data.getStringExtra("gridId");
            PlaceDataOperation operation = getOperation();
            if (operation != null) {
                if (departmentName != null) {
                    operation.updateItem(locatingFieldName, departmentName, departmentName);
                }
                if (TextUtils.equals("placeAddr", locatingFieldName)) {
                    lon = data.getStringExtra("lon");
                    lat = data.getStringExtra("lat");
                    if (!TextUtils.isEmpty(departmentId) || TextUtils.equals("找不到所属网格", departmentName)) {
                        operation.updateItem("departmentId", gridAddress, departmentId);
                        operation.updateSelectLatLng(lat, lon);
                    }
                }
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Serializable systemListPage = data.getSerializableExtra("safeCheckObjs");
            if (systemListPage != null) {
                safeCheckObjs = (ArrayList<SafeCheckObj>) systemListPage;
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            String placeType = data.getStringExtra("placeType");
            String placeTypeMax = data.getStringExtra("placeTypeMax");
            String placeTypeName = data.getStringExtra("placeTypeName");
            String placeTypeMaxName = data.getStringExtra("placeTypeMaxName");
            getOperation().updateItem("placeTypeMax", "", placeTypeMax);
            getOperation().updateItem("placeTypeMaxName", "", placeTypeMaxName);

            getOperation().updateItem("placeType", "", placeType);
            getOperation().updateItem("placeTypeName", "", placeTypeName);
            getOperation().getAddField(placeTypeMax, placeType);
        } else if (requestCode == 10023 && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("name");
            String value = data.getStringExtra("value");
            getOperation().updateItem("storageVariety", text, value);
        }
    }

    /**
     * Removes every row. pickPhotoFragment and pickerView keep pointing at the old instances until
     * new fields create new ones.
     */
    public void clearFields() {
        container.removeAllViews();
    }

    /**
     * A PopupWindow still showing when the activity is destroyed leaks its window, so it is
     * dismissed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Closes any open popup first. An empty or null list, a missing place-name row or a finishing
     * activity shows nothing. The list drops down under the place-name box at two thirds of the
     * screen width, so 1080 px gives 720. It is not focusable, so typing continues in the box.
     */
    public void showOrganizationPopup(final List<CheckedOrgization> organizationList, final String name) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (organizationList == null || organizationList.size() == 0) {
            return;
        }
        View v = getContainer().findViewWithTag("placeName");
        if (v != null && !isFinishing()) {
            final EditText et = v.findViewById(R.id.et_last);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View popView = layoutInflater.inflate(R.layout.pop_list_view, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popView, width - width / 3, width);
            ListView listView = popView.findViewById(R.id.grid_listView);
            listView.setAdapter(new ItemAdapter<CheckedOrgization>(this, organizationList, R.layout.text_view) {
                @Override
                public void convert(final ViewHolder holder, CheckedOrgization item, int position) {
                    TextView tvItem = (TextView) holder.findView(R.id.text);
                    // Each firm name is shown with the searched text highlighted.
                    SpanUtils.highlight(tvItem, organizationList.get(position).getFirmName(), name);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // The watcher is detached first, so filling the form from the chosen firm
                        // does not start another search. It is attached again at the end.
                        et.removeTextChangedListener(placeNameWatcher);
                        CheckedOrgization item = organizationList.get(i);
                        // Copies the firm fields into the form's field names, then fills the form
                        // from the item's JSON. Coordinates are taken only if both are present,
                        // and departmentId only if the grid id is set.
                        item.setPlaceAddr(item.getFirmAddress());
                        item.setPlaceName(item.getFirmName());
                        item.setOldPlaceName(item.getFirmName());
                        item.setDepartmentId(item.getgId());
                        PlaceDataOperation operation = getOperation();
                        operation.updateLastSearchName(item.getFirmName());
                        operation.fillField(new JSONObject(JsonUtil.getInstance()
                                .toJson(organizationList.get(i))));
                        if (!TextUtils.isEmpty(item.getLongitude())
                                && !TextUtils.isEmpty(item.getDimensionality())) {
                            lon = item.getLongitude();
                            lat = item.getDimensionality();
                            operation.updateSelectLatLng(lat, lon);
                        }
                        if (!TextUtils.isEmpty(item.getDepartmentId())) {
                            operation.updateItem("departmentId", item.getGridding(), item.getDepartmentId());
                        }
                        operation.setFirmId(item.getId());
                        placeNameWatcher.setEditText(et);
                        et.addTextChangedListener(placeNameWatcher);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when JSON conversion fails, so the list always closes after a
                    // pick.
                    popupWindow.dismiss();
                }
            });
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            popupWindow.showAsDropDown(et);
        }
    }

    /**
     * A debounced place-name search. Each change while the box has focus cancels the pending
     * search and schedules a new one 500 ms later, so typing "a" then "ab" quickly sends one
     * search for "ab". The search reads the editable when it fires, so it uses the latest text.
     * Text set while the box is not focused starts no search.
     */
    EditTextWatcher placeNameWatcher = new EditTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            if (editText != null && editText.hasFocus()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(editable.toString()) && getOperation() != null) {
                            getOperation().checkOrganizationByPlaceName(editable.toString());
                        }
                    }
                }, 500);
                // Copies the typed name into the "oldPlaceName" row, if there is one, and makes
                // that row editable.
                updateFieldValue("oldPlaceName", editable.toString(), "", false);
            }
        }
    };

    /**
     * A text watcher that remembers its box, so afterTextChanged can check whether that box has
     * focus.
     */
    public abstract class EditTextWatcher implements TextWatcher {
        public EditText editText;

        public void setEditText(EditText editText) {
            this.editText = editText;
        }
    }

    /**
     * On return to this screen, a non-empty place name in add mode is checked again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isAddMode() && getOperation() != null) {
            View v = getContainer().findViewWithTag("placeName");
            if (v != null) {
                EditText et = v.findViewById(R.id.et_last);
                if (!TextUtils.isEmpty(et.getText().toString())) {
                    getOperation().checkPlaceName(et.getText().toString());
                }
            }
        }
    }

    /**
     * A missing row is ignored. For "files", an empty value clears the picker and anything else
     * becomes the single selected photo. For other rows the text is set with the place-name
     * watcher detached. Note that enable=true disables the box.
     */
    public void updateFieldValue(String name, String value, String valueStr, boolean enable) {
        View v = getContainer().findViewWithTag(name);
        if (TextUtils.equals("uscc", name)) {
            Log.d("placeform", "uscc");
        }
        if (v != null) {
            if (TextUtils.equals(name, "files")) {
                if (pickPhotoFragment != null) {
                    if (TextUtils.isEmpty(value)) {
                        pickPhotoFragment.clearSelection();
                    } else {
                        List<String> fileData = new ArrayList<>();
                        fileData.add(value);
                        pickPhotoFragment.setSelectedPhotos(fileData);
                        pickPhotoFragment.reload();
                    }
                }
            } else {
                EditText et = v.findViewById(R.id.et_last);
                if (TextUtils.equals("placeName", name)) {
                    et.removeTextChangedListener(placeNameWatcher);
                }
                et.setText(StringUtils.nullToEmpty(value));
                if (TextUtils.equals("placeName", name)) {
                    et.addTextChangedListener(placeNameWatcher);
                }
                if (enable) {
                    et.setEnabled(false);
                } else {
                    et.setEnabled(true);
                }
            }
        }
    }

    /**
     * Keeps only ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5, then trims. For
     * example, "Ab-1 中!" becomes "Ab1中". The pattern is compiled again on every call.
     */
    public static String filterInput(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        str = m.replaceAll("").trim();
        return str;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden row takes no space. A missing tag does nothing.
     */
    public void setFieldVisible(String name, boolean visible) {
        View view = getContainer().findViewWithTag(name);
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always true here. It turns on the credit-code check, the waiting-for-location toast, the
     * initial hiding of the filing row and the place-name check on resume.
     */
    public boolean isAddMode() {
        return true;
    }
}
