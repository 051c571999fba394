/*
 * Closes the app: the activity shows nothing and finishes at once. If its intent carries the
 * shutdown extra and an engine is running, it also stops the engine service, and then it clears
 * pending work in ProcessHelper. Callers get the launch intent from the companion, choosing there
 * whether the engine is shut down.
 */
package com.tortafen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tortafen.service.EngineService
import wd.EngineStatus
import wd.ProcessHelper

class CloseActivity : Activity() {

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only marks the activity to close, so the rest of onCreate still runs.
        finish()
        stopEngineService()
        ProcessHelper.clearPending()
    }

    private fun stopEngineService() {
        if (!shouldShutDownEngine()) return
        // A running engine id of -1 skips the stop call.
        if (EngineStatus.getRunningEngineId(this) != -1) {
            stopService(Intent(this, EngineService::class.java))
        }
    }

    private fun shouldShutDownEngine(): Boolean {
        // A missing intent or a missing extra both count as no shutdown.
        val i = intent ?: return false
        return i.getBooleanExtra(EXTRA_SHUT_DOWN, false)
    }

    companion object {
        private const val EXTRA_SHUT_DOWN = "shutDownEngine"

        fun createIntent(context: Context): Intent = buildIntent(context, shutDownEngine = false)

        @JvmStatic
        fun createShutdownIntent(context: Context): Intent = buildIntent(context, shutDownEngine = true)

        /**
         * NEW_TASK together with CLEAR_TASK empties the existing task before this activity starts,
         * so the app's other screens are removed.
         */
        private fun buildIntent(context: Context, shutDownEngine: Boolean): Intent =
            Intent(context, CloseActivity::class.java)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                .putExtra(EXTRA_SHUT_DOWN, shutDownEngine)
    }
}
