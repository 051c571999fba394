/*
 * Shows one parking payment record, whose id arrives as an intent extra, and lets the user pay it
 * by credit card. inflateLayout builds the ParkPayViewModel for that id, binds the layout and
 * starts load; onCreate then sets up observers that turn the ViewModel's LiveData into progress
 * dialogs, error and confirm dialogs, and rebinding of the detail. Leaving through the home button
 * or back goes through finishWithResult, which reports RESULT_OK or RESULT_CANCELED from the
 * ViewModel's result flag.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.BaseActivity
import com.tortafen.ui.info.UiPaymentCreditCardActivity
import util.MessageHelper
import hc.ActivityParkPayDetailBinding
import id.ParkPayDetail
import id.ParkPayViewModel
import id.ParkPayViewModelFactory
import zc.ParkPayHelper

class UiParkPayDetailActivity:BaseActivity() {

    companion object{
        /**
         * The id travels as an extra under BUNDLE_PARK_PAY_ID, which inflateLayout reads back.
         */
        fun createIntent(ctx:Context,parkPayId:String):Intent{
            return Intent(ctx,UiParkPayDetailActivity::class.java).apply {
                putExtra("BUNDLE_PARK_PAY_ID",parkPayId)
            }
        }
    }

    private lateinit var binding:ActivityParkPayDetailBinding

    private lateinit var viewModel: ParkPayViewModel

    private val helper by lazy { ParkPayHelper() }

    private lateinit var progressBar:ProgressDialog

    override fun onRestoreState(savedInstanceState: Bundle?) {
    }

    override fun inflateLayout(layoutResId: Int) {
        // A missing extra yields null through the default argument, so the screen closes instead
        // of building a ViewModel without an id.
        val parkPayId = intent.extras?.getString("BUNDLE_PARK_PAY_ID",null)
        if(parkPayId==null){
            showMissingIdAndFinish()
            return
        }

        // The factory supplies the repository and the id; ViewModelProvider returns the same
        // instance across configuration changes of this activity.
        viewModel = ViewModelProvider(this,
        ParkPayViewModelFactory(MessageHelper.getRepository(this),parkPayId)).let {
            it[ParkPayViewModel::class.java]
        }

        binding = DataBindingUtil.setContentView<ActivityParkPayDetailBinding>(this,layoutResId).also {
            // This first binding takes whatever the detail holds before load runs; the
            // getDetailResponse observer rebinds once a response arrives.
            it.data = viewModel.getDetail().value
            it.lifecycleOwner = this
        }
        viewModel.load()
    }

    private fun showMissingIdAndFinish(){
        MessageHelper.showMessage(this,"沒有ID無法顯示")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initProgressDialog()
        // observeViewModel reads viewModel and progressBar, so both must be initialized before it
        // runs; the dialog is built on the line above.
        observeViewModel()
    }

    override fun bindListeners() {
        binding.vBtnCreditCardPayment.setOnClickListener {
            startCreditCardPayment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.info_park_pay_record_detail
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home){
            finishWithResult()
            return true
        }
        // Returning false leaves every other menu item unhandled here.
        return false
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    private fun finishWithResult(){
        viewModel.onExit {
            // The callback given to onExit maps a true result flag to RESULT_OK, and false or null
            // to RESULT_CANCELED.
            setResult(if(viewModel.getResultFlag().value==true) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        }
        finish()
    }


    private fun initProgressDialog(){
        // The guard keeps an existing dialog on a repeated call instead of building another one.
        if(!::progressBar.isInitialized) progressBar = MessageHelper.buildProgressDialogAndSetCancelIfDismiss(this)
    }

    private fun startCreditCardPayment(){
        // Assumes the detail is already loaded; vehicle id and amount come from it, with an empty
        // sub-account and no prior payment.
        val detail = viewModel.getDetail().value!!
        UiPaymentCreditCardActivity.PaymentHelper.launchCreditCard(
            this,detail.getVehicleId(),
            subAccountId = "",
            amount = detail.getAmount(),
            hadPaidBefore = false){
            // Once the credit card flow calls back, the ViewModel retries the payment.
            viewModel.callRetryPaymentApi()
        }
    }

    private fun observeViewModel(){
        viewModel.isShowMainLoading().observe(this){
            if(it){
                progressBar.show()
            }else{
                progressBar.dismiss()
            }
        }
        viewModel.getPaymentFailErrorMsg().observe(this){
            if(it!=null){
                // Only a non-null message opens the dialog, and its button handler cancels the
                // payment through the ViewModel.
                UiPaymentCreditCardActivity.PaymentHelper.showErrorDialog(this,it,
                    getString(R.string.payment_response_not_success_pay)){ _, _ ->
                    viewModel.callCancelPaymentApi()
                }
            }
        }
        viewModel.isShowDueDateOutdatedWarning().observe(this){
            // Confirming the outdated due date warning triggers the confirm-retry call; a false
            // value shows nothing.
            if(it) UiPaymentCreditCardActivity.PaymentHelper.showConfirmDialog(this){ dialogInterface, i -> viewModel.callConfirmRetryPaymentApi() }
        }
        viewModel.isShowCreditCardLoading().observe(this){
            // Credit card loading drives both the helper's own dialog and the loading state kept
            // through MessageHelper.
            if(it) helper.createDialog(this).show() else helper.dismiss()
            MessageHelper.setLoading(this,it)
        }

        viewModel.getDetailResponse().observe(this){
            // A null response counts as a network error, so a message is shown and the screen
            // closes.
            if(it==null) {
                MessageHelper.showMessage(this,"網路發生錯誤,請重新嘗試")
                finish()
            }else{
                binding.data = viewModel.getDetail().value
                // Remarks are set apart from the data binding, from the detail's message.
                binding.vFieldRemarks.setSummary(viewModel.getDetail().value!!.getMsg())
            }
        }
    }
}
