/*
 * Draws a two-part traffic speed bar: a top half and a bottom half, each filled with a color
 * chosen from a road type and a speed, plus an arrow bitmap at the left edge. Companion functions
 * turn a type and a speed into a level from 0 (green) to 3 (red), or -1 for unknown. They then map
 * that level to a color int, a reversed index or a color resource; resolved color ints are cached
 * in companion fields shared by all instances. Callers set colors with updateSpeedColors and shape
 * the layout with setDisplayModeWhileNaviMap, the hide and show methods and highway mode; draw
 * then picks one of two renderers by displayMode. The arrow bitmap is decoded on construction and
 * held through weak references, so it is decoded again after being collected.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tortafen.model.RoadInfo
import com.tortafen.naviking.telemetrics.R
import java.lang.ref.WeakReference

class TmcSpeedView : View {

    companion object {
        // colors
        private var noSpeedColor = -1
        /**
         * -1 means not yet resolved. Each cache is filled from the first context passed to
         * resolveColor and is then kept and shared by every instance.
         */
        private var greenColor = -1
        private var yellowColor = -1
        private var orangeColor = -1
        private var redColor = -1

        /**
         * Keys are speed levels 0 to 3 as returned by getSpeedLevel; values are resource IDs, not
         * resolved colors.
         */
        private val speedColors: Map<Int, Int> = mapOf(
            0 to R.color.tmc_large_80_green_color,
            1 to R.color.tmc_large_60_yellow_color,
            2 to R.color.tmc_large_40_orange_color,
            3 to R.color.tmc_large_0_red_color
        )

        /**
         * Both halves are graded independently, so either level may be -1.
         */
        private fun buildLevelPair(
            topType: Int,
            topSpeed: Double,
            bottomType: Int,
            bottomSpeed: Double
        ): TmcViewDisplayState {
            val topLevel = getSpeedLevel(topType, topSpeed)
            val bottomLevel = getSpeedLevel(bottomType, bottomSpeed)
            return TmcViewDisplayState(topLevel, bottomLevel)
        }

        private fun resolveColor(context: Context, index: Int): Int {
            // The no-speed color is resolved on the first call whatever index is asked for, so the
            // else branch always has a value.
            if (noSpeedColor == -1) {
                noSpeedColor = ContextCompat.getColor(context, R.color.tmc_no_speed_color)
            }

            // Example: index 2 resolves tmc_large_40_orange_color once and returns the cached int
            // afterwards; -1 or any value outside 0 to 3 returns the no-speed color.
            return when (index) {
                0 -> {
                    if (greenColor == -1) {
                        greenColor = ContextCompat.getColor(context, R.color.tmc_large_80_green_color)
                    }
                    greenColor
                }
                1 -> {
                    if (yellowColor == -1) {
                        yellowColor = ContextCompat.getColor(context, R.color.tmc_large_60_yellow_color)
                    }
                    yellowColor
                }
                2 -> {
                    if (orangeColor == -1) {
                        orangeColor = ContextCompat.getColor(context, R.color.tmc_large_40_orange_color)
                    }
                    orangeColor
                }
                3 -> {
                    if (redColor == -1) {
                        redColor = ContextCompat.getColor(context, R.color.tmc_large_0_red_color)
                    }
                    redColor
                }
                else -> noSpeedColor
            }
        }

        /**
         * 0: green, 1: yellow, 2: orange, 3: red
         */
        fun getSpeedColor(context: Context, roadType: Int, speed: Double): Int =
            resolveColor(context, getSpeedLevel(roadType, speed))

        /**
         * 4: green, 3: yellow, 2: orange, 1: red, 0: no speed
         */
        @JvmStatic
        fun getColorIndex(roadType: Int, speed: Double): Int {

            // Reverses the level so greener means higher: type 0 at 65.0 gives level 1 and returns
            // 3, and unknown (-1) returns 0.
            return when (getSpeedLevel(roadType, speed)) {
                0 -> 4
                1 -> 3
                2 -> 2
                3 -> 1
                else -> 0
            }
        }

        fun getColorByIndex(index: Int): Int {
            // Returns a resource ID meant for ContextCompat.getColor, not a color int; keys
            // outside 0 to 3 give the no-speed resource.
            return (speedColors[index] ?: R.color.tmc_no_speed_color)
        }

        fun getLevelPair(data: RoadInfo): TmcViewDisplayState {
            // Passes roadId as the top type, distance as the top speed, lanes as the bottom type
            // and heading as the bottom speed.
            return buildLevelPair(data.roadId, data.distance, data.lanes, data.heading)
        }

        /**
         * 0: green, 1: yellow, 2: orange, 3: red, -1: unknown
         */
        fun getSpeedLevel(type: Int, speed: Double): Int {
            // Any speed at or below -1 is unknown. Speeds between -1 and 0 fall below every
            // threshold and count as red (3), while NaN fails every comparison and reaches the
            // inner else, giving -1.
            return when {
                speed <= -1 -> -1
                // Thresholds are 80/60/40 for type 0, 50/40/20 for type 1 and 40/30/20 for type 2;
                // for example, type 1 at 45.0 gives yellow (1).
                type == 0 -> when {
                    speed >= 80.0 -> 0
                    speed < 80.0 && speed >= 60.0 -> 1
                    speed < 60.0 && speed >= 40.0 -> 2
                    speed < 40.0 -> 3
                    else -> -1
                }
                type == 1 -> when {
                    speed >= 50.0 -> 0
                    speed < 50.0 && speed >= 40.0 -> 1
                    speed < 40.0 && speed >= 20.0 -> 2
                    speed < 20.0 -> 3
                    else -> -1
                }
                type == 2 -> when {
                    speed >= 40.0 -> 0
                    speed < 40.0 && speed >= 30.0 -> 1
                    speed < 30.0 && speed >= 20.0 -> 2
                    speed < 20.0 -> 3
                    else -> -1
                }
                else -> when {
                    // Every other type, including negative ones, uses 30/20/10: type 7 at 15.0
                    // gives orange (2).
                    speed >= 30.0 -> 0
                    speed < 30.0 && speed >= 20.0 -> 1
                    speed < 20.0 && speed >= 10.0 -> 2
                    speed < 10.0 -> 3
                    else -> -1
                }
            }
        }
    }

    /**
     * Only drawSpeedBars reads the hide flags. drawNaviMapBars always draws the top bar and skips
     * the bottom bar only for displayMode 3.
     */
    private var bottomHidden = false
    private var topHidden = false
    /**
     * 0 selects drawSpeedBars and any other value selects drawNaviMapBars. Within that renderer, 2
     * moves the split line to half the default height and 3 leaves out the bottom bar.
     */
    private var displayMode = 0
    private var highwayMode = false
    private var showDot = true

    /**
     * Weak references let the decoded and scaled arrow bitmaps be garbage-collected; after that,
     * both are rebuilt on the next access.
     */
    private var dotRef: WeakReference<Bitmap>? = null
    private var scaledDotRef: WeakReference<Bitmap>? = null

    /**
     * Both halves stay gray until updateSpeedColors runs.
     */
    private var topColor: Int = Color.GRAY
    private var bottomColor: Int = Color.GRAY

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Decodes the arrow up front so it is normally cached before the first measure.
        preloadDot()
    }

    private fun getBackgroundColorByHighwayMode(): Int {
        val baseBackgroundColor = ContextCompat.getColor(context, R.color.tmc_view_bar_background)
        // Highway mode only changes the full-view background, which is drawn by drawSpeedBars
        // alone.
        return if (!highwayMode) baseBackgroundColor
        else ContextCompat.getColor(context, R.color.tmc_view_bar_background_in_highway)
    }

    private fun getDefaultHeight(): Int {
        val textHeight =
            resources.getDimension(R.dimen.font_text_size_l).toInt()
        val turnIconSize =
            resources.getDimension(R.dimen.navi_top_next_factory_turn_icon_size).toInt()
        val turnIconPadding =
            resources.getDimension(R.dimen.padding_size_m).toInt() * 2
        // Text taller than the icon gets two paddings added; otherwise the icon size is used on
        // its own. For example, text 30, icon 24 and padding 8 give 46.
        return if (textHeight > turnIconSize) {
            textHeight + turnIconPadding
        } else {
            turnIconSize
        }
    }

    private fun getDot(): Bitmap {
        return BitmapFactory.decodeResource(resources, R.drawable.navi_route_arrow_down)
    }

    private fun getDotFromWeakReference(): Bitmap? {
        // Layout editor previews decode a fresh bitmap on every call, with no caching.
        if (isInEditMode) {
            return getDot()
        }

        // Decodes again when the bitmap was never loaded or has been collected. Callers treat a
        // null result as having no bitmap.
        if (dotRef == null || dotRef?.get() == null) {
            dotRef = WeakReference(getDot())
        }

        return dotRef?.get()
    }

    private fun getScaledDot(dot: Bitmap, dotSize: Int): Bitmap? {
        // dotSize only matters when a new bitmap is created; a cached scaled bitmap is returned
        // unchanged, whatever size is passed, until it is collected.
        if (scaledDotRef == null || scaledDotRef?.get() == null) {
            scaledDotRef =
                WeakReference(Bitmap.createScaledBitmap(dot, dotSize, dotSize, false))
        }

        return scaledDotRef?.get()
    }

    private fun preloadDot() {
        getDotFromWeakReference()
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // Wrap-content and unconstrained heights both use getDefaultHeight without clamping to the
        // AT_MOST bound.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            return getDefaultHeight()
        }

        return specSize
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // Without a bitmap, the width falls back to 40 px.
        val dotWidth = if (getDotFromWeakReference() == null) {
            40
        } else {
            getDotFromWeakReference()!!.width
        }

        // Only EXACTLY uses the spec size; AT_MOST and UNSPECIFIED both return the arrow width.
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize
        }

        return dotWidth
    }

    private fun drawSpeedBars(canvas: Canvas) {
        // Nothing is drawn, not even the background, when the arrow bitmap is unavailable.
        getDotFromWeakReference()?.let {
            val paint = Paint()
            paint.strokeWidth = 2f
            paint.textAlign = Paint.Align.RIGHT
            paint.textSize = 20f
            val dotHeight = it.height
            // Centers the arrow vertically: a height of 60 with a 20 px arrow puts the arrow's top
            // at 20.
            val dotTop = (measuredHeight / 2) - (dotHeight / 2)
            val middleLine = measuredHeight / 2

            // background
            paint.color = getBackgroundColorByHighwayMode()
            // The background is painted first, so a hidden half shows it instead of a speed color.
            val rect = Rect(0, 0, width, height)
            canvas.drawRect(rect, paint)

            if (!topHidden) {
                paint.color = topColor
                val rectTop = Rect(0, 0, measuredWidth, middleLine)
                canvas.drawRect(rectTop, paint)
            }

            if (!bottomHidden) {
                paint.color = bottomColor
                val rectBottom = Rect(0, middleLine, measuredWidth, measuredHeight)
                canvas.drawRect(rectBottom, paint)
            }

            // dot
            if (showDot) {
                canvas.drawBitmap(it, 0f, dotTop.toFloat(), paint)
            }
        }
    }

    private fun drawNaviMapBars(canvas: Canvas, mode: Int) {
        val dot = getDotFromWeakReference()

        val paint = Paint()
        paint.strokeWidth = 2f
        paint.textAlign = Paint.Align.RIGHT
        paint.textSize = 20f
        val dotSize = dot?.width ?: 40
        // Mode 2 splits at half of getDefaultHeight rather than at the middle of the measured
        // view.
        val middleLine = (measuredHeight / 2).let {
            when (mode) {
                2 -> getDefaultHeight() / 2
                else -> it
            }
        }
        val padding = (dotSize * 0.1f).toInt()
        // Shrinks the arrow by six paddings in total: a 40 px arrow gives a padding of 4 and a
        // scaled size of 40 - 8 - 16 = 16.
        val scaledDotSize = dotSize - (padding * 2) - ((padding * 2).toFloat() * 2).toInt()

        // top bar
        paint.color = topColor
        val rectTop = Rect(0, 0, measuredWidth, middleLine)
        canvas.drawRect(rectTop, paint)

        if (displayMode != 3) {
            paint.color = bottomColor
            val rectBottom = Rect(0, middleLine, measuredWidth, measuredHeight)
            canvas.drawRect(rectBottom, paint)
        }

        // dot
        if (dot != null && showDot) {
            getScaledDot(dot, scaledDotSize)?.let {
                // Centers the scaled arrow on the split line, which in mode 2 need not be the
                // middle of the view.
                val dotTop = middleLine - (scaledDotSize / 2)
                canvas.drawBitmap(it, 0F, dotTop.toFloat(), paint)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // The bars are painted after super.draw, so they cover the view's own background.
        super.draw(canvas)

        when (val mode = displayMode) {
            0 -> drawSpeedBars(canvas)
            else -> drawNaviMapBars(canvas, mode)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureHeight(heightMeasureSpec)
        val finalWidth = measureWidth(widthMeasureSpec)
        val finalHeight = measureHeight(heightMeasureSpec)
        setMeasuredDimension(finalWidth, finalHeight)
    }

    fun hideBottomBar() {
        bottomHidden = true
    }

    fun hideDot() {
        showDot = false
    }

    /**
     * Each half's color comes from getSpeedLevel, and unknown speeds get the no-speed color. No
     * invalidate is issued, so the new colors appear on the next draw.
     */
    fun updateSpeedColors(topRoadType: Int, topSpeed: Double, bottomRoadType: Int, bottomSpeed: Double) {
        topColor = getSpeedColor(context, topRoadType, topSpeed)
        bottomColor = getSpeedColor(context, bottomRoadType, bottomSpeed)
    }

    fun setDisplayModeWhileNaviMap(mode: Int) {
        // Setting a mode turns the arrow back on, even if hideDot was called earlier.
        showDot = true
        displayMode = mode
    }

    fun setHighwayMode(value: Boolean) {
        highwayMode = value
    }

    fun showBars() {
        // Clears both hide flags, which only drawSpeedBars reads.
        topHidden = false
        bottomHidden = false
    }

    fun showDot() {
        showDot = true
    }

}
