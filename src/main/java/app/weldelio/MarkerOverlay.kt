/*
 * Keeps a map from integer keys to MemberLocation entries and shows them as bitmap markers in
 * ImageMarkerManager, one image per key. Each marker is drawn by building a ShieldView or
 * ShieldViewAlt, rendering it to a bitmap on Dispatchers.IO, registering it with an anchor point
 * and then placing it at the member's latitude and longitude. setMarkers and putMarkers fill the
 * map by list index, putMarkers and renderAll draw every key except 0, and refreshMarkers matches
 * the map to a new list by userId. A separate highlighted marker lives under CURRENT_KEY;
 * showMarker and showMarkerAt draw it and drawMarkerAt restyles it.
 */
package app.weldelio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import androidx.constraintlayout.widget.ConstraintLayout
import app.group.model.MemberLocation
import app.ui.shield.ShieldView
import app.ui.shield.ShieldViewAlt
import com.tortafen.api.map.ImageMarkerManager
import com.tortafen.model.map.Wgs84
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkerOverlay(private val markerType: MarkerType) {

    /**
     * mutableMapOf gives a LinkedHashMap, so iteration follows insertion order, which getMaxKey
     * relies on.
     */
    private val markers = mutableMapOf<Int, MemberLocation>()

    enum class MarkerType {
        HEAD, NAVI
    }

    /**
     * Each new userId gets key getMaxKey() + 1. With keys 0 to 2 held, the next two go to 3 and 4,
     * and on an empty map the first goes to 1. An id with no matching member is skipped.
     */
    private suspend fun addMarkers(context: Context, markerList: List<MemberLocation>, intersect: List<String>){
        intersect.forEach {
            markerList.find { markerList -> markerList.userId == it }?.let { marker ->
                val newKey = getMaxKey() + 1
                addNewMarker(newKey, context, marker)
                markers[newKey] = marker
            }
        }
    }

    private suspend fun addNewMarker(key: Int, context: Context, member: MemberLocation){
        val view = createMarkerView(context, member)
        val rendered = withContext(Dispatchers.IO) { ViewRenderer.toBitmap(view) }
        // The anchor's x is half the bitmap height. With a height of 80, NAVI anchors at (40, 80),
        // the bottom edge, and HEAD anchors at (40, 40), the center.
        val half= rendered.height.div(2)
        val point = if (markerType == MarkerType.NAVI) {
            Point(half, rendered.height)
        } else {
            Point(half, half)
        }
        ImageMarkerManager.register(key, rendered, point)
        ImageMarkerManager.updatePosition(key, Wgs84(member.lat, member.lon))
        // The bitmap is recycled right after register and updatePosition return, so it is not used
        // again here.
        rendered.recycle()
    }

    /**
     * Uses the highlight background and a centered anchor under CURRENT_KEY, whatever markerType
     * is.
     */
    private suspend fun drawTarget(context: Context, marker: MemberLocation) {
        val rendered = ShieldView(context).apply {
            if (marker.bgColor != "0" &&
                marker.memberName.isNotEmpty()) {
                setText(marker.memberName.first().uppercase())
            }
            setHighLightBackground(marker.bgColor.toInt())
        }
        renderSnapshot(rendered) { bm ->
            val half = bm.height.div(2)
            ImageMarkerManager.register(CURRENT_KEY, bm, Point(half, half))
            ImageMarkerManager.updatePosition(CURRENT_KEY, Wgs84(marker.lat, marker.lon))
        }
    }

    /**
     * The initial is set only when bgColor is not "0" and the name is non-empty. toInt throws
     * NumberFormatException when bgColor is not an integer string.
     */
    private fun createMarkerView(context: Context, member: MemberLocation): ConstraintLayout {
        return if (markerType == MarkerType.NAVI) {
            ShieldViewAlt(context).apply {
                if (member.bgColor != "0" &&
                    member.memberName.isNotEmpty()) {
                    setText(member.memberName.first().uppercase())
                }
                setBackground(member.bgColor.toInt())
            }
        } else {
            ShieldView(context).apply {
                if (member.bgColor != "0" &&
                    member.memberName.isNotEmpty()) {
                    setText(member.memberName.first().uppercase())
                }
                setBackground(member.bgColor.toInt())
            }
        }
    }

    // Keys are added in increasing order, so the last one is the largest.
    private fun getMaxKey() = markers.keys.lastOrNull() ?: 0

    private inline fun removeMarkers(intersect: List<String>) {
        intersect.forEach {
            // Every key holding this userId is dropped, both from ImageMarkerManager and from the
            // map.
            val marker = markers.filter { marker -> marker.value.userId == it }
            marker.keys.forEach { key ->
                ImageMarkerManager.removeAt(key)
                markers.remove(key)
            }
        }
    }

    /**
     * Changes the bitmap and position of the CURRENT_KEY entry instead of registering it again.
     */
    private fun updateCurrentMarker(marker: MemberLocation, bm: Bitmap) {
        with(ImageMarkerManager) {
            updateBitmap(CURRENT_KEY, bm)
            updatePosition(CURRENT_KEY, Wgs84(marker.lat, marker.lon))
        }
    }

    /**
     * Moves every key with this userId to targetMarker's coordinates, and a null target does
     * nothing. The stored MemberLocation is not replaced, so get still returns the old
     * coordinates.
     */
    private fun updatePosition(marker: String, targetMarker: MemberLocation?) {
        targetMarker?.let { target ->
            markers
                .filter {
                    it.value.userId == marker
                }.forEach { targetKeys ->
                    ImageMarkerManager.updatePosition(targetKeys.key, Wgs84(target.lat, target.lon))
                }
        }
    }

    /**
     * withContext returns to the caller's context, so action runs there before the snapshot is
     * recycled.
     */
    private suspend fun renderSnapshot(rendered: ShieldView, action: (Bitmap) -> Unit) {
        val snapshot = withContext(Dispatchers.IO) { ViewRenderer.toBitmap(rendered) }
        action.invoke(snapshot)
        snapshot.recycle()
    }

    /**
     * A missing key yields a new MemberLocation() rather than null.
     */
    operator fun get(markerKey: Int) = markers.getOrDefault(markerKey, MemberLocation())

    /**
     * Index 0 is stored but not drawn. Keys beyond the list size that were already in the map are
     * kept.
     */
    suspend fun putMarkers(context: Context, markerList: List<MemberLocation>) {
        markerList.forEachIndexed { index, marker ->
            if (index != 0) {
                addNewMarker(index, context, marker)
            }
            markers[index] = marker
        }
    }

    /**
     * Redraws from the map, for example after clearMarkers, which leaves the map entries in place.
     */
    suspend fun renderAll(context: Context) {
        markers.forEach { markers ->
            if (markers.key != 0) {
                addNewMarker(markers.key, context, markers.value)
            }
        }
    }

    suspend fun showMarker(context: Context, marker: MemberLocation?) {
        marker?.let {
            drawTarget(context, it)
        }
    }

    suspend fun showMarkerAt(context: Context, markerKey: Int) {
        val marker = markers[markerKey] ?: return
        drawTarget(context, marker)
    }

    /**
     * Keys become 0 to n-1 in list order. Markers already drawn are left untouched.
     */
    fun setMarkers(memberList: List<MemberLocation>) {
        markers.clear()
        markers.putAll(memberList.mapIndexed { index, member -> index to member }.toMap())
    }

    /**
     * Removes every image, CURRENT_KEY included, but keeps the map.
     */
    fun clearMarkers() = ImageMarkerManager.removeAll()

    fun removeCurrentMarker() {
        ImageMarkerManager.removeAt(CURRENT_KEY)
    }

    /**
     * With A at key 0 and B at key 1 and a new list of B and C, B is moved, C is added at key 2
     * and then key 0 is removed.
     */
    suspend fun refreshMarkers(context: Context, memberList: List<MemberLocation>) {
        val inputMarkers = memberList.map { it.userId }
        val mapMarkers = markers.map { it.value.userId }

        val intersect = mapMarkers.intersect(inputMarkers.toSet())
        intersect.forEach {
            updatePosition(it, memberList.find { newMarker -> newMarker.userId == it })
        }

        val changeMarkers = inputMarkers - mapMarkers.toSet()
        if (changeMarkers.isNotEmpty()) {
            addMarkers(context, memberList, changeMarkers)
        }

        // Adding runs before removing, so new keys follow the keys still on the map.
        val outIntersect = mapMarkers - inputMarkers.toSet()
        if (outIntersect.isNotEmpty()) {
            removeMarkers(outIntersect)
        }
    }

    /**
     * An unknown key returns without drawing anything.
     */
    suspend fun drawMarkerAt(context: Context, markerKey: Int) {
        val marker = markers[markerKey] ?: return
        val rendered = ShieldView(context).apply {
            if (marker.bgColor != "0" &&
                marker.memberName.isNotEmpty()) {
                setText(marker.memberName.first().uppercase())
            }
            setHighLightBackground(marker.bgColor.toInt())
        }
        renderSnapshot(rendered) { bitmap -> updateCurrentMarker(marker, bitmap) }
    }

    companion object {
        /**
         * Shared key used by drawTarget, updateCurrentMarker and removeCurrentMarker.
         */
        private const val CURRENT_KEY = 999
    }
}
