/*
 * Collects assignment filter values and returns them to the calling screen as intent extras. The
 * main and sub inspection types are chosen from a centered popup list built from checkItems and
 * subItems. The two date ranges come from a year-month-day picker, and the assigned person and
 * disposal target come from other screens opened for a result. Picked ids and dates live in view
 * tags and the typeId field, not in the visible text; submit reads them back and reset clears
 * them. The sub-type popup opens only after choosing a main type has filled subItems.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CheckItems;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 指派筛选
 */
public class AssignJobQueryFliterActivity extends BaseActivity
        implements View.OnClickListener {
    private EditText numEdit;//任务编号
    private EditText titleEdit;//任务标题
    private TextView peopleForView;//处置对象
    private TextView peopleView;//指派人员
    private TextView mainTypeView;//巡查主类型
    private TextView secondView;//巡查子类型
    private TextView startView;//开始时间
    private TextView endView;//结束时间
    private TextView assignStartView;//指派开始时间
    private TextView assignEndView;//指派结束时间
    private Button cancelButton;//重置
    private Button submitButton;//确定
    private TextView peopleTextView;

    private PopupWindow popupWindow;
    private ImageButton closeButton;
    private ListView listView;
    private ArrayAdapter<String> listAdapter;
    private ViewGroup rootView;
    /**
     * Main-type choices, filled only through setCheckItems; the main-type popup lists whatever
     * this holds when it opens.
     */
    private List<CheckItems> checkItems;
    /**
     * Sub-types of the chosen main type. The list is empty until a main type is picked, and while
     * it is empty the sub-type popup is refused with a toast.
     */
    private List<CheckItems.ItemsBean> subItems = new ArrayList<>();

    /**
     * Code of the picked sub-type, returned as the "typeId" extra; reset sets it back to "".
     */
    private String typeId = "";
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_job_query_fliter);
        initHead();
        initView();
    }


    /**
     * 标题栏相关
     */
    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(Color.WHITE);
    }


    /**
     * 控件绑定
     */
    @Override
    protected void initView() {

        if (getIntent() != null) {
            flag = getIntent().getStringExtra("flag");
        }


        mainTypeView = (TextView) findViewById(R.id.main);
        secondView = (TextView) findViewById(R.id.second);
        startView = (TextView) findViewById(R.id.start);
        endView = (TextView) findViewById(R.id.end);
        peopleView = (TextView) findViewById(R.id.people);
        cancelButton = (Button) findViewById(R.id.cancel);
        submitButton = (Button) findViewById(R.id.submit);
        peopleTextView = (TextView) findViewById(R.id.people_text);
        rootView = (ViewGroup) findViewById(android.R.id.content);
        numEdit = findViewById(R.id.tv_task_num);
        titleEdit = (EditText) findViewById(R.id.tv_task_title);
        peopleForView = (TextView) findViewById(R.id.tv_task_people_for);
        assignStartView = (TextView) findViewById(R.id.assign_start);
        assignEndView = (TextView) findViewById(R.id.assign_end);


        mainTypeView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        peopleView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        peopleForView.setOnClickListener(this);
        assignStartView.setOnClickListener(this);
        assignEndView.setOnClickListener(this);
    }


    /**
     * 控件点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main:
                // showPopup chooses its content by comparing this title string, so the literal
                // here must match the one checked there.
                showPopup(view, "请选择检查类型", mainOptions);
                break;
            case R.id.second:
                if (subItems.isEmpty()) {
                    ToastUtil2.show(context, "请先选择主项");
                    break;
                }
                showPopup(view, "请选择检查子项", subOptions);
                break;
            case R.id.people:
                Intent intent = new Intent(this, PeopleChooseAppointActivity.class);
                // Request 1000 returns "pId" and "peopleName"; onActivityResult puts the name in
                // peopleView's text and the id in its tag.
                startActivityForResult(intent, 1000);
                break;
            case R.id.start:
                showTimePickerView(startView);
                break;
            case R.id.end:
                showTimePickerView(endView);
                break;
            case R.id.assign_start:
                showTimePickerView(assignStartView);
                break;
            case R.id.assign_end:
                showTimePickerView(assignEndView);
                break;
            case R.id.tv_task_people_for:
                Intent intent2 = new Intent(context, ScreeningObjectActivity.class);
                // Request 1 returns "name" and "id" for the disposal target, kept in
                // peopleForView's text and tag.
                startActivityForResult(intent2, 1);
                break;
            case R.id.cancel://重置
                mainTypeView.setText("");
                secondView.setText("");
                startView.setText("");
                endView.setText("");
                assignStartView.setText("");
                assignEndView.setText("");
                peopleView.setText("");
                // Tags are reset to "" and not to null, so a submit after reset sends empty
                // strings for these fields.
                peopleView.setTag("");
                typeId = "";
                startView.setTag("");
                endView.setTag("");
                assignStartView.setTag("");
                assignEndView.setTag("");
                numEdit.setText("");
                peopleForView.setText("");
                titleEdit.setText("");
                peopleForView.setTag("");
                break;
            case R.id.submit://返回筛选条件
                // Dates are read from the tags in yyyy-MM-dd form, not from the displayed text; a
                // picker that was never used has a null tag and gives "".
                String start = startView.getTag() == null ? "" : startView.getTag().toString();
                String end = endView.getTag() == null ? "" : endView.getTag().toString();
                String assignStart = assignStartView.getTag() == null ? "" : assignStartView.getTag().toString();
                String assignEnd = assignEndView.getTag() == null ? "" : assignEndView.getTag().toString();
                Intent intent1 = new Intent();
                intent1.putExtra("typeId", typeId);//类型id
                intent1.putExtra("start", start);//开始时间
                intent1.putExtra("end", end);//结束时间
                intent1.putExtra("assignStart", assignStart);//指派开始时间
                intent1.putExtra("assignEnd", assignEnd);//指派结束时间
                intent1.putExtra("num", numEdit.getText().toString());//任务编号
                intent1.putExtra("title", titleEdit.getText().toString());//任务标题
                // These two tags are null if the matching screen was never used and reset was not
                // pressed, so the extras can be null; the list screen maps null to "".
                intent1.putExtra("checkUserId", (String) peopleView.getTag());//指派人员id
                intent1.putExtra("checkPlaceId", (String) peopleForView.getTag());//选择的处置对象的id
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }

    private List<String> mainOptions = new ArrayList();
    private List<String> subOptions = new ArrayList();


    //调出模态对话框 选择类型
    private void showPopup(View view, String title, List<String> list) {


        // Works as a toggle: a call while the popup is showing only closes it and builds nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            //获取自定义布局文件pop_people的视图
            View customView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

            // The variable holds the display width. The popup is three quarters of that wide and
            // as tall as it; with integer division, a 1080-pixel width gives 1080 - 270 = 810 by
            // 1080.
            int height = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(customView, height - height / 4, height);
            //背景变暗
            WindowUtils.setWindowAlpha(AssignJobQueryFliterActivity.this.getWindow(), 0.5f);

            closeButton = (ImageButton) customView.findViewById(R.id.event_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            TextView titleTextView = customView.findViewById(R.id.title);
            titleTextView.setText(title);
            //listView初始化
            listView = (ListView) customView.findViewById(R.id.grid_listView);
            listAdapter = new ArrayAdapter<>(this, R.layout.text_view);
            // Only these two title strings fill the list; the sub-type case reads subItems as it
            // stands when the popup opens.
            if (title.equals("请选择检查类型")) {
                listView.setAdapter(new ItemAdapter<CheckItems>(context, checkItems, R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder holder, CheckItems s, int position) {
                        TextView t = holder.getView(R.id.text);
                        t.setText(s.getText());
                    }
                });
                //以下是点击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckItems item = (CheckItems) parent.getAdapter().getItem(position);
                        //得到点击的位置的内容
                        mainTypeView.setText(item.getText());
                        // Picking a main type swaps in its sub-items, which allows the sub-type
                        // popup. The sub-type text already shown and typeId stay as they were.
                        subItems = item.getItems();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("请选择检查子项")) {
                listView.setAdapter(new ItemAdapter<CheckItems.ItemsBean>(context, subItems, R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder holder, CheckItems.ItemsBean s, int position) {
                        TextView t = holder.getView(R.id.text);
                        t.setText(s.getText());
                    }
                });
                //以下是点击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckItems.ItemsBean item = (CheckItems.ItemsBean) parent.getAdapter().getItem(position);
                        //得到点击的位置的内容
                        secondView.setText(item.getText());
                        // The sub-type's code, not its text, is what submit returns as the type
                        // filter.
                        typeId = item.getCode();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            }
            popupWindow.setOutsideTouchable(true);
            // Outside touches and a background drawable let a tap outside close the popup, and
            // that tap also runs the dismiss listener that restores the alpha.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // popupWindow隐藏时恢复屏幕正常透明度
                    WindowUtils.setWindowAlpha(AssignJobQueryFliterActivity.this.getWindow(), 1.0f);
                }
            });

            // Shown centered over the activity's content root, found in initView.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);


        }

    }

    public void showTimePickerView(View view) {
        // The clicked view must be a TextView; it shows the picked date in its text and keeps a
        // machine form in its tag.
        final TextView textView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The text uses the yyyy年MM月dd日 pattern from formatDate, while the tag gets
                // yyyy-MM-dd, the form that submit sends.
                String dateStr = formatDate(date);
                textView.setText(dateStr);
                SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd");
                textView.setTag(dateFormat4.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(true).setSubmitColor(0xFF000000).setCancelColor(0xFF000000).setTextColorCenter(0xFFFF0000).setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        // The picker always opens at the current date, not at a date picked earlier.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();

    }

    public String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String dateStr = dateFormat.format(date);

        return dateStr;
    }

    /**
     * 类型设定
     *
     * @param checkItems
     */
    public void setCheckItems(List<CheckItems> checkItems) {
        // Replaces the main-type list; a popup already open keeps the adapter it was built with.
        this.checkItems = checkItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both results need RESULT_OK, so cancelling a chooser keeps the earlier selection.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");

            peopleForView.setText(name);
            peopleForView.setTag(id);
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            String pId = data.getStringExtra("pId");
            String peopleName = data.getStringExtra("peopleName");
            peopleView.setText(peopleName);
            peopleView.setTag(pId);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Links this activity to a presenter given by its fully qualified class name as a string.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.AssignJobQueryFliterActivityPresenter");
    }
}
