/*
 * Converts traffic records to Wgs84. Jam and event coordinates pass through unchanged, while city
 * CMS and camera values are divided by 1,000,000, e.g. 25033000 becomes 25.033, with pointX used
 * as latitude.
 */
package app.extensions

import com.tortafen.model.map.Wgs84
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.model.tmc.CityCmsInfo
import com.tortafen.model.tmc.TmcEvent
import com.tortafen.model.tmc.TmcJamInfo

fun TmcJamInfo.toWgs84(): Wgs84 {
    return Wgs84(latitude, longitude)
}

fun CityCmsInfo.toWgs84Scaled(): Wgs84 {
    return Wgs84(
        lat = pointX / 1_000_000.0,
        lon = pointY / 1_000_000.0
    )
}

fun TmcEvent.toWgs84Point(): Wgs84 {
    return Wgs84(latitude, longitude)
}

fun CameraInfo.toWgs84PointScaled(): Wgs84 {
    return Wgs84(
        lat = lat / 1_000_000.0,
        lon = lon / 1_000_000.0
    )
}
