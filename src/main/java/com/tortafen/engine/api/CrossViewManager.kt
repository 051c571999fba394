/*
 * Keeps one reusable Bitmap for the cross view and fills it through the delegated api. The first
 * getEntryBitmap call sizes the bitmap from getExtViewSize, and every call asks bitmapCopy to draw
 * into it.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import android.util.Size
import androidx.core.util.component1
import androidx.core.util.component2
import com.tortafen.engine.Engine
import com.tortafen.engine.wrap.WrapInt

/**
 * 這裡是用來顯示 路口展開圖(交流道或路口)的 Bitmap。
 */
class CrossViewManager private constructor(
    engine: Engine? = null,
    api: CrossViewManagerApi,
) : CrossViewManagerApi by api {

    private var bitmap: Bitmap? = null

    /**
     * 若要取得[Bitmap]需透過這個方法，它會先產尺寸的 Bitmap，再回傳回來。
     */
    fun getEntryBitmap(): Bitmap? = kotlin.run {
        try {
            // The bitmap is sized only once, so a later change in the view size keeps the first
            // bitmap.
            if (bitmap == null) {
                val (width, height) = getExtViewSize()
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
            bitmap?.let { bitmapCopy(it) }

        } catch (e: Exception) {
            // Errors are only logged, and the method still returns the bitmap, which stays null if
            // creation failed.
            e.printStackTrace()
        }
        bitmap
    }

    companion object {
        private val instance = CrossViewManager(api = CrossViewApiImpl())

        fun create(engine: Engine?) = CrossViewManager(engine, CrossViewApiImpl())

        fun getInstance(): CrossViewManager = instance
    }
}
