/*
 * Performs app startup wiring for Firebase and the app's own tracking: Firebase setup gated on a
 * process check, the analytics member id, the Crashlytics user id, and a UUID pushed to the
 * tracker on a background thread. The methods share no state and each can be called on its own.
 * The Firebase user calls assume a FirebaseApp already exists, which initWithCallback creates.
 */
package app.common

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import app.analytics.UserTracker
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.service.DownloadService
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MemberNavigationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppInitializer {

    private fun initFirebase(app: Application) {
        FirebaseApp.initializeApp(app)
    }

    /**
     * Each running process is tested with DownloadService.isDownloadProcess against this process's
     * pid. A null process list skips the action entirely.
     */
    private fun runIfMainProcess(app: Application, action: () -> Unit) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses: List<ActivityManager.RunningAppProcessInfo>? = am.runningAppProcesses
        val myPid = Process.myPid()
        // Runs the action only when one of the running processes matches this one
        if (runningProcesses != null) {
            val result = runningProcesses.firstOrNull {
                DownloadService.isDownloadProcess(it, it.processName, myPid)
            }
            if (result != null) {
                action()
            }
        }
    }

    /**
     * Nothing is set when there is no profile or its userId is empty.
     */
    fun setAnalyticsUser(application: Application) {
        MemberNavigationHelper.getProfile2(application)?.userId
            ?.takeIf { !it.isEmpty() }
            ?.let {
                FirebaseAnalytics.getInstance(application).setUserProperty("member_id", it)
            }
    }

    fun initWithCallback(application: Application) {
        runIfMainProcess(application) {
            initFirebase(application)
        }
    }

    /**
     * A new IO scope is created on each call and not kept, so the job is not cancelled with any
     * lifecycle.
     */
    fun launchInitCoroutine(application: Application) {
        CoroutineScope(Dispatchers.IO).launch {
            // Track UUID
            UserTracker.setUuid(application.baseContext, AppUtils.getUuidString(application))
        }
    }

    /**
     * Any exception, such as Crashlytics being used before Firebase is set up, is printed and
     * swallowed, so startup continues.
     */
    fun setCrashlyticsUser(application: Application) {
        try {
            FirebaseCrashlytics.getInstance().setUserId(AppUtils.getHashedDeviceId(application))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
