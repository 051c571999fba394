package transcode;

import image.source.Options;

import resource.Resource;

/**
 * Returns the given resource unchanged. The registry hands out this single shared, stateless
 * instance whenever no conversion is needed.
 */
public class IdentityTranscoder implements ResourceTranscoder {
    private static final IdentityTranscoder instance = new IdentityTranscoder();
    public static ResourceTranscoder getInstance() {
        return instance;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        return resource;
    }
}
