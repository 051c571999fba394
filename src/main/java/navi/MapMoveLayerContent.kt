package navi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navi.guidance.SearchItem
import app.navi.panel.GroupUserPanel
import app.navi.panel.PoiPanel
import app.navi.ui.NaviTopBarListener
import com.tortafen.naviking.telemetrics.R

/**
 * The map move mode overlay: the address at the moved center on top, a back-to-car button, the
 * scale bar (its pixel width is reported so the label can be worked out for it) and the picked
 * place's bar at the bottom, in either orientation. The bottom bar is left out while a dialog
 * layer is up.
 */
@Composable
fun MapMoveLayerContent(
    modifier: Modifier,
    isPortrait: Boolean,
    mapScale: String,
    showDialogLayer: Boolean,
    mapMoveCenter: String,
    onViewToMeterWidth: (Float) -> Unit,
    poiBarInfo: SearchItem?,
    poiMoveAction: TripActionListener,
    mapMoveAction: SimpleActionListener,
    state: NaviTopBarListener?,
) {
    Box(modifier = modifier) {
        Column(modifier = Modifier.align(Alignment.TopStart).padding(top = 8.dp)) {
            if (mapMoveCenter.isNotEmpty()) {
                Text(mapMoveCenter, modifier = Modifier.background(Color.White).padding(4.dp), color = Color.Black)
            }
            Button(onClick = { mapMoveAction.onAction() }, modifier = Modifier.padding(top = 8.dp)) {
                Text(stringResource(R.string.map_move_back_to_car))
            }
        }
        Column(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()) {
            Column(modifier = Modifier.padding(bottom = 8.dp)) {
                Text(mapScale, color = Color.Black)
                Box(
                    modifier = Modifier.width(60.dp).padding(top = 2.dp).background(Color.Black)
                        .onSizeChanged { onViewToMeterWidth(it.width.toFloat()) }
                ) { Text(" ") }
            }
            if (!showDialogLayer) {
                when (poiBarInfo) {
                    is SearchItem.PoiInfoBar -> PoiPanel(Modifier.fillMaxWidth().height(IntrinsicSize.Min), poiBarInfo, poiMoveAction)
                    is SearchItem.GroupUserInfo -> GroupUserPanel(Modifier.fillMaxWidth(), poiBarInfo, poiMoveAction)
                    null -> Unit
                }
            }
        }
    }
}
