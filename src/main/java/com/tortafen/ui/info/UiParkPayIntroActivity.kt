/*
 * Shows the park-pay intro screen in a Compose view and reacts to one-shot states from
 * ParkPayIntroViewModel. onCreate builds the progress dialog and subscribes to viewModel.state,
 * while inflateLayout renders viewModel.uiState in one of two sheets chosen by orientation. The
 * manage-cars button only calls refresh, and the dialogs and navigation come from observed states,
 * whose handlers call clearPending. The parking-lots button first checks ParkPaySupport and then
 * opens a search-result screen for the PARKPAY kind.
 */
package com.tortafen.ui.info

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.BaseActivity
import com.tortafen.ui.login.UILoginAskVerifyCodeV2
import com.tortafen.ui.login.UILoginMain
import util.DialogBuilder
import common.ParkPaySupport
import util.MessageHelper
import kind.SearchKind
import parkpay.DisplayType
import com.tortafen.ui.info.viewmodel.ParkPayIntroViewModel
import screen.ParkPayCouponSheetContent
import screen.ParkPayIntroSheetContent

class UiParkPayIntroActivity : BaseActivity() {

    companion object {

        /**
         * The flag travels as the boolean extra "HAS_BIND_CAR".
         */
        fun createIntent(cxt: Context, hasBindCar: Boolean): Intent {
            return Intent(cxt, UiParkPayIntroActivity::class.java).apply {
                putExtra("HAS_BIND_CAR", hasBindCar)
            }
        }
    }

    /**
     * Lazy, so the provider and its repository are created on first use, whichever callback
     * touches viewModel first.
     */
    private val viewModel: ParkPayIntroViewModel by lazy {
        ViewModelProvider(this, ParkPayIntroViewModel.Factory(MessageHelper.provideRepository(this)))
            .get(ParkPayIntroViewModel::class.java)
    }

    /**
     * Filled at most once by ensureProgressDialog.
     */
    private var progressDialog: ProgressDialog? = null

    // ────────── Lifecycle ──────────

    override fun getLayoutResId(): Int =
        R.layout.ui_compose_screen
    override fun initViews() {
        Unit
    }
    override fun onRestoreState(bundle: Bundle?) {
        Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ensureProgressDialog()
        observeViewModel()

        setToolbarTitle(getString(R.string.ui_coupon_parking))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps only the first menu it receives, and returning true lets the menu be shown.
        if (optionsMenu == null) {
            optionsMenu = menu
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Forwards every resume to the view model after the base class has handled it.
        viewModel.onResume()
    }

    override fun inflateLayout(layoutResID: Int) {
        super.inflateLayout(layoutResID)

        // This needs ui_compose_screen to contain a ComposeView with id compose_view.
        findViewById<ComposeView>(R.id.compose_view).setContent {
            MaterialTheme {
                // collectAsState recomposes on each uiState emission. Both sheets get the same two
                // callbacks, though the first parameter is named differently in each.
                val state = viewModel.uiState.collectAsState().value
                if (isLandscape()) {
                    ParkPayCouponSheetContent(
                        state = state,
                        onRegister = ::onCheckingParkingLotsClick,
                        onManageCars = ::onManagerOrBindCarClick,
                    )
                } else {
                    ParkPayIntroSheetContent(
                        state = state,
                        openParkingLots = ::onCheckingParkingLotsClick,
                        onManageCars = ::onManagerOrBindCarClick,
                    )
                }
            }
        }
    }

    // ────────── Progress Dialog ──────────

    private fun ensureProgressDialog() {
        // The null check makes repeated calls reuse a single dialog instance.
        if (progressDialog == null) {
            progressDialog = MessageHelper.buildProgressDialogAndSetCancelIfDismiss(this)
        }
    }

    // ────────── State Observation ──────────

    private fun observeViewModel() {
        // LiveData observed with the activity as owner delivers only while it is started, and it
        // hands its latest value to a new observer. States not listed here are ignored.
        viewModel.state.observe(this) { state ->
            when (state) {
                ParkPayIntroViewModel.State.NOT_LOGIN -> showNotLoginDialog()
                ParkPayIntroViewModel.State.LOGIN_WITHOUT_PHONE_NUMBER -> showOutstandingPaymentDialog()
                ParkPayIntroViewModel.State.START_TO_MANAGE -> openManageCar()
                else -> Unit
            }
        }
    }

    /**
     * Navigation follows from the state observed in observeViewModel, not from this click.
     */
    private fun onManagerOrBindCarClick() {
        viewModel.refresh()
    }

    // ────────── Navigation ──────────

    private fun onCheckingParkingLotsClick() {
        // On unsupported devices the user sees a message and no screen is opened.
        if (!ParkPaySupport.isSupported(this)) {
            MessageHelper.showMessage(this, getString(R.string.parkpay_db_not_support))
            return
        }

        val intent = UIInfoSearchKindResult.createIntent(
            this,
            SearchKind.PARKPAY.getKind(),
            R.string.parkpay_parking_lots,
            true
        )
        startActivity(intent)
    }

    /**
     * Opens car management with the EMPTY_NOT_BIND display type, then clears the pending state.
     */
    private fun openManageCar() {
        MessageHelper.startActivity(
            UiParkpayManageCarActivity.createIntent(this, DisplayType.EMPTY_NOT_BIND),
            this
        )
        viewModel.clearPending()
    }

    // ────────── Dialog Helpers ──────────

    private fun showNotLoginDialog() {
        // Confirming clears the pending state first and then opens the main login screen.
        DialogHelper.showAccountNotAcceptableDialog(this) { _, _ ->
            viewModel.clearPending()
            openLoginMain()
        }
    }

    private fun showOutstandingPaymentDialog() {
        UiOutstandingPaymentActivity.DialogHelper.showConfirmDialog(this) { _, _ ->
            viewModel.clearPending()
            // Uses the same value, 33, that openLoginMain passes to UILoginMain.
            val intent = UILoginAskVerifyCodeV2.createAuthIntent(
                this,
                33
            )
            MessageHelper.startActivity(intent, this)
        }
    }

    private fun openLoginMain() {
        MessageHelper.startActivity(
            UILoginMain.buildIntent(this, 33, true),
            this
        )
    }

    /**
     * Shows a single-button dialog with the account-not-acceptable message. The button label is a
     * hard-coded string rather than a resource.
     */
    object DialogHelper {
        fun showAccountNotAcceptableDialog(
            context: Context,
            onConfirmListener: DialogInterface.OnClickListener,
        ) {
            DialogBuilder.showDialog(
                context,
                context.getString(R.string.parkpay_account_not_acceptable),
                "好的",
                onConfirmListener
            )
        }
    }
}
