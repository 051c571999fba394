package zc

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context

/** The dialog shown while a ParkPay fee is charged to the card. */
class ParkPayHelper {
    private var dialog: Dialog? = null

    fun createDialog(context: Context): Dialog {
        dismiss()
        return ProgressDialog(context).apply {
            setMessage("付款處理中")
            setCancelable(false)
        }.also { dialog = it }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
