package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tortafen.naviking.telemetrics.R
import feature.owner.showRealTimeOilScreenRoute

/** The real-time oil price screen; its Hilt base injects it through RealTimeOilInjector. */
class UIInfoRealTimeOilActivity : RealTimeOilBaseActivity() {

    override fun parseArgs(args: Bundle?) {}

    override fun onReady() {
        window.setBackgroundDrawableResource(R.color.black)
        setComposeContent { showRealTimeOilScreenRoute() }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, UIInfoRealTimeOilActivity::class.java)
    }
}
