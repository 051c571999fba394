/*
 * Loads a MediaStore thumbnail for one image or video Uri as an InputStream for a DataFetcher
 * caller. A factory picks the query for the media kind and builds a ThumbStreamOpener from the
 * Glide instance's header parsers and array pool. loadData opens the thumbnail file and wraps it
 * with the header orientation when that is not -1. It then keeps the stream in a field and hands
 * it to the callback. cleanup closes that kept stream, so it is meant to run after loadData.
 */
package app.thumb;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import image.source.DataSource;
import image.data.DataFetcher;
import com.bumptech.glide.load.data.ExifOrientationStream;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches thumbnail from Android's MediaStore (Images and Videos).
 * Wraps the stream with the orientation read from its header when it is known.
 */
public class ThumbnailFetcher implements DataFetcher {
    private final Uri uri;
    private final ThumbStreamOpener opener;

    /**
     * Assigned only when openStream returns without throwing, and that value may be null; cleanup
     * closes it when it is non-null.
     */
    private InputStream stream;

    ThumbnailFetcher(Uri uri, ThumbStreamOpener opener) {
        this.uri = uri;
        this.opener = opener;
    }

    /**
     * forImage and forVideo both route here and differ only in the UriQuery they pass.
     */
    private static ThumbnailFetcher create(Context context, Uri uri, UriQuery uriQuery) {
        ArrayPool byteArrayPool = Glide.get(context).getArrayPool();
        ThumbStreamOpener opener =
                new ThumbStreamOpener(
                        Glide.get(context).getRegistry().getImageHeaderParsers(),
                        uriQuery,
                        byteArrayPool,
                        context.getContentResolver());
        return new ThumbnailFetcher(uri, opener);
    }

    public static ThumbnailFetcher forImage(Context context, Uri uri) {
        return create(
                context, uri, new ImageThumbnailQuery(context.getContentResolver()));
    }

    public static ThumbnailFetcher forVideo(Context context, Uri uri) {
        return create(
                context, uri, new VideoThumbnailQuery(context.getContentResolver()));
    }

    /**
     * Orientation is read only when a thumbnail stream was opened. For example, a missing file
     * gives a null result and skips the header read, and a read orientation of -1 leaves the
     * opened stream unwrapped.
     */
    private InputStream openStream() throws FileNotFoundException {
        InputStream result = opener.openThumb(uri);
        int orientation = result != null ? opener.getOrientation(uri) : -1;

        if (orientation != -1) {
            result = new ExifOrientationStream(result, orientation);
        }

        return result;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * A FileNotFoundException goes to onLoadFailed and leaves stream unchanged; a null result from
     * openStream is still passed to onDataReady.
     */
    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        InputStream result;
        try {
            result = openStream();
            stream = result;
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }

        callback.onDataReady(result);
    }

    /**
     * Finds the mini-kind image thumbnail whose image id is the Uri's last path segment,
     * projecting only the DATA column, which queryFilePath then reads as column 0.
     */
    static class ImageThumbnailQuery implements UriQuery {
        private static final String[] PROJECTION = new String[] {
                MediaStore.Images.Thumbnails.DATA
        };
        private final ContentResolver resolver;

        ImageThumbnailQuery(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public Cursor query(Uri uri) {
            String imageId = uri.getLastPathSegment();

            // The id is passed as a selection argument for the ? placeholder rather than joined
            // into the SQL text.
            String[] selectionArgs = new String[] { imageId };
            return resolver.query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    MediaStore.Images.Thumbnails.KIND
                            + " = "
                            + MediaStore.Images.Thumbnails.MINI_KIND
                            + " AND "
                            + MediaStore.Images.Thumbnails.IMAGE_ID
                            + " = ?",
                    selectionArgs,
                    null
            );
        }
    }

    /**
     * Same lookup as ImageThumbnailQuery, but against the video thumbnail table and matched by
     * video id.
     */
    static class VideoThumbnailQuery implements UriQuery {
        private static final String[] PROJECTION = new String[] {
                MediaStore.Video.Thumbnails.DATA
        };
        private final ContentResolver resolver;

        VideoThumbnailQuery(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public Cursor query(Uri uri) {
            String videoId = uri.getLastPathSegment();

            String[] selectionArgs = new String[] { videoId };
            return resolver.query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    MediaStore.Video.Thumbnails.KIND
                            + " = "
                            + MediaStore.Video.Thumbnails.MINI_KIND
                            + " AND "
                            + MediaStore.Video.Thumbnails.VIDEO_ID
                            + " = ?",
                    selectionArgs,
                    null
            );
        }
    }
}
