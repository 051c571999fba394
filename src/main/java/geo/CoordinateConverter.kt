package geo

import com.tortafen.engine.model.KwPosition
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * TWD97 (TM2 zone 121, GRS80) to and from WGS84, the transverse Mercator series.
 */
object CoordinateConverter {
    private const val A = 6378137.0
    private const val F = 1 / 298.257222101
    private const val K0 = 0.9999
    private const val DX = 250000.0
    private val LON0 = Math.toRadians(121.0)
    private val E2 = F * (2 - F)
    private val EP2 = E2 / (1 - E2)

    /** Citus x/y are whole TWD97 metres. */
    object Citus {
        fun toKwPosition(x: Int, y: Int): KwPosition =
            toWgs84(Twd97(x.toDouble(), y.toDouble())).let { KwPosition(it.lat, it.lon) }
    }

    fun toTwd97(wgs84: Wgs84): Twd97 {
        val phi = Math.toRadians(wgs84.lat)
        val n = A / sqrt(1 - E2 * sin(phi).pow(2))
        val t = tan(phi).pow(2)
        val c = EP2 * cos(phi).pow(2)
        val a = (Math.toRadians(wgs84.lon) - LON0) * cos(phi)
        val x = DX + K0 * n * (a + (1 - t + c) * a.pow(3) / 6 + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * a.pow(5) / 120)
        val y = K0 * (meridianArc(phi) + n * tan(phi) * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * a.pow(4) / 24 +
            (61 - 58 * t + t * t + 600 * c - 330 * EP2) * a.pow(6) / 720))
        return Twd97(x, y)
    }

    fun toWgs84(twd97: Twd97): Wgs84 {
        val mu = twd97.y / K0 / (A * (1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2.pow(3) / 256))
        val e1 = (1 - sqrt(1 - E2)) / (1 + sqrt(1 - E2))
        val phi1 = mu + (3 * e1 / 2 - 27 * e1.pow(3) / 32) * sin(2 * mu) + (21 * e1 * e1 / 16 - 55 * e1.pow(4) / 32) * sin(4 * mu) +
            151 * e1.pow(3) / 96 * sin(6 * mu) + 1097 * e1.pow(4) / 512 * sin(8 * mu)
        val c1 = EP2 * cos(phi1).pow(2)
        val t1 = tan(phi1).pow(2)
        val n1 = A / sqrt(1 - E2 * sin(phi1).pow(2))
        val r1 = A * (1 - E2) / (1 - E2 * sin(phi1).pow(2)).pow(1.5)
        val d = (twd97.x - DX) / (n1 * K0)
        val lat = phi1 - n1 * tan(phi1) / r1 * (d * d / 2 - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * d.pow(4) / 24 +
            (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * d.pow(6) / 720)
        val lon = LON0 + (d - (1 + 2 * t1 + c1) * d.pow(3) / 6 + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * d.pow(5) / 120) / cos(phi1)
        return Wgs84(Math.toDegrees(lat), Math.toDegrees(lon))
    }

    private fun meridianArc(phi: Double): Double = A * ((1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2.pow(3) / 256) * phi -
        (3 * E2 / 8 + 3 * E2 * E2 / 32 + 45 * E2.pow(3) / 1024) * sin(2 * phi) +
        (15 * E2 * E2 / 256 + 45 * E2.pow(3) / 1024) * sin(4 * phi) - 35 * E2.pow(3) / 3072 * sin(6 * phi))
}
