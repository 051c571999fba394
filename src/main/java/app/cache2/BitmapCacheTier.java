package app.cache2;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * The secondary bitmap tier: receives what the primary drops, with the size it had there.
 */
public interface BitmapCacheTier {
    void trimMemory(int level);

    CacheContract.CacheValue get(CacheContract.CacheKey key);

    void put(CacheContract.CacheKey key, Bitmap bitmap, Map extras, int size);
}
