/*
 * Backs the junction view manager with native engine calls. updateInfo and updateBitmap write
 * width, height and id into the three shared wrappers, which the manager reads afterwards, and the
 * manager treats a false result as a failed call.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import app.navi2.NaviBridge
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.engine.wrap.WrapString

class JunctionApiImpl : JunctionApiInterface {

    override val wrapWidth: WrapInt = WrapInt(0)
    override val wrapHeight: WrapInt = WrapInt(0)
    override val wrapId: WrapString = WrapString("0")

    override fun updateBitmap(bitmap: Bitmap): Boolean =
        KwEngineJni.getJunctionViewBitmap(bitmap, wrapWidth, wrapHeight, wrapId)

    override fun updateInfo(): Boolean =
        KwEngineJni.getJunctionViewBitmapInfo(wrapWidth, wrapHeight, wrapId)

    override fun getRemainingDistanceMeter(): Int = KwEngineJni.GUIDE_GetEntryRemainDist()

    override fun isNightMode(): Boolean = KwEngineJni.MV3D_IsNight()

    // Mode 6 is the junction view.
    override fun isShowing(): Boolean =
        NaviBridge.ViewState.getMode() == 6 && NaviBridge.isExtViewShowing()
}
