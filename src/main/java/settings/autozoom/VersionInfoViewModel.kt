/*
 * Gathers version and storage details from the application context, computing each value once when
 * the view model is created. The TM part of the combined version only shows a subscription SKU
 * when Play Services is ready and the billing check passes. Only the camera-update flag is checked
 * again on each read.
 */
package settings.autozoom

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.extensions.isPlayServicesReady
import app.startup.SubscriptionManager
import com.tortafen.NaviKingApp
import com.tortafen.api.utility.UtilityApi
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.MapVersion
import com.tortafen.worker.OnlineCameraUpdateWorker

class VersionInfoViewModel(application: Application) : AndroidViewModel(application) {

    val engineVersion = NaviSettings.getEngineVersion()

    private val appVersion = UtilityApi.VersionApi.getAppVersionName(application)

    // "TM", followed by the subscription SKU in parentheses when one is available
    private val tmVersion = when (isPlayServicesReady()) {
        true -> when (SubscriptionManager.isChtBilling(getApplication())) {
            true -> SubscriptionManager.getSku(getApplication())
            else -> null
        }
        else -> null
    }?.let { "TM($it)" } ?: "TM"

    /**
     * App version on the first line, then either TM(sku) or plain TM on the second.
     */
    val fullVersion = "$appVersion\n$tmVersion"

    val engineDbPath = MapStorageManager.getMapRoot(application)

    val userDataPath = MapStorageManager.getUserDataDir(application)

    val onlineCameraVersion =
        OnlineCameraUpdateWorker.getCameraVersion(getApplication()).toString()

    /**
     * When MapVersion gives null, the load-failure string is shown; the cast requires the
     * application to be a NaviKingApp.
     */
    val versionName = MapVersion.getMapVersion(application)
        ?: (application as NaviKingApp).getString(R.string.ui_tv_load_version_fail)

    /**
     * A getter, so it is false whenever Play Services is not ready.
     */
    val isCameraUpdateAvailable: Boolean
        get() = when (isPlayServicesReady()) {
            true -> OnlineCameraUpdateWorker.hasCameraFile(getApplication())
            else -> false
        }
}
