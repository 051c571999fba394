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
}
