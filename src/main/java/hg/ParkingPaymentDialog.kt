/*
 * Builds a non-cancelable confirmation dialog for a parking fee payment. It fills an inflated
 * layout with the amount, a title made from the owner, and a masked card line. Confirm runs the
 * given callback, and cancel only closes the dialog.
 */
package hg

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.R

import app.databinding.PaymentCardConfirmDialogBinding

class ParkingPaymentDialog(
    private val price: String,
    private val owner: String,
    private val cardNumber: String?,
    private val showCardNumber: Boolean
) {
    private val ownerFeeText get() = owner + "停車費"
    /**
     * Every "*" becomes "."; for example, "**1234" gives "信用卡......1234", and a null card number
     * leaves just the "信用卡...." prefix.
     */
    private val maskedCardText get() = "信用卡....${cardNumber?.replace("*", ".") ?: ""}"

    fun createDialog(context: Context, onConfirmClick: () -> Unit): AlertDialog {
        return PaymentCardConfirmDialogBinding.inflate(LayoutInflater.from(context)).apply {
            textAmount.text = price
            textTitle.text = ownerFeeText
            textCardInfo.text = maskedCardText
            // When showCardNumber is false, the whole detail layout is hidden, even though
            // textCardInfo has already been filled.
            if (!showCardNumber) {
                layoutDetail.visibility = View.GONE
            }
        }.root.let {
            AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(it)
                .setTitle("")
                .setCancelable(false)
                .setPositiveButton("確定", { _, _ -> onConfirmClick() })
                .setNegativeButton("取消", { _, _ -> })
                .create()
        }
    }
}
