/*
 * Sorts a location string into one of the ParseResult cases. parseRawData tries three things in
 * order: unsigned decimal geo coordinates, a geo:0,0 "nearby" query, and a plain geo:0,0 query. A
 * plain query is split on '+', and the number of fields picks the single-field, two-field or
 * multi-field parser. These parsers use the companion's regex checks to tell address fields from
 * names and to remove leading postal digits. Every result carries a raw string, and any exception
 * returns a RawResult holding the original input.
 */
package app.dortatec

import android.location.Location

class AddressParser {

    /**
     * The coordinate check runs on the undecoded input. The nearby check must run before the
     * generic query extraction, because both patterns match the same geo:0,0?q= prefix. Results
     * built after decoding hold the decoded string.
     */
    fun parseRawData(rawDataString: String): ParseResult {
        try {
            // 1. 嘗試解析原生經緯度座標
            AddressParserHelper.parseGeoLocation(rawDataString)?.let {
                return ParseResult.LocationResult(it, rawDataString)
            }

            val rawData = GeoUriDecoder.decodeRawData(rawDataString)

            // 2. 嘗試提取「附近」搜尋指令 (geo:0,0?q=附近的XXX)
            AddressParserHelper.extractNearbyQuery(rawData)?.let {
                return ParseResult.NearbyResult(it, rawData)
            }

            // 3. 嘗試提取地址或 POI 字串
            val rawGeoDataString = AddressParserHelper.extractGeoQuery(rawData) ?: return ParseResult.RawResult(rawData)
            val geoDataString = insertPlusAfterNumber(rawGeoDataString)

            // 4. 按 "+" 號進行字串分割解析
            val dataList: List<String> = geoDataString.split('+')

            return when (dataList.size) {
                0 -> ParseResult.RawResult(rawDataString)
                1 -> parseSingleField(dataList, rawData)
                2 -> parseTwoFields(dataList, geoDataString, rawData)
                else -> parseMultiField(dataList, geoDataString, rawData)
            }

        } catch (iob: IndexOutOfBoundsException) {
            iob.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, and returns the original, undecoded input.
        return ParseResult.RawResult(rawDataString)
    }

    /**
     * The whole string must start with 3 to 8 digits, contain 台灣, and have a digit followed by 號
     * that is not followed by '+' and is not the last character. Example: "100台灣A路5號2樓" becomes
     * "100台灣A路5號+2樓" and then splits into two fields. The replace changes every 號 in the string.
     */
    private fun insertPlusAfterNumber(address: String): String {
        // 郵遞區號開頭且含「台灣」的地址，於門牌號碼「號」後插入 + 作為分隔
        val roadRegex: Regex = Regex("^\\d{3,8}.*台灣.*(\\d+)號(?!\\+)(?!$).*$")
        if (roadRegex.matches(address)) {
            return address.replace("號", "號+")
        }
        return address
    }

    /**
     * Normalizes 臺 to 台 before the address test. An address result stores the digit-stripped form
     * as address and the unstripped form beside it.
     */
    private fun parseSingleField(dataList: List<String>, rawDataString: String): ParseResult {
        val singleField = AddressParserHelper.normalizeTaiwanName(dataList[0])
        return if (AddressParserHelper.isAddress(singleField)) {
            val address = AddressParserHelper.stripLeadingDigits(singleField) ?: singleField
            ParseResult.AddressResult(address, singleField, rawDataString)
        } else {
            ParseResult.NameResult(singleField, rawDataString)
        }
    }

    /**
     * Only the first field is tested. If it looks like an address, the pair is swapped; otherwise
     * the second field is taken as the address whatever it holds. The name is normalized, while
     * the address only loses its leading digits.
     */
    private fun parseTwoFields(dataList: List<String>, geoDataString: String, rawDataString: String): ParseResult {
        val firstField: String = dataList[0]
        val secondField: String = dataList[1]
        val (nameCandidate, addressCandidate) = if (AddressParserHelper.isAddress(firstField)) {
            Pair(secondField, firstField)
        } else {
            Pair(firstField, secondField)
        }
        val name: String = AddressParserHelper.normalizeTaiwanName(nameCandidate)
        val address: String = AddressParserHelper.stripLeadingDigits(addressCandidate) ?: addressCandidate
        return ParseResult.NameAddressResult(name, address, geoDataString, addressCandidate, rawDataString)
    }

    /**
     * Fields wrapped entirely in parentheses are dropped. The longest remaining field becomes the
     * name after its leading digits are stripped; on a tie the first one wins, and the name is
     * null if nothing remains. otherFields excludes every copy of that field, while allFields
     * keeps them.
     */
    private fun parseMultiField(dataList: List<String>, geoDataString: String, rawDataString: String): ParseResult {
        val cleanList = mutableListOf<String>()
        var ch: String
        for (i in dataList.indices) {
            ch = dataList[i]
            val matchFind = AddressParserHelper.matchesParenthesized(ch)
            if (!matchFind) {
                cleanList.add(ch)
            }
        }
        val longestField: String? = cleanList.maxByOrNull { it.length }
        val name: String? = AddressParserHelper.stripLeadingDigits(longestField)
        val otherFields: List<String> = cleanList.filter { it != longestField }
        return ParseResult.MultiFieldResult(name, otherFields, cleanList, rawDataString)
    }

    sealed class ParseResult(val rawData: String) {
        class MultiFieldResult(
            val name: String?,
            val otherFields: List<String>,
            val allFields: List<String>,
            rawDataString: String
        ) : ParseResult(rawDataString)

        class NameAddressResult(
            val name: String,
            val address: String,
            private val rawString: String,
            private val extra: String?,
            rawDataString: String
        ) : ParseResult(rawDataString)

        class AddressResult(
            val address: String,
            private val rawAddress: String,
            rawDataString: String
        ) : ParseResult(rawDataString)

        class NameResult(
            val name: String,
            rawDataString: String
        ) : ParseResult(rawDataString)

        class LocationResult(
            val location: Location,
            rawDataString: String
        ) : ParseResult(rawDataString)

        class NearbyResult(
            val nearByString: String,
            rawDataString: String
        ) : ParseResult(rawDataString)

        class RawResult(rawDataString: String) : ParseResult(rawDataString)

        object EmptyResult : ParseResult("")
    }

    companion object AddressParserHelper {

        /**
         * 常見固定的行政區劃字詞
         */
        private val addressWords = arrayOf(
            "巷", "弄", "路", "號", "市", "區", "段", "街",
        )

        /**
         * 從經緯度 URI 字串中，提取經緯度座標 (geo:lat,lng)
         */
        private fun parseGeoCoordinates(geoUriString: String?): Pair<String, String>? {
            geoUriString ?: return null
            // Each number needs digits on both sides of a decimal point and no sign, so "geo:0,0"
            // and negative coordinates return null.
            val coordinateRegex = "geo:([0-9]+\\.[0-9]+),([0-9]+\\.[0-9]+)".toRegex()
            val parseResult = coordinateRegex.find(geoUriString) ?: return null
            val (latitude, longitude) = parseResult.destructured
            return latitude to longitude
        }

        /**
         * 檢查字串是否為地址（包含路街等地址字詞，或含郵遞區號）
         */
        private fun isAddress(input: String?): Boolean {
            return containsAddressWord(input) || matchesPostalCode(input)
        }

        private fun containsAddressWord(input: String?): Boolean {
            input ?: return false
            return addressWords.any { input.contains(it) }
        }

        private fun parseGeoLocation(geoUriString: String?): Location? {
            val (lat, lng) = parseGeoCoordinates(geoUriString) ?: return null
            return try {
                Location("geo").also {
                    it.latitude = lat.toDouble()
                    it.longitude = lng.toDouble()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * 解析 "geo:0,0?q=..." 中的搜尋查詢字串
         */
        private fun extractGeoQuery(geoUriString: String?): String? {
            geoUriString ?: return null
            // The match can occur anywhere in the string and captures everything after q= up to
            // the end, possibly an empty string.
            val coordinateRegex = "geo:0,0\\?q=(.*)$".toRegex()
            return coordinateRegex.find(geoUriString)?.groupValues?.get(1)
        }

        /**
         * 從查詢字串中提取「附近的」關鍵字
         */
        private fun extractNearbyQuery(query: String?): String? {
            // The optional 的 is left out of the capture, and the remainder may be empty.
            val nearbyRegex = "geo:0,0\\?q=附近(?:的)?(.*)".toRegex()
            return nearbyRegex.find(query ?: return null)?.groupValues?.getOrNull(1)
        }

        private fun matchesPostalCode(input: String?): Boolean {
            // The alternation reads as ^\d{5} or \d{3} anywhere, so with containsMatchIn any run
            // of three digits, such as a house number "123", makes isAddress true.
            val regex = Regex("^([0-9]{5})|([0-9]{3})")
            return regex.containsMatchIn(input ?: return false)
        }

        private fun matchesParenthesized(input: String?): Boolean {
            val parenRegex = Regex("^\\(.*\\)$")
            // Only a field that begins with '(' and ends with ')' matches; text that merely
            // contains parentheses is kept.
            return parenRegex.containsMatchIn(input ?: return false)
        }

        /**
         * 如果有郵遞區號，去除
         */
        fun stripLeadingDigits(input: String?): String? {
            input ?: return null
            // indexOfFirst gives -1 for an all-digit or empty string, and then the input is
            // returned unchanged. Example: "10048X" gives index 5 and returns "X".
            val index: Int = input.indexOfFirst { !it.isDigit() }.also {
                if (it == -1) return input
            }
            return input.substring(index)
        }

        /**
         * 處理台/臺統一
         */
        fun normalizeTaiwanName(name: String): String {
            return name.replace("臺", "台")
        }
    }
}
