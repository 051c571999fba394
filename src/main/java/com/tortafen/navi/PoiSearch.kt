/*
 * Runs place, address, keyword, category and two-text searches through the shared NdbSearch state,
 * and turns raw NDB_RESULT records into display-ready NDB_RESULT_MIX objects. Each search follows
 * the same order: open a database mode, reset parameters, add name, admin or kind filters, set the
 * car position as the radius centre, start the search, and then read each result type through
 * collectResults. collectResults stamps db_type on every record, and isRoadType, isAdminType and
 * toResultMix branch on that value. Because parameters and the result cursor live in NdbSearch, a
 * search's results must be read before the next search starts; the SearchRunner address and
 * keyword methods and all PoiQueryCache methods are @Synchronized. The nested objects also convert
 * bopomofo keys into candidate characters, collect slave indices, and build admin lists and
 * address strings.
 */
package com.tortafen.navi

import android.app.Application
import text.codes.CodeHelper
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.IPOINT
import com.tortafen.engine.struct.NDB_ADMIN_INFO
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_POI_BODY_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.engine.wrap.WrapString
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.map.Twd97
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.DistanceFormatter
import app.extensions.decodeMixUbcode
import app.extensions.decodeUbcode
import app.extensions.toNdbResultMix
import logging.Logger
import app.navi2.NaviBridge
import app.navi2.NaviBridge.NdbSearch
import java.util.Locale

object PoiSearch {

    //region ── 查詢型態與結果合併 ──

    enum class SearchType(val code: Int) {
        /**
         * runSearch passes this code, not the ordinal, to NdbSearch.searchStart, so ADDRESS sends
         * 7 even though it is declared third.
         */
        KEYWORD(0),   // 關鍵字查詢（合併型態 2、3、7 的結果）
        NAME(1),      // 名稱查詢
        ADDRESS(7),   // 地址查詢
    }

    /**
     * Selects which result list to read, then copies at most 200 items. Each item's db_type is
     * overwritten with resultMode, which can differ from fetchType: searchPoi reads list 0 but
     * stamps 7. For example, 350 available gives indices 0..199, and 0 available gives an empty
     * list.
     */
    private fun collectResults(fetchType: Int, resultMode: Int): ArrayList<NDB_RESULT> {
        NdbSearch.resultSetType(fetchType)
        val available = NdbSearch.resultGetCount()
        val count = if (available >= 200) 200 else available
        return (0 until count).map { index ->
            NDB_RESULT().also {
                NdbSearch.resultGetItem(index, it)
                it.db_type = resultMode
            }
        }.let { ArrayList(it) }
    }

    /**
     * A null position leaves the radius parameter untouched. Every caller here runs this after
     * paramReset and before searchStart, except loadResultPage, which starts no search.
     */
    private fun setCurrentPosition(pos: IPOINT?) {
        if (pos != null) {
            NdbSearch.paramSetRadius(pos.x, pos.y, 0)
        }
    }

    //endregion

    // ── 基礎取得 ──
    @JvmStatic
    fun isRoadType(result: NDB_RESULT?) = result?.db_type == 3 || result?.db_type == 2
    /**
     * Within this object, only DualKeywordSearch.searchDual stamps db_type 4.
     */
    @JvmStatic
    fun isAdminType(result: NDB_RESULT?) = result?.db_type == 4
    /**
     * getAdminName fills the wrapper, and formatAddressCode normalises the result. A null wrapper
     * value comes back as null.
     */
    @JvmStatic
    fun getAddressAt(twdX: Int, twdY: Int): String? {
        val address = WrapString("")
        NaviBridge.getAdminName(twdX, twdY, address)
        return AddressFormatter.formatAddressCode(address.value)
    }
    /**
     * The Twd97 coordinates are narrowed with toInt() before the call.
     */
    @JvmStatic
    fun getPointIndex(point: Twd97) = NaviBridge.NdbSearch.makeDirectionAngle(point.x.toInt(), point.y.toInt())

    //region ── 單一項目 → 合併物件轉換 ──

    private fun toMixWithAddress(result: NDB_RESULT): NDB_RESULT_MIX {
        // This is the fallback when no admin index or POI body is available. The name is name1 +
        // name2. The admin name comes from the coordinates with spaces turned into commas, so "A B
        // C" becomes "A,B,C", and the same string fills both address and admin_name.
        val retObj = NDB_RESULT_MIX(result)
        retObj.name = result.name1 + result.name2
        retObj.distance = DistanceFormatter.formatDistanceText(result.distance)
        val addr = WrapString("")
        NaviBridge.getAdminName(result.x, result.y, addr)
        val adminName = addr.value?.replace(" ", ",") ?: ""
        retObj.address = adminName
        retObj.admin_name = adminName
        return retObj
    }

    /**
     * Branches on the stamped db_type. Other db_type values return a mix holding only what the
     * constructor copied. If a lookup throws, the exception is logged and the partly filled retObj
     * is still returned.
     */
    @JvmStatic
    fun toResultMix(result: NDB_RESULT?): NDB_RESULT_MIX? {
        if (result == null) return null
        val retObj = NDB_RESULT_MIX(result)
        when (result.db_type) {
            3, 2 -> {
                try {
                    // admin_idx 有效時查行政區表
                    if (result.admin_idx != 0) {
                        val adminInfo = NDB_ADMIN_INFO()
                        NdbSearch.adminGetInfo(3, result.admin_idx, adminInfo)
                        retObj.dbResult.admin1 = adminInfo.admin1_name
                        retObj.dbResult.admin2 = adminInfo.admin2_name
                        retObj.dbResult.admin3 = adminInfo.admin3_name
                        retObj.dbResult.admin1_idx = adminInfo.admin1_idx
                        retObj.dbResult.admin2_idx = adminInfo.admin2_idx
                        val admin2Idx = retObj.dbResult.admin2_idx
                        retObj.dbResult.admin3_idx = adminInfo.admin3_idx
                        // 清除與 admin_idx 同層級的行政區名稱
                        val admin3Idx = retObj.dbResult.admin3_idx
                        // admin3Idx is tested first. If admin_idx equals both the level-3 and
                        // level-2 indices, only admin3 is cleared. For example, with admin_idx 57
                        // and admin3_idx 57, admin1 and admin2 stay.
                        when (retObj.dbResult.admin_idx) {
                            admin3Idx -> retObj.dbResult.admin3 = ""
                            admin2Idx -> retObj.dbResult.admin2 = ""
                        }

                        retObj.name = result.name1 + result.name2
                        retObj.distance = DistanceFormatter.formatDistanceText(result.distance)
                        // The address never includes admin3. Admin1 "X" with admin2 "Y" gives
                        // "X,Y", and an empty admin2 gives "X".
                        retObj.address = adminInfo.admin1_name
                        if (adminInfo.admin2_name.isNotEmpty()) {
                            retObj.address = retObj.address + "," + adminInfo.admin2_name
                        }
                        retObj.admin_name = retObj.address
                        retObj.mAdminInfo = adminInfo
                    } else {
                        // Returning from inside the try skips retObj entirely, so the fallback's
                        // fields are all the caller gets.
                        return toMixWithAddress(result)
                    }
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
            4 -> {
                try {
                    val adminInfo = NDB_ADMIN_INFO()
                    NdbSearch.adminGetInfo(4, result.admin_idx, adminInfo)
                    // Unlike the road branch, the comma is always added, so an empty admin2_name
                    // leaves a trailing comma.
                    retObj.name = result.name1 + " - " + result.name2
                    retObj.address = adminInfo.admin1_name + "," + adminInfo.admin2_name
                    retObj.admin_name = retObj.address
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
            7 -> {
                try {
                    // A body_idx of 0 is treated as having no POI body, so the coordinate-based
                    // fallback is used.
                    if (result.body_idx == 0) return toMixWithAddress(result)
                    val poi = NDB_POI_BODY_INFO()
                    NdbSearch.poiGetBody(result.body_idx, poi)
                    val kind = NDB_KIND_INFO()
                    NdbSearch.kindGetInfo(poi.kind_idx, kind)
                    val adminInfo = NDB_ADMIN_INFO()
                    NdbSearch.adminGetInfo(0, poi.admin_idx, adminInfo)
                    retObj.name = poi.name1 + poi.name2
                    retObj.kindName = kind.kind1_name + " > " + kind.kind2_name
                    // The display address joins the parts with no separators, while admin_name
                    // puts a comma between admin1 and admin2.
                    retObj.address = adminInfo.admin1_name + adminInfo.admin2_name + adminInfo.admin3_name + poi.address
                    retObj.telephone = poi.tel
                    retObj.admin_name = adminInfo.admin1_name + "," + adminInfo.admin2_name
                    retObj.mPOIBodyInfo = poi
                    retObj.mKindInfo = kind
                    retObj.mAdminInfo = adminInfo
                    // The brand code is resolved from the body's brand index, not from the kind
                    // index.
                    retObj.dbResult.brd_code = NdbSearch.kindGetCode(poi.brd_idx)
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }
        return retObj
    }

    //endregion

    //region ── 單一結果查詢（回傳第一筆）──

    @JvmStatic
    fun searchFirst(pName: String?): NDB_RESULT? {
        // Because searchAddress appends type 3 after type 2, a type 2 hit is returned ahead of any
        // type 3 hit.
        if (pName.isNullOrEmpty()) return null
        val results = SearchRunner.searchAddress(pName, 1, -1, null)
        return if (results.isNotEmpty()) results[0] else null
    }

    //endregion

    //region ── 搜尋執行器 ──

    object SearchRunner {

        // 核心搜尋執行：統一處理參數設定與搜尋啟動
        private fun runSearch(type: SearchType, searchKey: String, preOffset: Int, maxCount: Int, cityCodes: IntArray?) {
            // Mode 0 is opened whatever the search type. preOffset becomes the admin filter, and
            // most callers pass -1. The key is uppercased with the default locale, which can
            // change letters such as i under some locales. cityCodes are added as kind filters.
            NdbSearch.openNdb(0)
            NdbSearch.paramReset()
            NdbSearch.paramAddAdmin(preOffset)
            NdbSearch.paramSetName(searchKey.uppercase(Locale.getDefault()), "")
            cityCodes?.forEach { NdbSearch.paramAddKind(it) }
            setCurrentPosition(NdbSearch.getCarPosForSearch())
            NdbSearch.searchStart(type.code, maxCount, 200)
        }

        // 地址搜尋：合併型態 2 與 3 的結果
        @JvmStatic
        @Synchronized
        fun searchAddress(searchText: String, maxCount: Int, preOffset: Int, cityCodes: IntArray?): ArrayList<NDB_RESULT> {
            // Type 3 results are appended after type 2 results. collectResults caps each list
            // separately, so up to 400 items can come back.
            runSearch(SearchType.ADDRESS, searchText, preOffset, maxCount, cityCodes)
            val result = collectResults(2, 2)
            result.addAll(collectResults(3, 3))
            return result
        }

        // 關鍵字搜尋：合併型態 2、3 與 7 的結果
        @JvmStatic
        @Synchronized
        fun searchKeyword(searchText: String, maxCount: Int, preOffset: Int, cityCodes: IntArray?): List<NDB_RESULT> {
            // Types 2, 3 and 7 are concatenated in that order, giving up to 600 items as a
            // read-only-typed List.
            runSearch(SearchType.KEYWORD, searchText, preOffset, maxCount, cityCodes)
            return buildList {
                addAll(collectResults(2, 2))
                addAll(collectResults(3, 3))
                addAll(collectResults(7, 7))
            }
        }

        // 名稱搜尋：回傳型態 7 的結果
        @JvmStatic
        fun searchName(searchText: String, maxCount: Int, preOffset: Int, cityCodes: IntArray?): ArrayList<NDB_RESULT> {
            // Only the type 7 list is read.
            runSearch(SearchType.NAME, searchText, preOffset, maxCount, cityCodes)
            return collectResults(7, 7)
        }
    }

    //endregion

    //region ── 注音碼搜尋 ──

    object PoiQueryCache {
        // 將注音聲調符號轉為數字（ˇ→3、ˋ→4、ˊ→6、˙→7）
        private fun normalizeDigits(key: String): String {
            // Characters other than the four tone marks pass through unchanged, so "ㄇㄚˇ" becomes
            // "ㄇㄚ3".
            return key.map { ch ->
                when (ch) {
                    '\u02c7' -> "3"; '\u02cb' -> "4"; '\u02ca' -> "6"; '\u02d9' -> "7"
                    else -> ch.toString()
                }
            }.joinToString("")
        }

        // 將 NDB 回傳的 char[] 逐字分割為選字清單
        private fun splitWords(pInBuf: CharArray?): ArrayList<String> {
            val ret = ArrayList<String>()
            if (pInBuf == null) return ret
            try {
                // Splitting on an empty regex yields empty strings at both ends. dropLastWhile
                // removes the trailing one and the next line removes the leading one, so "abc"
                // becomes [a, b, c]. An empty buffer gives an empty list.
                val list = String(pInBuf).split("".toRegex()).dropLastWhile { it.isEmpty() }
                ret.addAll(list)
                if (ret.isNotEmpty() && ret[0].isEmpty()) ret.removeAt(0)
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
            }
            return ret
        }

        @JvmStatic
        @Synchronized
        fun queryByKey(_queryKey: String): ArrayList<String> {
            // Tone marks are normalised first. A null buffer from NdbSearch yields an empty list.
            return splitWords(NdbSearch.bopomofoToChinese(normalizeDigits(_queryKey)))
        }

        @JvmStatic
        @Synchronized
        fun queryByKeyCode(_queryKey: String, outChineseLen: Int): ArrayList<String> {
            // outChineseLen is passed through unchanged to the address candidate lookup.
            return splitWords(NdbSearch.searchAddressCandidate(normalizeDigits(_queryKey), outChineseLen))
        }

        @JvmStatic
        @Synchronized
        fun queryByKeyword(_queryKey: String, outChineseLen: Int): ArrayList<String> {
            // This is the same pipeline as queryByKeyCode, but it uses the POI candidate lookup.
            return splitWords(NdbSearch.searchPoiCandidate(normalizeDigits(_queryKey), outChineseLen))
        }
    }

    //endregion

    //region ── 索引收集 ──

    object TypedIndexFilter {
        /**
         * 從 slave 索引中收集型態為 2 的索引。
         */
        fun collectTypedIndices(poiType: Int): ArrayList<Int> {
            // A slave count of zero or less gives an empty list. Each slave fills a WrapInt with
            // its type, and an index of -1 is skipped even when the type matches.
            val typedIndices = ArrayList<Int>()
            val slaveCount = NdbSearch.poiSearchSlave(poiType)
            if (slaveCount > 0) {
                for (s in 0 until slaveCount) {
                    val inBuffer = WrapInt()
                    val index = NdbSearch.poiGetSlave(s, inBuffer)
                    if (index != -1 && inBuffer.value == 2) {
                        typedIndices.add(index)
                    }
                }
            }
            return typedIndices
        }
    }

    //endregion

    //region ── 公開搜尋 API ──

    @JvmStatic
    fun searchByMode(searchText: String, searchMode: Int, bIsEgg: Boolean): ArrayList<NDB_RESULT> {
        // bIsEgg chooses a name search (type 7) over an address search (types 2 and 3). searchMode
        // is forwarded as the admin filter.
        return if (bIsEgg) SearchRunner.searchName(searchText, 200, searchMode, null)
        else SearchRunner.searchAddress(searchText, 200, searchMode, null)
    }

    /**
     * Despite its name, this runs an address search and returns only types 2 and 3.
     * searchKeywordList is the one that also includes type 7.
     */
    fun searchKeyword(searchText: String, searchMode: Int = -1): ArrayList<NDB_RESULT> {
        return SearchRunner.searchAddress(searchText, 200, searchMode, null)
    }

    fun searchKeywordList(searchText: String, searchMode: Int = -1): List<NDB_RESULT> {
        return SearchRunner.searchKeyword(searchText, 200, searchMode, null)
    }

    /**
     * The query text is derived from the POI body through decodeUbcode. If searchPoi returns null
     * or an empty list, the result is null.
     */
    fun findResultByBody(bodyIndex: Int): NDB_RESULT? {
        val poi = NDB_POI_BODY_INFO()
        NdbSearch.poiGetBody(bodyIndex, poi)
        val queryKey = poi.decodeUbcode()
        val searchResult = searchPoi(queryKey)
        return if (searchResult.isNullOrEmpty()) null else searchResult.first()
    }

    @JvmStatic
    fun searchPoi(pOutKey: String?): ArrayList<NDB_RESULT>? {
        if (pOutKey.isNullOrEmpty()) return null
        // Mode 3 with the key uppercased using Locale.ROOT. Results are read from list 0 and
        // stamped 7. name1+name2 is computed before name2 is cleared, so "A" and "B" become name1
        // "AB" and name2 "".
        NdbSearch.openNdb(3)
        NdbSearch.paramReset()
        NdbSearch.paramSetName(pOutKey.uppercase(Locale.ROOT), "")
        setCurrentPosition(NdbSearch.getCarPosForSearch())
        NdbSearch.searchStart(3, 200, 0)
        return collectResults(0, 7).onEach { result ->
            result.name1 = (result.name1 + result.name2).also { result.name2 = "" }
        }
    }

    // 先轉換查詢字串再進行 POI 搜尋
    @JvmStatic
    fun searchConverted(pOutKey: String?): ArrayList<NDB_RESULT>? {
        // A null key stays null, so searchPoi returns null.
        return searchPoi(pOutKey?.let { CodeHelper.checkCode(it) })
    }

    fun searchByCategory(catCode: Int, cityCode: Int): ArrayList<NDB_RESULT> {
        NdbSearch.openNdb(6)
        NdbSearch.paramReset()
        // The category code is converted to a kind index before filtering, and cityCode is applied
        // as the admin filter. Names are merged the same way as in searchPoi.
        NdbSearch.paramAddKind(NdbSearch.kindFindByCode(catCode))
        NdbSearch.paramAddAdmin(cityCode)
        setCurrentPosition(NdbSearch.getCarPosForSearch())
        NdbSearch.searchStart(6, 200, 0)
        return collectResults(0, 7).onEach { result ->
            result.name1 = (result.name1 + result.name2).also { result.name2 = "" }
        }
    }

    fun searchNameOnly(pResult: String?): ArrayList<NDB_RESULT>? {
        if (pResult.isNullOrEmpty()) return null
        // Despite its name, this is an address search limited by maxCount 3 with no admin filter.
        // Null or empty input returns null.
        return SearchRunner.searchAddress(pResult, 3, -1, null)
    }

    fun searchWithLimit(searchText: String, searchMode: Int = -1): ArrayList<NDB_RESULT> {
        // Runs a type 7 name search with maxCount 200.
        return SearchRunner.searchName(searchText, 200, searchMode, null)
    }

    // 取得結構化地址字串：NDB_RESULT → NDB_RESULT_MIX → 解碼為可顯示文字
    fun getAddressText(result: NDB_RESULT?): String? {
        // Converts the result through toNdbResultMix and then decodes the mix for display.
        return result.toNdbResultMix().decodeMixUbcode()
    }

    // 以型態 2 搜尋後取出型態 5 的結果，結果型態一律設為 7
    @JvmStatic
    fun searchBodyInfo(searchText: String): ArrayList<NDB_RESULT> {
        NdbSearch.openNdb(2)
        NdbSearch.paramReset()
        NdbSearch.paramSetName(searchText.uppercase(Locale.getDefault()), "")
        setCurrentPosition(NdbSearch.getCarPosForSearch())
        // Keys longer than five characters request 200 results and shorter ones request 10, so
        // "ABCDEF" asks for 200 and "ABC" for 10. The type 5 list read below has no 200 cap,
        // unlike collectResults.
        NdbSearch.searchStart(2, if (searchText.length > 5) 200 else 10, 0)
        NdbSearch.resultSetType(5)
        val poiBodyCount = NdbSearch.resultGetCount()
        val resultArray = ArrayList<NDB_RESULT>()
        for (i in 0 until poiBodyCount) {
            val searchResult = NDB_RESULT()
            NdbSearch.resultGetItem(i, searchResult)
            val bodyInfo = NDB_POI_BODY_INFO()
            NdbSearch.poiGetBody(searchResult.body_idx, bodyInfo)
            searchResult.db_type = 7
            resultArray.add(searchResult)
        }
        return resultArray
    }

    // 取出指定群組的結果，最多 100 筆
    @JvmStatic
    fun loadResultPage(groupIndex: Int, count: Int): List<NDB_RESULT> {
        // No search is started here. Items come from a group of whatever search last ran. Count is
        // clamped to 100, so 250 reads 100 items and a count of zero or less reads none.
        setCurrentPosition(NdbSearch.getCarPosForSearch())
        val resultArray = ArrayList<NDB_RESULT>()
        for (i in 0 until minOf(count, 100)) {
            val searchResult = NDB_RESULT()
            NdbSearch.resultGroupGetItem(groupIndex, i, searchResult)
            searchResult.db_type = 7
            resultArray.add(searchResult)
        }
        return resultArray
    }

    //endregion

    @JvmStatic
    fun resetSearch() {
        // Opens mode 0 and clears parameters without starting a search.
        NdbSearch.openNdb(0)
        NdbSearch.paramReset()
    }

    /**
     * Two lookups are chained: the body gives kind_idx, which then fills the kind record.
     */
    fun getKindInfo(ndbResult: NDB_RESULT): NDB_KIND_INFO {
        val poiBodyInfo = NDB_POI_BODY_INFO()
        NdbSearch.poiGetBody(ndbResult.body_idx, poiBodyInfo)
        val kindInfo = NDB_KIND_INFO()
        NdbSearch.kindGetInfo(poiBodyInfo.kind_idx, kindInfo)
        return kindInfo
    }

    /**
     * 以兩段文字進行型態 4 的搜尋。
     */

    object DualKeywordSearch {
        @JvmStatic
        fun searchDual(searchText1: String, searchText2: String): ArrayList<NDB_RESULT> {
            NdbSearch.openNdb(4)
            // Unlike the other searches, this one clears the database state before resetting
            // parameters. The position comes from getCarPos rather than the search car position
            // used elsewhere.
            NdbSearch.clearNdb()
            NdbSearch.paramReset()
            // Both keys are uppercased with Locale.TAIWAN and sent as the two name parameters,
            // whereas the other searches pass "" as the second name.
            val searchKey = searchText1.uppercase(Locale.TAIWAN) to searchText2.uppercase(Locale.TAIWAN)
            NdbSearch.paramSetName(searchKey.first, searchKey.second)
            setCurrentPosition(NaviBridge.getCarPos())
            NdbSearch.searchStart(4, 200, 2)
            // Stamped type 4, which isAdminType recognises and toResultMix joins with " - ".
            return collectResults(4, 4)
        }
    }

    object AddressFormatter {

        // 將 KwPosition 轉換為座標後取得地址
        @JvmStatic
        fun addressFromPosition(position: KwPosition?): String? {
            // getAddressAt already formats the string. Formatting it again only strips spaces,
            // because any inserted comma stops a second insertion.
            position ?: return null
            val point = NaviBridge.Coordinates.toPoint(position.lon, position.lat)
            return formatAddressCode(getAddressAt(point.x, point.y))
        }

        // 建立縣市清單，第一筆為「全部」項目
        @JvmStatic
        fun buildAdminList(application: Application): ArrayList<NDB_ADMIN_INFO> {
            // The placeholder sets only admin1_name, so real admin entries start at index 1. Each
            // child's admin_idx is the value adminGetChildInfo returns.
            val resultArray = ArrayList<NDB_ADMIN_INFO>()
            val allAddress = NDB_ADMIN_INFO()
            allAddress.admin1_name = application.getString(R.string.all_city_town)
            resultArray.add(allAddress)

            NdbSearch.openNdb(0)
            val listCount = NdbSearch.adminGetChildNum(0, -1)
            for (listIndex in 0 until listCount) {
                val adminInfo = NDB_ADMIN_INFO()
                adminInfo.admin_idx = NdbSearch.adminGetChildInfo(
                    0,
                    -1,
                    listIndex,
                    adminInfo
                )
                resultArray.add(adminInfo)
            }
            return resultArray
        }

        @JvmStatic
        fun buildZoneList(application: Application, admin2Code: Int): ArrayList<NDB_ADMIN_INFO> {
            val resultArray = ArrayList<NDB_ADMIN_INFO>()
            val allDistrict = NDB_ADMIN_INFO()
            allDistrict.admin2_name = application.getString(R.string.all_of_zone)
            resultArray.add(allDistrict)

            NdbSearch.openNdb(0)
            val listCount = NdbSearch.adminGetChildNum(0, admin2Code)
            for (listIndex in 0 until listCount) {
                val adminInfo = NDB_ADMIN_INFO()
                adminInfo.admin_idx = NdbSearch.adminGetChildInfo(
                    0,
                    admin2Code,
                    listIndex,
                    adminInfo
                )
                resultArray.add(adminInfo)
            }
            return resultArray
        }

        // 將地址代碼格式化，補齊逗號分隔符
        @JvmStatic
        fun formatAddressCode(input: String?): String? {
            input ?: return null
            // Spaces are removed before the length test. "ABC DEF" becomes "ABCDEF" (length 6) and
            // then "ABC,DEF", while "ABCD" (length 4) is returned as is.
            val code = input.replace(" ", "")
            // 僅當代碼長度為 5~8 碼且無逗號時才進行逗號補正
            val needsComma = code.length in 5..8 && !code.contains(",")
            if (!needsComma) return code

            return try {
                val prefix = code.subSequence(0, 3) as String
                // The prefix is the first three characters, so its first occurrence is at index 0
                // and the comma lands after the third character.
                code.replaceFirst(prefix, "$prefix,")
            } catch (e: StringIndexOutOfBoundsException) {
                e.printStackTrace()
                code
            }
        }

        @JvmStatic
        fun isSixDigitCode(code: String?): Boolean = code?.length == 6
    }
}
