package com.tortafen.engine.navi

/**
 * RoutingEngine: RP_SetPlan return value.
 *
 * @property errorCode Error code returned by RP_SetPlan().
 */
class RoutingPlanCode(val errorCode: Int) {

    /**
     * Codes are not contiguous. 0 is success, 14 and 21-25 form one group, and 1000-1012 form
     * another.
     */
    companion object {
        const val RP_ERROR_SUCCESS = 0

        /** 尋路起點無可行路線  */
        const val RP_ERROR_NO_START_POS = 1000

        /** 尋路終點無可行路線  */
        const val RP_ERROR_NO_END_POS = 1001

        /** 中繼點無可行路線  */
        const val RP_ERROR_NO_VIA_POS = 1002

        /** 尋路起點, 終點太相近  */
        const val RP_ERROR_TOO_CLOSE_START_END = 1003

        /** 尋路起點, 中繼點太相近  */
        const val RP_ERROR_TOO_CLOSE_START_VIA = 1004

        /** 尋路終點, 中繼點太相近  */
        const val RP_ERROR_TOO_CLOSE_VIA_END = 1005

        /** 中繼點之間太相近  */
        const val RP_ERROR_TOO_CLOSE_VIA_VIA = 1006

        /** 尋路起點不正確  */
        const val RP_ERROR_WRONG_START_POS = 1007

        /** 尋路終點不正確  */
        const val RP_ERROR_WRONG_END_POS = 1008

        /** 尋路起點, 終點不連通  */
        const val RP_ERROR_ISOLATED_START_END = 1009

        /** 尋路的中繼點不連通  */
        const val RP_ERROR_ISOLATED_VIA_END = 1010

        /** 計算路徑經過渡輪  */
        const val RP_ERROR_SHOULD_USE_FERRY = 1011

        /** 尋路起點, 終點, 或中繼點不連通 */
        const val RP_ERROR_HAS_UNREACHABLE = 1012

        /** 網路/道路連接錯誤  */
        const val RP_ERROR_NETWORK_ROAD_CONNECTION = 21

        /** 最短路徑失敗  */
        const val RP_ERROR_CANNOT_MAKE_ROUTE = 22

        /** 路徑計算中途發生循環使用光地圖資料問題  */
        const val RP_ERROR_LOOP_OVER_FLOW = 14

        /** 尋路起點道路封閉  */
        const val RP_ERROR_ROAD_BLOCKED_START = 23

        /** 尋路終點道路封閉  */
        const val RP_ERROR_ROAD_BLOCKED_END = 24

        const val RP_ERROR_BECAUSE_AVOID = 25
    }

    /**
     * Code 1012 (some start, end or via point unreachable) also counts as success, so a plan can
     * succeed with points that are left unreachable. Every other code, including the two-digit
     * ones, is a failure.
     */
    val isSuccess: Boolean
        get() = errorCode == RP_ERROR_SUCCESS || errorCode == RP_ERROR_HAS_UNREACHABLE

}
