/*
 * Returns a new FractionalThreshold(0.5f) for every pair of swipe values, so both directions use
 * the same halfway threshold between anchors, such as -540 between 0 and -1080.
 */
package app.search2

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.DismissValue
import androidx.compose.material.ThresholdConfig
import androidx.compose.material.FractionalThreshold

@OptIn(ExperimentalMaterialApi::class)
internal object ThresholdsFactory : (DismissValue, DismissValue) -> ThresholdConfig {
    override fun invoke(from: DismissValue, to: DismissValue): ThresholdConfig {
        return FractionalThreshold(0.5f)
    }
}
