/*
 * Draws a panel for choosing the navigation view mode: a top bar with back and close actions, then
 * one clickable row per viewModeList entry with an icon, the entry's label and a check mark on the
 * row that matches currentViewMode. Each row converts its ViewMode key to a ViewModeEnum, and both
 * the selection callback and the check comparison use that enum.
 */
package app.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.car.screens.ViewMode
import app.car.screens.toViewModeEnum
import app.resistance.topRoundOnlyStyle
import app.route.MenuTopBar
import app.theme2.AppColors
import com.tortafen.model.navi.ViewModeEnum
import com.tortafen.naviking.telemetrics.R
import androidx.compose.ui.graphics.Color
import ui.compose.component.DivLine

@Composable
fun SelectViewModeScreen(
    modifier: Modifier = Modifier,
    currentViewMode: ViewModeEnum,
    viewModeList: Map<ViewMode, String>,
    onViewModeChange: (ViewModeEnum) -> Unit,
    onBackClick: () -> Unit,
    onCloseViewModeSelect: () -> Unit,
) {
    Column(
        modifier = modifier.topRoundOnlyStyle(color = AppColors.oceanBlue),
    ) {
        MenuTopBar(
            title = "導航視角",
            onBack = onBackClick,
            onClose = onCloseViewModeSelect,
            showClose = true,
            showBack = true,
            showDivider = false
        )

        // Rows follow the map's iteration order, with one row per key.
        viewModeList.forEach { viewMode ->
            val viewModeEnum = viewMode.key.toViewModeEnum()
            Column(
                modifier = Modifier
                    .clickable { onViewModeChange(viewModeEnum) }
                    .padding(4.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(
                            id = viewModeIconRes(viewMode.key)
                        ),
                        contentDescription = "viewModel"
                    )
                    Text(
                        text = viewMode.value,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                        color = Color.White,
                    )
                    // If no key converts to currentViewMode, no row shows a check.
                    if (viewModeEnum == currentViewMode) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_check),
                            contentDescription = "check"
                        )
                    }
                }
                DivLine(modifier = Modifier.padding(vertical = 4.dp))
            }
        }
    }
}

/**
 * The when has no else branch, so every ViewMode constant needs an icon here or the code will not
 * compile.
 */
private fun viewModeIconRes(mode: ViewMode): Int {
    return when (mode) {
        ViewMode.MODE_2D_NORTH_UP -> R.drawable.icon_viewmode_mapnorth
        ViewMode.MODE_2D_HEAD_UP -> R.drawable.icon_viewmode_headtop
        ViewMode.MODE_3D_STD_VIEW -> R.drawable.icon_viewmode_3_d
        ViewMode.MODE_3D_DRIVE_VIEW -> R.drawable.icon_viewmode_drive
    }
}
