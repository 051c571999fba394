package app.kind

import android.app.Activity
import android.content.Context
import app.address.UkCodeBatchRequest
import app.auth.WebApi
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.map.Twd97
import com.tortafen.utility.MapVersion
import com.tortafen.utility.MapRepository
import com.tortafen.utility.PoiKindTable

/**
 * Kind categories known to the downloaded kind table, and the nearby parking search that the POI
 * pages start from a place.
 */
class KindSelectionStore private constructor() {

    interface ParkingCallback {
        fun onResult(results: HashMap<*, *>?, markerPoints: ArrayList<*>?)
        fun onEmpty()
    }

    /** Progress of a parking status request made by loadParkingData. */
    interface Callback {
        fun onStart()
        fun onSuccess()
        fun onError()
    }

    /** Parking status by ubcode from the last successful loadParkingData, or null. */
    var parkingMap: HashMap<*, *>? = null
        private set

    /**
     * Asks the server for the parking status of the given SyncItems. On success the map replaces
     * parkingMap before onSuccess is called; a failed or empty reply calls onError. An empty list
     * sends nothing and calls nothing.
     */
    fun loadParkingData(activity: Activity, syncItems: List<*>, results: List<*>?, callback: Callback) {
        if (syncItems.isEmpty()) return
        callback.onStart()
        val context = activity.applicationContext
        Thread {
            val response = WebApi.getParkingByUks(context, UkCodeBatchRequest(syncItems))
            activity.runOnUiThread {
                if (response != null && response.isSuccess) {
                    parkingMap = response.parkingMap
                    callback.onSuccess()
                } else {
                    callback.onError()
                }
            }
        }.start()
    }

    /** Drops the parking status held from the last request. */
    fun release() {
        parkingMap = null
    }

    fun isMapDataUpToDate(context: Context): Boolean = MapVersion.isMapUpToDate(context)

    /** True when the kind table lists a category of this name. */
    fun containsKind(context: Context, kindName: String?): Boolean =
        kindName != null && MapRepository.getMapManager(context.applicationContext).findGroup(kindName) != null

    fun isKind1Selected(context: Context, kind1Name: String?): Boolean = containsKind(context, kind1Name)

    /**
     * Searches the parking kinds of the table around the given point. The results go back as the
     * parking status map (none is held here, so it is empty) and the list of places found; with
     * no place found, onEmpty is called instead.
     */
    fun searchNearby(activity: Activity, kindTable: PoiKindTable, twd97: Twd97, sortByDistance: Boolean, callback: ParkingCallback) {
        val codes = kindTable.findGroup(PARKING_KIND_NAME)?.items?.values
            ?.flatMap { (it as PoiKindTable.KindItem).getCodes().toList() }
            ?.filter { it >= 0 }
            .orEmpty()
        if (codes.isEmpty()) {
            activity.runOnUiThread { callback.onEmpty() }
            return
        }
        Thread {
            val found: List<NDB_RESULT> = KindSearch.getKindListByKindCode(codes.toIntArray(), twd97.y.toInt(), twd97.x.toInt())
            val places = ArrayList(if (sortByDistance) found.sortedBy { it.distance } else found)
            activity.runOnUiThread {
                if (places.isEmpty()) callback.onEmpty() else callback.onResult(HashMap<String, Any>(), places)
            }
        }.start()
    }

    object Instance {
        @get:JvmName("getStoreValue")
        private val store by lazy { KindSelectionStore() }

        @JvmStatic
        fun getInstance(): KindSelectionStore = store

        @JvmStatic
        fun getStore(): KindSelectionStore = store

        @JvmStatic
        fun get(): KindSelectionStore = store
    }

    companion object {
        private const val PARKING_KIND_NAME = "停車場"

        @JvmStatic
        fun getInstance(): KindSelectionStore = Instance.getInstance()
    }
}
