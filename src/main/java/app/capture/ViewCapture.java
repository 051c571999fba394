/*
 * Contract for capturing a nullable view into a Bitmap, given a width and Size, plus release.
 */
package app.capture;

import android.graphics.Bitmap;
import android.util.Size;
import android.view.View;

import androidx.annotation.Nullable;

public interface ViewCapture {
    Bitmap capture(@Nullable View view, int width, Size size);
    void release();
}
