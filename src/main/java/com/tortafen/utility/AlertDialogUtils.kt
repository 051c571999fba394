/*
 * Builds the app's modal dialogs with the platform AlertDialog.Builder. Some helpers return a
 * created AlertDialog or an unbuilt Builder for the caller to finish and show, and others show the
 * dialog at once. Most helpers turn off back-key cancellation, so the user leaves through a
 * button. Button clicks either go to caller listeners, after which the framework dismisses the
 * dialog, or to the private helpers at the bottom, which dismiss it explicitly and then run a
 * callback.
 */
package com.tortafen.utility

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import com.tortafen.naviking.telemetrics.R

object AlertDialogUtils {

    /**
     * Only showProgressDialog reads this field, so the progress dialog cannot be closed with the
     * back key; showConfirmDialog's parameter of the same name shadows it.
     */
    private val cancelable = false

    private fun dismissOnClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Puts a SpannableString in a padded white TextView as the dialog body, so styled and linked
     * spans keep their formatting. With showNegative = false the dialog has one button, and a null
     * listener still gives a button that just closes the dialog.
     */
    fun createSpannableDialog(
        ctx: Context,
        spannableString: SpannableString,
        @StringRes positiveRes: Int = R.string.dlg_btn_confirm,
        @StringRes negativeRes: Int = R.string.dlg_btn_cancel,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        showNegative: Boolean = true
    ): AlertDialog {

        val builder = AlertDialog.Builder(ctx).apply {
            setCancelable(false)
            val textView = TextView(ctx)
            val padding = ctx.resources.getDimension(R.dimen.padding_size_l).toInt()
            textView.setPadding(padding, padding, padding, padding)
            textView.text = spannableString
            textView.setTextColor(Color.WHITE)
            // Without a movement method, ClickableSpan links would be drawn but would not respond
            // to taps.
            textView.movementMethod = LinkMovementMethod.getInstance() // 加入連結機制
            setView(textView)

            setPositiveButton(positiveRes, positiveListener)
            if (showNegative) setNegativeButton(negativeRes, negativeListener)
        }

        return builder.create()
    }

    /**
     * Plain title and message version of createSpannableDialog with the same button defaults; a
     * null title or message leaves that area empty.
     */
    fun createMessageDialog(
        ctx: Context,
        title: String? = "",
        message: String?,
        @StringRes positiveRes: Int = R.string.dlg_btn_confirm,
        @StringRes negativeRes: Int = R.string.dlg_btn_cancel,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        showNegative: Boolean = true
    ): AlertDialog {

        val builder = AlertDialog.Builder(ctx).apply {
            setCancelable(false)
            setMessage(message)
            setTitle(title)
            setPositiveButton(positiveRes, positiveListener)
            if (showNegative) {
                setNegativeButton(negativeRes, negativeListener)
            }
        }

        return builder.create()
    }

    /**
     * The message line is set only for a non-null, non-empty errorCode, so otherwise the dialog
     * shows just the title and one fixed-label button.
     */
    fun createErrorDialog(ctx: Context, errorCode: String?, title: String?, listener: DialogInterface.OnClickListener?): AlertDialog {
        var builder: AlertDialog.Builder =
            AlertDialog.Builder(ctx).apply {
                setCancelable(false)
                setTitle(title)
                if (errorCode != null && errorCode.isNotEmpty()) {
                    setMessage("錯誤代碼:$errorCode")
                }
                setPositiveButton("確定", listener)
            }

        return builder.create()
    }

    /**
     * Returned unbuilt so the caller can add to it or call show(); its only button uses the
     * continue_to_use label.
     */
    fun buildContinueDialog(ctx: Context, message: String, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        val builder: AlertDialog.Builder = AlertDialog.Builder(ctx).apply {
            setMessage(message)
            setPositiveButton(ctx.getString(R.string.continue_to_use), listener)
            setCancelable(false)
        }
        return builder
    }

    /**
     * The route-calculation string becomes the title and the wait string the message, with
     * indeterminate passed as false.
     */
    fun showProgressDialog(context: Context): AlertDialog {

         return ProgressDialog.show(
             context,
             context.getString(R.string.ui_dialog_body_msg_navi_route_calculation),
             context.getString(R.string.ui_dialog_body_msg_wait),
             false,
             cancelable
         )

    }

    /**
     * Starts from DialogFactory.createTitledDialog's Builder, then adds leave as the negative
     * button and download as the positive one.
     */
    fun buildDownloadDialog(
        context: Context,
        downloadListener: DialogInterface.OnClickListener?,
        leaveListener: DialogInterface.OnClickListener?
    ): AlertDialog.Builder {
        return DialogFactory.createTitledDialog(context, R.string.ui_db_has_not_download, R.string.you_have_to_download_first)
            .apply {
                setCancelable(false)
                setNegativeButton(R.string.leave_app, leaveListener)
                setPositiveButton(R.string.immedialy_download, downloadListener)
            }
    }

    /**
     * Shown immediately: the delete button runs the Runnable if one is given, and the cancel
     * button dismisses through dismissOnCancel.
     */
    fun showDeleteConfirm(ctx: Context, messageText: String, runnable: Runnable?) {
        AlertDialog.Builder(ctx).apply {
            setCancelable(false)
            setMessage(messageText)
            setPositiveButton("刪除") { di, i -> runOnPositive(runnable, di, i) }
            setNegativeButton("取消") { di, i -> dismissOnCancel(di, i) }
        }
            .show()
    }

    /**
     * A null message falls back to the invalid-address text. The cancelable flags are set on the
     * created dialog, so by default the back key or an outside tap closes it without calling
     * onConfirm.
     */
    fun showConfirmDialog(context: Context, message: String? = null, cancelable: Boolean = true, onConfirm: () -> Unit) {
        val msg = message ?: context.getString(R.string.invalid_address_msg)
        (AlertDialog.Builder(context).apply {
            setMessage(msg)
            setNeutralButton(R.string.confirm) { dialogInterface, i -> dismissAndInvoke(onConfirm, dialogInterface, i) }
        }).create().apply {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
            show()
        }
    }


    /**
     * Continue sits in the negative slot and cancel in the neutral slot, so their placement
     * follows those button roles; cancelable keeps the builder default.
     */
    fun showVehicleConfirmDialog(context: Context, continueListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?) {
        (AlertDialog.Builder(context).apply {
            setMessage(context.getString(R.string.car_info_vehicle_confirm_msg))
            setNegativeButton(context.getString(R.string.continue_to_use), continueListener)
            setNeutralButton(context.getString(R.string.cancle), cancelListener)
        }).apply {
            create()
            show()
        }
    }

    fun buildPermissionDialog(ctx: Context, message: String, positiveListener: DialogInterface.OnClickListener?, negativeListener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        val builder = AlertDialog.Builder(ctx).apply {
            setMessage(message)
            setPositiveButton(ctx.getString(R.string.permission_background_open_settings), positiveListener)
            setNegativeButton(ctx.getString(R.string.permission_background_continue_using), negativeListener)
            setCancelable(false)
        }
        return builder
    }



    /**
     * Returns a created, non-cancelable dialog whose OK button only dismisses it; the caller must
     * call show().
     */
    fun buildDbUpdateDialog(context:Context): AlertDialog {
        var dialog = AlertDialog.Builder(context).apply {
            setCancelable(false)
            setTitle(context.getString(R.string.please_update_db_while_change_voice_language_title))
            setMessage(context.getString(R.string.toast_please_update_db_while_change_voice_language))
            setPositiveButton(context.getString(R.string.ok_dialog_btn)) { dialog, i -> dismissOnClick(dialog,i) }
        }.create()
        return dialog
    }

    /**
     * A null runnable makes the delete button simply close the dialog.
     */
    private fun runOnPositive(runnable: Runnable?, di: DialogInterface?, i: Int) {
        runnable?.run()
    }

    private fun dismissOnCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Dismisses before running onConfirm, so onConfirm can open another dialog after this one is
     * gone.
     */
    private fun dismissAndInvoke( onConfirm: () -> Unit, dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        onConfirm()
    }

}
