/*
 * Translates lane information between three forms: lane codes, lane drawable ids and Android Auto
 * `LaneDirection` values. Lane codes 17 to 38 come in off/on pairs, and each pair selects one
 * arrow, either as a mobile drawable or as an Android Auto drawable. An Android Auto drawable can
 * then be passed to `toLaneDirection` to get the shape shown on the car screen.
 */
package lanes

import androidx.car.app.navigation.model.LaneDirection
import com.tortafen.naviking.telemetrics.R

/**
 * Maps Android Auto lane drawable ids to `LaneDirection` shapes, and lane
 * codes to lane drawable ids. Each "off" drawable maps to a non-highlighted
 * direction; each "on" drawable maps to the same shape, highlighted.
 */
internal object LaneMapper {

    /**
     * Only the 0, 1, 3, 5, 8, 9 and 10 auto drawables are matched here. Any other id reaches
     * `else` and becomes an unhighlighted SHAPE_UNKNOWN. That includes the 2, 4, 6 and 7 auto
     * drawables and the mobile `laneturn_1_off` fallback of `toAutoLaneDrawable`.
     */
    fun toLaneDirection(drawableId: Int): LaneDirection = when (drawableId) {
        R.drawable.auto_laneturn_1_off -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_LEFT, false)
        R.drawable.auto_laneturn_1_on -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_LEFT, true)

        R.drawable.auto_laneturn_3_off -> LaneDirection.create(LaneDirection.SHAPE_STRAIGHT, false)
        R.drawable.auto_laneturn_3_on -> LaneDirection.create(LaneDirection.SHAPE_STRAIGHT, true)

        // Example: lane code 24 maps to `auto_laneturn_9_on`, which maps to SHAPE_U_TURN_LEFT,
        // highlighted.
        R.drawable.auto_laneturn_9_off -> LaneDirection.create(LaneDirection.SHAPE_U_TURN_LEFT, false)
        R.drawable.auto_laneturn_9_on -> LaneDirection.create(LaneDirection.SHAPE_U_TURN_LEFT, true)

        R.drawable.auto_laneturn_10_off -> LaneDirection.create(LaneDirection.SHAPE_U_TURN_RIGHT, false)
        R.drawable.auto_laneturn_10_on -> LaneDirection.create(LaneDirection.SHAPE_U_TURN_RIGHT, true)

        // 5 and 8 share the same shape.
        R.drawable.auto_laneturn_5_off -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_RIGHT, false)
        R.drawable.auto_laneturn_5_on -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_RIGHT, true)
        R.drawable.auto_laneturn_8_off -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_RIGHT, false)
        R.drawable.auto_laneturn_8_on -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_RIGHT, true)

        R.drawable.auto_laneturn_0_off -> LaneDirection.create(LaneDirection.SHAPE_NORMAL_LEFT, false)
        R.drawable.auto_laneturn_0_on -> LaneDirection.create(LaneDirection.SHAPE_NORMAL_LEFT, true)

        else -> LaneDirection.create(LaneDirection.SHAPE_UNKNOWN, false)
    }

    /**
     * Maps a lane code to the Android Auto lane drawable id with the same
     * arrow and highlight state.
     *
     * Unknown codes fall back to the mobile drawable `laneturn_1_off`.
     */
    fun toAutoLaneDrawable(lane: Int): Int = when (lane) {
        // An odd code gives the "off" drawable and the next even code gives the "on" drawable of
        // the same arrow, so 17 and 18 both draw arrow 1.
        17 -> R.drawable.auto_laneturn_1_off
        18 -> R.drawable.auto_laneturn_1_on
        19 -> R.drawable.auto_laneturn_3_off
        20 -> R.drawable.auto_laneturn_3_on
        21 -> R.drawable.auto_laneturn_5_off
        22 -> R.drawable.auto_laneturn_5_on
        23 -> R.drawable.auto_laneturn_9_off
        24 -> R.drawable.auto_laneturn_9_on
        25 -> R.drawable.auto_laneturn_10_off
        26 -> R.drawable.auto_laneturn_10_on
        // From 27 the codes no longer follow arrow order: 27/28 are arrow 2, 29/30 arrow 4, 31/32
        // arrow 7 and 33/34 arrow 6.
        27 -> R.drawable.auto_laneturn_2_off
        28 -> R.drawable.auto_laneturn_2_on
        29 -> R.drawable.auto_laneturn_4_off
        30 -> R.drawable.auto_laneturn_4_on
        31 -> R.drawable.auto_laneturn_7_off
        32 -> R.drawable.auto_laneturn_7_on
        33 -> R.drawable.auto_laneturn_6_off
        34 -> R.drawable.auto_laneturn_6_on
        35 -> R.drawable.auto_laneturn_0_off
        36 -> R.drawable.auto_laneturn_0_on
        37 -> R.drawable.auto_laneturn_8_off
        38 -> R.drawable.auto_laneturn_8_on
        else -> R.drawable.laneturn_1_off
    }

    /**
     * Uses the same code-to-arrow table as `toAutoLaneDrawable` but returns mobile drawables, so a
     * change to one table must also be made in the other. Unknown codes give `laneturn_1_off`.
     */
    fun toLaneDrawable(lane: Int): Int = when (lane) {
        17 -> R.drawable.laneturn_1_off
        18 -> R.drawable.laneturn_1_on
        19 -> R.drawable.laneturn_3_off
        20 -> R.drawable.laneturn_3_on
        21 -> R.drawable.laneturn_5_off
        22 -> R.drawable.laneturn_5_on
        23 -> R.drawable.laneturn_9_off
        24 -> R.drawable.laneturn_9_on
        25 -> R.drawable.laneturn_10_off
        26 -> R.drawable.laneturn_10_on
        27 -> R.drawable.laneturn_2_off
        28 -> R.drawable.laneturn_2_on
        29 -> R.drawable.laneturn_4_off
        30 -> R.drawable.laneturn_4_on
        31 -> R.drawable.laneturn_7_off
        32 -> R.drawable.laneturn_7_on
        33 -> R.drawable.laneturn_6_off
        34 -> R.drawable.laneturn_6_on
        35 -> R.drawable.laneturn_0_off
        36 -> R.drawable.laneturn_0_on
        37 -> R.drawable.laneturn_8_off
        38 -> R.drawable.laneturn_8_on
        else -> R.drawable.laneturn_1_off
    }
}
