/*
 * Runs a filter form with a check-object field and start and end date fields. Reset clears all
 * three fields. Done returns them as result extras and closes the screen, adding a grid value when
 * the object text matches an entry in gridOptions. Both date fields open the same date picker,
 * which writes the chosen day into whichever field was tapped.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 筛选页面
 */
public class SecretScreenListFliterActivity extends BaseActivity implements View.OnClickListener{

    private View objectLayout;
    private View timeLayout;

    private TextView objectText;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Each entry is read as comma-separated text whose second field is returned as "grid"; the
     * list starts empty and this class adds no entries.
     */
    private List<String> gridOptions=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_screen_list_fliter);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
    }

    @Override
    protected void initView() {
        ViewStub viewStub0 = (ViewStub)findViewById(R.id.viewStub0);
        ViewStub viewStub1 = (ViewStub)findViewById(R.id.viewStub1);
        ViewStub viewStub2 = (ViewStub)findViewById(R.id.viewStub2);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);

        // Inflating swaps each stub for its layout and returns the new view, which is then
        // searched for the label and content fields.
        objectLayout = viewStub0.inflate();
        timeLayout = viewStub1.inflate();



        TextView objectLabel = (TextView)objectLayout.findViewById(R.id.itemTitle_input);
        objectLabel.setText("检查对象");
        objectText = (TextView) objectLayout.findViewById(R.id.itemContent_input);
        objectText.setHint("请选择");
        objectText.setOnClickListener(this);
        objectText.setTag(objectText);


        TextView timeLabel=(TextView)timeLayout.findViewById(R.id.itemTitle_time);
        timeLabel.setText("检查时间");
        startTimeText =(TextView) timeLayout.findViewById(R.id.itemContent_time_start);
        endTimeText=(TextView)timeLayout.findViewById(R.id.itemContent_time_end);

        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset:
                // Reset only clears the fields; the screen stays open and no result is set.
                objectText.setText("");
                startTimeText.setText("");
                endTimeText.setText("");
                break;
            case R.id.done:
                Intent intent=new Intent();
                if (objectText!=null&&!objectText.getText().toString().equals("")){
                    for (String grid: gridOptions) {
                        // Matching uses contains on the text plus a comma, and the first hit wins:
                        // the text "Alpha" matches the entry "Alpha,7" and returns grid "7", but
                        // so does "pha".
                        if (grid.contains(objectText.getText().toString()+",")){
                            intent.putExtra("grid",grid.split(",")[1]);
                            break;
                        }
                    }
                }
                // These three extras are always added, as empty strings when a field is blank.
                intent.putExtra("checkName",objectText.getText().toString());
                intent.putExtra("dateFrom",startTimeText.getText().toString());
                intent.putExtra("dateTo",endTimeText.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.itemContent_time_start:
            case R.id.itemContent_time_end:
                // Both date fields share one handler; the tapped view becomes the field the picker
                // writes into.
                showTimePickerView(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public void showTimePickerView(View view) {
        // Declared final so the selection listener can write into the tapped field.
        final TextView target=(TextView)view;
        TimePickerView timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year, month and day are kept; any time of day in the picked date is
                // dropped.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateTime = sdf.format(date);
                target.setText(dateTime);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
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
                .setLabel("年", "月", "日", "时", "分", "秒")//单位
                .isCenterLabel(false)
                .build();
        // The picker always opens at the current moment, not at the date already in the field.
        timePickerView.setDate(Calendar.getInstance());

        timePickerView.show();
    }
}
