/*
 * Image view that always shows one alert drawable. The image is set in both constructors, so it
 * appears whether the view comes from XML or from code.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.tortafen.naviking.telemetrics.R

class HSRView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setAlertImage()
    }

    constructor(context: Context) : super(context) {
        setAlertImage()
    }



    private fun setAlertImage() {
        setImageResource(R.drawable.navi_alert_extraline)
    }

}
