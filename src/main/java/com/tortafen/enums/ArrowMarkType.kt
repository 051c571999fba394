/*
 * Pairs arrow mark styles with the integer type codes 0 and 101.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class ArrowMarkType(val type: Int) {
    DEFAULT(0),
    AIR_WAVES(101);

    companion object {

    }
}
