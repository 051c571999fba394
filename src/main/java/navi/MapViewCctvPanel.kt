/*
 * Draws a CCTV panel for a route item. It shows the camera image, or a placeholder with a waiting
 * message while the bitmap is null. A translucent bar on top shows the name and speed, and two
 * equal-width buttons at the bottom pass avoid and ignore clicks back to the caller. The
 * composables keep no state of their own: everything comes from the item and the callbacks.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme2.AppColors
import com.tortafen.naviking.telemetrics.R
import ui.compose.component.InNavigationButton
import app.route.RouteUiState
import app.theme.AppTextStyles

/**
 * Placeholder for a camera with no bitmap yet: the default image stretched over the box, with an
 * icon and a wait message centred on it. The name is used only as the image's content description.
 */
@Composable
fun CctvLoading(
    modifier: Modifier = Modifier,
    name: String
) {
    Box(modifier = modifier) {
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(R.drawable.cctv_default),
            contentDescription = name,
            contentScale = ContentScale.FillBounds
        )
        Row(modifier = Modifier.align(Alignment.Center)) {
            Icon(
                painter = painterResource(R.drawable.icon_ccctv_wait),
                contentDescription = "CCTV",
                tint = Color.White
            )
            Text(
                text = "請稍後...",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .align(Alignment.CenterVertically),
                color = Color.White,
                style = AppTextStyles.textStyle40Light
            )
        }
    }
}

@Composable
fun MapViewCctvPanel(
    modifier: Modifier,
    item: RouteUiState.RouteItem.Cctv?,
    onAvoidClick: () -> Unit,
    onIgnoreClick: () -> Unit,
    onDispose: () -> Unit = { },
) {
    // Notifies the caller when the panel leaves the composition
    DisposableEffect(Unit) {
        // The Unit key sets the effect up once and never restarts it on recomposition. The first
        // onDispose lambda passed in is the one that runs, and only when the panel leaves the
        // composition, not when the item changes.
        onDispose {
            onDispose()
        }
    }

    // Comes after the effect, so the disposal callback is registered even when there is no item. A
    // null item renders nothing.
    if (item == null) return

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // apply returns the non-null bitmap, so the run branch is taken only when the bitmap is
        // null. FillBounds stretches the image to the box without keeping its aspect ratio.
        item.bitmap?.apply {
            Image(
                modifier = Modifier.fillMaxSize(),
                bitmap = this.asImageBitmap(),
                contentDescription = item.name,
                contentScale = ContentScale.FillBounds
            )
        } ?: run {
            CctvLoading(
                modifier = Modifier,
                name = item.name
            )
        }
        // Translucent bar at the top with the name and the speed
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.6f))
                .align(Alignment.TopStart)
                .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
        ) {
            // Weight 1f gives the name all remaining width, which keeps the speed text at the
            // right end of the bar.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp),
                text = item.name,
                color = Color.White,
            )
            Text(
                modifier = Modifier.padding(end = 4.dp),
                text = item.speed,
                color = AppColors.ratingStar
            )
        }
        // Laid over the image at the bottom. Equal weights split the width evenly between the two
        // buttons.
        Row(Modifier
            .align(Alignment.BottomCenter)
            .padding(start = 4.dp, end = 4.dp)
        ) {
            InNavigationButton(
                modifier = Modifier.weight(1f),
                onClick = onAvoidClick,
                content = { Text(text = "繞道") }
            )
            InNavigationButton(
                modifier = Modifier.weight(1f),
                onClick = onIgnoreClick,
                content = { Text(text = "略過") }
            )
        }
    }
}
