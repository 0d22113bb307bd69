/*
 * Checks that the loader, called directly on the test thread, returns only non-system apps that
 * have a version name, each with its label.
 */
package org.codechimp.applinks;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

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
    // FLAG_SYSTEM marks a system app, which the loader leaves out.
    system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    Apps.install(system);
    PackageInfo noVersion = Apps.info("com.example.noversion", "No version", 30);
    // A null versionName also drops the package from the result.
    noVersion.versionName = null;
    Apps.install(noVersion);

    List<String> labels = new ArrayList<>();
    for (AppModel model : new AppListLoader(RuntimeEnvironment.getApplication()).loadInBackground())
      labels.add(model.getLabel() + " " + model.getPackageName());

    assertEquals(Arrays.asList("Maps com.example.maps"), labels);
  }
}
