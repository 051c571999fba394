/*
 * Pairs the current junction bitmap with whether this call redrew it.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap

data class JunctionViewResult(
    val hasBitmapUpdated: Boolean,
    val bitmap: Bitmap
)
