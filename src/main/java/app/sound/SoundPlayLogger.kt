/*
 * Appends timestamped voice-play lines to a per-day UTF-8 file in the engine sound log directory.
 * A single process-wide instance is created lazily under double-checked locking. Construction
 * first deletes logs dated more than five days back, then opens today's file for appending. The
 * writer stays open, and each line is flushed right away. The file date is fixed at construction,
 * so an instance that lives past midnight keeps writing to its first day's file.
 */
package app.sound

import android.content.Context
import com.tortafen.utility.MapStorageManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 將 SoundPlay1 語音日誌寫入檔案。
 */
internal class SoundPlayLogger(
    logDir: File,
) {

    companion object {
        @Volatile
        private var instance: SoundPlayLogger? = null

        /**
         * The fast path reads the volatile field without locking, and the lock rechecks it. If
         * creation failed, the method returns null and the next call tries again.
         */
        fun getOrCreate(context: Context): SoundPlayLogger? {
            instance?.let { return it }

            synchronized(SoundPlayLogger::class.java) {
                if (instance == null) {
                    instance = LoggerFactory.create(context.applicationContext)
                }
            }
            return instance

        }
    }

    object LoggerFactory {
        fun create(context: Context): SoundPlayLogger? {
            val logDir = getLogDir(context).also {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }

            // A failure to open the file surfaces as an IOException (FileNotFoundException) and
            // turns into null.
            return try {
                SoundPlayLogger(logDir)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        fun getLogDir(context: Context): File =
            MapStorageManager.TtsLogPaths.getEngineSoundHelperLogPath(context)

    }

    private val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.TAIWAN)
    private val writer: OutputStreamWriter

    init {
        val fileDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN)
        val todayDate = fileDateFormat.format(Date())
        cleanupOldLogs(logDir, todayDate, fileDateFormat)

        // The name must match the prefix and suffix in extractDateFromLogFileName, or cleanup will
        // not recognise the file.
        val todayLogFile = File(logDir, "navigation-voice-log-$todayDate.log")
        writer = OutputStreamWriter(
            FileOutputStream(todayLogFile, true),
            StandardCharsets.UTF_8
        )
    }

    private fun cleanupOldLogs(logDir: File, todayDate: String, fileDateFormat: SimpleDateFormat) {
        try {
            // When the directory cannot be listed, cleanup is skipped.
            val files = logDir.listFiles() ?: return
            val todayInMillis = parseDateToMillis(todayDate, fileDateFormat)
            // The cutoff is today's local midnight minus five days. A file dated six days back is
            // deleted, while one dated exactly five days back is kept.
            val maxAgeMillis = 5L * 24 * 60 * 60 * 1000  // 刪除日期早於 5 天前的日誌
            val cutoffMillis = todayInMillis - maxAgeMillis

            for (file in files) {
                if (!file.isFile) continue

                val fileName = file.name
                val fileDate = extractDateFromLogFileName(fileName) ?: continue
                val fileDateInMillis = parseDateToMillis(fileDate, fileDateFormat)
                // The lower bound 1 excludes the -1 returned for unparseable dates, so such files
                // are never deleted.
                if (fileDateInMillis in 1..<cutoffMillis) {
                    file.delete()
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

    }

    /**
     * 從檔名中擷取日期字串
     * 例如: "navigation-voice-log-2026-02-05.log" -> "2026-02-05"
     */
    private fun extractDateFromLogFileName(fileName: String): String? {
        val prefix = "navigation-voice-log-"
        val suffix = ".log"

        return if (fileName.startsWith(prefix) && fileName.endsWith(suffix)) {
            val dateStart = prefix.length
            val dateEnd = fileName.length - suffix.length
            // Rejects a name made only of the prefix and suffix.
            if (dateEnd > dateStart) {
                fileName.substring(dateStart, dateEnd)
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun parseDateToMillis(dateString: String, fileDateFormat: SimpleDateFormat): Long {
        return try {
            // Any parse failure maps to -1.
            fileDateFormat.parse(dateString)?.time ?: -1L
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }

    private fun getCurrentLogTime(): String {
        return timestampFormat.format(Date())
    }

    /**
     * Write errors are printed and the line is dropped. Flushing every line makes each entry reach
     * the file at once.
     */
    private fun writeLog(message: String) {
        try {
            val timestamp = getCurrentLogTime()
            writer.write("$timestamp - $message")
            writer.write(System.lineSeparator())
            writer.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun logInfo(message: String) {
        writeLog("SoundPlay1,$message")
    }


    /**
     * Appends the exception message, which a template renders as "null" when it is absent.
     */
    fun logError(message: String, e: Exception) {
        writeLog("SoundPlay1,$message,${e.message}")
    }

    fun logIgnoreState(
        isNotPlayVoiceWhenPhoneIn: Boolean,
        isPhoneIn: Boolean,
        isMute: Boolean,
        isAndroidAutoMute: Boolean,
        isVoiceRecognizing: Boolean
    ) {
        // isAndroidAutoMute is written last, after isVoiceRecognizing, unlike the parameter order.
        logInfo(
            "shouldIgnore,isNotPlayVoiceWhenPhoneIn:${isNotPlayVoiceWhenPhoneIn},isPhoneIn:${isPhoneIn},isMute:${isMute},isVoiceRecognizing:${isVoiceRecognizing},isAndroidAutoMute:${isAndroidAutoMute}"
        )
    }
}
