package app.bluetooth

import com.tortafen.engine.num.RouteTurn
import com.tortafen.naviking.telemetrics.R

/**
 * Maps a guidance turn to its arrow drawable; each drawable is named after the turn
 * (ARROW1_05 -> arrow_01_05, ARROW_TUNNEL -> arrow_tunnel).
 */
object TurnIconMapper {

    fun turnIconRes(turn: RouteTurn): Int = when (turn) {
        RouteTurn.ARROW1_00 -> R.drawable.arrow_01_00
        RouteTurn.ARROW1_01 -> R.drawable.arrow_01_01
        RouteTurn.ARROW1_02 -> R.drawable.arrow_01_02
        RouteTurn.ARROW1_03 -> R.drawable.arrow_01_03
        RouteTurn.ARROW1_04 -> R.drawable.arrow_01_04
        RouteTurn.ARROW1_05 -> R.drawable.arrow_01_05
        RouteTurn.ARROW1_06 -> R.drawable.arrow_01_06
        RouteTurn.ARROW1_07 -> R.drawable.arrow_01_07
        RouteTurn.ARROW1_08 -> R.drawable.arrow_01_08
        RouteTurn.ARROW1_09 -> R.drawable.arrow_01_09
        RouteTurn.ARROW1_10 -> R.drawable.arrow_01_10
        RouteTurn.ARROW1_11 -> R.drawable.arrow_01_11
        RouteTurn.ARROW_UNDERPASS_00 -> R.drawable.arrow_underpass_00
        RouteTurn.ARROW_UNDERPASS_01 -> R.drawable.arrow_underpass_01
        RouteTurn.ARROW_UNDERPASS_02 -> R.drawable.arrow_underpass_02
        RouteTurn.ARROW_OVERPASS_00 -> R.drawable.arrow_overpass_00
        RouteTurn.ARROW_OVERPASS_01 -> R.drawable.arrow_overpass_01
        RouteTurn.ARROW_OVERPASS_02 -> R.drawable.arrow_overpass_02
        RouteTurn.ARROW_ENTER_HI_00 -> R.drawable.arrow_enter_hi_00
        RouteTurn.ARROW_ENTER_HI_01 -> R.drawable.arrow_enter_hi_01
        RouteTurn.ARROW_ENTER_HI_02 -> R.drawable.arrow_enter_hi_02
        RouteTurn.ARROW_ENTER_HI_03 -> R.drawable.arrow_enter_hi_03
        RouteTurn.ARROW_ENTER_HI_04 -> R.drawable.arrow_enter_hi_04
        RouteTurn.ARROW_ENTER_HI_05 -> R.drawable.arrow_enter_hi_05
        RouteTurn.ARROW_BIKE_01 -> R.drawable.arrow_bike_01
        RouteTurn.ARROW_BIKE_02 -> R.drawable.arrow_bike_02
        RouteTurn.ARROW_BIKE_03 -> R.drawable.arrow_bike_03
        RouteTurn.ARROW_BIKE_04 -> R.drawable.arrow_bike_04
        RouteTurn.ARROW_BIKE_05 -> R.drawable.arrow_bike_05
        RouteTurn.ARROW_BIKE_06 -> R.drawable.arrow_bike_06
        RouteTurn.ARROW_BIKE_07 -> R.drawable.arrow_bike_07
        RouteTurn.ARROW_BIKE_08 -> R.drawable.arrow_bike_08
        RouteTurn.ARROW_CIRCLE_01 -> R.drawable.arrow_circle_01
        RouteTurn.ARROW_CIRCLE_02 -> R.drawable.arrow_circle_02
        RouteTurn.ARROW_CIRCLE_03 -> R.drawable.arrow_circle_03
        RouteTurn.ARROW_CIRCLE_04 -> R.drawable.arrow_circle_04
        RouteTurn.ARROW_CIRCLE_05 -> R.drawable.arrow_circle_05
        RouteTurn.ARROW_CIRCLE_06 -> R.drawable.arrow_circle_06
        RouteTurn.ARROW_CIRCLE_07 -> R.drawable.arrow_circle_07
        RouteTurn.ARROW_CIRCLE_08 -> R.drawable.arrow_circle_08
        RouteTurn.ARROW_EXIT_HI_00 -> R.drawable.arrow_exit_hi_00
        RouteTurn.ARROW_EXIT_HI_01 -> R.drawable.arrow_exit_hi_01
        RouteTurn.ARROW_EXIT_HI_02 -> R.drawable.arrow_exit_hi_02
        RouteTurn.ARROW_EXIT_HI_03 -> R.drawable.arrow_exit_hi_03
        RouteTurn.ARROW_EXIT_HI_04 -> R.drawable.arrow_exit_hi_04
        RouteTurn.ARROW_EXIT_HI_05 -> R.drawable.arrow_exit_hi_05
        RouteTurn.ARROW_JUNCTOIN -> R.drawable.arrow_junctoin
        RouteTurn.ARROW_JUNCTOIN_SYSTEM -> R.drawable.arrow_junctoin_system
        RouteTurn.ARROW_HI_REST -> R.drawable.arrow_hi_rest
        RouteTurn.ARROW_START -> R.drawable.arrow_start
        RouteTurn.ARROW_GOAL -> R.drawable.arrow_goal
        RouteTurn.ARROW_TUNNEL -> R.drawable.arrow_tunnel
        RouteTurn.ARROW_WAYPOINT -> R.drawable.arrow_waypoint
    }
}
