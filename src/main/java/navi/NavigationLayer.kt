package navi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navi.guidance.ContentState
import app.navi.guidance.TopGuidanceUiState
import ui.compose.component.RatioCappedBox

@Composable
fun NavigationLayer(
    modifier: Modifier,
    topGuidance: TopGuidanceUiState?,
    isOpen: Boolean = false,
    type: ContentState,
    listener: MapControlListener? = null,
    extraContent: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Without guidance nothing is composed, not even ExtraPanel or extraContent.
    if (topGuidance == null) return

    // Stacks the top guidance panel, a weighted box holding ExtraPanel, and optional caller
    // content in one column. isOpen sets both the guidance panel's rounded bottom and whether the
    // box fills its width, and the one listener serves both panels.
    Column(modifier = modifier) {
        // With a null listener the click does nothing.
        TopGuidancePanel(
            uiState = topGuidance,
            shouldShowRoundBottomShape = isOpen,
            onClick = { listener?.onRecenter() },
        )

        // Takes the remaining height of the column
        RatioCappedBox(
            modifier = Modifier.fillMaxWidth().weight(1f),
            fillWidth = isOpen,
        ) {
            ExtraPanel(
                modifier = Modifier,
                type = type,
                listener = listener,
            )
        }
        // Runs with the ColumnScope receiver and no weight, so it is measured first and the
        // weighted box above gets whatever height is left.
        extraContent?.invoke(this)
    }
}
