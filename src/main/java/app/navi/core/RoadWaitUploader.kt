/*
 * Uploads the cached road wait files in a directory one at a time through TmcDataFetcher, and
 * deletes each file once its post succeeds. Blank or unreadable files are deleted without being
 * sent. A failed post or a failed delete after upload makes the run return RETRY, but the
 * remaining files are still processed. Any other run returns SUCCESS.
 */
package app.navi.core

import android.content.Context
import com.tortafen.engine.DeviceId
import com.tortafen.model.tmc.DeviceRequest
import com.tortafen.navi.RoadWaitCacheFileAgent
import com.tortafen.utility.AppUtils
import logging.Logger
import java.io.File

/**
 * Upload road wait data loader for road wait upload task.
 */
class RoadWaitUploader(
    private val context: Context,
    private val remoteDataSource: TmcDataFetcher
) : ResourceLoader {

    /**
     * Builds the id again from the telemetry id on each call, so it is built once for each file
     * that is posted.
     */
    private fun getDeviceId(): DeviceId {
        val telemetryID = AppUtils.getTelemetryId(context)
        return DeviceId(telemetryID)
    }

    override suspend fun load(path: String): LoadResult {
        val agent = RoadWaitCacheFileAgent.getInstance(File(path))
        val files = agent.listCacheFiles()

        if (files.isEmpty()) {
            return LoadResult.SUCCESS
        }

        var hasPostFailed = false

        for (file in files) {
            val string = agent.readText(file)
            // A null or blank file has nothing to send, so it is removed and does not count as a
            // failure.
            if (string == null || string.isBlank()) {
                agent.deleteFile(file)
                continue
            }

            val response = remoteDataSource.fetchTmcData(context, DeviceRequest(getDeviceId().id, string))

            if (response) {
                // If the delete fails, the file stays in the cache and may be posted again on a
                // later run.
                val result = agent.deleteFile(file)
                if (!result) {
                    Logger.log("RoadWait - delete cache file failed after upload: ${file.absolutePath}")
                    hasPostFailed = true
                }
            } else {
                // The file is kept, so a run after RETRY sends it again.
                hasPostFailed = true
            }

        }

        // For example, three files where only the second post fails give RETRY, yet the first and
        // third files are already deleted.
        return if (hasPostFailed) LoadResult.RETRY else LoadResult.SUCCESS
    }
}
