/*
 * Wraps a SurfaceView around the native map engine: once init registers the view as its own
 * surface callback, surface lifecycle, pause and resume, camera and touch calls are forwarded to
 * KwEngineJni. Every public action and surface callback first checks hasInit, so before init they
 * do nothing and pointAnnotationManager reads as null. setOnMapClick installs a touch listener
 * that turns single-finger down, move and up events into engine mouse calls and reports the lift
 * position to the caller.
 */
package com.tortafen.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.map.annotation.PointAnnotationManager
import com.tortafen.model.map.MapMoveMode

@Keep
class KwMapView : SurfaceView, SurfaceHolder.Callback {

    companion object {
        private val DEFAULT_MAP_OPTIONS = MapOptions2()
    }

    /**
     * Set by init and never cleared; it gates every engine call made from this view.
     */
    private var hasInit = false

    /**
     * Before init this reads null; after init the first read creates a manager and later reads
     * return that same instance.
     */
    var pointAnnotationManager: PointAnnotationManager? = null
        get() = if (hasInit) field ?: PointAnnotationManager().also {
            field = it
        } else null
        private set

    private var mapOptions: MapOptions2 = DEFAULT_MAP_OPTIONS
    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * Becomes true on a finger down, so moves are only forwarded once a down event has been passed
     * to the engine.
     */
    private var mOneTouch = false

    constructor(context: Context) : super(context) {
        scaleDetector = ScaleGestureDetector(context, MapScaleListener())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    fun zoomIn() {
    }

    fun zoomOut() {
    }

    fun goCurrent() {
        if (!hasInit) return
        KwEngineJni.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE.value, true, true)
        KwEngineJni.UI_GoCurrent()
    }

    fun resetMapToCenter() {
        if (!hasInit) return
        KwEngineJni.MV3D_SetScreenCenter(0f, 0f)
    }

    fun setOnMapClick(onMapClick: ((x: Int, y: Int) -> Unit)) {
        if (!hasInit) return
        setOnTouchListener { _, event ->

            scaleDetector?.onTouchEvent(event)

            var x = event.x
            var y = event.y

            val action = event.action

            // Multi-finger events still reach the scale detector above but are not consumed, so
            // the view's other touch handling still receives them.
            if (event.pointerCount != 1) return@setOnTouchListener false

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    mOneTouch = true
                    KwEngineJni.MV3D_OnMouseDown(x.toInt(), y.toInt())
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mOneTouch)
                        KwEngineJni.MV3D_OnMouseMove(x.toInt(), y.toInt())
                }
                // The lift goes to the engine first, then to the caller at the same coordinates,
                // truncated to Int.
                MotionEvent.ACTION_UP -> {
                    KwEngineJni.MV3D_OnMouseUp(x.toInt(), y.toInt())
                    onMapClick(x.toInt(), y.toInt())
                }
            }
            // Every single-pointer event is consumed, including actions other than down, move and
            // up.
            true
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {

        if (!hasInit) return

        KwEngineJni.MV3D_OnSurfaceCreated(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (!hasInit) return
        KwEngineJni.MV3D_OnSurfaceChanged(holder.surface, width, height)
        KwEngineJni.MVR_SetScreenSize(width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (!hasInit) return
        KwEngineJni.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(
        engine: Engine,
        callback: ((mapOptions: MapOptions2) -> Unit)? = null
    ) {
        hasInit = true
        // hasInit is set before the callback is added, so the surface callbacks pass their guard
        // from here on.
        holder.addCallback(this)

        // Each init starts from the shared companion default instance, and that same object is
        // what the callback receives.
        mapOptions = DEFAULT_MAP_OPTIONS
        callback?.invoke(
            mapOptions
        )
    }

    fun onPause() {
        if (!hasInit) return
        // true pauses engine rendering; onResume passes false to let it continue.
        KwEngineJni.MV3D_WaitRendering(true)
    }

    fun onResume() {
        if (!hasInit) return
        KwEngineJni.MV3D_WaitRendering(false)
    }

    fun setToViewMapMode() {
        if (!hasInit) return
        KwEngineJni.MV3D_SetStandardView()
        KwEngineJni.MV_SetCameraNormal()
        KwEngineJni.MV3D_SetNorthup()
        KwEngineJni.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE.value, true, true)
    }

    fun setListener(
        onLongClick: (() -> Unit)? = null,
        onMapReset: (() -> Unit)? = null,
        onMapClick: ((x: Float, y: Float) -> Unit)? = null,
        onMapLongClick: ((x: Float, y: Float) -> Unit)? = null,
        callback: ((mapOptions: MapOptions2) -> Unit)? = null,
    ) {

    }
}
