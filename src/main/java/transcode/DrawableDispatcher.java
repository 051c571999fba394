/*
 * Routes a Drawable resource to one of two downstream transcoders by its runtime type. A
 * BitmapDrawable's bitmap is wrapped in a new BitmapResource that uses the pool, then sent to the
 * bitmap transcoder. A GifDrawable's resource goes to the gif transcoder as it is. Any other
 * drawable yields null, so callers must handle a null result.
 */
package transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import image.source.Options;

import resource.Resource;

import pool.BitmapPool;

import bitmap.BitmapResource;

import gif.GifDrawable;

public final class DrawableDispatcher implements ResourceTranscoder {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder bitmapTranscoder;
    private final ResourceTranscoder gifTranscoder;

    public DrawableDispatcher(BitmapPool pool, ResourceTranscoder bitmapTransocder, ResourceTranscoder gifTransocder) {
        this.bitmapPool = pool;
        this.bitmapTranscoder = bitmapTransocder;
        this.gifTranscoder = gifTransocder;
    }

    /**
     * Returns its argument untouched, so the gif path passes the original resource object on.
     */
    private static Resource identity(Resource resource) { return resource; }

    @Override
    public Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable)resource.get();
        // BitmapDrawable is tested first; only a drawable that fails this check is tested as a
        // GifDrawable.
        if(drawable instanceof BitmapDrawable)
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable)drawable).getBitmap(), bitmapPool), options);
        if(drawable instanceof GifDrawable)
            return gifTranscoder.transcode(identity(resource), options);
        // This is reached for any drawable that is neither a BitmapDrawable nor a GifDrawable.
        return null;
    }
}
