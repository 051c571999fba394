package com.tortafen.widget.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlin.math.roundToInt

abstract class ScalableLinearLayout(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

  companion object

  /** Uniform scale applied when [ignoreDensity] is true. <= 0f falls back to the inverse of the display density. */
  var scale: Float = 0f
    set(value) {
      // Both the measured size and the drawing depend on the scale, so both are redone.
      field = value
      requestLayout()
      invalidate()
    }

  /**
   * Changing this does not request a layout, so it takes effect at the next measure or draw.
   */
  var ignoreDensity: Boolean = false

  /** Returns [scale] if positive, otherwise the inverse of the display density. */
  private fun getEffectiveScale(): Float =
    if (scale > 0f) scale else 1f / context.resources.displayMetrics.density

  private fun Canvas.applyScale(factor: Float) {
    scale(factor, factor)
  }

  override fun dispatchDraw(canvas: Canvas) {
    if (!ignoreDensity) {
      super.dispatchDraw(canvas)
      return
    }

    // Saving and restoring keeps the scale from leaking into drawing done after the children.
    canvas.save()
    val s = getEffectiveScale()
    canvas.applyScale(s)
    super.dispatchDraw(canvas)
    canvas.restore()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    if (!ignoreDensity) return

    val s = getEffectiveScale()
    // With a density of 2 and scale 0, the factor is 0.5, so 300x100 measures as 150x50. Rounding
    // never yields 0.
    setMeasuredDimension(
      (measuredWidth * s).roundToInt().coerceAtLeast(1),
      (measuredHeight * s).roundToInt().coerceAtLeast(1)
    )
  }
}
