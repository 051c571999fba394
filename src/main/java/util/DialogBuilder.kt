package util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.widget.EditText
import dialog.PickerDialogs

/** Plain alert dialogs of the ParkPay screens (the car screen's are built but not shown). */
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
    fun showInputDialog(context: Context, titleRes: Int, defaultText: String, onTextComplete: (String) -> Unit): AlertDialog =
        inputDialog(context, context.getString(titleRes), EditText(context).apply { setText(defaultText) }, onTextComplete)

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

    fun createMessageDialog(
        context: Context,
        title: String,
        message: String?,
        positiveText: Int,
        negativeText: Int? = null,
        onPositiveClick: DialogInterface.OnClickListener? = null,
        onNegativeClick: DialogInterface.OnClickListener? = null,
        cancelable: Boolean = true
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(positiveText, onPositiveClick)
        .apply { negativeText?.let { setNegativeButton(it, onNegativeClick) } }
        .create()

    /** A single-choice list; the finish button hands the checked item to the callback. */
    fun createListPickerDialog(
        context: Context,
        list: List<String>,
        titleRes: Int,
        buttonRes: Int,
        callback: PickerDialogs.PickerCallback
    ): AlertDialog {
        var checked = 0
        return AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setSingleChoiceItems(list.toTypedArray(), checked) { _, which -> checked = which }
            .setPositiveButton(buttonRes) { _, _ -> if (list.isNotEmpty()) callback.onPicked(list[checked], checked) }
            .create()
    }

    fun createTextInputDialog(
        context: Context,
        titleRes: Int,
        inputType: Int,
        inputFilter: InputFilter?,
        onTextComplete: (String) -> Unit
    ): AlertDialog {
        val input = EditText(context)
        input.inputType = inputType
        inputFilter?.let { input.filters = arrayOf(it) }
        return inputDialog(context, context.getString(titleRes), input, onTextComplete)
    }

    /** The invoice donation code typed in, at most as long as the filter allows. */
    fun createPlateInputDialog(context: Context, inputFilter: InputFilter, onTextComplete: (String) -> Unit): AlertDialog =
        inputDialog(context, "輸入捐贈碼", EditText(context).apply { filters = arrayOf(inputFilter) }, onTextComplete)

    /** How the donation code is given: 0 picked from the list, 1 typed in. */
    fun createOptionsDialog(context: Context, onOptionSelected: (Int) -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setItems(arrayOf("從清單選擇", "自行輸入")) { _, which -> onOptionSelected(which) }
            .create()

    /** A text field under the title; OK hands the text typed, trimmed, to onTextComplete. */
    private fun inputDialog(context: Context, title: String, input: EditText, onTextComplete: (String) -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onTextComplete(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
