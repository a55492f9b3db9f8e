/*
 * Static byte helpers for audio. One slices the first length bytes of a buffer into consecutive
 * chunks of at most spsize bytes. The other loads a whole file from the app's assets into a byte
 * array, returning null if opening or reading throws IOException.
 */
package com.solrozo.iflytek;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 音频工具类
 */
public class AudioUtils
{
    /**
     * 拆分字节数组
     *
     * @param buffer     待拆分的字节数组
     * @param length     待拆分的实际字节数量
     * @param spsize     拆分的长度
     * @return 拆分后的字节数组结果
     */
    public static ArrayList<byte[]> splitBytes( byte[] buffer, int length, int spsize )
    {
        ArrayList list = new ArrayList<byte[]>();
        // Invalid sizes, a null buffer or a length longer than the buffer yield an empty list
        // instead of throwing.
        if ( spsize <= 0 || length <= 0 || buffer == null || buffer.length < length )
            return list;
        int size = 0;
        while( size < length )
        {
            int left = length - size;
            // Full chunks are taken while more than spsize bytes remain, and the final chunk holds
            // the rest; e.g. length 10 with spsize 4 gives chunks of 4, 4 and 2.
            if ( spsize < left )
            {
                byte[] sbt = new byte[spsize];
                System.arraycopy( buffer, size, sbt, 0, spsize );
                list.add( sbt );
                size += spsize;
            }
            else
            {
                byte[] sbt = new byte[left];
                System.arraycopy( buffer, size, sbt, 0, left );
                list.add( sbt );
                size += left;
            }
        }
        return list;
    }

    /**
     * 获取位于assets目录下的音频文件
     *
     * @param context  上下文对象
     * @param assName  音频文件名
     * @return 文件的字节数组
     */
    public static byte[] readAssetBytes( Context context, String assName )
    {
        try
        {
            InputStream stream = context.getAssets().open( assName );
            byte []bts=new byte[stream.available()];
            stream.read(bts);
            stream.close();
            return bts;
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
        return null;
    }
}
