/*
 * Transcodes a Bitmap resource into a bytes resource by compressing the bitmap. The format and
 * quality are fixed when the encoder is constructed, and the no-argument form uses JPEG at 100.
 */
package transcode;

import android.graphics.Bitmap;

import image.source.Options;

import java.io.ByteArrayOutputStream;

import resource.Resource;
import bytes.BytesResource;

public class BitmapEncoder implements ResourceTranscoder {
    private final Bitmap.CompressFormat format;
    private final int quality;

    /** Compresses to JPEG at quality 100. */
    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }
    public BitmapEncoder(Bitmap.CompressFormat cformat, int quality) {
        this.format = cformat;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        // The resource must wrap a Bitmap, or the cast throws.
        final Bitmap bitmap = (Bitmap) resource.get();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // The source is recycled only after compress has read all its pixels into the stream, so
        // the returned bytes no longer depend on it.
        resource.recycle();
        // toByteArray copies the stream's buffer into a new array owned by the result.
        return new BytesResource(out.toByteArray());
    }
}
