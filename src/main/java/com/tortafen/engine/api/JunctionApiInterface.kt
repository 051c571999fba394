package com.tortafen.engine.api

import android.graphics.Bitmap
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.engine.wrap.WrapString

interface JunctionApiInterface {
    val wrapId: WrapString
    val wrapWidth: WrapInt
    val wrapHeight: WrapInt

    fun isShowing(): Boolean

    /**
     * Plain int in meters, unlike the wrapped width and height above.
     */
    fun getRemainingDistanceMeter(): Int

    fun updateInfo(): Boolean

    fun updateBitmap(bitmap: Bitmap): Boolean

    fun isNightMode(): Boolean
}
