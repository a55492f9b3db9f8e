/*
 * Collects filter criteria for a place list and hands them back to the caller as Intent extras
 * through setResult, then finishes. Option data arrives through setTreeData, setPlaceTypes and
 * setKeyAttributes, which fill the tree picker, the two grid adapters and the lookup lists. The
 * inner adapters draw their grids from, and write taps into, the activity's shared index sets
 * selectedPlaceTypes and selectedKeyAttributes. Single-choice options go through showPopup, which
 * writes the choice into a TextView or a key field, and dates go through showTimePickerView. The
 * submit click reads all of this state back into extras, while the cancel click resets it without
 * closing the screen.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.Search;
import com.elrerel.place.presenter.activity.DeletedPlaceFliterActivityPresenter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 名称：场所屏蔽筛选界面
 */
@Route(path = "/place/delete/fliter")
public class DeletedPlaceFliterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Options for the inspection-status popup. Submit maps them by position to visitSit "0", "1"
     * and "2", and cancel resets the status view to the first entry.
     */
    private static final String[] C = new String[]{"全部", "已排查", "未排查"};
    private TextView gridNameView, gridView, organizationView, attributeTitle;
    private TextView visitStartDateView, visitEndDateView, visitSitView;
    private EditText minValueEdit, maxValueEdit;
    private Button cancelButton, submitButton;
    private ScrollGridView placeTypeGrid, keyAttributeGrid;
    private PlaceTypeAdapter placeTypeAdapter;          //场所类型适配器
    private KeyAttributeAdapter keyAttributeAdapter;    //关注程度适配器
    private List<Search.PlaceTypeBean> placeTypes;      //场所类型列表数据
    private List<Search.PlaceKeyAttributeBean> keyAttributes = new ArrayList<>();   //关注程度列表数据
    /**
     * placeTypeParam is null until the first submit and is set back to null by cancel.
     * organizationNames is the option list shown by the organization popup.
     */
    private List<String> placeTypeParam, organizationNames = new ArrayList<>(), keyAttributeNames = new ArrayList<>();
    /**
     * Holds grid positions, not keys, so each entry is only meaningful as an index into
     * placeTypes.
     */
    private HashSet<Integer> selectedPlaceTypes = new HashSet<>();        //当前选中 场所类型
    private HashSet<Integer> selectedKeyAttributes = new HashSet<>();     //当前选中 关注程度
    private TabPickerView tabPicker;                    //网格，单位选择器
    /**
     * An empty string means no choice. organizationId is sent as "gId", tagType as "tagtype", and
     * attributeKey is written only by the attention-level popup.
     */
    private String organizationId = "", attributeKey = "", tagType = "";

    /**
     * Non-null from the moment showPopup builds a popup until one of the dismiss paths nulls it.
     * showPopup reads it to decide whether to open or close.
     */
    private PopupWindow popupWindow;
    private ListView optionListView;
    private ArrayAdapter<String> optionAdapter;
    private ViewGroup contentView;
    private ImageView closeButton;
    /**
     * Entries are read at submit as "name,id" strings and are split on the comma to turn the
     * selected grid name into an id.
     */
    private List<String> treeIds = new ArrayList<>();

    /**
     * Value/key pairs that the organization popup searches to turn a chosen name into tagType.
     */
    private List<Search.PlaceTagtypeBean> tagTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deleted_place_fliter);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        // The window's content root serves as the anchor when a popup is shown centred.
        contentView = findViewById(android.R.id.content);
        tabPicker = new TabPickerView(context);
        gridNameView = findViewById(R.id.grid_name);
        gridView = findViewById(R.id.grid);
        organizationView = findViewById(R.id.organization);
        keyAttributeGrid = findViewById(R.id.gv_main);
        minValueEdit = findViewById(R.id.start);
        maxValueEdit = findViewById(R.id.end);
        cancelButton = findViewById(R.id.cancel);
        submitButton = findViewById(R.id.submit);
        placeTypeGrid = findViewById(R.id.gv_important);
        String role_ID = ARouter.getInstance().navigation(UserInfoProtocol.class).getUserId();
        if (!TextUtils.isEmpty(role_ID) && role_ID.equals("网格员")) {
            gridNameView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            gridNameView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
        // This check runs after the role check, so the "removeGrid" extra alone decides the final
        // visibility of both grid views.
        boolean isRemoveGrid = getIntent().getBooleanExtra("removeGrid", false);
        if (isRemoveGrid) {
            gridNameView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            gridNameView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
        gridView.setOnClickListener(this);
        organizationView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        attributeTitle = findViewById(R.id.tv_attribute);
        setAttributeTitle("重点属性");

        visitStartDateView = findViewById(R.id.tv_visitStartDate);
        visitEndDateView = findViewById(R.id.tv_visitEndDate);
        visitSitView = findViewById(R.id.tv_visitSit);
        // The date and inspection-status rows are hidden, but their listeners are still attached
        // and submit still reads their text. With the default placeholders, no date extras are
        // sent.
        visitStartDateView.setVisibility(View.GONE);
        visitEndDateView.setVisibility(View.GONE);
        ((View) visitStartDateView.getParent()).setVisibility(View.GONE);
        visitSitView.setVisibility(View.GONE);
        findViewById(R.id.itemTitle_choose).setVisibility(View.GONE);

        visitStartDateView.setOnClickListener(this);
        visitEndDateView.setOnClickListener(this);
        visitSitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.grid) {
            // Opens the tree picker bound to gridView. At submit, the text in that view is mapped
            // to an id through treeIds.
            tabPicker.listener(gridView).show();
        } else if (id == R.id.organization) {
            showPopup("请选择关联组织机构");
        } else if (id == R.id.cancel) {   //清空筛选
            // Cancel clears state without finishing. Each adapter is cleared only once
            // setPlaceTypes or setKeyAttributes has created it.
            organizationId = "";
            minValueEdit.setText("");
            maxValueEdit.setText("");
            gridView.setText("");
            organizationView.setText("");
            placeTypeParam = null;
            attributeKey = "";
            tagType = "";
            if (placeTypeAdapter != null) {
                placeTypeAdapter.clearSelection();
            }
            if (keyAttributeAdapter != null) {
                keyAttributeAdapter.clearSelection();
            }
            visitStartDateView.setText("开始时间");
            visitEndDateView.setText("结束时间");
            visitSitView.setText(C[0]);
        } else if (id == R.id.submit) {   //提交筛选
            // The grid name is matched against the "name," start of each tree entry, and the
            // last match wins. For example, text "GridA" with entry "GridA,42" gives "42". With no
            // match, organizationId keeps its earlier value.
            if (!TextUtils.isEmpty(gridView.getText().toString())) {
                for (String item : treeIds) {
                    if (item.startsWith(gridView.getText().toString() + ",")) {
                        organizationId = item.split(",")[1];
                    }
                }
            }
            Intent intent = new Intent();
            // Both the key list and the name list are sent even when nothing is selected, so the
            // receiver gets empty lists rather than missing extras.
            if (selectedPlaceTypes != null) {
                placeTypeParam = new ArrayList<>();
                List<String> placeTypeParamKey = new ArrayList<>();
                List<String> placeTypeParamValue = new ArrayList<>();
                if (!selectedPlaceTypes.isEmpty()) {
                    for (Integer integer : selectedPlaceTypes) {
                        // The selected positions index placeTypes directly, so that list must be
                        // the same one handed to setPlaceTypes. The set is unordered, which means
                        // the key order may differ from the grid order.
                        String typeBeanKey = placeTypes.get(integer).getKey() + "";
                        placeTypeParamKey.add(typeBeanKey);
                        String typeBeanValue = placeTypes.get(integer).getValue() + "";
                        placeTypeParamValue.add(typeBeanValue);
                    }
                }
                intent.putExtra("placeTypeMax", (Serializable) placeTypeParamKey);
                intent.putExtra("placeTypeMaxName", (Serializable) placeTypeParamValue);
            }
            String min = minValueEdit.getText().toString();
            String max = maxValueEdit.getText().toString();
            intent.putExtra("gId", organizationId);
            intent.putExtra("placeType", (Serializable) placeTypeParam);
            intent.putExtra("tagtype", tagType);
            intent.putExtra("min", min);
            intent.putExtra("max", max);

            List<String> keyAttributeParam = new ArrayList<>();
            // Index 0 is the inserted "全部" entry. If it is selected, or if nothing is selected, no
            // "placeKeyAttribute" extra is added. For example, a selection of {2, 3} sends the
            // keys of entries 2 and 3.
            if (selectedKeyAttributes.size() > 0 && !selectedKeyAttributes.contains(0)) {
                for (Integer index : selectedKeyAttributes) {
                    String typeBean = keyAttributes.get(index).getKey() + "";
                    keyAttributeParam.add(typeBean);
                }
                intent.putExtra("placeKeyAttribute", (Serializable) keyAttributeParam);
            }

            // The placeholder text marks an unpicked date. Once a date is picked, the tag holds
            // the yyyy-MM-dd form set by showTimePickerView, and that form is what gets sent.
            if (!TextUtils.equals(visitStartDateView.getText().toString(), "开始时间")) {
                intent.putExtra("visitStartDate", (String) visitStartDateView.getTag());
            }
            if (!TextUtils.equals(visitEndDateView.getText().toString(), "结束时间")) {
                intent.putExtra("visitEndDate", (String) visitEndDateView.getTag());
            }
            // The visible text is matched against C to produce the code. If the text matches none
            // of the entries, no "visitSit" extra is added.
            if (TextUtils.equals(visitSitView.getText().toString(), C[0])) {
                intent.putExtra("visitSit", "0");
            } else if (TextUtils.equals(visitSitView.getText().toString(), C[1])) {
                intent.putExtra("visitSit", "1");
            } else if (TextUtils.equals(visitSitView.getText().toString(), C[2])) {
                intent.putExtra("visitSit", "2");
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.tv_visitStartDate) {
            showTimePickerView(v);
        } else if (id == R.id.tv_visitEndDate) {
            showTimePickerView(v);
        } else if (id == R.id.tv_visitSit) {
            showPopup("请选择检查情况");
        }
    }

    private void showPopup(String title) {
        // A second call while a popup is showing closes it and returns without opening a new one,
        // so the method acts as a toggle.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null, false);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The popup is three quarters of the screen width wide and as tall as the full width. For
        // example, a width of 1080 gives a popup of 810 by 1080.
        popupWindow = new PopupWindow(view, width - width / 4, width);
        // The window is dimmed while the popup is open. The dismiss listener set below restores it
        // to full opacity.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView titleView = view.findViewById(R.id.title);
        closeButton = (ImageButton) view.findViewById(R.id.event_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        titleView.setText(title);
        optionListView = view.findViewById(R.id.grid_listView);
        // A fresh adapter is built on every call, and the title text decides which list fills it
        // and which click handler is attached.
        optionAdapter = new ArrayAdapter<>(this, R.layout.text_view);
        if (title.equals("请选择关联组织机构")) {
            optionListView.setAdapter(optionAdapter);
            optionAdapter.clear();
            optionAdapter.addAll(organizationNames);
            optionAdapter.notifyDataSetChanged();
            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String searchValue = parent.getItemAtPosition(position).toString();
                    organizationView.setText(searchValue);
                    // tagType is reset first, so a name with no matching entry in tagTypes leaves
                    // it empty. If several entries match, the last one wins.
                    tagType = "";
                    for (int k = 0; k < tagTypes.size(); k++) {
                        if (tagTypes.get(k).getValue().equals(searchValue)) {
                            tagType = tagTypes.get(k).getKey();
                        }
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        } else if (title.equals("请选择关注程度")) {
            optionListView.setAdapter(optionAdapter);
            optionAdapter.clear();
            optionAdapter.addAll(keyAttributeNames);
            optionAdapter.notifyDataSetChanged();
            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String searchValue = parent.getItemAtPosition(position).toString();
                    // As above, attributeKey is cleared first and then takes the key of the last
                    // keyAttributes entry whose value equals the chosen text.
                    attributeKey = "";
                    for (int k = 0; k < keyAttributes.size(); k++) {
                        if (keyAttributes.get(k).getValue().equals(searchValue)) {
                            attributeKey = keyAttributes.get(k).getKey();
                        }
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        } else if (title.equals("请选择检查情况")) {
            optionListView.setAdapter(optionAdapter);
            optionAdapter.clear();
            optionAdapter.addAll(Arrays.asList(C));
            optionAdapter.notifyDataSetChanged();
            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String _select_str = parent.getItemAtPosition(position).toString();
                    visitSitView.setText(_select_str);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }

        // A background drawable is set so that outside touches can dismiss the popup. The dismiss
        // listener restores the window alpha whichever way the popup closes.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1.0f);
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

    }

    /**
     * treeIds is taken from the picker right after the data is set, and the submit grid-name
     * lookup depends on it.
     */
    public void setTreeData(List<PickerTree> data) {
        tabPicker.data(data);
        treeIds = tabPicker.getIds();
    }

    /**
     * Replaces the list and the adapter on each call. Earlier selected positions stay in
     * selectedPlaceTypes, so they now point into the new list.
     */
    public void setPlaceTypes(List<Search.PlaceTypeBean> types) {
        placeTypes = types;
        placeTypeAdapter = new PlaceTypeAdapter(this, types);
        placeTypeGrid.setAdapter(placeTypeAdapter);
        placeTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                placeTypeAdapter.toggleSelection(position);
            }
        });
    }

    public void setKeyAttributes(List<Search.PlaceKeyAttributeBean> attributes) {
        // Inserts a "全部" entry with key "0" at index 0 of the caller's list, which changes that
        // list. This makes position 0 mean "all" in both the selection logic and submit. The names
        // are appended to keyAttributeNames, so each call adds to it again.
        Search.PlaceKeyAttributeBean bean = new Search.PlaceKeyAttributeBean();
        bean.setKey("0");
        bean.setValue("全部");
        attributes.add(0, bean);
        keyAttributes = attributes;
        for (int i = 0; i < attributes.size(); i++) {
            keyAttributeNames.add(attributes.get(i).getValue());
        }
        keyAttributeAdapter = new KeyAttributeAdapter(this, attributes);
        keyAttributeGrid.setAdapter(keyAttributeAdapter);
        keyAttributeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyAttributeAdapter.toggleSelection(position);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with LifecycleDispatcher under the presenter's class name as
        // soon as the base context is attached, which is before onCreate runs.
        LifecycleDispatcher.registerActivity(this, DeletedPlaceFliterActivityPresenter.class.getCanonicalName());
    }

    public void setAttributeTitle(String title) {
        // attributeTitle stays null until initView has run, so an earlier call does nothing.
        if (attributeTitle != null) {
            attributeTitle.setText(title);
        }
    }

    /**
     * 时间选择
     */
    public void showTimePickerView(View targetView) {
        // The target must be a TextView. A picked date is shown as text in the year-month-day
        // pattern with Chinese unit characters, and the tag holds the yyyy-MM-dd form that submit
        // sends. The picker starts at the current date, and its wheels wrap around.
        TextView textView = (TextView) targetView;
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateString = formatDate(date);
                textView.setText(dateString);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                textView.setTag(simpleDateFormat.format(date));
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

        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    public String formatDate(Date date) {
        // The display format only. The value sent in the result comes from the tag set in
        // showTimePickerView.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);
    }

    /**
     * @Description：场所类型适配器
     */
    public class PlaceTypeAdapter extends BaseAdapter {

        /**
         * Renders placeTypes in a grid. Highlighting and toggling use the outer selectedPlaceTypes
         * set, which submit and cancel also read.
         */
        private Context context;
        private List<Search.PlaceTypeBean> placeTypes;

        public PlaceTypeAdapter(Context context, List<Search.PlaceTypeBean> data) {
            this.context = context;
            placeTypes = data;
        }

        @Override
        public int getCount() {
            return placeTypes != null ? placeTypes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return placeTypes != null ? placeTypes.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return placeTypes != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every position and convertView is not reused, so each
            // row's look is rebuilt from the current selection set.
            View view = View.inflate(context, R.layout.item_grid, null);
            MarqueeTextView textView = view.findViewById(R.id.text);
            textView.setText(placeTypes.get(position).getValue());
            if (selectedPlaceTypes != null && selectedPlaceTypes.contains(position)) {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_patrol_corners_blue));
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.button_background));
                textView.setTextColor(getResources().getColor(R.color.text_666));
            }
            return view;
        }

        public void clearSelection() {
            selectedPlaceTypes.clear();
            notifyDataSetChanged();
        }

        /**
         * Positions are boxed and toggled in the shared set, and notifyDataSetChanged then redraws
         * every highlight.
         */
        public void toggleSelection(int position) {
            if (selectedPlaceTypes.contains(position)) {
                selectedPlaceTypes.remove(position);
            } else {
                selectedPlaceTypes.add(position);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * @Description：关注程度适配器
     */
    public class KeyAttributeAdapter extends BaseAdapter {
        /**
         * Renders keyAttributes, including the inserted "全部" entry at index 0, and records taps in
         * the outer selectedKeyAttributes set.
         */
        private Context context;
        private List<Search.PlaceKeyAttributeBean> keyAttributes;

        public KeyAttributeAdapter(Context context, List<Search.PlaceKeyAttributeBean> data) {
            this.context = context;
            keyAttributes = data;
        }

        @Override
        public int getCount() {
            return keyAttributes == null ? 0 : keyAttributes.size();
        }

        @Override
        public Object getItem(int position) {
            return keyAttributes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.item_grid, null);
            MarqueeTextView textView = view.findViewById(R.id.text);
            textView.setText(keyAttributes.get(position).getValue());
            if (selectedKeyAttributes != null && selectedKeyAttributes.contains(position)) {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_patrol_corners_blue));
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.button_background));
                textView.setTextColor(getResources().getColor(R.color.text_666));
            }
            return view;
        }

        public void toggleSelection(int position) {
            // Position 0 ("全部") excludes every other position. Selecting it clears the rest, and
            // selecting any other position removes 0. For example, tapping 2 on {0} gives {2}, and
            // tapping 0 on {2, 3} gives {0}.
            if (position == 0) {
                if (selectedKeyAttributes.contains(position)) {
                    selectedKeyAttributes.remove(position);
                } else {
                    selectedKeyAttributes.clear();
                    selectedKeyAttributes.add(position);
                }
            } else {
                // remove(0) removes the boxed value 0 from the set, not an element at an index.
                selectedKeyAttributes.remove(0);
                if (selectedKeyAttributes.contains(position)) {
                    selectedKeyAttributes.remove(position);
                } else {
                    selectedKeyAttributes.add(position);
                }
            }
            notifyDataSetChanged();
        }

        public void clearSelection() {
            selectedKeyAttributes.clear();
            notifyDataSetChanged();
        }
    }

}
