/*
 * Runs a startup sequence against the NaviKingApp instance. initialize reads the subscription
 * state, clears contact data and sets a settings flag. It then calls a fixed list of private steps
 * that set up ads, a Bluetooth profile, debug reporting and group tracking, attach the engine and
 * enqueue background workers, and last it invokes the caller's execute callback. All steps run on
 * the calling thread in the order listed. A daily group-check worker is observed, and when it
 * succeeds its JSON output becomes a group share notification.
 */
package app.common

import androidx.work.WorkInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.feature.group.worker.GroupCheckDailyPushWorker
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import com.tortafen.utility.ContactDataLoader
import com.tortafen.utility.CrashReporter
import com.tortafen.worker.ClientUpdateWorker
import com.tortafen.worker.MemberUserOptionUpdateWorker
import com.tortafen.worker.MessageCenterWorker
import com.tortafen.worker.OnlineCameraUpdateWorker
import com.tortafen.worker.OwnerServiceListUpdateWorker
import com.tortafen.worker.RoadClosureWorker
import app.extensions.notifyGroup
import app.bluetooth.BluetoothProfileHolder
import app.ads.AdLoader
import app.group.model.GroupDataResponse
import app.startup.AppInitializer
import app.startup.SubscriptionManager
import analytics.AnalyticsLogger
import group.tracking.GroupLocationTracker

/**
 * The engine given here is only a fallback for initialize. isNetworkWorking is a lambda, so it is
 * checked when client updates are scheduled, not at construction.
 */
class AppStartupInitializer(
    private val application: NaviKingApp,
    private val engine: Engine?,
    private val isNetworkWorking: () -> Boolean,
) {

    /**
     * execute runs only after every earlier step has returned. An exception from an unguarded step
     * stops the sequence before execute.
     */
    fun initialize(
        engine: Engine?,
        execute: () -> Unit,
    ) {
        // The subscription state is read once and passed on to the client update worker.
        val isSubscribed = SubscriptionManager.getInstance().isSubscribed(application)

        ContactDataLoader.clearContactDatabase(application)

        AppSettings.setShowRegisterMemberEveryStart(application, true)

        clearCache()
        doNothing()

        // A SecurityException from the Bluetooth profile setup is printed and startup continues.
        // Other exceptions propagate out of initialize.
        initSecurityProvider()
        scheduleClientUpdate(isSubscribed)
        scheduleOwnerServiceListUpdate()
        initUtilities()
        scheduleOnlineCameraUpdate()
        initFeatureModule()
        saveConnectedAutoFlag()
        // The engine argument takes precedence; the constructor's engine is used only when the
        // argument is null. If both are null, no engine helpers are set up.
        attachEngine(engine ?: this.engine)
        initAnalytics()
        registerRoadClosureIconAsync()
        observeGroupDailyPush()

        scheduleMessageCenterSync()
        scheduleMemberOptionUpdate()

        execute()
    }

    private fun clearCache() {
        AdLoader.initAds(application)
    }


    private fun attachEngine(engine: Engine?) {
        engine?.let {
            application.initEngineHelpers(application, it)
        }
    }

    private fun registerRoadClosureIconAsync() {
        // Registration is skipped when the icon fails to decode, and also when engineService,
        // engine or mapEngine is still null at this point.
        RoadClosureWorker.decodeAlertCloseIcon(application)?.let {
            application.engineService?.engine?.mapEngine?.registerRoadClosureIcon(it, true)
        }
    }

    private fun observeGroupDailyPush() {
        if (!AppSettings.GroupState.hasGroup(application)) {
            // no group, no more push
            return
        }

        // observeForever is not tied to a lifecycle. Every state update of the enqueued work
        // reaches handleGroupData through the FunctionObserver wrapper.
        GroupCheckDailyPushWorker.enqueueDailyWork(application).observeForever(FunctionObserver { resource ->
            handleGroupData(resource)
        })
    }

    private fun handleGroupData(resource: WorkInfo?) {
        if (resource == null) {
            return
        }

        // Only SUCCEEDED leads to a notification; RUNNING, FAILED and every other state are
        // ignored.
        when (resource.state) {
            WorkInfo.State.SUCCEEDED -> {
                // A missing "groupData" key yields null, which is passed on as an empty string.
                val groupData = resource.outputData.getString("groupData")
                showGroupShareNotification(groupData ?: "")
            }
            else -> {
                //do nothing
            }
        }
    }

    private fun scheduleClientUpdate(isSubscribed: Boolean) {
        // When the network check returns false, no client update is enqueued during this start.
        if (!isNetworkWorking()) {
            return
        }

        ClientUpdateWorker.enqueueWork(application, isSubscribed)
    }

    private fun scheduleOwnerServiceListUpdate() {
        OwnerServiceListUpdateWorker.enqueueServiceListUpdate(application)
    }

    private fun scheduleOnlineCameraUpdate() {
        OnlineCameraUpdateWorker.startDailyUpdate(application)
    }

    private fun initSecurityProvider() {
        try {
            BluetoothProfileHolder.initProfile(application)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    private fun initFeatureModule() {
        AppInitializer().startServicesIfSubscribed(application)
    }

    private fun initUtilities() {
        CrashReporter().reportDebugInfo(application)
    }

    private fun initAnalytics() {
        GroupLocationTracker.startTracking(application)
    }

    private fun doNothing() {
    }

    private fun scheduleMessageCenterSync() {

        MessageCenterWorker.enqueue(application)
    }

    private fun saveConnectedAutoFlag() {
        // The auto flag is written as the string "false", and the engine init flag is set before
        // attachEngine runs.
        AnalyticsLogger.setUserProperty(application,"hasConnectedAuto", "false")
        AnalyticsLogger.setEngineInitFlag(application, true)
    }

    private fun scheduleMemberOptionUpdate() {
        // memberOptionUpdateEnabled is a private constant set to false, so as written this returns
        // before enqueueing.
        if (!memberOptionUpdateEnabled) {
            return
        }

        MemberUserOptionUpdateWorker.enqueue(application)
    }

    private fun showGroupShareNotification(groupData: String) {
        try {
            // Any exception from parsing, from building the text or from notifying is caught here.
            // It is printed and recorded with Crashlytics, so it does not escape the observer.
            val groupDataResponse = Gson().fromJson(groupData, GroupDataResponse::class.java)
            val groupName = groupDataResponse.groupInfo?.groupName ?: ""
            // The group name fills the format argument of the string resource. A missing groupInfo
            // or name gives an empty name.
            val content = application.getString(R.string.share_group_notification_content, groupName)

            // The callback passed to notifyGroup stores the current time, in epoch milliseconds,
            // as the last time a group notification was shown.
            groupDataResponse.notifyGroup(application, content) {
                AppSettings.GroupState.setLastNotificationShowTime(application, System.currentTimeMillis())
            }
        } catch ( e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    companion object {
        const val MAX_SIZE = 8
        private val memberOptionUpdateEnabled = false
    }
}
