/*
 * Shows the user's saved credit card and lets them add, change or delete it, handing the card
 * state back to the calling screen when it closes. Button clicks wired in onReady either start the
 * card editor through a single result launcher or open a delete confirmation, and the card work
 * itself is delegated to CreditCardViewModel. The view model drives the screen through three
 * observed streams: actionState picks the ViewFlipper panel, errorState becomes a long toast and
 * busyState opens a dialog that leads to the verification-code screen. Back presses and the
 * toolbar home button all end in returnResult, which packs the view model's current card state
 * into the result and finishes. binding is lateinit and assigned only in setLayout, so every use
 * of it depends on setLayout having run first.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.databinding.CreditCardBaseBinding
import app.extensions.executeIfNetworkAvailable
import app.extensions.showToast
import app.extensions.startActivityFromIntent
import app.parking.CreditCardViewModel
import com.tortafen.model.CreditCard
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.login.UILoginAskVerifyCodeV2
import com.tortafen.utility.AlertDialogUtils

class UICreditCardInfoActivity : CreditCardInfoInjectActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, UICreditCardInfoActivity::class.java)

        /** The card state the screen returned (its masked number), or null. */
        fun parseCardNumber(data: Intent?): String? = data?.getStringExtra("djofaisofjn")

        /**
         * A null card number is written as an empty string, so for any intent built here
         * parseCardNumber returns "" rather than null.
         */
        private fun buildIntent(cardNumber: String?, isDelete: Boolean): Intent {
            return Intent().apply {
                putExtra("djofaisofjn", cardNumber ?: "")
                putExtra("empdjcard", isDelete)
            }
        }
    }

    private var creditCard: CreditCard? = null

    private val viewModel by viewModels<CreditCardViewModel>()
    private lateinit var binding: CreditCardBaseBinding

    /**
     * The add and change editors share this one launcher, and both come back through
     * handleActivityResult. It is registered as a field initializer because AndroidX throws if
     * registerForActivityResult is called after the activity reaches STARTED.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(it)
        }

    //Click events
    private fun launchAddCard() =
        resultLauncher.launch(UiPaymentCreditCardActivity.newAddIntent(this))

    //Observe

    private fun observeViewModel() {
        viewModel.actionState.observe(this) { updateViewState(it) }
        viewModel.errorState.observe(this) { showToast(it) }
        viewModel.busyState.observe(this) { showPhoneNumberDialog(it) }
    }

    private fun updateViewState(state: CardViewState) {
        // The enum ordinal is used as the child index, so ADD, DEL and LOADING must stay in the
        // same order as the ViewFlipper's children in the layout. For example, LOADING has ordinal
        // 2 and shows the third child.
        binding.viewFlipper.displayedChild = state.ordinal
    }

    private fun showToast(msg: String) =
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()

    private fun showPhoneNumberDialog(hasPhoneNumber: Boolean) {
        AlertDialogUtils
            .createMessageDialog(
                this,
                "",
                getString(R.string.payment_without_phone_number_validate),
                R.string.payment_confirm,
                positiveListener = DialogInterface.OnClickListener { dialog, which -> onPhoneDialogConfirm(dialog, which) }
            )
            .show()
    }

    private fun onPhoneDialogConfirm(dialog: DialogInterface, which: Int) {
        openVerifyCode()
    }

    private fun openVerifyCode() {
        val intent = UILoginAskVerifyCodeV2.createAuthIntent(this, 30)
        intent.startActivityFromIntent(this)
    }

    //View States and Events

    private fun updateDeleteVisibility() {
        creditCard ?: return
        // only reads the button's visibility, nothing is changed
        binding.buttonAdd.visibility
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Only result code 991 shows the toast and reloads the card; RESULT_OK, RESULT_CANCELED
        // and any other code leave the screen as it is.
        if (result.resultCode == 991) {
            showToast("返回成功")
            viewModel.loadCard()
        }
    }

    private fun returnResult() {
        // The result is RESULT_OK whether or not anything changed. The extras carry the current
        // cardState value and the view model's isAddMode() flag.
        setResult(
            Activity.RESULT_OK,
            buildIntent(viewModel.cardState.value, viewModel.isAddMode())
        )
        finish()
    }

    /**
     * The callback is tied to this activity's lifecycle and is enabled from the start (true), so
     * it takes back presses ahead of the default behaviour of simply finishing.
     */
    private fun setupBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = returnResult()
            }
        )
    }

    private fun launchEditCard() =
        resultLauncher.launch(UiPaymentCreditCardActivity.newChangeIntent(this))

    private fun onAddCardClick(view: View) = launchAddCard()

    private fun onEditClick(view: View) = viewModel.executeIfNetworkAvailable {
        editIfAllowed()
    }

    private fun editIfAllowed() {
        // The editor is launched only when isNetworkAvailable() returns true at the moment of the
        // click.
        if (viewModel.isNetworkAvailable()) {
            launchEditCard()
        }
    }

    private fun onDeleteClick(view: View) =
        viewModel.executeIfNetworkAvailable { confirmDelete() }

    private fun confirmDelete() {
        DeleteConfirmDialog.show(this) {
            deleteCard()
        }
    }

    private fun deleteCard() {
        viewModel.deleteCard()
    }

    enum class CardViewState { ADD, DEL, LOADING }
    object DeleteConfirmDialog {

        /**
         * The dialog cannot be cancelled, so the user has to pick a button. If onConfirm is null,
         * the delete button only closes the dialog.
         */
        fun show(ctx: Context, onConfirm: Runnable?) {
            val builder = AlertDialog.Builder(ctx)
            builder.setCancelable(false)
            builder.setMessage("刪除信用卡資料?")
            builder.setPositiveButton(
                "刪除",
                DialogInterface.OnClickListener { dialog, which -> onConfirm?.run() }
            )
            builder.setNegativeButton(
                "取消",
                DialogInterface.OnClickListener { dialog, i -> dialog.dismiss() }
            )
            builder.show()
        }
    }

    override fun parseArgs(args: Bundle?) = Unit

    override fun getLayoutResId(): Int = R.layout.info_credit_card

    override fun onReady() {
        // buttonAdd starts the change flow and buttonPrimary starts the add flow, whatever their
        // ids suggest.
        binding.buttonAdd.setOnClickListener(::onEditClick)
        binding.buttonDelete.setOnClickListener(::onDeleteClick)
        binding.buttonPrimary.setOnClickListener(::onAddCardClick)
    }

    override fun setLayout(layoutResId: Int) {
        // Handing the view model to the binding and setting a lifecycle owner lets layout
        // expressions observe its LiveData. Without lifecycleOwner, those bound views would not
        // refresh when the values change.
        binding = DataBindingUtil.setContentView(this, layoutResId)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
    }

    override fun onBackPressed() = returnResult()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBackHandler()
        updateDeleteVisibility()
        // Observers are registered after super.onCreate, which is where the base class can build
        // the layout and assign binding.
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                returnResult()
                true
            }
            else -> false
        }
    }
}
