package app.auth

import app.account.billing.LoginMethod
import app.account.billing.PurchaseInfo
import android.app.Application
import android.content.Context
import app.auth.WebItem.HttpMethod
import app.billing.primarySku
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.model.LoginResponse
import com.tortafen.model.UserProfile
import com.tortafen.model.subscription.GetSubscriptionResult
import com.tortafen.model.subscription.PostSubscriptionRequest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.SecureSettingManager
import app.common.LogEntry
import app.common.ProgressLogger
import hashing.HashUtils
import app.extensions.SubscriptionChecks
import java.io.InterruptedIOException
import java.net.UnknownHostException
import java.security.GeneralSecurityException
import java.util.concurrent.locks.ReentrantLock
import javax.net.ssl.SSLHandshakeException
import app.json.ApiResult
import app.json.EmptyResult
import kotlin.concurrent.withLock
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import app.parking.SubscriptionManager.Companion.toSubscriptionRequest

abstract class AuthFacade {

    companion object {
        private val lock = AuthLock
        private val store = AuthStore
        private val retry = RetryPolicy

        /**
         * Returns the response it was given so a caller can clear and pass the body on in one
         * expression.
         */
        private fun clearAccessAndReturn(context: Context, response: String?): String? {
            store.clearSession(context)
            return response
        }

        private fun clearOnCode(context: Context, code: Int) {
            if (code == -3105) {
                AppSettings.AccountSettings.clearAccountData(context)
            }
        }

        private fun handleAccessTokenExpire(
            context: Context,
            webAgent: WebApi,
            item: WebItem,
            method: HttpMethod,
            callback: (String) -> Unit
        ): String? {
            // Refreshes the current token using its refresh token. Result code 1 saves the new
            // pass code and any subscription and then resends. Codes -3101 to -3106 fall back to a
            // full login. Any other code, a null item.passCode or a failed refresh returns null.
            synchronized(lock) {
                var result: String? = null
                var refreshed: LoginResponse? = item.passCode
                if (refreshed != null) {
                    refreshed = AuthRepository.refreshToken(refreshed)
                    if (refreshed != null) {
                        val testCode = RequestUtils.getPassCode(refreshed)
                        callback.invoke("handleAccessTokenExpire-1,isSuccess:${refreshed.isSuccess},isNotNull:${refreshed.accessToken != null},isNotNull2:${refreshed.refreshToken != null},testCode=$testCode")
                        when (refreshed.resultCode) {
                            1 -> {
                                callback.invoke("handleAccessTokenExpire-3-success,save,testCode=$testCode")
                                store.savePassCodeResult(context, refreshed)
                                val subscriptionInfo = refreshed.subscriptionInfo
                                if (subscriptionInfo != null) {
                                    store.saveSubscription(context, subscriptionInfo)
                                }
                                callback.invoke("handleAccessTokenExpire-3-success,resend")
                                result = resendAfterRefresh(context, item, method, callback)
                            }
                            -3101, -3102, -3103, -3104, -3105, -3106 -> {
                                val code = refreshed.resultCode
                                callback.invoke("handleAccessTokenExpire-2-clear-($code)")
                                // Nested synchronized on the same monitor is fine because JVM
                                // monitors are reentrant for the owning thread.
                                result = refreshAfterExpire(context, webAgent, item, code, method) { logger ->
                                    callback.invoke(logger)
                                }
                            }
                            else -> {
                                callback.invoke("handleAccessTokenExpire-4-null")
                            }
                        }
                    }
                }
                return result
            }
        }

        private fun getOrLogin(context: Context, webAgent: WebApi): LoginResponse? {
            val blocked = retry.isBlocked()
            if (blocked) {
                retry.refreshPending = false
            }

            // When blocked, the stored token is ignored and a fresh login is forced.
            val passCode = if (blocked) null else store.getPassCodeResult(context)
            // A stored pass code is reused only if both tokens are present. Otherwise login runs
            // under the lock.
            return if (passCode != null && passCode.accessToken != null && passCode.refreshToken != null) {
                passCode
            } else {
                login(context, webAgent)
            }
        }

        private fun login(context: Context, webAgent: WebApi): LoginResponse? {
            return synchronized(lock) {
                RequestUtils.runExecuting {
                    loginLocked(context, webAgent)
                }
            }
        }

        private fun loginLocked(context: Context, webAgent: WebApi): LoginResponse? {
            lock.lock.withLock {
                val settings = MemberNavigationHelper.getSettings(context)
                val profile = MemberNavigationHelper.getProfile(context)
                val hardwareID = AppUtils.getUuidString(context)
                val loginType = AppSettings.AccountSettings.getLoginType(context)

                // Member login needs both the matching login type and a non-empty user id.
                // Otherwise the hardware-id pass code is requested.
                val isPhone = loginType == LoginMethod.PHONE && profile.id.isNotEmpty()
                val isFacebook = loginType == LoginMethod.FACEBOOK && !settings.userId.isNullOrEmpty()

                retry.sleep()

                val loginResponse = when {
                    isPhone -> AuthRepository.loginWithPhone(context, null, profile.id, profile.password)
                    isFacebook -> AuthRepository.loginWithFacebook(context, null, settings.userId)
                    else -> AuthRepository.fetchPassCode(context, hardwareID)
                }

                // A null response or code -3 gives null, and nothing is saved.
                if (loginResponse == null || loginResponse.resultCode == -3) {
                    return null
                }
                // Code -4 abandons the member login. Account data is cleared only for phone login,
                // and then a hardware-id pass code is fetched.
                if (loginResponse.resultCode != -4) {
                    if (loginResponse.isSuccess) {
                        store.savePassCodeResult(context, loginResponse)
                        // Subscription is verified only for member logins, after the new pass code
                        // is stored, because verification sends requests with it.
                        if (isPhone || isFacebook) {
                            AuthRepository.verifySubscription(context, webAgent)
                        }
                    }
                    return loginResponse
                } else {
                    return loginAfterClear(context, hardwareID, isPhone)
                }
            }
        }

        private fun loginAfterClear(context: Context, hardwareId: String?, clear: Boolean): LoginResponse? {
            if (clear) {
                AppSettings.AccountSettings.clearAccountData(context)
            }

            val passCode = AuthRepository.fetchPassCode(context, hardwareId) ?: return null
            // Code -1 is returned even though it is not a success, so the caller can see it. Other
            // failures give null.
            val isWrongCode = passCode.resultCode == -1
            return if (passCode.isSuccess || isWrongCode) {
                passCode
            } else null
        }

        private fun refreshAfterExpire(
            context: Context,
            webAgent: WebApi,
            item: WebItem,
            code: Int,
            method: HttpMethod,
            callback: (String) -> Unit
        ): String? {
            synchronized(lock) {
                // Code -3105 also wipes account data. Every code clears the stored session first,
                // so login() cannot reuse the rejected token.
                clearOnCode(context, code)
                store.clearSession(context)
                callback.invoke("handleAccessTokenExpire-2-clear-clearAccess")
                val newToken = try {
                    callback.invoke("handleAccessTokenExpire-2-clear-ft-new")
                    login(context, webAgent)
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                    null
                }

                if (newToken != null) {
                    callback.invoke("handleAccessTokenExpire-2-clear-save-new-tk,${newToken.resultCode}")
                    store.savePassCodeResult(context, newToken)
                    // Saves newToken, then resendAfterRefresh reads the pass code back from the
                    // store and attaches that to the item.
                    return resendAfterRefresh(context, item, method, callback)
                }

                return null
            }
        }

        private fun resendAfterRefresh(
            context: Context,
            item: WebItem,
            method: HttpMethod,
            callback: (String) -> Unit
        ): String? {
            val loginResponse = AuthStore.getPassCodeResult(context)
            callback.invoke("resendByRC:${RequestUtils.getPassCode(loginResponse)}")
            // Replaces the token on the original item so the resent request carries the refreshed
            // credentials.
            item.passCode = loginResponse
            return requestAsync(item, method)
        }

        private fun parseOutputCodeFromSession(item: WebItem, response: String?): Int {
            val code = extractOutputCode(response)

            // RetryPolicy.isEnabled() always returns false, so this branch never runs and the
            // parsed code is returned as is.
            if (retry.isEnabled()) {
                if (code == 1) {
                    val isLogoutAction = item.actionName == "LogoutV2"
                    if (retry.isLogoutRequested()) {
                        retry.expired = false
                        return -3100
                    }
                }
            }

            return code
        }

        private fun extractOutputCode(json: String?): Int {
            return try {
                // A null or empty body and malformed JSON both map to -9999. Valid JSON without
                // "output_code" maps to 0.
                if (json == null || json.isEmpty()) {
                    -9999
                } else JSONObject(json).optInt("output_code", 0)
            } catch (e: JSONException) {
                e.printStackTrace()
                -9999
            }
        }

        private fun executeLocked(
            context: Context,
            webAgent: WebApi,
            item: WebItem,
            code: Int,
            response: String?,
            method: HttpMethod,
            logger: ProgressLogger?
        ): String? = synchronized(lock) {
            RequestUtils.runSuspendExecuting {
                handleOutputCodeException(context, item, code, logger, response, method, webAgent)
            }
        }

        private fun handleOutputCodeException(
            context: Context,
            item: WebItem,
            code: Int,
            logger: ProgressLogger?,
            response: String?,
            method: HttpMethod,
            webAgent: WebApi
        ): String? {
            lock.lock.withLock {
                var result: String? = null
                val recordLogEntry = RequestUtils.createErrorRecord(context, item, code, "handleException")

                // An expired session is not retried. The stored session is cleared and the
                // original response is returned to the caller.
                val isOutOfDate =
                    RequestUtils.isSessionExpired(item, code)

                if (isOutOfDate) {
                    logger?.let {
                        RequestUtils.dispatch(it, context, recordLogEntry, "2,clear")
                    }
                    return clearAccessAndReturn(context, response)
                }

                val passCodeResult = AuthStore.getPassCodeResult(context)
                val hasRecentAccess =
                    isRecentlyChecked(context)

                // A token saved moments ago by another request is reused instead of logging in again.
                if (hasRecentAccess && RequestUtils.isPassCodeChanged(item, passCodeResult)) {
                    return resendAfterRefresh(context, item, method) {
                        logResend(logger, context, recordLogEntry, it)
                    }
                }

                // Runs only after the reuse check, so a request that can resend with a token saved
                // by someone else skips any delay.
                RetryPolicy.sleep()

                // Each branch records a step name in the log entry so the dispatched record shows
                // which recovery path ran.
                when (code) {
                    -8 -> {
                        recordLogEntry.append("outputCodeException-4")
                        result = response
                    }

                    -7 -> {
                        recordLogEntry.append("outputCodeException-1-change")
                        // Code -7 clears the account data and resends with the same item and pass
                        // code, not with a freshly fetched token.
                        result = retryAfterClear(context, item, method)
                    }

                    -3105, -3106, -3104, -3102, -3101, -3103 -> {
                        recordLogEntry.append("outputCodeException-3")
                        result = refreshAfterExpire(
                            context,
                            webAgent,
                            item,
                            code,
                            method
                        ) { recordLogEntry.append(it) }
                    }
                    -3100 -> {
                        recordLogEntry.append("outputCodeException-2-expire")
                        result = handleAccessTokenExpire(
                            context,
                            webAgent,
                            item,
                            method
                        ) { recordLogEntry.append(it) }
                    }

                    else -> {
                        recordLogEntry.append("outputCodeException-5")
                        result = response
                    }
                }

                logger?.let {
                    RequestUtils.dispatch(
                        it,
                        context,
                        recordLogEntry,
                        "3," + "handleOutputCodeException"
                    )
                }

                return result
            }
        }

        private fun isRecentlyChecked(context: Context): Boolean {
            val lastAccessTime = store.getLastAccessTime(context)
            // Example: a stored time of 1,000,000 and a current time of 1,020,000 give 20,000 ms,
            // which is under 30,000, so the access counts as recent. A stored time of 0 gives a
            // large difference and false.
            return System.currentTimeMillis() - lastAccessTime < 30000L
        }

        /**
         * Only these four network exceptions become null. Any other exception propagates to the
         * caller.
         */
        private fun requestAsync(item: WebItem, method: HttpMethod): String? {
            return try {
                executeRequest(item, method)
            } catch (e: InterruptedIOException) {
                e.printStackTrace()
                null
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            } catch (e: SSLHandshakeException) {
                e.printStackTrace()
                null
            } catch (e: UnknownHostException) {
                e.printStackTrace()
                null
            }
        }

        private fun executeRequest(item: WebItem, method: HttpMethod): String? {
            val response = WebClient.execute(item, method)
            // A failed response gives null rather than an error body. isListedAction(item) is
            // passed into the failure test.
            if (response.isFailed(RequestUtils.isListedAction(item))) {
                return null
            }
            return response.message
        }

        private fun retryAfterClear(context: Context, item: WebItem, method: HttpMethod): String? {
            clearSession(context)

            resetState(context)

            return requestAsync(item, method)
        }

        private fun clearSession(context: Context) {
            AppSettings.AccountSettings.clearAccountData(context)
        }

        private fun resetState(context: Context) {
            AppSettings.AccountSettings.enableAutoLogoutDialog(context)
        }

        private fun isExpireCode(code: Int): Boolean {
            return when (code) {
                -3106, -3105, -3104, -3103, -3102, -3101, -3100, -7 -> true
                else -> false
            }
        }

        private fun logResend(
            logger: ProgressLogger?,
            context: Context,
            logEntry: LogEntry,
            message: String
        ) {
            logger?.let {
                RequestUtils.dispatch(it, context, logEntry, "2,resend,$message")
            }
        }
    }

    // Serializes login, token refresh and subscription updates.
    private object AuthLock {
        /**
         * Reentrant on purpose. handleOutputCodeException holds this lock and can reach
         * loginLocked through refreshAfterExpire and login, which takes it again on the same
         * thread. A non-reentrant lock would deadlock there.
         */
        private val mutex = ReentrantLock()
        val lock: ReentrantLock get() = mutex
    }

    // Debug switches for simulating token problems; all checks are off.
    object RetryPolicy {
        var refreshPending = false
        var expired = false
        fun isEnabled(): Boolean = false
        fun isBlocked(): Boolean = false
        fun isLogoutRequested(): Boolean = false

        fun sleep(millis: Long = 3000L) {
            // isEnabled() is always false, so every sleep() call returns at once and the 3000 ms
            // default never applies.
            if (!isEnabled()) return
            try {
                Thread.sleep(millis)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun markRefreshPending() {
            refreshPending = true
        }

        fun markExpired() {
            expired = true
        }
    }

    private object AuthStore {
        private fun preferences(context: Context) = SecureSettingManager.getInstance(context)

        fun getPassCodeResult(context: Context): LoginResponse? =
                preferences(context).getStoredReceipt()

        fun getLastAccessTime(context: Context): Long =
                preferences(context).purchaseTimeMillis

        fun savePassCodeResult(context: Context, passCodeResult: LoginResponse) =
                with(preferences(context)) { saveReceipt(context, passCodeResult) }

        fun saveSubscription(context: Context, subscriptionInfo: PurchaseInfo) =
                with(preferences(context)) { saveSubscriptionStatus(context, subscriptionInfo) }

        fun savePurchase(context: Context, productId: String, purchaseToken: String) =
                with(preferences(context)) { savePurchaseToken(context, productId, purchaseToken) }

        fun clearSession(context: Context) =
                with(preferences(context)) { clearAll(context) }

        fun clearAccess(context: Context) =
                with(preferences(context)) { readSubscriptionSkus() }

        fun refresh(context: Context) =
                with(preferences(context)) { clearExpiryTime(context) }
    }

    object AuthRepository {
        fun fetchPassCode(context: Context, hardwareId: String?): LoginResponse? {
            val item = WebItem("GetPassV2", WebClient.BASE_URL)
            var passCodeResult: LoginResponse? = null
            item.jsonResult = ParamBuilder.passCodeRequest(null, hardwareId, 3)
            item.allowEmpty = true

            try {
                val response = requestAsync(item, HttpMethod.POST)
                passCodeResult = LoginResponse.parse(response)

                // Only a successful result is persisted. An unsuccessful parsed result is still
                // returned so the caller can read its result code.
                if (passCodeResult != null && passCodeResult.isSuccess) {
                    AuthStore.savePassCodeResult(context, passCodeResult)
                    return passCodeResult
                }

                return passCodeResult
            } catch (e: Exception) {
                Logger.logError(e)
                return passCodeResult
            }
        }

        fun getPassCode(context: Context, hardwareId: String?): LoginResponse? {
            return synchronized(lock) {
                RequestUtils.runExecuting {
                    getPassCodeLocked(context, hardwareId)
                }
            }
        }

        private fun getPassCodeLocked(context: Context, hardwareId: String?): LoginResponse? {
            return lock.lock.withLock {
                fetchPassCode(context, hardwareId)
            }
        }

        fun refreshToken(passCodeResult: LoginResponse): LoginResponse? {
            // No refresh token means no request is sent and null is returned.
            val refreshToken = passCodeResult.refreshToken ?: return null
            val body = RefreshTokenBody(refreshToken)
            return try {
                val item = WebItem("RefreshToken", WebClient.BASE_URL)
                item.jsonResult = body.toJsonString()
                item.passCode = passCodeResult

                val response = requestAsync(item, HttpMethod.POST)
                if (response == null || response.isEmpty()) {
                    null
                } else {
                    LoginResponse.parse(response)
                }
            } catch (e: Exception) {
                Logger.logError(e)
                null
            }
        }

        fun verifySubscription(ctx: Context, webAgent: WebApi): Boolean {
            val application = ctx.applicationContext as? Application ?: return false
            val subscriptionResult = getSubscriptionResult(ctx, webAgent)
            if (!subscriptionResult.isSuccess) {
                return false
            }
            // Continues only when either SubscriptionChecks test holds for the fetched result.
            // Otherwise nothing is posted and false is returned.
            val isSubscriptionExpired =
                    SubscriptionChecks.isOfficialTicket(subscriptionResult) ||
                            SubscriptionChecks.isChtBilling(subscriptionResult)
            if (!isSubscriptionExpired) {
                return false
            }

            // The receipt comes from the server's "output_data" and is wrapped as a Purchase with
            // the literal signature "signature".
            val purchase = getPurchaseReceipt(ctx, webAgent) ?: return false

            val postSubscriptionRequest =
                    purchase.toSubscriptionRequest(application)
            val subscribeResult = postSubscription(ctx, webAgent, postSubscriptionRequest)
            if (subscribeResult != null && subscribeResult.isSuccess) {
                store.savePassCodeResult(ctx, subscribeResult)
                // Returns true only when the response carries subscriptionInfo and the purchase
                // has a primary SKU.
                return saveSubscriptionInfo(application, subscribeResult.subscriptionInfo, purchase)
            }
            return false
        }

        fun subscribe(
                ctx: Context,
                webAgent: WebApi,
                purchase: Purchase?,
                postSubscriptionRequest: PostSubscriptionRequest
        ): LoginResponse? {
            return synchronized(lock) {
                RequestUtils.runExecuting {
                    subscribeLocked(ctx, webAgent, postSubscriptionRequest, purchase)
                }
            }
        }

        fun logout(ctx: Context, webAgent: WebApi): LoginOutcome {
            return synchronized(lock) {
                RequestUtils.runExecuting {
                    logoutLocked(ctx, webAgent)
                } ?: LoginOutcome.LoginOutcomeFailed
            }
        }

        fun login(
                ctx: Context,
                webAgent: WebApi,
                loginType: LoginMethod,
                userId: String?,
                password: String?,
                profile: UserProfile?
        ): AccessTokenByLoginResult {
            return synchronized(lock) {
                RequestUtils.runExecuting {
                    loginInternal(ctx, loginType, userId, password, profile, webAgent)
                } ?: AccessTokenByLoginResult(null, false)
            }
        }

        private fun loginInternal(
                context: Context,
                loginType: LoginMethod,
                userId: String?,
                password: String?,
                profile: UserProfile?,
                webAgent: WebApi
        ): AccessTokenByLoginResult {
            lock.lock.withLock {
                val passCode = store.getPassCodeResult(context)
                val loginResponse: LoginResponse? =
                        when (loginType) {
                            LoginMethod.PHONE ->
                                    loginWithPhone(context, passCode, userId, password)
                            LoginMethod.FACEBOOK ->
                                    loginWithFacebook(context, passCode, profile?.userId)
                            else -> null
                        }

                // Placed after the login request and before saving, so any simulated delay
                // separates the two.
                retry.sleep()

                var isSubscriptionExpired = false
                if (loginResponse != null) {
                    store.savePassCodeResult(context, loginResponse)
                    if (loginType == LoginMethod.PHONE || loginType == LoginMethod.FACEBOOK) {
                        // The flag in AccessTokenByLoginResult is whatever verifySubscription returned. It
                        // stays false when login gave null.
                        isSubscriptionExpired = verifySubscription(context, webAgent)
                    }
                }
                return AccessTokenByLoginResult(loginResponse, isSubscriptionExpired)
            }
        }

        private fun subscribeLocked(
                context: Context,
                webAgent: WebApi,
                postSubscriptionRequest: PostSubscriptionRequest,
                purchase: Purchase?
        ): LoginResponse? {
            return lock.lock.withLock {
                val loginResponse = postSubscription(context, webAgent, postSubscriptionRequest)

                // On failure the stored pass code is left untouched and the response is returned
                // to the caller.
                if (loginResponse != null && loginResponse.isSuccess) {
                    store.savePassCodeResult(context, loginResponse)
                    val application = context.applicationContext as? Application
                    if (application != null) {
                        saveSubscriptionInfo(
                                application,
                                loginResponse.subscriptionInfo,
                                purchase
                        )
                    }
                }
                loginResponse
            }
        }

        private fun saveSubscriptionInfo(
                context: Context,
                subscriptionInfo: PurchaseInfo?,
                purchase: Purchase?
        ): Boolean {
            if (subscriptionInfo == null) {
                return false
            }
            if (purchase != null) {
                // Without a primary SKU nothing is saved, because the purchase token is stored
                // keyed by product id.
                val productId = purchase.primarySku()
                if (productId != null) {
                    store.saveSubscription(context, subscriptionInfo)
                    store.savePurchase(context, productId, purchase.purchaseToken)
                    return true
                }
            }
            return false
        }

        fun getPurchaseReceipt(ctx: Context, webAgent: WebApi): Purchase? {
            return try {
                val requestActionName = WebApi.SubscriptionApi.URL_ANDROID_BILLING_RECEIPT
                val receiptResult =
                        requestWithRetry(
                                context = ctx,
                                webAgent = webAgent,
                                requestActionName = requestActionName,
                                webRequestType = HttpMethod.GET,
                                baseUrl = WebClient.BASE_URL,
                                timeoutMillis = WebClient.DEFAULT_TIMEOUT,
                                checkExpired = false
                        )
                // A null response gives null. A body without "output_data" throws, which is caught
                // below and also gives null.
                if (receiptResult != null) {
                    val jsonObject = JSONObject(receiptResult)
                    val outputData = jsonObject.getJSONObject("output_data")
                    Purchase(outputData.toString(), "signature")
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.logError(e)
                null
            }
        }

        fun getSubscriptionResult(
                ctx: Context,
                webAgent: WebApi
        ): GetSubscriptionResult {
            val requestActionName = WebApi.SubscriptionApi.URL_ACTION
            val responseText =
                    requestWithRetry(
                            context = ctx,
                            webAgent = webAgent,
                            requestActionName = requestActionName,
                            webRequestType = HttpMethod.GET,
                            baseUrl = WebClient.BASE_URL,
                            timeoutMillis = WebClient.DEFAULT_TIMEOUT,
                            checkExpired = true
                    )
            return GetSubscriptionResult(responseText)
        }

        private fun postSubscription(
                context: Context,
                webAgent: WebApi,
                postSubscriptionRequest: PostSubscriptionRequest
        ): LoginResponse? {
            return try {
                val responseText =
                        postWebRequest(
                                context,
                                webAgent,
                                postSubscriptionRequest,
                                WebApi.SubscriptionApi.URL_ACTION
                        )
                if (responseText != null) {
                    LoginResponse.parse(responseText)
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.logError(e)
                null
            }
        }

        fun loginWithPhone(
                ctx: Context,
                passCode: LoginResponse?,
                userId: String?,
                password: String?
        ): LoginResponse? {
            // The password is hashed before it is sent. The user id goes as given.
            return postRefreshCode(ctx, passCode, userId, HashUtils.hash(password), AppUtils.getUuidString(ctx))
        }

        fun loginWithFacebook(
                ctx: Context,
                passCode: LoginResponse?,
                userId: String?
        ): LoginResponse? {
            return postPassCodeLogin(
                    ctx,
                    passCode,
                    HashUtils.hash(userId),
                    AppUtils.getUuidString(ctx),
                    ctx.getString(R.string.facebook_app_id)
            )
        }

        private fun postPassCodeLogin(
                context: Context,
                passCode: LoginResponse?,
                fbToken: String?,
                hardwareID: String?,
                appID: String
        ): LoginResponse? {
            val item = WebItem("GetPassV2", WebClient.BASE_URL)
            item.jsonResult = ParamBuilder.loginRequest(fbToken, hardwareID, 1, appID)
            item.passCode = passCode

            return try {
                val response = requestAsync(item, HttpMethod.POST)
                LoginResponse.parse(response)
            } catch (e: Exception) {
                Logger.logError(e)
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }

        private fun postRefreshCode(
                context: Context,
                passCode: LoginResponse?,
                userID: String?,
                password: String?,
                hardwareID: String?
        ): LoginResponse? {
            return try {
                val item = WebItem("GetPassV2", WebClient.BASE_URL)
                item.jsonResult = ParamBuilder.refreshRequest(userID, password, hardwareID, 2)
                item.passCode = passCode
                item.allowEmpty = true

                val response = requestAsync(item, HttpMethod.POST)
                LoginResponse.parse(response)
            } catch (e: Exception) {
                Logger.logError(e)
                null
            }
        }

        private fun logoutLocked(context: Context, webAgent: WebApi): LoginOutcome {
            // Explicit lock with unlock in finally so the early returns below still release it.
            lock.lock.lock()
            try {
                val passCode =
                        getOrLogin(context, webAgent)
                                ?: return LoginOutcome.LoginOutcomeFailed

                // Only code -4 ends with None. Other unsuccessful pass codes still go on to the
                // logout call.
                if (!passCode.isSuccess) {
                    if (passCode.resultCode == -4) {
                        return LoginOutcome.LoginOutcomeNone
                    }
                }

                var shouldClearAccess = true

                retry.sleep()

                val logoutResponse = logoutV2(context, webAgent)

                return if (logoutResponse != null && logoutResponse.isSuccess) {
                    // When the server still returns subscription info, the local session and
                    // subscription data are kept. The outcome reports the flag.
                    if (logoutResponse.subscriptionInfo != null) {
                        shouldClearAccess = false
                    }
                    if (shouldClearAccess) {
                        store.clearSession(context)
                        store.clearAccess(context)
                        store.refresh(context)
                    }
                    MemberNavigationHelper.logout(context)
                    // Stored after the clearing above, so the logout response becomes the current
                    // pass code either way.
                    store.savePassCodeResult(context, logoutResponse)
                    LoginOutcome.LoginOutcomeSuccess(shouldClearAccess)
                } else {
                    if (logoutResponse != null) {
                        // On a failed logout, the session is cleared only for code -3106.
                        if (logoutResponse.resultCode == -3106) {
                            store.clearSession(context)
                        }
                    }
                    LoginOutcome.LoginOutcomeFailed
                }
            } finally {
                lock.lock.unlock()
            }
        }

        private fun logoutV2(context: Context, webAgent: WebApi): LoginResponse? {
            val result = postWebRequest(context, webAgent, EmptyResult(), "LogoutV2")
            return LoginResponse.parse(result)
        }

        fun postWebRequest(
                ctx: Context,
                webAgent: WebApi,
                webRequestImpl: ApiResult,
                requestActionName: String
        ): String? {
            return try {
                requestWithRetry(
                        ctx,
                        webAgent,
                        webRequestImpl,
                        requestActionName,
                        HttpMethod.POST,
                        WebClient.BASE_URL,
                        WebClient.DEFAULT_TIMEOUT,
                        false
                )
            } catch (e: InterruptedIOException) {
                Logger.tag(WebApi.TAG).logError(e)
                null
            } catch (e: IllegalArgumentException) {
                Logger.tag(WebApi.TAG).logError(e)
                null
            } catch (e: SSLHandshakeException) {
                Logger.tag(WebApi.TAG).logError(e)
                null
            } catch (e: UnknownHostException) {
                Logger.tag(WebApi.TAG).logError(e)
                null
            }
        }

        fun requestWithRetry(
                context: Context,
                webAgent: WebApi,
                webRequestImpl: ApiResult? = null,
                requestActionName: String,
                webRequestType: HttpMethod,
                baseUrl: String,
                timeoutMillis: Long,
                checkExpired: Boolean,
                logger: ProgressLogger? = null
        ): String? {
            // Waits until a running login or token refresh has finished.
            if (RequestUtils.isSuspendExecuting() || RequestUtils.isExecuting()) {
                // The empty block only takes and releases the AuthLock monitor. When a login or
                // refresh holds it, this call blocks until that finishes, so the stored pass code
                // read next is the new one.
                synchronized(lock) {}
            }

            // Gives null when there is no usable stored token and login fails.
            val passCode =
                    getOrLogin(context, webAgent)
                            ?: return null

            val item = ApiClient.buildSubscriptionItem(
                    passCode,
                    webRequestImpl,
                    requestActionName,
                    baseUrl,
                    timeoutMillis,
                    checkExpired
            )

            val resultText = WebClient.execute(item, webRequestType)
            if (resultText.isFailed(RequestUtils.isListedAction(item))) {
                return null
            }

            val response = resultText.message

            val outputCode = parseOutputCodeFromSession(item, resultText.message)

            // Only the expiry codes (-3100 to -3106 and -7) enter the locked recovery path. Every
            // other output code, including -9999 for an unreadable body, returns the raw response
            // unchanged.
            if (!isExpireCode(outputCode)) {
                return response
            }
            // Recovery runs inside the lock while the executing flag is set, so concurrent
            // requests wait at the empty synchronized block above.
            return executeLocked(context, webAgent, item, outputCode, response, webRequestType, logger)
        }
    }
}
