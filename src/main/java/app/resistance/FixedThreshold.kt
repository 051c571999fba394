/*
 * Puts the threshold a fixed dp offset from the reset anchor, on the side where the target lies.
 */
package app.resistance

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.sign

data class FixedThreshold(private val offset: Dp) : ResistanceCalculator {

  /**
   * With offset 8dp at density 2, anchor 100 and target 40 give 100 - 16 = 84; a target equal to
   * the anchor gives sign 0 and returns the anchor itself.
   */
  override fun calculate(density: Density, resetAnchorPx: Float, targetValuePx: Float): Float =
      resetAnchorPx + (density.run { offset.toPx() } * sign(targetValuePx - resetAnchorPx))
}
