/*
 * Lays out and paints one month as a weekday header above a 7-column, 6-row grid of day cells,
 * groups events by calendar day, and maps touch points back to dates. currentMonth is held at
 * midnight on the 1st of the shown month in the configured zone and locale. setLocale,
 * setCurrentDate and the month steps keep it there. Both draw and getDateAt read the weekday of
 * day 1 from it, so the painted grid and hit-testing agree. Cell sizes stay zero until onMeasure
 * runs, and until then getDateAt returns null.
 */
package com.solrozo.compactcalendarview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solrozo.compactcalendarview.comparators.EventComparator;
import com.solrozo.compactcalendarview.domain.CalendarEvent;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 月历的计算与绘制：一行星期名，下面最多 6 行 7 列的日期。每个日期先交给 DayDrawCallback 画背景，
 * 再画日期数字，再交给回调画角标（回调返回 false 且当天有事件时画事件小圆点或 normalBitmap）。
 */
public class CompactCalendarController
{
    /** 每一天的绘制回调（由使用者提供当天的数据） */
    public interface DayDrawCallback
    {
        /** 画日期的背景 */
        void drawDayBackground( Canvas canvas, String dayText, float dayPosX, float dayPosY, Paint paint, Calendar calendar, int day,
                                int dayColumnWidth, Object data );

        /** 画日期下方的角标；today 为这一天是不是今天；返回是否画了东西 */
        boolean drawDayMark( Canvas canvas, String dayText, float dayPosX, float dayPosY, Paint paint, Calendar calendar, int day,
                             int dayColumnWidth, Object data, boolean today );

        /** 这一天（calendar 指向当天）的数据，交给上面两个方法 */
        Object getDayData( Calendar calendar );
    }

    /**
     * Six rows always suffice: a 31-day month whose 1st is a Saturday has offset 6 and ends at
     * cell index 36, which is row 5.
     */
    private static final int ROWS = 6;

    private final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
    /**
     * Every Calendar the controller creates uses this zone and locale, so event keys, the today
     * check and the grid share one calendar.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private Locale locale = Locale.getDefault();
    private boolean threeLetterAbbreviation;
    private String[] dayNames;
    private Calendar currentMonth;
    private Bitmap normalBitmap;
    private DayDrawCallback callback;
    /**
     * Events grouped by the dayKey of their time; each list holds one local day's events.
     */
    private final Map<String, List<CalendarEvent>> events = new HashMap<>();

    private int width, height;
    /**
     * Pixel layout set by onMeasure; the cells start below a header of height headerHeight.
     */
    private float headerHeight, cellWidth, cellHeight;
    private int textColor = 0xFF333333;
    private int otherTextColor = 0xFFBBBBBB;
    private int todayColor = 0xFF078DED;

    /**
     * The text size drives the digits, the header height and the size of event marks. currentMonth
     * is still null here, so setLocale builds it from the current time and builds the day names.
     */
    public CompactCalendarController( float textSize )
    {
        paint.setTextAlign( Paint.Align.CENTER );
        paint.setTextSize( textSize );
        setLocale( timeZone, locale );
    }

    /**
     * Keeps the shown month's instant, reads it in the new zone and locale, and snaps it to that
     * month's start. It then rebuilds the day names, since they depend on the locale.
     */
    public void setLocale( TimeZone timeZone, Locale locale )
    {
        this.timeZone = timeZone;
        this.locale = locale;
        Calendar c = Calendar.getInstance( timeZone, locale );
        if ( currentMonth != null )
            c.setTimeInMillis( currentMonth.getTimeInMillis() );
        toMonthStart( c );
        currentMonth = c;
        buildDayNames();
    }

    public void setUseThreeLetterAbbreviation( boolean use )
    {
        threeLetterAbbreviation = use;
        buildDayNames();
    }

    /** 周日开头的星期名：三字母缩写（中文为“周日”），否则取一个字 */
    private void buildDayNames()
    {
        // getShortWeekdays is indexed by the Calendar day constants, so SUNDAY + i walks Sunday to
        // Saturday and slot 0 is never read.
        String[] week = new DateFormatSymbols( locale ).getShortWeekdays();
        dayNames = new String[7];
        for( int i = 0; i < 7; i++ )
        {
            String name = week[Calendar.SUNDAY + i];
            // Without three-letter mode, names are cut to one character: the last one for Chinese,
            // where the weekday character comes last, otherwise the first, so Mon becomes M.
            if ( !threeLetterAbbreviation && name.length() > 1 )
                name = Locale.CHINESE.getLanguage().equals( locale.getLanguage() )
                        ? name.substring( name.length() - 1 ) : name.substring( 0, 1 );
            dayNames[i] = name;
        }
    }

    public void setNormalBitmap( Bitmap bitmap )
    {
        normalBitmap = bitmap;
    }

    public void setCallback( DayDrawCallback callback )
    {
        this.callback = callback;
    }

    public void setColors( int textColor, int otherTextColor, int todayColor )
    {
        this.textColor = textColor;
        this.otherTextColor = otherTextColor;
        this.todayColor = todayColor;
    }

    void onMeasure( int width, int height )
    {
        this.width = width;
        this.height = height;
        // Example: a text size of 40 px and a height of 600 give an 88 px header and rows of (600
        // - 88) / 6, about 85.3 px.
        headerHeight = paint.getTextSize() * 2.2f;
        cellWidth = width / 7f;
        cellHeight = ( height - headerHeight ) / ROWS;
    }

    // ---- 月份 ----

    public Date getFirstDayOfCurrentMonth()
    {
        return currentMonth.getTime();
    }

    public void setCurrentDate( Date date )
    {
        // Accepts any instant and snaps it to midnight on the 1st of its month, so the day and
        // time of date are dropped.
        currentMonth.setTime( date );
        toMonthStart( currentMonth );
    }

    public void showNextMonth()
    {
        // currentMonth sits on day 1, so adding a month never clamps and the result is still the
        // start of the new month.
        currentMonth.add( Calendar.MONTH, 1 );
    }

    public void showPreviousMonth()
    {
        currentMonth.add( Calendar.MONTH, -1 );
    }

    private static void toMonthStart( Calendar c )
    {
        c.set( Calendar.DAY_OF_MONTH, 1 );
        c.set( Calendar.HOUR_OF_DAY, 0 );
        c.set( Calendar.MINUTE, 0 );
        c.set( Calendar.SECOND, 0 );
        c.set( Calendar.MILLISECOND, 0 );
    }

    // ---- 事件 ----

    private String dayKey( long millis )
    {
        // The key is the year plus the day-of-year in the current zone, so events at any time of
        // the same local day share a key; for example, the 1st of February gives a key ending in
        // -32.
        Calendar c = Calendar.getInstance( timeZone, locale );
        c.setTimeInMillis( millis );
        return c.get( Calendar.YEAR ) + "-" + c.get( Calendar.DAY_OF_YEAR );
    }

    public void addEvent( CalendarEvent event )
    {
        String key = dayKey( event.getTimeInMillis() );
        List<CalendarEvent> list = events.get( key );
        if ( list == null )
        {
            list = new ArrayList<>();
            events.put( key, list );
        }
        list.add( event );
        // Re-sorted after each insert, so the dots drawn by drawEvents follow EventComparator
        // order.
        Collections.sort( list, new EventComparator() );
    }

    public void removeEvent( CalendarEvent event )
    {
        // Looks only under the event's own day key. A list emptied here stays in the map, and
        // drawEvents treats an empty list like a missing one.
        List<CalendarEvent> list = events.get( dayKey( event.getTimeInMillis() ) );
        if ( list != null )
            list.remove( event );
    }

    public List<CalendarEvent> getEvents( Date date )
    {
        List<CalendarEvent> list = events.get( dayKey( date.getTime() ) );
        // Returns a new list either way, so callers can change it without touching the stored
        // events.
        return list == null ? new ArrayList<CalendarEvent>() : new ArrayList<>( list );
    }

    public void removeAllEvents()
    {
        events.clear();
    }

    // ---- 点击 ----

    /** 点击位置对应的本月日期；点在星期名或空白格上时为 null */
    public Date getDateAt( float x, float y )
    {
        // Taps in the header, or before onMeasure has set non-zero cell sizes, map to no date.
        if ( y < headerHeight || cellWidth <= 0 || cellHeight <= 0 )
            return null;
        int col = (int)( x / cellWidth );
        int row = (int)( ( y - headerHeight ) / cellHeight );
        // Weekday of the 1st counted from Sunday, from 0 for Sunday up to 6 for Saturday; the grid
        // leaves that many blank cells before day 1.
        int offset = currentMonth.get( Calendar.DAY_OF_WEEK ) - Calendar.SUNDAY;
        // Example: if the 1st is a Wednesday, offset is 3, and a tap in row 1, column 0 gives 7 +
        // 0 - 3 + 1 = day 5.
        int day = row * 7 + col - offset + 1;
        // col exceeds 6 only when x lies past the last column; days outside 1 to the month length
        // fall on blank cells.
        if ( col > 6 || day < 1 || day > currentMonth.getActualMaximum( Calendar.DAY_OF_MONTH ) )
            return null;
        Calendar c = (Calendar)currentMonth.clone();
        c.set( Calendar.DAY_OF_MONTH, day );
        return c.getTime();
    }

    // ---- 绘制 ----

    void draw( Canvas canvas )
    {
        int originalColor = paint.getColor();
        paint.setColor( otherTextColor );
        // Baseline shift that centres the glyphs vertically on the given y.
        float textOffset = -( paint.descent() + paint.ascent() ) / 2;
        for( int i = 0; i < 7; i++ )
            canvas.drawText( dayNames[i], cellWidth * ( i + 0.5f ), headerHeight / 2 + textOffset, paint );

        // Read once per draw; a day counts as today when its year and day-of-year match in the
        // controller's zone.
        Calendar today = Calendar.getInstance( timeZone, locale );
        Calendar day = (Calendar)currentMonth.clone();
        int offset = day.get( Calendar.DAY_OF_WEEK ) - Calendar.SUNDAY;
        int days = day.getActualMaximum( Calendar.DAY_OF_MONTH );
        for( int d = 1; d <= days; d++ )
        {
            day.set( Calendar.DAY_OF_MONTH, d );
            // Example: with offset 3, day 10 has index 12 and is drawn in column 5 of row 1.
            int index = offset + d - 1;
            float x = cellWidth * ( index % 7 + 0.5f );
            // The digits are centred at 35% of the row height, which leaves the lower part of the
            // cell for marks.
            float y = headerHeight + cellHeight * ( index / 7 ) + cellHeight * 0.35f;
            boolean isToday = day.get( Calendar.YEAR ) == today.get( Calendar.YEAR )
                    && day.get( Calendar.DAY_OF_YEAR ) == today.get( Calendar.DAY_OF_YEAR );
            String text = String.valueOf( d );
            // getDayData receives its own copy. The drawing callbacks get the working calendar,
            // which is moved to the next day right after, so a callback that keeps or changes it
            // affects later days.
            Object data = callback != null ? callback.getDayData( (Calendar)day.clone() ) : null;
            if ( callback != null )
                callback.drawDayBackground( canvas, text, x, y, paint, day, d, (int)cellWidth, data );
            // The colour is set after the background callback, so a colour it leaves on the shared
            // paint doesn't reach the digits.
            paint.setColor( isToday ? todayColor : textColor );
            canvas.drawText( text, x, y + textOffset, paint );
            // Event marks are drawn only when there is no callback or drawDayMark returns false.
            boolean marked = callback != null && callback.drawDayMark( canvas, text, x, y, paint, day, d, (int)cellWidth, data, isToday );
            if ( !marked )
                drawEvents( canvas, x, y, day.getTimeInMillis() );
        }
        paint.setColor( originalColor );
    }

    private void drawEvents( Canvas canvas, float x, float y, long millis )
    {
        List<CalendarEvent> list = events.get( dayKey( millis ) );
        if ( list == null || list.isEmpty() )
            return;
        float top = y + paint.getTextSize() * 0.6f;
        if ( normalBitmap != null )
        {
            // With a bitmap set, any day with events shows that bitmap scaled into a square one
            // text size wide, instead of dots.
            int half = (int)( paint.getTextSize() / 2 );
            canvas.drawBitmap( normalBitmap, null, new Rect( (int)x - half, (int)top, (int)x + half, (int)top + half * 2 ), null );
            return;
        }
        // Up to three dots of radius textSize / 8, spaced 3r apart and centred on x. With a text
        // size of 40, r = 5, and three dots sit at x - 15, x and x + 15.
        float r = paint.getTextSize() / 8;
        int n = Math.min( 3, list.size() );
        float startX = x - ( n - 1 ) * r * 1.5f;
        for( int i = 0; i < n; i++ )
        {
            int c = list.get( i ).getColor();
            // An event colour of 0 is drawn gray.
            paint.setColor( c == 0 ? Color.GRAY : c );
            canvas.drawCircle( startX + i * r * 3, top + r, r, paint );
        }
    }
}
