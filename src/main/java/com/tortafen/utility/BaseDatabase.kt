package com.tortafen.utility

import android.content.Context
import com.tortafen.navi.PoiSearch

/**
 * Address lookups in the map's address database (PoiSearch), for text that comes from outside the
 * app: shared intents and contacts.
 */
object BaseDatabase {

    /** Text reads as an address when it names a road, street, lane, alley or house number. */
    @JvmStatic
    fun isAddress(text: String?): Boolean =
        !text.isNullOrEmpty() && listOf("路", "街", "巷", "弄", "號", "段", "大道").any { it in text }

    /**
     * The address, when the database finds it, else null: callers show it and search it again
     * (PoiSearch.searchFirst) to put it on the map. With checkFormat, text that does not read as an
     * address is not looked up; withCity is not used further, since the first match carries its own city.
     */
    @JvmStatic
    fun lookupAddress(context: Context, address: String, checkFormat: Boolean, withCity: Boolean): String? {
        if (checkFormat && !isAddress(address)) return null
        PoiSearch.searchFirst(address) ?: return null
        return address
    }
}
