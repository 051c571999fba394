/*
 * Draws the navigation map onto the car host's surface by turning each surface the host provides
 * into a VirtualDisplay and showing a CarPresentation on it. The presentation's
 * EngineSurfaceCallback attaches the engine to that display's surface. Host callbacks arrive here
 * as surface, area and gesture events. Visible and stable area changes update the shared companion
 * cache and the presentation, then either refit the route preview or re-centre the zoom. The
 * fields width, height, dpi, visibleArea, stableArea and carScreenType are shared by all of these
 * paths. Width and height stay 0 until a ready surface arrives, so area-based math needs
 * onSurfaceAvailable to have run first.
 */
package com.tortafen.car.navigation.car

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.aspect.DrawToSurfaceData
import app.auto.session.CarSession
import app.car.ext.getNaviManager
import app.car.screen.SurfacePresentationUiState
import app.extensions.attachSurface
import app.extensions.detachSurface
import app.extensions.resetMapView
import app.extensions.setAutoZoom
import app.extensions.setColorMode
import app.extensions.setSurfaceSize
import app.extensions.setTrackingEnabled
import app.extensions.setViewSize
import app.extensions.stopRendering
import app.input.InputHandler
import app.layout.display.StableAreaCalculator
import app.navi2.NaviBridge
import app.navigation.auto.ActionGate
import app.navigation.auto.DefaultActionGate
import render.EngineRenderConfig
import render.RenderCache
import app.ui.state.IconOption
import app.ui.state.ScreenMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.map.SearchMark
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO
import com.tortafen.navi.NaviController
import com.tortafen.utility.AppSettings
import com.tortafen.utility.CrashReporter

/**
 * Observes the given lifecycle and acts as the host's surface callback. Every ActionGate call is
 * forwarded to a DefaultActionGate.
 */
class SurfaceRenderer(
    private val carContext: CarContext,
    lifecycle: Lifecycle
) : DefaultLifecycleObserver, androidx.car.app.SurfaceCallback, ActionGate {

    /**
     * Width, height and dpi are assigned only in onSurfaceAvailable, after isContainerReady has
     * rejected any zero dimension. Once set, they are never 0. EngineSurfaceCallback and the
     * route-preview math read them.
     */
    var width: Int = 0
        private set

    var height: Int = 0
        private set

    var dpi: Int = 0
        private set

    /**
     * The connection state is checked before a surface is set up and before a stable-area change
     * refits or zooms the map.
     */
    private val carSession = carContext.getNaviManager()
    private val delegate = DefaultActionGate()
    private val appManager = carContext.getCarService(AppManager::class.java)
    private val crashlytics = FirebaseCrashlytics.getInstance()
    /**
     * This is a safe cast. If the application is not a NaviKingApp, getEngine returns null and
     * most methods here return early.
     */
    private val naviApp = carContext.applicationContext as? NaviKingApp
    private val zoomCalculator = StableAreaCalculator()
    private val gestureHandler = InputHandler()
    private val routePreview = RoutePreviewController()
    private val markers = SearchMarkController()

    /**
     * showPresentation creates the presentation and virtualDisplay together, and
     * onSurfaceDestroyed clears them together.
     */
    private var presentation: CarPresentation? = null
    /**
     * Both rects are null until the host reports them. Zoom, preview and marker positioning return
     * early while the one they need is null.
     */
    private var visibleArea: Rect? = null
    private var stableArea: Rect? = null
    /**
     * RectChangedLifecycleObserver installs this between its onStart and onStop. It is invoked
     * after each visible or stable area change.
     */
    private var updateCallback: (() -> Unit)? = null
    private var clickListener: Function1<*, *>? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var surface: Surface? = null
    /**
     * EngineSurfaceCallback reads this on each surface change to choose the map move mode.
     */
    private var carScreenType: IconOption = IconOption.Option2
    /**
     * Derived in setCarScreenType: true only for Option4 and Option5. onStableAreaChanged uses it
     * to choose between a route-preview refit and a zoom.
     */
    private var inRoutePreviewMode = false
    /**
     * True when the visible and stable rects are equal. It is exported as isToolbarVisible in
     * createRenderState.
     */
    private var sameArea = false
    private var isFullscreen = false

    /**
     * Registering as an observer here is what later triggers onCreate, which hands this object to
     * the host as its surface callback.
     */
    init {
        NavigationCarAppService.UriHelper.Logger.log()
        lifecycle.addObserver(this)
    }

    /**
     * Surface setup and teardown, stable-area handling and scroll, scale and fling dispatch all
     * run inside this monitor.
     */
    private val lock = Any()

    private inner class RoutePreviewController {
        fun showRoutePreview() = updateRoutePreview(drawSelectedRoute = false)

        // Resets the map view, then restores the engine view size to the current surface width and
        // height.
        fun fitRouteView() {
            val eng = getEngine() ?: return
            NaviBridge.lockThread()
            eng.resetMapView()
            eng.setViewSize(width, height)
            NaviBridge.unlockThread()
        }

        fun showRoutePreviewCentered() = updateRoutePreview(drawSelectedRoute = true)

        // Either draws the selected route or stops rendering, then passes the stable area's insets
        // as a zoom rect. Example: area (100, 50, 700, 400) on an 800x480 surface gives Rect(100,
        // 50, 100, 80). Left and top are kept, and right and bottom become distances from the
        // surface edges.
        private fun updateRoutePreview(drawSelectedRoute: Boolean) {
            val eng = getEngine() ?: return
            val area = stableArea ?: return
            NaviBridge.lockThread()

            if (drawSelectedRoute) {
                NaviBridge.drawSelectedRoute()
            } else {
                eng.stopRendering()
            }

            var bottom = area.bottom
            // A stable bottom of 0 falls back to the visible area's bottom. If that is also
            // missing, bottom stays 0 and the bottom inset equals the full height.
            if (bottom == 0) {
                bottom = visibleArea?.bottom ?: 0
            }
            val zoomRect = Rect(area.left, area.top, width - area.right, height - bottom)
            eng.mapMove3dEngine.setZoomRoutePreview(zoomRect)

            NaviBridge.unlockThread()
        }
    }

    private inner class SearchMarkController {
        fun showSearchMarks(
            marks: List<SearchMark>,
            pointList: List<Point>,
            isShowAll: Boolean
        ) {
            val eng = getEngine() ?: return
            NaviBridge.lockThread()
            // Marks are cleared before the new ones are added, so each call replaces the set. An
            // empty list leaves no marks.
            eng.mapMove3dEngine.clearSearchMark()
            eng.mapMove3dEngine.addSearchMarks(marks)
            // This uses showPositions' default showAll = false, so the framing gets no extra right
            // or bottom padding.
            if (isShowAll) showPositions(pointList)
            NaviBridge.unlockThread()
        }

        fun clearSearchMarks() {
            val eng = getEngine() ?: return
            NaviBridge.lockThread()
            eng.mapMove3dEngine.clearSearchMark()
            NaviBridge.unlockThread()
        }

        fun showPositions(pointList: List<Point>, showAll: Boolean = false) {
            val eng = getEngine() ?: return
            val area = stableArea ?: return
            // A 60 top offset applies while guidance is available. The 120 bottom and 30 right
            // padding apply only when showAll is set. Example: area.top 40, guidance available,
            // showAll true gives Rect(area.left, 100, 30, 120).
            val bottomMargin = if (NaviBridge.isGuideAble()) 60 else 0
            val bottomPadding = if (showAll) 120 else 0
            val rightPadding = if (showAll) 30 else 0

            NaviBridge.lockThread()

            val sequenceRect = Rect(
                area.left,
                area.top + bottomMargin,
                rightPadding,
                bottomPadding
            )

            eng.mapMove3dEngine.showPositions(pointList, sequenceRect)
            NaviBridge.unlockThread()
        }
    }

    /**
     * Only resets the presentation's view model. The presentation stays shown and the virtual
     * display is kept.
     */
    fun releaseDisplay() {
        presentation?.resetViewModel()
    }

    private fun isCarConnected(): Boolean {
        return carSession.isConnected()
    }

    private fun isContainerReady(container: SurfaceContainer): Boolean {
        // A null surface or any zero dimension counts as not ready. onSurfaceAvailable then keeps
        // the previous width, height and dpi.
        if (container.surface == null) return false
        if (container.dpi == 0 || container.height == 0 || container.width == 0) return false
        return true
    }

    private fun isSmallScreen(): Boolean {
        // A portrait surface (height greater than width) is never small. Otherwise the
        // presentation decides, and the result is false when there is none.
        if (height > width) return false
        return presentation?.isSmallHeight(visibleArea, stableArea) ?: false
    }

    private fun getScreenSizeClass(context: Context): Int {
        // Masks the screenLayout bits down to one of Android's SCREENLAYOUT_SIZE_* values.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    }

    private fun getScreenMode(): ScreenMode {
        return if (isSmallScreen()) ScreenMode.SMALL_SCREEN else ScreenMode.FULL_SCREEN
    }

    private fun computeZoomOffset(mapMode: Int?): Float {
        // Only mode 3 gets offset 0. Any other value, including the null that onStableAreaChanged
        // passes, gets -0.6.
        return when (mapMode) {
            3 -> 0.0f
            else -> -0.6f
        }
    }

    private fun computeZoom(area: Rect, mapMode: Int?): Float {
        return zoomCalculator.normalizedOffset(area, height, computeZoomOffset(mapMode))
    }

    /**
     * px is the area centre's horizontal distance from the screen centre, in units of half the
     * screen width. Example: width 800 and an area with left 200 and width 600 give offsetX 500, x
     * 400, px 0.25. area.width()/2 uses integer division.
     */
    private fun applyZoom(area: Rect, mapMode: Int?) {
        if (getEngine() == null) return
        val x = width / 2.0f
        val offsetX = area.left + area.width() / 2
        val px = (offsetX - x) / x
        val z = computeZoom(area, mapMode)
        NaviBridge.setScreenCenter(px, z)
    }

    /**
     * Both rects must be known, so the first of the two reports alone changes nothing. The cache
     * belongs to the companion, so every SurfaceRenderer writes to the same one.
     */
    private fun updateAreaState() {
        val area = stableArea ?: return
        val visible = visibleArea ?: return

        sameArea = visible == area

        if (sameArea) {
            cache.updateSameArea(visible)
        } else {
            cache.updateDifferentArea(visible)
        }

        cache.setScreenSizeClass(getScreenSizeClass(carContext))
    }

    fun updateUiState(uiState: SurfacePresentationUiState) {
        presentation?.setUiState(uiState)
    }

    fun onStopped() {}

    /**
     * Any earlier presentation and virtual display are torn down first, so repeated surface
     * callbacks don't leave old displays behind. If no virtual display is created, presentation
     * stays null.
     */
    private fun showPresentation(engine: Engine, container: SurfaceContainer) {
        presentation?.dismiss()
        presentation = null
        virtualDisplay?.release()
        virtualDisplay = null
        val displayManager = carContext.getSystemService(DisplayManager::class.java)
        val virtual = displayManager.createVirtualDisplay(
            "AndroidAutoVirtualDisplay",
            container.width,
            container.height,
            container.dpi,
            container.surface,
            0
        )

        virtualDisplay = virtual
        val display = virtual?.display ?: return
        presentation = CarPresentation(
            carContext,
            display,
            EngineSurfaceCallback(engine, this)
        )
        presentation?.show()
    }

    private fun setRenderSettings(engine: Engine, width: Int, height: Int) {
        // The stored resolution mode is mapped through DistanceLevel.fromValue and combined with
        // the current size and the dpi field.
        val distance = AppSettings.RouteSettings.getResolutionMode(carContext)
        val adapter = EngineRenderConfig(engine)
        val settingsConfig = adapter.buildSettings(DistanceLevel.fromValue(distance), width, height, dpi)

        adapter.applySettings(settingsConfig)
    }

    /**
     * The engine is looked up again on every call, and each step of the chain may yield null.
     */
    private fun getEngine(): Engine? {
        return (naviApp?.applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()
    }

    private fun onAndroidAutoConnected() {
        NavigationCarAppService.UriHelper.Logger.log()
        crashlytics.log("AutoRenderer, onAndroidAutoConnected")
        presentation?.setLoadingVisible(false)
    }

    /**
     * Option1 and Option2 select MAP_MOVE_NONE. Every other option switches to north-up first and
     * then selects MAP_MOVE_POI.
     */
    private fun applyMapMode(engine: Engine?, mode: IconOption) {
        engine ?: return
        NaviBridge.lockThread()

        when (mode) {
            IconOption.Option1 -> NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
            IconOption.Option2 -> NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
            IconOption.Option3 -> {
                NaviBridge.setNorthUp()
                NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true)
            }
            IconOption.Option4 -> {
                NaviBridge.setNorthUp()
                NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true)
            }
            IconOption.Option5 -> {
                NaviBridge.setNorthUp()
                NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true)
            }
        }
        NaviBridge.unlockThread()
    }

    /**
     * Both setters end in updateAreaState, so the cache follows whichever rect changed last.
     */
    private fun setStableArea(stableArea: Rect?) {
        this.stableArea = stableArea
        updateAreaState()
    }

    private fun setVisibleArea(visibleArea: Rect?) {
        this.visibleArea = visibleArea
        updateAreaState()
    }

    /**
     * The view is refitted first so the engine has the surface size again before the preview's
     * zoom rect is applied.
     */
    private fun resetRoutePreview() {
        routePreview.fitRouteView()
        routePreview.showRoutePreview()
    }

    /**
     * runIfIdle runs at the end of surface setup, and reset runs during surface teardown.
     */
    override fun runIfIdle() = delegate.runIfIdle()
    override fun setFlag(isDarkMode: Boolean) = delegate.setFlag(isDarkMode)
    override fun isEnabled(): Boolean = delegate.isEnabled()
    override fun reset() = delegate.reset()
    override fun getCallback(): (() -> Unit)? = delegate.getCallback()
    override fun setCallback(callback: (() -> Unit)?) = delegate.setCallback(callback)

    /**
     * The parameter order differs from SearchMarkController.showSearchMarks, which takes the point
     * list before the flag.
     */
    fun showSearchMarks(
        marks: List<SearchMark>,
        isShowAll: Boolean,
        pointList: List<Point>
    ) {
        markers.showSearchMarks(marks, pointList, isShowAll)
    }

    fun clearMarkers() {
        markers.clearSearchMarks()
    }

    fun showPositions(pointList: List<Point>, showAll: Boolean) {
        markers.showPositions(pointList, showAll)
    }

    fun createRenderState(): DrawToSurfaceData {
        // Both dpi fields carry the car surface's dpi, and isToolbarVisible mirrors sameArea.
        return DrawToSurfaceData(
            applicationDpi = dpi,
            carDpi = dpi,
            screenWidth = width,
            screenHeight = height,
            visibleArea = visibleArea,
            stableArea = stableArea,
            isToolbarVisible = sameArea,
            isInactiveMode = isFullscreen,
            shouldShowDistinct = false,
            carScreenType = carScreenType
        )
    }

    fun getSignBoardBitmap(
        signBoardList: List<SIGNPOST_GUIDEINFO>,
        mode: Int,
        size: Size
    ): Bitmap? {
        // Returns null while no presentation is shown.
        return presentation?.renderSignBoard(signBoardList, mode, size)
    }

    fun setRenderMode(engine: Engine?, isNight: Boolean) {
        engine ?: return
        engine.setColorMode(CarSession.getColorMode(isNight))
    }

    /**
     * Does nothing until a stable area has been reported.
     */
    fun applyZoom(mapMode: Int?) {
        val area = stableArea ?: return
        applyZoom(area, mapMode)
    }

    /**
     * The new type reaches the map move mode on the next surface change. It reaches the
     * preview-or-zoom choice on the next stable-area change.
     */
    fun setCarScreenType(carScreenType: IconOption) {
        this.carScreenType = carScreenType

        inRoutePreviewMode = when (carScreenType) {
            IconOption.Option4 -> true
            IconOption.Option5 -> true
            else -> false
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        NavigationCarAppService.UriHelper.Logger.log()
        crashlytics.log("AutoRenderer-onCreate")
        // From here on, the host delivers surface, area and gesture events to this object.
        appManager.setSurfaceCallback(this)
        CrashReporter.reportInit()
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        NavigationCarAppService.UriHelper.Logger.log()
        if (!isContainerReady(surfaceContainer)) {
            crashlytics.log("AutoRenderer, onSurfaceAvailable, surface is not ready")
            return
        }

        // The dimensions are recorded even if the engine is missing or the car is not connected.
        // In those cases no presentation is built.
        width = surfaceContainer.width
        height = surfaceContainer.height
        dpi = surfaceContainer.dpi

        val eng = getEngine() ?: return
        if (!isCarConnected()) return

        // Tracking is turned off while the car surface is live and turned back on in
        // onSurfaceDestroyed.
        eng.setTrackingEnabled(false)

        synchronized(lock) {
            showPresentation(eng, surfaceContainer)
            // The previously held surface is released before the new container's surface replaces
            // it.
            surface?.release()
            surface = surfaceContainer.surface
            setRenderSettings(eng, width, height)
            CrashReporter.reportInit()
            onAndroidAutoConnected()
            runIfIdle()
            crashlytics.log("AutoRenderer, onSurfaceAvailable")
        }
    }

    /**
     * The engine is read directly rather than through getEngine, and a null engine does not stop
     * the teardown.
     */
    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        NavigationCarAppService.UriHelper.Logger.log()
        val eng = (carContext.applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()

        synchronized(lock) {
            crashlytics.log("AutoRenderer, onSurfaceDestroyed")
            // The presentation is dismissed before the virtual display it is shown on is released.
            presentation?.dismiss()
            presentation?.resetViewModel()
            virtualDisplay?.release()

            presentation = null
            virtualDisplay = null
            reset()
            eng?.setTrackingEnabled(true)
            surface?.release()
        }
    }

    override fun onVisibleAreaChanged(visibleArea: Rect) {
        NavigationCarAppService.UriHelper.Logger.log()
        // Without an engine the call returns here, so the new visible area is not stored either.
        val eng = getEngine() ?: return

        crashlytics.log("AutoRenderer,onVisibleAreaChanged")
        setVisibleArea(visibleArea)

        if (presentation != null) {
            presentation?.onDisplayChanged(width, height, this.visibleArea, stableArea, getScreenMode())
        }

        if (updateCallback != null) updateCallback?.invoke()
    }

    /**
     * The stable area is stored and pushed to the presentation before the refit-or-zoom step. The
     * zoom gets a null map mode and therefore an offset of -0.6.
     */
    override fun onStableAreaChanged(stableArea: Rect) {
        NavigationCarAppService.UriHelper.Logger.log()
        val eng = getEngine() ?: return

        synchronized(lock) {
            crashlytics.log("AutoRenderer,onStableAreaChanged")
            setStableArea(stableArea)

            if (presentation != null) {
                presentation?.onDisplayChanged(width, height, visibleArea, this.stableArea, getScreenMode())
            }

            if (updateCallback != null) updateCallback?.invoke()

            val enabled = isCarConnected()

            // Area state is always updated above. The refit or zoom happens only while the car is
            // connected.
            if (enabled) {
                crashlytics.log("AutoRenderer,onStableAreaChanged,isInRoutePreviewMode=$inRoutePreviewMode")
                if (inRoutePreviewMode) {
                    resetRoutePreview()
                } else {
                    applyZoom(stableArea, null)
                }
            }
        }
    }

    /**
     * resetView only refits. startRoutePreview draws the selected route before zooming, and
     * stopRoutePreview stops rendering before zooming.
     */
    fun resetView() = routePreview.fitRouteView()

    fun startRoutePreview() {
        routePreview.showRoutePreviewCentered()
    }

    fun stopRoutePreview() {
        routePreview.showRoutePreview()
    }

    fun initNavigation() {
        // This cast has no ?, unlike the one in getEngine. It throws ClassCastException if the
        // application is not a NaviKingApp.
        val naviApp = carContext.applicationContext as NaviKingApp
        NaviController.ServiceState.enableService(naviApp)
    }

    fun cleanupNavigation() {
        val naviApp = carContext.applicationContext as NaviKingApp
        NaviController.ServiceState.disableService(naviApp)
    }

    /**
     * Returns to following the current position: auto zoom is turned off, free map movement stops,
     * the route is redrawn and the map goes to the current position. The gesture handler then gets
     * the visible area.
     */
    fun resumeNavigation() {
        crashlytics.log("AutoRenderer, resumeToNavigationMode")
        val eng = getEngine() ?: return
        eng.setAutoZoom(false)
        NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
        NaviBridge.drawSelectedRoute()
        NaviBridge.goCurrent()
        gestureHandler.onTouchStart(visibleArea)

        // Panels are shown again only for Option1.
        if (carScreenType == IconOption.Option1) {
            presentation?.showPanels()
        }
    }

    override fun onClick(x: Float, y: Float) {
        super.onClick(x, y)
        val eng = getEngine() ?: return
        synchronized(lock) { }
    }

    override fun onScroll(distanceX: Float, distanceY: Float) {
        super.onScroll(distanceX, distanceY)
        val eng = getEngine() ?: return
        // Overlay views are hidden before the scroll is applied to the map.
        presentation?.hideAllViews()
        synchronized(lock) { gestureHandler.dispatchScroll(visibleArea, distanceX, distanceY) }
    }

    override fun onScale(focusX: Float, focusY: Float, scale: Float) {
        super.onScale(focusX, focusY, scale)
        val eng = getEngine() ?: return
        synchronized(lock) { gestureHandler.onScroll(focusX, focusY, scale) }
    }

    override fun onFling(velocityX: Float, velocityY: Float) {
        super.onFling(velocityX, velocityY)
        val eng = getEngine() ?: return
        synchronized(lock) { gestureHandler.onDragEnd(velocityX, velocityY) }
    }

    fun setGestureEnabled(enabled: Boolean) {
        gestureHandler.setRotaryMode(enabled)
    }

    /**
     * Implemented by EngineSurfaceCallback, which showPresentation hands to each CarPresentation.
     */
    interface SurfaceCallback {
        fun onSurfaceCreated(holder: SurfaceHolder)
        fun onSurfaceDestroyed(holder: SurfaceHolder)
        fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int)
    }

    /**
     * Both lateinit fields must be set before onStart or onStop runs, or their access throws.
     * onStop removes the observer, so it covers a single start-stop cycle.
     */
    class RectChangedLifecycleObserver : DefaultLifecycleObserver {
        lateinit var lifecycle: Lifecycle
        lateinit var rectChangedAnchorRenderer: SurfaceRenderer
        var callback: (() -> Unit)? = null

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            rectChangedAnchorRenderer.updateCallback = callback
        }

        override fun onStop(owner: LifecycleOwner) {
            rectChangedAnchorRenderer.updateCallback = null
            rectChangedAnchorRenderer.onStopped()
            lifecycle.removeObserver(this)
        }
    }

    /**
     * Unlike RectChangedLifecycleObserver, this one stays registered after onStop and only clears
     * the listener.
     */
    class ClickListenerLifecycleObserver : DefaultLifecycleObserver {
        lateinit var clickEnabledAnchorRenderer: SurfaceRenderer
        var clickListener: Function1<*, *>? = null

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            clickEnabledAnchorRenderer.clickListener = clickListener
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            clickEnabledAnchorRenderer.clickListener = null
        }
    }

    /**
     * Binds the engine to the presentation's own surface. It attaches on create and detaches on
     * destroy.
     */
    private class EngineSurfaceCallback(
        private val engine: Engine,
        private val renderer: SurfaceRenderer
    ) : SurfaceCallback {

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            engine.attachSurface(holder.surface)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            engine.detachSurface(holder.surface)
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // The renderer's container size is used instead of the width and height passed in. The
            // map move mode for the current carScreenType is then applied again.
            engine.setSurfaceSize(holder.surface, renderer.width, renderer.height)
            renderer.applyMapMode(engine, renderer.carScreenType)
        }
    }

    companion object {
        /**
         * Shared by every SurfaceRenderer instance. updateAreaState writes the area state and
         * screen size class into it.
         */
        var cache = RenderCache()
            private set
        private const val DEBUG = false
    }
}
