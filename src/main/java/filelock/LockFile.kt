/*
 * Process-level file lock kept in a sibling file named filename plus ".lck".
 */
package filelock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

internal class LockFile(filename: String) {
    private val path: String = "$filename.lck"
    private var channel: FileChannel? = null

    fun acquire() {
        // A second acquire while holding the channel returns at once instead of locking again.
        if (channel != null) return
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            @Suppress("BlockingMethodInNonBlockingContext")
            channel = FileOutputStream(file).channel
            // Blocks until the lock is granted. On any failure the channel is closed and cleared,
            // so a later acquire starts fresh.
            channel?.lock()
        } catch (e: Throwable) {
            channel?.close()
            channel = null
            throw IllegalStateException("Unable to lock file: '$path'.", e)
        }
    }

    fun release() {
        val channel = channel ?: return
        try {
            channel.close()
        } finally {
            // Cleared in finally, so the next acquire reopens the file even if close throws.
            this.channel = null
        }
    }

}
