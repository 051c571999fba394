package gesture

import android.graphics.Bitmap
import android.util.Size
import android.view.View

/**
 * Renders a view into a bitmap for the map overlays; ViewBitmapRenderer implements it over a
 * ViewCapture.
 */
interface ViewRenderer {
    fun render(view: View, maxBlur: Int, size: Size): Bitmap

    fun release()
}
