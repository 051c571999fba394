/*
 * Drives a parking-fee query screen. The user picks a city and one of their own vehicles, then
 * submits a query for outstanding fees through ParkingPaymentViewModel2. The city choice is stored
 * in AppSettings and the vehicle choice in the view model. Results come back only through the
 * LiveData observers registered in onCreate: they update row texts, the progress dialog, toasts
 * and message dialogs, and a payment result opens the outstanding-payment screen. If the user has
 * no vehicles, a car-binding screen opens with request code 777, and a RESULT_OK from it reloads
 * the vehicle options.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.databinding.RelativeRowsBinding
import app.extensions.createWaitDialog
import com.tortafen.carinfo.OwnerVehicle
import util.MessageHelper
import app.extensions.executeIfNetworkAvailable
import app.parking.ParkingPaymentViewModel2
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DialogFactory

class UIParkingFeeQueryActivity : NaviBaseActivity() {

    /**
     * Builds an explicit intent with no extras, which fits parseArgs reading nothing.
     */
    companion object IntentFactory {
        fun createIntent(context: Context): Intent =
            Intent(context, UIParkingFeeQueryActivity::class.java)
    }

    private lateinit var binding: RelativeRowsBinding
    private lateinit var viewModel: ParkingPaymentViewModel2
    private lateinit var progressDialog: ProgressDialog

    override fun getLayoutResId(): Int =
        R.layout.info_parking_fee_query

    override fun setLayout(layoutResID: Int) {
        // The lateinit binding and viewModel are assigned only here, so every method that touches
        // them relies on this having run first; otherwise access throws
        // UninitializedPropertyAccessException.
        binding = DataBindingUtil.setContentView(this, layoutResID)
        viewModel = ParkingPaymentViewModel2(application)
    }

    override fun parseArgs(arguments: Bundle?) {
    }

    override fun onReady() {
        // In each of the first two rows, both the row and one inner view open the same dialog, and
        // rowThird submits the query.
        binding.rowFirst.setOnClickListener(::onCityLabelClick)
        binding.textValue.setOnClickListener(::onCityButtonClick)
        binding.rowSecond.setOnClickListener(::onVehicleButtonClick)
        binding.textLabel.setOnClickListener(::onVehicleLabelClick)
        binding.rowThird.setOnClickListener(::onSubmitClick)
    }

    private fun onCityLabelClick(v: View) = showCitySelectDialog()

    private fun onCityButtonClick(v: View) = showCitySelectDialog()

    private fun onVehicleLabelClick(v: View) = showVehicleSelectDialog()

    private fun onVehicleButtonClick(v: View) = showVehicleSelectDialog()

    private fun onSubmitClick(v: View) {
        // Nothing is returned here: the outcome of payParkingFee reaches the screen only through
        // the observers in observeViewModel.
        viewModel.executeIfNetworkAvailable {

            viewModel.payParkingFee()

        }
    }

    /**
     * 選擇城市
     */
    private fun showCitySelectDialog() {

        // 單一縣市不允許切換
        if (!viewModel.hasMultipleCities()) return

        // The options come from the view model's city, and the current choice is read back from
        // AppSettings rather than from the view model.
        val cityList = viewModel.getCity().subCityList
        val selectedCity = AppSettings.ParkingFee.getParkingFeeCity(this)
        
        // The second listener stores the checked row position as the city index in AppSettings,
        // then rereads the name through getSelectedCity. The third listener only dismisses the
        // dialog.
        DialogFactory.showCitySelectDialog(
            this,
            selectedCity,
            cityList,
            { _, _ -> },
            { d, _ ->
                AppSettings.ParkingFee.setParkingFeeCity(this, (d as AlertDialog).listView.checkedItemPosition)
                // A null selected city clears the text.
                binding.textValue.text = viewModel.getSelectedCity()?.cityName
            },
            { d, _ -> d.dismiss() }
        )
    }

    /**
     * 選擇車牌
     */
    private fun showVehicleSelectDialog() {
        // Only OwnerVehicle items are kept, so a null list or a list with none of them takes the
        // binding branch below.
        val vehicles = viewModel.getVehicleList()?.items?.filterIsInstance<OwnerVehicle>()

        // =====================================
        // 沒車輛 → 強制跳綁車
        // =====================================
        if (vehicles.isNullOrEmpty()) {
            // Request code 777 is matched in onActivityResult, which reloads the vehicle options
            // on success.
            startActivityForResult(
                UICarInfoActivity.newIntent(this, true),
                777
            )
            return
        }

        // =====================================
        // 多車 → 顯示選單
        // =====================================
        val selected = viewModel.getSelectedVehicle()

        DialogFactory.showLicensePlateDialog(
            this,
            selected,
            vehicles,
            { _, _ -> },
            { d, _ ->

                val lv = (d as AlertDialog).listView.checkedItemPosition
                // The checked row position indexes the filtered vehicles, so the item is null
                // when that list is null or no row is checked.
                val item = vehicles?.getOrNull(lv)

                // The label is then refreshed from getVehicleDisplayText, not from item, so it
                // shows whatever the view model kept.
                viewModel.saveSelectedVehicle(item)

                // UI 更新
                binding.textLabel.text = viewModel.getVehicleDisplayText()

            },
            { d, _ -> d.dismiss() }
        )
    }

    /**
     * 取得資料後進入欠費頁面
     */
    private fun openOutstandingPayments(data: ParkingPaymentViewModel2.ParkingResponseData) {
        // The method leaves without navigating when paymentList is null or createCarParkingPayment
        // returns null, while a null card is passed on as it is.
        val list = data.paymentList ?: return
        val card = data.credCardResponse?.creditCard

        val order = viewModel.createCarParkingPayment()
                ?: return

        startActivity(
            UiOutstandingPaymentActivity.createIntent(
                this,
                order,
                card,
                list
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dialog must exist before the observers are registered, because updateProgress uses
        // it.
        ensureProgressDialog()
        observeViewModel()

        setPageName(getString(R.string.ui_coupon_parking))

        // This is the initial load, which is repeated after a successful vehicle binding.
        viewModel.loadVehicleOptions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result, such as RESULT_CANCELED, leaves the options as they were.
        if (requestCode == 777 && resultCode == Activity.RESULT_OK) {
            viewModel.loadVehicleOptions()
        }
    }

    private fun observeViewModel() {

        viewModel.vehicleLabel.observe(this, ::setVehicleText)
        viewModel.plateLabel.observe(this, ::setCityText)

        viewModel.loading.observe(this, ::updateProgress)

        viewModel.payError.observe(this, ::showNoOutstandingDialog)

        viewModel.paymentData.observe(this, ::handlePaymentResult)

        viewModel.message.observe(this, ::showToast)

        // 資料錯誤處理
        viewModel.loadError.observe(this) {
            // Any loadError emission ends the screen after the toast, and its value is ignored.
            AppUtils.showShortToast(this, getString(R.string.cannot_get_data))
            finish()
        }

        viewModel.cityName.observe(this, ::setCityNameText)

        viewModel.vehicleDescription.observe(this, ::setFeeText)

        // Each emission shows a message dialog with an empty title, whatever the value.
        viewModel.cardNotBound.observe(this) {
            AlertDialogUtils.createMessageDialog(
                this,
                "",
                getString(R.string.outstanding_payment_in_maintain)
            ).show()
        }
    }

    private fun ensureProgressDialog() {
        // The guard keeps the first dialog on repeated calls, and a null from createWaitDialog
        // falls back to the MessageHelper dialog.
        if (!::progressDialog.isInitialized) {
            progressDialog = createWaitDialog() ?: MessageHelper.buildProgressDialogAndSetCancelIfDismiss(this)
        }
    }

    private fun setCityNameText(name: String?) {
        binding.textValue.text = name
    }
    
    private fun setFeeText(feeText: String?) {
        binding.textLabel.text = feeText
    }

    /**
     * The dialog appears on every payError emission, whatever the Boolean value.
     */
    private fun showNoOutstandingDialog(show: Boolean?) {
        DialogFactory.createMessageDialog(
            this,
            "",
            getString(R.string.dialog_no_more_outstanding_payment),
            { _, _ -> }
        ).show()
    }

    private fun handlePaymentResult(data: ParkingPaymentViewModel2.ParkingResponseData?) {
        // Null data returns early, so no navigation happens.
        openOutstandingPayments(data ?: return)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the first menu passed in is kept, and returning true lets the menu be shown.
        if (this.menu == null) {
            this.menu = menu
        }
        return true
    }

    private fun updateProgress(show: Boolean) {
        // A dismiss is only attempted while the dialog is showing.
        if (show) progressDialog.show()
        else if (progressDialog.isShowing) progressDialog.dismiss()
    }

    private fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun setVehicleText(text: String?) {
        binding.textLabel.text = text
    }

    /**
     * plateLabel values are written into textValue, the same view that shows the city name.
     */
    private fun setCityText(text: String?) {
        binding.textValue.text = text
    }
}
