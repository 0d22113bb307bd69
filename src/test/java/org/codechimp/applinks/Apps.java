package org.codechimp.applinks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Installs packages through Robolectric's package manager and waits on the main looper. */
class Apps {
  static void install(String packageName, String label, int targetSdk) {
    install(info(packageName, label, targetSdk));
  }

  static void install(PackageInfo info) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  static PackageInfo info(String packageName, String label, int targetSdk) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    // A non-null version name keeps the app in the loader's list.
    info.versionName = "1.0";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.nonLocalizedLabel = label;
    // Shown in the SDK column and used by sort option "2".
    info.applicationInfo.targetSdkVersion = targetSdk;
    // An existing path stands for a mounted APK, so AppModel loads the label.
    info.applicationInfo.sourceDir = System.getProperty("java.io.tmpdir");
    return info;
  }

  /** Idles the main looper, where the support loader and the filter post their results, until done. */
  static void waitUntil(Callable<Boolean> done) throws Exception {
    // 500 rounds of 10 ms idle and a 10 ms sleep give up after about 10 seconds.
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      if (done.call())
        return;
      // Idling moves only the main looper. Sleeping gives the loader's background thread time to
      // run.
      Thread.sleep(10);
    }
    // Fails the test with a message, not by returning as if done.
    assertTrue("timed out", done.call());
  }

  static RecyclerView list(Activity activity) {
    // Both activities set a bare RecyclerView as their content, so it is the only child.
    return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  /** The texts a row shows, with [x] or [ ] for its checkbox. */
  static String text(View row) {
    CheckBox box = (CheckBox) row.findViewById(R.id.chkSelected);
    String text = ((TextView) row.findViewById(R.id.appLabel)).getText() + " | "
            + ((TextView) row.findViewById(R.id.packageName)).getText();
    // Link rows have no checkbox and no SDK column, so only the label and package are shown.
    if (box == null)
      return text;
    return text + " | SDK " + ((TextView) row.findViewById(R.id.api)).getText() + (box.isChecked() ? " [x]" : " [ ]");
  }

  /** Lays the list out so its rows exist as views. */
  static View row(RecyclerView list, int position) {
    // The 1080 by 1920 size fits every row in these tests. findViewByPosition returns null for a
    // row that is not laid out.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list.getLayoutManager().findViewByPosition(position);
  }
}
