/*
 * Base screen that draws a map onto a SurfaceView through a MapGestureController and forwards
 * surface lifecycle and touch events to it. initViews creates the controller and looks up the
 * view. onCreate then registers the surface callback and starts the map, the pause and resume
 * overrides toggle drawing, and onReady wires gesture callbacks to hooks that subclasses can
 * override. Every map step outside the surface callbacks returns early when isMapDisabled is true,
 * and those callbacks are registered only when the map is enabled.
 */
package com.tortafen.ui.info

import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.tortafen.NaviKingApp
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.MapGestureController
import com.tortafen.navi.NaviFactory
import support.isMapDisabled

abstract class BaseMapFragment : PoiInfoActivity(), SurfaceHolder.Callback {

    companion object {}

    /**
     * This stays null until initViews finds R.id.map_view. The safe calls below then do nothing if
     * the layout lacks that view.
     */
    @JvmField protected var mapView: SurfaceView? = null

    /**
     * Holds the holder last passed to surfaceCreated or surfaceChanged, so that surfaceDestroyed
     * can match against it.
     */
    private lateinit var mSurfaceHolder: SurfaceHolder

    /**
     * This is lateinit, so it must be assigned by initViews before startMap, the pause and resume
     * hooks or any surface callback touches it.
     */
    private lateinit var mapApi : MapGestureController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered before the map starts, so the controller can receive
        // surfaceCreated once the surface exists.
        attachSurfaceCallback()
        startMap()
    }

    override fun onPause() {
        // The map is paused before the superclass pause runs, and on resume it is resumed only
        // after the superclass has resumed.
        pauseMap()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumeMap()
    }

    private fun attachSurfaceCallback() {
        if (!isMapDisabled(this)) {
            mapView?.holder?.addCallback(this)
        }
    }

    /**
     * The base map screen supplies no POI title or address.
     */
    override fun getPoiTitle(): String? {
        return null
    }

    override fun getPoiAddress(): String? {
        return null
    }

    protected open fun pauseMap() {
        if (isMapDisabled(this)) return
        mapApi.setDrawEnabled(true)
        stopMap()
    }

    protected open fun resumeMap() {
        if (isMapDisabled(this)) return
        mapApi.setDrawEnabled(false)
        // Subclasses get onMapResumed only when the map is enabled.
        onMapResumed()
    }

    abstract fun onMapResumed()

    private fun stopMap() {
        mapApi.resetMapMove()
    }

    private fun startMap() {
        if (isMapDisabled(this)) return
        mapApi.endGesture()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        mapApi.resizeSurface(holder.surface, width, height)
        this.mSurfaceHolder = holder
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mapApi.attachSurface(holder.surface)
        this.mSurfaceHolder = holder
        onSurfaceReady()
    }

    open fun onSurfaceReady() {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Ignore callbacks for a holder other than the current one
        if (mSurfaceHolder != holder) {
            return
        }

        // The controller releases the surface that belongs to the tracked holder.
        mapApi.destroySurface(mSurfaceHolder.surface)
    }

    override fun onReady() {
        super.onReady()
        if (!isMapDisabled(this)) {
            // These are function references: tap maps to onMapClick, down to onMapTouchDown, move
            // to onMapTouchUp, and touch-state changes to updatePoiPanelVisible. The default hooks
            // are empty.
            mapApi.onTap = ::onMapClick
            mapApi.onDown = ::onMapTouchDown
            mapApi.onMove = ::onMapTouchUp
            mapApi.onTouchChanged = ::updatePoiPanelVisible
            // Raw touches on the map view go to the controller's listener, which then invokes the
            // callbacks above.
            mapView?.setOnTouchListener(mapApi.touchListener)
        }
    }

    protected abstract fun onMapTouchDown()

    open fun onMapClick(x: Int, y: Int) {}

    open fun onMapTouchUp(x: Int, y: Int) {}

    protected open fun updatePoiPanelVisible(enabled: Boolean) {
        // no-op
    }

    override fun initViews() {
        super.initViews()

        // If the application is not a NaviKingApp, engine is null and is passed to NaviFactory
        // unchanged.
        val engineService = (this.applicationContext as? NaviKingApp)?.engineService
        val engine = engineService?.engine

        mapApi = NaviFactory.create(engine, this)

        mapView = findViewById(R.id.map_view)

    }
}
