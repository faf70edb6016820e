/*
 * Stores guest user records in the guest_user_info table and reads them back as GuestUser objects.
 * saveUser is the write entry point: it checks whether a row with the user's open_id exists, then
 * updates or inserts, both from values built by toContentValues, which stamps update_at with the
 * current time. getLatestUser returns the most recently updated row through fromCursor, and
 * clearLoginInfo blanks the login fields and marks rows inactive. Every method is static and goes
 * through the shared GuestUserDbHelper instance.
 */
package app.guest.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.b;
import com.tencent.ysdk.shell.framework.h.c_2;

import sdk.core.internal.impl.module.account.user.guest.GuestUser;
import app.storage.file.Logger;
import app.util.HostUtils;

public class GuestUserDao extends b {

    /**
     * Maps the first row of the cursor to a GuestUser. A null or empty cursor gives a GuestUser
     * with no fields set, and an exception partway keeps only the fields already copied. The
     * cursor is left open for the caller to close.
     */
    private static GuestUser fromCursor(Cursor cursor) {
        GuestUser guestUser = new GuestUser();
        String regChannel;
        if (null != cursor) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    regChannel = b.a(cursor, "regc");
                    // an empty registration channel falls back to the default one
                    guestUser.setRegChannel(HostUtils.isEmpty(regChannel) ? "00000000" : regChannel);
                    // Null open_id, pf and pf_key become empty strings, so the returned object
                    // holds empty strings instead of null for these three.
                    regChannel = b.c(cursor, "open_id");
                    String open_id;
                    if (null == regChannel) {
                        open_id = "";
                    } else {
                        open_id = regChannel;
                    }
                    guestUser.open_id = open_id;
                    open_id = b.a(cursor, "pf");
                    String pf;
                    if (null == open_id) {
                        pf = "";
                    } else {
                        pf = open_id;
                    }
                    guestUser.pf = pf;
                    open_id = b.a(cursor, "pf_key");
                    String pf_key;
                    if (null == open_id) {
                        pf_key = "";
                    } else {
                        pf_key = open_id;
                    }
                    guestUser.pf_key = pf_key;
                    guestUser.create_timestamp = b.b(cursor, "create_at");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return guestUser;
    }

    /**
     * Blanks pf, pf_key and regc and sets is_active to 0 while keeping open_id and create_at, so
     * the record can still be matched by open_id on a later save. No where clause or arguments are
     * passed, so the call is not limited to one open_id.
     */
    public static int clearLoginInfo() {

        ContentValues contentValues = new ContentValues();
        contentValues.put("pf", "");
        contentValues.put("pf_key", "");
        contentValues.put("is_active", 0);
        contentValues.put("regc", "");
        contentValues.put("update_at", System.currentTimeMillis());

        int rows = GuestUserDbHelper.getInstance().a("guest_user_info", contentValues, null, null);
        Logger.info("GuestUserDBHelper", "clearUserLoginRet rows:" + rows);
        return rows;
    }

    /**
     * Any exception while checking the cursor counts as not found, which makes saveUser choose an
     * insert.
     */
    private static boolean existsByOpenId(String openId) {
        c_2 builder = new c_2();
        builder.d("guest_user_info");
        builder.c(" open_id = ? ");
        builder.a(new String[]{openId});
        boolean exists = false;
        Cursor cursor = GuestUserDbHelper.getInstance().a(builder);
        try {
            if (null != cursor && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != cursor) {
            cursor.close();
        }
        return exists;
    }

    public static GuestUser getLatestUser() {
        c_2 builder = new c_2();
        builder.d("guest_user_info");
        // Sorting by update_at, newest first, makes the first row the user saved most recently,
        // because every save stamps update_at; fromCursor reads only that row.
        builder.b(" `update_at` DESC ");
        builder.a("1");
        Cursor cursor = GuestUserDbHelper.getInstance().a(builder);
        GuestUser user = fromCursor(cursor);
        if (null != cursor) {
            cursor.close();
        }
        return user;
    }

    /**
     * Empty pf and pf_key are left out, so an update keeps the stored values rather than blanking
     * them. A create_timestamp of 0 becomes the current time; because create_at is always put, an
     * update with 0 also moves create_at to now. is_active is set to 1, reversing clearLoginInfo.
     */
    private static ContentValues toContentValues(GuestUser user) {
        ContentValues cv_test = new ContentValues();

        b.b(cv_test, "open_id", user.open_id);

        if (!HostUtils.isEmpty(user.pf)) {
            b.a(cv_test, "pf", user.pf);
        }

        if (!HostUtils.isEmpty(user.pf_key)) {
            b.a(cv_test, "pf_key", user.pf_key);
        }

        if (!d.k().a(user.getRegChannel())) {
            b.a(cv_test, "regc", user.getRegChannel());
        }

        long createTime = user.create_timestamp;
        if (0 == createTime) {
            createTime = System.currentTimeMillis();
        }
        b.a(cv_test, "create_at", createTime);
        b.a(cv_test, "update_at", System.currentTimeMillis());
        b.a(cv_test, "is_active", 1);
        return cv_test;
    }

    private static boolean insertUser(GuestUser user) {

        ContentValues cv = toContentValues(user);
        long row = GuestUserDbHelper.getInstance().a("guest_user_info", null, cv);
        // A result of -1 is treated as a failed insert.
        return row != -1;
    }

    /**
     * Returns false without touching the database when the user or its open_id is null. The
     * existence check matters because open_id is UNIQUE in the schema, so inserting an existing id
     * would not add a row.
     */
    public static boolean saveUser(GuestUser user) {
        if (null == user || null == user.open_id) {
            return false;
        }

        return existsByOpenId(user.open_id) ? updateUser(user) : insertUser(user);
    }

    private static boolean updateUser(GuestUser user) {
        ContentValues cv = toContentValues(user);
        String whereClause = " `open_id` = ? ";
        String[] whereArgs = {user.open_id};
        int rows = GuestUserDbHelper.getInstance().a("guest_user_info", cv, whereClause, whereArgs);
        // Success means a nonzero result from the update call for this open_id.
        return rows != 0;

    }
}
