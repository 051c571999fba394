/*
 * Loads two JSON tables from the app's assets when constructed and turns a spoken word into POI
 * kind codes. findNearby and findNearbyId scan those tables for the first entry matching the word.
 * resolveNearbyIds turns a matched entry into codes by walking KindSearch's kind hierarchy by
 * name, or hands the entry's first-level name to findIdsByWord. findIdsByWord searches the map
 * manager's kind groups. The tables are filled only in init and not changed afterwards.
 */
package app.nearby

import com.tortafen.utility.PoiKindTable
import android.content.Context
import com.google.gson.Gson
import com.tortafen.engine.search.KindSearch
import com.tortafen.utility.MapRepository
import model.NearbyEntry
import model.NearbyIdEntry
import model2.NdbKindInfoParcel

internal class NearbyLookup(private val appContext: Context) {
    private val nearbyTable = ArrayList<NearbyEntry>()
    private val nearbyIdTable = ArrayList<NearbyIdEntry>()

    /**
     * Both assets are read once per instance; a missing asset or malformed JSON makes the
     * constructor throw.
     */
    init {
        appContext.resources.assets.open("nearby_table.json").bufferedReader().use {
            nearbyTable.addAll(Gson().fromJson(it.readText(), Array<NearbyEntry>::class.java))
        }
        appContext.resources.assets.open("nearby_id_table.json").bufferedReader().use {
            nearbyIdTable.addAll(Gson().fromJson(it.readText(), Array<NearbyIdEntry>::class.java))
        }
    }

    /**
     * Walks kind1, then kind2, then kind3 by exact name, with each level listed under its parent's
     * kind_code. The first name match at each level wins, and a miss at any level returns null.
     * The code comes from wrapping the kind3 match in NdbKindInfoParcel.
     */
    private fun findKindCode3(name1: String, name2: String, name3: String): Int? {
        val kind1 = KindSearch.getKind1List().firstOrNull { it.kind1_name == name1 } ?: return null
        val kind2 = KindSearch.getKind2List(kind1.kind_code).firstOrNull { it.kind2_name == name2 } ?: return null
        return KindSearch.getKind3List(kind2.kind_code).firstOrNull { it.kind3_name == name3 }?.let {
            NdbKindInfoParcel(it).kind_code
        }
    }

    /**
     * Does the same walk as findKindCode3 but stops at the second level.
     */
    private fun findKindCode2(name1: String, name2: String): Int? {
        val kind1 = KindSearch.getKind1List().firstOrNull { it.kind1_name == name1 } ?: return null
        val kind2 = KindSearch.getKind2List(kind1.kind_code).firstOrNull { it.kind2_name == name2 } ?: return null
        return NdbKindInfoParcel(kind2).kind_code
    }

    /**
     * Returns the first entry whose getWord() contains the word, so table order decides between
     * several matches; returns null when none matches.
     */
    fun findNearby(word: String): NearbyEntry? = nearbyTable.firstOrNull { word in it.getWord() }

    fun findNearbyId(word: String): NearbyIdEntry? = nearbyIdTable.firstOrNull { word in it.getWord() }

    /**
     * Uses the deepest level the entry declares, with kind3 checked before kind2. If a kind3 or
     * kind2 name walk fails, it returns null rather than trying the kind1 word.
     */
    fun resolveNearbyIds(context: Context, entry: NearbyEntry): IntArray? {
        if (entry.isKind3()) {
            return findKindCode3(entry.getKind1(), entry.getKind2(), entry.getKind3())?.let { intArrayOf(it) }
        }
        if (entry.isKind2()) {
            return findKindCode2(entry.getKind1(), entry.getKind2())?.let { intArrayOf(it) }
        }
        return findIdsByWord(context, entry.getKind1())
    }

    /**
     * Makes two passes. The first takes the group named by the word and reads codes only from its
     * first item. The second scans every KindGroup for an item keyed by the word and returns the
     * first hit. Returns null if neither pass finds codes.
     */
    fun findIdsByWord(context: Context, word: String): IntArray? {
        val mapManager = MapRepository.getMapManager(context)

        // Try the group matching the word first
        val exactGroup = mapManager.findGroup(word)
        // A missing group, a first item that is not a KindItem, or null codes all lead on to the
        // item-name pass.
        val exactCodes = (exactGroup?.items?.values?.firstOrNull() as? PoiKindTable.KindItem)?.getCodes()
        if (exactCodes != null) {
            return exactCodes
        }

        // Search by item name instead
        for (poiGroup in mapManager.groups.filterIsInstance<PoiKindTable.KindGroup>()) {
            val poiItem = poiGroup.items[word] as? PoiKindTable.KindItem ?: continue
            return poiItem.getCodes()
        }

        return null
    }
}
