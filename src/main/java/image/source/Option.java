/*
 * Describes one named option with a default value and an Updater that writes the option's key
 * bytes and a given value into a MessageDigest. Equality and hashing use the key alone, so two
 * Options with the same key count as the same entry in a map. Options made by of or ofKey get the
 * no-op Updater and leave a digest untouched, while create takes a custom one. The key's bytes are
 * encoded on first update and then cached.
 */
package image.source;

import util.Preconditions;

import java.security.MessageDigest;

public final class Option {
    private static final Updater NO_OP = new Updater() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    private final String key;
    private final Object value;
    private final Updater updater;
    /**
     * Filled lazily by getKeyBytes; volatile so other threads see the array once written, and a
     * race only encodes the same key twice.
     */
    private volatile byte[] keyBytes;

    @Override
    public String toString() {
        return "Option{key='" + key + "'}";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    private Option(String key, Object value, Updater updater) {
        // An empty key or a null updater is rejected here at construction.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = (Updater) Preconditions.checkNotNull(updater);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public static Option create(String key, Object value, Updater updater) {
        return new Option(key, value, updater);
    }

    private static Updater defaultUpdater() {
        return NO_OP;
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    public static Option ofKey(String key) {
        return new Option(key, null, defaultUpdater());
    }

    public static Option of(String key, Object value) {
        return new Option(key, value, defaultUpdater());
    }

    public Object getValue() {
        return value;
    }

    public void update(Object value, MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    public interface Updater {
        void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
    }
}
