/*
 * Singleton Transformation that returns every resource unchanged and contributes nothing to the
 * disk cache key.
 */
package app.decoder;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;

public final class UnitTransformation implements Transformation {

    private static final Transformation instance = new UnitTransformation();

    public static UnitTransformation getInstance() {

        return (UnitTransformation) instance;
    }

    private UnitTransformation() {}

    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {

        return resource;
    }

    /**
     * Writing nothing means applying this transformation leaves cache keys identical to
     * untransformed loads.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {


    }

}
