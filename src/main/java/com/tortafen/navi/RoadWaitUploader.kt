/*
 * Buffers road-wait records from the map-matching engine and writes them to cache files in timed
 * batches. Each road ID change pulls the engine's current records into a pending list guarded by a
 * mutex. If at least the configured timeout has passed since the last save, the whole list is
 * drained and written through the file agent, and then onReadyToUpload fires. A failed save puts
 * the records back at the front of the list. flush saves whatever is pending at once, without the
 * time check.
 */
package com.tortafen.navi

import android.os.SystemClock
import app.common.TmcThreadInit
import com.tortafen.engine.map.MapMatchingEngine
import com.tortafen.engine.map.RoadWaitInfo
import com.tortafen.model.navi.RoadId
import com.tortafen.model.tmc.TmcConfig
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoadWaitUploader private constructor(
    private val engine: MapMatchingEngine,
    private val fileAgent: RoadWaitCacheFileAgent,
    private val onReadyToUpload: () -> Unit
) {


    private val pendingRoadWaitInfo: MutableList<RoadWaitInfo> = mutableListOf()

    private var currentRoadId: RoadId? = null
    /**
     * The timer starts at construction, so the first timed save can happen only after one full
     * timeout.
     */
    private var lastUploadTime: Long = SystemClock.elapsedRealtime()
    private val mutex = Mutex()


    suspend fun onRoadIdChanged(roadId: RoadId?) {
        // Repeating the same ID collects nothing; a change to or from null counts as a change.
        if (currentRoadId != roadId) {
            currentRoadId = roadId
            collectRoadWaitInfo()
        }
    }

    /**
     * Copies and clears in one locked step, so records added concurrently go into the next batch
     * instead of being lost.
     */
    private suspend fun drainPending(): List<RoadWaitInfo> = mutex.withLock {
        val snapshot = pendingRoadWaitInfo.toList()
        pendingRoadWaitInfo.clear()
        snapshot
    }

    private suspend fun uploadBatch(list: List<RoadWaitInfo>) {
        if (fileAgent.saveToNewFile(list) == null) {
            // Prepending keeps the failed records ahead of any that arrived while the save was
            // running.
            mutex.withLock { pendingRoadWaitInfo.addAll(0, list) }
            return
        }
        lastUploadTime = SystemClock.elapsedRealtime()
        onReadyToUpload()
    }


    private suspend fun uploadIfDue() {
        val now = SystemClock.elapsedRealtime()
        // For example, with a timeout of 60000 ms, a last save at 10000 and now at 65000, the gap
        // is 55000, so it returns without saving.
        if (now - lastUploadTime < TmcConfig.INSTANCE.timeoutMillis) {
            return
        }
        // The timer is restarted before the emptiness check, so a due check with nothing to save
        // still opens a new window.
        lastUploadTime = now
        // Existing cache files are enough to continue even when nothing is pending; the empty
        // batch is then saved as an empty file and the callback still fires.
        if (fileAgent.listCacheFiles().isEmpty() && pendingRoadWaitInfo.isEmpty()) return
        uploadBatch(drainPending())
    }


    private suspend fun collectRoadWaitInfo() {
        val roadWaitInfoList = engine.getRoadWaitInfoList().takeIf { it.isNotEmpty() } ?: return
        mutex.withLock {
            pendingRoadWaitInfo.addAll(roadWaitInfoList)
        }
        uploadIfDue()
    }

    /**
     * Does nothing when the list is empty; otherwise it saves regardless of lastUploadTime, and a
     * successful save resets that timer.
     */
    suspend fun flush() {
        if (pendingRoadWaitInfo.isEmpty()) {
            return
        }
        uploadBatch(drainPending())
    }


    companion object {
        fun create(
            tmcThreadInit: TmcThreadInit,
            mapMatchingEngine: MapMatchingEngine,
            roadWaitCacheFileAgent: RoadWaitCacheFileAgent,
            onReadyToUpload: () -> Unit
        ) =
            RoadWaitUploader(
                mapMatchingEngine,
                roadWaitCacheFileAgent, onReadyToUpload
            )
    }

}
