/*
 * Attaches diagnostic keys to Firebase Crashlytics and logs a matching debug_info analytics event.
 * reportDebugInfo hashes the app's first signing certificate with AppUtils.md5Hex and records
 * whether AppUtils.isKnownHash accepts the hash. It also records the map version, the map paths
 * and the engine version. The companion records whether the engine is active.
 */
package com.tortafen.utility

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.service.EngineService
import app.navi2.NaviBridge

class CrashReporter {

    companion object CrashLogCompanion {

        fun reportInit() {
            FirebaseCrashlytics.getInstance()
                .setCustomKey("has_init", EngineService.isEngineActive())
        }
    }

    private fun getAppSignature(context: Context): String {
        return try {
            val pm = context.packageManager
            val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            // Only the first signer is used. A null signingInfo, an empty signer list or any
            // exception yields an empty string.
            val cert: Signature? = info.signingInfo
                ?.apkContentsSigners
                ?.firstOrNull()

            cert?.toCharsString()?.let { AppUtils.md5Hex(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun reportDebugInfo(context: Context) {
        val base64Key = try {
            getAppSignature(context)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        FirebaseCrashlytics.getInstance().apply {
            // A null map version is stored as an empty string here, while the bundle below stores
            // it as null.
            setCustomKey("mapVersion", MapVersion.getMapVersion(context) ?: "")
            setCustomKey("mapPath", MapStorageManager.getMapRoot(context))
            setCustomKey("engineVersion", NaviBridge.getEngineVersion())
            setCustomKey("userDataPath", MapStorageManager.getUserDataDir(context))
            // Only the match result is sent, as the text "true" or "false", never the hash itself.
            setCustomKey("base64Key", "${AppUtils.isKnownHash(base64Key)}")
        }

        val bundle = Bundle().apply {
            putBoolean("base64KeyMatch", AppUtils.isKnownHash(base64Key))
            putString("engineVersion", NaviBridge.getEngineVersion())
            putString("userDataPath", MapStorageManager.getUserDataDir(context))
            putString("mapVersion", MapVersion.getMapVersion(context))
        }
        AnalyticsHelper.logEventBundle(context, "debug_info", bundle)
    }
}
