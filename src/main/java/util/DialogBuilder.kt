package util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Plain alert dialogs of the ParkPay screens. */
object DialogBuilder {

    /** A message with one button; it can only be closed through the button. */
    @JvmStatic
    fun showDialog(context: Context, message: String, buttonText: String, listener: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setMessage(message)
            .setPositiveButton(buttonText, listener)
            .show()

    /** A text field with the given text; OK hands the text typed to onTextComplete. */
    @JvmStatic
    fun showInputDialog(context: Context, titleRes: Int, defaultText: String, onTextComplete: (String) -> Unit): AlertDialog {
        val input = android.widget.EditText(context)
        input.setText(defaultText)
        return AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onTextComplete(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    @JvmStatic
    fun showConfirmDialog(
        context: Context, title: String, message: String, positiveRes: Int, negativeRes: Int,
        onConfirmListener: DialogInterface.OnClickListener, onCancelListener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positiveRes, onConfirmListener)
        .setNegativeButton(negativeRes, onCancelListener)
        .create()
}
