/*
 * Moves the map data from the directory given by getMapDirPath to the map root on the IO
 * dispatcher and reports the outcome as a MigrationResult. When the source holds entries, any old
 * target is cleared and a rename is tried, with a recursive copy followed by deleting the source
 * as the fallback. The result is then verified by checkMapPath, and the temp path is removed
 * whether verification passes or fails. When the source is absent or empty, the existing target is
 * only verified.
 */
package com.tortafen.utility

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MapFileMigrator {

    /**
     * 嘗試將地圖目錄移動至目標目錄。
     * 流程：
     * 1. 地圖目錄 → 目標目錄 (移動，失敗則複製)
     * 2. checkMapPath()
     * - 有效 → 刪除暫存路徑
     * - 無效 → 刪除目標目錄與暫存路徑
     */
    suspend fun migrateMapFiles(context: Context): MigrationResult = withContext(Dispatchers.IO) {
        val mapDirPath = MapStorageManager.MapPaths.getMapDirPath(context)
        val targetMapDirPath = MapStorageManager.getMapRoot(context)

        val mapDir = File(mapDirPath)
        val targetMapDir = File(targetMapDirPath)
        val tempPath = MapStorageManager.MapPaths.getTempPath(context)

        // list() returns null when the directory cannot be read, and "== true" treats that like an
        // empty directory, so control falls through to verification only.
        if (mapDir.exists() && mapDir.isDirectory && mapDir.list()?.isNotEmpty() == true) {

            // The old target is cleared first so that the migrated contents replace it instead of
            // merging with it.
            if (targetMapDir.exists()) {
                FileUtils.deleteRecursively(targetMapDirPath)
            }

            // A rename is tried only if the target is gone; if the delete left it in place, moved
            // is false and the copy branch runs.
            val moved = if (!targetMapDir.exists()) mapDir.renameTo(targetMapDir) else false

            // The error handler returns TERMINATE, so copyRecursively stops at the first failing
            // file and returns false; thrown exceptions are also folded into false.
            val success = moved || (
                    try {
                        // 複製整個目錄到目標目錄
                        val copied =
                            mapDir.copyRecursively(targetMapDir,
                                overwrite = true) { _, _ ->
                                OnErrorAction.TERMINATE
                            }
                        if (copied) {
                            FileUtils.deleteRecursively(mapDirPath) // 刪除原始目錄
                        }
                        copied
                    } catch (e: Exception) {
                        false
                    })

            // Any partly copied target is removed so that a half-filled map root is not left
            // behind.
            if (!success) {
                FileUtils.deleteRecursively(targetMapDirPath)
                return@withContext MigrationResult.Error("Failed to move or copy map files.")
            }

            if (checkMapPath(context, targetMapDirPath!!)) {
                FileUtils.deleteRecursively(tempPath)
                return@withContext MigrationResult.MigrationSuccess
            } else {
                FileUtils.deleteRecursively(targetMapDirPath)
                FileUtils.deleteRecursively(tempPath)
                return@withContext MigrationResult.MigrationFailure
            }

        }

        // Error is returned only from the move/copy branch above; this path yields success or
        // failure only.
        val success = targetMapDir.exists() && checkMapPath(context, targetMapDirPath!!)

        if (success) {
            return@withContext MigrationResult.MigrationSuccess
        } else {
            return@withContext MigrationResult.MigrationFailure
        }
    }

    sealed class MigrationResult {
        object MigrationSuccess : MigrationResult()
        object MigrationFailure : MigrationResult()
        data class Error(val msg: String) : MigrationResult()
    }


    /**
     * 檢查 map 路徑下是否缺少檔案，未缺少即可用。
     */
    private fun checkMapPath(context: Context, mapDirPath: String): Boolean {
        val fileList = MissingFileChecker.loadFileList(context, mapDirPath)
        val hasMissingFiles = MissingFileChecker.hasMissingFile(mapDirPath, fileList)
        return !hasMissingFiles
    }
}
