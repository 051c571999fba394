/*
 * Reads the installed map's version string, derives numeric checks from it, and holds process-wide
 * flags for demo mode and guidance. getMapVersion tries the first line of a release note file in
 * the map directory, then the native DBLib call. getMapVersionCode and isMapUpToDate parse the
 * string to a Long, treat null or non-numeric text as 0, and compare it to fixed thresholds.
 * resetAll clears all five flags at once.
 */
package com.tortafen.utility

import android.content.Context
import com.tortafen.jni.DBLib
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

object MapVersion {

    private var updateRequested = false
    private var demoMode = false
    private var guidanceStarted = false
    private var trackingEnabled = false
    private var routeLocked = false

    @JvmStatic
    fun getMapVersion(ctx: Context): String? {
        val mapDir = MapStorageManager.getInstance(ctx).getMapDir(ctx)
        val versionFromFile = readVersionFromReleaseNote(mapDir)
        if (!versionFromFile.isNullOrEmpty()) return versionFromFile
        return try {
            DBLib.GetMapVersion(mapDir)
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace(); null
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }

    @JvmStatic
    private fun readVersionFromReleaseNote(mapDir: String?): String? {
        if (mapDir.isNullOrEmpty()) return null
        val file = File(mapDir, "Release Note.txt")
        if (!file.exists()) return null
        return try {
            BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).use { br ->
                val line = br.readLine()
                // A first line made only of whitespace becomes an empty string after trim, which
                // getMapVersion treats like a missing file, so it falls through to DBLib.
                if (line.isNullOrEmpty()) null else line.trim()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.logCrashlytics("getMapVersionByJavaIo Exception: ${e.message}")
            null
        }
    }

    fun isTrackingEnabled(): Boolean = trackingEnabled
    /**
     * True when either the guidance flag or the demo flag is set.
     */
    fun isActive(): Boolean = guidanceStarted || demoMode
    @JvmStatic fun isDemoMode(): Boolean = demoMode
    fun isGuidanceActive(): Boolean = guidanceStarted
    fun setUpdateRequested() { updateRequested = true }
    fun setDemoMode() { demoMode = true }
    @JvmStatic fun resetDemo() { demoMode = false }
    @JvmStatic fun stopGuidance() { guidanceStarted = false }
    @JvmStatic fun resetAll() {
        updateRequested = false
        routeLocked = false
        trackingEnabled = false
        guidanceStarted = false
        demoMode = false
    }

    fun isMapUpToDate(ctx: Context): Boolean {
        val ver = getMapVersion(ctx)
        // Text that is not a whole number, such as "1.5", parses to 0, so the check returns false.
        val verLong = try { ver?.toLong() ?: 0L } catch (e: NumberFormatException) {
            e.printStackTrace(); 0L
        }
        return verLong >= 20251030L
    }

    fun isMapCompatible(context: Context): Boolean = isVersionAtLeast(context, 20200701L)

    private fun isVersionAtLeast(context: Context, ver: Long): Boolean {
        return getMapVersionCode(context) >= ver
    }

    fun getMapVersionCode(context: Context): Long {
        val s = getMapVersion(context)
        return try { s?.toLong() ?: 0L } catch (e: NumberFormatException) {
            e.printStackTrace(); 0L
        }
    }

    object FlagHolder {
        private var flag = false
        fun setFlag(v: Boolean) { flag = v }
    }
}
