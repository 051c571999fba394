/*
 * Renders a list of suggested trips from a view model's UI state, each shown as a card with a
 * cover image, a name, a day count and a point count. The route composable starts loading when its
 * lifecycle reaches ON_CREATE, collects the view model's state with lifecycle awareness and passes
 * it to the private screen. A tapped card reports its list index upward. The route turns that
 * index into a title string through the view model and passes it to the caller's navigation
 * callback only when a title is found.
 */
package app.trip2

import android.content.res.Configuration
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog.LoadingDialog
import com.tortafen.core.ui.compose.extension.OnLifecycleEvent
import app.trip.state.TripPlanUiState
import app.theme.AppTextStyles
import app.trip.state.SuggestTripListUiState
import coil.compose.AsyncImage
import androidx.compose.ui.graphics.Color
import com.tortafen.naviking.telemetrics.R

/**
 * The status output (loading dialog, network toast or empty text) is emitted before the list
 * rather than in place of it, so the list below is still built from state.list in every state; an
 * empty list just adds no rows.
 */
@Composable
private fun SuggestTripListScreen(
    state: SuggestTripListUiState,
    onItemClick: (Int) -> Unit = {},
) {
    if (state.isLoading) {
        LoadingDialog()
    } else {
        if (state.isNetworkUnavailable) {
            // The toast is shown once each time the network flag becomes set, not on every
            // recomposition.
            val context = LocalContext.current
            LaunchedEffect(Unit) {
                Toast.makeText(
                    context,
                    "無網路服務，請檢查您的網路狀態",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else if (state.isEmpty) {
            Text(text="Show empty", color = Color.White)
        }
    }

    // Reading LocalConfiguration makes this recompose on rotation, and switching branches discards
    // the previous lazy layout along with its scroll position.
    val configuration = LocalConfiguration.current

    // Two columns in landscape, a single list otherwise
    when (configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2)
            ) {
                // The grid fills row by row, so items 0 and 1 share the first row; the index
                // handed to the row is still the position in state.list, the same as in the column
                // branch.
                itemsIndexed(
                    state.list,
                    itemContent = { index, item ->
                        SuggestTripRow(
                            index = index,
                            name = item.name,
                            totalDayText = item.totalDayText,
                            totalPoiCountText = item.totalPoiCountText,
                            url = item.url,
                            onItemClick = onItemClick
                        )
                    }
                )
            }
        }
        else -> {
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                itemsIndexed(
                    state.list,
                    itemContent = { index, item ->
                        SuggestTripRow(
                            index = index,
                            name = item.name,
                            totalDayText = item.totalDayText,
                            totalPoiCountText = item.totalPoiCountText,
                            url = item.url,
                            onItemClick = onItemClick
                        )
                    }
                )
            }
        }
    }
}

@Composable
fun SuggestTripListScreenRoute(
    viewModel: TripViewModel = hiltViewModel(),
    onItemClick: (String) -> Unit,
) {
    // Only ON_CREATE triggers a load; the other events are ignored, so coming back to the
    // foreground does not refetch.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                viewModel.load()
            }
            else -> {}
        }
    }

    // Collection pauses while the lifecycle is below STARTED, and the latest state is picked up
    // again on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()


    // The card's index is mapped back through the view model; when getSpotTitle returns null,
    // nothing is navigated.
    SuggestTripListScreen(
        state = uiState,
        onItemClick = {
            viewModel.getSpotTitle(index = it)?.run {
                // Inside run the title string is the receiver, so this is the value forwarded.
                onItemClick(this)
            }
        }
    )
}

/**
 * One trip card; it only displays the values it is given and reports its own index when tapped.
 */
@Composable
private fun SuggestTripRow(
    index: Int,
    name: String,
    totalDayText: String,
    totalPoiCountText: String,
    url: String,
    onItemClick: (Int) -> Unit = {  }
) {
    // Padding comes before clickable in the modifier chain, so the outer 16dp margin is not part
    // of the tap area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                16.dp
            )
            .clickable {
                onItemClick(index)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same placeholder drawable is used while loading and on failure, so a bad URL looks
        // the same as a pending one; Crop fills the width and trims the overflow.
        AsyncImage(
            model = url,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        size = 8.dp
                    )
                ),
            placeholder = painterResource(R.drawable.trip_image_placeholder),
            error = painterResource(R.drawable.trip_image_placeholder),
            contentScale = ContentScale.Crop
        )
        Text(
            modifier = Modifier.padding(start = 4.dp, top = 8.dp),
            text = name, style = AppTextStyles.textStyle20,
            color = Color.White
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The two counts sit side by side, separated only by the second text's 4dp start
            // padding.
            Text(
                text = totalDayText,
                style = AppTextStyles.textStyle12,
                color = Color.Gray
            )

            Text(
                modifier = Modifier
                    .padding(
                        start = 4.dp
                    ),
                text = totalPoiCountText,
                style = AppTextStyles.textStyle12,
                color = Color.Gray
            )
        }
    }
}
