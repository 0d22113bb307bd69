package org.codechimp.applinks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the loader to reload, and so relabel the apps, when the locale changes. It registers
 * itself on the loader's context; AppListLoader.onReset unregisters it.
 */
public class SystemLocaleObserver extends BroadcastReceiver {
  private final AppListLoader loader;

  public SystemLocaleObserver(AppListLoader loader) {
    this.loader = loader;

    // Locale broadcasts carry no data, so no data scheme is added here.
    loader.getContext().registerReceiver(this, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The reload reads every label again, in the new language.
    loader.onContentChanged();
  }
}
