/*
 * Maps Taiwanese highway and expressway identifiers to drawable resource IDs, and returns null
 * when no icon is known. Three lookups take different input forms: short codes, full road names
 * and named urban roads. A few strings, such as 台2己 and 汐五高架, appear in both of the first two.
 * iconMap holds a separate set of small drawables keyed by code. getIconMap combines the first two
 * lookups over iconKeys, so every entry in iconKeys must match one of them.
 */
package app.ui.list

import com.tortafen.naviking.telemetrics.R

object HighwayIconMapper {

    /**
     * A null or unlisted code falls to else and yields null. Matching is exact, so "國 1" or "國1號"
     * finds nothing.
     */
    fun getIconForCode(code: String?): Int? = when (code) {
        "國1" -> R.drawable.icon_highway1
        "國2" -> R.drawable.icon_highway2
        "台2己" -> R.drawable.icon_highway2a
        "國10" -> R.drawable.icon_highway10
        "國2甲" -> R.drawable.icon_highway2aa
        "國3甲" -> R.drawable.icon_highway3a
        "國3" -> R.drawable.icon_highway3
        "國4" -> R.drawable.icon_highway4
        "國5" -> R.drawable.icon_highway5
        "國6" -> R.drawable.icon_highway6
        "國8" -> R.drawable.icon_highway8

        "快61" -> R.drawable.icon_highway61_s
        "快62" -> R.drawable.icon_highway62
        "快64" -> R.drawable.icon_highway64
        "快65" -> R.drawable.icon_highway65_s
        "快66" -> R.drawable.icon_highway66
        "快68" -> R.drawable.icon_highway68
        "快72" -> R.drawable.icon_highway72
        "快74" -> R.drawable.icon_highway74
        "快76" -> R.drawable.icon_highway76
        "快78" -> R.drawable.icon_highway78
        "快82" -> R.drawable.icon_highway82
        "快84" -> R.drawable.icon_highway84
        "快86" -> R.drawable.icon_highway86
        "快88" -> R.drawable.icon_highway88

        "快74甲" -> R.drawable.icon_highway74a

        "汐五高架" -> R.drawable.icon_highway1a

        else -> null
    }

    /**
     * Takes the long form, so "國道1號" gives the same drawable as the code "國1". Both "快速公路74號甲" and
     * "快速公路74甲" map to icon_highway74a, but only the first is in iconKeys, so getIconMap leaves
     * out the second.
     */
    fun getIconForRoadName(roadName: String?): Int? = when (roadName) {
        "國道1號" -> R.drawable.icon_highway1
        "國道2號" -> R.drawable.icon_highway2
        "台2己" -> R.drawable.icon_highway2a
        "國道10號" -> R.drawable.icon_highway10
        "國道3甲" -> R.drawable.icon_highway3a
        "國道3號" -> R.drawable.icon_highway3
        "國道4號" -> R.drawable.icon_highway4
        "國道5號" -> R.drawable.icon_highway5
        "國道6號" -> R.drawable.icon_highway6
        "國道8號" -> R.drawable.icon_highway8

        "快速公路61號" -> R.drawable.icon_highway61_s
        "快速公路62號" -> R.drawable.icon_highway62
        "快速公路64號" -> R.drawable.icon_highway64
        "快速公路65號" -> R.drawable.icon_highway65_s
        "快速公路66號" -> R.drawable.icon_highway66
        "快速公路68號" -> R.drawable.icon_highway68
        "快速公路72號" -> R.drawable.icon_highway72
        "快速公路74號" -> R.drawable.icon_highway74
        "快速公路76號" -> R.drawable.icon_highway76
        "快速公路78號" -> R.drawable.icon_highway78
        "快速公路82號" -> R.drawable.icon_highway82
        "快速公路84號" -> R.drawable.icon_highway84
        "快速公路86號" -> R.drawable.icon_highway86
        "快速公路88號" -> R.drawable.icon_highway88

        "快速公路74號甲" -> R.drawable.icon_highway74a
        "快速公路74甲"-> R.drawable.icon_highway74a

        "汐五高架" -> R.drawable.icon_highway1a

        "南港連絡道" -> R.drawable.icon_highway_nankang

        else -> null
    }

    /**
     * Covers roads that have no number. The non-null parameter keeps null out, and none of these
     * names are in iconKeys, so getIconMap never includes them.
     */
    fun getIconForNamedRoad(text: String): Int? = when (text) {
        "建國高架" -> R.drawable.icon_highway_jianguo
        "新生高架" -> R.drawable.icon_highway_shinsheng
        "信義快速" -> R.drawable.icon_highway_shinyi
        "市民大道" -> R.drawable.icon_highway_shihmin
        "環東大道" -> R.drawable.icon_highway_huandung
        "環河快速" -> R.drawable.icon_highway_huanhe
        "水源快速" -> R.drawable.icon_highway_shueiyuan
        else -> null
    }


    /**
     * Uses the _s drawables rather than the ones the lookups return. linkedMapOf keeps insertion
     * order, so iteration sees "國10" before "國1", "快61甲" before "快61" and "快74a" before "快74".
     */
    val iconMap = linkedMapOf(
        "國10" to R.drawable.icon_highway10_s,
        "國1" to R.drawable.icon_highway1_s,
        "國2" to R.drawable.icon_highway2_s,
        "國2甲" to R.drawable.icon_highway2aa_s,
        "國3甲" to R.drawable.icon_highway3a_s,
        "國3" to R.drawable.icon_highway3_s,
        "國4" to R.drawable.icon_highway4_s,
        "國5" to R.drawable.icon_highway5_s,
        "國6" to R.drawable.icon_highway6_s,
        "國8" to R.drawable.icon_highway8_s,

        "快61甲" to R.drawable.icon_highway61a_s,
        "快61" to R.drawable.icon_highway61_s,
        "快62a" to R.drawable.icon_highway62a_s,
        "快62" to R.drawable.icon_highway62_s,
        "快64" to R.drawable.icon_highway64_s,
        "快65" to R.drawable.icon_highway65_s,
        "快66" to R.drawable.icon_highway66_s,
        "快68" to R.drawable.icon_highway68_s,
        "快72" to R.drawable.icon_highway72_s,
        "快74a" to R.drawable.icon_highway74a_s,
        "快74" to R.drawable.icon_highway74_s,
        "快76" to R.drawable.icon_highway76_s,
        "快78" to R.drawable.icon_highway78_s,
        "快82" to R.drawable.icon_highway82_s,
        "快84" to R.drawable.icon_highway84_s,
        "快86" to R.drawable.icon_highway86_s,
        "快88" to R.drawable.icon_highway88_s,
    )

    /**
     * Every code and road name that has an icon, with its drawable. Used to find icon names inside
     * signboard text.
     */
    fun getIconMap(): Map<String, Int> = iconKeys.associateWith { getIconForCode(it) ?: getIconForRoadName(it)!! }

    /**
     * getIconMap tries getIconForCode first, then getIconForRoadName. Its !! throws
     * NullPointerException if a key matches neither, so any key added here needs a case in one of
     * those whens. For example, "台2己" is found by the code lookup, while "國道1號" misses it and
     * falls through to icon_highway1. The resulting map follows this list's order and is rebuilt
     * on every call.
     */
    private val iconKeys = listOf(
        "國1",
        "國2",
        "台2己",
        "國10",
        "國2甲",
        "國3甲",
        "國3",
        "國4",
        "國5",
        "國6",
        "國8",
        "快61",
        "快62",
        "快64",
        "快65",
        "快66",
        "快68",
        "快72",
        "快74",
        "快76",
        "快78",
        "快82",
        "快84",
        "快86",
        "快88",
        "快74甲",
        "汐五高架",
        "國道1號",
        "國道2號",
        "國道10號",
        "國道3甲",
        "國道3號",
        "國道4號",
        "國道5號",
        "國道6號",
        "國道8號",
        "快速公路61號",
        "快速公路62號",
        "快速公路64號",
        "快速公路65號",
        "快速公路66號",
        "快速公路68號",
        "快速公路72號",
        "快速公路74號",
        "快速公路76號",
        "快速公路78號",
        "快速公路82號",
        "快速公路84號",
        "快速公路86號",
        "快速公路88號",
        "快速公路74號甲",
        "南港連絡道",
    )
}
