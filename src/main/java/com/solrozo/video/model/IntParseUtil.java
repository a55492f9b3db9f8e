/*
 * Parses trimmed decimal text to an int, returning def for null or unparsable input: " 42 " gives
 * 42, while "4a" or a value beyond the int range gives def.
 */
package com.solrozo.video.model;

/**
 * 房间号等数字文本的解析
 */
public class IntParseUtil
{
    /** 解析整数；null、空白或不是整数时返回 def */
    public static int parseIntOrDefault( String value, int def )
    {
        if ( value == null )
            return def;
        try
        {
            return Integer.parseInt( value.trim() );
        }
        catch( NumberFormatException e )
        {
            return def;
        }
    }
}
