/*
 * Provides one shared Glide key that adds nothing to the disk cache digest, so it leaves the cache
 * keys unchanged.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * The private constructor keeps INSTANCE the only instance, so identity equality is enough.
     */
    private EmptySignature() {}

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
