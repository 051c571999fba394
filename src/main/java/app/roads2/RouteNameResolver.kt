/*
 * Maps a partial or alternative spelling of a road name, written with Arabic or Chinese numerals,
 * to one fixed name for that road. The lookup uses a single ordered table of alias groups.
 * findRouteName scans the table group by group and returns the first entry of the first group
 * holding an alias that starts with the input. The table is built per instance and never changed
 * afterwards, so the order of the groups decides every tie between overlapping prefixes.
 */
package app.roads2

/**
 * Holds no state besides the alias table, so any two instances give the same result for the same
 * input.
 */
class RouteNameResolver {
    /**
     * Each inner list is one road: its first element is the name returned for any match, and the
     * rest are alternative spellings. Single-element groups such as 汐五高架 can only return
     * themselves. Order matters, because each shorter number comes before the groups whose aliases
     * extend it, for example 國道1號 before 國道10號 and 74 before 74甲. An ambiguous prefix therefore
     * resolves to the earlier group.
     */
    private val routeAliases = arrayListOf<List<String>>(
        //國道
        listOf("國道1號", "中山高", "1號國道", "一號國道", "國道一號"),
        listOf("國道2號", "2號國道", "二號國道", "國道二號"),
        listOf("國道3號", "北二高", "3號國道", "三號國道", "國道三號"),
        listOf("國道3甲", "3甲國道", "三甲國道", "國道三甲"),
        listOf("汐五高架"),
        listOf("台2己"),
        listOf("國道4號", "4號國道", "四號國道", "國道四號"),
        listOf("國道5號", "5號國道", "五號國道", "國道五號"),
        listOf("國道6號", "6號國道", "六號國道", "國道六號"),
        listOf("國道8號", "8號國道", "八號國道", "國道八號"),
        listOf("國道10號", "10號國道", "國道十號", "十號國道"),
        listOf(
            "快速公路61號",
            "快速道路61號",
            "61快速公路",
            "61號快速公路",
            "61快速道路",
            "61號快速道路",
            "快速公路六十一號",
            "快速道路六十一號",
            "六十一快速公路",
            "六十一號快速公路",
            "六十一快速道路",
            "六十一號快速道路"
        ),
        listOf(
            "快速公路62號",
            "快速道路62號",
            "62快速公路",
            "62號快速公路",
            "62快速道路",
            "62號快速道路",
            "快速公路六十二號",
            "快速道路六十二號",
            "六十二快速公路",
            "六十二號快速公路",
            "六十二快速道路",
            "六十二號快速道路"
        ),
        listOf(
            "快速公路64號",
            "快速道路64號",
            "64快速公路",
            "64號快速公路",
            "64快速道路",
            "64號快速道路",
            "快速公路六十四號",
            "快速道路六十四號",
            "六十四快速公路",
            "六十四號快速公路",
            "六十四快速道路",
            "六十四號快速道路"
        ),
        listOf(
            "快速公路66號",
            "快速道路66號",
            "66快速公路",
            "66號快速公路",
            "66快速道路",
            "66號快速道路",
            "快速公路六十六號",
            "快速道路六十六號",
            "六十六快速公路",
            "六十六號快速公路",
            "六十六快速道路",
            "六十六號快速道路"
        ),
        listOf(
            "快速公路65號",
            "快速道路65號",
            "65快速公路",
            "65號快速公路",
            "65快速道路",
            "65號快速道路",
            "快速公路六十五號",
            "快速道路六十五號",
            "六十五快速公路",
            "六十五號快速公路",
            "六十五快速道路",
            "六十五號快速道路"
        ),
        listOf(
            "快速公路68號",
            "快速道路68號",
            "68快速公路",
            "68號快速公路",
            "68快速道路",
            "68號快速道路",
            "快速公路六十八號",
            "快速道路六十八號",
            "六十八快速公路",
            "六十八號快速公路",
            "六十八快速道路",
            "六十八號快速道路"
        ),
        listOf(
            "快速公路72號",
            "快速道路72號",
            "72快速公路",
            "72號快速公路",
            "72快速道路",
            "72號快速道路",
            "快速公路七十二號",
            "快速道路七十二號",
            "七十二快速公路",
            "七十二號快速公路",
            "七十二快速道路",
            "七十二號快速道路"
        ),
        listOf(
            "快速公路74號",
            "快速道路74號",
            "74快速公路",
            "74號快速公路",
            "74快速道路",
            "74號快速道路",
            "快速公路七十四號",
            "快速道路七十四號",
            "七十四快速公路",
            "七十四號快速公路",
            "七十四快速道路",
            "七十四號快速道路"
        ),
        listOf(
            "快速公路74號甲",
            "快速道路74號甲",
            "74甲快速公路",
            "74號甲快速公路",
            "74甲快速道路",
            "74號甲快速道路",
            "快速公路七十四號甲",
            "快速道路七十四號甲",
            "七十四甲快速公路",
            "七十四號甲快速公路",
            "七十四甲快速道路",
            "七十四號甲快速道路"
        ),
        listOf(
            "快速公路76號",
            "快速道路76號",
            "76快速公路",
            "76號快速公路",
            "76快速道路",
            "76號快速道路",
            "快速公路七十六號",
            "快速道路七十六號",
            "七十六快速公路",
            "七十六號快速公路",
            "七十六快速道路",
            "七十六號快速道路"
        ),
        listOf(
            "快速公路78號",
            "快速道路78號",
            "78快速公路",
            "78號快速公路",
            "78快速道路",
            "78號快速道路",
            "快速公路七十八號",
            "快速道路七十八號",
            "七十八快速公路",
            "七十八號快速公路",
            "七十八快速道路",
            "七十八號快速道路"
        ),
        listOf(
            "快速公路82號",
            "快速道路82號",
            "82快速公路",
            "82號快速公路",
            "82快速道路",
            "82號快速道路",
            "快速公路八十二號",
            "快速道路八十二號",
            "八十二快速公路",
            "八十二號快速公路",
            "八十二快速道路",
            "八十二號快速道路"
        ),
        listOf(
            "快速公路84號",
            "快速道路84號",
            "84快速公路",
            "84號快速公路",
            "84快速道路",
            "84號快速道路",
            "快速公路八十四號",
            "快速道路八十四號",
            "八十四快速公路",
            "八十四號快速公路",
            "八十四快速道路",
            "八十四號快速道路"
        ),
        listOf(
            "快速公路86號",
            "快速道路86號",
            "86快速公路",
            "86號快速公路",
            "86快速道路",
            "86號快速道路",
            "快速公路八十六號",
            "快速道路八十六號",
            "八十六快速公路",
            "八十六號快速公路",
            "八十六快速道路",
            "八十六號快速道路"
        ),
        listOf(
            "快速公路88號",
            "快速道路88號",
            "88快速公路",
            "88號快速公路",
            "88快速道路",
            "88號快速道路",
            "快速公路八十八號",
            "快速道路八十八號",
            "八十八快速公路",
            "八十八號快速公路",
            "八十八快速道路",
            "八十八號快速道路"
        ),
        listOf("南港連絡道", "南港聯絡道")
    )

    // Returns the canonical name (first alias) of the first route group with a matching alias, or "" if none matches.
    fun findRouteName(data: String): String {
        // The prefix test runs one way only: the input must be the start of an alias, not the
        // reverse. So "國道1" matches, but "國道1號北上" matches nothing. For example, "國道3" is a prefix
        // of both 國道3號 and 國道3甲, and the 國道3號 group is reached first, so it wins. Likewise "快速公路6"
        // resolves to 快速公路61號. The comparison is exact by character, with no trimming or
        // normalisation of the input.
        val lines = routeAliases.find { synonyms ->
            synonyms.find { synonym ->
                synonym.startsWith(data)
            } != null
        }
        // An empty input is a prefix of every alias, so it matches the first group and yields
        // 國道1號, not "". The empty string comes back only when no alias begins with the input.
        // Every group in the table has at least one element, so get(0) always has a value whenever
        // a group was found.
        return lines?.get(0) ?: ""
    }
}
