package com.tortafen.engine.standin;

import com.tortafen.engine.KwEngineTpegJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's live-traffic (TPEG) calls: it keeps the speed and time-level
 * data last handed to it and their update time, which it reports back as the last travel update.
 */
@Implements(KwEngineTpegJni.class)
public class ShadowKwEngineTpegJni {
    private static long updateTime;
    private static byte[] levels;
    private static byte[] times;

    @Implementation
    protected static long getLastTravelUpdateTime() {
        return updateTime;
    }

    @Implementation
    protected static int TPEG_UpdateVDInfoLevel_TimeFromPbf(long time, byte[] vdLevelPbf, byte[] vdTimePbf) {
        updateTime = time;
        levels = vdLevelPbf;
        times = vdTimePbf;
        return 0;
    }

    /** The speed (level) data the engine holds, or null. */
    public static byte[] levels() {
        return levels;
    }

    /** The time-level data the engine holds, or null. */
    public static byte[] times() {
        return times;
    }

    /** Forgets the traffic data (static state outlives a test). */
    public static void reset() {
        updateTime = 0;
        levels = null;
        times = null;
    }
}
