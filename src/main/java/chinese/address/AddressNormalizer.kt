/*
 * Normalizes address words that end in 路, 段, 巷, 弄 or 號. In sections ending at 路 or 街, the first
 * run of Arabic digits becomes a Chinese numeral. In sections ending at 號 or 弄, each Chinese digit
 * becomes an Arabic digit. Each step splits the current string with splitAddress, rewrites the
 * matching sections and joins them again, so one step's output feeds the next. ChineseNumerals
 * does the numeral conversion itself.
 */
package chinese.address

/**
 * 中文地址正規化器
 * 將「路」、「街」分段中的阿拉伯數字轉換為中文數字，
 * 並將「號」、「弄」分段中的中文數字逐字轉換為阿拉伯數字
 */
object AddressNormalizer {

    /**
     * 將詞語正規化
     * 僅對結尾為地址標記（路、段、巷、弄、號）的詞語進行轉換
     * @param word 原始詞語
     * @return 正規化後的詞語
     */
    fun normalize(word: String): String {
        // 只有以地址標記結尾的詞語才需要轉換
        if (!hasAddressSuffix(word)) return word

        // The word ends in a marker, so splitAddress drops no trailing text and joining the
        // sections rebuilds the whole word.
        var result = word

        // 處理分段標記：路、街
        val segMarkers = ArrayList<String>()
        segMarkers.add("路")
        segMarkers.add("街")
        // splitAddress cuts at every marker, so each section holds exactly one marker, as its last
        // character. Each pass therefore touches only the sections ending in its own marker.
        result = convertAllSegments(result, segMarkers)

        // 處理「號」、「弄」
        result = toArabicInSegments(result, "號")
        result = toArabicInSegments(result, "弄")

        return result
    }

    /**
     * 依序對每個分段標記，將該分段中的阿拉伯數字轉換為中文數字
     */
    private fun convertAllSegments(data: String, segmentMarkers: ArrayList<String>): String {
        var result = data
        for (marker in segmentMarkers) {
            result = toChineseInSegments(result, marker)
        }
        return result
    }

    /**
     * 將含有指定標記的分段中，第一組阿拉伯數字轉換為中文數字
     * 數字須在分段開頭之後且後面仍有其他字元才會轉換
     */
    private fun toChineseInSegments(data: String, marker: String): String {
        val sections = splitAddress(data)
        var result = ""
        for (i in sections.indices) {
            var item = sections[i]
            if (item.contains(marker)) {
                // Start is the first digit and end is the first non-digit after it, so only the
                // first run of digits is converted.
                var numberStartIndex = -1
                var numberEndIndex = -1

                for (index in item.indices) {
                    val ch = item[index].toString()
                    if (ChineseNumerals.isDigits(ch)) {
                        if (numberStartIndex < 0) {
                            numberStartIndex = index
                        }
                    } else {
                        if (numberStartIndex >= 0 && numberEndIndex < 0) {
                            numberEndIndex = index
                        }
                    }
                }

                // A start above zero skips a run at the beginning of the section, so "2路" stays as
                // it is, while "中山2路" gives start 2 and end 3 and becomes "中山二路". End is always
                // set once start is, because the section ends in a non-digit marker. An all-zero
                // run such as "0" converts to an empty string, so those digits vanish.
                if (numberStartIndex > 0 && numberEndIndex > 0) {
                    val arabicNum = item.substring(numberStartIndex, numberEndIndex)
                    val chineseNum = ChineseNumerals.numberToChinese(arabicNum)
                    val prefix = item.substring(0, numberStartIndex)
                    val suffix = item.substring(numberEndIndex, item.length)
                    item = prefix + chineseNum + suffix
                }
            }
            result = result + item
        }
        return result
    }

    /**
     * 判斷詞語最後一個字是否為地址相關的標記
     */
    private fun hasAddressSuffix(word: String): Boolean {
        val suffixMarkers = arrayOf("路", "段", "巷", "弄", "號")
        // Empty words and single characters, including a bare marker, are returned unchanged.
        if (word.length <= 1) return false
        val lastChar = word.substring(word.length - 1)
        for (marker in suffixMarkers) {
            if (marker == lastChar) return true
        }
        return false
    }

    /**
     * 將含有指定標記的分段中的中文數字逐字轉換為阿拉伯數字
     * 利用 splitAddress 取得各段，處理後再重新組合
     */
    private fun toArabicInSegments(data: String, marker: String): String {
        // 使用 splitAddress 取得各分段
        val sections = splitAddress(data)
        var result = ""
        for (i in sections.indices) {
            var item = sections[i]
            if (item.contains(marker)) {
                // Only 零 through 九 are replaced, one character at a time, so "十五號" becomes "十5號"
                // and unit characters such as 十 stay.
                item = ChineseNumerals.toArabicDigits(item)
            }
            result = result + item
        }
        return result
    }

    /**
     * 以路、段、巷、街、弄、號分割地址，回傳陣列。
     * 最後一個標記之後的文字不會被放入結果。
     *
     * @param data 地址資料
     * @return 分割後的陣列列表
     */
    fun splitAddress(data: String): ArrayList<String> {
        val markList = arrayOf("路", "段", "巷", "街", "弄", "號")
        var start = 0
        val sections = ArrayList<String>()

        var n = 0
        for (i in 0 until data.length) {
            val ch = data[i]

            var matchedMarker: String? = null
            for (marker in markList) {
                if (marker == ch.toString()) {
                    matchedMarker = marker
                    break
                }
            }

            if (matchedMarker != null) {
                // n always equals i, so each section runs from the previous cut through the
                // marker. Text after the last marker is dropped, and an empty input gives an empty
                // list.
                val sectionStr = data.substring(start, n + 1)
                sections.add(sectionStr)
                start = n + 1
            }
            n += 1
        }

        return sections
    }
}
