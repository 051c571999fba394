/*
 * Shows one parking payment record that arrives as a parcelable extra. setLayout builds the view
 * model and binding from it, and onCreate then puts the record's location into the owner widget's
 * summary.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.SettingsFormBinding
import app.parking.PaymentHistoryViewModel
import com.tortafen.model.webdata.response.ParkingPaymentHistory
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity

class UiTransactionRecordDetailActivity : NaviBaseActivity() {

    private lateinit var binding: SettingsFormBinding
    private lateinit var viewModel: PaymentHistoryViewModel

    override fun parseArgs(bundle: Bundle?) {

    }

    override fun getLayoutResId(): Int = R.layout.info_transaction_record_detail

    override fun setLayout(@LayoutRes layoutResID: Int) {
        // The intent must carry the record. Without it, binding and viewModel stay unassigned, and
        // onCreate's access to the lateinit throws.
        intent.extras?.run {
            val data = getParcelable<ParkingPaymentHistory>("ParkingPaymentHistory")

            data?.run {
                val app = application

                viewModel = PaymentHistoryViewModel(app, data)
                binding = DataBindingUtil.setContentView<ViewDataBinding>(this@UiTransactionRecordDetailActivity, layoutResID) as SettingsFormBinding
                binding.setTransactionNote(viewModel)
            }
        }
    }

    override fun onReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.ownerWidget.apply {
            setSummary(viewModel.location)
        }
    }

    companion object {
        /**
         * Uses the same "ParkingPaymentHistory" key that setLayout reads.
         */
        fun createIntent(ctx: Context, data: ParkingPaymentHistory) = Intent(ctx, UiTransactionRecordDetailActivity::class.java).putExtra(
            "ParkingPaymentHistory", data)
    }
}
