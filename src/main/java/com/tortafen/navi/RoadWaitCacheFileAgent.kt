/*
 * Stores batches of road-wait records as text files in one directory, and lists, reads and deletes
 * those files. Each record becomes a group of comma-separated hexadecimal fields, and records are
 * joined with semicolons. Only one instance exists per process. It is created on the first
 * getInstance call, and the directory passed in later calls is ignored. With a null directory,
 * listing returns an empty list and saving returns null.
 */
package com.tortafen.navi

import com.tortafen.engine.map.RoadWaitInfo
import java.io.File

class RoadWaitCacheFileAgent private constructor(private val directory: File?) {

    /**
     * Records are separated by ';' with no trailing separator, so an empty list serializes to an
     * empty string.
     */
    fun List<RoadWaitInfo>.serialize() =
        joinToString(";") { it.formatInfo() }

    fun deleteFile(file: File): Boolean = try {
        file.delete()
    } catch (e: SecurityException) {
        e.printStackTrace()
        false
    }


    fun listCacheFiles(): List<File> {
        // A null directory or a missing directory yields an empty list, and so does a null result
        // from listFiles.
        val dir = directory ?: return emptyList()
        return if (!dir.exists()) {
            emptyList()
        } else {
            dir.listFiles()?.toList() ?: emptyList()
        }
    }

    /**
     * Returns null for a missing file, for a file with only whitespace, or for any read error;
     * otherwise it returns the trimmed UTF-8 text.
     */
    fun readText(file: File): String? = try {
        if (!file.exists()) {
            null
        } else {
            file.readText(Charsets.UTF_8).trim()
                .takeIf { it.isNotBlank() }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }


    fun saveToNewFile(list: List<RoadWaitInfo>): File? {
        val dir = directory ?: return null
        return try {
            // The directory is created on demand before the first write.
            if (!dir.exists()) dir.mkdirs()
            // The name carries the current wall-clock time in milliseconds, so files sort in the
            // order they were saved.
            val filename = "roadWait_${System.currentTimeMillis()}.dat"
            val file = File(directory, filename)
            file.writeText(list.serialize(), Charsets.UTF_8)
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        @Volatile
        private var instance: RoadWaitCacheFileAgent? = null

        fun getInstance(file: File?): RoadWaitCacheFileAgent {
            // Double-checked locking: the volatile read avoids taking the lock once the instance
            // exists.
            return instance ?: synchronized(this) {
                instance ?: RoadWaitCacheFileAgent(
                    file,
                ).also {
                    instance = it
                }
            }
        }

    }


    /**
     * Truncates toward zero before hex conversion, so 12.9 becomes 12 and is written as "c".
     */
    private fun Double.formatDouble() = this.toLong().toString(16)
    /**
     * Negative values keep a minus sign, so -1 is written as "-1" rather than a two's-complement
     * form.
     */
    private fun Int.formatInt() = this.toString(16)
    private fun Long.formatLong() = this.toString(16)
    private fun RoadWaitInfo.formatInfo() =
        "${this.kwRoadID.id.formatInt()},${this.nextKwRoadID.id.formatInt()},${this.stopWaitBeginTime.formatLong()},${this.stopWaitEndTime.formatLong()},${this.trafficLightId.formatInt()},${this.distToRoadEnd.value.formatDouble()},${this.distToTrafficLight.value.formatDouble()},${this.vehicleType.value}"

}
