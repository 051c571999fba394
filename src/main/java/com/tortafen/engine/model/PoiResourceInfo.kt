/*
 * Pairs a Size with an optional byte array, with equality and hashing based on array contents.
 */
package com.tortafen.engine.model

import android.util.Size

import androidx.annotation.Keep

import java.util.Arrays

@Keep
data class PoiResourceInfo(
    val size: Size,
    val data: ByteArray?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PoiResourceInfo

        if (size != other.size) return false
        // Arrays.equals treats two null arrays as equal, and null versus non-null as unequal.
        if (!Arrays.equals(data, other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = size.hashCode()
        // A null array contributes 0.
        result = 31 * result + (data?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }
}
