package app.cache.disk

import okio.FileSystem
import okio.Path

/** A disk cache of entries that each hold a data file and a metadata file. */
interface Cache {
    val maxSize: Long
    val directory: Path
    val fileSystem: FileSystem

    /** The entry for key, or null when there is none that can be read. */
    fun get(key: String): Snapshot?

    /** An editor for the entry of key, or null when the entry is being edited already. */
    fun edit(key: String): Editor?

    interface Snapshot : AutoCloseable {
        val data: Path
        val metadata: Path

        fun edit(): Editor?

        override fun close()
    }

    interface Editor {
        val data: Path
        val metadata: Path

        fun commitAndGet(): Snapshot?

        fun abort()
    }
}
