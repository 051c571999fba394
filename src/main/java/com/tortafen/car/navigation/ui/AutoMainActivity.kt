package com.tortafen.car.navigation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tortafen.model.PlaceInfo2
import com.tortafen.naviking.telemetrics.R

/**
 * The main map / driving screen, Auto-main variant: the first screen after start when location is
 * granted, also opened from the car session, caller links, login and a POI's "navigate".
 * AutoBaseActivity injects it through ConnectorUtils.
 */
class AutoMainActivity : AutoBaseActivity() {

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun parseArgs(args: Bundle?) {

    }

    /** This screen shows no single place, so it has nothing to save or share. */
    override fun getPoiInfo(): PlaceInfo2? = null

    override fun getPoiTitle(): String? = null

    override fun getPoiAddress(): String? = null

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
