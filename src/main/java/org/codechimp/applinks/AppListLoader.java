package org.codechimp.applinks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the installed, non-system packages that have a version name, in the background. It reloads
 * when its observers report a change.
 */
public class AppListLoader extends AsyncTaskLoader<List<AppModel>> {
  private static final String TAG = "AppListLoader";

  final PackageManager packageManager;
  private List<AppModel> appEntries;
  private InstalledAppsObserver installedAppsObserver;
  private SystemLocaleObserver systemLocaleObserver;

  public static final Comparator<AppModel> LABEL_COMPARATOR = new Comparator<AppModel>() {
    // Collator compares by locale rules, so accented and mixed-case labels sort the way users read
    // them.
    private final Collator sCollator = Collator.getInstance();

    @Override
    public int compare(AppModel object1, AppModel object2) {
      return sCollator.compare(object1.getLabel(), object2.getLabel());
    }
  };

  public static final Comparator<AppModel> PACKAGE_COMPARATOR = new Comparator<AppModel>() {
    private final Collator sCollator = Collator.getInstance();

    @Override
    public int compare(AppModel object1, AppModel object2) {
      return sCollator.compare(object1.getPackageName(), object2.getPackageName());
    }
  };

  public static final Comparator<AppModel> TARGETSDK_COMPARATOR = new Comparator<AppModel>() {
    @Override
    public int compare(AppModel object1, AppModel object2) {
      // The order is reversed to put higher target SDKs first. For example, with 28 and 23 the
      // result is 23 - 28 = -5, so 28 comes first.
      return object2.getApplicationInfo().targetSdkVersion - object1.getApplicationInfo().targetSdkVersion;
    }
  };


  public AppListLoader(Context context) {
    super(context);
    packageManager = getContext().getPackageManager();
  }

  @Override
  public List<AppModel> loadInBackground() {
    Log.i(TAG, "+++ loadInBackground() called! +++");

    // Retrieve all known applications.
    List<PackageInfo> packages = packageManager.getInstalledPackages(0);
    // Treats a null result as no packages, so the loop below never runs on null.
    if (packages == null) {
      packages = new ArrayList<PackageInfo>();
    }

    List<AppModel> entries = new ArrayList<AppModel>(packages.size());

    // Create corresponding array entries and load their labels.
    for (int i = 0; i < packages.size(); i++) {
      // skip packages without a version name or bundled with system
      if (packages.get(i).versionName != null && (packages.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
        AppModel entry = new AppModel(this, packages.get(i));
        entry.loadLabel(getContext());
        entries.add(entry);
      }
    }

    return entries;
  }

  @Override
  public void deliverResult(List<AppModel> apps) {
    // Data that arrives after a reset is released and dropped. A null list falls through and is
    // stored.
    if (isReset()) {
      Log.w(TAG, "+++ Warning! An async query came in while the Loader was reset! +++");

      if (apps != null) {
        releaseResources(apps);
        return;
      }
    }
    // The old list is swapped out before delivery and released only afterwards, so the client
    // never holds released data.
    List<AppModel> oldApps = appEntries;
    appEntries = apps;

    if (isStarted()) {
      Log.i(TAG, "+++ Delivering results to the LoaderManager for the ListFragment to display! +++");

      super.deliverResult(apps);
    }

    if (oldApps != null && oldApps != apps) { // only release old data that differs from the new data
      Log.i(TAG, "+++ Releasing any old data associated with this Loader. +++");

      releaseResources(oldApps);
    }

  }

  @Override
  protected void onStartLoading() {
    Log.i(TAG, "+++ onStartLoading() called! +++");
    // Cached data goes to the client straight away, and a reload then happens only if content
    // changed or nothing is cached.
    if (appEntries != null) {
      // Deliver any previously loaded data immediately.
      Log.i(TAG, "+++ Delivering previously loaded data to the client...");

      deliverResult(appEntries);
    }

    // Register the observers that will notify the Loader when changes are made.
    if (installedAppsObserver == null)
      installedAppsObserver = new InstalledAppsObserver(this);

    if (systemLocaleObserver == null)
      systemLocaleObserver = new SystemLocaleObserver(this);

    if (takeContentChanged()) {
      // When the observer detects a new installed application being added/
      // updated/removed,
      // onContentChanged() is called and a new query will be initiated. The
      // onContentChanged() is also called when the user changes the locale in
      // the device's settings. This new query is needed to reflect and list it
      // correspondingly.
      Log.i(TAG, "+++ A content change has been detected... so force load! +++");

      forceLoad();
    } else if (appEntries == null) {
      // If the current data is null... then we should make it non-null!
      Log.i(TAG, "+++ The current data is data is null... so force load! +++");
      forceLoad();
    }
  }

  @Override
  protected void onStopLoading() {
    Log.i(TAG, "+++ onStopLoading() called! +++");

    // Attempt to cancel the current asynchronous load.
    cancelLoad();
  }

  @Override
  protected void onReset() {
    Log.i(TAG, "+++ onReset() called! +++");

    // Stop current load if any
    onStopLoading();

    // Helps to clear the list
    if (appEntries != null) {
      releaseResources(appEntries);
      appEntries = null;
    }

    // Ensures all the observers are unregistered
    if (installedAppsObserver != null) {
      // The observers must be unregistered here, or the receivers outlive the loader.
      getContext().unregisterReceiver(installedAppsObserver);
      installedAppsObserver = null;
    }

    if (systemLocaleObserver != null) {
      getContext().unregisterReceiver(systemLocaleObserver);
      systemLocaleObserver = null;
    }

  }

  @Override
  public void onCanceled(List<AppModel> apps) {
    Log.i(TAG, "+++ onCanceled() called! +++");

    // A cancelled load's result is never delivered, so it is released here.
    super.onCanceled(apps);

    // Release all not being used resources
    releaseResources(apps);
  }

  @Override
  public void forceLoad() {
    Log.i(TAG, "+++ forceLoad() called! +++");
    super.forceLoad();
  }

  private void releaseResources(List<AppModel> apps) {
    // no resources to release
  }

}
