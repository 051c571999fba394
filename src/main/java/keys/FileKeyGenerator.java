/*
 * Builds a cache key string from a File. Without modified time, the key is the path alone. With
 * it, the key is the path, a colon and the last-modified time, so editing the file produces a new
 * key.
 */
package keys;

import request.Options;

import java.io.File;

public final class FileKeyGenerator implements BaseDatabase {
    private final boolean includeModifiedTime;

    public FileKeyGenerator(boolean includeModifiedTime) {
        this.includeModifiedTime = includeModifiedTime;
    }

    @Override
    public String key(Object model, Options options) {
        // The model is cast to File, so passing any other type throws ClassCastException.
        return fileKey((File)model, options);
    }

    public String fileKey(File file, Options options) {
        // For example, path /a/b.png last modified at 1000 gives "/a/b.png:1000".
        // File.lastModified returns 0 when the file does not exist.
        if(includeModifiedTime)
            return String.valueOf((new StringBuilder(String.valueOf(file.getPath()))).append(":").append(file.lastModified()));
        else
            return file.getPath();
    }
}
