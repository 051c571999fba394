package extension

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import util.MessageHelper

/** The ParkPay list's progress dialog: back cancels it. */
fun Activity.buildProgressDialogAndSetCancelIfDismiss(): ProgressDialog =
    MessageHelper.buildProgressDialogAndSetCancelIfDismiss(this)

fun getApplication(activity: Activity): Application = activity.application
