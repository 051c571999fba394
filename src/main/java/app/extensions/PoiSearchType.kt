/*
 * Search types keyed by an Int code; lookup by code falls back to NONE, so an unmatched code such
 * as 1 gives NONE.
 */
package app.extensions

enum class PoiSearchType(val code: Int) {
    NONE(-1),
    POI(0),
    ADDRESS(3),
    ADDRESS_ADMIN(2),
    INTERSECTION(4),
    TELEPHONE(5),
    UBCODE(6),
    POI_BODY(7),
    POI_NEAR_BY(8),
    POI_KIND(9);

    companion object CodeLookup {
        fun fromCode(code: Int): PoiSearchType = entries.find { it.code == code } ?: NONE
    }
}
