/*
 * Wraps any non-null object as a Glide cache key. Equality and hashing delegate to the wrapped
 * object, and the disk cache digest receives the bytes of its toString().
 */
package app.signature;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    private final Object o;

    public ObjectKey(Object obj) {
        // A null argument throws here, so the later methods never see a null object.
        this.o = Preconditions.checkNotNull(obj);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        // Key.CHARSET fixes the encoding, so the digest does not depend on the platform default
        // charset.
        md.update(o.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            ObjectKey rhs = (ObjectKey) other;
            return o.equals(rhs.o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return o.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + o + '}';
    }
}
