/*
 * Pairs a Twd97 map position with image ids and an anchor point for one image marker.
 */
package com.tortafen.engine.model.marker

import android.graphics.PointF
import androidx.annotation.Keep
import com.tortafen.model.map.Twd97

@Keep
data class ImageMarker(
    val mapPosition: Twd97,
    val imageId: String,
    val selectedImageId: String = "",
    val anchor: PointF = PointF(0.5f, 1f)
)
