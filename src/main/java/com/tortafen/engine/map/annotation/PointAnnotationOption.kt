/*
 * Holds the image ids for a marker's normal and selected states, plus an anchor point that is null
 * by default.
 */
package com.tortafen.engine.map.annotation

import android.graphics.Point

import androidx.annotation.Keep

@Keep
data class PointAnnotationOption(
    val normalImageResourceId: ImageResourceId,
    val selectedImageResourceId: ImageResourceId,
    val anchorPoint: Point? = null,
)
