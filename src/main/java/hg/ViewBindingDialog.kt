/*
 * Shows a non-cancelable loading dialog built from an inflated layout binding and requires an
 * attached activity. dismissSafely closes it only while the fragment is added.
 */
package hg

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment

import app.databinding.LoadingBinding

class ViewBindingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        activity?.let {

            isCancelable = false

            // Inflates with the fragment's context, which is available here because activity was
            // checked to be non-null.
            val binding = LoadingBinding.inflate(LayoutInflater.from(context))

            val alertDialog = AlertDialog.Builder(it).apply {
                setView(binding.root)
                setCancelable(false)
            }.create()

            return alertDialog
        }
        throw IllegalStateException("Activity can not be null")
    }

    /**
     * Skips dismissal when the fragment is not added, allows state loss so that it can run after
     * state is saved, and only prints an IllegalArgumentException.
     */
    fun dismissSafely() {
        try {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
