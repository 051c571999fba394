/*
 * Decides whether map storage is usable by checking four things: that the map directory exists,
 * that a list of required file names can be loaded, that every listed file exists under the map
 * root, and that a map version can be read. checkRequiredFiles drives the other checks.
 * loadFileList picks the list source: it prefers a list file derived from the map root and falls
 * back to a bundled asset. readLines parses either source into file names. The result is FAIL when
 * the directory is absent, CHECK_MISSING_FILE_FAIL when a file or the version is missing, and
 * SUCCESS otherwise.
 */
package com.tortafen.utility

import android.content.Context
import com.tortafen.NaviKing
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import logging.Logger

object MissingFileChecker {

    /**
     * The directory check comes first so later steps never run without a map directory; the !! on
     * the root path throws if getMapRoot still returns null.
     */
    fun checkRequiredFiles(ctx: Context): NaviKing.StorageCheckResult {
        val mapDirExist = MapStorageManager.getInstance(ctx).hasMapDir(ctx)
        if (!mapDirExist) {
            return NaviKing.StorageCheckResult.FAIL
        }

        val path = MapStorageManager.getMapRoot(ctx)
        val fileList = loadFileList(ctx, path)

        val missingFileExist = hasMissingFile(path!!, fileList)
        val missingDbExist = isDatabaseMissing(ctx)
        val size = fileList?.size ?: -1

        if (missingFileExist || missingDbExist) {
            return NaviKing.StorageCheckResult.CHECK_MISSING_FILE_FAIL
        }

        return NaviKing.StorageCheckResult.SUCCESS
    }

    /**
     * A null map version counts as a missing database, so an unreadable version alone fails the
     * storage check.
     */
    fun isDatabaseMissing(ctx: Context) : Boolean {
        val version = MapVersion.getMapVersion(ctx)

        return version == null
    }

    /**
     * A null list is logged and reported as nothing missing, so an absent or empty list never
     * fails the check. The scan stops at the first absent entry: for the list ["a", "b"] with "a"
     * missing, it returns true without checking "b".
     */
    fun hasMissingFile(dbPath: String, list: ArrayList<String>?) : Boolean {
        var path = dbPath
        if (!path.endsWith("/")) {
            path += "/"
        }

        if (list == null) {
            AppUtils.logCrashlytics("checkMissingFileFromList,path:$path")
            return false
        }

        for (file in list) {
            if (!File(path, file).exists()) {
                Logger.log("Check missing file:$file")
                return true
            }
        }

        return false
    }

    /**
     * When the list file next to the map data exists and is readable it wins; otherwise the copy
     * shipped in the app's assets is used.
     */
    fun loadFileList(ctx: Context, path: String?) : ArrayList<String>? {
        return if (canReadFile(path)) {
            readLinesFromFile(path)
        } else loadAssetFileList(ctx)
    }

    fun loadAssetFileList(ctx: Context) : ArrayList<String>? {
        var fileList: ArrayList<String>? = null

        try {
            val input = InputStreamReader(ctx.assets.open("check_file_necessary"))
            // use closes the reader whether readLines returns normally or throws.
            fileList = input.use { readLines(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return fileList
    }

    private fun readLinesFromFile(path: String?) : ArrayList<String>? {
        var fileList: ArrayList<String>? = null

        try {
            val isr = InputStreamReader(FileInputStream(MapStorageManager.NecessaryFiles.getNecessaryFilePath(path)))
            fileList = readLines(isr)
            isr.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return fileList
    }

    /**
     * Both existence and read access are required, so a file that exists but cannot be read sends
     * loading to the asset list.
     */
    private fun canReadFile(path: String?) : Boolean {
        val file = File(MapStorageManager.NecessaryFiles.getNecessaryFilePath(path))
        return file.exists() && file.canRead()
    }

    /**
     * Returns null rather than an empty list when no line is kept. For example, the lines "a",
     * "#b", "", "c" yield ["a"], and a source whose first line is empty yields null.
     */
    private fun readLines(isr: InputStreamReader) : ArrayList<String>? {
        var fileList: ArrayList<String>? = null

        try {
            val reader = BufferedReader(isr)
            var line = reader.readLine()

            // Use '#' to comment out requiring files; reading stops at the first empty line
            while (line != null && "" != line) {
                // Lines are kept verbatim with no trimming, so leading or trailing spaces become
                // part of the file name that is checked.
                if (!line.startsWith("#")) {
                    // Lazy instantiation
                    if (fileList == null) {
                        fileList = ArrayList()
                    }

                    fileList.add(line)
                }

                line = reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return fileList
    }
}
