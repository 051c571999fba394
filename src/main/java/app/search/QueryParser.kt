/*
 * Splits a query into two road names, first by a road-suffix regex on the trimmed text, otherwise
 * by a single space.
 */
package app.search

import identity.Result

class QueryParser {
    companion object

    fun parseQuery(queryText: String): Result<Pair<String, String>> {
        // The greedy first group backtracks so the second group keeps a suffix: "A路B街口" gives "A路"
        // and "B街", and the trailing 口 is dropped.
        Regex("^(.+(?:路|街|大道)(?:.+段)?)(.+(?:路|街|大道)(?:.+段)?)口?$")
            .find(queryText.trim())?.let { match ->
                if (match.groupValues.size == 3) {
                    val firstRoad = match.groupValues.getOrNull(1)
                    val secondRoad = match.groupValues.getOrNull(2)
                    if (firstRoad != null && secondRoad != null) {
                        return Result.success(Pair(firstRoad, secondRoad))
                    }
                }
            }

        // 格式化輸入的口的內容: 將空格拆開。必須有兩個有效字串 否則會失敗
        val parts = queryText.split(" ")
        // This split uses the untrimmed text, so "A B" succeeds but "A  B" or " A B" gives three
        // parts and fails.
        if (parts.size != 2) return Result.failure(Unit)
        val parts1 = parts.getOrNull(0)
        val parts2 = parts.getOrNull(1)
        if (parts1.isNullOrEmpty() || parts2.isNullOrEmpty()) return Result.failure(Unit)
        return Result.success(Pair(parts1, parts2))
    }
}
