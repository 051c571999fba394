/*
 * Builds a year-and-month picker dialog from an inflated layout binding and passes the chosen pair
 * to a callback when the positive button is pressed. The binding is stored in a field so that the
 * button handler can read the pickers after the dialog is shown.
 */
package hg

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

import com.google.android.material.R

import app.databinding.YearMonthPickerBinding

class DatePickerDialogHelper {
    /**
     * Holds the binding from the latest createDialog call, and the confirm handler reads the
     * pickers through it.
     */
    private var binding: YearMonthPickerBinding? = null

    fun createDialog(activity: Activity, onConfirmClick: (year: Int, month: Int) -> Unit): Dialog {
        return YearMonthPickerBinding.inflate(activity.layoutInflater).apply {
            binding = this
            // Years run from 1998 to 2099 and months from 1 to 12, and every new dialog opens on
            // June 2021.
            yearPicker.minValue = 1998
            yearPicker.maxValue = 2099
            yearPicker.value = 2021
            monthPicker.minValue = 1
            monthPicker.maxValue = 12
            monthPicker.value = 6
        }.root.let {
            AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(it)
                .setTitle("選擇驗證日期")
                .setPositiveButton("確定") { _, _ ->
                    binding!!.run {
                        // Values are read at click time, so they match where the user left the
                        // wheels, and the month is 1-based as set above.
                        val year = yearPicker.value
                        val month = monthPicker.value
                        onConfirmClick(year, month)
                    }
                }
                .create()
        }
    }
}
