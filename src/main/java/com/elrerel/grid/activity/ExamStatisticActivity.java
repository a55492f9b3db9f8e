/*
 * Lets the user pick a date range and open a statistics detail screen for one of six categories.
 * On creation the two date labels are filled with the first and last day of the previous month in
 * yyyy-MM-dd form. Tapping a date label opens a year-month-day picker that writes the chosen date
 * back into that label. Tapping one of six rows starts ExamStatisticDetailActivity with a category
 * code from "1" to "6", a title, an empty deptId and the current text of both labels. Those labels
 * are the only shared state, so whatever they show at click time is what the detail screen
 * receives.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExamStatisticActivity extends BaseActivity {

    /**
     * Range start as displayed text; onClick sends this text unchanged as the "startDate" extra.
     */
    private TextView startDateView;
    private TextView endDateView;
    /**
     * Shared by initView and the picker callback, so defaults and picked dates are written in the
     * same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHead and initView, because both look up views in it.
        setContentView(R.layout.activity_exam_statistic);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("\u8003\u6838\u7edf\u8ba1");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        startDateView = (TextView)findViewById(R.id.tv_startDate);
        endDateView = (TextView)findViewById(R.id.tv_endDate);
        // Starts from the current moment; only the date part is formatted later, so the time of
        // day carried along has no effect on the labels.
        Calendar calendar = Calendar.getInstance();
        // Stepping back a month can clamp the day: on 31 March this lands on the last day of
        // February. The next line resets the day to 1, so the clamping never shows.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DATE, 1);
        long firstDayTime = calendar.getTimeInMillis();
        startDateView.setText(dateFormat.format(new Date(firstDayTime)));
        // After the previous steps the calendar sits on day 1 of last month, so the actual maximum
        // is that month's length: 28 or 29 for February, 30 for April. The label then shows, for
        // example, the 30th.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        long lastDayTime = calendar.getTimeInMillis();
        endDateView.setText(dateFormat.format(new Date(lastDayTime)));
    }

    /**
     * Dispatches on the tapped view's id. The six report rows build the same intent and differ
     * only in category code and title. The two date labels open the picker, and any other id is
     * ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_event_report: {
            Intent intent = new Intent(context, ExamStatisticDetailActivity.class);
            // The detail screen uses this code both to choose its column labels and to send it in
            // the request; "6" there switches to a star-rating row layout.
            intent.putExtra("category", "1");
            intent.putExtra("title", "\u4e8b\u4ef6\u4e0a\u62a5\u91cf");
            // deptId is empty on this entry path; the detail screen fills it with a row's id only
            // when the user drills into a row.
            intent.putExtra("deptId", "");
            // Read at click time, so a date just chosen in the picker is what gets sent.
            intent.putExtra("startDate", startDateView.getText().toString());
            intent.putExtra("endDate", endDateView.getText().toString());
            startActivity(intent);
            break;
        }
        case R.id.rl_event_deal: {
            Intent intent = new Intent(context, ExamStatisticDetailActivity.class);
            intent.putExtra("category", "2");
            intent.putExtra("title", "\u4e8b\u4ef6\u529e\u7406\u91cf");
            intent.putExtra("deptId", "");
            intent.putExtra("startDate", startDateView.getText().toString());
            intent.putExtra("endDate", endDateView.getText().toString());
            startActivity(intent);
            break;
        }
        case R.id.rl_mileage: {
            Intent intent = new Intent(context, ExamStatisticDetailActivity.class);
            intent.putExtra("category", "3");
            intent.putExtra("title", "\u8f68\u8ff9\u91cc\u7a0b\u8fbe\u6807\u7387");
            intent.putExtra("deptId", "");
            intent.putExtra("startDate", startDateView.getText().toString());
            intent.putExtra("endDate", endDateView.getText().toString());
            startActivity(intent);
            break;
        }
        case R.id.rl_time: {
            Intent intent = new Intent(context, ExamStatisticDetailActivity.class);
            intent.putExtra("category", "4");
            intent.putExtra("title", "\u5728\u7ebf\u65f6\u957f\u8fbe\u6807\u7387");
            intent.putExtra("deptId", "");
            intent.putExtra("startDate", startDateView.getText().toString());
            intent.putExtra("endDate", endDateView.getText().toString());
            startActivity(intent);
            break;
        }
        case R.id.rl_conclude: {
            Intent intent = new Intent(context, ExamStatisticDetailActivity.class);
            intent.putExtra("category", "5");
            intent.putExtra("title", "\u529e\u7ed3\u7387");
            intent.putExtra("deptId", "");
            intent.putExtra("startDate", startDateView.getText().toString());
            intent.putExtra("endDate", endDateView.getText().toString());
            startActivity(intent);
            break;
        }
        case R.id.rl_satisfaction: {
            Intent intent = new Intent(context, ExamStatisticDetailActivity.class);
            intent.putExtra("category", "6");
            intent.putExtra("title", "\u6ee1\u610f\u7387");
            intent.putExtra("deptId", "");
            intent.putExtra("startDate", startDateView.getText().toString());
            intent.putExtra("endDate", endDateView.getText().toString());
            startActivity(intent);
            break;
        }
        // Each date label opens a picker bound to itself, so a confirmed date only overwrites the
        // label that was tapped.
        case R.id.tv_startDate:
            showTimePickerView(startDateView);
            break;
        case R.id.tv_endDate:
            showTimePickerView(endDateView);
            break;
        default:
            break;
        }
    }


    /**
     * Expects a TextView, since the view is cast before use. A new picker is built on every call
     * and shown at once; nothing checks that the start date stays before the end date.
     */
    public void showTimePickerView(View view) {
        final TextView textView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Runs only when the user confirms; cancelling or tapping outside leaves the label
                // text unchanged.
                String chooseDate=dateFormat.format(date);
                textView.setText(chooseDate);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("\u53d6\u6d88").setSubmitText("\u786e\u5b9a").setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(Color.RED).setTextColorOut(Color.GRAY).setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2")
                .isCenterLabel(false).build();
        // The picker always opens on today's date, not on the date the label currently shows.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
}
