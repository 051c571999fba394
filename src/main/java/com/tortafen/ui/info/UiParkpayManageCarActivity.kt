/*
 * Runs the screen that manages a car's smart parking payment binding. It inflates a data-bound
 * layout, gets a CarViewModel built from a repository, and sends row clicks, the payment switch
 * and the primary button to view-model calls, most of them wrapped in ActionRunner.run. LiveData
 * observers carry results back: they toggle a progress dialog, toast errors, show bind success,
 * finish the activity or redraw the rows through updateViews. Two activity-result launchers
 * collect a plate and a card number from child screens and push them into the view model. The
 * private DialogHelper object builds the confirmation and input dialogs through DialogBuilder.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Menu
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.BaseActivity
import databinding.CarBinding
import parkpay.CarViewModel
import parkpay.DisplayType
import parkpay.ViewModelFactory
import util.MessageHelper
import util.ActionRunner
import util.DialogBuilder
import dialog.PickerDialogs

class UiParkpayManageCarActivity : BaseActivity() {

    /**
     * Assigned in inflateLayout; because it is lateinit, every later use throws unless that
     * assignment ran first.
     */
    private lateinit var viewModel: CarViewModel
    private lateinit var binding: CarBinding
    /**
     * Created once by ensureProgressDialog, then shown or dismissed only by the busy observer.
     */
    private lateinit var mProgressBar: ProgressDialog

    override fun getLayoutResId(): Int = R.layout.info_park_pay_manager

    override fun inflateLayout(layoutId: Int) {
        // Only set up the screen when a display type was passed in
        if (getDisplayType() != null) {
            binding = DataBindingUtil.setContentView(this, layoutId)
            // ViewModelProvider scopes the view model to this activity, so it survives
            // configuration changes and the factory is used only when no instance exists yet.
            viewModel = ViewModelProvider(
                this,
                ViewModelFactory(MessageHelper.getRepository(this))
            )[CarViewModel::class.java]
            // Runs after binding is assigned, since updateViews writes into binding.
            updateViews(viewModel)
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The progress dialog must exist before observeViewModel attaches the busy observer, which
        // calls mProgressBar directly.
        ensureProgressDialog()
        observeViewModel()
        setToolbarTitle(getString(R.string.ui_coupon_parking))
        // Load is requested after the observers are registered, so the states it publishes reach
        // this screen.
        viewModel.load()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps only the first menu passed in; returning true lets the menu be displayed.
        if (optionsMenu == null) {
            optionsMenu = menu
        }
        return true
    }

    override fun bindListeners() {
        binding.primaryButton.setOnClickListener { onPrimaryActionClick(it) }
        binding.paymentSwitch.setOnCheckedChangeListener { button, checked ->
            onPaymentSwitchChanged(button, checked)
        }
        binding.emailRow.setOnClickListener { onEmailButtonClick(it) }
        binding.helpRow.setOnClickListener { onHelpClick(it) }
        binding.carInfoRow.setOnClickListener { launchCarInfo(it) }
        binding.creditCardRow.setOnClickListener { launchCreditCardInfo(it) }
    }

    private fun launchCreditCardInfo(v: View) {
        creditCardLauncher.launch(UICreditCardInfoActivity.createIntent(this))
    }


    /**
     * Both launchers are registered as property initializers, during construction, which meets the
     * Activity Result API rule that registration happen before the activity starts.
     */
    private val carInfoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only an OK result whose intent yields a non-null plate updates the view model; a
            // cancel or a null parse leaves it unchanged.
            UICarInfoActivity.parsePlate(result.data)?.let { viewModel.setCarPlate(it) }
        }
    }

    private val creditCardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Same pattern as the plate: only an OK result with a parseable card number reaches
            // the view model.
            UICreditCardInfoActivity.parseCardNumber(result.data)?.let {
                viewModel.setCreditCardNumber(
                    it
                )
            }
        }
    }

    private fun launchCarInfo(v: View) {
        // When the view model disallows editing, the tap is ignored and no screen opens.
        if (viewModel.canEditCar()) {
            carInfoLauncher.launch(UICarInfoActivity.newIntent(this, true))
        }
    }

    private fun onPrimaryActionClick(v: View) {
        // The view model picks what the single primary button does; any value not listed here does
        // nothing.
        when (viewModel.getPrimaryAction()) {
            CarViewModel.PrimaryAction.SHOW_BIND -> bindCar()
            CarViewModel.PrimaryAction.SHOW_UNBIND -> confirmUnbind()
            CarViewModel.PrimaryAction.SHOW_UNPAID -> showUnpaidDialog()
            CarViewModel.PrimaryAction.SHOW_PARKING -> showParkingInProgress()
            else -> {}
        }
    }

    private fun onPaymentSwitchChanged(button: CompoundButton, checked: Boolean) {
        // Every toggle asks for confirmation first: confirm applies the new checked value, cancel
        // redraws from the view model.
        DialogHelper.showPaymentSwitchDialog(
            this,
            checked,
            DialogInterface.OnClickListener { _, _ -> enableSmartParking(checked) },
            DialogInterface.OnClickListener { _, _ -> onEnableDeclined() })
    }

    private fun enableSmartParking(enable: Boolean) {
        ActionRunner.run(
            viewModel
        ) { viewModel.setSmartParkingEnabled(enable) }
    }

    private fun onEnableDeclined() {
        // updateViews rechecks the switch from getCarInfo().isEnabled(), so a declined dialog puts
        // the switch back to its stored state.
        refreshDisplay()
    }

    private fun unbindCar() {
        ActionRunner.run(viewModel) { viewModel.unbindCar() }
    }

    private fun confirmUnbind() {
        // Unbinding starts only from the confirm button of this dialog.
        DialogHelper.showUnbindConfirm(this) { _, _ -> unbindCar() }
    }

    private fun choosePlate() {
        DialogHelper.showPlateList(
            this,
            viewModel.plateList,
            PickerDialogs.PickerCallback { _, index -> onPlateSelected(index) })
    }

    private fun onPlateSelected(index: Int) {
        // The picker index is a position in viewModel.plateList, the same list shown by
        // showPlateList.
        val plate = viewModel.getPlate(index)
        // The named argument marks a listed plate, while showPlateInput passes inputPlate for a
        // typed one.
        viewModel.setPlate(listPlate = plate)
    }

    private fun showPlateInput() {
        DialogHelper.showPlateInputDialog(this) { text ->
            viewModel.validatePlate(text) {
                // The save runs only inside validatePlate's callback and is wrapped in
                // ActionRunner like the other writes.
                ActionRunner.run(viewModel) { viewModel.setPlate(inputPlate = text) }
            }
        }
    }

    private fun showParkingInProgress() {
        DialogHelper.showParkingInProgressDialog(this)
    }

    private fun showUnpaidDialog() {
        DialogHelper.showUnpaidPaymentDialog(
            this,
            DialogInterface.OnClickListener { _, _ -> finishActivity() })
    }

    private fun finishActivity() {
        finish()
    }

    private fun bindCar() {
        // finishBinding is handed to bind as a callback, so it runs only when bind invokes it.
        ActionRunner.run(viewModel) { viewModel.bind { viewModel.finishBinding() } }
    }

    private fun showBindSuccess() {
        // The dialog is not cancelable, so the user has to press its button, which confirms the
        // binding and redraws.
        DialogHelper.showBindSuccessDialog(this) { _, _ -> onBindConfirmed() }
    }

    private fun onBindConfirmed() {
        viewModel.confirmBinding()
        updateViews(viewModel)
    }

    private fun observeViewModel() {
        viewModel.busy.observe(this) { busy ->
            if (busy) mProgressBar.show()
            else if (mProgressBar.isShowing) mProgressBar.dismiss()
        }
        viewModel.errorMessage.observe(this) { msg ->
            if (msg != null) {
                MessageHelper.showToast(this, msg)
                // Clearing after the toast stops LiveData from redelivering the same message when
                // the observer reattaches, for example after rotation.
                viewModel.clearError()
            }
        }
        viewModel.bindSuccess.observe(this) { success ->
            if (success) showBindSuccess()
        }
        viewModel.finishEvent.observe(this) { done ->
            if (done) finish()
        }

        // Any non-null state triggers a full redraw; the state value itself is not read, because
        // updateViews pulls everything from the view model.
        viewModel.displayState.observe(this) { state ->
            if (state != null) updateViews(viewModel)
        }

        viewModel.unbindError.observe(this) { error ->
            if (error != null) {
                // Pressing OK on the error dialog retries through requestUnbind.
                DialogHelper.showErrorDialog(
                    this,
                    error,
                    DialogInterface.OnClickListener { _, _ -> viewModel.requestUnbind() })
            }
        }
    }

    private fun updateViews(vm: CarViewModel) {
        // Assigning the view model lets the layout's binding expressions read it.
        binding.viewModel = vm
        binding.carRow.setTitle("汽車")
        binding.carRow.setValue(vm.getCarInfo().getValue())
        binding.helpRow.setSummary(vm.getCarInfo().getSummary())
        // The switch mirrors the stored enabled flag, which is also how a declined toggle is
        // reverted.
        binding.paymentSwitch.setCheckedButNotCallListener(vm.getCarInfo().isEnabled())
    }

    private fun refreshDisplay() {
        updateViews(viewModel)
    }

    private fun ensureProgressDialog() {
        // The isInitialized check makes repeat calls keep the existing dialog instead of building
        // a new one.
        if (!::mProgressBar.isInitialized) {
            mProgressBar = MessageHelper.buildProgressDialog(
                this,
                R.string.dialog_processing_plz_wait
            )
        }
    }

    private fun getDisplayType(): DisplayType? {
        // Reads the extra that createIntent writes under the same key; as? yields null when the
        // extra is missing or not a DisplayType, and inflateLayout then skips setup.
        val extra = intent?.getExtras()?.getSerializable("DISPLAY_TYPE")
        return extra as? DisplayType
    }

    private fun showOptionsDialog() {
        // 0: pick one of the listed plates, 1: type in a plate
        DialogBuilder.createOptionsDialog(this) { index ->
            when (index) {
                0 -> choosePlate()
                1 -> showPlateInput()
            }
        }.show()
    }

    private fun onEmailButtonClick(v: View) {
        // The entered text goes to setEmail inside ActionRunner, like the other view-model writes.
        DialogHelper.showEmailInput(this) { text ->
            ActionRunner.run(
                viewModel
            ) { viewModel.setEmail(text) }
        }
    }

    private fun onHelpClick(v: View) {
        showOptionsDialog()
    }


    /**
     * Holds no state; each function builds one dialog through DialogBuilder and shows it at once.
     */
    private object DialogHelper {

        fun showBindSuccessDialog(
            context: Context,
            onConfirmListener: DialogInterface.OnClickListener
        ) {
            // Not cancelable, so the only way out is the button wired to onConfirmListener.
            DialogBuilder.createMessageDialog(
                context,
                "綁定成功!",
                "請注意! 服務設定約需1小時作業時間，請稍後再進場",
                R.string.dialog_btn_i_knew,
                onPositiveClick = onConfirmListener,
                cancelable = false
            ).show()
        }

        fun showErrorDialog(
            context: Context,
            errorMessage: String,
            onConfirmListener: DialogInterface.OnClickListener
        ) {
            // The error text is passed as the first text argument with null for the second, and
            // the dialog cannot be cancelled.
            DialogBuilder.createMessageDialog(
                context,
                errorMessage,
                null,
                R.string.dialog_btn_i_knew,
                onPositiveClick = onConfirmListener,
                cancelable = false
            ).show()
        }

        fun showUnbindConfirm(
            context: Context,
            onConfirmListener: DialogInterface.OnClickListener
        ) {
            // Positional arguments set unbind as the positive button and cancel as the negative;
            // the listener is attached only to the positive one.
            DialogBuilder.createMessageDialog(
                context,
                "解除智慧停車支付服務?",
                "",
                R.string.dialog_btn_unbind,
                R.string.cancel,
                onConfirmListener
            ).show()
        }

        fun showPlateList(
            context: Context,
            list: List<String>,
            callback: PickerDialogs.PickerCallback
        ) {
            // The picker callback reports the chosen index back to onPlateSelected.
            DialogBuilder.createListPickerDialog(
                context,
                list,
                R.string.dialog_title_select_donate,
                R.string.dialog_pick_finish,
                callback = callback
            ).show()
        }

        fun showEmailInput(context: Context, onTextComplete: (String) -> Unit) {
            // The email input type selects an email keyboard, and no filter limits the length.
            DialogBuilder.createTextInputDialog(
                context,
                R.string.email_input,
                inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                inputFilter = null,
                onTextComplete = onTextComplete
            ).show()
        }

        fun showPlateInputDialog(
            context: Context,
            onTextComplete: (String) -> Unit
        ) {
            // LENGTH_FILTER limits typed plates before validatePlate ever sees them.
            DialogBuilder.createPlateInputDialog(context, LENGTH_FILTER, onTextComplete)
                .show()
        }

        fun showParkingInProgressDialog(context: Context) {
            // No click listener is passed, so pressing the button runs no extra action here.
            DialogBuilder.createMessageDialog(
                context,
                "正在停車中無法解綁！請於離場後再解綁．",
                "",
                R.string.dialog_btn_i_knew,
                cancelable = false
            ).show()
        }

        fun showUnpaidPaymentDialog(
            context: Context,
            onConfirmListener: DialogInterface.OnClickListener
        ) {
            // The positive pay-now button carries the listener, which finishes this activity in
            // showUnpaidDialog.
            DialogBuilder.createMessageDialog(
                context,
                "尚有停車費用未繳，請先繳清費用後，系統將自動恢復服務！",
                "",
                R.string.dialog_btn_pay_now,
                R.string.cancel,
                onConfirmListener
            )
                .show()
        }

        fun showPaymentSwitchDialog(
            context: Context,
            enable: Boolean,
            onConfirmListener: DialogInterface.OnClickListener,
            onCancelListener: DialogInterface.OnClickListener
        ) {
            // All three texts follow enable: with enable false, the title, warning and
            // dialog_btn_disable button describe pausing the service.
            val title = if (enable) "啟用智慧停車支付服務?" else "暫停智慧停車支付服務?"
            val msg =
                if (enable) "請注意! 服務設定約需1小時作業時間，請稍後再進場" else "請注意!變更服務設定約需1小時作業時間，期間請勿進出特約停車場以免扣款!"
            val positiveText = if (enable) R.string.dialog_btn_enable else R.string.dialog_btn_disable
            val negativeText = R.string.cancel

            DialogBuilder
                .createMessageDialog(
                    context,
                    title,
                    msg,
                    positiveText,
                    negativeText,
                    onConfirmListener,
                    onCancelListener
                )
                .show()
        }
    }

    companion object {
        /**
         * Caps typed plates at 8 characters, so a ninth keystroke is dropped.
         */
        private val LENGTH_FILTER = InputFilter.LengthFilter(8)

        /**
         * Stores bindType under DISPLAY_TYPE, the key getDisplayType reads; without this extra
         * inflateLayout skips setup.
         */
        fun createIntent(context: Context?, bindType: DisplayType): Intent {
            val intent = Intent(context, UiParkpayManageCarActivity::class.java)
            intent.putExtra("DISPLAY_TYPE", bindType)
            return intent
        }
    }
}
