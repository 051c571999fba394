// Stand-in for the network-information collection SDK (not served by any registry): it collects
// nothing. newInstance(application, deviceId, debug, callback) keeps its arguments, newInstance()
// hands back that instance (null before), and getCrashCallback() the callback the app gave.
package com.tortafen.sdk.networkInfoCollection;

import android.app.Application;

public final class SdkHelper {

    /** Told of a failure while collecting. */
    public interface CrashCallback {
        void onCrash(Exception e);
    }

    private static SdkHelper instance;

    private final String deviceId;
    private final boolean debug;
    private final CrashCallback crashCallback;

    private SdkHelper(String deviceId, boolean debug, CrashCallback crashCallback) {
        this.deviceId = deviceId;
        this.debug = debug;
        this.crashCallback = crashCallback;
    }

    public static SdkHelper newInstance(Application application, String deviceId, boolean debug, CrashCallback crashCallback) {
        instance = new SdkHelper(deviceId, debug, crashCallback);
        return instance;
    }

    public static SdkHelper newInstance() {
        return instance;
    }

    public CrashCallback getCrashCallback() {
        return crashCallback;
    }
}
