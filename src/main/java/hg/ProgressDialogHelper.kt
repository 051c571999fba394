/*
 * Builds a non-cancelable processing dialog from an inflated layout, with an optional title, and
 * keeps the last built dialog so that dismissDialog can close it. The caller must show the
 * returned dialog.
 */
package hg

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.databinding.ParkingPaymentProcessingBinding

class ProgressDialogHelper {
    private var dialog: Dialog? = null

    fun buildDialog(context: Context, showTitle: Boolean): Dialog {
        val binding = ParkingPaymentProcessingBinding.inflate(LayoutInflater.from(context))
        binding.titleText.visibility = if (showTitle) View.VISIBLE else View.GONE
        val builder = AlertDialog.Builder(context).apply {
            setView(binding.root)
            setCancelable(false)
        }
        return builder.create().also {
            // Replaces any earlier reference, so dismissDialog reaches only the latest dialog and
            // does nothing before buildDialog is called.
            dialog = it
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }
}
