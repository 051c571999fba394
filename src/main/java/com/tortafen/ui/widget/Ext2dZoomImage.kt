/*
 * Inflates a layout holding an image and a distance label into this frame and exposes a setter for
 * each. Both views are looked up once at construction.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.tortafen.naviking.telemetrics.R

class Ext2dZoomImage : FrameLayout {

    private var extImage: ImageView? = null
    private var distanceText: TextView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.include_2d_ext_zoom, this)
        distanceText = this.findViewById<TextView>(R.id.textViewExtInfoDist)
        extImage = this.findViewById<ImageView>(R.id.imageExt)
    }

    fun setImage(bm: Bitmap) {
        extImage?.setImageBitmap(bm)
    }

    fun setDistance(dist: Int) {
        // The integer is followed by "m", e.g. 350 becomes "350m".
        distanceText?.text = "${dist}m"
    }
}
