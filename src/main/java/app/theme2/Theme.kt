/*
 * Provides a Material theme wrapper together with the colour palettes and size constants its
 * composables share. naviKingTheme passes the given Colors to MaterialTheme, using defaultColors
 * unless a caller supplies others. It also passes the typography and shapes from TextStyleDefaults
 * and ShapeDefaults, so content reads them through MaterialTheme.
 */
package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun naviKingTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    colors: Colors = defaultColors,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = colors,
        typography = TextStyleDefaults.textStyles,
        shapes = ShapeDefaults.shapes,
        content = content
    )

}



/**
 * The dark and light variants share primary, primaryVariant and secondary, and leave every other
 * slot at the library defaults.
 */
private val darkColors = darkColors(
    primary = AppColors.surfaceDim,
    primaryVariant = AppColors.secondaryText,
    secondary = AppColors.secondary,
)
private val lightColors = lightColors(
    primary = AppColors.surfaceDim,
    primaryVariant = AppColors.secondaryText,
    secondary = AppColors.secondary,
)

/**
 * This is a light-based palette with white content colours on primary, secondary and surface, and
 * gray on background.
 */
internal val defaultColors = lightColors(
    primary = AppColors.mutedIcon,
    primaryVariant = Color.Black,
    secondary = AppColors.mutedIcon,
    secondaryVariant = AppColors.mutedIcon,
    background = AppColors.successGreen,
    surface = AppColors.accentDark,
    error = AppColors.noticePurple,
    onPrimary = Color.White,
    onSecondary = Color.White,
    onBackground = Color.Gray,
    onSurface = Color.White,
    onError = AppColors.noticePurple
)

/**
 * The theme's own colours, for callers that change a slot with copy().
 */
fun naviKingColors(): Colors = defaultColors

/**
 * These are shared sizes; the internal ones are visible only inside this module, borderWidth is
 * visible to any caller, and largePadding only to this file.
 */
internal val iconSize: Dp = 24.dp
val borderWidth: Dp = 2.dp
internal val smallPadding: Dp = 4.dp
internal val mediumPadding: Dp = 16.dp
private val largePadding: Dp = 8.dp
internal val cornerRadius: Dp = 8.dp
internal val accentColor: Color = Color.Black
