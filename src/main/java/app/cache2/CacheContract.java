package app.cache2;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * A memory cache of bitmaps under keys with extras; LayeredCache is the implementation.
 */
public interface CacheContract {
    void trimMemory(int level);

    CacheValue get(CacheKey key);

    void put(CacheKey key, CacheValue value);

    /**
     * A cache key: an id plus the extras that take part in equality.
     */
    final class CacheKey {
        private final String id;
        private final Map value;

        public CacheKey(String id, Map value) {
            this.id = id;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public Map getValue() {
            return value;
        }

        /**
         * Copy with defaults: bit 1 of mask keeps the key's id, bit 2 keeps its extras.
         */
        public static CacheKey copyWith(CacheKey key, String id, Map value, int mask, Object unused) {
            if ((mask & 1) != 0) id = key.id;
            if ((mask & 2) != 0) value = key.value;
            return new CacheKey(id, value);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof CacheKey)) return false;
            CacheKey that = (CacheKey) other;
            return java.util.Objects.equals(id, that.id) && java.util.Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(id, value);
        }
    }

    /**
     * A cached bitmap with its extras.
     */
    final class CacheValue {
        private final Bitmap bitmap;
        private final Map extras;

        public CacheValue(Bitmap bitmap, Map extras) {
            this.bitmap = bitmap;
            this.extras = extras;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Map getExtras() {
            return extras;
        }
    }
}
