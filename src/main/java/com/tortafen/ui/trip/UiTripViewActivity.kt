package com.tortafen.ui.trip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.trip.planner.TripSource
import com.tortafen.naviking.telemetrics.R

/**
 * The trip-view screen of a plan; its Hilt base injects it through TripViewInjector. It opens
 * with the plan id and where the plan comes from (a suggestion or the user's own trips).
 */
class UiTripViewActivity : TripViewActivityBase() {

    var planId: String? = null
        private set

    var source: TripSource = TripSource.UNDEFINE
        private set

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun parseArgs(args: Bundle?) {
        super.parseArgs(args)
        planId = args?.getString(EXTRA_PLAN_ID)
        source = args?.getString(EXTRA_SOURCE)?.let { TripSource.valueOf(it) } ?: TripSource.UNDEFINE
    }

    companion object {
        private const val EXTRA_PLAN_ID = "plan_id"
        private const val EXTRA_SOURCE = "trip_source"

        @JvmStatic
        fun createIntent(context: Context, planId: String, source: TripSource): Intent =
            Intent(context, UiTripViewActivity::class.java)
                .putExtra(EXTRA_PLAN_ID, planId)
                .putExtra(EXTRA_SOURCE, source.name)
    }
}
