package org.codechimp.applinks;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: installs a few apps, launches MainActivity as a device's
 * launcher would and prints what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    Apps.install("com.example.maps", "Maps", 34);
    Apps.install("org.example.notes", "Notes", 28);
    Apps.install("net.example.weather", "Weather", 31);

    // setup runs the activity through create, start and resume, and that starts the app loader.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = Apps.list(activity);
    // The load ends off the main thread, so the list has no adapter until the looper delivers it.
    Apps.waitUntil(() -> list.getAdapter() != null);

    // The subtitle holds the selected count, "0 selected" at start.
    System.out.println(activity.getTitle() + " - " + activity.getActionBar().getSubtitle());
    // Each row is laid out before its texts are read.
    for (int i = 0; i < list.getAdapter().getItemCount(); i++)
      System.out.println(Apps.text(Apps.row(list, i)));
  }
}
