/*
 * Pushes traffic data (VD readings, travel times, TMC location tables) into native TPEG functions.
 * Byte arrays are copied into direct, native-order buffers rewound to position zero and sent
 * together with an explicit length. Base64 strings are decoded with VdFusionConverter. build keeps
 * one shared instance and does not store the engine argument.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwEngineTpegJni
import com.tortafen.engine.tmc.VdFusionConverter
import com.tortafen.model.tmc.LocationTableResponse
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * 動態資訊（Traffic Message Channel, TMC)
 */

@Keep
class TmcEngine private constructor() {
    companion object {
        @Volatile
        private var instance: TmcEngine? = null
        @Keep
        fun build(engine: Engine): TmcEngine {
            return instance ?: synchronized(this) {
                instance ?: TmcEngine().also { instance = it }
            }
        }
    }

    private fun ByteArray.toRewindByteBuffer(): ByteBuffer {
        // A direct buffer is used, and rewind resets the position to zero after the put. Without
        // the rewind, the position would sit at the end of the data.
        return ByteBuffer.allocateDirect(this.size)
            .order(ByteOrder.nativeOrder())
            .apply {
                put(this@toRewindByteBuffer)
                rewind()
            }
    }

    private fun String.toRewindByteBuffer(): ByteBuffer? {
        // Yields null when decoding fails or produces no bytes.
        return VdFusionConverter.decode(this)
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.let {
                (it.toRewindByteBuffer())
            }
    }

    fun TPEG_UpdateVDFromPbfByByteBuffer(byteArray: ByteArray): Int {
        with(byteArray.toRewindByteBuffer()) {
            // The length sent equals the array size, which is also the buffer capacity.
            return KwEngineJni.TPEG_UpdateVDFromPbfByByteBuffer(this, byteArray.size)
        }
    }

    fun TPEG_UpdateVDTravelTimeFromPbf(byteArray: ByteArray): Int {
        val buffer = byteArray.toRewindByteBuffer()
        return KwEngineTpegJni.TPEG_UpdateVDTravelTimeFromPbf(buffer, byteArray.size)
    }

    fun getLastTravelUpdateTime(): Duration {
        // The native value is milliseconds.
        return KwEngineTpegJni.getLastTravelUpdateTime().toDuration(DurationUnit.MILLISECONDS)
    }

    fun updateTMCInfo(locationTableResponse: LocationTableResponse): Int {
        return KwEngineTpegJni.TPEG_UpdateTMCInfo(locationTableResponse)
    }

    /**
     * Any fraction of the timestamp is truncated by inWholeMilliseconds, so 1500.7 ms is sent as
     * 1500. If data is null, or fails to decode, null is passed on rather than aborting the call.
     */
    fun updateVDInfoLevelTimeFromPbf(timeInMilli: Duration, vdData: String, data: String?): Int {
        // 解碼失敗（null）時回傳 -1
        return KwEngineTpegJni.TPEG_UpdateVDInfoLevel_TimeFromPbf(
            timeInMilli.inWholeMilliseconds,

            VdFusionConverter.decode(vdData)
                ?: return -1,

            (data)?.let {
                VdFusionConverter.decode(it)
            },
        )
    }
}
