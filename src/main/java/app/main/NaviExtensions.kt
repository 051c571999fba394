/*
 * Small helpers for converting member coordinates, delaying an action inside a coroutine, and
 * checking guide-info validity.
 */
package app.main

import app.group.model.MemberLocation
import com.tortafen.engine.struct.ROADKILL_GUIDEINFO
import com.tortafen.model.map.Wgs84
import kotlinx.coroutines.delay

/**
 * 將 MemberLocation 轉換為 Wgs84。
 */
fun MemberLocation.toWgs84(): Wgs84 = Wgs84(lat, lon)

/**
 * 延遲一段時間後執行指定的動作。
 */
internal suspend fun delayThenInvoke(delayMillis: Long, action: () -> Unit) {
    // Cancelling the coroutine during the delay means the action never runs.
    delay(delayMillis)
    action()
}

/**
 * 判斷 ROADKILL_GUIDEINFO 是否有效(ID 大於 0)。
 */
fun ROADKILL_GUIDEINFO.isValid(): Boolean = getID() > 0
