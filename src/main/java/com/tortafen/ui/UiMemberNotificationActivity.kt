/*
 * Hosts the member notification list as Compose content inside the app theme, backed by a
 * ParkingNotificationViewModel built from a factory. Tapping a payment notification starts the
 * detail screen for a result, and tapping a URL opens the in-app browser. When the detail screen
 * returns RESULT_OK under request code 3354, the list is reloaded through the same view model.
 */
package com.tortafen.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import compose.MemberNotificationScreenRoute
import app.extensions.hideActionBar
import app.parking.ParkingNotificationViewModel
import app.theme2.naviKingTheme
import com.tortafen.model.webdata.response.ParkingNotification
import com.tortafen.ui.info.UIBrowser
import com.tortafen.ui.info.UiPaymentNotificationDetailActivity

class UiMemberNotificationActivity : ComposeActivity() {

    /**
     * Lazy, so the ViewModelProvider lookup runs on first use, after the activity exists; the
     * provider returns the same instance for this activity, which the reload in onActivityResult
     * relies on.
     */
    private val viewModelLazy by lazy { createViewModel() }

    override fun parseArgs(bundle: Bundle?) {}

    @Composable
    private fun composeRoot() {
        naviKingTheme {
            composeNotificationList()
        }
    }

    @Composable
    private fun composeNotificationList() {
        val onPaymentClick: (ParkingNotification) -> Unit = { data -> openPaymentDetail(data) }
        val onUrlClick: (String) -> Unit = { url -> openBrowser(url) }
        // The route receives the view model and both click handlers; navigation stays in the
        // activity.
        MemberNotificationScreenRoute(viewModelLazy, onPaymentClick, onUrlClick)
    }

    private fun openPaymentDetail(data: ParkingNotification) {
        // request code 3354 is matched in onActivityResult
        startActivityForResult(
            UiPaymentNotificationDetailActivity.newIntent(this, data),
            3354
        )
    }

    private fun openBrowser(url: String) {
        startActivity(UIBrowser.newIntent(this, "", url, false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        // The action bar is hidden before the Compose tree is set as content.
        setComposeContent { composeRoot() }
    }

    override fun onReady() {
    }

    private fun createViewModel(): ParkingNotificationViewModel {
        // The factory is given the application, which the view model is built with.
        val factory = ParkingNotificationViewModel.ParkingNotificationViewModelFactory(application)
        return ViewModelProvider(this, factory)[ParkingNotificationViewModel::class.java]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            3354 -> {
                // A cancelled or failed detail screen leaves the list as it is.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                viewModelLazy.loadParkingNotifications()
            }
        }
    }
}
