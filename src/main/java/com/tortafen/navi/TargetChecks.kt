package com.tortafen.navi

/**
 * 起點為空時視為沒有目標。
 */
fun RouteInfo.isTargetEmpty(): Boolean =
    startPoint == null
