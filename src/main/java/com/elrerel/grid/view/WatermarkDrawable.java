/*
 * Draws a faint text watermark tiled across its bounds, with the current date and time under each
 * copy of the text, on a canvas rotated 30 degrees counter-clockwise. The date is read again on
 * every draw, so each redraw shows a new time.
 */
package com.elrerel.grid.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elrerel.commonlib.util.DateUtils;

import java.util.Date;

public class WatermarkDrawable extends Drawable {

    private Paint paint;
    private String text;

    public WatermarkDrawable(String text) {
        paint = new Paint();
        this.text = text;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Uses the right and bottom edges as width and height, which match the true size only when
        // the bounds start at the origin.
        int width = getBounds().right;
        int height = getBounds().bottom;

        paint.setAntiAlias(true);
        // An alpha of 20 out of 255 draws the text at about 8% opacity; the text size is 30
        // pixels.
        paint.setAlpha(20);
        paint.setTextSize(30);
        canvas.save();

        canvas.rotate(-30);
        float textWidth = paint.measureText(text);
        String yyyyMMddHHmmss = DateUtils.formatDateTime(new Date());
        float dateWidth = paint.measureText(yyyyMMddHHmmss);
        // About ten rows: bounds 500 px tall give stepY = 50 and rows at y = 50, 100, up to 500.
        int stepY = height / 10;

        // a zero row step (height below 10) would never advance the loop
        for (int i = stepY, rowCount = 0; stepY > 0 && i <= height ; i += stepY, rowCount++) {
            // Copies sit three text widths apart, and odd rows start one text width further right
            // so the rows are staggered. Empty text, with a width of 0, skips the inner loop.
            for (float j = -width + rowCount % 2 * textWidth; textWidth > 0 && j < width; j += textWidth * 3) {
                canvas.drawText(text, j, i, paint);
                double unit = Math.cos(Math.toRadians(30));
                //居中
                float center = (float) (j + textWidth * unit * 0.5);
                // The date line is drawn 30 px below its text line, placed around a centre worked
                // out from the text width scaled by cos 30°.
                canvas.drawText(yyyyMMddHHmmss, (float) (center - 0.5 * (dateWidth * unit - 30)), i+30, paint);
            }
        }
        canvas.restore();
    }

    /**
     * setAlpha and setColorFilter ignore their arguments, and draw sets the paint's alpha to 20
     * every time.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
