package com.tortafen.engine;

import androidx.annotation.Keep;

/**
 * Proxy bindings into the engine library that KwEngineJni loads: each call passes an opaque
 * proxy id. Method names are their native symbols.
 */
@Keep
public final class KwProxyJni {

    private KwProxyJni() {
    }

    public static native void execute(int id);

    public static native boolean getBoolean(int id, boolean defaultValue);

    public static native int getInteger(int id, int defaultValue);

    public static native String getString(int id, String defaultValue);

    public static native void setFloat(int id, float value);
}
