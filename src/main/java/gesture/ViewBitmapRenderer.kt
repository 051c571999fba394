/*
 * Adapts a ViewCapture to the ViewRenderer interface. Rendering a view to a bitmap and releasing
 * resources are both passed straight through to the capture source.
 */
package gesture

import android.graphics.Bitmap
import android.util.Size
import android.view.View
import app.capture.ViewCapture

//------------------------------------------------------------------------------
internal class ViewBitmapRenderer(
    private val viewRenderSource: ViewCapture,
) : ViewRenderer {

    //--------------------------------------------------------------------------
    override fun render(view: View, maxBlur: Int, size: Size): Bitmap {
        return viewRenderSource.capture(view, maxBlur, size)
    }

    //--------------------------------------------------------------------------
    override fun release() {
        viewRenderSource.release()
    }
}
