package app.trip2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog.LoadingDialog
import app.theme.AppTextStyles
import coil.compose.AsyncImage
import com.tortafen.naviking.telemetrics.R

/**
 * The user's own trips: a create button and one row per plan. The list syncs when the screen
 * first shows; a row click passes the plan id on.
 */
@Composable
fun MyTripListScreenRoute(
    viewModel: TripSyncViewModel,
    onItemClick: (String) -> Unit,
    onCreate: () -> Unit,
) {
    LaunchedEffect(viewModel) { viewModel.observeTrips() }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    if (uiState.isLoading) {
        LoadingDialog()
    }
    Column(Modifier.fillMaxSize()) {
        Button(onClick = onCreate, modifier = Modifier.fillMaxWidth().padding(8.dp), content = TripListScreenComposables.addButtonContent)
        LazyColumn(Modifier.fillMaxWidth()) {
            itemsIndexed(uiState.list) { index, item ->
                MyTripRowEntry(
                    objId = index,
                    title = item.name,
                    subtitle = item.totalDayText,
                    thirdLine = item.totalPoiCountText,
                    imageUrl = item.url,
                    onClick = { position -> viewModel.getTripNameAt(position)?.let(onItemClick) }
                )
            }
        }
    }
}

/**
 * One trip row: its picture, name, day count and stop count. A click reports objId.
 */
@Composable
fun MyTripRowEntry(
    objId: Int,
    title: String,
    subtitle: String,
    thirdLine: String,
    imageUrl: String,
    onClick: (Int) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { onClick(objId) }
            .padding(8.dp)
    ) {
        AsyncImage(
            model = imageUrl,
            contentDescription = "",
            // A banner, so the name below shows on the screen whatever the picture's shape.
            modifier = Modifier.fillMaxWidth().aspectRatio(2f),
            placeholder = painterResource(R.drawable.trip_image_placeholder),
            error = painterResource(R.drawable.trip_image),
            contentScale = ContentScale.Crop
        )
        Text(title, style = AppTextStyles.textStyle20, color = Color.White)
        Text("$subtitle  $thirdLine", style = AppTextStyles.textStyle12, color = Color.Gray)
    }
}
