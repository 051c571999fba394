package app.compose3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.place.ScreenActions
import com.tortafen.naviking.telemetrics.R

/**
 * The "more search" grid: phone number, contacts, coordinates, GPS photo and intersection search,
 * each handed to the matching ScreenActions callback.
 */
@Composable
fun searchMoreInfoRoute(screenActions: ScreenActions) {
    val entries: List<Pair<Int, () -> Unit>> = listOf(
        R.string.search_more_phone to screenActions::clear,
        R.string.search_more_contacts to screenActions::refresh,
        R.string.search_more_coordinates to screenActions::reset,
        R.string.search_more_gps_photo to screenActions::load,
        R.string.search_more_intersection to screenActions::update,
    )
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(entries) { (label, action) ->
            Button(onClick = action, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(label))
            }
        }
    }
}
