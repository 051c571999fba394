package ae

import android.app.Application
import app.startup.SubscriptionManager
import com.tortafen.navi.NaviSettings

/**
 * Applies the stored map settings to the running engine again, with the privileged layers
 * (cameras, road-limit ring, AI cameras, HSR) switched by the current subscription, as at start.
 */
class MapDataUpdater {
    fun update(application: Application) {
        NaviSettings.applyAllSettings(application, SubscriptionManager.getInstance().isSubscribed(application))
    }
}
