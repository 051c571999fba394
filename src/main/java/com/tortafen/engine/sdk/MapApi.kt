/*
 * Exposes the engine's map functions as one shared object: car and map-matched positions, surface
 * lifecycle, view mode, zoom, route start/via/end markers and screen resolution. Almost every
 * method is a thin pass-through to KwEngineJni, so state such as the car position, the current
 * match and the view lives in the engine, not in this class. Position getters turn engine map
 * coordinates into WGS84, either through CoordinateConverter treating them as TWD97 or through the
 * engine's own PROJ_MAPtoWGS84. The three surface methods forward the holder's Surface and mirror
 * SurfaceHolder.Callback's created, changed and destroyed events.
 */
package com.tortafen.engine.sdk

import android.location.Location
import android.view.SurfaceHolder

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwProxyJni
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.engine.wrap.WrapDouble
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84

import geo.CoordinateConverter

/**
 * [MapApi] provides utility functions regarding map.
 *
 * @constructor Make constructor private to ensure singleton.
 */
@Keep
class MapApi private constructor(engine: Engine) {

    /**
     * [MapViewMode] indicates the view mode on map.
     */
    @Keep
    object MapViewMode {
        /**
         * Values for setMapViewMode; any other integer matches no branch there and leaves the view
         * unchanged.
         */
        const val VIEW_MODE_3D = 0
        const val VIEW_MODE_DRIVE = 1
        const val VIEW_MODE_NORTHUP = 2
        const val VIEW_MODE_HEADUP = 3
    }

    /**
     * @property instance Ensure singleton of this class.
     */
    companion object {

        private lateinit var instance: MapApi

        @Keep
        fun create(engineService: Engine): MapApi {
            // Only the first call builds the object; later calls return that same MapApi and
            // ignore their engineService argument.
            if (!MapApi::instance.isInitialized) {
                instance = MapApi(engineService)
            }
            return instance
        }

    }

    fun drawRouteAll() {
        KwEngineJni.MV3D_DrawRouteAll()
    }

    @Keep
    fun getCarMapPosition(): Wgs84 {
        // The engine's car x/y are read as TWD97 and converted to WGS84 latitude/longitude.
        val runMMPos = KwEngineJni.SYS_GetCarPos()
        return CoordinateConverter.toWgs84(Twd97(runMMPos.x.toDouble(), runMMPos.y.toDouble()))
    }

    @get:Keep
    val carPosition: KwPosition
        get() {
            // Same conversion as getCarMapPosition, repackaged as a KwPosition; each read queries
            // the engine again.
            val runMMPos = KwEngineJni.SYS_GetCarPos()
            val wgs84 = CoordinateConverter.toWgs84(Twd97(runMMPos.x.toDouble(), runMMPos.y.toDouble()))
            return KwPosition(wgs84.lat, wgs84.lon)
        }

    fun getCurrentMapInfo(): MAP_MATCH_RESULT_INFO {
        val mapMatchInfo = MAP_MATCH_RESULT_INFO()
        // A new struct is filled on every call, so each of the three match getters takes its own
        // snapshot.
        KwEngineJni.MM_GetResult(mapMatchInfo)
        return mapMatchInfo
    }

    fun getMatchLocation(): Location? {
        val mapMatchInfo = MAP_MATCH_RESULT_INFO()
        KwEngineJni.MM_GetResult(mapMatchInfo)
        // An is_match of 0 or below means no road match, so null is returned instead of a Location
        // with zero coordinates.
        if (mapMatchInfo.is_match <= 0) return null

        val wgsLat = WrapDouble(0.0)
        val wgsLon = WrapDouble(0.0)
        val location = Location("Engine")
        // Converts the matched map x/y into WGS84, writing the results into the WrapDouble holders
        // read below.
        KwEngineJni.PROJ_MAPtoWGS84(
            mapMatchInfo.x,
            mapMatchInfo.y,
            wgsLat,
            wgsLon
        )
        location.latitude = wgsLat.value
        location.longitude = wgsLon.value
        location.bearing = mapMatchInfo.angle

        return location
    }

    fun getMatchRoadName(): String {
        val mapMatchInfo = MAP_MATCH_RESULT_INFO()
        KwEngineJni.MM_GetResult(mapMatchInfo)
        return mapMatchInfo.roadName
    }

    fun goCurrent() {
        KwEngineJni.UI_GoCurrent()
    }

    @Keep
    fun onSurfaceChanged(holder: SurfaceHolder, w: Int, h: Int) {
        KwEngineJni.MV3D_OnSurfaceChanged(holder.surface, w, h)
    }

    @Keep
    fun onSurfaceCreated(holder: SurfaceHolder) {
        KwEngineJni.MV3D_OnSurfaceCreated(holder.surface)
    }

    @Keep
    fun onSurfaceDestroyed(holder: SurfaceHolder) {
        KwEngineJni.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    fun resetMapToCenter() {
        // Same native call as shiftScreenCenterByPercent(0f, 0f).
        KwEngineJni.MV3D_SetScreenCenter(0f, 0f)
    }

    fun setEndPosition(x: Float, y: Float, bUpdateView: Boolean) {
        KwEngineJni.MV3D_SetEndPos(x, y, bUpdateView)
    }

    fun setMapViewMode(viewMode: Int) {
        when (viewMode) {
            MapViewMode.VIEW_MODE_3D -> KwEngineJni.MV3D_SetStandardView()
            MapViewMode.VIEW_MODE_DRIVE -> KwEngineJni.MV3D_SetDriveView()
            MapViewMode.VIEW_MODE_NORTHUP -> {
                // North-up and heading-up both write 0 to proxy float slot 8 before switching,
                // which the 3D and drive modes do not.
                KwProxyJni.setFloat(8, 0f)
                KwEngineJni.MV3D_SetNorthup()
            }
            MapViewMode.VIEW_MODE_HEADUP -> {
                KwProxyJni.setFloat(8, 0f)
                KwEngineJni.MV3D_SetHeadingup()
            }
        }
    }

    fun setMidPosition(x: Float, y: Float, bUpdateView: Boolean) {
        // A fixed 0 goes in as the first MV3D_SetMidPos argument; callers cannot choose another.
        KwEngineJni.MV3D_SetMidPos(0, x, y, bUpdateView)
    }

    fun setPixelResolution(screenWidth: Int, pixelPerCentimeter: Int) {
        KwEngineJni.SYS_SetResolution(screenWidth)
        KwEngineJni.MV3D_SetPixelPerCentimeter(pixelPerCentimeter * 0.39f) // 0.39 inch/cm
    }

    fun setStartPosition(x: Float, y: Float, bUpdateView: Boolean) {
        KwEngineJni.MV3D_SetStartPos(x, y, bUpdateView)
    }

    fun shiftScreenCenterByPercent(x: Float, y: Float) {
        KwEngineJni.MV3D_SetScreenCenter(x, y)
    }

    fun zoomIn() {
        KwEngineJni.UI_ZoomIn()
    }

    fun zoomOut() {
        KwEngineJni.UI_ZoomOut()
    }
}
