/*
 * Button whose label tracks a SelectionType: assigning type stores it and sets goto_target text
 * for routing or select_target for the four selection types.
 */
package com.tortafen.utility.widget

import android.content.Context
import android.util.AttributeSet
import app.selection.SelectionType
import com.tortafen.naviking.telemetrics.R
import com.tortafen.widget.DrawableButton

class NaviGotoButton(context: Context?, attrs: AttributeSet?) : DrawableButton(context, attrs) {

	/**
	 * The initializer skips the setter, so the label is untouched until type is first assigned.
	 */
	var type = SelectionType.TYPE_GOTO_ROUTING
		set(value) {
			field = value
			updateText()
		}

	private fun updateText() {
		when (type) {
			SelectionType.TYPE_GOTO_ROUTING -> setText(R.string.goto_target)
			SelectionType.TYPE_SELECTED_TRIP,
			SelectionType.TYPE_SELECTED_GROUP,
			SelectionType.TYPE_SELECTED_ROUTING_ACTION, SelectionType.TYPE_SELECTED_HOME_OFFICE -> setText(R.string.select_target)
		}
	}

}
