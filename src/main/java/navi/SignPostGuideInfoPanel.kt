/*
 * Draws a sign board strip of road names with optional icons, either as two halves split by a
 * white divider or as one centered row. SignPostGuideInfoPanel picks the layout. For the centered
 * layout it reduces the primary and secondary inputs to one status, one icon and one active flag,
 * preferring primary. Each branch draws its text through ReplaceTextWithIcon, which stacks one or
 * two lines built by roadNameForSingleLine. Inactive icons and text are drawn at 0.6 alpha and
 * active ones at full opacity.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tortafen.naviking.telemetrics.R
import app.main.SignBoardLayoutType

/**
 * Two-half layout: the primary half puts its icon before the text and the secondary half puts it
 * after, so both icons sit at the outer edges.
 */
@Composable
private fun DefaultSignPostGuideInfoPanel(
    isPrimaryActive: Boolean = false,
    isSecondaryActive: Boolean = false,
    primaryStatus: Pair<RoadNameState?, RoadNameState?>? = null,
    secondaryStatus: Pair<RoadNameState?, RoadNameState?>? = null,
    primaryIconRes: Int? = null,
    secondaryIconRes: Int? = null,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(id = R.color.signboard_background))
    ) {
        // References tie each child to the constraints below; the rows are positioned relative to
        // the divider, not to each other.
        val (divider, primary, secondary) = createRefs()

        // Vertical divider between the primary (left) and secondary (right) panels
        Divider(
            modifier = Modifier
                .constrainAs(divider) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The divider is linked to both parent edges, so it stays centered and
                    // stretches to the panel height, which the taller row sets. Each row then gets
                    // half of what is left: on a 362dp wide panel, each row is 180dp.
                    height = Dimension.fillToConstraints
                }
                .padding(vertical = 8.dp)
                .width(2.dp),
            color = Color.White
        )

        Row(
            modifier = Modifier
                .constrainAs(primary) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(divider.start)
                    // With width fillToConstraints the row spans exactly from the parent start to
                    // the divider, so SpaceEvenly spreads the icon and text within that half.
                    width = Dimension.fillToConstraints
                }
                .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null icon is simply left out, and the row then holds only the text.
            primaryIconRes?.let { iconRes ->
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.padding(2.dp),
                    alpha = if (isPrimaryActive) 1f else 0.6f
                )
            }
            // The primary half is dimmed or lit only by isPrimaryActive, independently of the
            // secondary half.
            ReplaceTextWithIcon(primaryStatus, isPrimaryActive)
        }
        Row(
            modifier = Modifier
                .constrainAs(secondary) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    start.linkTo(divider.end)
                    width = Dimension.fillToConstraints
                }
                .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ReplaceTextWithIcon(secondaryStatus, isSecondaryActive)
            secondaryIconRes?.let { iconRes ->
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.padding(2.dp),
                    alpha = if (isSecondaryActive) 1f else 0.6f
                )
            }
        }
    }
}

@Composable
fun ReplaceTextWithIcon(status: Pair<RoadNameState?, RoadNameState?>?, isActive: Boolean = false) {
    // A null status or a null second line gives a single line from first, and nothing is drawn if
    // first is also null. Otherwise both lines are stacked, and a null first line is skipped
    // there.
    if (status?.second == null) {
        roadNameForSingleLine(status?.first, isActive)
    } else {
        roadNameWithDoubleLine(status, isActive)
    }
}

@Composable
fun SignPostGuideInfoPanel(
    type: SignBoardLayoutType = SignBoardLayoutType.DEFAULT,
    isPrimaryActive: Boolean = false,
    isSecondaryActive: Boolean = false,
    primaryStatus: Pair<RoadNameState?, RoadNameState?>? = null,
    secondaryStatus: Pair<RoadNameState?, RoadNameState?>? = null,
    primaryIconRes: Int? = null,
    secondaryIconRes: Int? = null,
) {
    // When both statuses are given, the primary one wins.
    val status = primaryStatus ?: secondaryStatus
    val iconRes = primaryIconRes ?: secondaryIconRes
    // The active flag follows whichever status was picked. For example, with primaryStatus null
    // and secondaryStatus set, isSecondaryActive decides.
    val active = when {
        primaryStatus != null -> isPrimaryActive
        secondaryStatus != null -> isSecondaryActive
        else -> false
    }

    // SINGLE_CENTERED with no status at all falls back to the two-half layout, which then draws
    // only the background and divider.
    if (type == SignBoardLayoutType.SINGLE_CENTERED && status != null) {
        SingleCenteredSignPostGuideInfoPanel(status, iconRes, active)
    } else {
        DefaultSignPostGuideInfoPanel(
            isPrimaryActive = isPrimaryActive,
            isSecondaryActive = isSecondaryActive,
            primaryStatus = primaryStatus,
            secondaryStatus = secondaryStatus,
            primaryIconRes = primaryIconRes,
            secondaryIconRes = secondaryIconRes
        )
    }
}

@Composable
private fun SingleCenteredSignPostGuideInfoPanel(
    status: Pair<RoadNameState?, RoadNameState?>?,
    iconRes: Int?,
    isActive: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(id = R.color.signboard_background))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 8dp end padding separates the icon from the text that follows it in the centered
        // row.
        iconRes?.let {
            Image(
                painter = painterResource(it),
                contentDescription = "",
                modifier = Modifier.padding(end = 8.dp),
                alpha = if (isActive) 1f else 0.6f
            )
        }
        ReplaceTextWithIcon(status, isActive)
    }
}

@Composable
fun roadNameForSingleLine(roadName: RoadNameState?, isActive: Boolean = false) {
    roadName?.let {
        // Destructuring takes the text and the inline content map that Text needs to render any
        // inline placeholders embedded in the text.
        val (text, inlineContent) = it
        Text(
            text = text,
            color = Color.White.copy(alpha = if (isActive) 1f else 0.6f),
            inlineContent = inlineContent
        )
    }
}

@Composable
fun roadNameWithDoubleLine(status: Pair<RoadNameState?, RoadNameState?>?, isActive: Boolean = false) {
    Column(
        modifier = Modifier.padding(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each line goes through the single-line renderer, so both lines share the same alpha, and
        // a null line takes no space.
        status?.first?.let { roadNameForSingleLine(it, isActive) }
        status?.second?.let { roadNameForSingleLine(it, isActive) }
    }
}
