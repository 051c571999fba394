/*
 * Keeps one shared map of charging data keyed by code and refreshes it from the web API on demand.
 * refresh first checks whether the cached map covers every requested code and is still fresh. If
 * not, it launches a fetch on the main scope with the network call on IO, replaces the whole map
 * on success and stamps the fetch time. clear forces the next refresh to fetch.
 */
package app.charging

import android.content.Context
import app.address.SyncItem
import app.address.UkCodeListRequest
import app.auth.WebApi
import com.tortafen.model.ChargingData
import com.tortafen.utility.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChargingCache {

    interface Callback {
        fun onStart()
        fun onSuccess()
        fun onFailure()
    }

    companion object {
        @get:JvmName("getInstanceValue")
        private val instance by lazy { ChargingCache() }

        fun getInstance() = instance
    }

    private val pendingRequests = arrayListOf<SyncItem>()
    private val completedRequests = arrayListOf<SyncItem>()
    /**
     * Milliseconds of the last successful fetch; the negative value set by clear makes
     * isCacheExpired report expired at once.
     */
    private var lastFetchTime = 0L
    /**
     * True only while a fetch coroutine runs, so overlapping refresh calls return early instead of
     * starting a second request.
     */
    private var fetching = false
    /**
     * Null until the first successful fetch and again after clear, so hasMissingCharging then
     * returns false.
     */
    private var chargingMap: HashMap<String, ChargingData>? = null

    fun clear() {
        chargingMap = null
        lastFetchTime = -1
    }

    fun getChargingMap(): HashMap<String, ChargingData>? = chargingMap

    fun refresh(ctx: Context, mUbCodeList: List<SyncItem>, uBList: ArrayList<SyncItem>?, callback: Callback) {

        val hasNetWork = AppUtils.hasNetworkConnection(ctx)
        val hasCache = hasMissingCharging(mUbCodeList)
        val expired = isCacheExpired()

        // Example: with a network, no fetch running, a covering cache and 6 minutes since the last
        // fetch, expired is true, so the code goes on to fetch.
        if (!hasNetWork || fetching || (hasCache && !expired)) {
            if (hasCache) callback.onSuccess()
            return
        }

        // A fetch starts only when uBList has items, though the request is built from mUbCodeList.
        if (!uBList.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                callback.onStart()
                fetching = true
                val ret = withContext(Dispatchers.IO) {
                    WebApi.getChargingPile(ctx, UkCodeListRequest(mUbCodeList))
                }

                fetching = false

                // A resultCode of 1 counts as success; a null result or any other code calls
                // onFailure and leaves the map and time untouched.
                if (ret?.resultCode == 1) {
                    @Suppress("UNCHECKED_CAST")
                    chargingMap = (ret.chargingList as List<ChargingData>?)?.toChargingMap()
                    lastFetchTime = System.currentTimeMillis()
                    callback.onSuccess()
                } else {
                    callback.onFailure()
                }
            }
        }
    }

    // True only when every requested code already has cached charging data
    private fun hasMissingCharging(list: List<SyncItem>): Boolean =
        chargingMap?.let { m ->
            list.all { m[it.ukCode] != null }
        } ?: false

    private fun isCacheExpired(): Boolean {
        if (lastFetchTime < 0) return true
        // Five minutes is 300000 ms: a fetch at time t stays fresh until t + 300000.
        val expiredTime = lastFetchTime + (1000 * 60 * 5) // recheck every 5 min
        return System.currentTimeMillis() > expiredTime
    }

    /**
     * Entries with a null ukCode are dropped, and a later entry with the same code replaces the
     * earlier value.
     */
    private fun List<ChargingData>.toChargingMap() = filter { it.ukCode != null }.associateByTo(LinkedHashMap<String, ChargingData>()) { it.ukCode!! }
}
