/*
 * Maps integer codes to animal kinds; any unmatched code resolves to UNKNOWN.
 */
package app.navi.route

/**
 * 動物種類
 */
enum class AnimalKind(val value: Int) {
    MAMMAL(0), BIRD(1) , AMPHIBIAN_AND_REPTILE(2),
    TURTLE(3), CRAB(4), BUTTERFLY(5), UNKNOWN(-1);

    companion object {
        fun fromValue(value: Int): AnimalKind {
            // Linear scan, so a code such as 7 or -5 yields UNKNOWN.
            return AnimalKind.values().firstOrNull{it.value == value}
                ?: UNKNOWN
        }
    }

}
