/*
 * Draws a service-area prompt: a centered two-line title on the left and two stacked buttons to
 * its right, the upper one calling onConfirm and the lower one onIgnore. Only whether the state is
 * null is read.
 */
package app.navi.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import ui.compose.component.InNavigationButton
import androidx.compose.ui.graphics.Color

@Composable
fun ServiceAreasPanel(
    state: PanelState?,
    onConfirm: () -> Unit,
    onIgnore: () -> Unit,
) {
    // Without a service-area state nothing is drawn.
    if (state == null) return
    ConstraintLayout {
        // The three refs are created together because each button's constraints point at the title
        // and at the other button.
        val (title, confirm, ignore) = createRefs()
        Text(
            text = "進入關西服務區\n建議進入H區",
            color = Color.White,
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top, margin = 32.dp)
                start.linkTo(parent.start, margin = 64.dp)
                // Linking top and bottom to the parent with equal 32dp margins centers the title
                // vertically.
                bottom.linkTo(parent.bottom, margin = 32.dp)
            }
        )
        InNavigationButton(
            modifier = Modifier.constrainAs(confirm) {
                top.linkTo(parent.top, margin = 16.dp)
                // Confirm's bottom and ignore's top link to each other, forming a vertical chain
                // that stacks the two buttons with 8dp margins between them.
                bottom.linkTo(ignore.top, margin = 8.dp)
                start.linkTo(title.end, margin = 64.dp)
                end.linkTo(parent.end, margin = 16.dp)
            },
            onClick = onConfirm,
            content = ServiceAreaButtons.getParkingButtonContent()
        )
        InNavigationButton(
            modifier = Modifier.constrainAs(ignore) {
                top.linkTo(confirm.bottom, margin = 8.dp)
                bottom.linkTo(parent.bottom, margin = 16.dp)
                start.linkTo(title.end, margin = 64.dp)
                end.linkTo(parent.end, margin = 16.dp)
            },
            onClick = onIgnore,
            content = ServiceAreaButtons.getCloseButtonContent()
        )
    }
}
