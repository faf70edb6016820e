package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Column helpers for the shell's DAOs: read a column by name, put a value.
 */
public class b {

    public static String a(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static String c(Cursor cursor, String column) {
        return a(cursor, column);
    }

    public static long b(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static void a(ContentValues values, String key, String value) {
        values.put(key, value);
    }

    /** Puts the value, "" for null (for NOT NULL columns). */
    public static void b(ContentValues values, String key, String value) {
        values.put(key, value == null ? "" : value);
    }

    public static void a(ContentValues values, String key, long value) {
        values.put(key, value);
    }

    public static void a(ContentValues values, String key, int value) {
        values.put(key, value);
    }
}
