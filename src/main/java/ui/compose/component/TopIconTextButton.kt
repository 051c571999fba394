/*
 * Builds a clickable tile: an IconButton holding a column with an icon over a white caption. The
 * column is styled by boxExtraPanelStyle in the given background colour. outerPadding separates
 * the whole button from its surroundings, while verticalPadding and horizontalPadding keep the
 * icon and text away from the edge of the styled panel.
 */
package ui.compose.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resistance.boxExtraPanelStyle

@Composable
fun TopIconTextButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    backgroundColor: Color,
    text: String,
    iconContentDescription: String,
    outerPadding: Dp = 8.dp,
    verticalPadding: Dp = 8.dp,
    horizontalPadding: Dp = 8.dp,
    onClick: () -> Unit
) {
    // outerPadding is set on the IconButton itself, outside the styled column, so the panel
    // background does not reach into that gap.
    IconButton(
        onClick = { onClick() },
        modifier = modifier.padding(outerPadding),
    ) {
        // boxExtraPanelStyle comes before padding, so whatever it draws also covers the padded area
        // around the icon and text.
        Column(
            modifier = Modifier
                .boxExtraPanelStyle(backgroundColor, 0.dp)
                .padding(
                    start = horizontalPadding,
                    end = horizontalPadding,
                    top = verticalPadding,
                    bottom = verticalPadding,
                )
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon keeps its own painter size, and the column centres it and the caption
            // horizontally.
            Image(
                painter = painterResource(iconRes),
                contentDescription = iconContentDescription,
            )
            Text(
                text = text,
                color = Color.White,
            )
        }
    }
}
