/*
 * Binds getAuthKey to the hashkey library at class initialization; a load failure is printed, not
 * rethrown.
 */
package com.tortafen.jni;

import androidx.annotation.Keep;

@Keep
public class HashKeyLib {
    public static  native String getAuthKey(String HW, String Code);

    static {
        try {
            System.loadLibrary("hashkey");
        }
        catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }
}
