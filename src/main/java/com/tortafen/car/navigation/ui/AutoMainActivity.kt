package com.tortafen.car.navigation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.isSubscribed
import app.extensions.toIntent
import app.feature.AutoMainViewModel
import app.listener2.AppListener
import com.tortafen.NaviKingApp
import com.tortafen.model.PlaceInfo2
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UiAutoSearchInfoMainActivity
import com.tortafen.ui.kmpt.UiKmptMain
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.navi.RouteListActivity
import com.tortafen.ui.settings.UISettingsTotalActivity
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.vr.ui.VrVoiceMainActivity
import kotlinx.coroutines.launch
import navigation.autoscreen.AutoMainScreenRoute
import navigation.autoscreen.setComposeContent

/**
 * The main map / driving screen, Auto-main variant: the first screen after start when location is
 * granted, also opened from the car session, caller links, login and a POI's "navigate".
 * AutoBaseActivity injects it through ConnectorUtils.
 */
class AutoMainActivity : AutoBaseActivity() {

    /** Set by the activity component (ConnectorUtils.injectAutoMainActivity) before onCreate. */
    lateinit var viewModel: AutoMainViewModel

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun parseArgs(args: Bundle?) {

    }

    /** This screen shows no single place, so it has nothing to save or share. */
    override fun getPoiInfo(): PlaceInfo2? = null

    override fun getPoiTitle(): String? = null

    override fun getPoiAddress(): String? = null

    /** The screen's buttons, as AutoMainScreen hands them to the listener. */
    private val screenEvents = object : AppListener {
        override fun onSearchClick() = startActivity(UiAutoSearchInfoMainActivity.createIntent(this@AutoMainActivity))

        // Voice commands need a subscription, as on the map screen.
        override fun onVoiceClick() = if (!isSubscribed()) {
            startActivity(Intent(this@AutoMainActivity, UINewSubscriptionActivity::class.java))
        } else {
            startActivity(VrVoiceMainActivity.newIntent(applicationContext, viewModel.isLocationReady(), true, false))
        }

        override fun onRouteClick() = startActivity(RouteListActivity.createListIntent(this@AutoMainActivity))

        override fun onGroupClick() = viewModel.checkAndRefresh()

        // Road traffic: the highway and road camera screens.
        override fun onTrafficClick() = startActivity(Intent(this@AutoMainActivity, UiKmptMain::class.java))

        override fun onSettingClick() = startActivity(Intent(this@AutoMainActivity, UISettingsTotalActivity::class.java))

        // The logo goes to the map.
        override fun onLogoClick() = startActivity(MapViewActivity.createIntent(this@AutoMainActivity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen's labels are white (IconText), so its ground is dark; it fills the screen, as its
        // constraints to the edges (settings at the end, the buttons' chains across) expect.
        setComposeContent {
            Box(Modifier.fillMaxSize().background(colorResource(R.color.android_auto_background)), propagateMinConstraints = true) {
                AutoMainScreenRoute(viewModel, screenEvents)
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.showFinishDialog()
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The group query's result opens the friend-group screen for the car.
                launch { viewModel.resultCaption.collect { startActivity(it.toIntent(this@AutoMainActivity, true)) } }
                launch { viewModel.finishAppFlow.collect { (application as NaviKingApp).finishAllActivities(this@AutoMainActivity) } }
            }
        }
    }

    /**
     * Starts the screen from an application or car context, so the intent opens a new task. The
     * flag marks a start from the navigation notification, under the key CarSession writes.
     */
    object Launcher {
        fun newIntent(context: Context, fromNotification: Boolean): Intent =
            Intent(context, AutoMainActivity::class.java)
                .putExtra(EXTRA_STARTED_FROM_NOTIFICATION, fromNotification)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        fun createIntent(context: Context, fromNotification: Boolean): Intent =
            newIntent(context, fromNotification)
    }

    companion object {
        private const val EXTRA_STARTED_FROM_NOTIFICATION =
            "com.tortafen.car.navigation.nav.navigationservice.started_from_notification"

        val launcher = Launcher

        // As MapViewActivity.createIntent: unless newTask is set, FLAG_ACTIVITY_CLEAR_TOP is
        // added, so activities stacked above an existing instance are cleared.
        fun createIntent(context: Context, newTask: Boolean = false): Intent {
            return Intent(context, AutoMainActivity::class.java).apply {
                if (!newTask) addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
