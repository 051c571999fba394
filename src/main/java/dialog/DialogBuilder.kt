package dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.widget.EditText

/** The dialogs of the ParkPay car screen, built but not shown. */
object DialogBuilder {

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
        return AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onTextComplete(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /** The invoice donation code typed in, at most as long as the filter allows. */
    fun createPlateInputDialog(context: Context, inputFilter: InputFilter, onTextComplete: (String) -> Unit): AlertDialog {
        val input = EditText(context)
        input.filters = arrayOf(inputFilter)
        return AlertDialog.Builder(context)
            .setTitle("輸入捐贈碼")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onTextComplete(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /** How the donation code is given: 0 picked from the list, 1 typed in. */
    fun createOptionsDialog(context: Context, onOptionSelected: (Int) -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setItems(arrayOf("從清單選擇", "自行輸入")) { _, which -> onOptionSelected(which) }
            .create()
}
