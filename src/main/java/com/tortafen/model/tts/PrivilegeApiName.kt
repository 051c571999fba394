/*
 * Gives a privilege API name string its own type, separate from other string wrappers.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep
import kotlin.jvm.JvmInline

@Keep
@JvmInline
value class PrivilegeApiName(
    val apiName : String
)
