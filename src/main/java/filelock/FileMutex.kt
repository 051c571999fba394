package filelock

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class FileMutex(filename: String, useFileLock: Boolean) {
    /**
     * Threads in this process are serialized by the shared lock; the file lock only excludes other
     * processes.
     */
    private val lock: ReentrantLock = newLock(filename)
    private val fileLock: LockFile? = if (useFileLock) newFileLock(filename) else null

    fun <T> withLock(onLocked: () -> T, onLockError: (Throwable) -> Nothing): T {
        // The in-process lock is taken before the file lock and held until the file lock is
        // released.
        lock.withLock {
            var locked = false
            try {
                fileLock?.acquire()
                locked = true
                try {
                    return onLocked()
                } finally {
                    fileLock?.release()
                }
            } catch (e: Throwable) {
                // Only failures while taking the file lock go to onLockError
                if (locked) throw e
                onLockError(e)
            }
        }
    }

    // In case multiple instances of this class are created for the same file from multiple threads,
    // they share one ReentrantLock per file name.
    companion object {
        /**
         * Never shrinks: one lock per distinct file name for the life of the process.
         */
        private val locks = mutableMapOf<String, ReentrantLock>()

        private fun newLock(filename: String): ReentrantLock = synchronized(this) {
            // Guarded by the companion so two instances for the same name get the same lock.
            locks.getOrPut(filename, ::ReentrantLock)
        }
        
        private fun newFileLock(filename: String): LockFile = LockFile(filename)
    }
}
