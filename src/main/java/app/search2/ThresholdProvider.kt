/*
 * Gives every pair of swipe states the same fractional threshold between anchors.
 */
package app.search2

import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
internal object ThresholdProvider : (DismissValue, DismissValue) -> ThresholdConfig {
    /**
     * For a 400 px row the card snaps open once dragged past 200 px, otherwise back to rest.
     */
    override fun invoke(from: DismissValue, to: DismissValue): ThresholdConfig = FractionalThreshold(0.5f)
}
