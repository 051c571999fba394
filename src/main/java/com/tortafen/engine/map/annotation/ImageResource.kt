/*
 * Pairs an image resource id with the bitmap registered under it.
 */
package com.tortafen.engine.map.annotation

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
data class ImageResource(
    val imageResourceId: ImageResourceId,
    val image: Bitmap,
)
