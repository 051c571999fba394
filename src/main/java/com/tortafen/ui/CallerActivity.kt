/*
 * Shows a point-information page for a caller: the arguments carry a search result and a caller
 * name, which onCreate turns into the page's target position and name. The companion holds static
 * helpers other screens call: a one-time background map-version fetch, an auto-logout notice
 * dialog, and an account sync that passes whether Google services are ready.
 */
package com.tortafen.ui

import android.content.Context
import android.os.Bundle
import app.auth.WebApi
import app.extensions.isGoogleServicesReady
import app.extensions.toKwPosition
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.PoiInfoActivity2
import com.tortafen.utility.AppSettings
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.MemberNavigationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallerActivity : PoiInfoActivity2() {

    companion object {
        private val TAG = CallerActivity::class.java.simpleName
        /**
         * Process-wide flag that turns true only after fetchMapVersion returns on the IO thread;
         * from then on runSetupOnce returns at once.
         */
        private var callHandled: Boolean = false

        fun runSetupOnce(context: Context) {
            if (callHandled)
                return

            CoroutineScope(Dispatchers.IO).launch {

                WebApi.fetchMapVersion(context)

                callHandled = true
            }
        }
        fun showPermissionDialog(activity: NaviBaseActivity) {

            // The dialog shows only while the setting allows it, and its button turns the setting
            // off, so later calls skip it.
            if (!AppSettings.AccountSettings.isShowAutoLogoutDialog(activity))
                return

            DialogFactory.createAutoLogoutDialog(activity) { _, _ ->
                AppSettings.AccountSettings.disableAutoLogoutDialog(activity)
            }.show()

        }

        fun showDetails(activity: NaviBaseActivity) {

            val googleReady = activity.isGoogleServicesReady()

            MemberNavigationHelper.syncAccount(activity, googleReady)
        }
    }

    private var ndbResult: NDB_RESULT? = null
    private var callerName: String? = null

    override fun getLayoutResId(): Int = R.layout.home
    override fun getPageName(): String = getString(R.string.ga_event_ui_home_page)

    override fun onBeforeAction() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ndbResult is set only by parseArgs; without it onCreate stops after the base setup and
        // no target is applied.
        val ndbResult = ndbResult ?: return

        // Clears any earlier target before the caller's position and name are set.
        targetManager.reset()
        setKwPosition(ndbResult.toKwPosition())
        setTargetName(callerName)
        setDataDisplayType(1)
    }

    override fun parseArgs(args: Bundle?) {
        if (args == null) return
        ndbResult = args.getParcelable("ndbResult")
        callerName = args.getString("CallingName")
    }

}
