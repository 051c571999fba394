/*
 * Verifies a subscription in the background under WorkManager and keeps the outcome for the screen
 * that started it. The work goes ahead only when the cached subscription is not stale and the
 * device is on mobile data with operator codes 466 and 92. It then runs VerifyUseCase, builds a
 * subscription request from its value, and verifies the purchase from BillingHelper against that
 * request. On success the result is saved and a CachedSubscription may be kept in companion state
 * for getLastResult. The output data records whether the subscription type was Unknown at the
 * start.
 */
package com.tortafen.billing

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.api.utility.UtilityApi
import com.tortafen.jni.DataHelper
import com.tortafen.model.BillingVerifyResult
import com.tortafen.service.EngineService
import kf.BillingHelper
import analytics.AnalyticsLogger
import app.billing.primarySku
import ke.AppLogger
import ae.MapDataUpdater
import ae.SubscriptionCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tortafen.model.subscription.PostSubscriptionRequest as BillingRequest
import app.account.billing.BillingChannel as SubscriptionType
import z7.CachedSubscription
import z7.VerifyUseCase
import c9.UseCaseResult

class ChtBillingVerifyWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            verify()
        }

    private suspend fun verify(): Result {
        val logger = AppLogger.instance()
        logger.log("Worker Start")

        val cache = SubscriptionCache.get()
        val isExpired = cache.isStale(applicationContext)
        // The type is read at the start, and the output flag is built from this early value.
        val type = SubscriptionCache.type(applicationContext)
        // A stale cache ends the work with failure before any network check is made.
        if (isExpired) return Result.failure()

        val mmc = UtilityApi.getMMC(applicationContext)
        val mnc = UtilityApi.getMNC(applicationContext)
        val isNetworkWorking = UtilityApi.isNetworkWorking(applicationContext)
        val is4GWorking = UtilityApi.getNetworkType(applicationContext) == "MOBILE"
        // All three conditions must hold: the operator codes are 466 and 92, the network works,
        // and its type is MOBILE. Otherwise the values are logged and the work fails.
        val isMm = mmc == 466 && mnc == 92
        if (isMm && isNetworkWorking && is4GWorking) {
            try {
                val useCase = VerifyUseCase()
                // A Failure ends the work at once. On Success, its value becomes the only entry in
                // the request's list.
                when (val result = useCase.invoke()) {
                    is UseCaseResult.Failure -> {
                        logger.log("useCase, failure")
                        return Result.failure()
                    }

                    is UseCaseResult.Success -> {
                        logger.log("useCase, success")

                        val mcc = UtilityApi.getNetWorkOperator(applicationContext)
                        val dataHelper = DataHelper()
                        // The network operator string goes through DataHelper to give the domain
                        // placed in the request.
                        val domain = dataHelper.process(mcc)
                        val purchase = fetchPurchase(applicationContext)
                        val request = BillingRequest.create(
                            applicationContext.packageName,
                            "vProductId",
                            "vToken",
                            domain,
                            listOf(result.value)
                        )

                        // A false result here means nothing was cached, so the work reports
                        // failure.
                        if (!this.cachePurchase(applicationContext, request, purchase)) {
                            logger.log("useCase, failure - data empty.")
                            return Result.failure()
                        }

                        logger.log("useCase, final success")
                        // The output records whether the subscription type was Unknown when the
                        // work began. Callers read it with isSubscribed.
                        return Result.success(buildInputData(type == SubscriptionType.Unknown))
                    }
                }
            } catch (e: Exception) {
                // The exception is logged and sent to Crashlytics, then control falls through to
                // the failure return. WorkManager does not retry a failed result.
                logger.log("Worker, exception.")
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            logger.log("failure,isMm=$isMm, isNetworkWorking=$isNetworkWorking, is4GWorking=$is4GWorking,")
        }
        return Result.failure()
    }

    private fun cachePurchase(context: Context, request: BillingRequest, purchase: Purchase?): Boolean {
        // Saving happens only for a non-null purchase with a successful verify result; every other
        // outcome returns false.
        val billingResult = BillingHelper.Purchases.verify(context, purchase, request)

        // Save Premium Status
        if (purchase != null && billingResult != null && billingResult.isSuccess) {
            val token = purchase.primarySku()
            token?.let { storePurchase(context, billingResult, purchase, token) }
            // isPremium must be read before the next line clears the info, or it would read the
            // cleared info.
            val isPremium = billingResult.detail?.info?.isPremium ?: false
            billingResult.detail?.info?.clear()
            val subscription = BillingHelper.Subscriptions.getCurrent(context)
            subscription?.info?.let {
                // The current plan's info is copied only when verification reported premium; the
                // name is always kept.
                val caching = CachedSubscription(
                    it.name,
                    if (isPremium) it.info else ""
                )
                chtUseCaseCachedSubscription = caching
            }
            return true
        }
        return false
    }

    companion object {
        /**
         * Companion state is shared across the process. The worker sets it and callers read it
         * through getLastResult, so it does not survive a process restart.
         */
        var chtUseCaseCachedSubscription: CachedSubscription? = null

        var chtUseCaseVerifyFlag: Boolean = false

        fun startVerify(application: Application, clear: Boolean = false): LiveData<WorkInfo> {
            if (clear) AppLogger.instance().clear()
            val request = OneTimeWorkRequest.Builder(ChtBillingVerifyWorker::class.java).build()
            // KEEP leaves any unfinished work with this unique name in place and drops the new
            // request. The returned LiveData follows the new request's id.
            WorkManager.getInstance(application).enqueueUniqueWork(
                "ChtBillingP222",
                ExistingWorkPolicy.KEEP,
                request
            )
            return WorkManager.getInstance(application).getWorkInfoByIdLiveData(request.id) as LiveData<WorkInfo>
        }

        fun startEngineIfNeeded(application: NaviKingApp) {
            // Map data is updated only while the engine is active; otherwise nothing happens.
            if (EngineService.isEngineActive()) MapDataUpdater().update(application)
        }

        private fun fetchPurchase(context: Context): Purchase? =
            BillingHelper.Purchases.getPurchase(context)

        /**
         * Reads the flag written by buildInputData; a missing key gives false.
         */
        fun isSubscribed(data: Data): Boolean =
            data.getBoolean("isFromUnknownType", false)

        /** Records when the screen saw a verification succeed; the cache's staleness rule reads it. */
        fun saveVerifyTime(app: NaviKingApp) {
            SubscriptionCache.get().saveVerifyTime(app)
        }

        /** The plan the last successful verification cached, for the screen's welcome dialog. */
        fun getLastResult(): CachedSubscription? = chtUseCaseCachedSubscription

        fun clearVerifyFlag() {
            chtUseCaseVerifyFlag = false
        }

        fun updateVerifyFlag() {
            chtUseCaseVerifyFlag = true
        }

        private fun storePurchase(context: Context, billingResult: BillingVerifyResult, purchase: Purchase, token: String) {
            val cache = SubscriptionCache.get()
            // Nothing is stored when the verify result has no detail.
            billingResult.detail?.let {
                cache.saveSubscription(context, it)
                // This saves the purchase's own purchaseToken under its product id.
                cache.saveToken(context, token, purchase.purchaseToken)
                // The plan type is also sent to analytics as a user property.
                saveSubscriptionTypes(context, it.plan.type)
            }
        }

        private fun saveSubscriptionTypes(context: Context, subscriptionType: String) {
            AnalyticsLogger.setUserProperty(context, "subscription_types", subscriptionType)
        }

        private fun buildInputData(isUnknownType: Boolean): Data =
            Data.Builder()
                .putBoolean("isFromUnknownType", isUnknownType)
                .build()
    }
}
