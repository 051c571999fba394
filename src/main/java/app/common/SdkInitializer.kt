/*
 * Starts SdkHelper with this application and its device id string, and passes on each non-null
 * error the SDK reports to Crashlytics; an exception while starting is swallowed.
 */
package app.common

import android.app.Application
import app.device.DeviceId2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.sdk.networkInfoCollection.SdkHelper

class SdkInitializer {
    fun initSdk(application: Application) {
        try {
            SdkHelper.newInstance(
                application,
                DeviceId2.getDeviceId(application).toString(),
                false
            ) { e -> reportException(e) }
        } catch (_: Exception) {
        }
    }

    private fun reportException(e: Exception?) {
        if (e != null) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
