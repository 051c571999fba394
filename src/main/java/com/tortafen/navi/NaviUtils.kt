package com.tortafen.navi

import com.tortafen.engine.model.KwPosition

object NaviUtils {
    /** The address at a position, or null when there is none. */
    fun toAddress(position: KwPosition?): String? = PoiSearch.AddressFormatter.addressFromPosition(position)
}
