/*
 * Turns a traffic road and a speed into a speed background drawable. getRoadType classifies a road
 * by its code prefix. getSpeedColor maps the speed to a colour band whose thresholds depend on the
 * road type. getSpeedDrawable then picks the drawable for that colour and a pointing direction.
 * None of these keep state, so callers chain them in that order.
 */
package com.tortafen.widget

import com.tortafen.naviking.telemetrics.R
import app.traffic.KmptRoad

object SpeedBackgroundResolver {
    /**
     * Chooses which speed thresholds getSpeedColor applies.
     */
    enum class RoadType {
        HIGHWAY, EXPRESSWAY, INTERCHANGE
    }

    /**
     * ORAGE selects the orange drawables in every direction.
     */
    enum class SpeedColor {
        GREEN, ORAGE, YELLOW, RED, GREY
    }

    enum class Direction {
        UP, DOWN, LEFT, RIGHT
    }

    /**
     * A null direction falls back to the right-pointing set; UP uses the drawables without a
     * direction suffix.
     */
    @JvmStatic
    fun getSpeedDrawable(speedColorIndex: SpeedColor, direction: Direction?): Int {
        return when (direction) {
            Direction.DOWN -> SpeedBackgroundResolver.getDownDrawable(speedColorIndex)
            Direction.LEFT -> SpeedBackgroundResolver.getLeftDrawable(speedColorIndex)
            Direction.RIGHT, null -> SpeedBackgroundResolver.getRightDrawable(speedColorIndex)
            Direction.UP -> SpeedBackgroundResolver.getDrawable(speedColorIndex)
        }
    }

    private fun getDownDrawable(speedColor: SpeedColor): Int {
        return when (speedColor) {
            SpeedColor.GREEN -> R.drawable.bg_speed_green_down
            SpeedColor.ORAGE -> R.drawable.bg_speed_orange_down
            SpeedColor.YELLOW -> R.drawable.bg_speed_yellow_down
            SpeedColor.RED -> R.drawable.bg_speed_red_down
            SpeedColor.GREY -> R.drawable.bg_speed_grey_down
        }
    }

    private fun getDrawable(speedColor: SpeedColor): Int {
        return when (speedColor) {
            SpeedColor.GREEN -> R.drawable.bg_speed_green
            SpeedColor.ORAGE -> R.drawable.bg_speed_orange
            SpeedColor.YELLOW -> R.drawable.bg_speed_yellow
            SpeedColor.RED -> R.drawable.bg_speed_red
            SpeedColor.GREY -> R.drawable.bg_speed_grey
        }
    }

    private fun getRightDrawable(speedColor: SpeedColor): Int {
        return when (speedColor) {
            SpeedColor.GREEN -> R.drawable.bg_speed_green_right
            SpeedColor.ORAGE -> R.drawable.bg_speed_orange_right
            SpeedColor.YELLOW -> R.drawable.bg_speed_yellow_right
            SpeedColor.RED -> R.drawable.bg_speed_red_right
            SpeedColor.GREY -> R.drawable.bg_speed_grey_right
        }
    }

    private fun getLeftDrawable(speedColor: SpeedColor): Int {
        return when (speedColor) {
            SpeedColor.GREEN -> R.drawable.bg_speed_green_left
            SpeedColor.ORAGE -> R.drawable.bg_speed_orange_left
            SpeedColor.YELLOW -> R.drawable.bg_speed_yellow_left
            SpeedColor.RED -> R.drawable.bg_speed_red_left
            SpeedColor.GREY -> R.drawable.bg_speed_grey_left
        }
    }

    /**
     * A null road type gives GREY without looking at the speed.
     */
    fun getSpeedColor(type: RoadType?, speed: Int): SpeedColor {
        return when (type) {
            RoadType.HIGHWAY -> SpeedBackgroundResolver.getHighwayColor(speed)
            RoadType.EXPRESSWAY -> SpeedBackgroundResolver.getExpresswayColor(speed)
            RoadType.INTERCHANGE -> SpeedBackgroundResolver.getInterchangeColor(speed)
            null -> SpeedColor.GREY
        }
    }

    /**
     * Bands: 80 and up GREEN, 60–79 YELLOW, 40–59 ORAGE, 1–39 RED; zero and negative speeds stay
     * GREY. E.g. 65 is YELLOW.
     */
    private fun getHighwayColor(speed: Int): SpeedColor {
        var color = SpeedColor.GREY
        if (speed >= 80) {
            color = SpeedColor.GREEN
        } else if (speed in 60..79) {
            color = SpeedColor.YELLOW
        } else if (speed in 40..59) {
            color = SpeedColor.ORAGE
        } else if (speed in 1..39) {
            color = SpeedColor.RED
        }
        return color
    }

    /**
     * Same pattern with lower cut-offs at 50, 40, 20 and 1; e.g. 45 is YELLOW and 0 is GREY.
     */
    private fun getExpresswayColor(speed: Int): SpeedColor {
        var color = SpeedColor.GREY
        if (speed >= 50) {
            color = SpeedColor.GREEN
        } else if (speed in 40..49) {
            color = SpeedColor.YELLOW
        } else if (speed in 20..39) {
            color = SpeedColor.ORAGE
        } else if (speed in 1..19) {
            color = SpeedColor.RED
        }
        return color
    }

    /**
     * Cut-offs at 40, 30, 20 and 1; e.g. 25 is ORAGE and 40 is GREEN.
     */
    private fun getInterchangeColor(speed: Int): SpeedColor {
        var color = SpeedColor.GREY
        if (speed >= 40) {
            color = SpeedColor.GREEN
        } else if (speed in 30..39) {
            color = SpeedColor.YELLOW
        } else if (speed in 20..29) {
            color = SpeedColor.ORAGE
        } else if (speed in 1..19) {
            color = SpeedColor.RED
        }
        return color
    }

    /**
     * A null road or code counts as HIGHWAY, as does a code starting with N or any unmatched code;
     * F or Z prefixes mean EXPRESSWAY. Only an empty code reaches INTERCHANGE, since the null case
     * is handled before the when.
     */
    fun getRoadType(road: KmptRoad?): RoadType {
        val roadType = road?.roadCode
        return if (roadType == null) RoadType.HIGHWAY
        else when {
            roadType.startsWith("N") -> RoadType.HIGHWAY
            roadType.startsWith("F") || roadType.startsWith("Z") -> RoadType.EXPRESSWAY
            roadType.isNullOrEmpty() -> RoadType.INTERCHANGE
            else -> RoadType.HIGHWAY
        }
    }
}
