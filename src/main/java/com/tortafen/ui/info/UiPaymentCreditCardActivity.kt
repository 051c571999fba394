/*
 * Runs one card form that either adds or changes a saved card, or pays a parking fee with a new or
 * existing card; the mode comes from the DisplayType extra. IntentFactory builds the launching
 * intents, and parseIntent reads their extras back into a ParkingPaymentForm that seeds the
 * ParkingPaymentViewModel. A submit tap sends the three field texts to the ViewModel call that
 * fits the mode, and observers then turn its LiveData into field errors, a loading dialog, flipper
 * pages, toasts and dialogs. A successful add or change ends with result 991, which
 * PaymentHelper.launchCreditCard waits for, while a successful payment opens the exchange result
 * screen.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.model.webdata.response.GettingCreditCard
import com.tortafen.model.webdata.response.ParkingBillQueryPaymentResponse
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.utility.AlertDialogUtils
import app.databinding.FlipperPageBinding
import util.MessageHelper
import hg.DatePickerDialogHelper
import hg.ParkingPaymentDialog
import hg.ProgressDialogHelper
import app.extensions.setLandscapeOrientation
import app.extensions.showToast
import app.loader.ParkingPaymentForm
import app.account.billing.RawDataResponse
import app.parking.ParkingPaymentViewModel
import app.parking.ParkingPaymentViewModel.DisplayType
import app.parking.ParkingPaymentViewModel.StatusChangeData

/**
 * The screen keeps no payment state of its own: binding and viewModel are set in setLayout, and
 * every later step reads them or the ViewModel's displayType.
 */
class UiPaymentCreditCardActivity : NaviBaseActivity() {

    /**
     * 顯示對話框的工具
     */
    object DialogHelper {

        /**
         * 用戶對於服務已失效時的提示對話框
         */
        fun showLicenseOutOfTimeDialog(
            context: Context,
            listener: DialogInterface.OnClickListener?
        ) {
            // The title is blank and only the positive button is shown, so the passed listener is
            // the only way out of the dialog.
            AlertDialogUtils.createMessageDialog(
                context,
                "",
                context.getString(
                    R.string.payment_card_license_out_of_time
                ),
                R.string.dialog_btn_i_knew,
                positiveListener = listener,
                showNegative = false
            ).show()
        }

        /**
         * 用戶進行支付前的確認對話框
         */
        fun showConfirmDialog(
            context: Context,
            displayPrice: String,
            billingSource: String,
            creditCardNumber: String,
            withAlert: Boolean,
            onConfirmClick: () -> Unit
        ) {
            // withAlert is passed on as showCardNumber, so the masked card number appears only
            // when the caller asks for it.
            ParkingPaymentDialog(
                price = displayPrice,
                owner = billingSource,
                cardNumber = creditCardNumber,
                showCardNumber = withAlert
            )
                .createDialog(context, onConfirmClick)
                .show()
        }

        fun showErrorDialog(
            context: Context,
            s: String?,
            displayString: String,
            listener: DialogInterface.OnClickListener?
        ) {
            AlertDialogUtils.createErrorDialog(
                context,
                s,
                displayString,
                listener
            ).show()
        }
    }

    /** Paying a ParkPay record's fee by card (UiParkPayDetailActivity). */
    object PaymentHelper {

        /**
         * Opens the card form (adding a card, or changing the one used before); when the form
         * reports the card kept (991), onCardReady pays with it.
         */
        fun launchCreditCard(
            activity: ComponentActivity,
            vehicleId: String,
            subAccountId: String,
            amount: Int,
            hadPaidBefore: Boolean,
            onCardReady: () -> Unit
        ) {
            // The registry key joins the three inputs, e.g. vehicle "A1", sub-account "7" and
            // amount 120 give "parkpay_card_A1_7_120".
            val key = "parkpay_card_" + vehicleId + "_" + subAccountId + "_" + amount
            // Declared before registering so the result callback can refer to its own launcher.
            var launcher: ActivityResultLauncher<Intent>? = null
            // This register overload is not bound to a lifecycle, so the callback unregisters the
            // launcher by hand on its first result.
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) {
                launcher?.unregister()
                // Only result 991, which handleAddResult sets after a card is added or changed,
                // leads on to payment; a cancel or 992 does nothing here.
                if (it.resultCode == 991) onCardReady()
            }
            // A member who has paid before gets the change form, anyone else the add-only form.
            launcher.launch(if (hadPaidBefore) IntentFactory.newChangeIntent(activity) else IntentFactory.newAddIntent(activity))
        }

        fun showErrorDialog(context: Context, s: String?, displayString: String, listener: DialogInterface.OnClickListener?) =
            DialogHelper.showErrorDialog(context, s, displayString, listener)

        /** A fee past its due date: paying it needs the member's confirmation. */
        fun showConfirmDialog(context: Context, listener: DialogInterface.OnClickListener) {
            // No negative-button options are passed here, unlike the license dialog, so
            // AlertDialogUtils decides which other buttons appear.
            AlertDialogUtils.createMessageDialog(
                context,
                "",
                "此筆停車費已逾繳費期限，確定要繳費嗎?",
                R.string.payment_confirm,
                positiveListener = listener
            ).show()
        }
    }

    /**
     * 構建 Activity 的 intent 的工具
     */
    companion object IntentFactory {

        /**
         * 從 intent 解析顯示種類
         */
        private fun parseDisplayType(bundle: Bundle?): DisplayType? {
            // Returns null when the bundle is missing or the extra is absent or of another type.
            val serial = bundle?.getSerializable("displayType")
            if (serial is DisplayType) {
                return serial
            }
            return null
        }

        /**
         * 更換信用卡用的 intent
         */
        fun newChangeIntent(ctx: Context) = Intent(ctx, UiPaymentCreditCardActivity::class.java).apply {
            putExtra("displayType", DisplayType.CARD_CHANGE)
        }

        /**
         * 新增信用卡用的 intent
         */
        fun newAddIntent(ctx: Context) = Intent(ctx, UiPaymentCreditCardActivity::class.java).apply {
            putExtra("displayType", DisplayType.CARD_EMPTY_ADD_ONLY)
        }

        /**
         * 提供用於付款用的 intent
         */
        fun newPayIntent(
            ctx: Context,
            type: DisplayType,
            paymentData: CarParkingPayment,
            card: GettingCreditCard?,
            billingNumberList: List<String>,
            i: Int
        ) = Intent(ctx, UiPaymentCreditCardActivity::class.java).apply {
            // Each key here must match the one parseIntent reads, or that value arrives as null or
            // 0.
            putExtra("displayType", type)
            // The price is stored under "totalPrice" and read back with getInt.
            putExtra("totalPrice", i)
            putExtra("dfjsdfji3sdfe", card)
            putExtra("paymentData", paymentData)
            // putStringArrayListExtra needs an ArrayList, so the list is copied into one.
            putStringArrayListExtra("ticketList", ArrayList(billingNumberList))
        }
    }

    override fun getLayoutResId(): Int = R.layout.info_payment_credit_card

    override fun onReady() {
        binding.actionButton.setOnClickListener {
            onSubmitButtonClick(it)
        }
        binding.headerView.textCardTitle.setOnClickListener {
            onSelectButtonClick(it)
        }
    }

    /**
     * Nothing is parsed here; the extras are read in setLayout through parseDisplayType and
     * parseIntent.
     */
    override fun parseArgs(bundle: Bundle?) {
    }

    /**
     * i is the layout id used for the data-binding content view.
     */
    override fun setLayout(i: Int) {
        // With no valid DisplayType the method returns before viewModel and binding are assigned.
        val type = parseDisplayType(intent?.extras) ?: return
        val paymentForm = parseIntent()
        // The factory passes the parsed form and mode into the ViewModel, and ViewModelProvider
        // hands back the same instance while this screen's ViewModel store lasts.
        val factory = ParkingPaymentViewModel.Factory(application, paymentForm, type)
        viewModel = ViewModelProvider(this, factory).get(
            ParkingPaymentViewModel::class.java
        )
        binding = DataBindingUtil.setContentView(this, i)
        binding.setPresenter(viewModel)
        binding.headerView.setViewModel(viewModel)
        // A lifecycle owner lets the binding's LiveData expressions update the views.
        binding.setLifecycleOwner(this)
    }

    /**
     * 從 intent 提取資料用來構建 ViewModel
     */
    private fun parseIntent(): ParkingPaymentForm {
        val paymentData =
            intent?.extras?.getParcelable<CarParkingPayment>("paymentData")
        // Falls back to 0 when there are no extras; getInt also yields 0 when the key is absent.
        val totalPrice = intent?.extras?.getInt("totalPrice") ?: 0
        val getCreditCard =
            intent?.extras?.getParcelable<GettingCreditCard>("dfjsdfji3sdfe")
        // Stays null if the list extra is absent; otherwise it is copied into a read-only List.
        val ticketList =
            intent?.extras?.getStringArrayList("ticketList")?.toList()
        return ParkingPaymentForm(
            paymentData,
            totalPrice,
            getCreditCard,
            ticketList
        )
    }

    override fun onCreate(bundle: Bundle?) {
        // FLAG_SECURE keeps the window out of screenshots and insecure displays, and it is set
        // before super.onCreate, so it is in place before the window shows card data.
        setSecureFlag()
        super.onCreate(bundle)
        // observeViewModel reads viewModel, which only setLayout assigns, so it must run after
        // setLayout has been called.
        observeViewModel()
    }

    private fun setSecureFlag() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    private fun openResultScreen(payment: ParkingBillQueryPaymentResponse.ParkingBillQueryPayment) {
        startActivity(
            UiPaymentExchangeResultActivity.newIntent(
                this,
                payment
            )
        )
    }

    private fun observeViewModel() {
        // Each observer only hands its value to a small handler below, so the ViewModel's LiveData
        // drives everything the screen shows.
        viewModel.statusChange.observe(this, Observer {
            updateInputFields(it)
        })
        viewModel.cardNumberError.observe(this, Observer {
            setCardNumberError(it)
        })
        // editExpiry is the field under "CVC" (the binding sets it from cvc), editCvv the expiry under the mask.
        viewModel.cvcError.observe(this, Observer {
            setExpiryError(it)
        })
        viewModel.expireDateError.observe(this, Observer {
            setCvvError(it)
        })
        viewModel.loading.observe(this, Observer {
            updateLoadingState(it)
        })
        viewModel.paymentResponse.observe(this, Observer {
            onBillingResponse(it)
        })
        viewModel.done.observe(this, Observer {
            onPayRequested(it)
        })
        viewModel.queryResult.observe(this, Observer {
            onAddResponse(it)
        })
        viewModel.message.observe(this, Observer {
            // Null messages are skipped; others become a toast.
            it?.let(::showToast)
        })
        viewModel.inputMode.observe(this, Observer {
            // The mode value is used directly as the ViewFlipper child index.
            setDisplayedPage(it)
        })
        viewModel.title.observe(this, Observer {
            updateTitle(it)
        })
        viewModel.networkError.observe(this, Observer {
            showExpiredDialog(it)
        })
    }

    private fun updateInputFields(e: StatusChangeData) {
        // The input type goes to the card number and editExpiry fields only, while the enabled
        // state goes to all three.
        binding.headerView.editCardNumber.setInputType(e.inputType)
        binding.headerView.editExpiry.setInputType(e.inputType)
        binding.headerView.editCardNumber.setEnabled(e.isEditTextEnable)
        binding.headerView.editCvv.setEnabled(e.isEditTextEnable)
        binding.headerView.editExpiry.setEnabled(e.isEditTextEnable)
    }

    private fun setDisplayedPage(integer: Int) {
        // The index must be a valid child of viewFlipper in the layout.
        binding.viewFlipper.setDisplayedChild(integer)
    }

    private fun updateTitle(s: String) {
        setTitle(s)
    }

    private fun showExpiredDialog(expired: Boolean) {
        // A false value is ignored, so clearing the error in the ViewModel does not show anything.
        if (expired) {
            DialogHelper.showLicenseOutOfTimeDialog(
                context = this,
                listener = { dialog, which ->
                    onExpiredConfirm(dialog, which)
                }
            )
        }
    }

    private fun onExpiredConfirm(dialog: DialogInterface?, which: Int) {
        // Confirming the dialog only clears the network error flag; the screen stays open.
        viewModel.clearNetworkError()
    }

    private fun setCardNumberError(s: String?) {
        binding.headerView.editCardNumber.setError(s)
    }

    private fun setExpiryError(s: String?) {
        binding.headerView.editExpiry.setError(s)
    }

    private fun setCvvError(s: String?) {
        binding.headerView.editCvv.setError(s)
    }

    private fun updateLoadingState(loading: Boolean) {
        if (loading) {
            // The dialog's independent flag is true only in CARD_EMPTY_ADD_THEN_PAY mode.
            val independent = viewModel.displayType == DisplayType.CARD_EMPTY_ADD_THEN_PAY
            loadingDialog.buildDialog(this, independent).show()
        } else {
            loadingDialog.dismissDialog()
        }
        // Called with the loading flag in both branches, so it is applied as loading starts and
        // undone as it ends.
        setLandscapeOrientation(loading)
    }

    private fun onBillingResponse(response: ParkingBillQueryPaymentResponse?) {
        handleBillingResponse(response)
    }

    private fun onPayRequested(b: Boolean) {
        if (b) {
            showConfirmPaymentDialog()
        }
    }

    private fun onAddResponse(a: RawDataResponse?) {
        handleAddResult(a)
    }

    private fun showToast(s: String) {
        MessageHelper.showToast(this, s)
    }

    private fun handleAddResult(a: RawDataResponse?) {
        // Success needs a non-null response whose isSuccess is true; a null response goes to the
        // error dialog with a null title.
        if (a != null && a.isSuccess) {
            // success
            val message =
                when (viewModel.displayType) {
                    // CARD_CHANGE reports a change; every other mode reports an add.
                    DisplayType.CARD_CHANGE -> "更換成功!"
                    else -> "新增成功!"
                }
            showToast(message)
            // The result is set before finish so the caller, e.g. launchCreditCard, sees 991.
            setResult(991)
            finish()
        } else {
            // error
            val title = a?.outputMessage
            val message = getString(R.string.payment_response_not_success_add)
            // The screen stays open after an add error; tapping the dialog button only sets result
            // 992.
            DialogHelper.showErrorDialog(
                context = this,
                s = title,
                displayString = message,
                listener = { dialog, which ->
                    onAddErrorDismiss(dialog, which)
                }
            )
        }
    }

    /**
     * 處理回傳失敗的點擊事件
     */
    private fun onAddErrorDismiss(dialog: DialogInterface?, which: Int) {
        setResult(992)
    }

    /**
     * 用戶點擊提交按鈕的事件
     */
    private fun onSubmitButtonClick(view: View) {
        submitCard()
    }

    private fun submitCard() {
        // The three texts are read as typed; validation and errors come back through the
        // ViewModel's error LiveData.
        val card = binding.headerView.editCardNumber.editableText.toString()
        val date = binding.headerView.editExpiry.editableText.toString()
        val cvv = binding.headerView.editCvv.editableText.toString()

        // Each of the four modes listed here calls one ViewModel method, always with arguments in
        // card, cvv, date order.
        when (viewModel.displayType) {
            DisplayType.CARD_EMPTY_ADD_ONLY -> {
                viewModel.addCard(card, cvv, date)
            }
            DisplayType.CARD_CHANGE -> {
                viewModel.loadBillForCard(card, cvv, date)
            }
            DisplayType.CARD_EMPTY_ADD_THEN_PAY -> {
                viewModel.confirmCard(card, cvv, date)
            }
            DisplayType.CARD_EXIST_THEN_PAY -> {
                viewModel.payWithCard(card, cvv, date)
            }
        }
    }

    /**
     * 用戶點擊選擇框按鈕的事件
     */
    private fun onSelectButtonClick(view: View) {
        showNumberPicker()
    }

    private fun showNumberPicker() {
        // In CARD_EXIST_THEN_PAY mode tapping the card title opens no picker.
        if (viewModel.displayType == DisplayType.CARD_EXIST_THEN_PAY) {
            return
        }

        // The picker reports year then month, and the lambda swaps them into onNumberPicked's
        // month, year order.
        DatePickerDialogHelper()
            .createDialog(
                activity = this,
                onConfirmClick = { year, month ->
                    onNumberPicked(month, year)
                })
            .show()
    }

    private fun onNumberPicked(month: Int, year: Int) {
        viewModel.setExpireDate(month, year)
    }

    /**
     * 處理回傳付款結果
     */
    private fun handleBillingResponse(response: ParkingBillQueryPaymentResponse?) {
        val payment = response?.payment
        // Success needs a non-null response, isSuccess and a non-null payment; a missing payment
        // counts as an error even when isSuccess is true.
        if (response != null && response.isSuccess && payment != null) {
            // success
            openResultScreen(payment)
        } else {
            // error
            val title = response?.outputMessage ?: ""
            // A null server message becomes "" in the dialog's title, unlike the add path, which
            // passes null.
            val message = getString(R.string.payment_response_not_success_pay)
            DialogHelper.showErrorDialog(
                context = this,
                s = title,
                displayString = message,
                listener = { dialog, which ->
                    onPayErrorDismiss(dialog, which)
                }
            )
        }
    }

    /**
     * 處理回傳失敗的點擊事件
     */
    private fun onPayErrorDismiss(dialog: DialogInterface?, which: Int) {
    }

    /**
     * 顯示付款確認對話框
     */
    private fun showConfirmPaymentDialog() {
        // Shown when done turns true, with price, city name and masked card number all taken from
        // the ViewModel.
        DialogHelper.showConfirmDialog(
            context = this,
            displayPrice = viewModel.getPriceText(),
            billingSource = viewModel.getCityName(),
            creditCardNumber = viewModel.getMaskedCardNumber(),
            withAlert = true,
            onConfirmClick = {
                onPaymentConfirmed()
            }
        )
    }

    /**
     * 用戶確認付款時的點擊事件
     */
    private fun onPaymentConfirmed() {
        // done is cleared before submitting, so the flag that opened this dialog is no longer set
        // while the payment runs.
        viewModel.clearDone()
        viewModel.submitPayment()
    }

    /**
     * Created on first use, which is the first loading event, and reused for later show and
     * dismiss calls.
     */
    private val loadingDialog: ProgressDialogHelper by lazy {
        createLoadingDialog()
    }

    private lateinit var binding: FlipperPageBinding

    private lateinit var viewModel: ParkingPaymentViewModel

    private fun createLoadingDialog() = ProgressDialogHelper()
}
