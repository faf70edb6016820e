package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shell's SQLite helper: update, insert and query (through a c_2) on its database.
 */
public abstract class a_2 extends SQLiteOpenHelper {

    public a_2(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** Update; returns the rows changed. */
    public int a(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /** Insert; returns the row id, -1 on failure. */
    public long a(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public Cursor a(c_2 query) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(query.table, null, query.selection, query.selectionArgs, null, null, query.orderBy, query.limit);
    }
}
