/*
 * Stores smart-trip data in two ways. The SmartTrip is saved as JSON through AppSettings, while
 * the selected recommendation sits in a companion-level cache. resume, restore, getCurrent and
 * isActive do nothing, or return null or false, when the Application is null. begin sets the cache
 * to null, update sets it, and clear returns the cached value.
 */
package app.navi.core

import android.app.Application
import app.trip.plan.RecommendSelectedResult
import androidx.datastore.preferences.preferencesDataStore
import com.tortafen.core.data.repository.trip.SmartTrip
import com.tortafen.utility.AppSettings
import app.trip.TripSession
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SmartTripStore : TripSession {
    /**
     * Each instance has its own mutex while the cache is shared in the companion, so the lock
     * orders only the calls made through the same instance.
     */
    private val mutex = Mutex()
    /**
     * Unknown keys in stored JSON are ignored on decode, so stored data with extra fields still
     * decodes into SmartTrip.
     */
    private val json = Json { configureJson(this) }

    override suspend fun begin(application: Application?) {
        cache = null
    }

    override suspend fun resume(application: Application?, trip: SmartTrip?) {
        application?.apply {
            AppSettings.SmartTrip2.setSmartTrip(this, encodeTrip(trip))
        }
    }

    override suspend fun clear(): RecommendSelectedResult? = mutex.withLock {
        cache
    }

    override suspend fun update(result: RecommendSelectedResult?): Unit = mutex.withLock {
        cache = result
    }

    override suspend fun restore(application: Application?) {
        application?.apply {
            AppSettings.SmartTrip2.clearSmartTrip(this)
        }
    }

    override fun getCurrent(application: Application?): SmartTrip? {
        application?.apply {
            AppSettings.SmartTrip2.getSmartTrip(this)?.let {
                // Decoding throws if the stored string is not valid JSON for SmartTrip.
                return decodeTrip(it)
            }
        }

        return null
    }

    override fun isActive(application: Application?): Boolean {
        application?.apply {
            return AppSettings.SmartTrip2.isSmartTripSettingEnabled(this)
        }

        return false
    }

    private fun configureJson(builder: JsonBuilder) {
        with(builder) {
            ignoreUnknownKeys = true
        }
    }

    private fun decodeTrip(source: String): SmartTrip =
        json.decodeFromString(SmartTrip.serializer(), source)

    @Suppress("UNCHECKED_CAST")
    private fun encodeTrip(trip: SmartTrip?): String =
        json.encodeToString(SmartTrip.serializer() as SerializationStrategy<SmartTrip?>, trip)

    companion object {
        private val Application.dataStore by preferencesDataStore("settings")

        private var cache: RecommendSelectedResult? = null
    }
}
