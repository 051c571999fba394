package ui.compose.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * A composable function that provides unscaled font settings to its content.
 *
 * This function wraps its [content] with adjusted settings to ensure fonts are not scaled
 * according to the system's font size preferences. Use this to maintain consistent text sizes
 * in your UI irrespective of user accessibility settings.
 *
 * Example usage:
 * ```
 * UnscaledFontProvider {
 *     // Composables that should not be affected by system font scaling
 * }
 * ```
 *
 * @param content The composable content for which the unscaled font settings are applied.
 */
@Composable
fun UnscaledFontProvider(content: @Composable () -> Unit) {
    // The density in effect where this provider is placed; its pixel density is kept unchanged.
    val density = LocalDensity.current
    val newDensity = remember(density.density) {
        // Only fontScale is reset to 1, so at density 2, 24.sp gives 48px whatever the system font
        // size.
        Density(density.density, fontScale = 1f)
    }
    CompositionLocalProvider(
        LocalDensity provides newDensity,
    ) {
        // Content sees the new density; dp sizes are unchanged.
        content()
    }
}
