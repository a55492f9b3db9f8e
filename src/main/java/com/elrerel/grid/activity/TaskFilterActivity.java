/*
 * Smaller filter screen that collects a start time, an end time and an inspector name, then
 * returns them to the caller as "start_time", "end_time" and "check_person" extras. Each time view
 * shows readable text, and its tag holds the yyyy-MM-dd HH:mm:ss value that is sent. onClick
 * dispatches by view id but is not registered as a listener anywhere in this class.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.grid.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskFilterActivity extends BaseActivity {

    private EditText personEdit;
    private TextView startTimeView;
    private TextView endTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_filter);

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(0xffffffff);
    }

    @Override
    protected void initView() {
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        personEdit = findViewById(R.id.ed_person);
    }

    /**
     * The view must be a TextView. The tag receives the machine-format time that submit returns,
     * and the visible text gets the labelled form.
     */
    public void showTimePickerView(View view) {
        final TextView timeView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = formatDate(date);
                timeView.setText(time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeView.setTag(sdf.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(0xFFFF0000)
                .setTextColorOut(0xFF888888)
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false)
                .build();
        // The wheels start at the current time.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    public String formatDate(Date date) {//格式化时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        return sdf.format(date);
    }

    /**
     * Submit sends "" for a time whose tag was never set. Cancel clears the text, and resets the
     * tags to "" so that a later submit also sends empty times.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                showTimePickerView(startTimeView);
                break;
            case R.id.tv_end_time:
                showTimePickerView(endTimeView);
                break;
            case R.id.btn_submit:
                Intent intent = new Intent();
                // The tag is cast to String, which holds because only the picker and cancel set
                // it, and both store Strings.
                intent.putExtra("start_time",startTimeView.getTag() != null ? (String) startTimeView.getTag() : "");
                intent.putExtra("end_time", endTimeView.getTag() != null ? (String) endTimeView.getTag() : "");
                intent.putExtra("check_person" , personEdit.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.btn_cancel:
                startTimeView.setText("");
                endTimeView.setText("");
                personEdit.setText("");
                startTimeView.setTag("");
                endTimeView.setTag("");
                personEdit.setTag("");
                break;
        }
    }
}
