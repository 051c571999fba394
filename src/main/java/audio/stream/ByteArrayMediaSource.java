/*
 * Serves an in-memory byte array as a MediaDataSource, copying the requested range into the
 * caller's buffer.
 */
package audio.stream;

import android.media.MediaDataSource;

public class ByteArrayMediaSource extends MediaDataSource {

    private final byte[] data;

    public ByteArrayMediaSource(byte[] data) {
        this.data = data;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer,
                                   int offset, int size) {
        // At or past the end, -1 marks end of data.
        if (position >= data.length) {
            return -1;
        }

        // Clamps a read that runs past the end: length 100, position 90 and size 20 give 10 bytes.
        if (position + size > data.length) {
            size -= (position + size) - data.length;
        }

        System.arraycopy(data, (int) position, buffer, offset, size);

        return size;
    }

    @Override
    public synchronized long getSize() {
        return data.length;
    }

    @Override
    public synchronized void close() {
        // No native resources to free for a byte array.
    }
}
