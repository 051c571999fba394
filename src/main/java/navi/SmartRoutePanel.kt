/*
 * Shows the result of a smart-route calculation as a panel with the minutes saved and two buttons,
 * skip and navigate. Both buttons pass their clicks straight to the caller's callbacks. A null
 * info renders nothing and does not fire onShown. onShown runs from a LaunchedEffect keyed on
 * Unit, so it fires once each time the panel enters composition, not on every recomposition.
 */
package navi

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.modifier.coloredBackground
import app.navi.guidance.PredictDetourInfo
import app.theme2.AppColors
import ui.compose.component.InNavigationButton
import typography.AppTypography

/**
 * 智慧路径计算结果面板：显示可节省的分钟数，并提供两个操作按钮。
 */
@Composable
fun SmartRoutePanel(
    info: PredictDetourInfo?,
    onSkipClick: () -> Unit = {},
    onNavigateClick: () -> Unit = {},
    onShown: () -> Unit = {}
) {
    // 没有计算结果时不显示
    if (info == null) {
        // Returning here also keeps the LaunchedEffect below out of composition. If info later
        // becomes non-null again, onShown fires anew.
        return
    }
    // 面板出现时通知一次
    LaunchedEffect(Unit) {
        // The key is Unit, so a change to info while the panel stays visible does not call onShown
        // again.
        onShown()
    }
    val savedMinutes = info.detourSaveTimeInMinutes
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .coloredBackground(AppColors.panelBackground)
            .padding(4.dp)
    ) {
        // weight(1f) gives the text box whatever height is left after the button row.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .weight(1f)
        ) {
            // This is a two-line message. For example, 5 saved minutes reads as the title and then
            // 可節省5分鐘.
            Text(
                text = "智慧路徑計算結果\n可節省" + savedMinutes + "分鐘",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = AppTypography.SmartRouteText
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The skip button gets 4dp outside and 2dp inside, and the navigate button mirrors
            // this. The gap between the buttons is then 4dp, the same as the outer edges.
            InNavigationButton(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(start = 4.dp, top = 0.dp, end = 2.dp, bottom = 4.dp),
                onSkipClick
            ) {
                Text("略過")
            }
            InNavigationButton(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(start = 2.dp, top = 0.dp, end = 4.dp, bottom = 4.dp),
                onNavigateClick
            ) {
                Text("導航")
            }
        }
    }
}
