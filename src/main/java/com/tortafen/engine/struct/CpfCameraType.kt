package com.tortafen.engine.struct

import androidx.annotation.Keep

/**
 * 測速照相類型
 * @property value Int
 */
@Keep
enum class CpfCameraType(val value: Int) {
    /**
     * 即時測速 - 固定式
     */
    CPF_TYPE_FIXED('C'.code),

    /**
     * 即時測速 - 拖車式
     */
    CPF_TYPE_MOVING('M'.code),

    /**
     * 區間測速
     */
    KWT_CPF_TYPE_DRV_DIST('G'.code),

    /**
     * 路段測速
     */
    KWT_CPF_TYPE_SECTION('\u0016'.code),

    /**
     * 闖紅燈
     */
    KWT_CPF_TYPE_RED_LIGHT('\u001e'.code),

    /**
     * AI科技執法
     */
    KWT_CPF_TYPE_AI_CAMERA('\u0018'.code),

    /**
     * Fallback returned by from() for unmatched values; each other entry holds a character code,
     * e.g. 'C' is 67.
     */
    UNKNOWN(-1);

    companion object {
        /**
         * 此Class是為了與C++的Struct做互動，強烈建議`值`的傳遞應該使用此方式。
         * 透過`value` 來對比取得對應的值
         * - Note: 此Api 只有在與C++ Code 進行互動才需要用到
         * - Parameter value: 傳入原本測速照像類型
         * - Returns: 自定義測速類型
         */
        fun from(value: Int): CpfCameraType {
            // Linear scan over all entries; any value with no matching entry gives UNKNOWN rather
            // than throwing.
            return CpfCameraType.values().find { it.value == value } ?: UNKNOWN
        }
    }
}
