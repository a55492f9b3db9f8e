/*
 * Shows a month calendar of sign-in records, with that month's counts listed below it. Month data
 * lives in calendarBeans, keyed by a month string. loadMonth asks the presenter registered in
 * attachBaseContext for data when the needed months are not cached. onCalendarDataLoaded stores
 * the returned previous, current and sometimes next month, then redraws the calendar and refreshes
 * the counts. While drawing, the calendar view gets each day's month bean through getDayData and
 * hands it to the background and mark callbacks, which pick the day's item by day number; a month
 * scroll updates the title and counts and calls loadMonth.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CalendarDate;
import com.elrerel.grid.presenter.activity.CalendarSignActivityPresenter;
import com.solrozo.compactcalendarview.CompactCalendarView;
import com.solrozo.compactcalendarview.CompactCalendarController;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 签到日历界面
 */

public class CalendarSignActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView monthText, shouldSignCount, signCount, workdaySignRate, normalSignRate, unsignCount, lateCount, remoteSignCount, otherSignCount;
    private CompactCalendarView calendarView;
    private Date selectedDate;
    /**
     * The bitmaps are decoded once in initView and reused for every day drawn; involveBitmap is
     * also given to the calendar view as its normal bitmap.
     */
    private Bitmap involveBitmap;
    private Bitmap errorBitmap;
    private Bitmap todayBitmap;
    private Bitmap todayAlreadyBitmap;
    private Bitmap laterBitmap;
    private int weekDay;
    /**
     * 前后三个月的数据
     */
    public HashMap<String, CalendarDate.CalendarBean> calendarBeans = new HashMap<>();

    @Override
    public boolean isLoadToolBar() {
        // This screen sets up its own toolbar from the layout in initHead.
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers the presenter by class name before onCreate runs; loadMonth later finds it
        // again with LifecycleDispatcher.findHandler(this).
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.CalendarSignActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 19 and above the status bar is made translucent before super.onCreate, and
        // initHead then pads the toolbar by the status bar height so its content sits below the
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_sign);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= 19) {
            toolbar.setPadding(0, getSystemDimension(getResources(), "status_bar_height"), 0, 0);
        }
        // The title is a separate centred TextView added to the toolbar, centred both by its own
        // gravity and by the Toolbar.LayoutParams gravity.
        TextView tv = new TextView(this);
        tv.setTag("toolBarTv1");
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText("签到情况");
        toolbar.addView(tv, layoutParams);

        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar gets a colour drawable whose alpha is then set to 0, so it starts fully
        // transparent; mutate keeps that alpha change off other users of the same drawable
        // resource.
        toolbar.setBackground(getResources().getDrawable(
                R.color.btn_blue_hover));
        toolbar.getBackground().mutate().setAlpha(0);
    }

    // 通过Resources按名称获取系统尺寸
    private int getSystemDimension(Resources resources, String key) {
        // getIdentifier returns 0 when no system dimen of that name exists, and the padding then
        // falls back to 0.
        int resourceId = resources.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        monthText = (TextView) findViewById(R.id.tv_current_month);

        calendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);

        shouldSignCount = (TextView) findViewById(R.id.tv_should_sign_count);
        signCount = (TextView) findViewById(R.id.tv_sign_count);
        workdaySignRate = (TextView) findViewById(R.id.tv_workday_sign_rate);
        normalSignRate = (TextView) findViewById(R.id.tv_normal_sign_rate);
        unsignCount = (TextView) findViewById(R.id.tv_unsign_count);
        lateCount = (TextView) findViewById(R.id.tv_late_count);
        remoteSignCount = (TextView) findViewById(R.id.tv_remote_sign_count);
        otherSignCount = (TextView) findViewById(R.id.tv_other_sign_count);

        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);

        calendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        // The calendar works in the GMT+8 time zone with the Chinese locale.
        calendarView.setLocale(TimeZone.getTimeZone("GMT+8"), Locale.CHINESE);
        calendarView.setUseThreeLetterAbbreviation(true);

        involveBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.select_involve);
        calendarView.setNormalBitmap(involveBitmap);
        errorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sign_error);

        todayBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sign_today);
        laterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.later_sign_bg);
        todayAlreadyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sign_today_already);

        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {
                // Compares with the current instant, so a day after now only shows a toast; today
                // and past days open CheckSignActivity with the date, formatted by
                // DateUtils.formatDate, as the dateStr extra.
                if (date.after(new Date())) {
                    ToastUtil2.show(CalendarSignActivity.this, "还未到签到日期");
                    return;
                }
                Intent intent = new Intent(CalendarSignActivity.this, CheckSignActivity.class);
                intent.putExtra("dateStr", DateUtils.formatDate(date));
                startActivity(intent);
            }

            @Override
            public void onMonthScroll(Date date) {
                // Returns early when the same Date object is reported again.
                if (selectedDate == date)
                    return;

                monthText.setText(DateUtils.formatMonthTitle(date));

                selectedDate = date;
                // Counts are refreshed from the cache first; if the month is not cached,
                // updateSignStats leaves the old numbers showing until onCalendarDataLoaded calls
                // it again.
                updateSignStats();
                loadMonth(date);
            }
        });

        calendarView.setCalendarCallback(new CompactCalendarController.DayDrawCallback() {
            @Override
            public void drawDayBackground(Canvas canvas, String backContent, float dayPosX, float dayPosY, Paint paint, Calendar calendar, int day, int dayColumnWidth, Object data) {
                // Each library callback casts the untyped data, which is what getDayData returned
                // for that day, to a month bean and forwards it to the typed helpers below.
                drawDayBackground(canvas, backContent, dayPosX, dayPosY, paint, calendar, day, dayColumnWidth, (CalendarDate.CalendarBean) data);
            }

            @Override
            public boolean drawDayMark(Canvas canvas, String backContent, float dayPosX, float dayPosY, Paint paint, Calendar calendar, int day, int dayColumnWidth,
                             Object data, boolean today) {
                // The library's today flag is passed on as the isWorkDay argument of drawSignMark.
                return drawSignMark(canvas, backContent, dayPosX, dayPosY, paint, calendar, day, dayColumnWidth, (CalendarDate.CalendarBean) data, today);
            }

            @Override
            public Object getDayData(Calendar date) {
                return getBeanForDay(date);
            }

            /**
             * 绘制签到标记图案
             * @return 当天是否不是假日
             */
            public boolean drawSignMark(Canvas canvas, String backContent, float dayPosX, float dayPosY, Paint paint, Calendar calendar, int day, int dayColumnWidth,
                    CalendarDate.CalendarBean bean, boolean isWorkDay){
                // If the month has no bean, or has fewer items than the day number, nothing is
                // drawn and false is returned; for example, a 30-item month with day 31.
                if (bean == null || bean.getItems().size() < day) {
                    return false;
                }
                int originalColor = paint.getColor();
                CalendarDate.ItemsBean item = (CalendarDate.ItemsBean) bean.getItems().get(day - 1);// day是从1开始
                // The mark area is a 30-pixel square centred on dayPosX that starts 5 pixels below
                // dayPosY; for example, dayPosX 100 and dayPosY 50 give left 85, right 115, top
                // 55, bottom 85.
                Rect bounds = new Rect();
                bounds.left = (int) (dayPosX - 15);
                bounds.right = (int) (dayPosX + 15);
                bounds.top = (int) (dayPosY + 5);
                bounds.bottom = (int) (dayPosY + 35);

                // status is checked before workStatus, so a day with status 1 to 4 gets a bitmap
                // and never a text mark; text marks sit 30 pixels below dayPosY.
                if (item.getStatus() == 1) {
                    canvas.drawBitmap(involveBitmap, null, bounds, null);

                } else if (item.getStatus() == 2 || item.getStatus() == 3 || item.getStatus() == 4) {
                    canvas.drawBitmap(errorBitmap, null, bounds, null);

                } else if (item.getWorkStatus() == 1 || item.getWorkStatus() == 2) {
                    paint.setColor(getResources().getColor(R.color.text_999));
                    canvas.drawText("假", dayPosX, dayPosY + 28 + 2, paint);

                } else if (item.getWorkStatus() == 0) {
                    // With workStatus 0, the flag picks the grey 工 mark when true and the red 缺
                    // mark when false.
                    if (isWorkDay) {
                        // 绘制工字角标
                        paint.setColor(getResources().getColor(R.color.text_666));
                        canvas.drawText("工", dayPosX, dayPosY + 28 + 2, paint);

                    } else {
                        // 绘制缺字角标
                        paint.setColor(getResources().getColor(R.color.red));
                        canvas.drawText("缺", dayPosX, dayPosY + 28 + 2, paint);
                    }
                }
                // Restores the caller's paint colour so later drawing with this Paint keeps its
                // colour.
                paint.setColor(originalColor);
                // Returns true for every drawn day except those with workStatus 1 or 2.
                return item.getWorkStatus() != 1 && item.getWorkStatus() != 2;
            }

            public CalendarDate.CalendarBean getBeanForDay(Calendar date) {
                // Lookup uses only the month key, so every day of a month gets the same bean and
                // the day number selects the item.
                final String dateKey = DateUtils.toMonthKey(date.getTime());
                return calendarBeans.get(dateKey);
            }

            /** 绘制日期背景图 **/
            public void drawDayBackground(Canvas canvas, String backContent, float dayPosX, float dayPosY, Paint paint, Calendar calendar, int day, int dayColumnWidth,
                    CalendarDate.CalendarBean bean) {
                if (bean == null || bean.getItems().size() < day) {
                    return;
                }
                int originalColor = paint.getColor();
                CalendarDate.ItemsBean item = (CalendarDate.ItemsBean) bean.getItems().get(day - 1);// day是从1开始
                Rect bounds = new Rect();
                bounds.left = (int) (dayPosX - 15);
                bounds.right = (int) (dayPosX + 15);
                bounds.top = (int) (dayPosY + 5);
                bounds.bottom = (int) (dayPosY + 35);

                // Status 1 draws todayBitmap behind todayAlreadyBitmap; statuses 2 to 4 draw
                // laterBitmap behind it instead.
                if (item.getStatus() == 1) {
                    // The background rect grows the mark rect by 10 on each side, 35 upward and 10
                    // downward; the mark example above becomes left 75, right 125, top 20, bottom
                    // 95, so 50 wide and 75 tall.
                    Rect temp = new Rect(bounds);
                    temp.left -= 10;
                    temp.right += 10;
                    temp.top -= 35;
                    temp.bottom += 10;
                    canvas.drawBitmap(todayBitmap, null, temp, null);
                    canvas.drawBitmap(todayAlreadyBitmap, null, bounds, null);

                } else if (item.getStatus() == 2 || item.getStatus() == 3 || item.getStatus() == 4) {
                    Rect temp = new Rect(bounds);
                    temp.left -= 10;
                    temp.right += 10;
                    temp.top -= 35;
                    temp.bottom += 10;
                    canvas.drawBitmap(laterBitmap, null, temp, null);
                    canvas.drawBitmap(todayAlreadyBitmap, null, bounds, null);

                } else {
                    // Other statuses draw todayBitmap only and add a white 假 or 工 by workStatus;
                    // any other workStatus gets no text.
                    paint.setColor(getResources().getColor(R.color.white));
                    Rect temp = new Rect(bounds);
                    temp.left -= 10;
                    temp.right += 10;
                    temp.top -= 35;
                    temp.bottom += 10;
                    canvas.drawBitmap(todayBitmap, null, temp, null);

                    if (item.getWorkStatus() == 1 || item.getWorkStatus() == 2) {
                        canvas.drawText("假", dayPosX, dayPosY + 28 + 2, paint);

                    } else if (item.getWorkStatus() == 0) {
                        canvas.drawText("工", dayPosX, dayPosY + 28 + 2, paint);

                    }
                }
                paint.setColor(originalColor);
            }
        });

        // Starting state is the current month's title, selectedDate set to now, and a load for
        // that month.
        monthText.setText(DateUtils.currentMonthTitle());
        selectedDate = new Date();
        weekDay = selectedDate.getDay();// 0表示星期日
        loadMonth(selectedDate);
    }

    /**
     * Stores each returned month under the bean's own month string, but lookups use
     * DateUtils.toMonthKey, so a month is found only if both give the same form. The next month is
     * stored only when the requested date's month differs from the current month.
     */
    public void onCalendarDataLoaded(Date date, CalendarDate data) {
        /** 数据装载 **/
        if (data != null) {
            calendarBeans.put(data.getCurr().getMonth(), data.getCurr());
            calendarBeans.put(data.getPrev().getMonth(), data.getPrev());
            if (date.getMonth() != new Date().getMonth()) {
                calendarBeans.put(data.getNext().getMonth(), data.getNext());
            }
            // invalidate makes the calendar redraw and fetch day data again from the updated map;
            // null data changes nothing.
            calendarView.invalidate();
            updateSignStats();
        }
    }

    public void updateSignStats() {
        /** 数字更新 **/
        CalendarDate.CalendarBean bean = calendarBeans.get(DateUtils.toMonthKey(selectedDate));
        if (bean != null) {
            signCount.setText(bean.getSjqdcs() + "次");
            shouldSignCount.setText(bean.getYqcs() + "次");
            workdaySignRate.setText(bean.getGzrqdl() + "%");
            normalSignRate.setText(bean.getZcqdl() + "%");
            unsignCount.setText(bean.getWqdcs() + "次");
            lateCount.setText(bean.getCdqd() + "次");

            remoteSignCount.setText(bean.getYdqd() + "次");
            otherSignCount.setText(bean.getFzwrqdcs() + "次");
        }
    }

    public void loadMonth(Date date) {
        // Neighbouring months come from a lenient Calendar, so month -1 rolls back a year: a
        // January date gives December of the previous year as preMonth and February as nextMonth.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int thisMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.MONTH, thisMonth - 1);
        Date preMonth = calendar.getTime();
        calendar.setTime(date);
        calendar.set(Calendar.MONTH, thisMonth + 1);
        Date nextMonth = calendar.getTime();

        // For the current month only the month itself must be cached, which matches
        // onCalendarDataLoaded not storing a next month in that case; any other month needs itself
        // and both neighbours cached, or data is requested.
        if (date.getMonth() == new Date().getMonth() && calendarBeans.containsKey(DateUtils.toMonthKey(date))) {
            return;
        }else if(calendarBeans.containsKey(DateUtils.toMonthKey(date)) &&calendarBeans.containsKey(DateUtils.toMonthKey(preMonth)) && calendarBeans.containsKey(DateUtils.toMonthKey(nextMonth))){
            return;
        }
        // The handler found here is the presenter registered for this activity in
        // attachBaseContext.
        CalendarSignActivityPresenter presenter = (CalendarSignActivityPresenter) LifecycleDispatcher.findHandler(this);
        presenter.requestCalendarData(date);
    }

    @Override
    public void onClick(View v) {
        // The two arrow views move the calendar back or forward by one month.
        switch (v.getId()) {
            case R.id.tv_left:
                calendarView.showPreviousMonth();
                break;
            case R.id.tv_right:
                calendarView.showNextMonth();
                break;
        }
    }
}
