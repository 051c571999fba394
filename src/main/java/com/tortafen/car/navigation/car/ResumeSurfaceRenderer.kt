/*
 * Connects the car host's surface callbacks to the map engine. onCreate registers the instance
 * with AppManager as the SurfaceCallback. onSurfaceAvailable then stores the container, configures
 * an EngineRenderer, binds and sizes the engine to the surface and applies the map move mode,
 * while onSurfaceDestroyed unbinds and freezes it. Stable and visible area reports are kept in
 * fields that feed the map center offset, the route preview zoom and scrolling. Gestures go to the
 * GestureHandler and clicks go to a listener; that listener and the rect-changed callback are set
 * and cleared from outside through the companion setters.
 */
package com.tortafen.car.navigation.car

import mapcontrol.MapEngine
import enginesurface.SurfaceBinder
import carsettings.CarSettings
import carrender.CameraController
import carrender.EngineRenderer
import carrender.RectUtils
import carrender.SurfaceDelegate
import carrender.SurfaceRenderer
import screen.ScreenController
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.view.Surface
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.extensions.resetMapView
import app.extensions.setViewSize
import app.extensions.stopRendering
import app.navi2.NaviBridge
import gesture.GestureHandler
import routing.RouteMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.model.map.MapMoveMode
import util.Display
import util.ScreenTracker

class ResumeSurfaceRenderer(
    carContext: CarContext,
    private val surfaceDelegate: SurfaceDelegate,
    private val carSettings: CarSettings,
    private val cameraController: CameraController,
    private val gestureHandler: GestureHandler,
    private val screenController: ScreenController
) : DefaultLifecycleObserver, SurfaceCallback, SurfaceRenderer {
    private val appManager = carContext.getCarService(AppManager::class.java)
    private val crashlytics = FirebaseCrashlytics.getInstance()
    private var visibleArea: Rect? = null
    private var stableArea: Rect? = null
    private var surfaceContainer: SurfaceContainer? = null
    private val EMPTY_HEIGHT = 0
    private val EMPTY_DPI = 0
    private var surface: Surface? = null
    /**
     * Null when the application context is not a NaviKingApp, in which case findEngine and
     * isEngineUnavailable report no engine and most callbacks stop early.
     */
    private val app = carContext.applicationContext as? NaviKingApp
    private var inRoutePreviewMode = false
    private var routeMode: RouteMode? = null
    private var onClickListener: ((PointF) -> Unit)? = null
    private var onRectChanged: (() -> Unit)? = null
    /**
     * Both flags are derived in updateMapCenterState from the two area rects.
     */
    private var stableAreaMatchesVisible = false
    private var shouldRecenter = false

    /**
     * Returns without touching MapEngine when there is no engine; otherwise the center-mode change
     * is wrapped between beginMapCenterUpdate and endMapCenterUpdate.
     */
    private fun applyMapMoveMode(engine: Engine?, mode: RouteMode?) {
        if (engine == null) return
        MapEngine.beginMapCenterUpdate()
        // PARKING and ROUTING both reset the center and follow a POI; NAVIGATION, null and any
        // other mode use MAP_MOVE_NONE.
        when (mode) {
            RouteMode.NAVIGATION -> MapEngine.setMoveMapCenterMode(MapMoveMode.MAP_MOVE_NONE, true, true)

            RouteMode.PARKING -> {
                MapEngine.resetMapCenter()
                MapEngine.setMoveMapCenterMode(MapMoveMode.MAP_MOVE_POI, true, true)
            }

            RouteMode.ROUTING -> {
                MapEngine.resetMapCenter()
                MapEngine.setMoveMapCenterMode(MapMoveMode.MAP_MOVE_POI, true, true)
            }

            else -> MapEngine.setMoveMapCenterMode(MapMoveMode.MAP_MOVE_NONE, true, true)
        }
        MapEngine.endMapCenterUpdate()
    }

    /**
     * Applies the move mode, then syncs, refreshes and unpauses the map, in that order.
     */
    private fun applyEngineMode(engine: Engine?, mode: RouteMode?) {
        engine ?: return
        applyMapMoveMode(engine, mode)
        MapEngine.syncMapState()
        MapEngine.refreshMap()
        MapEngine.setMapPaused(false)
    }

    private fun onAndroidAutoConnected() {
        NavigationCarAppService.UriHelper.Logger.log()
        crashlytics.log("AutoRenderer, onAndroidAutoConnected")
    }

    /**
     * As in SurfaceRenderer: the view is reset to the surface size, then the route is zoomed into
     * the stable area, given as insets from the surface edges (a zero bottom takes the visible one).
     */
    private fun startRoutePreview() {
        // The flag is set before the engine and area checks, so preview mode is remembered even
        // when this call returns early.
        enableRoutePreviewMode()
        val engine = findEngine() ?: return
        val area = stableArea ?: return
        // Example: a 1000x600 surface, a stable area of left 50, top 20, right 100, bottom 0 and a
        // visible bottom of 40 give a zoom rect of (50, 20, 900, 560).
        val bottom = if (area.bottom == 0) visibleArea?.bottom ?: 0 else area.bottom
        // The view reset, resize, render stop and preview zoom all run while NaviBridge's thread
        // lock is held.
        NaviBridge.lockThread()
        engine.resetMapView()
        engine.setViewSize(surfaceWidth, surfaceHeight)
        engine.stopRendering()
        engine.mapMove3dEngine.setZoomRoutePreview(Rect(area.left, area.top, surfaceWidth - area.right, surfaceHeight - bottom))
        NaviBridge.unlockThread()
    }

    private fun setStableArea(rect: Rect) {
        this.stableArea = rect
        updateMapCenterState()
    }

    private fun setVisibleArea(rect: Rect) {
        this.visibleArea = rect
        updateMapCenterState()
    }

    /**
     * A new EngineRenderer is built on each call, and nothing is applied when the context is null.
     * The config reads the mapped display rotation and the current surface size and dpi, so the
     * surface container must already be stored.
     */
    private fun configureRenderer(engine: Engine?, context: Context?) {
        val renderer = EngineRenderer(engine)
        context?.let {
            renderer.applyConfig(
                renderer.buildConfig(
                    RotationMapper.map(Display.getRotation(it)),
                    surfaceWidth,
                    surfaceHeight,
                    surfaceDpi
                )
            )
        }
    }

    private fun updateMapCenterState() {
        val stable = this.stableArea ?: return

        // Recentring is wanted when the stable area has no bottom inset or RectUtils.isWithin
        // accepts it against the visible area; identical rects override this to false. If
        // visibleArea is still null, stableAreaMatchesVisible keeps its previous value.
        shouldRecenter = stable.bottom == 0 ||
                RectUtils.isWithin(stable, visibleArea)

        val visible = this.visibleArea ?: return
        stableAreaMatchesVisible = (visible == stable)
        if (stableAreaMatchesVisible) shouldRecenter = false
    }

    /**
     * The x offset is computed here; the y offset comes from ScreenController.computeCenterY with
     * the gravity-based offset from computeOffsetY.
     */
    private fun updateMapCenter(rect: Rect, gravity: Int? = null) {
        if (isEngineUnavailable()) return

        val width = surfaceWidth.toFloat()
        // Horizontal offset of the rect's center from the surface center, relative to half the width
        val xpos: Float = ((rect.left + (rect.width() / 2)) - (width / 2f)) / (width / 2f)
        computeScale(rect, gravity)
        val ypos = computeScale(rect, gravity)

        // Example: a width of 800 and a rect with left 300 and width 500 give a center of 550, so
        // xpos = (550 - 400) / 400 = 0.375, while a rect centered on the surface gives 0.
        // rect.width() / 2 uses integer division.
        MapEngine.setMapCenterOffset(xpos, ypos)
    }

    private fun computeScale(rect: Rect, gravity: Int?): Float {
        return screenController.computeCenterY(rect, surfaceHeight, computeOffsetY(gravity))
    }

    /**
     * Gravity 3 passes 0.0; null and every other value pass -0.6.
     */
    private fun computeOffsetY(gravity: Int?): Float = when (gravity) {
        3 -> 0.0f
        else -> -0.6f
    }

    /**
     * Reaches the engine through the app's application context, whereas isEngineUnavailable asks
     * app directly.
     */
    private fun findEngine(): Engine? =
        (app?.applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()

    private fun isCarSessionActive(): Boolean {
        if (!carSettings.isEnabled) {
            return false
        }
        return true
    }

    /**
     * The three getters return 0 until onSurfaceAvailable has stored a container.
     */
    val surfaceWidth: Int
        get() = surfaceContainer?.width ?: EMPTY_HEIGHT
    val surfaceHeight: Int
        get() = surfaceContainer?.height ?: EMPTY_HEIGHT
    val surfaceDpi: Int
        get() = surfaceContainer?.dpi ?: EMPTY_DPI

    fun detachSurface() {
        surfaceDelegate.detach()
    }

    fun attachSurface() {
        surfaceDelegate.attach()
    }

    fun releaseController() {
        cameraController.release()
    }

    fun enableRoutePreviewMode() {
        inRoutePreviewMode = true
    }

    /**
     * The area is stored and the rect listener is called before the engine and car-settings
     * checks, so both happen even without an engine. After the checks, the route preview zoom is
     * redone once preview mode has been enabled, since this class never clears that flag;
     * otherwise the map center follows the new stable area.
     */
    override fun onStableAreaChanged(stableArea: Rect) {
        NavigationCarAppService.UriHelper.Logger.log()
        crashlytics.log("AutoRenderer,onStableAreaChanged")
        setStableArea(stableArea)
        onRectChanged?.invoke()
        if (isEngineUnavailable()) return
        if (!isCarSessionActive()) return
        crashlytics.log("AutoRenderer,onStableAreaChanged,isInRoutePreviewMode=$inRoutePreviewMode")
        if (inRoutePreviewMode) {
            startRoutePreview()
        } else {
            updateMapCenter(stableArea)
        }
    }

    override fun isReady(): Boolean {
        return surfaceDelegate.isReady()
    }

    override fun setEnabled(enabled: Boolean) {
        surfaceDelegate.setEnabled(enabled)
    }

    override fun setOnRectChangedListener(listener: (() -> Unit)?) {
        surfaceDelegate.setOnRectChangedListener(listener)
    }

    override fun getOnRectChangedListener(): (() -> Unit)? {
        return surfaceDelegate.getOnRectChangedListener()
    }

    override fun onCreate(owner: LifecycleOwner) {
        NavigationCarAppService.UriHelper.Logger.log()
        crashlytics.log("AutoRenderer-onCreate")
        appManager.setSurfaceCallback(this)
        ScreenTracker.refresh()
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        NavigationCarAppService.UriHelper.Logger.log()
        // The container and surface are stored before the checks, so the size getters and
        // onSurfaceDestroyed see them even when setup is skipped.
        this.surfaceContainer = surfaceContainer
        this.surface = surfaceContainer.surface
        if (!isCarSessionActive()) return
        if (isEngineUnavailable()) return
        val engine = findEngine()
        // Order matters here: the renderer config reads the stored size, the engine is bound and
        // then resized to this surface, the move mode is applied, and only then is the delegate
        // attached.
        configureRenderer(
            engine,
            carSettings.context
        )
        ScreenTracker.refresh()
        onAndroidAutoConnected()
        crashlytics.log("AutoRenderer, onSurfaceAvailable()")
        if (engine != null) SurfaceBinder.attach(engine, surface)
        if (engine != null) SurfaceBinder.resize(engine, surface, surfaceWidth, surfaceHeight)
        applyEngineMode(engine, routeMode)
        attachSurface()
        crashlytics.log("AutoRenderer, onSurfaceAvailable")
    }

    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        NavigationCarAppService.UriHelper.Logger.log()
        crashlytics.log("AutoRenderer, onSurfaceDestroyed")
        // Without an engine nothing is unbound and the surface reference is kept.
        if (isEngineUnavailable()) return
        val engine = findEngine()
        // Unbinding needs an enabled car session, but freezing happens for any engine that exists;
        // the surface reference is dropped last.
        if (isCarSessionActive() && engine != null) {
            SurfaceBinder.detach(engine, surface)
        }
        if (engine != null) SurfaceBinder.setFrozen(engine, true)
        detachSurface()
        surface = null
    }

    override fun onVisibleAreaChanged(visibleArea: Rect) {
        NavigationCarAppService.UriHelper.Logger.log()
        crashlytics.log("AutoRenderer,onVisibleAreaChanged")
        // Unlike onStableAreaChanged, this method calls the rect listener only when an engine
        // exists, and it updates the camera only when CarSettings has a context.
        setVisibleArea(visibleArea)
        if (isEngineUnavailable()) return
        if (carSettings.context != null) cameraController.update()
        onRectChanged?.invoke()
    }

    override fun onClick(x: Float, y: Float) {
        super.onClick(x, y)
        // Clicks reach the listener without an engine check, and they are dropped when no listener
        // is installed.
        onClickListener?.invoke(PointF(x, y))
    }

    override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
        super.onScale(focusX, focusY, scaleFactor)
        if (isEngineUnavailable()) return
        gestureHandler.scale(focusX, focusY, scaleFactor)
    }

    override fun onFling(velocityX: Float, velocityY: Float) {
        super.onFling(velocityX, velocityY)
        if (isEngineUnavailable()) return
        gestureHandler.fling(velocityX, velocityY)
    }

    override fun onScroll(distanceX: Float, distanceY: Float) {
        super.onScroll(distanceX, distanceY)
        if (isEngineUnavailable()) return
        // visibleArea is still null if the host has not reported one yet.
        gestureHandler.scroll(visibleArea, distanceX, distanceY)
    }

    private fun isEngineUnavailable(): Boolean {
        val engine = app
            ?.getEngineService()
            ?.getEngine()

        return engine == null
    }

    /**
     * Static setters that ClickLifecycleObserver and RectChangedLifecycleObserver use to install
     * listeners on start and clear them with null on stop.
     */
    companion object {
        @JvmStatic
        fun setClickListener(
            renderer: ResumeSurfaceRenderer,
            listener: ((PointF) -> Unit)?
        ) {
            renderer.onClickListener = listener
        }

        @JvmStatic
        fun setRectChangedListener(
            renderer: ResumeSurfaceRenderer,
            listener: (() -> Unit)?
        ) {
            renderer.onRectChanged = listener
        }
    }
}
