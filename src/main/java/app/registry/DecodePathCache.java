/*
 * Caches lists keyed by a triple of data, decode and transcode classes, guarding the map with its
 * own lock. Lookups reuse one mutable MultiClassKey parked in keyRef, while put always stores a
 * fresh key.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DecodePathCache {

    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List> cache =
            new ArrayMap<>();

    public List get(
            Class<?> dataClass,
            Class<?> decodeClass,
            Class<?> transcodeClass) {
        MultiClassKey key = getKey(dataClass, decodeClass, transcodeClass);
        List result;
        synchronized (cache) {
            result = cache.get(key);
        }
        // Parks the probe key for the next lookup; if two threads park keys, the later set wins
        // and the other key is just dropped.
        keyRef.set(key);
        return result;
    }

    public void put(Class<?> dataClass, Class<?> decodeClass,
                                   Class<?> transcodeClass, List decodePaths) {
        synchronized (cache) {
            // A new key is stored, never the reusable one, because the parked key is overwritten
            // by later lookups.
            cache.put(new MultiClassKey(dataClass, decodeClass, transcodeClass),
                    decodePaths);
        }
    }

    private MultiClassKey getKey(
            Class<?> dataClass,
            Class<?> decodeClass,
            Class<?> transcodeClass) {
        // getAndSet(null) hands the parked key to only one caller, so two threads never mutate the
        // same key.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, decodeClass, transcodeClass);
        } else {
            key.set(dataClass, decodeClass, transcodeClass);
        }
        return key;
    }

}
