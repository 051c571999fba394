/*
 * Shows a bitmap overlay on one display through NaviBridge.UiBitmaps. The first drawBitmap
 * registers the bitmap and sets its position, and every later call updates pixels and position
 * instead. showUi reaches native code only when its value changes. BitmapBuffer keeps one
 * ByteBuffer copy of a bitmap's pixels and reuses it while the byte size stays the same.
 */
package com.tortafen.engine

import android.graphics.Bitmap
import android.graphics.Point
import app.navi2.NaviBridge.UiBitmaps
import java.nio.ByteBuffer

class SurfaceOverlayManager(private val displayId: Int) {

    class BitmapBuffer {

        /**
         * Null until the first getUpdateBuffer, and only updateByteArray replaces it.
         */
        var byteBuffer: ByteBuffer? = null
            private set

        private fun getRawByteBuffer(surfaceOverlay: Bitmap): ByteBuffer {
            // copyPixelsToBuffer advances the buffer's position past the copied bytes.
            return ByteBuffer.allocate(surfaceOverlay.allocationByteCount).also {
                surfaceOverlay.copyPixelsToBuffer(it)
            }
        }

        private fun isCapacityChanged(
            byteBuffer: ByteBuffer,
            surfaceOverlay: Bitmap
        ): Boolean {
            // A 100×100 ARGB_8888 bitmap needs 40000 bytes; switching to 200×100 needs 80000, so
            // the buffer is reallocated.
            return (byteBuffer.capacity() != surfaceOverlay.allocationByteCount)
        }

        private fun copyPixelsFromBitmap(byteBuffer: ByteBuffer, surfaceOverlay: Bitmap) {
            surfaceOverlay.copyPixelsToBuffer(byteBuffer)
        }

        private fun updateByteArray(surfaceOverlay: Bitmap) {
            byteBuffer?.run {
                when (isCapacityChanged(this, surfaceOverlay)) {
                    true -> {
                        byteBuffer?.clear()
                        byteBuffer = getRawByteBuffer(surfaceOverlay)
                    }

                    false -> {
                        // clear resets the position to 0; without it, the copy would begin after
                        // the previous frame's bytes and not fit.
                        byteBuffer?.clear()
                        byteBuffer?.let {
                            copyPixelsFromBitmap(it, surfaceOverlay)
                        }
                    }
                }
            } ?: run {
                byteBuffer = getRawByteBuffer(surfaceOverlay)
            }
        }

        /**
         * The callback runs synchronously and gets the same buffer object until the bitmap's byte
         * size changes.
         */
        fun getUpdateBuffer(surfaceOverlay: Bitmap, execute: (ByteBuffer) -> Unit) {
            updateByteArray(surfaceOverlay)
            byteBuffer?.let {
                execute(it)
            }
        }
    }

    /**
     * Set on the first drawBitmap and never cleared here, so every later call takes the update
     * path.
     */
    private var hasRegister = false

    var showUi: Boolean = false
        set(value) {
            // Writing the same value again makes no native call.
            if (value != field) {
                UiBitmaps.showUi(
                    displayId,
                    value
                )
            }
            field = value
        }

    fun drawBitmap(surfaceOverlay: Bitmap, point: Point, width: Int, height: Int) {
        if (!hasRegister) {
            registerUiByBitmap(
                surfaceOverlayBitmap = surfaceOverlay,
                width = width,
                height = height,
                point = point
            )
            hasRegister = true
        } else {
            updateUiBitsByBitmap(
                surfaceOverlay = surfaceOverlay,
                point = point,
                surfaceOverlayWidth = width,
                surfaceOverlayHeight = height
            )
        }
    }

    private fun registerUiByBitmap(surfaceOverlayBitmap: Bitmap, width: Int, height: Int, point: Point) {
        UiBitmaps.registerUiBitmap(
            displayId,
            surfaceOverlayBitmap,
            false,
            width,
            height,
            0,
            0,
            width,
            height
        )
        // The position is set right after registration so the first frame is placed the same way
        // as later ones.
        UiBitmaps.updateUiPosition(
            displayId,
            point.x,
            point.y
        )
    }

    private fun updateUiBitsByBitmap(surfaceOverlay: Bitmap, point: Point, surfaceOverlayWidth: Int, surfaceOverlayHeight: Int) {
        UiBitmaps.updateUiBits(
            displayId,
            surfaceOverlay,
            surfaceOverlayWidth,
            surfaceOverlayHeight,
            surfaceOverlayWidth,
            surfaceOverlayHeight
        )

        UiBitmaps.updateUiPosition(
            displayId,
            point.x,
            point.y
        )
    }
}
