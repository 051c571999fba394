package app.capture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Size
import android.view.View
import app.navi.ext.SignBoard

/**
 * Renders an Android View into a reusable Bitmap.
 *
 * - Measure + layout explicitly the view before capture (ensures correct sizing)
 * - Reuse Bitmap/Canvas to reduce allocations and GC pressure
 * - Validate measured size before rendering
 */
class ViewBitmapRenderer : ViewCapture {

    private var bitmap:         Bitmap? = null
    private var canvas:         Canvas? = null

    /** Returns true when size is valid for bitmap drawing. */
    private fun isValidSize(size: Size): Boolean =
        size.width > 0 && size.height > 0

    /** Clears canvas before rendering a new frame. */
    private fun clearCanvas() {
        // CLEAR also wipes alpha, so nothing from the previous frame shows through the reused
        // bitmap.
        canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    }

    /** Ensures a compatible bitmap and canvas are available. */
    private fun ensureBitmap(density: Int, size: Size) {
        val currentBitmap = bitmap
        val sizeChanged = currentBitmap == null ||
            currentBitmap.width != size.width ||
            currentBitmap.height != size.height
        val densityChanged = currentBitmap == null ||
            currentBitmap.density != density
        val canvasMissing = canvas == null

        // The existing bitmap is reused only when size, density and canvas all still match.
        // Otherwise the old one is recycled before a new one is made.
        if (!sizeChanged && !densityChanged && !canvasMissing) {
            return
        }

        release()
        createBitmap(density, size)
    }

    /** Creates a new bitmap and canvas with the provided size/density. */
    private fun createBitmap(density: Int, size: Size) {
        val newBitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        bitmap = newBitmap
        bitmap?.density = density
        bitmap?.let { canvas = Canvas(it) }
    }

    /** Blocks rendering when navigation boards are not active. */
    private fun isRenderBlocked(): Boolean {
        val exitVisible = SignBoard.isExitVisible()
        val nearTurn = SignBoard.isNearTurn()
        // A capture goes ahead only when the exit is visible and the turn is near.
        return !exitVisible || !nearTurn
    }

    /** Measures and lays out the view to a known size. */
    private fun measureAndLayout(view: View, size: Size): Size {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY)
        // The width is forced, but the height may come out smaller than size.height. The bitmap
        // follows the measured size.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.AT_MOST)

        view.measure(widthSpec, heightSpec)
        val measuredWidth = view.measuredWidth
        val measuredHeight = view.measuredHeight
        view.layout(0, 0, measuredWidth, measuredHeight)
        return Size(measuredWidth, measuredHeight)
    }

    override fun capture(view: View?, density: Int, size: Size): Bitmap? {
        if (view == null || isRenderBlocked()) {
            return null
        }

        val measuredSize = measureAndLayout(view, size)

        // A measured width or height of zero gives null, because no bitmap can be made at that
        // size.
        if (!isValidSize(measuredSize)) {
            return null
        }

        ensureBitmap(density, measuredSize)

        val currentCanvas = canvas ?: return null
        clearCanvas()

        // Ensure consistent density across frames
        bitmap?.density = density

        view.draw(currentCanvas)

        // The same bitmap is returned each time and is overwritten by the next capture. release()
        // recycles it.
        return bitmap
    }

    override fun release() {
        bitmap?.recycle()
        bitmap = null
        canvas = null
    }
}
