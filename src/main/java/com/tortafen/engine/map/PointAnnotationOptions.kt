/*
 * Both methods return the same instance, so calls can be chained; the class holds no state.
 */
package com.tortafen.engine.map

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
class PointAnnotationOptions {
    fun withPoint(): PointAnnotationOptions {
        return this
    }

    fun withIconImage(bitmap: Bitmap): PointAnnotationOptions {
        return this
    }
}
