/*
 * Compound layout that inflates its speed limit content into itself on construction. At runtime it
 * uses the view binding; in the layout editor it uses plain resource inflation.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortafen.naviking.telemetrics.R
import app.databinding.SpeedLimitBinding2

class SpeedLimitView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var binding: SpeedLimitBinding2

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Layout editor previews skip the binding, so binding is only assigned outside edit mode.
        if (isInEditMode) {
            View.inflate(context, R.layout.include_speed_limit, this)
            return
        }

        val inflater = LayoutInflater.from(context)
        binding = SpeedLimitBinding2.inflate(inflater, this, true)
    }

}
