/*
 * Hosts the calendar controller inside a View and hands it sizing and drawing. Taps are hit-tested
 * through the controller and reported as dates. Horizontal flings and the public month methods
 * step the month and report its new first day. Each setter forwards to the controller and
 * invalidates, so the change shows on the next draw.
 */
package com.solrozo.compactcalendarview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solrozo.compactcalendarview.domain.CalendarEvent;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 月历视图：点一天回调 onDayClick，左右滑动（或 showNextMonth/showPreviousMonth）翻月并回调
 * onMonthScroll（参数为新月份的第一天）。每天的背景和角标可由 setCalendarCallback 自己画。
 */
public class CompactCalendarView extends View
{
    public interface CompactCalendarViewListener
    {
        void onDayClick( Date date );

        void onMonthScroll( Date firstDayOfNewMonth );
    }

    private final CompactCalendarController controller;
    /**
     * Turns raw touches into taps and flings for this view.
     */
    private final GestureDetector gestureDetector;
    /**
     * Optional; every call through it is null-checked.
     */
    private CompactCalendarViewListener listener;

    public CompactCalendarView( Context context )
    {
        this( context, null );
    }

    public CompactCalendarView( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public CompactCalendarView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        // The digit text size is 14 sp converted to pixels for this display.
        controller = new CompactCalendarController( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics() ) );
        gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown( MotionEvent e )
            {
                // Claiming the down event is needed for GestureDetector to report the later tap or
                // fling.
                return true;
            }

            @Override
            public boolean onSingleTapUp( MotionEvent e )
            {
                // Taps on the header or on blank cells give null, so no day callback fires and the
                // tap is reported as not handled.
                Date date = controller.getDateAt( e.getX(), e.getY() );
                if ( date != null && listener != null )
                    listener.onDayClick( date );
                // The click is performed for every tap, with or without a date, so click listeners
                // and accessibility still receive it.
                performClick();
                return date != null;
            }

            @Override
            public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
            {
                // Flings that are mostly vertical are left alone; e1 is null when the detector did
                // not see the down event.
                if ( e1 == null || Math.abs( velocityX ) < Math.abs( velocityY ) )
                    return false;
                // A finger moving left shows the next month, and one moving right shows the
                // previous month.
                if ( e2.getX() < e1.getX() )
                    showNextMonth();
                else
                    showPreviousMonth();
                return true;
            }
        } );
    }

    public void setListener( CompactCalendarViewListener listener )
    {
        this.listener = listener;
    }

    public void setCalendarCallback( CompactCalendarController.DayDrawCallback callback )
    {
        controller.setCallback( callback );
        invalidate();
    }

    public void setLocale( TimeZone timeZone, Locale locale )
    {
        controller.setLocale( timeZone, locale );
        invalidate();
    }

    public void setUseThreeLetterAbbreviation( boolean use )
    {
        controller.setUseThreeLetterAbbreviation( use );
        invalidate();
    }

    public void setNormalBitmap( Bitmap bitmap )
    {
        controller.setNormalBitmap( bitmap );
        invalidate();
    }

    public void setCurrentDate( Date date )
    {
        controller.setCurrentDate( date );
        invalidate();
    }

    public Date getFirstDayOfCurrentMonth()
    {
        return controller.getFirstDayOfCurrentMonth();
    }

    public void showNextMonth()
    {
        controller.showNextMonth();
        monthChanged();
    }

    public void showPreviousMonth()
    {
        controller.showPreviousMonth();
        monthChanged();
    }

    /**
     * Shared by both month steps: redraw, then tell the listener the first day of the month now
     * shown.
     */
    private void monthChanged()
    {
        invalidate();
        if ( listener != null )
            listener.onMonthScroll( controller.getFirstDayOfCurrentMonth() );
    }

    public void addEvent( CalendarEvent event )
    {
        controller.addEvent( event );
        invalidate();
    }

    public void removeEvent( CalendarEvent event )
    {
        controller.removeEvent( event );
        invalidate();
    }

    public List<CalendarEvent> getEvents( Date date )
    {
        return controller.getEvents( date );
    }

    public void removeAllEvents()
    {
        controller.removeAllEvents();
        invalidate();
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        int width = MeasureSpec.getSize( widthMeasureSpec );
        int height = MeasureSpec.getSize( heightMeasureSpec );
        // 高度没给定时按每行约 0.8 个格宽（6 行加星期名）
        if ( MeasureSpec.getMode( heightMeasureSpec ) != MeasureSpec.EXACTLY )
        {
            // Example: a width of 700 gives cells 100 wide and rows 80 tall, and 6.6 rows (six
            // plus room for the header) make 528.
            int wanted = (int)( width / 7f * 0.8f * 6.6f );
            // AT_MOST caps the wanted height at the offered size; UNSPECIFIED takes it as is.
            height = MeasureSpec.getMode( heightMeasureSpec ) == MeasureSpec.AT_MOST ? Math.min( wanted, height ) : wanted;
        }
        setMeasuredDimension( width, height );
        // The controller derives its header and cell sizes from the final measured size.
        controller.onMeasure( width, height );
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        controller.draw( canvas );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // Events the detector doesn't consume fall through to the default View handling.
        return gestureDetector.onTouchEvent( event ) || super.onTouchEvent( event );
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }
}
