/*
 * Wraps typed reads and writes of one private preferences file named "config". Each put opens an
 * editor, stores a single key and commits synchronously, then returns commit's result so the
 * caller can see whether the write reached storage. Each get reads the same file and returns the
 * caller's default when the key is absent.
 */
package com.elrerel.grid.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils
{
    private final static String NAME = "config";

    public static boolean putString(Context context, String key, String value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit() blocks until the write finishes and returns false if it fails; apply() would
        // return nothing.
        return editor.commit();
    }

    public static String getString(Context context, String key){
        // A key that was never stored yields null here.
        return getStringOrDefault(context, key, null);
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue)
    {
        // Reading a key that was stored under another type makes SharedPreferences throw
        // ClassCastException; the same holds for every getter below.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue)
    {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key, long defaultValue)
    {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
