/*
 * Decodes a Base64 string into bytes with Android's default flags, and returns null instead of
 * throwing when the input is malformed or memory runs out.
 */
package com.tortafen.engine.tmc

import android.util.Base64

import androidx.annotation.Keep

@Keep
object VdFusionConverter {
    fun decode(base64String: String): ByteArray? {
        try {
            val bytes = Base64.decode(base64String, Base64.DEFAULT)

            return bytes
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (o: OutOfMemoryError) {
            o.printStackTrace()
        }

        return null
    }
}
