/*
 * Opens the SQLite database applinks.db at version 1 and passes schema creation and upgrades to
 * LinkTable.
 */
package org.codechimp.applinks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

  private static final String TAG = "DBAdapter";

  public static final String DATABASE_NAME = "applinks.db";
  /**
   * When this number rises, SQLiteOpenHelper calls onUpgrade with the old and new versions the
   * next time the database opens.
   */
  private static final int DATABASE_VERSION = 1;

  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);

  }

  /**
   * SQLiteOpenHelper calls this only when the database file does not exist yet.
   */
  @Override
  public void onCreate(SQLiteDatabase database) {
    LinkTable.onCreate(database);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion,
                        int newVersion) {
    LinkTable.onUpgrade(database, oldVersion, newVersion);
  }
}
