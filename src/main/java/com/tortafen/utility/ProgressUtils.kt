package com.tortafen.utility

import app.pad.FileSizeBytes

/** Download progress as a percentage (0 to 100). */
object ProgressUtils {
    /** 0 while the total is unknown (0 or less). */
    fun calculatePercent(downloaded: FileSizeBytes, total: FileSizeBytes): Float =
        if (total.value <= 0L) 0f else (downloaded.value * 100f / total.value).coerceIn(0f, 100f)
}
