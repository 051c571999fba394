/*
 * Moves freshly unpacked map data into the live map root, then resets download and update state.
 * cleanUp is the entry point. When new map data is flagged or the download client reports a
 * finished download, it checks the data at the current path and calls onBeforeMoveMapFile. It then
 * moves the data and checks it again at the target root. Only a passing second check deletes the
 * temp directory and calls onComplete. File work runs on Dispatchers.IO and every callback runs on
 * Dispatchers.Main.
 */
package app.download

import android.content.Context
import app.download3.DownloadClient
import com.tortafen.utility.AppSettings
import com.tortafen.utility.CommonUtils
import com.tortafen.utility.FileUtils
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.MissingFileChecker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MapCacheCleaner {
    /**
     * A path that does not exist is skipped silently, so deleting an already removed temp
     * directory is harmless.
     */
    private suspend fun deleteFile(filePath: String) {
        withContext(Dispatchers.IO) {
            val file = File(filePath)
            if (file.exists()) {
                FileUtils.deleteRecursively(file)
            }
        }
    }

    /**
     * Data counts as valid only if the root, its MAP folder and MAP/NKData.dat all exist. The file
     * list must also load, be non-empty and have no entry missing on disk. A null or empty list
     * makes the data invalid.
     */
    private fun isMapDataValid(context: Context, mapPath: String): Boolean {
        val root = File(mapPath)
        val mapDir = File(root, "MAP")
        val db = File(mapDir, "NKData.dat")

        if (!root.exists()) return false
        if (!mapDir.exists()) return false
        if (!db.exists()) return false
        val fileList = MissingFileChecker.loadFileList(context, mapPath)
        if (fileList != null && !fileList.isEmpty()) {
            return !MissingFileChecker.hasMissingFile(mapPath, fileList)
        }
        return false
    }

    /**
     * Only type 0 does anything. Any other value returns without touching either path.
     */
    private suspend fun prepareMapFiles(type: Int, targetPath: String, currentPath: String) {
        withContext(Dispatchers.IO) {
            val targetMapRoot = File(targetPath)
            val currentMapRoot = File(currentPath)

            if (type == 0) {
                // Remove the existing target
                if (targetMapRoot.exists()) {
                    FileUtils.deleteRecursively(targetMapRoot)
                }

                if (currentMapRoot.exists()) {
                    if (CommonUtils.isSdkROrLater()) {
                        // On Android R and later, a direct rename is tried first. Copy-then-delete
                        // is the fallback when the rename reports failure.
                        if (!FileUtils.renameFile(currentPath, targetPath)) {
                            // Rename failed: copy the data over, then delete the source
                            FileUtils.copyDirectory(currentPath, targetPath)
                            FileUtils.deleteRecursively(currentPath)
                        }
                    } else {
                        // Move the unzipped data up out of LocalKingMapTemp/Unzip
                        val refactorPath =
                            currentPath.replace("LocalKingMapTemp/Unzip", "")
                        // Below R, the destination comes from removing the substring from
                        // currentPath, not from targetPath. For example,
                        // "/x/LocalKingMapTemp/Unzip" becomes "/x/". The rename result is not
                        // checked.
                        FileUtils.renameFile(currentPath, refactorPath)
                    }
                }
            }
        }
    }

    suspend fun cleanUp(
        context: Context,
        onBeforeMoveMapFile: suspend () -> Unit,
        onAfterMoveMapFile: suspend () -> Unit,
        onComplete: suspend () -> Unit
    ) {
        val hasNewMapData = AppSettings.DbUpdateFlags.hasNewMapData(context)
        val hasAlreadyDownloaded = DownloadClient.getInstance().isAlreadyDownloaded
        val targetMapRoot = MapStorageManager.getMapRoot(context)
        val currentMapRoot = MapStorageManager.MapPaths.getMapDirPath(context)
        val mapTempDir = MapStorageManager.MapPaths.getTempPath(context)

        // Map files
        if (hasNewMapData || hasAlreadyDownloaded) {
            // If the current data fails the check, no callback runs and control goes straight to
            // the global cleanup.
            if (isMapDataValid(context, currentMapRoot)) {
                // Pre-processing before moving files
                withContext(Dispatchers.Main) { onBeforeMoveMapFile() }

                // Move the map data into place
                prepareMapFiles(0, targetMapRoot, currentMapRoot)

                // This check runs on the target root, so it judges the result of the move rather
                // than the source.
                if (!isMapDataValid(context, targetMapRoot)) {
                    // Moved data is invalid: notify without cleaning up the temp data
                    withContext(Dispatchers.Main) { onAfterMoveMapFile() }
                } else {
                    // Process Temp Cleanup and signal completion
                    deleteFile(mapTempDir)

                    withContext(Dispatchers.Main) {
                        onAfterMoveMapFile()
                        onComplete()
                    }
                }
            }
        }

        // Global cleanup
        val downloadClient = DownloadClient.getInstance()
        // While a download is still running, the service and client state are left alone.
        if (!downloadClient.isDownloading()) {
            downloadClient.stopService(context)

            // Reset download manager states
            downloadClient.sendCompletion()
            downloadClient.resetAlreadyDownloaded()
            downloadClient.resetPending()
        }
        // Reset update flags
        AppSettings.DbUpdateFlags.setHasNewMapData(context, false)
        // Both update flags are cleared on every path through cleanUp, including when no move
        // happened.
        AppSettings.DbUpdateFlags.setHasNewVrData(context, false)
    }
}
