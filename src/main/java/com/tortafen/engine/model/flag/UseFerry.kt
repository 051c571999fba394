/*
 * Wraps a ferry-use flag; the private constructor leaves DISABLE and ENABLE as the only instances
 * callers can obtain.
 */
package com.tortafen.engine.model.flag

import androidx.annotation.Keep

@Keep
@JvmInline
value class UseFerry private constructor(val flag: Boolean = false) {
    companion object {
        val DISABLE = UseFerry(false)
        val ENABLE = UseFerry(true)
    }
}
