/*
 * Keeps encoders in registration order and returns the first one whose registered data class is
 * the given class or a supertype of it; every access is synchronized on the registry.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

    private final List encoders = new ArrayList();

    public synchronized void add(Class dataClass, Encoder encoder) {
        encoders.add(new EncoderEntry(dataClass, encoder));
    }

    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public synchronized Encoder find(Class dataClass) {

        // First match wins, so an encoder added earlier for a supertype such as Object shadows a
        // later one for a subclass; null comes back when nothing matches.
        for (Object encoderEntry : encoders) {

            EncoderEntry entry = (EncoderEntry) encoderEntry;
            if (entry.matches(dataClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    private static final class EncoderEntry {

        private final Class dataClass;
        @SuppressWarnings("WeakerAccess")
        final Encoder encoder;

        EncoderEntry(Class dataClass, Encoder encoder) {

            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean matches(Class otherDataClass) {
            // Querying String matches an entry for CharSequence, not the reverse.
            return dataClass.isAssignableFrom(otherDataClass);
        }
    }
}
