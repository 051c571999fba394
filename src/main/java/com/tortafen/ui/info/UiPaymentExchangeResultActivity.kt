/*
 * Shows the result of a parking bill payment. A ParkingBillQueryPayment is passed in the intent
 * extras under one key and read back when the layout is set. It is then wrapped in a
 * ParkingBillViewModel and bound to the data-binding layout. The confirm button and the home item
 * both start UIInfoMain, while the back-to-map action item starts MapViewActivity with
 * FLAG_ACTIVITY_CLEAR_TASK added. Callers build the intent with newIntent so that the extra key
 * matches what extractPayment reads.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import app.databinding.LicenseScreenBaseBinding
import app.parking.ParkingBillViewModel
import com.tortafen.model.webdata.response.ParkingBillQueryPaymentResponse.ParkingBillQueryPayment
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.navi.MapViewActivity

class UiPaymentExchangeResultActivity : NaviBaseActivity() {
    private lateinit var binding: LicenseScreenBaseBinding
    private lateinit var viewModel: ParkingBillViewModel

    private fun openInfoMain() {
        startActivity(UIInfoMain.createIntent(this@UiPaymentExchangeResultActivity))
    }

    private fun refreshButtons() {
        binding.settingsItemFirst.invisibleRightIcon()
        binding.settingsItemSecond.invisibleRightIcon()
        binding.settingsItemThird.invisibleRightIcon()
        binding.settingsItemFourth.invisibleRightIcon()
    }

    override fun getLayoutResId() = R.layout.info_payment_exchange_result

    override fun onReady() {
        // Confirm does not finish this screen: goBack starts UIInfoMain on top of it.
        binding.confirmButton.setOnClickListener {
            goBack()
        }
    }

    private fun goBack() {
        openInfoMain()
    }

    override fun parseArgs(args: Bundle?) {}

    override fun setLayout(layoutRes: Int) {
        val intent = intent
        // If the extras hold no payment under the key, the method returns before the view model is
        // created and before setContentView, so binding and viewModel stay unassigned.
        val data = extractPayment(intent?.extras) ?: return

        // The view model is built before inflation so it can be handed to the binding right after
        // setContentView.
        viewModel = ParkingBillViewModel(application, data)

        binding = DataBindingUtil.setContentView(this, layoutRes)
        // Must run after binding is assigned; it hides the right-hand icon on all four settings
        // rows.
        refreshButtons()
        binding.setViewModel(viewModel)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the first Menu passed in is kept in the inherited menu field, but the action item
        // is added to whichever menu this call receives.
        if (this.menu == null) {
            this.menu = menu
        }
        // Action item that returns to the map screen
        ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            android.R.id.home -> {
                openInfoMain()
            }
            ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY -> {
                startActivity(MapViewActivity.createIntent(this@UiPaymentExchangeResultActivity, false).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                })
            }
        }
        // Every item, matched or not, is reported as handled once the superclass has seen it.
        return true
    }

    companion object {
        fun newIntent(ctx: Context, data: ParkingBillQueryPayment) : Intent {
            return Intent(ctx, UiPaymentExchangeResultActivity::class.java).apply {
                // This key must match the one read in extractPayment, or the screen gets no
                // payment.
                putExtra("bundlePaymentResult", data)
            }
        }

        private fun extractPayment(bundle: Bundle?) : ParkingBillQueryPayment? {
            return bundle?.getParcelable("bundlePaymentResult")
        }
    }
}
