/*
 * Builds a people-data entry form at runtime, one row per field, and sends the result through a
 * handler that LifecycleDispatcher finds for this activity. After the layout and header are set
 * up, the handler is asked for the fields that match the title. Each public add method inflates a
 * row into the container, tags it with the field name and keeps the field object in step with what
 * the user enters. Choices are made through popups, a tab picker, a date picker or the map screen.
 * The save button, setFieldValue and the map result then read or change those field objects and
 * rows.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.data.parser.BooleanSelect;
import com.elrerel.commonlib.data.parser.Cordition;
import com.elrerel.commonlib.data.parser.DataParser;
import com.elrerel.commonlib.data.parser.DateSelect;
import com.elrerel.commonlib.data.parser.MemoString;
import com.elrerel.commonlib.data.parser.MultiSelect;
import com.elrerel.commonlib.data.parser.Select;
import com.elrerel.commonlib.data.parser.TextInteger;
import com.elrerel.commonlib.data.parser.TextString;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.data.PeopleDataOperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Gets field validation failures through validateError and shows each one to the user as a toast.
 */
public class AddMainPeopleDataActivity extends BaseActivity implements DataParser.OnValidateError {

    /**
     * Read from the intent extra and formatted only when non-empty. It is then used both as the
     * heading prefix and as the key passed to getPeopleAddField.
     */
    protected String title;

    /**
     * Parent of every form row. setFieldValue finds rows here by the field-name tag that
     * createItemView sets.
     */
    private ViewGroup container;

    /**
     * Stays empty until saveLocation or a map result fills it. The map icon refuses to open while
     * this is empty.
     */
    private String lat;
    private String lon;
    /**
     * address decides whether saveLocation still accepts a fix. currentFieldName is set when the
     * map opens and read when its result comes back.
     */
    private String address, currentFieldName;

    private View rootView;

    /**
     * Shared by the boolean and single-select popups, so at most one of them is tracked at a time.
     * Asking to show one while it is showing dismisses it instead of opening another.
     */
    private PopupWindow popupWindow;

    /**
     * Assigned only when a pagetree select field is added. setPickerData needs that to have
     * happened first.
     */
    private TabPickerView pickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_main_people_data);
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            title = StringUtils.format(title);
        }
        initHead();
        initView();
        // If no handler is registered for this activity, no fields are requested and the form
        // stays empty.
        PeopleDataOperation dataOperation = getDataOperation();
        if (dataOperation != null) {
            dataOperation.getPeopleAddField(title);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with the dispatcher under a handler class name. getDataOperation
        // later looks the handler up through the same dispatcher.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.AddMainPeopleDataActivityPresenter");
    }


    @Override
    protected void initHead() {
        // The heading is the formatted title followed by the word for adding.
        getCenterTextView().setText(title + "新增");
        getCenterTextView().setTextColor(Color.WHITE);
        Button rightButton1 = getRightButton1();
        rightButton1.setText("保存");
        rightButton1.setTextColor(Color.WHITE);
        rightButton1.setBackgroundColor(Color.TRANSPARENT);
        // Saving is left entirely to the handler. With no handler, the tap does nothing.
        rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleDataOperation dataOperation = getDataOperation();
                if (dataOperation != null) {
                    dataOperation.submit();
                }
            }
        });
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    protected void initView() {
        // rootView is the anchor for the popups and the multi-select dialog. container receives
        // the rows.
        rootView = findViewById(R.id.root);
        container = (ViewGroup) findViewById(R.id.container);

    }

    // only the first location fix is kept
    public void saveLocation(String lat, String lon, String address) {
        // Later fixes are ignored once address is non-empty. A map result for "rAddr" can still
        // overwrite lat and lon directly.
        if (TextUtils.isEmpty(this.address)) {
            this.lat = lat;
            this.lon = lon;
            this.address = address;
        }
    }

    public void initData() {

    }


    /**
     * Adds a free-text row. The label gets a colon appended, and a required marker and hint appear
     * only when getRequired() returns 1.
     */
    public void addTextField(final TextString field) {
        View itemView = createItemView(field.getName());
        TextView tvfirst = (TextView) itemView.findViewById(R.id.tv_first);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_last);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvfirst.setText(field.getLebel() + ":");
        // Only the value 1 counts as required. Any other value hides the marker but keeps its
        // layout space, because INVISIBLE is used rather than GONE.
        if (field.getRequired() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            editText.setHint("请填写");
        } else {
            tvTag.setVisibility(View.INVISIBLE);
            editText.setHint("");
        }
        // Copies the text into the field after every change. This includes programmatic setText
        // calls from setFieldValue, so the field always matches what is displayed.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                field.setValue(s.toString());
            }
        });
        editText.setCompoundDrawables(null, null, null, null);

        // The card-number lookup is wired only on an editable form whose field is named "cardNum".
        // isEditable returns true in this class.
        if (isEditable() && field.getName().equals("cardNum")) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs when focus leaves the box. The handler is asked for details only if the
                    // field's own validate() passes, so a half-typed number does not start a
                    // lookup.
                    if (!hasFocus){
                        boolean validate = field.validate();
                        if (validate){
                            if (getDataOperation() != null) {
                                String cardNum = editText.getText().toString();
                                getDataOperation().detailByCardNum(cardNum);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds a text row with a visible map icon. The text is typed directly, or it is filled in when
     * the map screen returns a result for this field.
     */
    public void addConditionField(final Cordition field) {
        View itemView = createItemView(field.getName());
        TextView tvfirst = (TextView) itemView.findViewById(R.id.tv_first);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_last);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvfirst.setText(field.getLebel() + ":");
        if (field.getRequired() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            editText.setHint("请填写");
        } else {
            tvTag.setVisibility(View.INVISIBLE);
            editText.setHint("");
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                field.setValue(s.toString());
            }
        });
        editText.setCompoundDrawables(null, null, null, null);
        final ImageView view = (ImageView) itemView.findViewById(R.id.iv_map);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No map is opened until a location fix has supplied lat. Until then, a short
                // toast asks the user to wait.
                if (TextUtils.isEmpty(lat)){
                    Toast.makeText(AddMainPeopleDataActivity.this,"正在定位，请稍等",Toast.LENGTH_SHORT).show();
                }else{
                    // Request code 1 is the code that onActivityResult checks. currentFieldName
                    // records which row the returned address belongs to. The result arrives later,
                    // so setting the name after the launch is still in time.
                    MapActivity.startForResult(AddMainPeopleDataActivity.this, 1, lon , lat, address);
                    currentFieldName = field.getName();

                }
            }
        });
    }

    /**
     * Adds a multi-line text row, at least three lines tall, that otherwise behaves like a text
     * row.
     */
    public void addMemoField(final MemoString field) {
        View itemView = createItemView(field.getName());
        TextView tvfirst = (TextView) itemView.findViewById(R.id.tv_first);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_last);
        editText.setSingleLine(false);
        editText.setMinLines(3);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvfirst.setText(field.getLebel() + ":");
        if (field.getRequired() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            editText.setHint("请填写");
        } else {
            tvTag.setVisibility(View.INVISIBLE);
            editText.setHint("");
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                field.setValue(s.toString());
            }
        });
        editText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Adds a select row whose edit box cannot take focus or show a cursor, so taps on it work like
     * a button. "domain" opens a list popup, "pagetree" opens a tab picker, and any other domain
     * type gets no click action.
     */
    public void addSelectField(final Select field) {
        View itemView = createItemView(field.getName());
        TextView tvfirst = (TextView) itemView.findViewById(R.id.tv_first);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_last);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvfirst.setText(field.getLebel() + ":");
        if (field.getRequired() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            editText.setHint("请选择");
        } else {
            tvTag.setVisibility(View.INVISIBLE);
            editText.setHint("");
        }
        if (field.getDomainType().equals("domain")) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectPopup(editText, field);
                }
            });
        } else if (field.getDomainType().equals("pagetree")) {
            // Each pagetree row creates a new picker and stores it in the shared field.
            pickerView = new TabPickerView(context);
            pickerView.setMustChoiceLast(true);
            final TabPickerView.OnCompleteListener completeListener = new TabPickerView.OnCompleteListener() {
                @Override
                public void onComplete(String loc) {
                    Log.d("jdoe", "this is onComplete loc is " + loc);
                    List<String> ids = pickerView.getIds();
                    for (int i = 0; i < ids.size(); i++) {
                        // Each id entry holds a location, a comma, then an id. The first entry
                        // starting with loc followed by a comma wins. For example, entry "Block A,42"
                        // with loc "Block A" sets value "42", selectPos to its index and extra
                        // "Block A". If nothing matches, the field is left unchanged.
                        if (ids.get(i).startsWith(loc+",")) {
                            String id = ids.get(i).split(",")[1];
                            field.setValue(id);
                            field.setSelectPos(i);
                            field.setExtra(loc);
                            break;
                        }
                    }
                }
            };
            // The picker opens only after setPickerData has supplied at least one tree. Before
            // that, taps do nothing. The completion listener is registered again, together with
            // the edit box, right before each show.
            pickerView.listener(completeListener);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pickerView.getPickerTrees() != null && pickerView.getPickerTrees().size() > 0){
                        pickerView.listener(completeListener);
                        pickerView.listener(editText).show();
                    }
                }
            });
            // Shows the label saved in extra, the location text from an earlier choice, rather
            // than the stored id.
            editText.setText(field.getExtra());
        }
        // A gender row is always shown disabled and without a hint, whatever its domain type.
        if (TextUtils.equals("gender", field.getName())) {
            editText.setHint("");
            editText.setEnabled(false);
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }


    /**
     * Adds a row limited to the numeric keyboard. The value is still stored as the raw entered
     * string, and an empty box gives an empty value.
     */
    public void addIntegerField(final TextInteger field) {
        View itemView = createItemView(field.getName());
        TextView tvfirst = (TextView) itemView.findViewById(R.id.tv_first);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_last);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvfirst.setText(field.getLebel() + ":");
        if (field.getRequired() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            editText.setHint("请填写");
        } else {
            tvTag.setVisibility(View.INVISIBLE);
            editText.setHint("");
        }
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                field.setValue(s.toString());
            }
        });
        editText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Adds a yes/no row whose choice is made in the shared popup.
     */
    public void addBooleanField(final BooleanSelect field) {
        View itemView = createItemView(field.getName());
        TextView tvfirst = (TextView) itemView.findViewById(R.id.tv_first);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_last);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvfirst.setText(field.getLebel() + ":");
        if (field.getRequired() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            editText.setHint("请选择");
        } else {
            tvTag.setVisibility(View.INVISIBLE);
            editText.setHint("");
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBooleanPopup(editText, field);
            }
        });
    }

    /**
     * Adds a row that opens a multi-select dialog, preselected from the field's stored positions.
     * Confirming stores a comma-joined list of domain values and displays the matching labels.
     */
    public void addMultiSelectField(final MultiSelect field) {
        View itemView = createItemView(field.getName());
        TextView tvfirst = (TextView) itemView.findViewById(R.id.tv_first);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_last);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvfirst.setText(field.getLebel() + ":");
        if (field.getRequired() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            editText.setHint("请选择");
        } else {
            tvTag.setVisibility(View.INVISIBLE);
            editText.setHint("");
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiSelectPopup<MultiSelect.Element> multiSelectPopup = new MultiSelectPopup<>();
                multiSelectPopup.setup(AddMainPeopleDataActivity.this, field.getLebel(), field.getDomains(), field.getSelectPoses());
                multiSelectPopup.show(rootView, new MultiSelectPopup.SelectCallback<MultiSelect.Element>() {
                    @Override
                    public String getLabel(MultiSelect.Element item) {
                        return item.getText();
                    }

                    @Override
                    public void onConfirm(List<Integer> poses) {
                        // Positions are stored even when empty or null, so the next opening of the
                        // dialog starts from exactly this choice.
                        field.setSelectPoses(poses);
                        if (poses != null && poses.size() > 0) {
                            StringBuilder labels = new StringBuilder();
                            StringBuilder values = new StringBuilder();
                            // Entries are joined in the order of the positions list. For example,
                            // with domains A/a, B/b, C/c and positions [2, 0], the display becomes
                            // "C,A" and the value becomes "c,a".
                            for (int i = 0; i < poses.size(); i++) {
                                labels.append(field.getDomains().get(poses.get(i)).getText());
                                values.append(field.getDomains().get(poses.get(i)).getValue());
                                if (i != poses.size() - 1) {
                                    labels.append(",");
                                    values.append(",");
                                }
                            }
                            field.setValue(values.toString());
                            editText.setText(labels.toString());
                        } else {
                            editText.setText("");
                            field.setValue("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds a row whose value is set only through the date picker.
     */
    public void addDateField(final DateSelect field) {
        View itemView = createItemView(field.getName());
        TextView tvfirst = (TextView) itemView.findViewById(R.id.tv_first);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_last);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvfirst.setText(field.getLebel() + ":");
        if (field.getRequired() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            editText.setHint("请选择");
        } else {
            tvTag.setVisibility(View.INVISIBLE);
            editText.setHint("");
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(editText, field);
            }
        });
    }

    public View createItemView(String tag) {
        // Each call adds one row at the end of the container, so rows appear in the order the add
        // methods are called. The tag lets setFieldValue find the row later. If two fields share a
        // name, the tag lookup finds only one of the rows.
        View inflate = getLayoutInflater().inflate(R.layout.item_form_people_data, null, false);
        container.addView(inflate);
        inflate.setTag(tag);
        return inflate;
    }

    /**
     * Always true here. It controls the card-number lookup and the enable rule in setFieldValue.
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Toggles the shared popup. If one is showing, this call only closes it. Otherwise it builds a
     * two-item list of yes and no.
     */
    private void showBooleanPopup(final TextView textView, final BooleanSelect field) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // The popup is three quarters of the screen width wide and one screen width tall. For
            // example, a 1080-pixel-wide display gives 810 by 1080.
            popupWindow = new PopupWindow(layout, width - width / 4, width);
            View viewById = layout.findViewById(R.id.event_close);
            // The window is dimmed to half opacity while the popup is open. The dismiss listener
            // restores full opacity however the popup closes.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            final TextView title = (TextView) layout.findViewById(R.id.title);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            title.setText(field.getLebel());
            final ListView lv = (ListView) layout.findViewById(R.id.grid_listView);
            List<String> list = new ArrayList<>();
            list.add("是");
            list.add("否");
            ItemAdapter<String> adapter = new ItemAdapter<String>(this, list, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, String item, int position) {
                    TextView textView2 = (TextView) holder.findView(R.id.text);
                    textView2.setText(item);
                }
            };
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first row stores "1" and shows yes. The other row stores "0" and shows
                    // no.
                    if (position == 0) {
                        textView.setText("是");
                        field.setValue("1");
                    } else {
                        textView.setText("否");
                        field.setValue("0");
                    }

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            popupWindow.setOutsideTouchable(true);
            // With a background set, a touch outside the popup closes it, which also runs the
            // alpha-restoring listener.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1.0f);
                }
            });
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The same toggle and layout as the boolean popup, but the rows are the field's domain
     * elements.
     */
    private void showSelectPopup(final TextView textView, final Select field) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(layout, width - width / 4, width);
            View viewById = layout.findViewById(R.id.event_close);
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            final TextView title = (TextView) layout.findViewById(R.id.title);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            title.setText(field.getLebel());
            final ListView lv = (ListView) layout.findViewById(R.id.grid_listView);
            ItemAdapter<Select.Element> adapter = new ItemAdapter<Select.Element>(this, field.getDomains(), R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, Select.Element item, int position) {
                    TextView textView2 = (TextView) holder.findView(R.id.text);
                    textView2.setText(item.getText());
                }
            };
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter shows getDomains() in order, so the clicked position indexes
                    // that same list directly.
                    Select.Element element = field.getDomains().get(position);

                    textView.setText(element.getText());
                    field.setValue(element.getValue());
                    Log.d("jdoe", "this is addmain activity  set value is " + element.getValue());
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1.0f);
                }
            });
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Shows a year-month-day wheel picker. The chosen date is formatted with the field's own
     * pattern, and that same string becomes both the displayed text and the value.
     */
    public void showDatePicker(final TextView textView, final DateSelect field) {
        // The formatter is built once per opening and used by the selection callback.
        final SimpleDateFormat sdf = new SimpleDateFormat(field.getDateFormatStr());
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = sdf.format(date);
                textView.setText(dateStr);
                field.setValue(dateStr);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();

        // The picker always opens at the current date, not at the field's existing value.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


    /**
     * Supplies the trees that the pagetree picker shows. It must be called after a pagetree row
     * exists, and until it is called that row's taps do nothing.
     */
    public void setPickerData(List<PickerTree> trees) {
        pickerView.data(trees);
    }

    /**
     * Returns whatever handler the dispatcher holds for this activity, cast to the operation type.
     * Every caller here checks for null.
     */
    public PeopleDataOperation getDataOperation() {
        return (PeopleDataOperation) LifecycleDispatcher.findHandler(this);
    }

    @Override
    public void validateError(String type, String desc, String name, String value) {
        Logger.log("type " + type + "" + " label" + desc + " name" + name + " message" + value);
        ToastUtil2.showToast(this, value);
    }

    /**
     * Fills a row found by its tag. For text-like rows, the text watcher also copies the value
     * into the field. Select-style rows have no watcher, so only their display changes. labelName
     * is not used here.
     */
    public void setFieldValue(String fieldName, String labelName, String value, boolean enable) {
        View itemView = getContainer().findViewWithTag(fieldName);
        EditText editText = null;
        if (itemView != null) {
            editText = (EditText) itemView.findViewById(R.id.et_last);
            editText.setText(value);
            // A row is disabled only when the form is not editable and enable is true. Every other
            // combination enables it, so in this class the rows end up enabled.
            if (!isEditable() && enable) {
                editText.setEnabled(false);
            } else {
                editText.setEnabled(true);
            }
        }
        // Gender stays disabled after any update. Nothing happens if its row was never added.
        if (TextUtils.equals(fieldName,"gender")){
            if (editText != null){
                editText.setEnabled(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String gridName = data.getStringExtra("gridAddress");
            String addrName = data.getStringExtra("address");
            String gridId = data.getStringExtra("gridId");
            PeopleDataOperation dataOperation = getDataOperation();
            if (dataOperation != null) {
                // The returned address is written to the row that opened the map, passed as both
                // text arguments to updateItem.
                if (addrName != null){
                    dataOperation.updateItem(currentFieldName, addrName, addrName);
                }
                // For the "rAddr" row, the returned coordinates replace the stored ones. The grid
                // row "gId" is updated when a grid id came back, or when the address text equals
                // the not-found grid message.
                if (TextUtils.equals("rAddr", currentFieldName)) {
                    lon = data.getStringExtra("lon");
                    lat = data.getStringExtra("lat");
                    if (!TextUtils.isEmpty(gridId) || TextUtils.equals("找不到所属网格",addrName)){
                        dataOperation.updateItem("gId", gridName, gridId);
                    }
                }
            }
        }

    }

}
