package dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import com.tortafen.naviking.telemetrics.R

/** What a list picker hands back: the item picked and its index; and the subscription screen's dialogs. */
object PickerDialogs {
    fun interface PickerCallback {
        fun onPicked(value: String, index: Int)
    }

    /** A plan's dialog: the title, then the plan and its date, closed by its one button. */
    private fun planDialog(
        context: Context,
        title: String,
        planType: String,
        planDate: String,
        listener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(planType + "\n" + planDate)
        .setCancelable(false)
        .setPositiveButton(R.string.confirm, listener)
        .create()

    /** Shown once a carrier-billing verification found a subscription. */
    object WelcomeDialog {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            title: String,
            planType: String,
            planDate: String,
            listener: DialogInterface.OnClickListener
        ): AlertDialog = planDialog(context, title, planType, planDate, listener)
    }

    /** Shown when the account holds a plan already. */
    object SubscribedDialog {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            title: String,
            planType: String,
            planDate: String,
            listener: DialogInterface.OnClickListener
        ): AlertDialog = planDialog(context, title, planType, planDate, listener)
    }

    /** Asks before the member is logged out; confirm runs the listener. */
    fun showLogoutConfirm(activity: Activity, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.member_logout)
            .setPositiveButton(R.string.confirm, listener)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
