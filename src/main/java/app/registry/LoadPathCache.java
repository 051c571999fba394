/*
 * Caches LoadPath objects keyed by data, resource and transcode classes, including the outcome
 * that no path exists. put swaps a null path for the shared EMPTY_PATH sentinel, so a null from
 * get means not yet cached, while isEmptyPath picks out a cached miss. Lookups reuse one mutable
 * key parked in keyRef instead of allocating each call.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {

    // Stored in place of a missing path so that "no path" results are cached too.
    private static final LoadPath<?, ?, ?> EMPTY_PATH = new LoadPath<>(
            Object.class, Object.class, Object.class,
            Collections.singletonList(
                    new DecodePath<>(
                            Object.class, Object.class, Object.class, Collections.<ResourceDecoder<Object, Object>>emptyList(),
                            new UnitTranscoder<>(), null)), null
    );

    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache   = new ArrayMap<>();
    private final AtomicReference<MultiClassKey>               keyRef  = new AtomicReference<>();


    @SuppressWarnings("unchecked")
    public <Data, Resource, Transcode> LoadPath<Data, Resource, Transcode> get(
            Class<Data> dataClass, Class<Resource> resourceClass, Class<Transcode> transcodeClass) {

        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);

        LoadPath<Data, Resource, Transcode> result;

        synchronized (cache) {
            result = (LoadPath<Data, Resource, Transcode>) cache.get(key);
        }
        // Parks the probe key after the lock is released; if two threads park keys, the later set
        // wins and the other key is discarded.
        keyRef.set(key);

        return result;
    }


    public <Data, Resource, Transcode> boolean isEmptyPath(
            LoadPath<Data, Resource, Transcode> path) {
        // Meant for values returned by get, where a path that was put as null comes back as
        // EMPTY_PATH.
        return EMPTY_PATH.equals(path);
    }

    public <Data, Resource, Transcode> void put(Class<Data> dataClass, Class<Resource> resourceClass,
                                                Class<Transcode> transcodeClass, LoadPath<Data, Resource, Transcode> path) {
        synchronized (cache) {
            // Stores a fresh key, never the reusable one, because the parked key is overwritten by
            // later lookups and would change the map's keys.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    path == null ? EMPTY_PATH : path);
        }
    }

    private MultiClassKey getKey(
            Class dataClass, Class resourceClass, Class transcodeClass) {

        // Claims the parked key atomically so only one thread mutates it; any other caller
        // allocates a blank key.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }

        // Both branches end here, so a freshly built key is filled the same way as a reused one.
        key.set(dataClass, resourceClass, transcodeClass);

        return key;
    }
}
