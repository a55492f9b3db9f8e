/*
 * Builds the shared marker icons once, when the class loads, by drawing into 64-pixel bitmaps:
 * coloured round pins with a white character, and a solid arrow.
 */
package com.solrozo.map.marker.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * 轨迹、路线上共用的标记图标：起点（绿“起”）、终点（红“终”）、问题点（橙“!”）、方向箭头。
 * 图标用 Canvas 画出，不依赖图片资源。
 */
public class MapIcons
{
    private static final int SIZE = 64;

    /**
     * Each descriptor wraps a bitmap drawn by pin or arrow.
     */
    public static final BitmapDescriptor startIcon = BitmapDescriptorFactory.fromBitmap( pin( Color.rgb( 0x2e, 0xb8, 0x5c ), "起" ) );
    public static final BitmapDescriptor endIcon = BitmapDescriptorFactory.fromBitmap( pin( Color.rgb( 0xe5, 0x3a, 0x35 ), "终" ) );
    public static final BitmapDescriptor problemIcon = BitmapDescriptorFactory.fromBitmap( pin( Color.rgb( 0xff, 0x98, 0x00 ), "!" ) );
    public static final BitmapDescriptor arrowIcon = BitmapDescriptorFactory.fromBitmap( arrow( Color.rgb( 0x1e, 0x88, 0xe5 ) ) );

    /** 圆形标记，中间一个字 */
    private static Bitmap pin( int color, String text )
    {
        Bitmap bitmap = Bitmap.createBitmap( SIZE, SIZE, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bitmap );
        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setColor( color );
        // The radius is 2 px less than half the size, so the circle's antialiased edge stays
        // inside the bitmap.
        canvas.drawCircle( SIZE / 2f, SIZE / 2f, SIZE / 2f - 2, paint );
        paint.setColor( Color.WHITE );
        // The text is half the bitmap size and centred; the baseline moves down by half of ascent
        // plus descent, so the glyphs sit on the middle.
        paint.setTextSize( SIZE / 2f );
        paint.setTextAlign( Paint.Align.CENTER );
        canvas.drawText( text, SIZE / 2f, SIZE / 2f - ( paint.descent() + paint.ascent() ) / 2, paint );
        return bitmap;
    }

    /** 朝上的箭头，标记旋转后指向行进方向 */
    private static Bitmap arrow( int color )
    {
        Bitmap bitmap = Bitmap.createBitmap( SIZE, SIZE, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bitmap );
        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setColor( color );
        Path path = new Path();
        // The tip near the top centre, the two lower corners and a notch at 70% height give a
        // swept-back arrow with points (32,4), (56,56), (32,44.8) and (8,56).
        path.moveTo( SIZE / 2f, 4 );
        path.lineTo( SIZE - 8, SIZE - 8 );
        path.lineTo( SIZE / 2f, SIZE * 0.7f );
        path.lineTo( 8, SIZE - 8 );
        path.close();
        canvas.drawPath( path, paint );
        return bitmap;
    }
}
