/*
 * Pairs a banner's background color with its action background color.
 */
package app.route

import androidx.compose.ui.graphics.Color

data class HovBannerColors(
    val backgroundColor: Color,
    val actionBackgroundColor: Color,
)
