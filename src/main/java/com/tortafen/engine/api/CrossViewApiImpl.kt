/*
 * Connects the cross-view manager to the native engine. getExtViewSize has the native call write
 * into the two shared wrapper fields, then reads them back as a Size.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import android.util.Size
import app.navi2.NaviBridge
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.wrap.WrapInt

class CrossViewApiImpl : CrossViewManagerApi {

    override val wrapWidth = WrapInt()
    override val wrapHeight = WrapInt()

    override fun bitmapCopy(bitmap: Bitmap) = KwEngineJni.BitmapCopy(bitmap)

    override fun getExtViewSize(): Size {
        KwEngineJni.MV_GetExtViewSize(wrapWidth, wrapHeight)
        return Size(wrapWidth.value, wrapHeight.value)
    }

    // Mode 1 is the cross view.
    override fun isShowing(): Boolean =
        NaviBridge.ViewState.getMode() == 1 && NaviBridge.isExtViewShowing()
}
