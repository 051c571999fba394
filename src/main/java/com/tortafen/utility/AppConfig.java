/*
 * Holds static app settings and tags. The static initializer sets debugFlag and verboseFlag when
 * the class loads, and because StrictModeHelper.isDebugEnabled returns a constant false, both
 * flags start false.
 */
package com.tortafen.utility;

import android.content.Context;

public final class AppConfig {
    private AppConfig() {
    }

    public static final AppConfig INSTANCE = new AppConfig();

    public static String downloadServiceTag = "DownloadService";
    public static String favoritePrefix = "Fav_";

    public static boolean debugFlag;
    public static boolean verboseFlag;
    public static final int defaultLimit = 8;

    static {
        // Both flags come from StrictModeHelper.isDebugEnabled.
        debugFlag = StrictModeHelper.isDebugEnabled();
        verboseFlag = StrictModeHelper.isDebugEnabled();
    }

    public static void reportEvent(final Context context, boolean condition, String content, int resId, Object args) {
    }

}
