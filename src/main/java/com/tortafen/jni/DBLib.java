/*
 * Loads the native hashkey library when the class first initializes and exposes one native lookup
 * of a map version by database name.
 */
package com.tortafen.jni;

import androidx.annotation.Keep;

@Keep
public class DBLib {

    static {
        try {
            System.loadLibrary("hashkey");
        } catch (UnsatisfiedLinkError err) {
            // A failed load is only logged; any later GetMapVersion call then throws
            // UnsatisfiedLinkError.
            err.printStackTrace();
        }
    }

    public static native String GetMapVersion(String dbName);
}
