package app.route

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Shows the calculation dialog; dismiss requests do nothing, so it stays up for as long as the
 * caller keeps calling this.
 */
@Composable
fun RouteCalculateDialog() {
    Dialog(
        // Dismiss requests are ignored while the route is calculated.
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        content = RouteDialogComposables.dialogContent
    )
}
