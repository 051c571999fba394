package com.tortafen.model.map

import org.junit.Assert.assertEquals
import org.junit.Test

class CoordinateExtensionTest {

    @Test
    fun wgs84AndTwd97ConvertBothWays() {
        // On the central meridian the easting is the false easting and the northing the scaled
        // meridian arc (2765777.56 m at 25°N, integrated independently).
        val meridian = Wgs84(lat = 25.0, lon = 121.0).toTwd97()
        assertEquals(250000.0, meridian.x, 0.001)
        assertEquals(2765777.56, meridian.y, 0.01)

        val taipei = Wgs84(lat = 25.0330, lon = 121.5654)
        val grid = taipei.toTwd97()
        assertEquals(306870.0, grid.x, 1000.0)
        val back = grid.toWgs84()
        assertEquals(taipei.lat, back.lat, 1e-7)
        assertEquals(taipei.lon, back.lon, 1e-7)
    }
}
