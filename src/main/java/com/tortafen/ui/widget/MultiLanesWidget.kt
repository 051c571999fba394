/*
 * Shows up to ten lane icons in a row of image views, turning integer lane codes into drawables
 * through LaneIconMapper. The constructor inflates the layout and binds the views in roadIds
 * order, so setDisplayLands can address lane i as view i. Each setDisplayLands call hides every
 * view, then shows only as many as it has codes for. LaneIconMapper also maps the same codes to
 * car-app drawables, and those drawables to LaneDirection values.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.car.app.navigation.model.LaneDirection
import androidx.core.view.isVisible

import com.tortafen.naviking.telemetrics.R

class MultiLanesWidget(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Position in this array is the lane index: setDisplayLands draws code i into the view bound
     * from entry i.
     */
    private val roadIds = intArrayOf(
        R.id.road_one,
        R.id.road_two,
        R.id.road_three,
        R.id.road_four,
        R.id.road_five,
        R.id.road_six,
        R.id.road_seven,
        R.id.road_eight,
        R.id.road_nine,
        R.id.road_ten
    )
    private var laneViews = ArrayList<ImageView>()

    init {
        // Must run before bindLaneViews, because findViewById only finds the layout's children
        // once inflation has attached them to this view.
        View.inflate(context, R.layout.multi_road_widegt, this)

        bindLaneViews(this)

        // Layout-editor preview only: makes three lanes visible without any lane codes; index 7
        // needs at least eight bound views, and roadIds gives ten.
        if (isInEditMode) {
            laneViews[2].visibility = View.VISIBLE
            laneViews[6].visibility = View.VISIBLE
            laneViews[7].visibility = View.VISIBLE
        }
    }

    private fun bindLaneViews(view: View) {
        // A fresh list on each call, so binding again replaces the views rather than appending to
        // them.
        laneViews = ArrayList()
        for (id in roadIds) {
            laneViews.add(view.findViewById(id))
        }
    }

    private fun hideAllLanes() {
        for (view in laneViews) {
            view.isVisible = false
        }
    }

    /**
     * Hiding first clears lanes left over from an earlier, longer call; null or empty input leaves
     * every lane hidden. Example: 3 codes show views 0 to 2 and keep 3 to 9 hidden, while 12 codes
     * are cut to the 10 views and the last two codes are ignored.
     */
    fun setDisplayLands(lanes: IntArray?) {
        hideAllLanes()

        if (lanes == null || lanes.isEmpty()) return

        val laneCount = minOf((lanes.size), laneViews.size)

        for (i in 0 until laneCount) {
            val laneResId = LaneIconMapper.toLaneIcon(lanes[i])
            laneViews[i].setImageResource(laneResId)
            laneViews[i].isVisible = true
        }
    }

    /**
     * Codes 17 to 38 come in pairs: the odd code picks an _off drawable and the next even code the
     * matching _on one, e.g. 23 gives laneturn_9_off and 24 gives laneturn_9_on.
     */
    object LaneIconMapper {
        /**
         * Any code outside 17 to 38 falls back to the same icon as 17.
         */
        fun toLaneIcon(id: Int): Int = when (id) {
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

        /**
         * Same code pairs as toLaneIcon, but returns the car-app drawables that toLaneDirection
         * accepts; an unmatched code returns laneturn_1_off, which toLaneDirection turns into
         * SHAPE_UNKNOWN.
         */
        fun toAutoLaneIcon(id: Int): Int = when (id) {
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
         * Maps an auto lane icon resource to a lane direction; other resources give an unknown shape.
         */
        fun toLaneDirection(index: Int): LaneDirection = when (index) {
            // The _on or _off suffix becomes the isRecommended flag of LaneDirection.create; e.g.
            // auto_laneturn_3_on gives a recommended SHAPE_STRAIGHT lane.
            R.drawable.auto_laneturn_1_off -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_LEFT, false)
            R.drawable.auto_laneturn_1_on -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_LEFT, true)
            R.drawable.auto_laneturn_3_off -> LaneDirection.create(LaneDirection.SHAPE_STRAIGHT, false)
            R.drawable.auto_laneturn_3_on -> LaneDirection.create(LaneDirection.SHAPE_STRAIGHT, true)
            R.drawable.auto_laneturn_5_off -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_RIGHT, false)
            R.drawable.auto_laneturn_5_on -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_RIGHT, true)
            R.drawable.auto_laneturn_9_off -> LaneDirection.create(LaneDirection.SHAPE_U_TURN_LEFT, false)
            R.drawable.auto_laneturn_9_on -> LaneDirection.create(LaneDirection.SHAPE_U_TURN_LEFT, true)
            R.drawable.auto_laneturn_10_off -> LaneDirection.create(LaneDirection.SHAPE_U_TURN_RIGHT, false)
            R.drawable.auto_laneturn_10_on -> LaneDirection.create(LaneDirection.SHAPE_U_TURN_RIGHT, true)
            R.drawable.auto_laneturn_0_off -> LaneDirection.create(LaneDirection.SHAPE_NORMAL_LEFT, false)
            R.drawable.auto_laneturn_0_on -> LaneDirection.create(LaneDirection.SHAPE_NORMAL_LEFT, true)
            R.drawable.auto_laneturn_8_off -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_RIGHT, false)
            R.drawable.auto_laneturn_8_on -> LaneDirection.create(LaneDirection.SHAPE_SLIGHT_RIGHT, true)
            else -> LaneDirection.create(LaneDirection.SHAPE_UNKNOWN, false)
        }
    }

    companion object {
        private const val TAG = "MultiLanesWidget"
        const val MAX_LANES = 8
    }
}
