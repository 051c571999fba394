/*
 * Keeps POI icon bitmaps in an in-memory LRU cache keyed by category and type, with sizes counted
 * in kilobytes, so MAX_CACHE_SIZE caps the cache at about 3600 KB.
 */
package app.icon

import android.graphics.Bitmap
import android.util.LruCache

object PoiBitmapCache {
    const val MAX_CACHE_SIZE = 3600

    private class BitmapLruCache : LruCache<String, Bitmap>(MAX_CACHE_SIZE) {
        override fun sizeOf(key: String, value: Bitmap?): Int {
            // Integer division rounds down, so a bitmap under 1 KB counts as 0 toward the limit.
            return if (value != null) value.byteCount / 1024 else 0
        }
    }

    private val cache = BitmapLruCache()

    private fun makeKey(poiType: Int, poiCategory: Int): String = "Poi$poiCategory-$poiType"

    fun getBitmap(poiType: Int, poiCategory: Int): Bitmap? = cache[makeKey(poiType, poiCategory)]

    fun putBitmap(poiType: Int, poiCategory: Int, bitmap: Bitmap) {
        cache.put(makeKey(poiType, poiCategory), bitmap)
    }

    fun clear() = cache.evictAll()
}
