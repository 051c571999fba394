package com.tortafen.engine.api

import android.graphics.Bitmap
import android.util.Size
import com.tortafen.engine.wrap.WrapInt

interface CrossViewManagerApi {
    val wrapWidth: WrapInt
    val wrapHeight: WrapInt

    fun isShowing(): Boolean

    /**
     * Separate from the wrapped width and height; returned as an Android Size.
     */
    fun getExtViewSize(): Size

    fun bitmapCopy(bitmap: Bitmap)
}
