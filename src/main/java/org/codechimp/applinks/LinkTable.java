/*
 * Defines the links table's name, its column names and the SQL that creates it. DatabaseHelper
 * calls onCreate when it first builds the database.
 */
package org.codechimp.applinks;

import android.database.sqlite.SQLiteDatabase;

public class LinkTable {

  public static final String TABLE_LINKS = "links";

  /**
   * Android cursor-backed adapters expect an id column named _id.
   */
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_NAME = "name";
  public static final String COLUMN_PACKAGE = "package";
  /**
   * New rows default to 0. AppViewHolderSimple treats only 1 as viewed.
   */
  public static final String COLUMN_VIEWED = "viewed";
  /**
   * Created is the only column without NOT NULL, so it may be null.
   */
  public static final String COLUMN_CREATED = "created";

  // Database creation sql statement
  private static final String DATABASE_CREATE = "create table " + TABLE_LINKS
          + "(" 	+ COLUMN_ID + " integer primary key autoincrement, "
          + COLUMN_NAME + " text not null, "
          + COLUMN_PACKAGE + " text not null,"
          + COLUMN_VIEWED + " integer not null DEFAULT 0,"
          + COLUMN_CREATED + " integer);";



  public static void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
