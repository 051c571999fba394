/*
 * Keeps bitmaps in a size-bounded LRU map in memory and hands to a second tier any bitmap that is
 * too big to fit or that the map removes. put measures each bitmap once with BitmapSizer and
 * stores that byte count in an LruEntry, which BitmapLruMap reads back as the entry's weight. When
 * the map drops an entry, its removal callback reaches the delegate through the static getDelegate
 * accessor. trimMemory responds to system memory levels by clearing or halving the map.
 */
package app.cache2;

import android.graphics.Bitmap;

import app.util.BitmapSizer;

import java.util.Map;

public final class BitmapLruCache implements BitmapCache {
    private final BitmapCacheTier delegate;
    private final BitmapLruMap lru;

    public BitmapLruCache(int maxSizeBytes, BitmapCacheTier delegate) {
        this.delegate = delegate;
        // The map gets a reference back to this cache so that its removal callback can forward
        // dropped bitmaps to the delegate.
        this.lru = new BitmapLruMap(maxSizeBytes, this);
    }

    public static final BitmapCacheTier getDelegate(BitmapLruCache cache) {
        return cache.delegate;
    }

    @Override
    public void trimMemory(int level) {
        // Levels of 40 and above clear the map; levels 10 to 19 halve it, so with 8 MB in use the
        // map trims to 4 MB. Every other level leaves the map as it is, and anything trimmed still
        // reaches the delegate.
        if (level >= 40) {
            evictAll();
        } else if (10 <= level && level < 20) {
            this.lru.trimToSize(currentSize() / 2);
        }
    }

    @Override
    public CacheContract.CacheValue get(CacheContract.CacheKey key) {
        LruEntry entry = (LruEntry) lru.get(key);
        if (entry == null) return null;
        return new CacheContract.CacheValue(entry.getBitmap(), entry.getExtras());
    }

    @Override
    public void put(CacheContract.CacheKey key, Bitmap bitmap, Map extras) {
        int size = BitmapSizer.sizeOf(bitmap);
        // A bitmap larger than the whole budget is never held here. Removing the key first makes
        // the map push any older entry under that key to the delegate, and then the new bitmap
        // goes to the delegate directly.
        if (size <= maxSize()) {
            this.lru.put(key, new LruEntry(bitmap, extras, size));
        } else {
            this.lru.remove(key);
            this.delegate.put(key, bitmap, extras, size);
        }
    }

    public void evictAll() {
        this.lru.evictAll();
    }

    public int maxSize() {
        return this.lru.maxSize();
    }

    public int currentSize() {
        return this.lru.size();
    }

    /**
     * Immutable holder for a bitmap, its extras map and the byte size measured at put time; the
     * map charges that size against maxSize.
     */
    static final class LruEntry {
        private final Bitmap bitmap;
        private final Map extras;
        private final int size;

        public LruEntry(Bitmap bitmap2, Map extras2, int size2) {
            this.bitmap = bitmap2;
            this.extras = extras2;
            this.size = size2;
        }

        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        public final Map getExtras() {
            return this.extras;
        }

        public final int getSize() {
            return this.size;
        }
    }
}
