/*
 * Drives LinksActivity both as MainActivity launches it and on its own, and checks the links table
 * and the AppModelSimple parcel directly. handOnTwoApps installs two apps, selects both on the
 * main screen and starts the links screen with the intent the main screen sent. Later activities
 * built without an extra read the rows the first one stored, which is how the viewed flag and the
 * no-extra case are checked.
 */
package org.codechimp.applinks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinksActivityTest {

  /** Selects the first and last rows on the main screen and opens the links screen as "Links" does. */
  private LinksActivity handOnTwoApps() throws Exception {
    Apps.install("com.example.maps", "Maps", 34);
    Apps.install("net.example.weather", "Weather", 31);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = Apps.list(main);
    Apps.waitUntil(() -> list.getAdapter() != null);
    // In the default label order row 0 is Maps and row 1 is Weather, so the selection hands them
    // on in that order.
    Apps.row(list, 0).performClick();
    Apps.row(list, 1).performClick();
    shadowOf(main).clickMenuItem(R.id.links);
    return Robolectric.buildActivity(LinksActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
  }

  private static List<String> rows(LinksActivity activity) {
    RecyclerView list = Apps.list(activity);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++)
      rows.add(Apps.text(Apps.row(list, i)));
    return rows;
  }

  private static int labelColor(LinksActivity activity, int position) {
    return ((TextView) Apps.row(Apps.list(activity), position).findViewById(R.id.appLabel)).getCurrentTextColor();
  }

  @Test
  public void handedOnAppsAreKeptAndListedNewestFirst() throws Exception {
    LinksActivity links = handOnTwoApps();
    // Weather was inserted after Maps, so its time is equal or later and its row id higher,
    // putting it first.
    assertEquals(Arrays.asList("Weather | net.example.weather", "Maps | com.example.maps"), rows(links));
  }

  @Test
  public void tappingALinkOpensItsStorePageAndMarksItViewed() throws Exception {
    LinksActivity links = handOnTwoApps();
    int unviewed = labelColor(links, 0);
    // Row 1 is Maps, the older link; clicking it updates its viewed column and starts the store
    // intent.
    Apps.row(Apps.list(links), 1).performClick();

    Intent store = shadowOf(links).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.example.maps", store.getDataString());

    // Opened with no extra, this screen only lists the stored rows, so position 0 is still Weather
    // and position 1 is Maps.
    LinksActivity again = Robolectric.buildActivity(LinksActivity.class).setup().get();
    assertEquals(unviewed, labelColor(again, 0));
    // A viewed link's label takes this color, while the untouched Weather keeps the color recorded
    // before the tap.
    assertEquals(0xFF616161, labelColor(again, 1));
  }

  @Test
  public void openedWithNoExtraItAddsNothingAndListsWhatIsStored() throws Exception {
    handOnTwoApps();
    LinksActivity again = Robolectric.buildActivity(LinksActivity.class).setup().get();
    assertEquals(2, rows(again).size());
  }

  @Test
  public void databaseHelperCreatesTheLinksTable() {
    SQLiteDatabase database = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(LinkTable.COLUMN_NAME, "Maps");
    values.put(LinkTable.COLUMN_PACKAGE, "com.example.maps");
    // A fixed creation time of 5 is enough, since this test only reads the row back by id.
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
    // viewed was never set on insert and reads back as 0.
    assertEquals(0, link.viewed);
  }

  @Test
  public void aParcelKeepsLabelAndPackage() {
    AppModelSimple app = new AppModelSimple();
    app.label = "Maps";
    app.packageName = "com.example.maps";
    Parcel parcel = Parcel.obtain();
    app.writeToParcel(parcel, 0);
    // Rewinds the parcel so createFromParcel reads from the first written value.
    parcel.setDataPosition(0);

    AppModelSimple copy = AppModelSimple.CREATOR.createFromParcel(parcel);
    assertEquals("Maps", copy.label);
    assertEquals("com.example.maps", copy.packageName);
  }
}
