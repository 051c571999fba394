/*
 * Renders a junction view: an optional background bitmap clipped to the panel shape, with
 * sign-post guidance and the remaining distance stacked above it. Everything is read from a
 * nullable JunctionViewUiState, so a null state leaves an empty Box. Night mode dims the
 * background. Each child appears only when its own data is present.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.main.JunctionViewUiState
import app.main.SignBoardLayoutType
import app.shape.PanelShape
import typography.AppTypography

/**
 * 分岔指示大图面板。
 */
@Composable
fun JunctionViewPanel(
    modifier: Modifier,
    uiState: JunctionViewUiState?
) {
    val bitmap = uiState?.bitmap
    // This is null when the state or its bitmap is missing, which skips the background Image
    // below.
    val junctionViewBitmap = bitmap?.asImageBitmap()
    
    // 根据状态使用不同的透明度
    val junctionAlpha = if (uiState?.isNight == true) {
        // A night-mode image drawn at 80% opacity.
        0.8f
    } else {
        1.0f
    }
    
    // 分岔点距离：仅当为正数时展示
    val junctionDistanceText = uiState?.remainingDistanceMeter
        ?.takeIf { it > 0 }
        ?.let { "${it}m" }

    Box(
        modifier = modifier
    ) {
        if (junctionViewBitmap != null) {
            // FillBounds stretches the bitmap to the panel's full size without keeping its aspect
            // ratio. The clip keeps the corners inside PanelShape.
            Image(
                bitmap = junctionViewBitmap,
                contentDescription = "junction view background",
                modifier = Modifier
                    .clip(PanelShape)
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds,
                alpha = junctionAlpha
            )
        }
        // The Column is declared after the Image, so the Box draws it on top of the background.
        Column {
            val signBoard = uiState?.signBoardUiState
            val layoutType = signBoard?.layoutType
            val leftSign = signBoard?.leftRoadData
            val rightSign = signBoard?.rightRoadData
            val leftIconRes = signBoard?.leftTurnTypeIconId
            val rightIconRes = signBoard?.rightTurnTypeIconId

            // 至少有一侧指示牌信息时才显示
            if (leftSign != null || rightSign != null) {
                // A missing layout type falls back to DEFAULT, and missing active flags fall back
                // to false. One of the two sides may still be null when it is passed in.
                SignPostGuideInfoPanel(
                    layoutType ?: SignBoardLayoutType.DEFAULT,
                    signBoard?.isLeftActive ?: false,
                    signBoard?.isRightActive ?: false,
                    leftSign,
                    rightSign,
                    leftIconRes,
                    rightIconRes
                )
            }

            // 有分岔距离时显示距离指示
            if (junctionDistanceText != null) {
                // For example, a remainingDistanceMeter of 350 is shown as "350m". A value of 0, a
                // negative value or null leaves this indicator out.
                DistanceIndicator(Modifier, 18.dp) {
                    Text(
                        text = junctionDistanceText,
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                        color = Color.White,
                        style = AppTypography.RouteDistance
                    )
                }
            }
        }
    }
}
