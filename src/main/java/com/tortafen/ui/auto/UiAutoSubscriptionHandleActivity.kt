/*
 * Opens the subscription screen as soon as the activity is first created and closes itself when
 * that screen returns. Launching only when savedInstanceState is null keeps a recreated activity
 * from opening the screen a second time.
 */
package com.tortafen.ui.auto

import android.content.Intent
import android.os.Bundle
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.subscription.UINewSubscriptionActivity

class UiAutoSubscriptionHandleActivity : NaviBaseActivity() {

    companion object {}

    override fun getLayoutResId(): Int {
        return R.layout.ui_auto_subscription_handle
    }

    override fun onReady() {

    }

    private fun launchSubscription() {
        // The result comes back to onActivityResult, which does not check this request code.
        UINewSubscriptionActivity.launchForResult(this, 3384)
    }

    override fun parseArgs(args: Bundle?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes for every request code and result, including a cancelled one; data is not read.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            launchSubscription()
        }
    }
}
