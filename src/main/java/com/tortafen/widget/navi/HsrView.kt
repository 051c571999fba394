/*
 * An image view that always shows map_icon_shoulder, set once at construction.
 */
package com.tortafen.widget.navi

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.tortafen.naviking.telemetrics.R

class HsrView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        setImageResource(R.drawable.map_icon_shoulder)
    }
}
