package transcode;

import image.source.Options;

import resource.Resource;

/**
 * Converts one resource into another type. Some implementations, such as BitmapEncoder, recycle
 * the input.
 */
public interface ResourceTranscoder {
    /**
     * Transcodes the given resource into a new one.
     */
    Resource transcode(Resource resource, Options options);
}
