/*
 * Adapts androidx LruCache to BitmapLruCache entries. Each entry weighs its stored byte size, and
 * every removal pushes the old bitmap with its extras and size to the owning cache's delegate
 * tier. The untyped overrides cast their arguments and forward them to typed helpers.
 */
package app.cache2;

import androidx.collection.LruCache;

public final class BitmapLruMap extends LruCache {
    final BitmapLruCache cache;

    BitmapLruMap(int maxSize, BitmapLruCache cache) {
        super(maxSize);
        this.cache = cache;
    }

    /**
     * LruCache calls this for evictions, explicit removes, evictAll and replacement by put, so a
     * replaced bitmap also lands in the delegate.
     */
    protected void onEntryRemoved(boolean evicted, CacheContract.CacheKey key, BitmapLruCache.LruEntry oldValue, BitmapLruCache.LruEntry newValue) {
        BitmapLruCache.getDelegate(this.cache).put(key, oldValue.getBitmap(), oldValue.getExtras(), oldValue.getSize());
    }

    protected int sizeOfEntry(CacheContract.CacheKey key, BitmapLruCache.LruEntry value) {
        return value.getSize();
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryRemoved(evicted, (CacheContract.CacheKey) key, (BitmapLruCache.LruEntry) oldValue, (BitmapLruCache.LruEntry) newValue);
    }

    @Override
    public int sizeOf(Object key, Object value) {
        return sizeOfEntry((CacheContract.CacheKey) key, (BitmapLruCache.LruEntry) value);
    }
}
