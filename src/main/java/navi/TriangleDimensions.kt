/*
 * Derives drawing measurements for a triangle from its size and padding.
 */
package navi

import androidx.compose.ui.geometry.Size

data class TriangleDimensions(
    val size: Size,
    val strokeWidth: Float,
    val padding: Float,
) {
    val quarterWidth = size.width / 4f
    /**
     * For a width of 100, quarterWidth is 25 and each side is (100 - 25) / 2 = 37.5.
     */
    val sideWidth = (size.width - quarterWidth) / 2f

    val innerPadding = padding
    val halfHeight = size.height / 2f
    val usableHeight = size.height - padding
}
