/*
 * Turns one speech-recognition transcript into a navigation command with an optional argument,
 * returned inside AnalysisResult.Success. analyze removes spaces and can rewrite the text through
 * the replace table. It then tries, in fixed order, a route-name lookup, a fixed command, a
 * two-road intersection and a command with a spoken argument, and falls back to a local search on
 * the whole text. The command and action matchers share the one VrCommandInfo read from assets.
 * The route-name resolver serves both the first step and the OPEN action.
 */
package vr.command

import analysis.AnalysisResult
import android.content.Context
import app.roads2.RouteNameResolver
import chinese.address.AddressNormalizer
import chinese.address.ChineseNumerals
import com.tortafen.analytics.model.struct.ReplaceTable
import com.tortafen.analytics.model.struct.VrCommandInfo
import navigation.command.NavCommand

/**
 * Until loadCommandTable runs, only route-name matches or a plain LOCAL_SEARCH come out of
 * analyze. useReplaceTable only has an effect after loadReplaceTable.
 */
class VoiceCommandParser(private val useReplaceTable: Boolean = false) {

    enum class DestinationMode {
        EMPTY,
        ADD_WAYPOINT,
        EXTEND_DEST,
        REPLACE_DEST;

        companion object
    }

    private var replaceTable: ReplaceTable? = null
    /**
     * While null, extractRoadPair also strips no lead-in phrase before splitting the text into
     * roads.
     */
    private var vrCommandInfo: VrCommandInfo? = null

    private val tmcLookup = RouteNameResolver()

    /**
     * Handles utterances made of a command phrase plus an argument: every phrase in
     * commandInfo.sentences is deleted, and what is left becomes the argument.
     */
    private fun parseAction(str: String): AnalyzeResult? {

        val commandInfo = vrCommandInfo?.checkAction(str) ?: return null

        val strValue = removeWords(str, commandInfo.sentences)

        // If nothing is left beyond the phrase itself, the result is NONE rather than null, so
        // analyze stops here instead of falling back to a search.
        if (strValue.isEmpty()) {
            return AnalyzeResult(NavCommand.NONE)
        }

        when (NavCommand.fromLabel(commandInfo.action)) {
            NavCommand.OPEN -> {
                // An argument that names a known route is reported as TMC with the resolved name
                // instead of OPEN.
                val tmc = tmcLookup.findRouteName(strValue)

                return if (tmc.isNotEmpty()) {
                    AnalyzeResult(NavCommand.TMC, stringValue = tmc)
                } else {
                    AnalyzeResult(NavCommand.OPEN, stringValue = strValue)
                }
            }
            NavCommand.CLOSE -> {
                return AnalyzeResult(NavCommand.CLOSE, stringValue = strValue)
            }
            NavCommand.NEARBY_DESTINATION -> {
                return AnalyzeResult(NavCommand.NEARBY_DESTINATION, booleanValue = true, stringValue = strValue)
            }
            NavCommand.LOCAL_SEARCH -> {
                return AnalyzeResult(NavCommand.LOCAL_SEARCH, stringValue = strValue)
            }
            NavCommand.PHONE_CALL -> {

                return AnalyzeResult(NavCommand.PHONE_CALL, stringValue = strValue)
            }
            NavCommand.NEARBY -> {
                return AnalyzeResult(NavCommand.NEARBY, stringValue = strValue)
            }
            NavCommand.ALONG_ROUTE -> {
                return AnalyzeResult(NavCommand.ALONG_ROUTE, booleanValue = true, stringValue = strValue)
            }
            NavCommand.FM -> {

                // Maps the listed characters to '9' and '.' so a mixed transcript can parse as a
                // number; for example 98點5 becomes 98.5, and anything still not numeric yields
                // 0.0.
                val frequency = strValue
                    .replace("酒", "9")
                    .replace("久", "9")
                    .replace("點", ".")
                    .toDoubleOrNull()

                return AnalyzeResult(NavCommand.FM, floatValue = frequency ?: 0.0)
            }
            NavCommand.AM -> {
                // Only a digit string is taken; any other argument returns null, so analyze falls
                // back to LOCAL_SEARCH.
                if (ChineseNumerals.isDigits(strValue)) {
                    val number: Int
                    try {
                        // A digit string too long for Int throws here, and the result then carries
                        // 0.
                        number = strValue.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        return AnalyzeResult(NavCommand.AM, intValue = 0)
                    }
                    return AnalyzeResult(NavCommand.AM, intValue = number)
                }
                return null
            }
            else -> return null
        }
    }

    /**
     * Matches whole-utterance commands that take no spoken argument; labels not listed below give
     * null, so analyze moves on to the intersection check.
     */
    private fun parseCommand(str: String): AnalyzeResult? {

        val commandInfo = vrCommandInfo?.checkCommand(str) ?: return null

        when (NavCommand.fromLabel(commandInfo.action)) {
            NavCommand.HOME -> return AnalyzeResult(NavCommand.HOME)
            NavCommand.OFFICE -> return AnalyzeResult(NavCommand.OFFICE)
            NavCommand.NAVI_TO -> return AnalyzeResult(NavCommand.NAVI_TO)
            NavCommand.CANCEL -> return AnalyzeResult(NavCommand.CANCEL)
            NavCommand.STOP_NAVI -> return AnalyzeResult(NavCommand.STOP_NAVI)
            NavCommand.REENTER -> return AnalyzeResult(NavCommand.REENTER)
            NavCommand.PREVIOUS -> return AnalyzeResult(NavCommand.PREVIOUS)
            NavCommand.NEXT -> return AnalyzeResult(NavCommand.NEXT)
            // The PREFIX commands carry a zero-based index, from 0 for PREFIX_1 up to 5 for
            // PREFIX_6.
            NavCommand.PREFIX_1 ->
                return AnalyzeResult(NavCommand.PREFIX_1, intValue = 0)
            NavCommand.PREFIX_2 ->
                return AnalyzeResult(NavCommand.PREFIX_2, intValue = 1)
            NavCommand.PREFIX_3 ->
                return AnalyzeResult(NavCommand.PREFIX_3, intValue = 2)
            NavCommand.PREFIX_4 ->
                return AnalyzeResult(NavCommand.PREFIX_4, intValue = 3)
            NavCommand.PREFIX_5 ->
                return AnalyzeResult(NavCommand.PREFIX_5, intValue = 4)
            NavCommand.PREFIX_6 ->
                return AnalyzeResult(NavCommand.PREFIX_6, intValue = 5)
            NavCommand.BACK_TO_SYSTEM ->
                return AnalyzeResult(NavCommand.BACK_TO_SYSTEM)
            NavCommand.BACK_TO_NAVI ->
                return AnalyzeResult(NavCommand.BACK_TO_NAVI)
            NavCommand.ADD_WAYPOINT ->
                return AnalyzeResult(NavCommand.ADD_WAYPOINT)
            NavCommand.REPLACE_DESTINATION ->
                return AnalyzeResult(NavCommand.REPLACE_DESTINATION)
            NavCommand.EXTEND_DESTINATION ->
                return AnalyzeResult(NavCommand.EXTEND_DESTINATION)
            NavCommand.OIL ->
                return AnalyzeResult(NavCommand.OIL)
            // A parking-lot request is turned into OPEN with a fixed search text instead of
            // keeping its own command.
            NavCommand.PARKING_LOT ->
                return AnalyzeResult(NavCommand.OPEN, stringValue = "停車推薦")
            NavCommand.ROAD_CONDITION ->
                return AnalyzeResult(NavCommand.ROAD_CONDITION)
            NavCommand.DESTINATION_WEATHER ->
                return AnalyzeResult(NavCommand.DESTINATION_WEATHER)
            NavCommand.WEATHER ->
                return AnalyzeResult(NavCommand.WEATHER)
            NavCommand.TMC ->
                return AnalyzeResult(NavCommand.TMC)
            NavCommand.ZOOM_IN ->
                return AnalyzeResult(NavCommand.ZOOM_IN)
            NavCommand.ZOOM_OUT ->
                return AnalyzeResult(NavCommand.ZOOM_OUT)
            NavCommand.CHANGE_MAP_MODE ->
                return AnalyzeResult(NavCommand.CHANGE_MAP_MODE)
            NavCommand.UN_MUTE ->
                return AnalyzeResult(NavCommand.UN_MUTE)
            NavCommand.MUTE ->
                return AnalyzeResult(NavCommand.MUTE)
            NavCommand.SCAN_LEFT_CHANNEL ->
                return AnalyzeResult(NavCommand.SCAN_LEFT_CHANNEL)
            NavCommand.SCAN_RIGHT_CHANNEL ->
                return AnalyzeResult(NavCommand.SCAN_RIGHT_CHANNEL)
            NavCommand.PREVIOUS_CHANNEL ->
                return AnalyzeResult(NavCommand.PREVIOUS_CHANNEL)
            NavCommand.NEXT_CHANNEL ->
                return AnalyzeResult(NavCommand.NEXT_CHANNEL)
            NavCommand.VOLUME_UP ->
                return AnalyzeResult(NavCommand.VOLUME_UP)
            NavCommand.VOLUME_DOWN ->
                return AnalyzeResult(NavCommand.VOLUME_DOWN)
            NavCommand.JOKE ->
                return AnalyzeResult(NavCommand.JOKE)
            else -> return null
        }
    }

    private fun parseIntersection(str: String): AnalyzeResult? {
        // The two road names are joined into one string as first,second.
        val result = extractRoadPair(str) ?: return null
        return AnalyzeResult(NavCommand.INTERSECTION, stringValue = "${result.first},${result.second}" )
    }

    private fun parseTmc(str: String): AnalyzeResult? {
        // findRouteName reports no match with an empty string, which becomes null here.
        val tmc = tmcLookup.findRouteName(str)

        return if (tmc.isNotEmpty()) {
            AnalyzeResult(NavCommand.TMC, stringValue = tmc)
        } else {
            null
        }
    }

    private fun stripSpaces(str: String): String {
        // Only the plain space character is removed; other whitespace stays.
        return str.replace(" ", "")
    }

    /**
     * Appends each following piece to the first one while it passes isChineseNumberSequence, then
     * joins everything after into a second piece. For example, ["R","三x","Sy","Tz"] becomes
     * ["R三x","SyTz"]. The list must not be empty, and the result has one or two entries.
     */
    private fun splitNumericPrefix(list: ArrayList<String>): ArrayList<String> {
        val result = ArrayList<String>()
        var road = list[0]
        var remainingStart = 1
        for (i in 1 until list.size) {
            if (isChineseNumberSequence(list[i])) {
                road += list[i]
                remainingStart = i + 1
            } else {
                break
            }
        }
        var remaining = ""
        for (i in remainingStart until list.size) {
            remaining += list[i]
        }

        result.add(road)
        if (remaining.isNotEmpty()) {
            result.add(remaining)
        }
        return result
    }

    /**
     * Reads the asset as UTF-8 text; a missing asset makes AssetManager.open throw, which leaves
     * the previous table in place.
     */
    fun loadReplaceTable(context: Context) {
        val infoJson = readAssetText(context, "vr_replace_table")
        replaceTable = ReplaceTable.fromJson(infoJson)
    }

    /**
     * Loads the table read by parseCommand, parseAction and extractRoadPair; a missing asset
     * throws and keeps the previous table.
     */
    fun loadCommandTable(context: Context) {
        val infoJson = readAssetText(context, "vr_command.json")
        vrCommandInfo = VrCommandInfo.fromJson(infoJson)
    }

    // true when all characters but one are Chinese numerals
    private fun isChineseNumberSequence(str: String): Boolean {
        val chineseNumbers = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九")
        var count = 0
        for (idx in str.indices) {
            val turnChar = str[idx]
            val numeral = chineseNumbers.find { turnChar.toString() == it }
            if (numeral != null) {
                count += 1
            }
        }
        // Counts the numeral characters. An empty string never passes, because the target is -1.
        // Any one-character piece that is not a numeral passes, and a piece made only of numerals
        // fails.
        return count == str.length - 1
    }

    fun analyze(rawAsrText: String): AnalysisResult.Success {
        val rawData = stripSpaces(rawAsrText)
        // The raw transcript, not the rewritten one, is what gets logged.
        logInput("[rawData]" + rawAsrText)
        val strValue = if (useReplaceTable) applyReplaceTable(rawData) else rawData

        // Order settles overlaps. Text that is both a route name and a command comes back as TMC.
        // A fixed command wins over an intersection or action reading of the same text.
        val tmcResult = parseTmc(strValue)
        if (tmcResult != null) return AnalysisResult.Success(tmcResult)

        val commandResult = parseCommand(strValue)
        if (commandResult != null) return AnalysisResult.Success(commandResult)

        val intersectionResult = parseIntersection(strValue)
        if (intersectionResult != null) return AnalysisResult.Success(intersectionResult)

        val actionResult = parseAction(strValue)
        if (actionResult != null) return AnalysisResult.Success(actionResult)

        // Nothing matched, so the whole cleaned text becomes the search term.
        return AnalysisResult.Success(AnalyzeResult(NavCommand.LOCAL_SEARCH, stringValue = strValue))
    }

    private fun logInput(msg: String) {}

    // only phrases ending in 口 describe an intersection of two roads
    private fun extractRoadPair(str: String): Pair<String, String>? {
        if (str.lastOrNull() != '口') return null

        // Strips the lead-in phrases registered for the 導航到 action so the text starts at the first
        // road; without a command table nothing is stripped.
        val turnList = vrCommandInfo?.checkAction("導航到")?.sentences ?: emptyList()
        val strValue = removeWords(str,turnList)

        val split = AddressNormalizer.splitAddress(strValue)
        if (split.isEmpty()) return null

        val list = splitNumericPrefix(split)
        if (list.isEmpty()) return null

        // Only a split that yields two pieces counts as an intersection; a single piece means
        // there is no second road.
        return if (list.size >= 2) Pair(list[0], list[1]) else null
    }

    private fun readAssetText(context: Context, filename: String): String {
        val inputStream = context.resources.assets.open(filename)
        // use closes the reader, and with it the asset stream, even when reading fails.
        return inputStream.reader(Charsets.UTF_8).buffered().use { it.readText() }
    }

    /**
     * Deletes every occurrence of each phrase in list order, so text formed by an earlier deletion
     * is also removed if its phrase comes later.
     */
    private fun removeWords(str: String, words: List<String>): String {
        var original = str
        for (word in words) {
            original = original.replace(word, "")
        }
        return original
    }

    /**
     * Without a loaded table the text comes back unchanged, whatever useReplaceTable is set to.
     */
    fun applyReplaceTable(data: String): String {
        return replaceTable?.replace(data) ?:data
    }
}
