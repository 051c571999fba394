/*
 * Shows a non-cancelable reminder to log in and sync favourites, with a "don't show again"
 * checkbox whose state is saved to app settings on every toggle. Building the dialog also turns
 * off the show-on-every-start setting. The two optional constructor listeners handle the login and
 * skip buttons.
 */
package hg

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment

import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings

class LoginReminderDialog(
    private val positiveDialogInterface: DialogInterface.OnClickListener? = null,
    private val negativeDialogInterface: DialogInterface.OnClickListener? = null): DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs on every dialog creation, so the start-up flag is cleared as soon as the reminder
        // is built, before the user picks a button.
        AppSettings.setShowRegisterMemberEveryStart(context, false)
        val contextThemeWrapper = context
        val view = View.inflate(contextThemeWrapper, R.layout.dialog_view_checkbok, null).apply root@{
            // If the layout has no view with this id, checkBox is null, and no listener or text is
            // set.
            val checkBox: CheckBox? = this.findViewById<CheckBox>(com.google.android.material.R.id.checkbox)?.apply {
                // Each toggle is written at once, so the saved value matches the box whichever
                // button later closes the dialog.
                setOnCheckedChangeListener { buttonView, isChecked ->
                    AppSettings.setUserCheckboxSelected(this@root.context, isChecked)
                }
                setText(R.string.checkbox_not_show_again)
            }
        }
        // Throws when the fragment is not attached, since the title and message strings come from
        // the activity.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(requireContext()).apply {
            setTitle(activity.getString(R.string.login_dialog_title));
            setMessage(activity.getString(R.string.remind_login_and_sync_fav))
            // Back presses and outside taps cannot close it, so the user must choose one of the
            // two buttons.
            setCancelable(false)
            setView(view)
            // If a listener is null, the button still closes the dialog but runs nothing else.
            setPositiveButton(context?.getString(R.string.btn_immediately_login), positiveDialogInterface)
            setNegativeButton(context?.getString(R.string.btn_sync_favorite_skip), negativeDialogInterface)
        }
        return builder.create()
    }
}
