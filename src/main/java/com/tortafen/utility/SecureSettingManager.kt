/*
 * Keeps license data, subscription status, purchase tokens and login tokens in
 * EncryptedSharedPreferences under a master key that MasterKeys creates or loads from the Android
 * Keystore. getInstance builds one instance on its first call and reuses it. The encrypted file
 * opens lazily on first access. Every write uses commit, so it is stored synchronously before the
 * method returns. Values sit under fixed string keys, and each reader must use the same literal as
 * its writer.
 */
package com.tortafen.utility

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import app.account.billing.PurchaseInfo
import com.android.NavikingSku
import com.google.gson.Gson
import com.tortafen.model.LoginResponse
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

/**
 * Encrypt SharedPreferences
 */
internal class SecureSettingManager private constructor(context: Context) {
    /**
     * File name of the encrypted store; a different name opens a separate, empty file.
     */
    private val KEY_VALUE_prefs = "a3f24f4a11fd0135627ddd8ab9f40cbe2"

    private val keySpec: KeyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
    /**
     * Creates the AES-256 GCM key in the Keystore on first use and reuses the alias afterwards.
     */
    private val masterKeyAlias: String = MasterKeys.getOrCreate(keySpec)

    private val keyGPS: String = "a3f24f4a11fd0135627ddd8ab9f40cbe"
    private val accessGPS: String = "65f9c2d174ff38ead38339d7dec2389c"

    /**
     * Removes every entry, including license, subscription and login tokens.
     */
    internal fun clearAll(ctx: Context) {
        preferences.edit().clear().commit()
    }

    internal fun readSubscriptionSkus(){
        val skuList = NavikingSku.SUBS_SKUS
        for (sku in skuList) {
            val skuDetailsToken = preferences.getString(sku, null)
        }
    }

    internal fun clearLicense() {
        val editor = preferences.edit()
        // Putting null removes the key, so licenseToken reads null afterwards and licenseTime
        // reads 0.
        editor.putString("cHJlZ1kVuZ2l3uZUxpY2Vuc24VUb2tlbg", null)
        editor.putLong("UFJl9FTkJTkVTElDRU5TV9WFJUlfVElNRVUNPTkQ", 0)
        editor.commit()
    }

    internal fun saveSubscriptionStatus(ctx: Context, subscriptionStatus: PurchaseInfo) {

        val editor = preferences.edit()
        // Stored as a Gson JSON string and parsed back by subscriptionStatus.
        val subscriptionStatusJson: String = Gson().toJson(subscriptionStatus)

        editor.putString(
            "U3ViRXhwaXJ5VGltZU1pbGxpcw==",
            subscriptionStatusJson
        )
        editor.commit()
    }

    internal fun clearExpiryTime(ctx: Context) {
        // An empty string is read by subscriptionStatus the same way as a missing value, returning
        // null.
        preferences.edit().apply {
            putString(
                "U3ViRXhwaXJ5VGltZU1pbGxpcw==",
                ""
            )
        }.commit()
    }

    internal val subscriptionStatus: PurchaseInfo?
        get() {
            val json = preferences.getString(
                "U3ViRXhwaXJ5VGltZU1pbGxpcw==",
                ""
            )
            if (json == null || json.length == 0) {
                return null
            }
            // Parsed again on every access; malformed JSON makes Gson throw.
            return Gson().fromJson<PurchaseInfo>(json, PurchaseInfo::class.java)
        }

    internal fun savePurchaseToken(ctx: Context, productId: String, purchaseToken: String) {
        val editor = preferences.edit()
        // The product id itself is the key; getValueForKey reads keys of this kind.
        editor.putString(productId, purchaseToken)
        editor.commit()
    }

    internal val purchaseTimeMillis: Long
        get() = preferences.getLong("E60370931B05AAC38D0840DD6BCD8EBA", 0)

    /**
     * All three values go in one commit, so they are stored together.
     */
    internal fun saveLicense(data: String, defaultTime: Long, iv: String) {
        val editor = preferences.edit()
        editor.putString("cHJlZ1kVuZ2l3uZUxpY2Vuc24VUb2tlbg", data)
        editor.putLong("UFJl9FTkJTkVTElDRU5TV9WFJUlfVElNRVUNPTkQ", defaultTime)
        editor.putString("FJUlfVElNRVUNPTkQUFJl9FTkJTkVTElDRU5TV9W", iv)
        editor.commit()
    }

    internal val licenseToken: String?
        get() = preferences.getString("cHJlZ1kVuZ2l3uZUxpY2Vuc24VUb2tlbg", null)

    internal val licenseTime: Long
        get() = preferences.getLong("UFJl9FTkJTkVTElDRU5TV9WFJUlfVElNRVUNPTkQ", 0)

    internal val licenseIv: String?
        get() = preferences.getString("FJUlfVElNRVUNPTkQUFJl9FTkJTkVTElDRU5TV9W", null)

    internal fun saveReceipt(ctx: Context, result: LoginResponse) {
        // Nothing is written unless both tokens are present and the login succeeded, so earlier
        // tokens stay.
        if (result.isSuccess && result.accessToken != null && result.refreshToken != null) {
            val accessToken = result.accessToken
            val refreshToken = result.refreshToken
            val purchaseTime: Long = System.currentTimeMillis()
            val prefs = preferences
            val editor = prefs.edit()
            editor.putString(keyGPS, accessToken)
            editor.putString(accessGPS, refreshToken)
            editor.putLong("E60370931B05AAC38D0840DD6BCD8EBA", purchaseTime)
            editor.commit()
        }
    }

    internal fun getStoredReceipt(): LoginResponse? {
        val accessToken = preferences.getString(keyGPS, null)
        val refreshToken = preferences.getString(accessGPS, null)

        // Returns null unless both tokens are stored.
        return if (accessToken != null && refreshToken != null) {
            LoginResponse.create(accessToken, refreshToken)
        } else null
    }

    // plane 儲存

    internal fun getValueForKey(receipt: String): String? {
        return preferences.getString(receipt, null)
    }


    /**
     * SIV encrypts keys deterministically, so one key name always maps to the same stored key and
     * lookups work; values use GCM.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        val valueScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        val keyScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
        return EncryptedSharedPreferences.create(
            KEY_VALUE_prefs, masterKeyAlias, context,
            keyScheme, valueScheme
        )
    }

    companion object {
        private lateinit var secureSettingManager: SecureSettingManager

        /**
         * After the first call ctx is ignored, and the instance keeps the context it was built
         * with.
         */
        internal fun getInstance(ctx: Context): SecureSettingManager {
            if (!::secureSettingManager.isInitialized) {
                secureSettingManager = SecureSettingManager(ctx)
            }
            return secureSettingManager
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so the file is opened only once.
     */
    private val preferencesLazy: Lazy<SharedPreferences> = lazy {
        getPreferences(context)
    }

    private val preferences: SharedPreferences
        get() = preferencesLazy.value
}
