/*
 * Holds a map from Option to value and acts as a Key: updateDiskCacheKey walks every stored entry
 * and lets each Option's Updater feed its key bytes and value into the digest. get returns a
 * stored value or, when the Option was never set, the Option's own default. Equality and hash
 * codes come from the map alone.
 */
package image.source;

import util.ArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    private final androidx.collection.a_2 values = new ArrayMap();

    private static void updateDigest(Option key, Object value, MessageDigest messageDigest) {
        key.update(value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option key = (Option) values.f(i);
            Object value = values.j(i);
            updateDigest(key, value, messageDigest);
        }
    }

    public Object get(Option key) {
        // containsKey is checked first so that a value explicitly set to null comes back as null
        // instead of the default.
        return values.containsKey(key) ? values.get(key) : key.getValue();
    }

    public void putAll(Options other) {
        values.g(other.values);
    }

    public Options set(Option key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + "}";
    }
}
