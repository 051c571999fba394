/*
 * Holds the appearance options handed to a lazy column's scrollbar: thumb and trail colors, a
 * thumb width chosen from fixed dp sizes, and a thumb height chosen from fixed Float values.
 */
package ui.compose.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class LazyColumnScrollbarSettings(
    val thumbColor: Color = Color.DarkGray,
    val trailColor: Color = Color.Transparent,
    val thumbWidth: ThumbWidth = ThumbWidth.MEDIUM,
    val thumbHeight: ThumbHeight = ThumbHeight.MEDIUM,
) {
    enum class ThumbWidth(val size: Dp) {

        X_SMALL(5.dp),
        SMALL(10.dp),
        MEDIUM(15.dp),
        LARGE(25.dp),
        X_LARGE(30.dp)
    }

    /**
     * The values fall as the names grow, from 6f for X_SMALL down to 2f for X_LARGE.
     */
    enum class ThumbHeight(val size: Float) {
        X_SMALL(6f),
        SMALL(5f),
        MEDIUM(4f),
        LARGE(3f),
        X_LARGE(2f)
    }
}
