/*
 * Modifier extensions for visual styling: a line along the bottom edge, rounded panel backgrounds
 * with an optional accent border, alpha dimming for disabled content and a card with only its top
 * corners rounded. Each returns a chain built on the receiver, so the order of border, clip,
 * background and padding decides what is clipped, coloured or inset.
 */
package app.resistance

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.AppColors
import app.theme2.accentColor
import app.theme2.mediumPadding
import app.theme2.smallPadding
import app.compose2.defaultBorder

fun Modifier.bottomBorder(
    width: Dp = 1.dp,
    color: Color = Color.Black,
): Modifier = this.drawBehind {
  val strokeWidth = width.toPx()
  // The stroke is centred on y, so moving it up by half its width keeps it inside the bounds;
  // height 40px with a 2px stroke draws at y = 39.
  val y = size.height - (strokeWidth / 2)
  drawLine(color, Offset(0f, y), Offset(size.width, y), strokeWidth)
}

fun Modifier.boxExtraPanelStyle(
    color: Color = AppColors.shadowStrong,
    topRadius: Dp = smallPadding,
    bottomRadius: Dp = mediumPadding,
): Modifier = this
    .clip(defaultBorder)
    .background(color)
    .graphicsLayer(clip = true)

fun Modifier.boxNavigationPanelStyle(
    color: Color = AppColors.shadowStrong,
    borderWidth: Dp = smallPadding,
    borderCornerRadius: Dp = mediumPadding,
    cornerRadius: Dp = mediumPadding,
    enabled: Boolean = true,
): Modifier = this
    .then(if (enabled) Modifier.border(borderWidth, accentColor, RoundedCornerShape(borderCornerRadius))
    else Modifier)
    .clip(RoundedCornerShape(cornerRadius))
    .background(color)
    .graphicsLayer(clip = true)

/**
 * Disabled content is dimmed to disabledAlpha.
 */
fun Modifier.dimIfDisabled(enabled: Boolean, disabledAlpha: Float = .4f): Modifier =
    if (enabled) this else alpha(disabledAlpha)

fun Modifier.topRoundOnlyStyle(
    color: Color = AppColors.successGreen,
    showBorder: Boolean = false,
): Modifier {
  // Only the top corners are rounded; the bottom corners stay square.
  val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
  // The first 8dp padding sits outside the clipped background, the last insets content inside it,
  // and the border follows the background so it is drawn over it.
  return this
      .padding(top = 8.dp)
      .clip(shape)
      .background(color, shape)
      .then(if (showBorder) Modifier.border(1.dp, Color.Black.copy(alpha = 0.2f), shape) else Modifier)
      .padding(8.dp)
}
