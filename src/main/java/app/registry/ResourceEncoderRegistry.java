/*
 * Keeps ResourceEncoders in registration order and finds the first whose registered class is the
 * queried resource class or a supertype of it, returning null if none matches. Adding and finding
 * both synchronize on the registry, so a lookup never sees a half-added entry.
 */
package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {

    private final List entries = new ArrayList();

    @SuppressWarnings("unchecked")
    public synchronized <Data> void add(Class<Data> resourceClass, ResourceEncoder<Data> encoder) {
        entries.add(new ResourceEncoderEntry(resourceClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <Data> ResourceEncoder<Data> find(Class<Data> resourceClass) {

        // Reading size once is fine because add cannot interleave while this method holds the
        // registry lock.
        int size = entries.size();

        for (int i = 0; i < size; i++) {

            ResourceEncoderEntry<?> entry = (ResourceEncoderEntry<?>) entries.get(i);
            if (entry.matches(resourceClass)) {
                // Unchecked cast: the matched encoder was registered for a supertype of the
                // queried class, so an earlier supertype entry wins.
                return (ResourceEncoder<Data>) entry.encoder;
            }
        }

        return null;
    }

    private static final class ResourceEncoderEntry<T> {

        private final Class<T> dataClass;
        final ResourceEncoder<T> encoder;

        ResourceEncoderEntry( Class<T> dataClass,  ResourceEncoder<T> encoder) {

            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean matches(Class<?> otherDataClass) {
            return dataClass.isAssignableFrom(otherDataClass);
        }
    }

}
