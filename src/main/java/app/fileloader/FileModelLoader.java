/*
 * A ResourceDecoder that accepts every input and decodes it by wrapping the File itself in a
 * FileDataFetcher. The height, width and options are passed along but do not affect the result.
 */
package app.fileloader;

import image.source.Options;
import image.source.ResourceDecoder;

import java.io.File;

import resource.Resource;

public class FileModelLoader implements ResourceDecoder {
    @Override
    public boolean handles(Object file, Options options) {
        // The input is cast to File, so passing any other type throws ClassCastException.
        return canHandleFile((File) file, options);
    }

    @SuppressWarnings({"WeakerAccess", "SameReturnValue"})
    public boolean canHandleFile(File model, Options options) {
        // Always true, so this decoder claims every file regardless of its options.
        return true;
    }

    @Override
    public Resource decode(Object file, int height, int width, Options options) {
        return buildFileLoadData((File) file, height, width, options);
    }

    public Resource buildFileLoadData(File file, int someInt1, int someInt2, Options options) {
        return new FileDataFetcher(file);
    }
}
