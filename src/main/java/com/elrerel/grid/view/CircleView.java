/*
 * Draws a stroked circle with text centered inside it, both in one color. The color and text size
 * come from the CircleView styleable attributes, which the three-argument constructor applies
 * once, and the other constructors delegate to it. setText stores the string and invalidates the
 * view so that onDraw repaints it.
 */
package com.elrerel.grid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elrerel.grid.R;

public class CircleView extends View {
    private int color;
    private Paint strokePaint = new Paint(); 
    private Paint textPaint = new Paint();

    private String text = "";
    
	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleView);
		// Attributes are read by index: a color with blue as the default, and a dimension with 12
		// as the default text size.
		color = a.getColor(0, Color.BLUE);
		float textSize = a.getDimension(1, 12);
		a.recycle();
		
		strokePaint.setStrokeWidth(8);
		//设置空心
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG); // 画笔为抗锯齿
		strokePaint.setColor(color);
		
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(color);
		textPaint.setTextSize(textSize);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is inset by half the 8-pixel stroke so that the ring is not clipped: a width
        // of 100 gives center 50 and radius 46, with the stroke spanning 42 to 50.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2 - 4, strokePaint);
    	// Ascent is negative and descent positive, so with height 100, ascent -10 and descent 3
    	// the baseline is 50 + 3.5 = 53.5, which centers the glyphs vertically.
    	float y = getHeight()/2-(textPaint.getFontMetrics().descent + textPaint.getFontMetrics().ascent)/2;
        //绘制文字
        canvas.drawText(text, getWidth()/2, y, textPaint);
    }
  
    public void setText(String text) {
    	// Null becomes an empty string, so drawText always gets a string.
    	this.text = text == null ? "" : text;
    	this.invalidate();
    }
}
