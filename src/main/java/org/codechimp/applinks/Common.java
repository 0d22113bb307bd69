/*
 * Builds a store link by putting the package name into the format from the playstore_url string
 * resource.
 */
package org.codechimp.applinks;

import android.content.Context;

public class Common {

    public static String getPlayStoreLink(Context context, String packageName) {
        return String.format(context.getString(R.string.playstore_url), packageName);
    }
}
