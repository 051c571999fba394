package app.theme2

import androidx.compose.material.Typography

import app.theme.AppTextStyles

object TextStyleDefaults {
    /**
     * subtitle1 and subtitle2 both use textStyle20, body1 and body2 textStyle16Secondary, button
     * textStyle14Medium; the other slots keep their defaults.
     */
    val textStyles = Typography(
        subtitle1 = AppTextStyles.textStyle20,
        subtitle2 = AppTextStyles.textStyle20,
        body1 = AppTextStyles.textStyle16Secondary,
        body2 = AppTextStyles.textStyle16Secondary,
        button = AppTextStyles.textStyle14Medium
    )
}
