/*
 * Turns raw touch events on a map view into NaviBridge calls, and also passes surface, redraw and
 * map-mode requests straight to NaviBridge. Each event goes first to the shared
 * ScaleGestureDetector, which drives ScaleHandler for pinches. Single-pointer down, move and up
 * events are then handled by TouchHandler, which reports mouse-down, velocity-based moves and
 * taps. The two handlers share isDragging, isClickPending, startPoint, currentPoint and the
 * velocity tracker. A pinch clears the pending click so it cannot end as a tap. Listeners learn of
 * each step through the nullable callback properties.
 */
package com.tortafen.navi

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.VelocityTracker
import android.view.View
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.model.map.MapMoveMode
import kotlin.math.abs

/**
 * Handles map gesture interactions (pan, zoom)
 */
class MapGestureController(
    context: Context,
    private val engine: Engine? = null
) {
    // Core components
    private var velocityTracker: VelocityTracker? = null

    // State tracking
    private var isDragging: Boolean = false
    /**
     * Set on every touch-down and cleared only when a pinch begins, so it decides whether a lift
     * can count as a tap.
     */
    private var isClickPending: Boolean = false

    // Touch and scale handlers
    inner class TouchHandler : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var moveCount = 0
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // The detector sees every event, multi-pointer ones included, before the
            // single-pointer filter below, so pinches are tracked even though the when block
            // ignores them.
            scaleDetector.onTouchEvent(event)
            val action = event.action
            // While two fingers are down, pointerCount is 2 and no down, move or up handling runs;
            // only the scale detector reacts.
            if (event.pointerCount == 1) {
                val x = event.x
                val y = event.y

                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        handleTouchDown(x, y, event)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        handleTouchMove(x, y, event)
                    }

                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_OUTSIDE,
                    MotionEvent.ACTION_UP -> {
                        handleTouchUp(x, y, event)
                    }
                }
            }
            // Runs for every event, whatever the pointer count, reporting the drag state as it
            // stands after the handlers ran.
            onTouchChanged?.invoke(isDragging)
            // Always consuming the event keeps the view delivering the rest of the gesture to this
            // listener.
            return true
        }

        private fun handleTouchDown(x: Float, y: Float, event: MotionEvent) {
            runAction {
                NaviBridge.onMouseDown(x.toInt(), y.toInt())
            }
            velocityTracker?.clear()
            // Reuses a tracker that was not recycled, otherwise obtains a new one; after a normal
            // lift the field is null, so each gesture gets a fresh one.
            velocityTracker = velocityTracker ?: VelocityTracker.obtain()
            velocityTracker?.addMovement(event)
            onDown?.invoke()
            isDragging = false
            moveCount = 0
            isClickPending = true
            downX = x
            downY = y
            // startPoint and currentPoint are both reset to the down position, so the lift can
            // measure distance from here.
            startPoint.x = event.x.toInt()
            currentPoint.x = event.x.toInt()
            startPoint.y = event.y.toInt()
            currentPoint.y = event.y.toInt()
        }

        private fun handleTouchMove(x: Float, y: Float, event: MotionEvent) {
            // moveCount is not reset while moving, so onDragStart fires on the 4th move event and
            // again on every later one; e.g. moves 1 to 3 do nothing, moves 4, 5 and onward each
            // call it.
            if (++moveCount > SCALE_THRESHOLD) {
                onDragStart?.invoke()
                isDragging = true
            }
            if (isClickPending) {
            }
            // With no tracker, for example a move with no earlier down, no velocity is sent to the
            // engine.
            velocityTracker?.let {
                it.addMovement(event)
                // A unit of 1000 gives velocities in pixels per second.
                it.computeCurrentVelocity(1000)
                val vx = it.xVelocity
                val vy = it.yVelocity
                runAction {
                    NaviBridge.onMouseMoveVelocity(vx, vy)
                }
            }
        }

        private fun handleTouchUp(x: Float, y: Float, event: MotionEvent) {
            currentPoint.x = event.x.toInt()
            currentPoint.y = event.y.toInt()
            val movementX = abs(startPoint.x) - abs(currentPoint.x)
            val movementY = abs(startPoint.y) - abs(currentPoint.y)
            onMove?.invoke(currentPoint.x, currentPoint.y)
            // The test uses the sum of x and y distance: a down at (100,200) and a lift at
            // (120,230) gives 20 + 30 = 50, which is not under 50, so no tap fires.
            val totalMovement = abs(movementX) + abs(movementY)
            if (totalMovement < CLICK_MOVE_THRESHOLD && isClickPending) {
                onTap?.invoke(x.toInt(), y.toInt())
                isClickPending = true
            }
            moveCount = 0
            isDragging = false
            onUp?.invoke()
            // Recycling hands the tracker back to the system pool; nulling the field stops later
            // moves from using it until the next down. Cancel and outside events also pass through
            // here.
            velocityTracker?.recycle()
            velocityTracker = null
        }

    }

    inner class ScaleHandler :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // 上次縮放因子，用於計算當前縮放變化量
        private var lastScaleFactor = 1f

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            // Turns the detector's factor into a change since the last callback, e.g. 1.2 after
            // 1.0 sends 1.2, then 1.32 sends 1.1.
            val scaleChange = scaleFactor / lastScaleFactor
            runAction {
                NaviBridge.onScale(scaleChange, 1f)
            }
            lastScaleFactor = scaleFactor
            // 通知觸摸狀態變更為拖動狀態
            onTouchChanged?.invoke(true)
            return super.onScale(detector)
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // 開始手勢時取消點擊判定
            isClickPending = false
            // 進入平移模式
            runAction {
                NaviBridge.setPanning(true)
            }
            // 初始化縮放因子
            lastScaleFactor = detector.scaleFactor
            // The base listener returns true, which lets the detector go on with the gesture.
            return super.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // 縮放結束，離開平移模式
            runAction {
                NaviBridge.setPanning(false)
            }
            super.onScaleEnd(detector)
        }
    }

    /**
     * Runs the block at once on the calling thread, with no queuing or error handling.
     */
    private fun runAction(action: () -> Unit) {
        action()
    }

    // Callbacks
    var onTouchChanged: ((Boolean) -> Unit)? = null
    var onMove: ((x: Int, y: Int) -> Unit)? = null
    var onDragStart: (() -> Unit)? = null
    var onDown: (() -> Unit)? = null
    var onUp: (() -> Unit)? = null
    var onTap: ((x: Int, y: Int) -> Unit)? = null

    // Public interface
    val touchListener = TouchHandler()


    companion object {
        // Counts move events before a drag begins; it is not a scale value.
        private const val SCALE_THRESHOLD = 3
        private const val CLICK_MOVE_THRESHOLD = 50  // 判定為點擊操作的移動距離閾值(像素)
    }

    private val scaleListener = ScaleHandler()

    private val startPoint = Point()
    private val currentPoint = Point()
    /**
     * Kotlin initializes properties in declaration order, so scaleListener must stay above this
     * line or the detector would be built with an uninitialized listener.
     */
    private val scaleDetector = ScaleGestureDetector(context, scaleListener)

    /**
     * 重置地圖到當前位置
     */
    fun resetMapMove() {
        runAction {
            NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
            NaviBridge.goCurrent()
        }
    }

    fun endGesture() {
        runAction {
            NaviBridge.setNorthUp()
        }
    }

    // Controller interface methods
    fun resizeSurface(surface: Surface?, width: Int, height: Int) {
        runAction {
            // A null surface sends nothing to the engine.
            surface?.let { NaviBridge.onSurfaceChanged(it, width, height) }
        }
    }

    fun destroySurface(surface: Surface?) {
        runAction {
            surface?.let { NaviBridge.onSurfaceDestroyed(it) }
        }
    }

    fun setDrawEnabled(enabled: Boolean) {
        runAction {
            NaviBridge.waitRendering(enabled)
        }
    }
    fun attachSurface(surface: Surface?) {
        runAction {
            surface?.let { NaviBridge.onSurfaceCreated(it) }
        }
    }
}
