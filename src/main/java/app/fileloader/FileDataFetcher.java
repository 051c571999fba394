/*
 * A SimpleResource holding a File; FileModelLoader produces one for every file it decodes.
 */
package app.fileloader;

import app.decoder.SimpleResource;

import java.io.File;

public class FileDataFetcher extends SimpleResource {
    public FileDataFetcher(File model) {
        super(model);
    }
}
