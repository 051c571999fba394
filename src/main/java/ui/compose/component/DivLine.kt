package ui.compose.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import app.ui.resources.R

/**
 * A divider image stretched to the full width.
 */
@Composable
fun DivLine(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.divider_line),
        contentDescription = "",
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}
