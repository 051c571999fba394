/*
 * Hosts the trip intro Compose screen and turns its navigation callbacks into launches of the trip
 * edit and trip view activities. The activity passes itself as the NavListener to
 * UiTripIntroScreenRoute, together with two activity-scoped view models. Each callback builds an
 * intent and starts it through one of three result launchers. Returning results make
 * TripSyncViewModel observe trips again, while a new intent delivered here refreshes
 * MemberViewModel instead. Member-only actions show a dialog whose positive button opens login.
 */
package com.tortafen.ui.trip

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.login.UILoginMain
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.MemberNavigationHelper
import app.listener.NavListener
import results.ResultHandler
import app.theme2.naviKingTheme
import app.trip.planner.EditMode
import app.trip.planner.TripSource
import app.trip2.MemberViewModel
import app.trip2.TripSyncViewModel
import app.trip2.UiTripIntroScreenRoute
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UiTripIntroActivity : TripIntroActivityBase(), NavListener {
    /**
     * The getter is renamed on the JVM because its default name would clash with the private
     * getPlanViewModel function below.
     */
    @get:JvmName("getPlanViewModelValue")
    private val planViewModel by viewModels<MemberViewModel>()

    @get:JvmName("getTripViewModelValue")
    private val tripViewModel by viewModels<TripSyncViewModel>()

    /**
     * Launchers are created as field initializers, so registration happens before the activity
     * reaches STARTED, as the Activity Result API requires.
     */
    private val editPlanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCreatePlanResult(it)
        }

    private val suggestPlanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSuggestResult(it)
        }

    private val myTripLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onMyTripResult(it)
        }


    //region View lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMenuOptions(ActionBarMenus.ACTION_TRIP_ADD)

        // The framework action bar is hidden and the Compose content fills the screen.
        actionBar?.hide()

        setComposeContent { renderRootContent() }
    }

    override fun initViews() {}

    override fun parseArgs(args: Bundle?) = Unit

    override fun onReady() = Unit
    //endregion

    //region Compose builder

    @Composable
    private fun renderRootContent() {
        naviKingTheme {
            renderTripContent()
        }
    }

    @Composable
    private fun renderTripContent() {
        UiTripIntroScreenRoute(
            myTripViewModel = getTripViewModel(),
            tripIntroViewModel = getPlanViewModel(),
            event = this,
        )
    }
    //endregion

    //region NavListener implementation

    fun onNavDismiss() {}

    override fun onNavStart() {
        // Opens the editor in create mode with a dated default name, and its result goes to
        // onCreatePlanResult.
        val intent = UiTripEditModeActivity.createIntent(
            context = this,
            editTripType = EditMode.CREATE,
            name = buildDefaultPlanName(),
        )
        editPlanLauncher.launch(intent)
    }

    /**
     * The route and name callbacks open the same view activity. They differ only in the TripSource
     * tag and the launcher, so their results reach different handlers.
     */
    override fun onNavRoute(planId: String) {
        val intent = UiTripViewActivity.createIntent(
            context = this@UiTripIntroActivity,
            planId = planId,
            source = TripSource.FROM_SUGGEST,
        )
        suggestPlanLauncher.launch(intent)
    }

    override fun onNavName(planId: String) {
        val intent = UiTripViewActivity.createIntent(
            context = this,
            planId = planId,
            source = TripSource.FROM_MY_TRIP,
        )
        myTripLauncher.launch(intent)
    }

    override fun onNavClear() {
        showMemberOnlyDialog(::onLoginDialogPositive)
    }
    //endregion

    fun onMyTripTabClick(view: View) {
        // Logged-in users get no action here, and only guests see the dialog.
        if (!MemberNavigationHelper.isLoggedIn(this)) {
            showMemberOnlyDialog(::onMyTripLoginDialogPositive)
        }
    }

    /**
     * Runs when an intent reaches this already running instance. A handled intent refreshes the
     * plan view model, not the trip list.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ResultHandler.handleIntent(intent) {
            onPlanListRefresh()
        }
    }

    fun onPlanSelectedResult(result: ActivityResult) {
        ResultHandler.handleResult(result) { getTripViewModel().observeTrips() }
    }

    private fun onCreatePlanResult(result: ActivityResult) {
        ResultHandler.handleResult(result) { reloadAfterCreate(it) }
    }

    private fun onSuggestResult(result: ActivityResult) {
        onPlanSelectedResult(result)
    }

    /**
     * Unlike the other result handlers, this one checks RESULT_OK itself, so a canceled return
     * leaves the trip list untouched.
     */
    private fun onMyTripResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            getTripViewModel().observeTrips()
        }
    }

    private fun onLoginDialogPositive(di: DialogInterface, which: Int) {
        navigateToLogin()
    }

    private fun onMyTripLoginDialogPositive(di: DialogInterface, which: Int) {
        navigateToLogin()
    }

    private fun onPlanListRefresh() {
        getPlanViewModel().refresh()
    }

    private fun reloadAfterCreate(newPlanId: String) {
        getTripViewModel().observeTrips()
    }

    private fun navigateToLogin() {
        startActivity(UILoginMain.buildIntent(this, 3))
    }

    private fun getPlanViewModel(): MemberViewModel = planViewModel

    private fun getTripViewModel(): TripSyncViewModel = tripViewModel

    /**
     * Gives a fixed prefix followed by today's date in the default locale: four year digits, then
     * two month digits, then two day digits.
     */
    private fun buildDefaultPlanName(): String =
        "我的行程_" + SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(System.currentTimeMillis()))

    /**
     * Each call builds a new dialog. The caller's listener decides what the positive button does,
     * and both current listeners open login.
     */
    private fun showMemberOnlyDialog(listener: DialogInterface.OnClickListener) {
        AlertDialogUtils.createMessageDialog(
            ctx = this,
            message = "此為星途會員專屬功能請先登入!",
            positiveListener = listener,
        ).show()
    }

}
