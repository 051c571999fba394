/*
 * Asks the update manager for app update info and reports whether an update is available.
 */
package app.update

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

class AppUpdateChecker(
    private val appUpdateManager: AppUpdateManager
) {
    /**
     * Any exception other than cancellation while fetching update info reports false instead of propagating.
     */
    suspend fun isUpdateAvailable(): Boolean {
        return try {
            val appUpdateInfo = appUpdateManager.appUpdateInfo.await()
            // Only UPDATE_AVAILABLE returns true; every other availability value returns false.
            appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        } catch (e: CancellationException) {
            // Rethrown so the calling coroutine still cancels; the general Exception catch below
            // would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            false
        }
    }
}
