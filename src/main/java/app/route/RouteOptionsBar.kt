package app.route

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.main.RouteUiState

/**
 * The route method the plans were searched with for the selected vehicle (e.g. 最快). Nothing is
 * shown when the vehicle list has no entry for the selected type.
 */
@Composable
fun RouteOptionsBar(
    modifier: Modifier,
    state: RouteUiState,
    callback: RouteDialogCallback?,
) {
    val topBar = state.vehicleTopBarState
    val method = topBar.vehicleList.firstOrNull { it.vehicleType == topBar.currentUiType.value }?.routingMethodName
    if (method.isNullOrEmpty()) return
    Text(text = method, modifier = modifier.padding(horizontal = 16.dp), color = Color.White)
}
