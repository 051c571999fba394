/*
 * Runs the subscription check off the main thread. launchInit starts a fresh coroutine scope on
 * the given dispatcher and calls initSuspend, which switches to its own dispatcher and asks the
 * TripOrigin subscription manager to check the application.
 */
package com.tortafen.navi

import android.app.Application
import app.json.JsonResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 輕量化的 service 初始化器，在 IO dispatcher 上檢查訂閱資訊。
 */
internal object ServiceInitializer {

    /**
     * 讀取訂閱結果的結果碼；目前不論結果為何皆回傳 false。
     */
    fun isResultOk(result: JsonResponse?): Boolean {
        result?.resultCode
        return false
    }

    /**
     * 在背景執行初始化工作。
     */
    fun launchInit(application: Application, ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // The scope is created per call and not kept, so nothing here can cancel the launched job.
        CoroutineScope(ioDispatcher).launch {
            // No dispatcher is passed on, so the check itself runs under initSuspend's default
            // Dispatchers.IO.
            initSuspend(application)
        }
    }

    /**
     * 可由其他 coroutine 呼叫的 suspend 版本。
     */
    suspend fun initSuspend(app: Application, dispatcher: CoroutineDispatcher  = Dispatchers.IO) =
        withContext(dispatcher) {
            // withContext returns this call's result, so initSuspend returns whatever
            // checkSubscription returns.
            TripOrigin.getSubscriptionManager().checkSubscription(app)
        }
}
