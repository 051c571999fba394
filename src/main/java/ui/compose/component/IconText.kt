/*
 * Stacks a drawable above a white caption in a horizontally centred column. Both come in as
 * resource ids and are looked up when this composes.
 */
package ui.compose.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@Composable
fun IconText(
    @DrawableRes iconRes: Int,
    imageDescription: String,
    @StringRes textRes: Int,
    modifier: Modifier = Modifier
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // imageDescription is passed through as it is for accessibility, while the caption text is
        // looked up from resources.
        Image(
            painter = painterResource(iconRes),
            contentDescription = imageDescription,
        )
        Text(
            text = stringResource(textRes),
            color = Color.White,
        )
    }
}
