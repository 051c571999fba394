/*
 * Shows signpost guidance as road texts with turn arrows. setGuideInfos chooses the layout by
 * entry count and, for one entry, by turn side. bindGuideInfo then sets each arrow and colour and
 * passes the text to applyText, which fits its size to a share of the board width.
 * buildSpannedText replaces known road names with icon spans from the shared BitmapCache.
 * renderTargetWidth and densityDpi may be set beforehand; otherwise the laid-out width and display
 * density are used.
 */
package com.tortafen.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO
import com.tortafen.naviking.telemetrics.R
import java.util.WeakHashMap
import app.ui.list.HighwayIconMapper
import app.navi.ext.SignBoard
import app.capture.TextSizeCalculator

class SignBoardView : LinearLayout {
    private var layout_container: FrameLayout? = null

    private var left_text: TextView? = null
    private var left_direct: ImageView? = null

    private var right_text: TextView? = null
    private var right_direct: ImageView? = null

    private var singleLayout: LinearLayout? = null
    private var multiLayout: LinearLayout? = null

    private var signText: TextView? = null
    private var directImage: ImageView? = null

    /**
     * Size of the last list given to setGuideInfos; an empty list makes hasGuideInfo false.
     */
    private var guideCount = 0

    private val textMeasurer = TextSizeCalculator(context)

    /**
     * Longest text, in characters, that bindOppositeGuideInfo keeps in the hidden opposite slot.
     */
    val MAX_FAKE_ROAD_NAME_LENGTH = 4

    /**
     * Zero means unset; buildSpannedText fills it once from the display metrics.
     */
    var densityDpi = 0

    var renderTargetWidth = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Needs the layout inflated by initView first; an id absent from that layout leaves its field
     * null.
     */
    private fun bindViews() {
        layout_container = findViewById(R.id.signboard_layout_container)

        left_text = findViewById(R.id.signboard_left_text)
        left_direct = findViewById(R.id.signboard_left_direct)

        right_text = findViewById(R.id.signboard_right_text)
        right_direct = findViewById(R.id.signboard_right_direct)

        singleLayout = findViewById(R.id.single_signboard_layout)
        multiLayout = findViewById(R.id.multi_signboard_layout)

        signText = findViewById(R.id.signboard_text)
        directImage = findViewById(R.id.signboard_direct)
    }

    /**
     * One entry is placed by turn side; any other count, zero included, goes to the two-slot path.
     */
    fun setGuideInfos(list: List<SIGNPOST_GUIDEINFO>) {
        guideCount = list.size

        if (list.size == 1) {
            bindSingleGuideInfo(list[0])
        } else {

            setSignboardLayoutMode(multiMode = false)
            bindMultiGuideInfo(list)
        }

        invalidate()
        updateMinimumHeight()
    }

    /**
     * Index 0 fills the left slot and every later index the right one, so with three entries the
     * last one wins the right slot. A null slot view ends the loop.
     */
    private fun bindMultiGuideInfo(guideInfos: List<SIGNPOST_GUIDEINFO>) {
        for ((index, guideInfo) in guideInfos.withIndex()) {
            val isLeftInfo = (index == 0)

            val textView = when (isLeftInfo) {
                true -> left_text
                false -> right_text
            } ?: break

            val arrowImage = when (isLeftInfo) {
                true -> left_direct
                false -> right_direct
            } ?: break

            bindGuideInfo(guideInfo = guideInfo, textView = textView, arrowImage = arrowImage)
        }
    }

    /**
     * Left or right turns bind the entry on that side and an invisible copy on the other; other
     * turn types use signText and directImage.
     */
    private fun bindSingleGuideInfo(guideInfo: SIGNPOST_GUIDEINFO) {
        when (getTurnDirection(guideInfo)) {
            TurnSide.LEFT -> {
                setSignboardLayoutMode(multiMode = false)
                bindGuideInfo(guideInfo, left_text, left_direct)
                bindOppositeGuideInfo(signPostGuideInfo = guideInfo, textView = right_text, arrowImage = right_direct)
            }

            TurnSide.RIGHT -> {
                setSignboardLayoutMode(multiMode = false)
                bindGuideInfo(guideInfo, right_text, right_direct)
                bindOppositeGuideInfo(signPostGuideInfo = guideInfo, textView = left_text, arrowImage = left_direct)
            }

            TurnSide.CENTER -> {
                setSignboardLayoutMode(multiMode = true)
                bindGuideInfo(guideInfo, signText, directImage)
            }
        }
    }

    private fun setSignboardLayoutMode(multiMode: Boolean) {
        if (multiMode) {
            singleLayout?.visibility = View.VISIBLE
            multiLayout?.visibility = View.GONE
        } else {
            singleLayout?.visibility = View.GONE
            multiLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Height is 2 × padding_size_s + 56 + the font padding extra of signText, which is the font
     * metric height minus lineHeight when includeFontPadding is on. E.g. 8 px padding, 40 px
     * metrics and a 36 px line give 16 + 56 + 4 = 76 px.
     */
    private fun updateMinimumHeight() {
        val payload = signText ?: return
        val textPaddingBias = if (payload.includeFontPadding) {
            payload.paint.fontMetricsInt.let { it.bottom - it.top }
                .minus(payload.lineHeight)
        } else {
            0
        }

        val formulaHeight = (resources.getDimensionPixelSize(R.dimen.padding_size_s) * 2) +
                56.0f + textPaddingBias

        singleLayout?.minimumHeight = formulaHeight.toInt()
        multiLayout?.minimumHeight = formulaHeight.toInt()
    }

    /**
     * With no target width it returns early, leaving the text unset and the view INVISIBLE.
     */
    private fun applyText(textView: TextView, lines: Int, text: String, isActive: Boolean) {
        updateMinimumHeight()

        val targetWidth = getTargetWidth()

        if (targetWidth <= 0) return

        // Text with a newline is capped at 22 sp instead of 28; 12 sp is the floor for both.
        val preferredMaxSize = if (text.contains("\n")) {
            22.0f
        } else {
            28.0f
        }

        val fittingSize = textMeasurer.findFittingTextSize(
            textView.context, textView, targetWidth, text, lines,
            minSp = 12.0f,
            maxSp = preferredMaxSize
        )

        textView.includeFontPadding = false
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittingSize)

        // lineHeight is read after the fitted size is applied, so the road icons follow that size.
        textView.text = buildSpannedText(text, isActive, textView.lineHeight)

        textView.visibility = View.VISIBLE
    }

    private fun buildSpannedText(text: String, isActive: Boolean, lineHeight: Int): SpannableString {
        val spannedText = SpannableString(text)

        if (densityDpi == 0) {
            val displayMetrics = context.resources.displayMetrics

            densityDpi = displayMetrics.densityDpi
        }

        val iconAlpha = getIconAlpha(isActive)

        findRoadNameSegments(text).forEach {
            spannedText.setSpan(
                ImageSpan(
                    BitmapCache.getCachedDrawable(
                        context, it.resId, iconAlpha, lineHeight, densityDpi
                    )
                ),
                it.start, it.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannedText
    }

    /**
     * The text view's line count is fixed to the text's line count
     * before the text size is fitted.
     */
    private fun bindGuideInfo(guideInfo: SIGNPOST_GUIDEINFO, textView: TextView?, arrowImage: ImageView?) {
        // Arrows are hidden for straight guidance and faded by getActiveAlpha when inactive. The
        // text view gets one or two lines, by newline, and stays INVISIBLE until applyText sizes
        // it.
        val isActive = guideInfo.is_active
        val mappedInfo = SignBoard(guideInfo)

        val text = mappedInfo.getText()
        val animAlpha = getActiveAlpha(isActive)

        val isStraight = mappedInfo.isStraight()
        val arrowColor = mappedInfo.getColorRes()
        val arrowDrawable = mappedInfo.getArrowRes()

        arrowImage?.setImageResource(arrowDrawable)
        arrowImage?.alpha = animAlpha
        arrowImage?.visibility = if (isStraight) {
            View.GONE

        } else {
            View.VISIBLE
        }

        if (textView == null) return

        textView.setTextColor(ContextCompat.getColor(context, arrowColor))
        textView.visibility = View.VISIBLE

        val lines = countLines(text)
        textView.setLines(lines)

        textView.visibility = View.INVISIBLE

        applyText(textView, lines, text, isActive)
    }

    /**
     * @return alpha value between 0.0f and 1.0f
     */
    fun getActiveAlpha(isActive: Boolean): Float {
        return when (isActive) {
            true -> 1.0f
            false -> 0.6f
        }
    }

    /**
     * @return icon alpha value between 0 and 255
     */
    fun getIconAlpha(isActive: Boolean): Int {
        return when (isActive) {
            true -> 255
            false -> 100
        }
    }

    /**
     * The text is kept only up to MAX_FAKE_ROAD_NAME_LENGTH characters, else blanked; both views
     * stay INVISIBLE, which keeps their layout space without drawing them.
     */
    fun bindOppositeGuideInfo(signPostGuideInfo: SIGNPOST_GUIDEINFO, textView: TextView?, arrowImage: ImageView?) {
        val mappedInfo = SignBoard(signPostGuideInfo)

        val text = mappedInfo.getText()

        if (text.length <= MAX_FAKE_ROAD_NAME_LENGTH) {
            textView?.text = text

        } else {
            textView?.text = ""
        }
        textView?.visibility = View.INVISIBLE

        arrowImage?.visibility = View.INVISIBLE
    }

    /**
     * Uses renderTargetWidth, else width, else measuredWidth, then 70% of half: 1080 px gives 378
     * px. A result of 0 makes applyText skip the text.
     */
    private fun getTargetWidth(): Int {
        return ((renderTargetWidth.takeIf { it > 0 } ?: width.takeIf { it > 0 } ?: measuredWidth)
            .div(2f)
                * 0.7f).toInt()
    }

    /**
     * The left bound is inclusive, and the right bound is exclusive.
     */
    fun findRoadNameSegments(text: String): List<RoadNameSegment> {
        // Greedy scan: at each index the longest icon-map key starting there wins and the scan
        // jumps past it, so segments never overlap. With keys "N1" and "N10", "aN10" yields one
        // segment [1, 4); unmatched characters advance by one.
        return buildList {
            var i = 0
            while (i < text.length) {
                val bestMatch = HighwayIconMapper.getIconMap().entries
                    .filter { text.startsWith(it.key, i) }
                    .maxByOrNull { it.key.length }

                if (bestMatch == null) {
                    i++
                } else {
                    val segmentStart = i
                    val segmentEnd = i + bestMatch.key.length
                    val segment = RoadNameSegment(segmentStart, segmentEnd, bestMatch.value)

                    add(segment)

                    i = segmentEnd
                }
            }
        }
    }

    fun hasGuideInfo(): Boolean {
        return guideCount > 0
    }

    private fun countLines(text: String): Int {
        return if (text.contains("\n")) {
            2
        } else {
            1
        }
    }

    /**
     * The listed turn_type values pick a side; every other value is CENTER.
     */
    private fun getTurnDirection(guideInfo: SIGNPOST_GUIDEINFO): TurnSide {
        return when (guideInfo.turn_type) {
            1, 2, 8, 9 -> TurnSide.LEFT

            4, 5, 6, 10 -> TurnSide.RIGHT
            else -> TurnSide.CENTER
        }
    }

    private fun initView() {
        inflate(context, getResLayout(), this)
        bindViews()
    }

    private fun getResLayout(): Int {
        return R.layout.map_group_signboard
    }

    /**
     * Keeps every (resId, alpha, size) Drawable weakly referenced,
     * so the bitmaps for [ImageSpan] are decoded only once.
     */
    private object BitmapCache {
        /**
         * Keys combine resId, alpha and size; the map holds its keys weakly, so entries can be
         * collected and then decoded again.
         */
        private val cache = WeakHashMap<String, BitmapDrawable>()

        /**
         * A miss decodes at the given density without scaling, sets filtering, dither, alpha and
         * size × size bounds, then stores the drawable. Hits return that same drawable, shared by
         * every span that uses it.
         */
        fun getCachedDrawable(context: Context, resId: Int, alpha: Int, size: Int, density: Int): BitmapDrawable {
            val cacheKey = buildCacheKey(resId, alpha) + ",$size"

            return cache[cacheKey] ?: run {
                val options = BitmapFactory.Options().apply {
                    inScaled = false
                    inTargetDensity = density
                    // same density as the target, so decoding does not rescale the bitmap
                    inDensity = density
                }

                val drawable = BitmapDrawable(
                    context.resources,
                    BitmapFactory.decodeResource(context.resources, resId, options)
                )
                    .apply {
                        isFilterBitmap = true
                        setDither(true)
                        setAlpha(alpha)
                        setBounds(0, 0, size, size)
                    }

                cache[cacheKey] = drawable

                drawable
            }
        }

        /**
         * The caller appends size, giving e.g. "7,255,255,36" for resId 7, alpha 255 and size 36.
         */
        fun buildCacheKey(resId: Int, alpha: Int): String {
            return "$resId,$alpha,$alpha"
        }
    }

    companion object {}

    private enum class TurnSide { LEFT, RIGHT, CENTER }

    /** A road name inside the board text, [start, end), drawn as the icon resId. */
    data class RoadNameSegment(val start: Int, val end: Int, val resId: Int)
}
