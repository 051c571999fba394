/*
 * Shows the detail of a parking payment notification and leads on to card payment. The
 * ParkingNotification is read from the intent extras, wrapped in a CardPaymentViewModel together
 * with an AppDataLoader, and bound to the layout. On confirm, when the view model says a card must
 * be added, onDataEmpty is called. Otherwise the view model's action, payment, request, saved
 * cards and error code are forwarded to UiPaymentCreditCardActivity. Observers registered in
 * onCreate react to three LiveData streams: they show or dismiss a progress dialog, hide ten
 * fields, or, on a true payment result, return RESULT_OK and close.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.SettingsDetailBinding
import app.extensions.showToast
import app.loader.AppDataLoader
import app.parking.CardPaymentViewModel
import com.tortafen.model.webdata.response.ParkingNotification
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import hg.ViewBindingDialog

class UiPaymentNotificationDetailActivity : NaviBaseActivity() {
    private lateinit var binding: SettingsDetailBinding
    private lateinit var viewModel: CardPaymentViewModel

    /**
     * Built lazily, so no dialog object exists until toggleLoading first touches it.
     */
    private val dialog by lazy {
        createDialog()
    }

    private fun createDialog() : ViewBindingDialog {
        return ViewBindingDialog()
    }

    override fun getLayoutResId() = R.layout.info_payment_notify_record_detail

    override fun onReady() {
        binding.confirmButton.setOnClickListener {
            onConfirmClick()
        }
    }

    private fun onConfirmClick() {
        if (viewModel.isAddCardRequired()) {
            onDataEmpty()
        }
        else {
            openCreditCardPage()
        }
    }

    private fun onDataEmpty() {

    }

    /**
     * All five values are read from the view model at click time, so the credit card screen gets
     * whatever state the view model holds at that moment. Cards are passed before the error code.
     */
    private fun openCreditCardPage() {
        val action = viewModel.cardAction
        val payment = viewModel.buildCarParkingPayment()
        val request = viewModel.buildCreditCardRequest()
        val error = viewModel.errorCode
        val cards = viewModel.savedCards

        startActivity(UiPaymentCreditCardActivity.newPayIntent(this@UiPaymentNotificationDetailActivity,
            action,
            payment,
            request,
            cards,
            error))
    }

    override fun parseArgs(args: Bundle?) {}

    override fun setLayout(layoutRes: Int) {
        val intent = intent
        // Without a notification under the expected key, the method returns before the view model
        // and binding are assigned.
        val data = getNotification(intent?.extras) ?: return

        viewModel = CardPaymentViewModel(application, AppDataLoader(), data)
        binding = DataBindingUtil.setContentView(this, layoutRes)
        binding.setViewModel(viewModel)
    }

    private fun observeViewModel() {
        // observe(this) ties each observer to this activity's lifecycle, so updates arrive only
        // while it is started and stop once it is destroyed.
        viewModel.cards.observe(this) {
            toggleLoading(it)
        }

        viewModel.paymentResult.observe(this) {
            showDeleteResult(it)
        }

        viewModel.loading.observe(this) {
            hideFields(it)
        }
    }

    private fun toggleLoading(toggle: Boolean) {
        if (toggle) {
            // A true value shows the dialog with a null tag; a false value dismisses it through
            // dismissSafely.
            dialog.show(supportFragmentManager, null)
        }
        else {
            dialog.dismissSafely()
        }
    }

    private fun showDeleteResult(result: Boolean) {
        // A true result shows a toast, reports RESULT_OK to the caller and closes; a false result
        // shows a different toast and keeps the screen open.
        if (result) {
            showToast("刪除成功")

            setResult(Activity.RESULT_OK)
            finish()
        }
        else showToast("刪除失敗，請重試")
    }

    private fun hideFields(hide: Boolean) {
        listOf(binding.labelFirst,
            binding.labelSecond,
            binding.labelThird,
            binding.iconFirst,
            binding.labelFourth,
            binding.labelFifth,
            binding.labelSixth,
            binding.labelSeventh,
            binding.labelEighth,
            binding.labelNinth).forEach {
                // GONE rather than INVISIBLE, so hidden fields also give up their layout space.
                it.visibility = if (hide) View.GONE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate; viewModel is lateinit, so it must already be assigned by then
        // or the first access throws.
        observeViewModel()
    }

    companion object {
        fun newIntent(ctx: Context, data: ParkingNotification) : Intent {
            return Intent(ctx, UiPaymentNotificationDetailActivity::class.java).apply {
                // Same key that getNotification reads back.
                putExtra("paymentData", data)
            }
        }

        fun getNotification(bundle: Bundle?) : ParkingNotification? {
            return bundle?.getParcelable("paymentData")
        }
    }
}
