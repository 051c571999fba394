/*
 * Holds one satellite's readings, copied out of a GnssStatus by index, and gives them a custom
 * string form.
 */
package com.tortafen.widget

import android.location.GnssStatus

data class GpsSatellite(
    val prn: Int,
    val snr: Float,
    val elevation: Float,
    val azimuth: Float,
    val usedInFix: Boolean
) {

    companion object GpsSatelliteFactory {
        /**
         * Reads every field at the same index. snr gets the carrier-to-noise density in dB-Hz, and
         * prn gets the satellite id.
         */
        fun fromGnssStatus(gnss: GnssStatus, idx: Int): GpsSatellite {
            return GpsSatellite(
                gnss.getSvid(idx),
                gnss.getCn0DbHz(idx),
                gnss.getElevationDegrees(idx),
                gnss.getAzimuthDegrees(idx),
                gnss.usedInFix(idx)
            )
        }
    }

    override fun toString(): String {
        return "MyGpsSatellite(prn=$prn, snr=$snr, elevation=$elevation, azimuth=$azimuth, usedInFix=$usedInFix)"
    }
}
