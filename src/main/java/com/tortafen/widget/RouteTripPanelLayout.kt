/*
 * A frame holding three RouteTripItemView labels, one per route index 0 to 2, each created hidden
 * at construction. updateTripInfo turns a plan's duration into hours and minutes, shows or hides
 * that label, and moves it to a screen point by translation. A tap on a label reports its index to
 * the stored AdapterView.OnItemClickListener, with null parent and view and an id of 0.
 */
package com.tortafen.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.FrameLayout
import app.navi.ui.RoutePlan

class RouteTripPanelLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Fixed at three slots; getChild returns null for index 3 and above.
     */
    private val children: MutableList<RouteTripItemView?> = MutableList(3) { null }
    private var itemClickListener: AdapterView.OnItemClickListener? = null

    init {
        initChildren()
    }

    private fun initChildren() {
        for (i in children.indices) {
            try {
                setupWidget(i)
            } catch (e: ArrayIndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }

    private fun setupWidget(index: Int) {
        if (index < children.size) {
            children[index] = RouteTripItemView(context)
            children[index]?.visibility = GONE
            addView(children[index], wrapParams)
            children[index]?.setOnClickListener { v ->
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(null, null, index, 0)
                }
            }
        }
    }

    fun getChild(index: Int): RouteTripItemView? {
        if (index >= children.size) return null
        return children[index]
    }

    fun hideAll() {
        for (child in children) {
            child?.visibility = GONE
        }
    }

    fun updateChild(index: Int, hour: Int, minute: Int, routePlan: RoutePlan?) {
        val child = getChild(index)
        // For example, a missing plan or a duration under one minute gives 0 h 0 min and hides the
        // label.
        if (hour == 0 && minute == 0) {
            // hide
            if (child != null) {
                child.visibility = GONE
            }
        } else {
            // show
            if (child != null) {
                child.setValues(hour, minute)
                child.bind(routePlan)
                // Even with a nonzero time, the label is shown only when a plan exists and
                // isUseHourFormat is false.
                child.visibility = if (routePlan == null || routePlan.isUseHourFormat()) GONE else VISIBLE
            }
        }
    }

    override fun invalidate() {
        super.invalidate()
        // Invalidation is passed on to each label.
        for (child in children) {
            child?.invalidate()
        }
    }

    fun setChildOnLayoutMessage(listener: ChildLayoutListener?) {
        // Only the first label receives this listener.
        children[0]?.setChildOnLayoutMessage(listener)
    }

    fun setHighlight(index: Int) {
        // An index of 3 clears every highlight, while 4 or more leaves the highlights as they are.
        if (index <= children.size) {
            for (i in children.indices) {
                children[i]?.setHighlighted(i == index)
            }
        }
    }

    /**
     * Shows route index's trip time at the screen point (x, y) where the engine draws that route's
     * label; a route without a plan is hidden.
     */
    fun updateTripInfo(index: Int, x: Int, y: Int, routePlan: RoutePlan?) {
        // For example, 135 minutes becomes 2 h 15 min; a null plan counts as 0 minutes.
        val minutes = routePlan?.getDurationMinutes() ?: 0
        updateChild(index, minutes / 60, minutes % 60, routePlan)
        getChild(index)?.apply {
            // Labels sit at the frame's top-left, so the translation equals the offset from that
            // corner.
            translationX = x.toFloat()
            translationY = y.toFloat()
        }
    }

    fun setOnItemClick(onItemClickListener: AdapterView.OnItemClickListener?) {
        this.itemClickListener = onItemClickListener
    }

    interface ChildLayoutListener
    companion object {
        private val wrapParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }
}
