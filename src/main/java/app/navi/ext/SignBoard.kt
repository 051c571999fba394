/*
 * Reads the current signposts from NaviBridge and presents each one as a board with a colour,
 * cleaned text and an arrow icon. The companion queries NaviBridge on every call, so count and the
 * info objects reflect that moment, and getSigns wraps at most the first two. Instances only
 * format the SIGNPOST_GUIDEINFO they were built with.
 */
package app.navi.ext

import app.navi2.NaviBridge
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO
import com.tortafen.naviking.telemetrics.R
import java.util.WeakHashMap
import kotlin.math.abs

class SignBoard(val guideInfo: SIGNPOST_GUIDEINFO) {



    /**
     * Caches getText results per raw text. The cache belongs to this instance, so boards newly
     * built by getSigns start empty.
     */
    private val cache = WeakHashMap<String,String>()

    companion object {
        private var tag = "SignBoardHelper"

        /**
         * 根據索引取得路標資訊
         * @param index 路標索引
         * @return 路標資訊
         */
        private fun getGuideInfo(index: Int): SIGNPOST_GUIDEINFO {
            val guideInfo = SIGNPOST_GUIDEINFO()
            NaviBridge.getCurrSignpostInfoAt(index, guideInfo)
            return guideInfo
        }
        /**
         * 取得目前可導航的路標數量
         * @return 路標數量
         */
        val count: Int
            get() = NaviBridge.getCurrSignpostInfoCount(1000)

        /**
         * 取得離方向轉向剩餘距離
         * @return 剩餘距離
         */
        fun getRemainDist(): Int {
            // Gives -1 when no signpost exists, otherwise the first signpost's remaining distance.
            return if (count < 1) -1 else getGuideInfo(0).remain_dist.toInt()
        }

        /**
         * 取得前方路標
         */
        fun getGuideInfos(): List<SIGNPOST_GUIDEINFO> {
            return (0 until minOf(count, 2)).map {
                getGuideInfo(it)
            }
        }
        /** The signposts ahead (at most two), each as a board. */
        fun getSigns(): List<SignBoard> = getGuideInfos().map { SignBoard(it) }

        /**
         * 是否接近轉向
         */
        fun isNearTurn(): Boolean {
            // Near means both distances are positive and differ by less than 5, for example 120
            // and 123. A -1 from getRemainDist always gives false.
            val curDist = getRemainDist()
            val nextEntryDist = NaviBridge.getEntryRemainDist()
            return if (curDist > 0 && nextEntryDist > 0) {
                abs(curDist - nextEntryDist) < 5
            } else {
                false
            }
        }

        /**
         * 是否可以顯示交流道
         */
        fun isExitVisible(): Boolean {
            // The result reduces to road signs being in use and at least one signpost existing.
            val validCount = if (count == 1) getGuideInfo(0).turn_type in 1..10 else false
            val hasSign = count >= 1 || validCount
            return NaviBridge.isUsingRoadSign() && hasSign
        }
    }

    fun getColorRes(): Int =
        if (guideInfo.is_active) R.color.navi_signborad_is_active
        else R.color.navi_signborad_is_not_active

    /**
     * "中山高速公路/台北" drops "高速公路" and splits at "/" into "中山\n台北". Text containing "高速公路局" keeps
     * "高速公路". Only one leading and one trailing line break are trimmed.
     */
    fun getText(): String {
        val org = guideInfo.info.toString()

        // 檢查是否已經存在於 cache 中
        cache[org]?.let {
            return it
        }

        // 處理文字
        var result = org
        result = if (result.contains("高速公路局")) {
            result
        } else {
            result.replace("高速公路", "")
        }

        result = result
            .replace("&", "\n")
            .replace("快速公路", "")
            .replace("/", "\n")
            .replace("\\", "\n")

        if (result.startsWith("\n")) {
            result = result.substring(1, result.length)
        }

        if (result.endsWith("\n")) {
            result = result.substring(0, result.length - 1)
        }
        cache[org] = result

        return result
    }

    fun getArrowRes(): Int {
        val turnType = guideInfo.turn_type

        // Types 1 to 9 have their own arrow. 0, 10 and any other value use arrow 10.
        return when (turnType.toInt()) {
            1 -> R.drawable.exit_panel_arrow_01
            2 -> R.drawable.exit_panel_arrow_02
            3 -> R.drawable.exit_panel_arrow_03
            4 -> R.drawable.exit_panel_arrow_04
            5 -> R.drawable.exit_panel_arrow_05
            6 -> R.drawable.exit_panel_arrow_06
            7 -> R.drawable.exit_panel_arrow_07
            8 -> R.drawable.exit_panel_arrow_08
            9 -> R.drawable.exit_panel_arrow_09
            else -> R.drawable.exit_panel_arrow_10
        }
    }

    fun isStraight() = guideInfo.turn_type == 0
}
