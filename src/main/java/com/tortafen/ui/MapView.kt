/*
 * Hosts the native map on a SurfaceView and hands callers two inner facades: MapViewApi for
 * camera, picking, annotations and view modes, and MapRoutingViewApi for route drawing, both
 * forwarding to KwEngineJni. init must run first: it creates the MapApi and MapUiApi objects, the
 * scale detector, the touch agent and both facades, then registers the surface callback and the
 * touch listener. On the first surfaceChanged after init, the surface size reaches the engine and
 * prepareMap sets a north-up, POI-move camera before onMapReady receives both facades. Later
 * surface changes only resize and notify onAppSurfaceChanged.
 */
package com.tortafen.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ScaleGestureDetector
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwProxyJni
import com.tortafen.engine.map.annotation.AnnotationId
import com.tortafen.engine.map.annotation.PointAnnotationManager
import com.tortafen.engine.sdk.MapApi
import com.tortafen.engine.sdk.MapUiApi
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.engine.ui.MapOptions
import com.tortafen.engine.ui.MapTouchAgent
import com.tortafen.model.map.MapMoveMode

@Keep
open class MapView : SurfaceView, SurfaceHolder.Callback {

    private var mapUiApi: MapUiApi? = null
    private var mapApi: MapApi? = null
    private var onAppSurfaceChanged: ((width: Int, height: Int) -> Unit)? = null
    private var onMapReady: ((viewApi: MapViewApi, routingViewApi: MapRoutingViewApi) -> Unit)? =
        null
    /**
     * Reset by init and set by the first surfaceChanged, so prepareMap and onMapReady run once per
     * init.
     */
    private var hasCallMapReady = false

    private var scaleDetector: ScaleGestureDetector? = null

    private var mapTouchAgent: MapTouchAgent? = null

    private var pointAnnotationManager: PointAnnotationManager? = null

    /**
     * One instance is kept across init calls; the init callback and the touch listener see the
     * same object, so changes made in the callback apply to touch handling.
     */
    private var mapOptions: MapOptions = MapOptions()

    private var mapViewApi: MapViewApi? = null
    private var mapRoutingApi: MapRoutingViewApi? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Returns without touching the engine until init has created mapApi; onMapReady is skipped if
     * either facade is missing.
     */
    private fun prepareMap() {
        if (mapApi == null) {
            return
        }

        KwEngineJni.MV_SetCameraNormal()
        KwEngineJni.UI_SetMapMoveMode(
            MapMoveMode.MAP_MOVE_POI.value,
            true,
            true
        )
        KwEngineJni.MV3D_SetNorthup()

        val api = mapViewApi ?: return
        val routingApi = mapRoutingApi ?: return

        onMapReady?.invoke(
            api,
            routingApi
        )
    }

    @Keep
    private fun setPixelResolution(width: UInt, height: UInt) {
        // init creates mapApi and mapUiApi before calling this, so the resolution reaches mapApi;
        // before init the call does nothing.
        if (mapUiApi == null) {
            return
        }
        mapApi?.setPixelResolution(
            width,
            height
        )
    }

    @Keep
    inner class MapViewApi(engineService: Engine) {

        fun getPointAnnotationManager(): PointAnnotationManager? {
            // scaleDetector is set only by init, so this returns null before init; after that the
            // manager is created once and reused, and MapView.onPause clears it.
            if (scaleDetector == null) return null
            return pointAnnotationManager ?: PointAnnotationManager().also {
                pointAnnotationManager = it
            }
        }

        fun getAppIconResultOnPick(x: Int, y: Int): AnnotationId? {

            // The engine returns -1 when no app icon is hit, which maps to null; any other value,
            // for example 7, becomes AnnotationId(7).
            return KwEngineJni.MV3D_GetAppIconResultOnPick(
                x,
                y
            ).toInt().let { if (it == -1) null else it }?.let {
                AnnotationId(
                    it
                )
            }
        }

        fun getMapPickInfo(x: Int, y: Int): MAP_PICK_INFO? {
            // MV_GetPickOnMap fills this object, which is returned only when the call reports
            // true, otherwise null.
            val mapPickInfo = MAP_PICK_INFO()
            return if (KwEngineJni.MV_GetPickOnMap(
                    x, y, 5, mapPickInfo
                )
            ) return mapPickInfo else null
        }

        fun clearSearchMark() {
            KwEngineJni.MV3D_ClearSearchMark()
        }

        fun onSurfaceDestroyed(holder: SurfaceHolder) {
            KwEngineJni.MV3D_OnSurfaceDestroyed(holder.surface)
        }

        fun onSurfaceChanged(holder: SurfaceHolder, width: Int, height: Int) {
            KwEngineJni.MV3D_OnSurfaceChanged(holder.surface, width, height)
        }

        fun onSurfaceCreated(holder: SurfaceHolder) {
            KwEngineJni.MV3D_OnSurfaceCreated(holder.surface)
        }

        @Keep
        fun zoomIn() {
            KwEngineJni.UI_ZoomIn()
        }

        @Keep
        fun zoomOut() {
            KwEngineJni.UI_ZoomOut()
        }

        @Keep
        fun goCurrent() {
            KwEngineJni.UI_GoCurrent()
        }

        @Keep
        fun setViewMode(mode: Int) {
            // Delegates to setMapViewMode; setCarOffset below likewise delegates to
            // setScreenCenter.
            setMapViewMode(mode)
        }

        @Keep
        fun setCarOffset(x: Float, y: Float) {
            setScreenCenter(
                x, y
            )
        }

        fun setMapViewMode(mode: Int) {

            // Modes 0 and 1 select the standard or drive view; modes 2 and 3 first set proxy float
            // 8 to 0f and then switch to north-up or heading-up. Any other mode does nothing.
            when (mode) {
                0 -> {
                    KwEngineJni.MV3D_SetStandardView()
                }

                1 -> {
                    KwEngineJni.MV3D_SetDriveView()
                }

                2 -> {
                    KwProxyJni.setFloat(
                        8,
                        0f
                    )
                    KwEngineJni.MV3D_SetNorthup()
                }

                3 -> {
                    KwProxyJni.setFloat(
                        8,
                        0f
                    )
                    KwEngineJni.MV3D_SetHeadingup()
                }
            }
        }

        fun resetMapToCenter() {
            // Same effect as setScreenCenter(0f, 0f).
            KwEngineJni.MV3D_SetScreenCenter(
                0f,
                0f
            )
        }

        fun setToViewMapMode() {
            KwEngineJni.MV_SetCameraNormal()
            KwEngineJni.MV3D_SetNorthup()
            KwEngineJni.UI_SetMapMoveMode(
                MapMoveMode.MAP_MOVE_NONE.value, true, true
            )
        }

        fun pauseMoveCenter() {
            KwEngineJni.SYS_PauseMoveCenter()
        }

        fun setScreenCenter(
            x: Float,
            y: Float
        ) {
            KwEngineJni.MV3D_SetScreenCenter(
                x,
                y
            )
        }
    }

    @Keep
    inner class MapRoutingViewApi(engineService: Engine) : MapRoutingViewInterface {
        override fun setZoomRouteAll() {
            KwEngineJni.MVR_SetZoomRouteAll()
        }

        override fun drawRouteAll() {
            KwEngineJni.MV3D_DrawRouteAll()
        }

        override fun drawRouteSelected() {
            KwEngineJni.MV3D_DrawRouteSelected()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(
        engineService: Engine,
        width: UInt,
        height: UInt,
        callback: ((mapOptions: MapOptions) -> Unit)? = null,
        onAppSurfaceChanged: ((width: Int, height: Int) -> Unit)? = null,
        onMapReady: ((viewApi: MapViewApi, viewRoutingApi: MapRoutingViewApi) -> Unit),
    ) {

        // One detector is shared: it is stored as scaleDetector, which also gates
        // getPointAnnotationManager, and it is handed to the touch agent.
        val detector = ScaleGestureDetector(context, MapScaleListener())

        mapApi = MapApi.create(engineService)
        mapUiApi = MapUiApi.create(engineService)

        this.scaleDetector = detector
        this.mapTouchAgent = MapTouchAgent(detector)
        this.onMapReady = onMapReady

        mapViewApi = MapViewApi(engineService)
        mapRoutingApi = MapRoutingViewApi(engineService)
        // A fresh init makes the next surfaceChanged run prepareMap and onMapReady again.
        hasCallMapReady = false
        this.onAppSurfaceChanged = onAppSurfaceChanged

        // The callback can adjust mapOptions before the touch listener starts reading touchable
        // and onMapClick from it.
        callback?.invoke(
            mapOptions
        )

        setPixelResolution(
            width, height
        )

        // Registered after the facades exist, so the surface callbacks can forward through
        // mapViewApi.
        holder.addCallback(this)

        setOnTouchListener { _, event ->

            val xy = IntArray(2)
            // The view's screen position is read on every event and passed to the touch agent
            // together with the raw event.
            getLocationOnScreen(xy)

            mapTouchAgent?.setTouchable(
                mapOptions.touchable
            )
            mapTouchAgent?.onActivityTouchEvent(
                xy, event, mapOptions.onMapClick
            )
            // Every touch is consumed, whether or not the agent acted on it.
            true
        }
    }

    fun onPause() {
        if (mapApi == null) {
            return
        }
        // Clears annotations and pauses rendering; rendering resumes in surfaceChanged, which
        // passes false.
        pointAnnotationManager?.clear()
        KwEngineJni.MV3D_WaitRendering(true)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mapViewApi?.onSurfaceCreated(holder)

    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        mapViewApi?.onSurfaceChanged(
            holder, width, height
        )
        // Resumes rendering paused by onPause before the new size reaches the renderer and the app
        // callback.
        KwEngineJni.MV3D_WaitRendering(false)
        KwEngineJni.MVR_SetScreenSize(
            width, height
        )
        onAppSurfaceChanged?.invoke(
            width, height
        )

        if (hasCallMapReady == false) {
            hasCallMapReady = true
            prepareMap()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mapViewApi?.onSurfaceDestroyed(holder)
    }
}
