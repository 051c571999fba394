package transcode;

import android.content.res.Resources;

import util.Preconditions;

import image.source.Options;

import resource.Resource;

import bitmap.DrawableResources;

/**
 * Wraps a resource as a drawable resource through DrawableResources.obtain. It uses the Android
 * Resources given at construction, which first pass through Preconditions.checkNotNull.
 */
public class ResourceDrawableTranscoder implements ResourceTranscoder {
    private final Resources resources;
    public ResourceDrawableTranscoder(Resources resources) {
        this.resources = (Resources) Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        return DrawableResources.obtain(resources, resource);
    }
}
