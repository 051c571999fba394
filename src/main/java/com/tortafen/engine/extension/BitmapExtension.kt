/*
 * Copies a bitmap's pixels into a new heap ByteBuffer sized by allocationByteCount, and returns it
 * with its position left after the copied bytes.
 */
package com.tortafen.engine.extension

import android.graphics.Bitmap
import androidx.annotation.Keep
import java.nio.ByteBuffer

@Keep
fun Bitmap.getRawByteBuffer(): ByteBuffer {
    val buffer = ByteBuffer.allocate(allocationByteCount)
    copyPixelsToBuffer(buffer)

    return buffer
}
