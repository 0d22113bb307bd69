/*
 * Wraps one installed package for the list. It caches the package's label and icon, records
 * whether its APK file existed when they were last loaded, and holds the user's selection flag.
 * loadLabel must run before getLabel or toString return anything but null.
 */
package org.codechimp.applinks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.io.File;

public class AppModel {
    private AppListLoader appListLoader = null;
    private Drawable icon;
    private boolean mounted;
    private File apkFile = null;
    private PackageInfo packageInfo;
    private String label;
    private boolean selected;

    public AppModel(AppListLoader appListLoader, PackageInfo packageInfo) {
      this.appListLoader = appListLoader;
      this.packageInfo = packageInfo;
      // Builds the APK path from sourceDir so that later calls can check whether the package files
      // are present.
      this.apkFile = new File(packageInfo.applicationInfo.sourceDir);
    }

    public Boolean getSelected() {
      return this.selected;
    }

    /**
     * A null argument throws when it is unboxed into the primitive field.
     */
    public void setSelected(Boolean selected) {
      this.selected = selected;
    }

    public void toggleSelection() {
      this.selected = !this.selected;
    }

    public PackageInfo getPackageInfo() {
      return packageInfo;
    }

  public ApplicationInfo getApplicationInfo() {
    return packageInfo.applicationInfo;
  }

  public String getLabel() {
      return label;
    }

    public String getPackageName() {
      return packageInfo.packageName;
    }

    /**
     * With no cached icon, it loads and caches the icon if the APK exists, otherwise it marks the
     * package unmounted. With a cached icon that is marked unmounted, it reloads the icon once the
     * APK reappears. With a cached icon that is marked mounted, it returns that icon.
     */
    public Drawable getIcon() {
      if (icon == null) {
        if (apkFile.exists()) {
          icon = this.packageInfo.applicationInfo
                  .loadIcon(this.appListLoader.packageManager);
          return icon;
        } else {
          mounted = false;
        }
      } else if (!mounted) {
        // If the app wasn't mounted but is now mounted, reload
        // its icon.
        if (apkFile.exists()) {
          mounted = true;
          icon = this.packageInfo.applicationInfo
                  .loadIcon(this.appListLoader.packageManager);
          return icon;
        }
      } else {
        return icon;
      }

      // The fallback is the platform default app icon. It is not cached, so it is fetched again on
      // each call.
      return this.appListLoader.getContext().getResources()
              .getDrawable(android.R.drawable.sym_def_app_icon);
    }

    @Override
    public String toString() {
      return label;
    }

    void loadLabel(Context context) {
      // Reloads only when no label exists yet or the APK was missing last time. A missing APK uses
      // the package name as the label.
      if (label == null || !mounted) {
        if (!apkFile.exists()) {
          mounted = false;
          label = packageInfo.packageName;
        } else {
          mounted = true;
          CharSequence appLabel = packageInfo.applicationInfo
                  .loadLabel(context.getPackageManager());
          label = appLabel != null ? appLabel.toString() : packageInfo.packageName;
        }
      }
    }
  }
