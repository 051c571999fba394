/*
 * Turns a content Uri into a stream for its thumbnail file. A UriQuery returns a cursor whose
 * first column holds a file path, and the FileSystem checks that the file exists and is not empty.
 * The file is then reopened through the ContentResolver as a file Uri. Orientation is read
 * separately from the original Uri's image header, using the supplied parsers and array pool.
 */
package app.thumb;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

/**
 * Opens a single Android thumbnail file.
 */
class ThumbStreamOpener {
    /**
     * Shared by the four-argument constructor; the five-argument one lets another FileSystem be
     * supplied.
     */
    private static final FileSystem DEFAULT_FACTORY = new FileSystem();

    private final ArrayPool arrayPool;
    private final UriQuery uriQuery;
    private final FileSystem fileSystem;
    private final List parsers;
    private final ContentResolver resolver;

    ThumbStreamOpener(
            List parsers, UriQuery uriQuery, ArrayPool arrayPool, ContentResolver resolver) {
        this(parsers, DEFAULT_FACTORY, uriQuery, arrayPool, resolver);
    }

    ThumbStreamOpener(
            List parsers,
            FileSystem fileSystem,
            UriQuery uriQuery,
            ArrayPool arrayPool,
            ContentResolver resolver) {
        this.fileSystem = fileSystem;
        this.uriQuery = uriQuery;
        this.arrayPool = arrayPool;
        this.parsers = parsers;
        this.resolver = resolver;
    }

    /**
     * Returns the first column of the first row, or null when the cursor is null, has no rows, or
     * the query throws SecurityException; the cursor is closed in every case.
     */
    private String queryFilePath(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = uriQuery.query(uri);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(0);
        } catch (SecurityException ignored) {
            if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
                Objects.toString(uri);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A missing file and a zero-length file both count as unusable.
     */
    private boolean isNonEmptyFile(File file) {
        return fileSystem.exists(file) && 0 < fileSystem.length(file);
    }

    /**
     * Reads the original Uri, not the thumbnail file, and returns -1 when opening or parsing
     * throws IOException or NullPointerException; the stream is closed afterwards either way.
     */
    int getOrientation(Uri uri) {
        InputStream is = null;
        try {
            is = resolver.openInputStream(uri);
            return ImageHeaderParserUtils.getOrientation(parsers, is, arrayPool);
        } catch (IOException | NullPointerException e) {
            if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
                Objects.toString(uri);
            }
            return -1 /*detect orientation failed*/;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }
    }

    /**
     * Returns null, rather than throwing, when no path is found or the file is missing or empty; a
     * NullPointerException from the resolver is rethrown as FileNotFoundException, with the
     * original as its cause.
     */
    public InputStream openThumb(Uri uri) throws FileNotFoundException {
        String filePath = queryFilePath(uri);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = fileSystem.getFile(filePath);
        if (!isNonEmptyFile(file)) {
            return null;
        }

        Uri fileUri = Uri.fromFile(file);

        try {
            return resolver.openInputStream(fileUri);
        } catch (NullPointerException e) {
            throw (FileNotFoundException)
                    new FileNotFoundException("NPE opening uri: " + uri + " -> " + fileUri)
                            .initCause(e);
        }
    }
}
