/*
 * Wraps the Material AlertDialog in three forms: a single confirm button, confirm plus dismiss
 * buttons, and a titled dialog whose dismiss button is optional. Each form uses a white
 * background, black body text and text buttons colored mutedIcon. Each way of closing, whether by
 * a button tap, an outside tap or a back press, ends by calling onDismissRequest with false, so
 * the caller closes the dialog by clearing its own flag.
 */
package ui.compose.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme2.AppColors.mutedIcon

//简单的单按钮，dialog内容
@Composable
fun simpleAlertDialog(
    contain: String,
    confirmButtonText: String,
    onConfirmButtonClick: () -> Unit,
    onDismissRequest: (Boolean) -> Unit,
) {
    // Tapping outside or pressing back closes through the same onDismissRequest(false) that the
    // button uses, but it does not call onConfirmButtonClick.
    AlertDialog(
        onDismissRequest = {
            onDismissRequest(false)
        },
        confirmButton = {
            Text(
                text = confirmButtonText,
                modifier = Modifier
                    .padding(8.dp)
                    .clickable {
                        // The action runs first and the close request second, so an exception
                        // thrown by onConfirmButtonClick would skip the close.
                        onConfirmButtonClick()
                        onDismissRequest(false)
                    },
                color = mutedIcon
            )
        },
        backgroundColor = Color.White,
        text = {
            Text(text = contain, color = Color.Black)
        },
    )
}


//多按钮按钮，dialog内容
@Composable
fun confirmDismissAlertDialog(
    contain: String,
    confirmButtonText: String,
    onConfirmButtonClick: () -> Unit,
    dismissButtonText: String,
    onDismissButtonClick: () -> Unit,
    onDismissRequest: (Boolean) -> Unit,
) {
    // This works like simpleAlertDialog, with a second text button in the dismiss slot, and both
    // buttons close the dialog.
    AlertDialog(
        onDismissRequest = {
            onDismissRequest(false)
        },
        confirmButton = {
            Text(
                text = confirmButtonText,
                modifier = Modifier
                    .padding(8.dp)
                    .clickable {
                        onConfirmButtonClick()
                        onDismissRequest(false)
                    },
                color = mutedIcon
            )
        },
        dismissButton = {
            Text(
                text = dismissButtonText,
                modifier = Modifier
                    .padding(8.dp)
                    .clickable {
                        // The dismiss button also asks to close after its own callback, so
                        // onDismissButtonClick does not need to hide the dialog itself.
                        onDismissButtonClick()
                        onDismissRequest(false)
                    },
                color = mutedIcon
            )
        },
        backgroundColor = Color.White,
        text = {
            Text(text = contain, color = Color.Black)
        },
    )

}


//多按钮按钮，标题，dialog内容
@Composable
fun titledAlertDialog(
    title: String,
    contain: String,
    confirmButtonText: String,
    onConfirmButtonClick: () -> Unit,
    dismissButtonText: String? = null,
    onDismissButtonClick: (() -> Unit)? = null,
    onDismissRequest: (Boolean) -> Unit,
) {
    // This form adds a bold title above the body, and its dismiss button appears only when asked
    // for.
    AlertDialog(
        onDismissRequest = {
            onDismissRequest(false)
        },
        confirmButton = {
            Text(
                text = confirmButtonText,
                modifier = Modifier
                    .padding(8.dp)
                    .clickable {
                        onConfirmButtonClick()
                        onDismissRequest(false)
                    },
                color = mutedIcon
            )
        },
        dismissButton = if (dismissButtonText != null && onDismissButtonClick != null) {
            {
                // This runs only when dismissButtonText and onDismissButtonClick are both
                // non-null. If either one is null, the slot is null and only the confirm button
                // shows.
                Text(
                    text = dismissButtonText,
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable {
                            // Both parameters are smart-cast to non-null here because they are
                            // read-only parameters already checked by the enclosing if.
                            onDismissButtonClick()
                            onDismissRequest(false)
                        },
                    color = mutedIcon
                )
            }
        } else null,
        backgroundColor = Color.White,
        title = {
            Text(title, color = Color.Black, fontWeight = FontWeight.Bold)
        },
        text = {
            Text(text = contain, color = Color.Black)
        },
    )

}
