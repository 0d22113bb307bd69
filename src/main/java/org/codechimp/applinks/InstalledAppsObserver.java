package org.codechimp.applinks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the loader to reload when a package is added, removed or changed. It registers itself on
 * the loader's context; AppListLoader.onReset unregisters it.
 */
public class InstalledAppsObserver extends BroadcastReceiver {
  private final AppListLoader loader;

  public InstalledAppsObserver(AppListLoader loader) {
    this.loader = loader;

    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
    // Package broadcasts carry a package: URI, and a filter with no data scheme matches only
    // intents without data, so without this line none of the three actions would arrive.
    filter.addDataScheme("package");
    loader.getContext().registerReceiver(this, filter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Reloads now if the loader is started, or marks it to reload when it starts again.
    loader.onContentChanged();
  }
}
