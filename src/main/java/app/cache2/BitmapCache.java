package app.cache2;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * The primary (strongly held) bitmap tier of LayeredCache; BitmapLruCache implements it.
 */
public interface BitmapCache {
    void trimMemory(int level);

    CacheContract.CacheValue get(CacheContract.CacheKey key);

    void put(CacheContract.CacheKey key, Bitmap bitmap, Map extras);
}
