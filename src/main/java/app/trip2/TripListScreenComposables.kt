/*
 * Supplies reusable composable lambdas for a trip list screen: the content of an add-trip button,
 * an image slot taking a String, and a banner row built from MyTripRowEntry with fixed sample
 * values. Each lambda is held in a property of a singleton object, so callers pass the same
 * instance wherever they plug it into a slot.
 */
package app.trip2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R

object TripListScreenComposables {
    /**
     * The RowScope receiver means this can only be invoked inside a Row-based slot, such as a
     * button's content; the 20 dp icon comes first and the 10 dp start padding on the label keeps
     * the two apart.
     */
    val addButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = "Add",
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = "建立行程",
            modifier = Modifier.padding(start = 10.dp)
        )
    }

    /**
     * ContentScale.FillWidth scales the drawable so its width matches the padded width, and the
     * height follows from the drawable's aspect ratio.
     */
    val iconContent: @Composable (String) -> Unit = {
        Image(
            painter = painterResource(R.drawable.trip_image),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().padding(4.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth
        )
    }
    /**
     * The remember call keeps a single function reference across recompositions, so MyTripRowEntry
     * receives the same onClick object each time.
     */
    private val bannerContent: @Composable () -> Unit = {
        val onClick = remember { ::noOpClick }
        MyTripRowEntry(
            objId = 0,
            title = "台北車站",
            subtitle = "1天",
            thirdLine = "12個景點",
            imageUrl = "https://images.example/img/ad_navi.jpg",
            onClick = onClick
        )
    }

    /**
     * The (Int) -> Unit shape is what lets its reference be passed as onClick; the id is ignored.
     */
    private fun noOpClick(id: Int) {}
}
