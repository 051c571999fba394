/*
 * Singleton that supplies a fixed timeout of 600000 milliseconds, that is ten minutes.
 */
package com.tortafen.model.tmc;

public final class TmcConfig {
    public static final TmcConfig INSTANCE = new TmcConfig();
    private static final long TIMEOUT_MILLIS = 600000;

    private TmcConfig() {
    }

    public final long getTimeoutMillis() {
        return TIMEOUT_MILLIS;
    }
}
