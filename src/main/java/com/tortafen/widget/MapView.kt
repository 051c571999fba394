/*
 * A SurfaceView that hands its drawing surface and touches to a MapGestureController built in
 * either constructor. Nothing is routed until initialize registers the holder callback and
 * installs the controller's touch handler, so initialize must run before the surface appears. The
 * remaining methods call static NaviBridge, MapActions and NaviSettings members, so the camera,
 * map moves and readiness they change are global rather than held by this view.
 */
package com.tortafen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.engine.extension.asWgs84
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.map.toTwd97
import com.tortafen.navi.MapActions
import com.tortafen.navi.MapGestureController
import com.tortafen.navi.NaviSettings
import com.tortafen.ui.MapOptions2

class MapView : SurfaceView, SurfaceHolder.Callback {

    private val navigator: MapGestureController
    /**
     * Starts as the companion's single MapOptions2 instance, which every MapView shares.
     */
    private var options: MapOptions2 = defaultOptions

    constructor(context: Context) : super(context) {
        navigator = MapGestureController(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        navigator = MapGestureController(context)
    }

    fun initialize(
        engine: Engine,
        onOptionsReady: ((MapOptions2) -> Unit)? = null
    ) {
        holder.addCallback(this)
        options = defaultOptions
        // The callback receives that shared defaults object, not a fresh copy.
        onOptionsReady?.invoke(options)
        setOnTouchListener(navigator.TouchHandler())
    }

    fun setCenter(center: KwPosition) {
        // The position goes from KwPosition to WGS84 and then to TWD97, the form
        // MapActions.moveToPoint takes.
        val twd97 = center.asWgs84().toTwd97()
        MapActions.moveToPoint(twd97)
    }

    fun startGuidance() {
        // Drawing is switched on before the settings are marked ready.
        navigator.setDrawEnabled(true)
        NaviSettings.markAllReady()
    }

    fun stopGuidance() {
        navigator.setDrawEnabled(false)
    }

    fun shutdown() {
        NaviBridge.MapPick.resetMapOffset()
    }

    fun configureNavigator(
        onGestureStart: (() -> Unit)? = null,
        onGestureEnd: (() -> Unit)? = null,
        onPan: ((Int, Int) -> Unit)? = null,
        onMapClicked: ((Int, Int) -> Unit)? = null,
        onUpdatePoiPanelVisible: ((Boolean) -> Unit)? = null
    ) {
        // All five callbacks are reassigned on each call, so any argument left out clears a
        // callback set earlier to null.
        navigator.onDown = onGestureStart
        navigator.onUp = onGestureEnd
        navigator.onMove = onPan
        navigator.onTap = onMapClicked
        navigator.onTouchChanged = onUpdatePoiPanelVisible
    }

    fun resetMapState() {
        // Restores the standard view, normal camera and north-up, then sets the move mode to
        // MAP_MOVE_NONE.
        NaviBridge.setStandardView()
        NaviBridge.setCameraNormal()
        NaviBridge.setNorthUp()
        NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // These three callbacks hand the holder's surface to the controller at each lifecycle
        // step, with the new size on a change.
        navigator.attachSurface(holder.surface)
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
        navigator.resizeSurface(holder.surface, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        navigator.destroySurface(holder.surface)
    }

    companion object {
        private val defaultOptions = MapOptions2()
    }
}
