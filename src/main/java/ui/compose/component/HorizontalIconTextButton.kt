/*
 * Shows a full-width icon button laid out as a row: a fixed-size image followed by white text. The
 * color argument only reaches the panel styling, not the text. The default padding adds 16 dp
 * above and below the row and none at the sides.
 */
package ui.compose.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resistance.boxNavigationPanelStyle

@Composable
fun HorizontalIconTextButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    color: Color,
    text: String,
    contentPadding: PaddingValues = PaddingValues(
        start = 0.dp,
        top = 16.dp,
        end = 0.dp,
        bottom = 16.dp
    ),
    iconContentDescription: String,
    onClick: () -> Unit
) {
    // The panel style receives the color and the values 0, 8 and 8 dp. fillMaxWidth then stretches
    // the button across its parent's width.
    IconButton(
        onClick = { onClick() },
        modifier = modifier.boxNavigationPanelStyle(color, 0.dp, 8.dp, 8.dp).fillMaxWidth(),
        content = {
            Row(
                modifier = Modifier.padding(contentPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is drawn at 22 dp regardless of the source image's size.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = iconContentDescription,
                    modifier = Modifier.size(22.dp)
                )

                // The text color is always white, whatever color is passed.
                Text(text = text, color = Color.White)
            }
        }
    )
}
