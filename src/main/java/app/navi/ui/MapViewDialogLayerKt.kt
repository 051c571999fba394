/*
 * Shows the IPC selection dialog only while the flag is set and state exists, passing each choice
 * or dismissal to the map view event.
 */
package app.navi.ui

import androidx.compose.runtime.Composable
import com.tortafen.navi.IpcUiState

/** Renders map view dialogs from MapViewEvent state. */
@Suppress("FunctionNaming")
@Composable
fun MapViewDialogLayer(
    showIpcDialog: Boolean,
    mapViewEvent: MapViewEvent,
    ipcUiState: IpcUiState?,
    onHideIpcDialog: () -> Unit,
) {
    if (showIpcDialog && ipcUiState != null) {
        // Both callbacks update the map view event first, then call onHideIpcDialog so the caller
        // can clear its flag.
        SelectBridgeIpcDialog(
            ipcState = ipcUiState,
            onItemClick = { index ->
                mapViewEvent.selectIpc(index)
                onHideIpcDialog()
            },
            onDismiss = {
                mapViewEvent.cancelIpcSelection()
                onHideIpcDialog()
            },
        )
    }
}
