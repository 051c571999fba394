package ui.compose.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

/**
 * Creates a [BoxWithConstraints] whose content takes the full width when
 * [fillWidth] is set or the available space is at least as wide as it is
 * tall; otherwise its height is capped at two thirds of the maximum height.
 */
@Composable
fun RatioCappedBox(
    modifier: Modifier = Modifier,
    fillWidth: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    val landscapeRatio = 1f
    // In portrait the height is capped at two thirds of the available height. For example, a 600
    // dp maximum gives 400 dp.
    val portraitHeightFraction = 2f / 3f
    BoxWithConstraints(
        modifier = modifier
    ) {
        val localDensity = LocalDensity.current
        val widthPx =
            with(localDensity) {
                maxWidth.toPx()
            }
        val heightPx =
            with(localDensity) {
                maxHeight.toPx()
            }
        // A zero height counts as infinitely wide, which avoids dividing by zero and selects the
        // full-width branch.
        val ratio = if (heightPx != 0f) widthPx / heightPx else Float.MAX_VALUE
        val sizeModifier =
            when {
                fillWidth -> {
                    Modifier.fillMaxWidth()
                }

                // A square area (ratio exactly 1) counts as landscape.
                ratio >= landscapeRatio -> {
                    // Landscape
                    Modifier.fillMaxWidth()
                }

                else -> {
                    // Vertical
                    Modifier.height(maxHeight * portraitHeightFraction)
                }
            }

        // fillMaxHeight comes after any fixed height, so it fills only within that height and
        // keeps the portrait cap in place.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier =
                sizeModifier
                    .then(Modifier.fillMaxHeight())
        ) {
            content()
        }
    }
}
