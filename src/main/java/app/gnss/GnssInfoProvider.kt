/*
 * Builds GpsSatellite lists, either one per index of a platform GnssStatus or from the list
 * NmeaParser holds.
 */
package app.gnss

import android.location.GnssStatus
import com.tortafen.utility.NmeaParser
import com.tortafen.widget.GpsSatellite

object GnssInfoProvider {

    fun getSatellites(gnss: GnssStatus): List<GpsSatellite> {
        // Gives an empty list when satelliteCount is zero.
        return (0 until gnss.satelliteCount).map { index ->
            GpsSatellite.fromGnssStatus(gnss, index)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getSatelliteTypes(): List<GpsSatellite> {
        return NmeaParser.satellites as List<GpsSatellite>
    }
}
