/*
 * Builds a resistance config from swipe anchor positions, using the span from lowest to highest
 * anchor; fewer than two anchors give null.
 */
package app.resistance

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.dp

object SwipeAnchors {

  private val defaultSpec = SpringSpec<Float>()
  private val defaultDistance = 125.dp

  fun anchoredThreshold(
      anchors: Set<Float>,
      minFactor: Float = 10f,
      maxFactor: Float = 10f,
  ): ResistanceConfig? {
    if (anchors.size <= 1) return null

    // Anchors {0, 300, 600} give a span of 600; the earlier size check ensures both non-null
    // assertions succeed.
    var anchorsSum = anchors.maxOrNull()!! - anchors.minOrNull()!!

    return ResistanceConfig(anchorsSum, minFactor, maxFactor)
  }
}
