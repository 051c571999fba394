package app.util;

import android.graphics.Bitmap;

/**
 * Memory size in bytes of a bitmap, the unit of the bitmap caches' limits.
 */
public final class BitmapSizer {
    private BitmapSizer() {
    }

    public static int sizeOf(Bitmap bitmap) {
        return bitmap.isRecycled() ? 0 : bitmap.getAllocationByteCount();
    }
}
