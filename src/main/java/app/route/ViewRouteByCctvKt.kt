/*
 * Renders one camera tile of a route: the camera image or a loading placeholder, with a caption
 * bar, two side arrows and an optional bottom button stacked over it in a Box. What it shows comes
 * entirely from the passed Cctv item. User actions and lifecycle go back to the caller through
 * callbacks: arrows through onShowDetourChange, the button through onAvoidClick, and bitmap
 * changes and leaving composition through onLoaded and onDisposed.
 */
package app.route

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme2.AppColors
import app.theme2.buttonBackground
import app.ui.cctvLoading

@Composable
fun ViewRouteByCctv(
    modifier: Modifier,
    cctv: RouteUiState.RouteItem.Cctv,
    onShowDetourChange: (Boolean) -> Unit = {},
    onLoaded: () -> Unit = {},
    onDisposed: () -> Unit = {},
    onAvoidClick: () -> Unit = {},
) {
    // Copied to a local so the null check below can smart-cast it for asImageBitmap.
    val bitmap: Bitmap? = cctv.bitmap
    // Keyed on the bitmap, so onLoaded runs on first composition, even while the bitmap is still
    // null, and again whenever a different bitmap or null arrives.
    LaunchedEffect(bitmap) {
        onLoaded()
    }
    // Keyed on Unit, so onDisposed runs only when this tile leaves composition, not when cctv
    // changes.
    DisposableEffect(Unit) {
        onDispose { onDisposed() }
    }
    // Read during composition, so the caption shows the speed from the latest cctv passed in.
    val speedText by rememberUpdatedState(newValue = cctv.speed)
    Column(modifier = modifier.fillMaxWidth()) {
        // Box paints children in order, so the caption, arrows and bottom row sit on top of the
        // image or placeholder.
        Box(contentAlignment = Alignment.Center) {
            if (bitmap == null) {
                cctvLoading(cctvName = cctv.name)
            } else {
                // Crop fills the whole tile and cuts off edges when the aspect ratios differ.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = cctv.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // Caption bar with the camera name and speed, drawn over the top of the image
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.75f))
                    .padding(8.dp)
                    .align(Alignment.TopCenter)
            ) {
                // weight(1f) gives the name the leftover width, pushing the speed text to the
                // right edge.
                Text(
                    text = cctv.name,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    style = MaterialTheme.typography.body1,
                )
                Text(text = speedText, color = AppColors.ratingStar, style = MaterialTheme.typography.body1)
            }
            // The left arrow reports false and the right arrow true; the caller decides whether
            // showDetour changes.
            IconButton(
                onClick = { onShowDetourChange(false) },
                modifier = Modifier.align(Alignment.CenterStart).padding(4.dp),
            ) {
                Icon(imageVector = Icons.Default.KeyboardArrowLeft, contentDescription = null)
            }
            IconButton(
                onClick = { onShowDetourChange(true) },
                modifier = Modifier.align(Alignment.CenterEnd).padding(4.dp),
            ) {
                Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null)
            }
            Row(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)) {
                // Without showDetour this row stays empty, and nothing covers the bottom of the
                // image.
                if (cctv.showDetour) {
                    // weight(1f) stretches this icon-only button across the row, inset by 8dp.
                    Button(
                        onClick = { onAvoidClick() },
                        modifier = Modifier.weight(1f).padding(8.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.buttonBackground),
                    ) {
                        Icon(imageVector = Icons.Default.Warning, contentDescription = null)
                    }
                }
            }
        }
    }
}
