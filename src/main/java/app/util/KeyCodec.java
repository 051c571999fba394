package app.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Freezes cache-key extras so a stored key cannot change under the cache.
 */
public final class KeyCodec {
    private KeyCodec() {
    }

    public static Map encode(Map map) {
        if (map == null || map.isEmpty()) return Collections.emptyMap();
        return Collections.unmodifiableMap(new LinkedHashMap(map));
    }
}
