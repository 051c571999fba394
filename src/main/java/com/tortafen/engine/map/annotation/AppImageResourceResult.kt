/*
 * Converts raw integer codes into image registration outcomes: 0, 1 and 2 select a value, and any
 * other code gives FAIL.
 */
package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

@Keep
enum class AppImageResourceResult {
    FAIL,
    ADD_NEW,
    UPDATE_IMAGE;

    companion object {

        @Keep
        fun parsing(rawValue: Int): AppImageResourceResult
                = when (rawValue) {
            0 -> FAIL
            1 -> ADD_NEW
            2 -> UPDATE_IMAGE
            else -> FAIL
        }
    }
}
