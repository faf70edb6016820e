/*
 * Opens the GuestUser database at version 1 and creates the guest_user_info table whose columns
 * GuestUserDao reads and writes, with one shared instance built lazily from the context returned
 * by d.k().e().
 */
package app.guest.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.a_2;

public class GuestUserDbHelper extends a_2 {
    /**
     * volatile together with the second null check in getInstance keeps two threads from each
     * building a helper.
     */
    private static volatile GuestUserDbHelper instance = null;

    private GuestUserDbHelper(Context context, String str, int i) {
        super(context, str, i);
    }

    public static GuestUserDbHelper getInstance() {
        if (instance == null) {
            synchronized (GuestUserDbHelper.class) {
                if (instance == null) {
                    instance = new GuestUserDbHelper(d.k().e(), "GuestUser", 1);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        try {
            // open_id is UNIQUE NOT NULL, which lets it serve as the key for GuestUserDao's
            // existence check, insert and update.
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS [guest_user_info] ([open_id] NVARCHAR(128)  UNIQUE NOT NULL,[pf] NVARCHAR(64)  NULL,[pf_key] NVARCHAR(128)  NULL,[regc] NVARCHAR(64)  NULL,[is_active] BOOLEAN  NULL,[create_at] TIMESTAMP  NULL,[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("Override")
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        try {
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS guest_user_info");
            onCreate(sQLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        try {
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS guest_user_info");
            onCreate(sQLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
