/*
 * Renders the guidance banner from a TopGuidanceUiState. The upper row shows an optional turn icon
 * beside the distance and its unit. The lower row shows an optional highway exit badge beside the
 * road name. Every value comes from uiState, so the caller updates the panel by recomposing it
 * with a new state.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.navi.guidance.TopGuidanceUiState
import app.theme.AppTextStyles
import app.theme2.AppColors
import app.theme2.mediumPadding

/**
 * The shouldShowRoundBottomShape parameter rounds the top two corners, while
 * uiState.shouldShowRoundBottomShape rounds the bottom two; every rounded corner uses
 * mediumPadding as its radius.
 */
@Composable
fun TopGuidancePanel(
    modifier: Modifier = Modifier,
    uiState: TopGuidanceUiState,
    shouldShowRoundBottomShape : Boolean = false,
    onClick: (() -> Unit)? = null
) {

    // This is null when uiState has no exit id, which hides the exit badge below even when
    // hasHighwayExit is true.
    val highwayExit  = uiState.highwayExitId?.toString()
    // clip comes before background, so the fill follows the rounded corners. padding comes before
    // clickable, so the touch area and ripple leave out the 8 dp start and 4 dp end strips. A null
    // onClick still installs a no-op handler, so the panel stays clickable either way.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = if (shouldShowRoundBottomShape) mediumPadding else 0.dp,
                    topEnd = if (shouldShowRoundBottomShape) mediumPadding else 0.dp,
                    bottomStart = if (uiState.shouldShowRoundBottomShape) mediumPadding else 0.dp,
                    bottomEnd = if (uiState.shouldShowRoundBottomShape) mediumPadding else 0.dp
                )
            )
            .background(AppColors.shadowStrong)
            .padding(start = 8.dp, end = 4.dp)
            .clickable(
                onClick = onClick ?: {}
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The icon is drawn only when a turn resource id is present; the weighted text column
            // then fills whatever width the icon leaves.
            uiState.nextTurnResId?.let {
                TopTurnIcon(
                    modifier = Modifier
                        .padding(horizontal = 6.dp, vertical = 4.dp)
                        .width(AppColors.largeSpacing)
                        .align(Alignment.CenterVertically),
                    resId = it
                )
            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(start = 4.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // Both texts use alignByBaseline, so the smaller unit text sits on the same
                // baseline as the large distance digits instead of following the row's Bottom
                // alignment.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start),
                    verticalAlignment = Alignment.Bottom
                ) {

                    Text(
                        modifier = Modifier
                            .alignByBaseline()
                            .padding(start = 0.dp, top = 0.dp, bottom = 0.dp),
                        text = uiState.nextTurnRoadDistanceValue,
                        color = Color.White,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.textStyle40Display
                    )

                    Text(
                        modifier = Modifier
                            .alignByBaseline()
                            .padding(start = 6.dp, top = 4.dp, bottom = 4.dp),
                        text = uiState.nextTurnUnit,
                        color = Color.White,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.textStyle20Medium
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 3.dp),
            verticalAlignment = Alignment.Top,
        ) {


            // Both checks must pass: the flag does not show the badge without an id, and an id
            // does not show it without the flag.
            if (uiState.hasHighwayExit && highwayExit != null) {
                HighwayExitNumber(
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    highwayExitIdStr = highwayExit
                )
            }

            // This text is limited to one line with no overflow setting, so a long road name is
            // clipped at the edge rather than ellipsized.
            Text(
                modifier = Modifier
                    .padding(start = 4.dp, end = 8.dp),
                text = uiState.nextTurnRoadName,
                color = Color.White,
                maxLines = 1,
                style = AppTextStyles.textStyle24
            )
        }
    }
}

/**
 * Draws the drawable named by resId with no sizing of its own; the caller's modifier sets its
 * padding and width.
 */
@Composable
fun TopTurnIcon(
    modifier: Modifier = Modifier,
    resId: Int
) = Image(
    painter = painterResource(resId),
    contentDescription = "turn icon",
    modifier = modifier
)
