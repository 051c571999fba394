package com.tortafen.utility

import app.navi.guidance.RoutePlanOption
import app.navi.guidance.RouteType

/**
 * 存放路徑追蹤所需要資訊
 * @param isFail 規劃路線是否失敗
 * @param errorCode 錯誤代碼
 * @param routePlanType 路徑類型
 * @param routeOption 路徑內容
 */
data class RouteStatusTrackingInfo(
    val isFail: Boolean,
    val errorCode: Int,
    val routePlanType: RouteType,
    val routeOption: RoutePlanOption
)
