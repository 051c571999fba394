package app.update

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability

import kotlinx.coroutines.tasks.await

class AppUpdateChecker(
    private val appUpdateManager: AppUpdateManager
) {
    /**
     * Any exception while fetching update info reports false instead of propagating.
     */
    suspend fun isUpdateAvailable(): Boolean {
        return try {
            val appUpdateInfo = appUpdateManager.appUpdateInfo.await()
            appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        } catch (e: Exception) {
            false
        }
    }
}
