/*
 * Fetches, verifies and stores the engine license, and reports its state from secure storage.
 * fetchThenSave passes a bridge-issued key to the caller's fetch and stores the bridge auth when
 * the response succeeds. It then saves the license only if the bridge verifies its data and iv.
 * verify and getStatus later read the stored values back through SecureSettingManager.
 */
package com.tortafen.engine.auth

import android.content.Context
import app.navi2.NaviBridge
import com.tortafen.model.auth.AuthorizationState
import com.tortafen.model.webdata.response.EngineLicenseResponse
import com.tortafen.utility.SecureSettingManager

object EngineLicenseRepo {

    /**
     * Ten days in milliseconds, 864,000,000. getStatus reports LICENSE_WILL_EXPIRE once the
     * current time falls inside this window before expiry.
     */
    private const val GRACE_CHECKING_LICENSE_DAY_BY_MILLIS = 10 * 24 * 60 * 60 * 1000L

    suspend fun fetchThenSave(
        context: Context,
        onFetch: suspend (String) -> EngineLicenseResponse?
    ): Boolean {
        // Stays null unless the fetched response reports success.
        var engineLicenseData: EngineLicenseResponse.EngineLicenseData? = null

        val saveAuthResult = getEngineAuthHashKey { authKey ->
            onFetch(authKey)?.let { response ->
                if (response.isSuccess) {
                    engineLicenseData = response.licenseData
                }
                response.isSuccess
            } ?: false
        }

        var engineLicenseVerifyPassed = false
        // saveAuthResult is false when the fetch returns null or an unsuccessful response, and in
        // that case nothing is saved and the result is false.
        if (saveAuthResult) {
            engineLicenseData?.let {
                val authorization = NaviBridge.AuthBridge.verifyAuth(it.data, it.iv)
                engineLicenseVerifyPassed = authorization.isAuthorized
                if (engineLicenseVerifyPassed) {
                    save(context, it)
                }
            }
        }

        return engineLicenseVerifyPassed
    }

    private fun save(context: Context, data: EngineLicenseResponse.EngineLicenseData) =
        save(context, data.data, data.expiryTimeSeconds, data.iv)

    private fun save(context: Context, license: String, expiryTimeSeconds: Long, iv: String) {
        getSecureManager(context).saveLicense(license, expiryTimeSeconds, iv)
    }

    private fun getSecureManager(context: Context) = SecureSettingManager.getInstance(context)

    private suspend fun getEngineAuthHashKey(block: suspend (String) -> Boolean): Boolean {
        // getBlock must return non-null here, otherwise !! throws a NullPointerException out of
        // fetchThenSave.
        val accessToken = NaviBridge.AuthBridge.getBlock()!!
        return block(accessToken).also {
            // Bridge auth is saved on a successful response alone, before the license data itself
            // is verified.
            if (it) NaviBridge.AuthBridge.saveAuth()
        }
    }

    fun verify(context: Context): AuthorizationState {
        // A missing token or iv returns FAILED at once, without calling the bridge.
        val license = getLicense(context) ?: return AuthorizationState.FAILED
        val iv = getIv(context) ?: return AuthorizationState.FAILED
        return NaviBridge.AuthBridge.verifyAuth(license, iv)
    }

    private fun hasLicense(context: Context): Boolean {
        return getLicense(context) != null
    }

    fun getStatus(context: Context): LicenseStatus {
        val licenseTime = getSecureManager(context).licenseTime
        // A stored time of zero counts as no license, even when a token exists.
        val isNoLicense = licenseTime == 0L
        // licenseTime is read as seconds. For example, 1,000,000 becomes an expiry of
        // 1,000,000,000 ms, and the warning starts at 136,000,000 ms.
        val licenseExpiryMillis = licenseTime * 1000L
        val isNearExpiredMillis =
            licenseExpiryMillis - GRACE_CHECKING_LICENSE_DAY_BY_MILLIS

        val isExpired = System.currentTimeMillis() >= licenseExpiryMillis

        val isNearExpired = System.currentTimeMillis() >= isNearExpiredMillis

        // A past expiry is checked first, so it reports LICENSE_EXPIRED rather than
        // LICENSE_WILL_EXPIRE. Any status other than NO_LICENSE needs both a token and a nonzero
        // time.
        return if (hasLicense(context) && !isNoLicense) {
            if (isExpired) {
                LicenseStatus.LICENSE_EXPIRED
            } else if (isNearExpired) {
                LicenseStatus.LICENSE_WILL_EXPIRE
            } else {
                LicenseStatus.LICENSE_PASS
            }
        } else {
            LicenseStatus.NO_LICENSE
        }
    }

    fun clearLicense(context: Context) {
        getSecureManager(context).clearLicense()
    }

    enum class LicenseStatus {
        NO_LICENSE,
        LICENSE_PASS,
        LICENSE_WILL_EXPIRE,
        LICENSE_EXPIRED,
    }

    private fun getLicense(context: Context): String? {
        return getSecureManager(context).licenseToken
    }

    private fun getIv(context: Context): String? {
        return getSecureManager(context).licenseIv
    }
}

/**
 * True only for AUTHORIZED; every other state gives false.
 */
private val AuthorizationState.isAuthorized: Boolean
    get() = this == AuthorizationState.AUTHORIZED
