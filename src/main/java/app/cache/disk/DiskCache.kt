// coil's DiskLruCache is internal to coil; this copy of its disk cache uses it directly.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.cache.disk

import coil.disk.DiskLruCache
import okio.ByteString.Companion.encodeUtf8
import kotlinx.coroutines.CoroutineDispatcher
import okio.FileSystem
import okio.Path

/**
 * Default [Cache] implementation that uses a [DiskLruCache] to store entries on the disk.
 *
 * @param maxSize The maximum size of the cache.
 * @param directory The cache directory.
 * @param fileSystem The [FileSystem] instance to read and write the cache.
 * @param dispatcher The [CoroutineDispatcher] passed to the [DiskLruCache].
 */
internal class DiskCache(
    override val maxSize: Long,
    override val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : Cache {

    /**
     * Entries are read and written through file indices 0 and 1 only; see the constants in the
     * companion.
     */
    private val cache = DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    override fun get(key: String): Cache.Snapshot? {
        // get and edit must derive the entry name the same way, or edits would never be found by
        // get. Null means no readable entry.
        return cache[cacheKey(key)]?.let(::CacheSnapshot)
    }

    override fun edit(key: String): Cache.Editor? {
        // A null editor is passed through, so callers must handle getting no editor for this key.
        return cache.edit(cacheKey(key))?.let(::CacheEditor)
    }

    // Derives the on-disk entry name from the key.
    private fun cacheKey(key: String): String = key.encodeUtf8().md5().hex()

    private class CacheSnapshot(
        private val snapshot: DiskLruCache.Snapshot,
    ) : Cache.Snapshot {

        override val data get() = snapshot.file(DATA_FILE_INDEX)

        override val metadata get() = snapshot.file(METADATA_FILE_INDEX)

        override fun edit() = snapshot.closeAndEdit()?.let(::CacheEditor)

        override fun close() = snapshot.close()
    }

    private class CacheEditor(
        private val editor: DiskLruCache.Editor,
    ) : Cache.Editor {

        override val data get() = editor.file(DATA_FILE_INDEX)

        override val metadata get() = editor.file(METADATA_FILE_INDEX)

        /**
         * The committed entry comes back as a new snapshot; null passes through unchanged.
         */
        override fun commitAndGet() = editor.commitAndGet()?.let(::CacheSnapshot)

        override fun abort() = editor.abort()
    }

    companion object {
        /**
         * These indices pick files inside existing entries, so swapping them would make data and
         * metadata swap roles.
         */
        private const val DATA_FILE_INDEX = 1
        private const val METADATA_FILE_INDEX = 0
    }
}
