package transcode;

import util.ByteBufferUtil;

import image.source.Options;

import resource.Resource;

import bytes.BytesResource;

import gif.GifDrawable;

import java.nio.ByteBuffer;

/**
 * Converts a GifDrawable resource into a bytes resource. It takes the drawable's backing
 * ByteBuffer and turns it into an array with ByteBufferUtil.toBytes.
 */
public class GifBytesTranscoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource resource, Options options) {
        // The resource must wrap a GifDrawable, or the cast throws ClassCastException.
        final GifDrawable drawable = (GifDrawable) resource.get();
        final ByteBuffer byteBuffer = drawable.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
