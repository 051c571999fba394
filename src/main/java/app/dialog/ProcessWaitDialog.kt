/*
 * Shows a fixed-size rounded card in a dialog with a bold title, an optional grey message and an
 * indeterminate progress bar. ProcessWaitDialog owns the dialog and its dismissal rules.
 * processWaitSurface sizes and shapes the card, and processWaitBody lays out the centred column
 * inside it. Closing the dialog is left to the caller through onDismissRequest.
 */
package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun ProcessWaitDialog(
    title: String,
    message: String? = null,
    onDismissRequest: () -> Unit,
) {
    // A back press forwards to onDismissRequest, while outside taps are ignored; the dialog
    // disappears only if the caller then stops composing it.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
        ),
    ) {
        processWaitSurface(title = title, message = message)
    }
}

@Composable
private fun processWaitSurface(
    title: String,
    message: String?,
) {
    // The card is always 280 by 360 dp, so the text wraps within 232 dp of width (280 minus 24 dp
    // padding on each side).
    Surface(
        modifier = Modifier.size(280.dp, 360.dp),
        shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
        elevation = 8.dp,
    ) {
        processWaitBody(title = title, message = message)
    }
}

@Composable
private fun processWaitBody(
    title: String,
    message: String?,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = MaterialTheme.colors.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // A null, empty or whitespace-only message is skipped entirely, so its 8 dp top gap
        // disappears with it.
        if (!message.isNullOrBlank()) {
            Text(
                text = message,
                modifier = Modifier.padding(top = 8.dp),
                color = Color.Gray,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
        // No progress value is given, so the bar animates indeterminately rather than showing a
        // fraction.
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
        )
    }
}
