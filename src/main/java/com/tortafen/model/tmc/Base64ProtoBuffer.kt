package com.tortafen.model.tmc

import androidx.annotation.Keep

/**
 * A String holding the Base64-encoded representation of protocol-buffer bytes.
 **/
@Keep
@JvmInline
value class Base64ProtoBuffer(val value: String)
