/*
 * Opens the Amiibo.db SQLite database at version 1 and creates its one track table on first use.
 * Any version change, up or down, drops the table and recreates it empty, so stored rows are lost.
 */
package app.obtedor.track;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrackDbHelper extends SQLiteOpenHelper {

  public static final String TABLE_NAME = "track_info_table";
  public static final String DB_NAME = "Amiibo.db";

  public static final int VERSION = 1;

  private TrackDbHelper(Context context) {
    super(context, DB_NAME, null, VERSION);
  }

  public static TrackDbHelper create(Context context) {
    return new TrackDbHelper(context);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    StringBuilder createSQLbuilder = new StringBuilder();

    createSQLbuilder.append("CREATE TABLE ");
    createSQLbuilder.append(TABLE_NAME);
    createSQLbuilder.append(" ( ");

    createSQLbuilder.append("_id");
    createSQLbuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

    createSQLbuilder.append("ad_id");
    createSQLbuilder.append(" TEXT not null, ");

    createSQLbuilder.append("log_id");
    // A second insert with an existing log_id violates this constraint, and TrackDao.insert then
    // returns false.
    createSQLbuilder.append(" CHAR(32) unique not null, ");

    createSQLbuilder.append("track_type");
    createSQLbuilder.append(" TINYINT not null, ");

    createSQLbuilder.append("track_link");
    createSQLbuilder.append(" TEXT not null, ");

    createSQLbuilder.append("create_time");
    // Holds epoch milliseconds written by TrackDao.insert, which TrackDao compares against its
    // 24-hour cutoff.
    createSQLbuilder.append(" BIGINT not null ");

    createSQLbuilder.append(")");
    String sql = createSQLbuilder.toString();
    db.execSQL(sql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    this.onCreate(db);
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // SQLiteOpenHelper's default onDowngrade throws. Routing downgrades through onUpgrade
    // recreates the table instead.
    onUpgrade(db, oldVersion, newVersion);
  }
}
