/*
 * Stores track records in the track_info_table SQLite table through a lazily created singleton
 * built on TrackDbHelper. insert stamps each record with the current time, and queryRecent returns
 * rows newer than 24 hours. deleteExpired removes older rows, and deleteByLogId removes rows by
 * log id. Every method logs exceptions and returns 0, false or an empty list instead of throwing.
 */
package app.obtedor.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.trans.util.AmiiboLog;
import app.report.model.ReportRecord;

public class TrackDao {
  private static TrackDao instance;
  private final TrackDbHelper dbHelper;
  private static final String[] columns = {"ad_id", "track_link", "track_type", "create_time", "log_id"};
  private TrackDao(Context context){
    dbHelper = TrackDbHelper.create(context);
  }
  /**
   * Not synchronized. The context of the first call builds the helper, and contexts from later
   * calls are ignored.
   */
  public static TrackDao getInstance(Context context) {
    if (instance == null) instance = new TrackDao(context);
    return instance;
  }

  public int deleteExpired(){
    try {
      SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
      // The cutoff is now minus 86,400,000 ms. Returns the number of rows deleted, or 0 after an
      // exception.
      return
          writableDatabase.delete( "track_info_table", "create_time < ?",
              new String[] {"" + (System.currentTimeMillis() - (24 * 3600) * 1000)});
    }
    catch (Exception e){
      AmiiboLog.logThrowable(e);
    }
    return 0;
  }
  public boolean deleteByLogId(String logId){
    try {
      SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
      // delete returns a row count, which is never negative, so this is true whenever the call did
      // not throw, even if no row matched.
      return
          writableDatabase.delete( "track_info_table", "log_id = ?", new String[] {logId}) >= 0;
    }
    catch (Exception e){
      AmiiboLog.logThrowable(e);
    }
    return false;
  }

  public boolean insert(ReportRecord record){
    try {
      SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("log_id", record.getLogId());
      values.put("ad_id", record.getAdId());
      values.put("track_type", record.getTrackType());
      values.put("track_link", record.getTrackLink());
      values.put("create_time", System.currentTimeMillis());
      // SQLiteDatabase.insert returns -1 when the row is rejected, for example when a duplicate
      // log_id breaks the unique constraint.
      return writableDatabase.insert( "track_info_table", null, values ) != -1;
    }
    catch (Exception e){
      AmiiboLog.logThrowable(e);
    }
    return false;
  }

  public List<ReportRecord> queryRecent() {
    List<ReportRecord> list = new ArrayList<>();
    try {
      SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
      // Uses the same 24-hour cutoff as deleteExpired. A row exactly 86,400,000 ms old matches
      // neither the > here nor the < there.
      Cursor cursor =
          writableDatabase.query(
              "track_info_table",
              columns,
              "create_time > ?",
              new String[] {"" + (System.currentTimeMillis() - (24 * 3600) * 1000)},
              null,
              null,
              null);
      while (cursor.moveToNext()) {
        list.add(readTrack(cursor));
      }
      cursor.close();
    } catch (Exception e) {
      AmiiboLog.logThrowable(e);
    }
    return list;
  }

  /**
   * getColumnIndex gives -1 for an absent column, and that field is left unset. create_time is
   * queried but never copied into the record.
   */
  private ReportRecord readTrack(Cursor cursor) {
    ReportRecord ad = new ReportRecord();
    int log_id = cursor.getColumnIndex("log_id");
    int ad_id = cursor.getColumnIndex("ad_id");
    int track_link = cursor.getColumnIndex("track_link");
    int track_type = cursor.getColumnIndex("track_type");

    if (log_id >= 0) {
      ad.setLogId(cursor.getString(log_id));
    }
    if (ad_id >= 0) {
      ad.setAdId(cursor.getString(ad_id));
    }
    if (track_link >= 0) {
      ad.setTrackLink(cursor.getString(track_link));
    }
    if (track_type >= 0) {
      ad.setTrackType(cursor.getInt(track_type));
    }
    return ad;
  }

}
