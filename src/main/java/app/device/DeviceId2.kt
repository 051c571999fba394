/*
 * Supplies one UUID per install. getDeviceId returns the in-memory copy if set, or else parses the
 * UUID saved in private shared preferences. Failing both, it derives a new one and writes it back.
 * Derivation turns the Android ID into a name-based UUID, and falls back to a random UUID when
 * that ID equals one fixed excluded value or reading it throws.
 */
package app.device

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import java.nio.charset.StandardCharsets
import java.util.UUID

object DeviceId2 {

    private const val prefName = "dev_id"
    private const val prefKey = "dev_id"
    private var cachedId: UUID? = null

    @JvmStatic
    fun getDeviceId(context: Context): UUID {
        cachedId?.let { return it }

        val stored = readStoredId(context)
        if (!stored.isNullOrEmpty()) {
            // A malformed stored string is printed and reported. cachedId stays null, so a new ID
            // is derived and overwrites it.
            try {
                cachedId = UUID.fromString(stored)
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }

        cachedId?.let { return it }

        val derivedId = deriveId(context)
        cachedId = derivedId
        storeId(context, derivedId)
        return derivedId
    }

    private fun deriveId(context: Context): UUID {
        var uuid = UUID.randomUUID()
        try {
            val deviceId = readAndroidId(context)
            // Any other Android ID gives the same UUID on every derivation, because
            // nameUUIDFromBytes is deterministic over the same bytes.
            if (deviceId != "9774d56d682e549c") {
                uuid = UUID.nameUUIDFromBytes(deviceId.toByteArray(StandardCharsets.UTF_8))
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        return uuid
    }

    private fun readAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    private fun readStoredId(context: Context): String? = prefs(context).getString(prefKey, null)

    private fun storeId(context: Context, value: UUID?) {
        value ?: return
        // commit writes synchronously before returning, and its success flag is ignored.
        prefs(context).edit().putString(prefKey, value.toString()).commit()
    }
}
