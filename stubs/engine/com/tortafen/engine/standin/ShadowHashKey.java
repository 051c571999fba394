package com.tortafen.engine.standin;

import com.tortafen.jni.HashKey;
import com.tortafen.jni.HashKeyLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native key library (NaviKingJNI / hashkey): every licence and activation
 * check refuses, and no key is made.
 */
@Implements(HashKey.class)
public class ShadowHashKey {

    @Implementation
    protected static String GetAuthKey(String hw, String code) {
        return null;
    }

    @Implementation
    protected static boolean CheckVRActiveCode(String code) {
        return false;
    }

    @Implementation
    protected static boolean AuthenticationVR(String code, String authCode) {
        return false;
    }

    /** The same refusal for HashKeyLib.getAuthKey. */
    @Implements(HashKeyLib.class)
    public static class ShadowHashKeyLib {
        @Implementation
        protected static String getAuthKey(String hw, String code) {
            return null;
        }
    }
}
