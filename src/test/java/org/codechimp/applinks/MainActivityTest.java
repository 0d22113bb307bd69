/*
 * Runs MainActivity under Robolectric with three installed apps and checks listing, reloads,
 * filtering, sorting, selection and the hand-off to LinksActivity through its views, menu and
 * started intents. start builds the activity and idles the main looper until the loader has
 * delivered an adapter. Each later reload is awaited the same way, by polling labels() or the
 * adapter instance.
 */
package org.codechimp.applinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private MainActivity activity;
  private RecyclerView list;

  @Before
  public void startWithThreeApps() throws Exception {
    // Installed out of label order, so the label sort in each listing is visible.
    Apps.install("org.example.notes", "Notes", 28);
    Apps.install("com.example.maps", "Maps", 34);
    Apps.install("net.example.weather", "Weather", 31);
    start();
  }

  private void start() throws Exception {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    list = Apps.list(activity);
    Apps.waitUntil(() -> list.getAdapter() != null);
  }

  private AppListAdapter adapter() {
    return (AppListAdapter) list.getAdapter();
  }

  private List<String> labels() {
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < adapter().getItemCount(); i++)
      labels.add(adapter().getItem(i).getLabel());
    return labels;
  }

  private String subtitle() {
    return activity.getActionBar().getSubtitle().toString();
  }

  private void search(String text) throws Exception {
    ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
    // With these apps only Maps contains "ap" in any case, so a nonempty query waits for one row
    // and an empty one for all three.
    Apps.waitUntil(() -> labels().size() == (text.isEmpty() ? 3 : 1));
  }

  @Test
  public void browseShowsEachInstalledAppAndReloadsOnPackageAndLocaleChanges() throws Exception {
    assertEquals("Maps | com.example.maps | SDK 34 [ ]", Apps.text(Apps.row(list, 0)));
    assertEquals(Arrays.asList("Maps", "Notes", "Weather"), labels());
    assertEquals("0 selected", subtitle());

    Apps.install("io.example.camera", "Camera", 33);
    // The package broadcast reaches InstalledAppsObserver, whose reload puts Camera first in label
    // order.
    activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:io.example.camera")));
    Apps.waitUntil(() -> labels().size() == 4);
    assertEquals(Arrays.asList("Camera", "Maps", "Notes", "Weather"), labels());

    AppListAdapter before = adapter();
    activity.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
    // Each finished load builds a new adapter, so a changed instance shows the locale broadcast
    // caused a reload.
    Apps.waitUntil(() -> adapter() != before);
  }

  @Test
  public void filterIsACaseInsensitiveSubstringOfTheLabelAndEmptyShowsAll() throws Exception {
    search("AP");
    assertEquals(Arrays.asList("Maps"), labels());
    AppListAdapter before = adapter();
    activity.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
    // The reload keeps the one-row filter because onLoadFinished reapplies the search view's query
    // to the new adapter.
    Apps.waitUntil(() -> adapter() != before && labels().size() == 1);
    search("");
    assertEquals(Arrays.asList("Maps", "Notes", "Weather"), labels());
  }

  @Test
  public void sortByEachOrderIsStoredAndAppliedToTheNextLoad() throws Exception {
    shadowOf(activity).clickMenuItem(R.id.sort_package);
    // Package order: com.example.maps, net.example.weather, org.example.notes.
    assertEquals(Arrays.asList("Maps", "Weather", "Notes"), labels());
    shadowOf(activity).clickMenuItem(R.id.sort_sdk);
    // Target SDKs 34, 31 and 28 give the same order here, highest first.
    assertEquals(Arrays.asList("Maps", "Weather", "Notes"), labels());
    shadowOf(activity).clickMenuItem(R.id.sort_label);
    assertEquals(Arrays.asList("Maps", "Notes", "Weather"), labels());

    shadowOf(activity).clickMenuItem(R.id.sort_sdk);
    assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity)
            .getString(Constants.PREF_SORT_OPTION, null));
    // A fresh activity reads the stored "2" on its first load and lists by SDK again.
    start();
    assertEquals(Arrays.asList("Maps", "Weather", "Notes"), labels());
  }

  @Test
  public void tappingARowOrItsCheckboxTogglesItAndTheSubtitleCountsTheSelection() throws Exception {
    Apps.row(list, 0).performClick();
    assertEquals("Maps | com.example.maps | SDK 34 [x]", Apps.text(Apps.row(list, 0)));
    assertEquals("1 selected", subtitle());

    // A tap on the checkbox toggles the same selection as a tap on the row.
    Apps.row(list, 0).findViewById(R.id.chkSelected).performClick();
    assertEquals("Maps | com.example.maps | SDK 34 [ ]", Apps.text(Apps.row(list, 0)));
    assertEquals("0 selected", subtitle());
  }

  @Test
  public void selectAllClearAndTheCountActOnlyOnTheFilteredRows() throws Exception {
    search("ap");
    shadowOf(activity).clickMenuItem(R.id.select_all);
    // Only Maps is shown, so select all selects just it.
    assertEquals("1 selected", subtitle());
    search("");
    assertEquals("1 selected", subtitle());

    shadowOf(activity).clickMenuItem(R.id.select_all);
    assertEquals("3 selected", subtitle());
    search("ap");
    // With all three selected, the filtered count shows only the one visible row.
    assertEquals("1 selected", subtitle());
    shadowOf(activity).clickMenuItem(R.id.clear);
    assertEquals("0 selected", subtitle());
    search("");
    // Clear acted on Maps alone, so Notes and Weather are still selected once the filter is gone.
    assertEquals("2 selected", subtitle());
  }

  @Test
  public void linksHandsTheSelectedAppsOnToTheLinksScreen() throws Exception {
    Apps.row(list, 0).performClick();
    // Rows 0 and 2 are Maps and Weather; they are handed on in list order.
    Apps.row(list, 2).performClick();
    shadowOf(activity).clickMenuItem(R.id.links);

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(LinksActivity.class.getName(), intent.getComponent().getClassName());
    List<String> handedOn = new ArrayList<>();
    for (AppModelSimple app : intent.<AppModelSimple>getParcelableArrayListExtra(Constants.KEY_APPS))
      handedOn.add(app.label + " " + app.packageName);
    assertEquals(Arrays.asList("Maps com.example.maps", "Weather net.example.weather"), handedOn);
  }
}
