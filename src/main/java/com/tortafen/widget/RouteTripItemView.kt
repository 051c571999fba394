package com.tortafen.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.navi.ui.RoutePlan

/**
 * One route's trip-time bubble in RouteTripPanelLayout: shows the trip time as hours and minutes
 * and is drawn highlighted while its route is the selected one.
 */
class RouteTripItemView(context: Context) : AppCompatTextView(context) {

    var routePlan: RoutePlan? = null
        private set

    private var layoutListener: RouteTripPanelLayout.ChildLayoutListener? = null

    init {
        gravity = Gravity.CENTER
        val pad = (6 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setHighlighted(false)
    }

    /** "1h 5m" for an hour or more, otherwise "5m". */
    /** The bubble's size in pixels, which the engine keeps its route labels clear of. */
    val imageSizeForObb: Point
        get() = Point(width, height)

    fun setValues(hour: Int, minute: Int) {
        text = if (hour > 0) "${hour}h ${minute}m" else "${minute}m"
    }

    fun bind(plan: RoutePlan?) {
        routePlan = plan
    }

    fun setChildOnLayoutMessage(listener: RouteTripPanelLayout.ChildLayoutListener?) {
        layoutListener = listener
    }

    fun setHighlighted(highlighted: Boolean) {
        setBackgroundColor(if (highlighted) Color.rgb(0x00, 0x99, 0xB5) else Color.WHITE)
        setTextColor(if (highlighted) Color.WHITE else Color.BLACK)
    }
}
