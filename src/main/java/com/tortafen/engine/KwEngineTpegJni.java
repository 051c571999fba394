/*
 * Declares native entry points that feed encoded payloads into native code, as byte arrays, as a
 * ByteBuffer with an explicit length, or as a LocationTableResponse object.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

import com.tortafen.model.tmc.LocationTableResponse;

import java.nio.ByteBuffer;

@Keep
public final class KwEngineTpegJni {
	
    public static final KwEngineTpegJni INSTANCE;

	private KwEngineTpegJni() {
    }

	static {
		KwEngineTpegJni instance = new KwEngineTpegJni();
		INSTANCE = instance;
	}
	
	public static native long getLastTravelUpdateTime();

	public static native int TPEG_UpdateVDInfoLevel_TimeFromPbf(long updateTime, byte[] vdLevelPbf, byte[] vdTimePbf);

	public static native int TPEG_UpdateTMCInfo(LocationTableResponse tmcResponse);

	/**
	 * arrayLength is passed separately from the buffer, so the caller states the byte count.
	 */
	public static native int TPEG_UpdateVDTravelTimeFromPbf(ByteBuffer buffer, int arrayLength);

}
