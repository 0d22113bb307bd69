/*
 * Shared key strings: one public key for app data and one package-private preference key for the
 * sort option.
 */
package org.codechimp.applinks;

public class Constants {
    public static final String KEY_APPS = "apps";

    static final String PREF_SORT_OPTION = "sort_option";
}
