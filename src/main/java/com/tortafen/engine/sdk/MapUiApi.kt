/*
 * Provides screen and map-label helpers: display density and metrics, a size class for map
 * resolution, the car position's administrative name, house number and road name, and placement of
 * route text labels. Engine values come back through WrapString and WrapInt out-parameters that
 * the native call fills before the wrapper's value is read.
 */
package com.tortafen.engine.sdk

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.Size

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwProxyJni
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.engine.wrap.WrapString

/**
 * [MapUiApi] provides utility functions regarding map ui.
 *
 * @constructor Make constructor private to ensure singleton.
 */
@Keep
class MapUiApi private constructor(engine: Engine) {

    /**
     * @property instance Ensure singleton of this class.
     */
    companion object {

        private lateinit var instance: MapUiApi

        @Keep
        fun create(engineService: Engine): MapUiApi {
            // Later calls return the first instance and ignore their engineService argument.
            if (!MapUiApi::instance.isInitialized) {
                instance = MapUiApi(engineService)
            }
            return instance
        }
    }

    fun getDensityDpi(activity: Activity): Int {
        return activity.resources.displayMetrics.densityDpi
    }

    fun getDisplayMetrics(activity: Activity): DisplayMetrics {
        val metrics = DisplayMetrics()
        activity.windowManager
                .defaultDisplay
                .getMetrics(metrics)
        return metrics
    }

    @Keep
    fun getMapResolution(activity: Activity): Int {
        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)

        val w = size.x
        val h = size.y

        // Classes are chosen by pixel area, so orientation doesn't matter: 1280x720 is 921,600 and
        // gives 2, 1920x1080 is 2,073,600 and gives 3, and 800x480 is 384,000 and gives 1.
        return when {
            // 第一分類 854 x 480 以下
            w * h <= 854 * 480 -> 1

            // 第二分類 1280 x 720 以下
            w * h <= 1280 * 720 -> 2

            // 第三分類
            else -> 3
        }
    }

    fun getCarPositionAdminName(): String {
        val runMMPos = KwEngineJni.SYS_GetCarPos()
        var wsAdminName = WrapString()
        // Looks up the administrative area name for the car's engine x/y and writes it into the
        // WrapString.
        KwEngineJni.ADMIN_GetName(runMMPos.x, runMMPos.y, wsAdminName)
        return wsAdminName.value
    }

    fun getCarPositionHouseNumber(): String? {
        val wsRoadName = WrapString()
        val wsHouseNo = WrapString()
        // The road name is filled too but discarded; only the house number is returned.
        KwEngineJni.SYS_GetHouseNumber_CurrMMPos(wsRoadName, wsHouseNo)
        return wsHouseNo.value
    }

    fun getCarPositionRoadName(): String {
        return KwProxyJni.getString(
            2,
            ""
        )
    }

    @Keep
    fun getRouteCurrentTextLocation(routeIndex: Int): Point {
        val x = WrapInt()
        val y = WrapInt()
        // The native call writes the label's screen position into the two WrapInts.
        KwEngineJni.MV3D_GetRouteCurrentTextLocation(routeIndex, x, y)
        return Point(x.value, y.value)
    }

    @Keep
    fun setRouteTextObbOffset(context: Context, resId: Int) {
        val inJustDecodeBounds = true
        // inJustDecodeBounds makes decodeResource only read the image size into outWidth/outHeight
        // without allocating a bitmap; if decoding fails, the size fields are -1.
        val opt = BitmapFactory.Options().apply {
            this.inJustDecodeBounds = inJustDecodeBounds
        }
        BitmapFactory.decodeResource(context.resources, resId, opt)
        val routeTextSize = Size(opt.outWidth, opt.outHeight)

        setRouteTextObbOffset(routeTextSize)
    }

    @Keep
    fun setRouteTextObbOffset(size: Size) {
        KwEngineJni.MV3D_SetRouteTextObbOffset(size.width.toFloat(), size.height.toFloat())
    }
}
