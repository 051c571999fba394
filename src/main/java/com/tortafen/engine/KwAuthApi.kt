/*
 * Thin wrappers over native authorization calls.
 */
package com.tortafen.engine

import android.util.Base64
import androidx.annotation.Keep
import com.tortafen.model.auth.AuthorizationState

@Keep
object KwAuthApi {

    fun save() = KwEngineJni.ufzutleq()

    fun verify(data: String, iv: String): AuthorizationState {
        return KwEngineJni.qxvaxvmvyaw(data, iv).let {
            // The native int is used as an enum ordinal, and a value outside the range throws
            // ArrayIndexOutOfBoundsException.
            AuthorizationState.values()[it]
        }
    }

    fun getBlock(): String {
        return KwEngineJni.gjawzrbcqx().let {
            // NO_WRAP keeps the Base64 text on one line.
            Base64.encodeToString(it, Base64.NO_WRAP)
        }
    }
}
