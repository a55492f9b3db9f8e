/*
 * Custom-drawn chat bubble: onDraw fills a rounded rectangle plus a small triangle on one side,
 * then lets TextView draw the text on top. The side and colour come from the view's tag in the
 * constructor, which also sets padding so the text stays clear of the arrow. The setters only
 * change what onDraw uses and redraw.
 */
package com.solrozo.video.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 聊天气泡：圆角矩形加一个指向头像的小三角。布局里 tag 为 "right" 时三角在右边（也可
 * 调用 setArrowRight），否则在左边。
 */
public class BubbleTextView extends TextView
{
    private final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private boolean arrowRight;
    private int bubbleColor = 0xFFFFFFFF;
    private final float arrow;
    private final float radius;

    public BubbleTextView( Context context )
    {
        this( context, null );
    }

    public BubbleTextView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        arrow = dp( 6 );
        radius = dp( 6 );
        // The tag is read only here. A later setArrowRight moves the arrow but does not change the
        // colour or the padding.
        arrowRight = "right".equals( getTag() );
        if ( arrowRight )
            bubbleColor = 0xFF9EEA6A;
        int p = (int)dp( 8 );
        // Adds the arrow width on the arrow's side. At density 2, p = 16 and arrow = 12, so a left
        // arrow gives left padding 28 and right padding 16.
        setPadding( p + (int)( arrowRight ? 0 : arrow ), p, p + (int)( arrowRight ? arrow : 0 ), p );
        // A transparent view background keeps only the shape drawn in onDraw visible behind the
        // text.
        setBackgroundColor( Color.TRANSPARENT );
    }

    private float dp( float v )
    {
        return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics() );
    }

    public void setArrowRight( boolean right )
    {
        arrowRight = right;
        invalidate();
    }

    public void setBubbleColor( int color )
    {
        bubbleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        float w = getWidth(), h = getHeight();
        paint.setColor( bubbleColor );
        path.reset();
        if ( arrowRight )
        {
            // The arrow spans y from radius + arrow to radius + 2 × arrow, with its tip at 1.5 ×
            // arrow. At density 2 that is 24 to 48, tip at 36, outside the rectangle.
            rect.set( 0, 0, w - arrow, h );
            path.moveTo( w - arrow, radius + arrow );
            path.lineTo( w, radius + arrow * 1.5f );
            path.lineTo( w - arrow, radius + arrow * 2 );
        }
        else
        {
            rect.set( arrow, 0, w, h );
            path.moveTo( arrow, radius + arrow );
            path.lineTo( 0, radius + arrow * 1.5f );
            path.lineTo( arrow, radius + arrow * 2 );
        }
        path.close();
        canvas.drawRoundRect( rect, radius, radius, paint );
        canvas.drawPath( path, paint );
        // super.onDraw runs last, so the text is drawn over the bubble.
        super.onDraw( canvas );
    }
}
