package com.tortafen.engine.standin;

import com.tortafen.engine.KwProxyJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's proxy calls: each getter answers the default the caller gives.
 */
@Implements(KwProxyJni.class)
public class ShadowKwProxyJni {

    @Implementation
    protected static boolean getBoolean(int id, boolean defaultValue) {
        return defaultValue;
    }

    @Implementation
    protected static int getInteger(int id, int defaultValue) {
        return defaultValue;
    }

    @Implementation
    protected static String getString(int id, String defaultValue) {
        return defaultValue;
    }
}
