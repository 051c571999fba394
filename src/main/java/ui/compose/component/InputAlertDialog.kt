/*
 * Shows a dialog with a title, one text field and cancel and confirm buttons, built on
 * CustomDialog.ShowCustomDialog. The typed text lives in remembered state that starts as
 * initialText. An edit longer than maxLength is dropped whole. Confirm passes the current text to
 * onConfirm, and cancel calls onCancel with nothing.
 */
package ui.compose.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.theme.AppTextStyles

/**
 * 输入弹窗：标题、输入框以及取消、确认按钮。
 */
@Composable
fun InputAlertDialog(
    title: String = "",
    initialText: String = "",
    confirmText: String,
    cancelText: String,
    maxLength: Int,
    keyboardType: KeyboardType = KeyboardType.Number,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
) {
    // 弹窗内部输入状态。
    val text = remember { mutableStateOf(initialText) }
    // onDismiss is empty, so dismiss requests do nothing. Hiding the dialog is left to the
    // caller's onConfirm and onCancel.
    CustomDialog.ShowCustomDialog(
        onDismiss = {},
        title = {
            Text(
                text = title,
                style = AppTextStyles.textStyle16Secondary
            )
        },
        content = {
            TextField(
                value = text.value,
                onValueChange = { value ->
                    if (value.length <= maxLength) {
                        // An over-long edit is rejected, not cut short. With maxLength 4, pasting
                        // "12345" into an empty field leaves it empty.
                        text.value = value
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = initialText, style = AppTextStyles.textStyle16Secondary) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = ImeAction.Done
                )
            )
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                // onCancel gets no text, so anything typed is discarded.
                Text(text = cancelText)
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(text.value) }) {
                // text.value is read when the button is clicked, so the last accepted edit is
                // sent. An empty field sends an empty string.
                Text(text = confirmText)
            }
        }
    )
}
