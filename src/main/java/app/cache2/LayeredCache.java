/*
 * Two-level cache: reads try the primary tier and then the secondary tier, and memory trims go to
 * both tiers. Writes go only to the primary, which may pass bitmaps on to a lower tier itself.
 */
package app.cache2;

import app.util.KeyCodec;

public final class LayeredCache implements CacheContract {
    private final BitmapCache primary;
    private final BitmapCacheTier secondary;

    public LayeredCache(BitmapCache primary, BitmapCacheTier secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void trimMemory(int level) {
        primary.trimMemory(level);
        secondary.trimMemory(level);
    }

    @Override
    public CacheValue get(CacheKey key) {
        // A null from the primary tier counts as a miss, so the secondary tier's answer, which may
        // also be null, is returned.
        CacheValue value = primary.get(key);
        if (value != null) {
            return value;
        }
        return secondary.get(key);
    }

    @Override
    public void put(CacheKey key, CacheValue value) {
        // get passes the key through unchanged, but put stores under a copy whose value and extras
        // are KeyCodec-encoded; the remaining copyWith arguments are passed as they stand.
        primary.put(
                CacheKey.copyWith(
                        key,
                        null,
                        KeyCodec.encode(key.getValue()),
                        1,
                        null
                ),
                value.getBitmap(),
                KeyCodec.encode(value.getExtras())
        );
    }
}
