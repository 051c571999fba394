/*
 * Wraps one integer code in a data class that @Keep protects from shrinking.
 */
package com.tortafen.model.kind

import androidx.annotation.Keep

@Keep
data class KindCode(val value: Int)
