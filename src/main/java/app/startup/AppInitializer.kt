/*
 * Coordinates startup around a locally stored subscription. It clears the stored subscription
 * state, starts background workers and engine settings (optionally only when subscribed), and asks
 * the server for the current subscription. checkSubscription reports the server's answer to a
 * callback, while fetchSubscriptionInfo picks a save action by billing channel and writes the
 * result back through SubscriptionManager, which isSubscribed later reads. Both server calls go
 * through fetchSubscriptionResult on the IO dispatcher. Engine-dependent steps silently do nothing
 * when the application is not a NaviKingApp with an engine available.
 */
package app.startup

import android.app.Application
import android.content.Context
import app.auth.WebApi
import app.account.billing.BillingChannel
import app.account.billing.PurchaseInfo
import com.tortafen.NaviKingApp
import com.tortafen.api.utility.UtilityApi
import com.tortafen.engine.Engine
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.MonthDay
import com.tortafen.model.subscription.GetSubscriptionResult
import com.tortafen.model.tmc.smart.SmartTmcManager
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.worker.EngineLicenseFetchWorker
import com.tortafen.worker.EsgUploadWorker
import com.tortafen.worker.OnlineCameraUpdateWorker
import com.tortafen.worker.RoadClosureWorker
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppInitializer {
    /**
     * Lazily takes the shared SubscriptionManager; the nested save actions reach the same instance
     * through getInstance.
     */
    private val subscriptionManager by lazy {
        SubscriptionManager.getInstance()
    }

    fun initialize(ctx: Context) {
        // refresh clears every value held by SecureSettingManager, so isSubscribed reports false
        // until a later saveSubscription stores new data.
        subscriptionManager.refresh(ctx)
    }

    fun isSubscribed(ctx: Context): Boolean = subscriptionManager.isSubscribed(ctx)

    /**
     * Runs every startup task with no subscription check; callers that need that gate use
     * startServicesIfSubscribed.
     */
    fun startServices(app: NaviKingApp) {
        initTmcSmartService(app)
        val ocuw = OnlineCameraUpdateWorker
        // The stored camera file is deleted before the daily camera update is scheduled.
        ocuw.deleteCameraFile(app)
        ocuw.startDailyUpdate(app)
        fetchEngineLicense(app)
        RoadClosureWorker.enqueueWork(app, dataEnabled = true)
        NaviSettings.applyHighSpeedRoad(app.applicationContext, true)
        NaviSettings.applyCameraSettings(app.applicationContext, true)
        EsgUploadWorker.enqueueUpload(app, true)
        // Applied last; it does nothing unless the application exposes an engine with a
        // systemEngine.
        applyEngineSettings(app)
    }

    fun startServicesIfSubscribed(app: NaviKingApp) {
        if (subscriptionManager.isSubscribed(app.applicationContext)) {
            startServices(app)
        }
    }

    fun checkSubscription(application: Application, callback: SubscriptionCallback) {
        // Launched on Main.immediate so the callback runs on the main thread, while the network
        // call itself moves to IO inside fetchSubscriptionResult.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val getSubscription = fetchSubscriptionResult(application)
            // Code 1 with subscription info calls onSuccess, and code 1 without info calls onError
            // with default_error. -3102 maps to the subscription_expire message and -8 to the
            // permission-denied message. A null result falls to else and also reports
            // default_error.
            when (getSubscription?.resultCode) {
                1 -> {
                    getSubscription?.getSubscriptionInfo?.let { purchaseInfo ->
                        callback.onSuccess(purchaseInfo)
                    } ?: run {
                        callback.onError(application.getString(R.string.default_error))
                    }
                }
                -3102 -> {
                    callback.onError(application.getString(R.string.subscription_expire))
                }
                -8 -> {
                    callback.onError(application.getString(R.string.subscription_permission_denied))
                }
                else -> {
                    callback.onError(application.getString(R.string.default_error))
                }
            }
        }
    }

    fun fetchSubscriptionInfo(
        application: Application,
        callback: ((PurchaseInfo) -> Unit)? = null
    ) {
        // Returns without invoking the callback when offline or when no locally valid subscription
        // exists, so the callback may never fire.
        if (!UtilityApi.isNetworkWorking(application)) return
        if (!subscriptionManager.isSubscribed(application)) return

        // The whole coroutine runs on IO, so the callback is invoked on a background thread,
        // unlike in checkSubscription.
        CoroutineScope(Dispatchers.IO).launch {
            val getSubscription = fetchSubscriptionResult(application)

            if (getSubscription != null &&
                getSubscription.isSuccess
            ) {
                val result = getSubscription.getSubscriptionInfo

                result?.let { purchaseInfo ->
                    when (BillingChannel.fromCode(purchaseInfo.osType)) {
                        BillingChannel.GooglePlay -> applyAction(application, VerifiedSaveAction(getSubscription))
                        BillingChannel.OfficialTicket -> applyAction(application, OfficialSaveAction(getSubscription))
                        BillingChannel.ChtBillingCode -> applyAction(application, DirectSaveAction(getSubscription))
                        BillingChannel.Unknown -> Unit
                    }
                    callback?.invoke(purchaseInfo)
                }
            }
        }
    }

    /**
     * The dispatcher parameter defaults to IO, and both callers use that default.
     */
    private suspend fun fetchSubscriptionResult(
        application: Application,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): GetSubscriptionResult? = withContext(dispatcher) {
        WebApi.SubscriptionApi.getSubscription(application)
    }

    private fun applyEngineSettings(context: Context) {
        val engine = (context.applicationContext as? NaviKingApp)?.engineService?.engine
        engine?.systemEngine?.let { systemEngine ->
            systemEngine.setEnableHolidayVoice(AppSettings.isAnXinYaHolidayVoice(context))
            // A blank birthday clears the engine's stored birthday; an unparseable one leaves
            // whatever the engine already holds unchanged.
            val birthday = AppSettings.getUserBirthday(context)!!
            if (birthday.isBlank()) {
                systemEngine.clearUserBirthday()
            } else {
                parseBirthday(birthday)?.let { monthDay ->
                    systemEngine.setUserBirthday(monthDay.month.value, monthDay.day.value)
                }
            }
        }
    }

    private fun fetchEngineLicense(application: Application) {
        EngineLicenseFetchWorker.refreshLicense(application)
    }

    private fun initTmcSmartService(application: Application) {
        // Without a NaviKingApp engine, SmartTmcManager is never initialised.
        val engine = (application.applicationContext as? NaviKingApp)?.engineService?.engine ?: return
        SmartTmcManager.init(
            application,
            engine,
            SmartTmcCallback(engine, application)
        )
    }

    /**
     * For "1990-07-04", Calendar.MONTH is zero-based and gives 6, so the result is month 7, day 4.
     */
    private fun parseBirthday(birthday: String): MonthDay? {
        val normalized = birthday.trim()
        if (normalized.isEmpty()) {
            return null
        }

        // Strict parsing: an invalid date yields no birthday
        val date = try {
            SimpleDateFormat("yyyy-MM-dd").apply {
                // With lenient parsing off, "1990-02-30" throws instead of rolling over into
                // March, so the catch turns it into null.
                isLenient = false
            }.parse(normalized)
        } catch (e: Exception) {
            null
        } ?: return null

        val calendar = Calendar.getInstance().apply {
            time = date
        }

        return MonthDay(
            MonthDay.Month(calendar.get(Calendar.MONTH) + 1),
            MonthDay.Day(calendar.get(Calendar.DAY_OF_MONTH))
        )
    }

    /**
     * Each branch of checkSubscription calls exactly one of these two methods.
     */
    interface SubscriptionCallback {
        fun onSuccess(result: PurchaseInfo)
        fun onError(message: String)
    }

    /**
     * Location-table task for SmartTmcManager. It supplies the engine's car position for search
     * and reports ready only while a network connection exists.
     */
    class SmartTmcCallback(
        private val engine: Engine,
        private val application: Application)
        : SmartTmcManager.LocationTableTask {
        override fun getLocation(): Twd97 {
            return engine.systemEngine.carPosForSearch
        }

        override fun isReady(): Boolean {
            return AppUtils.hasNetworkConnection(application)
        }
    }

    /**
     * Lets fetchSubscriptionInfo choose the behaviour per billing channel while sharing one call
     * site.
     */
    private fun applyAction(context: Context, action: ContextAction) {
        action.apply(context)
    }

    private interface ContextAction {
        fun apply(context: Context)
    }

    /**
     * Used for GooglePlay: it saves only if the local state still reports subscribed when the
     * action runs.
     */
    private class VerifiedSaveAction(
        private val subscriptionResult: GetSubscriptionResult
    ) : ContextAction {
        override fun apply(context: Context) {
            if (SubscriptionManager.getInstance().isSubscribed(context)) {
                saveIfSuccessful(context, subscriptionResult)
            }
        }
    }

    /**
     * Used for OfficialTicket: it saves whenever the result is successful.
     */
    private class OfficialSaveAction(
        private val subscriptionResult: GetSubscriptionResult
    ) : ContextAction {
        override fun apply(context: Context) {
            saveIfSuccessful(context, subscriptionResult)
        }
    }

    /**
     * Used for ChtBillingCode, with the same saving rule as OfficialSaveAction.
     */
    private class DirectSaveAction(
        private val subscriptionResult: GetSubscriptionResult
    ) : ContextAction {
        override fun apply(context: Context) {
            saveIfSuccessful(context, subscriptionResult)
        }
    }

    companion object {
        /**
         * Checks isSuccess again and skips a result without info, so this path never stores a null
         * status.
         */
        private fun saveIfSuccessful(context: Context, data: GetSubscriptionResult) {
            if (data.isSuccess) {
                data.getSubscriptionInfo?.let { result ->
                    SubscriptionManager.getInstance().saveSubscription(context, result)
                }
            }
        }
    }
}
