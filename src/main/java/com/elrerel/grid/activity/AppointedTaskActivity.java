/*
 * Builds a task-assignment form in which the user picks an inspection target and a handler in
 * other activities, safety-check types in a multi-select popup, and a deadline in a date picker.
 * The form also takes a title, a description and a recorded voice clip. The presenter is
 * registered by class name in attachBaseContext and is looked up again whenever it is needed.
 * setTypes and setCheckItems are public entry points that supply the type and check-item lists.
 * The chosen target id, handler id, selected types and deadline are kept in fields between
 * callbacks. Submit checks the fields in a fixed order, then sends the joined type names and
 * values, the place id, the voice, the handler id and the formatted deadline to submitTask.
 */
package com.elrerel.grid.activity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.voice.VoiceRecordFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CheckItems;
import com.elrerel.grid.presenter.activity.AppointedTaskPresenter;
import com.elrerel.place.bean.response.SafeCheckType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener so one switch in onClick serves every clickable field registered in
 * initView.
 */
public class AppointedTaskActivity extends BaseActivity implements View.OnClickListener {

    private TextView timeView,levelView, typeView, peopleView,handlerView;
    private EditText descriptionEdit,titleEdit;
    private Button submitButton;
    /**
     * Stays null until a date is picked in showTimePickerView, and submit refuses to proceed while
     * it is null.
     */
    private Date handleDate;

    private VoiceRecordFragment voiceFragment;

    private PopupWindow popupWindow;
    private ImageButton closeButton;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private ViewGroup contentView;
    /**
     * Full list of safety-check types; while it is null or empty, showTypePicker shows a toast
     * instead of the popup.
     */
    private List<SafeCheckType> typeList;
    /**
     * Types the user has chosen, read by getTypeNames and getTypeValues; it is replaced, not
     * appended to, on each confirm.
     */
    private List<SafeCheckType> selectedTypes;

    private List<CheckItems> checkItemsList = new ArrayList<>();
    /**
     * Sub-items of the chosen main check item; while it is empty, the sub-item popup is refused
     * with a toast.
     */
    private List<CheckItems.ItemsBean> itemsList = new ArrayList<>();
    /**
     * Code of the sub-item last chosen in the sub-item popup.
     */
    private String itemCode = "";
    /**
     * Id returned by the screening-object activity; it is used both to load the place's types and
     * in the submit call.
     */
    private String placeId = "";
    /**
     * Id returned by the handler-choosing activity under "pId"; it stays null until that activity
     * returns a result.
     */
    private String handlerId;
    private String handlerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointed_task);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("指派任务");
        getCenterTextView().setTextColor(Color.WHITE);
        submitButton = getRightButton1();
        submitButton.setText("提交");
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundColor(Color.TRANSPARENT);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is looked up on each click; if none is registered, the click does
                // nothing.
                AppointedTaskPresenter presenter = (AppointedTaskPresenter) LifecycleDispatcher.findHandler(AppointedTaskActivity.this);
                if (presenter != null) {
                    // Checks run in the order title, type, target, description, handler, deadline,
                    // and only the first empty one is reported. The type check reads typeView's
                    // text rather than selectedTypes.
                    if (TextUtils.isEmpty(titleEdit.getText().toString()))
                        showRequired("任务标题");
                    else if (TextUtils.isEmpty(typeView.getText().toString()))
                        showRequired("平安检查类型");
                    else if (TextUtils.isEmpty(peopleView.getText().toString()))
                        showRequired("排查对象");
                    else if (TextUtils.isEmpty(descriptionEdit.getText().toString()))
                        showRequired("任务描述");
                    else if(TextUtils.isEmpty(handlerView.getText().toString()))
                        showRequired("处理人");
                    else if(handleDate == null)
                        showRequired("处理期限");
                    else
                        presenter.submitTask(titleEdit.getText().toString(),getTypeNames(), "", getTypeValues(), peopleView.getText().toString(), placeId,
                                descriptionEdit.getText().toString(),voiceFragment.getVoice(), handlerId, formatHandleDate());
                }
            }
        });
    }


    @Override
    protected void initView() {
        // A fragment may already be restored in the container by the FragmentManager after
        // recreation, so it is looked up first.
        if(voiceFragment == null)
            voiceFragment = (VoiceRecordFragment) getSupportFragmentManager().findFragmentById(R.id.ll_voice);
        // Adds the voice fragment only when none is held or already restored in the container.
        if(voiceFragment == null) {
            voiceFragment = VoiceRecordFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, voiceFragment).commit();
        }
        typeView = (TextView) findViewById(R.id.main);
        levelView = (TextView) findViewById(R.id.second);
        peopleView = (TextView) findViewById(R.id.people);
        descriptionEdit = (EditText) findViewById(R.id.description);

        // Root content view, used as the anchor for both the popups and the multi-select picker.
        contentView = (ViewGroup) findViewById(android.R.id.content);
        titleEdit = (EditText) findViewById(R.id.et_title);
        timeView = (TextView)findViewById(R.id.tv_handler_time);
        handlerView = (TextView) findViewById(R.id.tv_handler_people);
        // Each of these views routes to the shared onClick.
        handlerView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        peopleView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent it = null;
        // Request codes 1 and 1000 must match the branches in onActivityResult.
        switch (v.getId()) {
            case R.id.main:
                showTypePicker();
                break;
            case R.id.second:
                // itemsList is filled only when a main item is chosen in the "请选择排查类型" popup
                // branch.
                if(itemsList.isEmpty())
                    ToastUtil2.show(context,"请先选择主项");
                else
                    showPopup(v,"请选择排查子项");
                break;

            case R.id.check:
                showPopup(v,"检查层级");
                break;

            case R.id.tv_handler_people:
                it = new Intent(this,PeopleChooseAppointActivity.class);
                startActivityForResult(it,1000);
                break;

            case R.id.people:
                it = new Intent(context, ScreeningObjectActivity.class);
                it.putExtra("isPeaceCheck",true);
                it.putExtra("isAppoint",true);
                startActivityForResult(it,1);
                break;
            case R.id.tv_handler_time:
                showTimePickerView(v);
                break;

        }
    }


    /**
     * The selectable range runs from now to now plus 314496000000 ms, which is 3640 days. On
     * selection the date is stored in handleDate, shown in Chinese year-month-day form, and also
     * kept as the view's tag in yyyy-MM-dd form.
     */
    public void showTimePickerView(View v){

        final TextView textView = (TextView)v;
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        long currentMillis = System.currentTimeMillis();
        startDate.setTimeInMillis(currentMillis);
        //可选范围为当前起约十年
        endDate.setTimeInMillis(currentMillis + 314496000000L);


//时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = formatDate(date);
                handleDate = date;
                textView.setText(time);
                DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
                textView.setTag(dateTimeFormat.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000)
                .setTextColorCenter(0xFFff0000)
                .setTextColorOut(Color.GRAY)
                .setRangDate(startDate,endDate)
                .setLabel("年", "月", "日","时","分","秒")
                .isCenterLabel(false)
                .build();

        // Opens the picker on the current day.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


    /**
     * Uses the pattern yyyy年MM月dd日, zero-padding month and day to two digits.
     */
    public String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    /**
     * Returns "" when no date is set; submit only calls it after handleDate has been checked as
     * non-null.
     */
    private String formatHandleDate(){
        if(handleDate != null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(handleDate);
        }
        return "";
    }

    /**
     * Works as a toggle: if the popup is showing it is dismissed and cleared, otherwise a new one
     * is built. Every close path nulls popupWindow, so the next call always inflates a fresh
     * popup.
     */
    private void showPopup(View view,String title){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            //加载弹出框的布局
            View v = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
            // The width is three quarters of the screen width and the height equals the screen
            // width; for example, a 1080-pixel screen gives 810 by 1080.
            popupWindow = new PopupWindow(v, mScreenWidth - mScreenWidth / 4, mScreenWidth);
            // Dims the activity window to half alpha; the dismiss listener below restores it to 1.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            closeButton = (ImageButton) v.findViewById(R.id.event_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                }
            });
            TextView text = (TextView) v.findViewById(R.id.title);
            text.setText(title);
            listView = (ListView) v.findViewById(R.id.grid_listView);
            // Titles other than the two matched below keep this empty ArrayAdapter, so the list
            // shows nothing.
            adapter = new ArrayAdapter<>(this, R.layout.text_view);
            listView.setAdapter(adapter);
            if(title.equals("请选择排查类型")){
                listView.setAdapter(new ItemAdapter<CheckItems>(context,checkItemsList,R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder vh, CheckItems item, int position) {
                        TextView text =(TextView) vh.findView(R.id.text);
                        text.setText(item.getText());
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckItems item = (CheckItems)parent.getAdapter().getItem(position);
                        typeView.setText(item.getText());
                        // Picking a main item replaces itemsList, which makes the sub-item popup
                        // available.
                        itemsList = item.getItems();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                    }
                });
            } else if(title.equals("请选择排查子项")){
                listView.setAdapter(new ItemAdapter<CheckItems.ItemsBean>(context,itemsList,R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder vh, CheckItems.ItemsBean item, int position) {
                        TextView text =(TextView) vh.findView(R.id.text);
                        text.setText(item.getText());
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckItems.ItemsBean item = (CheckItems.ItemsBean)parent.getAdapter().getItem(position);
                        levelView.setText(item.getText());
                        itemCode = item.getCode();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                    }
                });

            }
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with setOutsideTouchable so that touches
            // outside the popup can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);

                }
            });
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * When the list is non-empty, the first type is preselected and shown. A null or empty list
     * leaves the earlier selection and text untouched.
     */
    public void setTypes(List<SafeCheckType> types){
        typeList = types;
        if(typeList != null && typeList.size() > 0){
            selectedTypes = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            String names = typeList.get(0).getText();
            selectedTypes.add(typeList.get(0));
            ids.add(typeList.get(0).getValue());
            typeView.setText("" + names);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1, the presenter gets the place sub-type before loadPlaceTypes is called for
        // the new place id, and the target's name is then shown.
        if(requestCode == 1 && resultCode == RESULT_OK){
            String names =  data.getStringExtra("name");
            placeId = data.getStringExtra("id");
            String pType = data.getStringExtra("pType");
            ((AppointedTaskPresenter)LifecycleDispatcher.findHandler(this)).setPlaceSubType(pType);
            ((AppointedTaskPresenter)getPresenter()).loadPlaceTypes(placeId);
            peopleView.setText(names);
        }else if(requestCode == 1000 && resultCode == RESULT_OK){
            if (data != null) {
                handlerId = data.getStringExtra("pId");
                handlerName = data.getStringExtra("peopleName");
                handlerView.setText(handlerName);
            }
        }
    }

    /**
     * The toast depends on whether a target has been chosen, since the types are loaded only after
     * a target is picked.
     */
    public void showTypePicker(){
        if(typeList == null || typeList.size() == 0){
            if(TextUtils.isEmpty(peopleView.getText()))
                com.github.library.util.ToastUtil2.show(this,"请选择排查对象");
            else
                com.github.library.util.ToastUtil2.show(this,"请等待获取排查类型");
            return;
        }
        MultiSelectPopup popup = new MultiSelectPopup<>();
        popup.setup(this, "平安检查类型", typeList, null);
        popup.show(contentView, new MultiSelectPopup.SelectCallback<SafeCheckType>() {
            @Override
            public String getLabel(SafeCheckType item) {
                return item.getText();
            }

            @Override
            public void onConfirm(List<Integer> indices) {
                // The indices point into typeList. For example, indices [0,2] over types named A,
                // B, C give the label "A,C" and select the first and third types. An empty confirm
                // clears both the label and the selection, so submit will then stop at the type
                // check.
                if (indices != null && indices.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    selectedTypes = new ArrayList<>();
                    List<String> indexList = new ArrayList<>();
                    for (int i = 0; i < indices.size(); i++) {
                        stringBuilder.append(typeList.get(indices.get(i)).getText());
                        selectedTypes.add(typeList.get(indices.get(i)));
                        indexList.add(typeList.get(indices.get(i)).getValue());
                        if (i != indices.size() - 1)
                            stringBuilder.append(",");
                    }
                    typeView.setText(stringBuilder.toString());
                } else {
                    typeView.setText("");
                    selectedTypes = new ArrayList<>();
                }
            }
        });
    }

    /**
     * Replaces the list the type popup's adapter reads, so it must be set before that popup is
     * built.
     */
    public void setCheckItems(List<CheckItems> itemList){
        checkItemsList = itemList;
    }

    /**
     * Shows the field name followed by "不得为空" as a toast.
     */
    private void showRequired(String field){
        ToastUtil2.show(context,field + "不得为空");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registration happens before onCreate, so findHandler and getPresenter can resolve the
        // presenter during the activity's lifetime.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.AppointedTaskPresenter");
    }

    /**
     * Joins the texts of the selected types with commas and no trailing comma; it returns "" when
     * nothing is selected.
     */
    public String getTypeNames(){
        if(selectedTypes != null && selectedTypes.size() > 0){
            StringBuffer buffer = new StringBuffer();
            for(int i = 0;i < selectedTypes.size();i ++){
                buffer.append(selectedTypes.get(i).getText());
                if(i != selectedTypes.size() - 1)
                    buffer.append(",");
            }
            return buffer.toString();
        }
        return "";
    }

    /**
     * Builds the same comma join as getTypeNames but over values; for example, two selected types
     * with values "1" and "3" give "1,3".
     */
    public String getTypeValues(){
        if(selectedTypes != null && selectedTypes.size() > 0){
            StringBuffer buffer = new StringBuffer();
            for(int i = 0;i < selectedTypes.size();i ++){
                buffer.append(selectedTypes.get(i).getValue());
                if(i != selectedTypes.size() - 1)
                    buffer.append(",");
            }
            return buffer.toString();
        }
        return "";
    }

}
