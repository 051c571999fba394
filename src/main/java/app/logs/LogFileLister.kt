/*
 * Gathers log files from four storage locations into one list for selection. loadItems appends
 * each source in a fixed order, so the result is grouped: pre-checked log files first, then the
 * cache logger file, the engine sound log, and finally the logger directory's entries.
 */
package app.logs

import android.content.Context
import com.tortafen.utility.MapStorageManager
import java.io.File
import app.sound.SoundPlayLogger.LoggerFactory

class LogFileLister : ContextItemLoader {
    override fun loadItems(context: Context): List<LogFileItem> {
        val logFiles = mutableListOf<LogFileItem>()
        addCheckedFiles(logFiles, context)
        addCacheLogFile(logFiles, context)
        addEngineSoundLog(logFiles, context)
        addExternalDirFiles(logFiles, context)
        return logFiles.toList()
    }

    private fun addCacheLogFile(logFiles: MutableList<LogFileItem>, context: Context) {
        MapStorageManager.LoggerPaths.getLoggerFile(context)
            ?.takeIf { it.exists() }
            ?.apply {
                logFiles.add(LogFileItem(name, absolutePath, false))
            }
    }

    private fun addExternalDirFiles(
        logFiles: MutableList<LogFileItem>,
        context: Context
    ) {
        // Nothing is added when the directory is missing or listFiles returns null; otherwise
        // every entry it returns, subdirectories included, is listed unchecked.
        LoggerFactory.getLogDir(context).takeIf { it.exists() }?.listFiles()?.forEach { file ->
            logFiles.add(LogFileItem(file.name, file.absolutePath, false))
        }
    }

    private fun addCheckedFiles(
        logFiles: MutableList<LogFileItem>,
        context: Context
    ) {
        // Only this source marks its items checked; a null result adds nothing.
        MapStorageManager.LogPaths.getLogFiles(context)?.forEach {
            logFiles.add(LogFileItem(it.name, it.absolutePath, true))
        }
    }

    private fun addEngineSoundLog(
        logFiles: MutableList<LogFileItem>,
        context: Context
    ) {
        // The file is skipped when nothing exists at that path.
        File(MapStorageManager.TtsLogPaths.getEngineSoundPlayerLogFilePath(context)).apply {
            if (exists()) {
                logFiles.add(LogFileItem(name, absolutePath, false))
            }
        }
    }
}
