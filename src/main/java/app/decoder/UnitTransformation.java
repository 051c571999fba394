package app.decoder;

import android.content.Context;

import image.source.l_2;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;

/**
 * Identity transformation with one shared instance; it returns the resource untouched and adds
 * nothing to the digest.
 */
public final class UnitTransformation implements l_2 {

    private static final l_2 instance = new UnitTransformation();

    public static UnitTransformation getInstance() {

        return (UnitTransformation) instance;
    }

    private UnitTransformation() {}

    @Override
    public Resource a(Context context, Resource resource, int outWidth, int outHeight) {

        return resource;
    }

    @Override
    public void b(MessageDigest messageDigest) {


    }

}
