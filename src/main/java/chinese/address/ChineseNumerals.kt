package chinese.address

/**
 * 中文數字轉換工具類
 * 提供數字轉換相關的方法
 */
object ChineseNumerals {

    // 阿拉伯數字陣列 (0-9)
    private val arabicDigits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")

    // 中文數字陣列
    private var chineseDigits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    // 中文單位陣列
    private val chineseUnits = arrayOf("", "十", "百", "千")

    // 大單位陣列，最大9999萬億
    private val chineseBigUnits = arrayOf("", "萬", "億", "萬億")

    /**
     * 檢查字串是否為純阿拉伯數字
     */
    fun isDigits(s: String?): Boolean {
        if (s == null) return false
        for (c in s.toCharArray()) {
            if (c < '0' || c > '9') return false
        }
        // An empty string reaches this line and counts as all digits.
        return true
    }

    /**
     * 檢查訊息內容是否包含數字
     * @param data 詞或片語
     * @return 含數字為真，否則為假
     */
    fun containsDigit(data: String): Boolean {
        val pattern = Regex(".*[0-9].*")
        return pattern.matches(data)
    }

    /**
     * 將訊息中的數字轉成中文數字
     * @param data 資料
     * @return 轉換的結果
     */
    fun toChineseDigits(data: String): String {
        var result = data
        val count = arabicDigits.size
        for (i in 0 until count) {
            // Each digit is replaced separately and no units are added, so "10" becomes "一零".
            result = result.replace(arabicDigits[i], chineseDigits[i])
        }
        return result
    }

    /**
     * 阿拉伯數字轉中文數字
     * @param s 阿拉伯數字
     * @return 中文數字，輸入無效時回傳空字串
     */
    fun numberToChinese(s: String?): String {
        var result = "" // 回傳結果

        // 輸入字串為空時
        if (s == null) return ""

        // 輸入字串為""時
        if (s.length == 0) return ""

        // 非純阿拉伯數字時不處理
        if (!isDigits(s)) return ""

        // 超過16位則無法表示
        if (s.length > 16) return ""

        // 刪除多餘的位數(整數左邊多零時，要消除)
        var i = 0
        // The 16-digit limit is checked before leading zeros are dropped, so padding counts toward
        // it. If every digit is zero, digits is empty, no group runs and the result is empty.
        while (i < s.length && s[i] == '0') {
            i++
        }
        val digits = s.substring(i)

        // 以四位為單位
        val headLength = digits.length % 4 // 取得前置餘數段
        // Digits are grouped by four from the right, and the leftmost group holds the remainder.
        // For example, "10010" gives headLength 1, groupCount 2 and the groups "1" and "0010".
        var groupCount = digits.length / 4 // 需轉換的四位數段數量
        if (headLength > 0) groupCount++

        var groupStart = 0
        var groupsLeft = groupCount
        while (groupsLeft > 0) {
            val groupEnd = (if (groupsLeft == groupCount && headLength != 0) headLength else 4) + groupStart
            val group = digits.substring(groupStart, groupEnd)

            val groupLength = group.length
            var j = 0
            while (j < groupLength) {
                val digit = group.substring(j, j + 1).toInt()
                if (digit == 0) {
                    if (j < groupLength - 1) {
                        // 屬段內非個位數字，下一位非零時補上"零"
                        val next = group.substring(j + 1, j + 2).toInt()
                        // A zero adds 零 only when the next digit is nonzero, and never twice in a
                        // row. A zero in the ones place adds nothing.
                        if (next > 0 && !result.endsWith(chineseDigits[0])) {
                            result = result + chineseDigits[0]
                        }
                    }
                } else {
                    // 十位數為一且位於開頭或"零"之後時，省略"一"
                    if (digit != 1 || !result.endsWith(chineseDigits[0]) && result.length != 0 || j != groupLength - 2) {
                        result = result + chineseDigits[digit]
                    }
                    // 有數值的單位
                    result = result + chineseUnits[groupLength - j - 1]
                }
                j++
            }

            // An all-zero group takes no big unit, so "10000000" gives "一千萬".
            if (group.toInt() != 0) {
                // 不屬"零"時，合併上大單位
                result = result + chineseBigUnits[groupsLeft - 1]
            }
            groupsLeft--
            groupStart = groupEnd
        }

        return result
    }

    /**
     * 將中文數字轉成阿拉伯數字
     * @param data 資料
     * @return 轉換的結果
     */
    fun toArabicDigits(data: String): String {
        var result = data
        val count = chineseDigits.size
        for (i in 0 until count) {
            // Only the ten digit characters are replaced. Units such as 十 and 萬 remain.
            result = result.replace(chineseDigits[i], arabicDigits[i])
        }
        return result
    }
}
