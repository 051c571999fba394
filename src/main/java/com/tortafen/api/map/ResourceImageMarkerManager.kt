/*
 * Registers map markers whose images come from engine-side resources rather than from a bitmap per
 * marker. Per-icon updates go to the same KwEngineJni app icon functions that ImageMarkerManager
 * calls. An app bitmap can be registered as a resource with registerAppResourceImage, which parses
 * the engine's raw result into an AppImageResourceResult. register then binds an icon id to a
 * resource id and type. Position, rotation, bitmap, scale, selection and removal take the icon id,
 * while showAll, removeAll and zoomAll apply to the whole app icon layer.
 */
package com.tortafen.api.map

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size
import androidx.annotation.Keep
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.map.annotation.AppImageResourceResult
import com.tortafen.model.map.Wgs84
import com.tortafen.model.map.toTwd97

/**
 * [ResourceImageMarkerManager] 主要是透過 Engine 註冊資源游標的方式來呈現。
 */
@Keep
object ResourceImageMarkerManager {
    @Keep
    fun register(iconId: Int, resourceId: Int, resourceType: Int, point: Point? = null, size: Size? = null): Int {
        // There is no bitmap to fall back on here, so a missing size is sent as 0 by 0 and a
        // missing hotspot as (0, 0). The engine's Int result is returned unchanged.
        val width = size?.width ?: 0
        val height = size?.height ?: 0
        val hotspotX = point?.x ?: 0
        val hotspotY = point?.y ?: 0
        return KwEngineJni.MV3D_registerAppIconByResourceId(
            iconId,
            resourceId,
            resourceType,
            hotspotX,
            hotspotY,
            width,
            height
        )
    }

    /**
     * 註冊 App 資源圖片並解析註冊結果。
     *
     * @see [AppImageResourceResult]
     */
    @Keep
    fun registerAppResourceImage(resourceId: Int, bitmap: Bitmap): AppImageResourceResult {
        return KwEngineJni.MV3D_registerAppResource_Bitmap(
            resourceId,
            bitmap.width,
            bitmap.height,
            bitmap
        ).let(AppImageResourceResult::parsing)
    }

    @Keep
    fun updatePosition(iconId: Int, wgs84: Wgs84) {
        val twd97 = wgs84.toTwd97()
        // As in ImageMarkerManager, the point is converted to TWD97 and both coordinates are
        // truncated to Int.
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
     * 將 Map mode 設為只顯示 [ResourceImageMarkerManager]。
     *
     * @param isShow 是否顯示
     */
    fun setMapModeToImageMarkerOnly(isShow: Boolean) = KwEngineJni.MV3D_setShowPoiMode(isShow)

    fun removeAt(iconId: Int) {
        KwEngineJni.MV3D_removeAppIcon(iconId)
    }

    /**
     * 選中游標。
     */
    @Keep
    fun selectAppIcon(iconId: Int) {
        KwEngineJni.MV3D_selectAppIcon(iconId)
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
