/*
 * Forwards map marker operations for app-supplied bitmaps to the native engine through
 * KwEngineJni, and keeps no state of its own. A marker is registered under an icon id chosen by
 * the caller. The later calls for position, rotation, bitmap, scale and removal pass that same id.
 * showAll, removeAll and zoomAll take no id and act on the engine's app icon layer as a whole.
 */
package com.tortafen.api.map

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size
import androidx.annotation.Keep
import com.tortafen.engine.KwEngineJni
import com.tortafen.model.map.Wgs84
import com.tortafen.model.map.toTwd97

@Keep
object ImageMarkerManager {
    @Keep
    fun register(iconId: Int, bitmap: Bitmap, point: Point? = null, size: Size? = null) {
        // The drawn size defaults to the bitmap's own size, and the engine receives both: a 64x64
        // bitmap with Size(32, 32) passes 64, 64 and then 32, 32.
        val width = size?.width ?: bitmap.width
        val height = size?.height ?: bitmap.height
        val hotspotX = point?.x ?: 0
        val hotspotY = point?.y ?: 0
        KwEngineJni.MV3D_registerAppIcon_Bitmap(
            iconId,
            bitmap.width,
            bitmap.height,
            hotspotX,
            hotspotY,
            bitmap,
            width,
            height
        )
    }

    @Keep
    fun updatePosition(iconId: Int, wgs84: Wgs84) {
        // The WGS84 point is converted to TWD97, and toInt truncates both coordinates, so 250123.8
        // is sent as 250123.
        val twd97 = wgs84.toTwd97()
        KwEngineJni.MV3D_updateAppIcon_position(iconId, twd97.x.toInt(), twd97.y.toInt())
    }

    fun updateDegree(iconId: Int, degree: Int) {
        KwEngineJni.MV3D_updateAppIcon_rotation(iconId, degree)
    }

    @Keep
    fun updateBitmap(iconId: Int, bitmap: Bitmap, size: Size? = null) {
        val width = size?.width ?: bitmap.width
        val height = size?.height ?: bitmap.height
        KwEngineJni.MV3D_updateAppIcon_bits_Bitmap(
            iconId,
            bitmap.width,
            bitmap.height,
            bitmap,
            width,
            height
        )
    }

    @Keep
    fun showAll(isShow: Boolean) {
        KwEngineJni.MV3D_showAppIconLayer(isShow)
    }

    /**
     * 將 Map mode 設為只顯示 [ImageMarkerManager]。
     *
     * @param isShow 是否顯示
     */
    fun setMapModeToImageMarkerOnly(isShow: Boolean) = KwEngineJni.MV3D_setShowPoiMode(isShow)

    fun removeAt(iconId: Int) {
        KwEngineJni.MV3D_removeAppIcon(iconId)
    }

    fun removeAll() {
        KwEngineJni.MV3D_clearAppIcons()
    }

    fun updateScaleSize(iconId: Int, scaleSize: Size) {
        KwEngineJni.MV3D_updateAppIcon_size(iconId, scaleSize.width, scaleSize.height)
    }

    fun zoomAll() {
        KwEngineJni.MV3D_ZoomAllAppIcon()
    }
}
