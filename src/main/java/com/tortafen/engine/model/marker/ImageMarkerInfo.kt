/*
 * Pairs a marker image name with its Bitmap.
 */
package com.tortafen.engine.model.marker

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class ImageMarkerInfo (
    val name: String,
    val bitmap: Bitmap
)
