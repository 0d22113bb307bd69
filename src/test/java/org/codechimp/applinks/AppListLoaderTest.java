package org.codechimp.applinks;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

  @Test
  public void loadsInstalledAppsWithLabelsLeavingOutSystemAndUnversionedOnes() {
    Apps.install("com.example.maps", "Maps", 30);
    PackageInfo system = Apps.info("com.example.system", "System", 30);
    system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    Apps.install(system);
    PackageInfo noVersion = Apps.info("com.example.noversion", "No version", 30);
    noVersion.versionName = null;
    Apps.install(noVersion);

    List<String> labels = new ArrayList<>();
    for (AppModel model : new AppListLoader(RuntimeEnvironment.getApplication()).loadInBackground())
      labels.add(model.getLabel() + " " + model.getPackageName());

    assertEquals(Arrays.asList("Maps com.example.maps"), labels);
  }

  @Test
  public void databaseHelperCreatesTheLinksTable() {
    SQLiteDatabase database = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(LinkTable.COLUMN_NAME, "Maps");
    values.put(LinkTable.COLUMN_PACKAGE, "com.example.maps");
    values.put(LinkTable.COLUMN_CREATED, 5L);
    long id = database.insert(LinkTable.TABLE_LINKS, null, values);

    Cursor cursor = database.query(LinkTable.TABLE_LINKS, null, LinkTable.COLUMN_ID + " = ?",
            new String[] {String.valueOf(id)}, null, null, null);
    cursor.moveToFirst();
    AppModelSimple link = AppModelSimple.fromCursor(cursor);
    cursor.close();

    assertEquals(id, link.id);
    assertEquals("Maps", link.label);
    assertEquals("com.example.maps", link.packageName);
    assertEquals(0, link.viewed);
  }
}
