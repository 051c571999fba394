/*
 * Provides a debug check and StrictMode setup. isDebugEnabled returns a constant false, which also
 * fixes debugMode at false. enableStrictMode depends only on DebugSettings.debugMode; when that is
 * set, it installs a thread policy detecting all violations and a VM policy detecting non-SDK API
 * use.
 */
package com.tortafen.utility;

import android.os.StrictMode;

import common.DebugSettings;

public final class StrictModeHelper {

    private StrictModeHelper() {
    }

    public static final StrictModeHelper INSTANCE = new StrictModeHelper();
    public static final boolean debugMode = isDebugEnabled();

    public static final boolean isDebugEnabled() {
        return false;
    }

    public static void enableStrictMode() {

        if (!DebugSettings.debugMode)
            return;

        // StrictMode 可幫助開發者偵測並處理潛在的問題，這些問題可能導致APP無回應或強制離關閉。
        StrictMode.ThreadPolicy ThreadPolicy = new StrictMode.ThreadPolicy.Builder()
                .detectResourceMismatches()
                .detectAll()
                .build();
        StrictMode.setThreadPolicy(ThreadPolicy);

        StrictMode.VmPolicy.Builder VmPolicy = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(VmPolicy.detectNonSdkApiUsage()
                .build());
    }
}
