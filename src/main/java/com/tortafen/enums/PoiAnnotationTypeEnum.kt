package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class PoiAnnotationTypeEnum(val type: Long) {
    NONE(-1),

    /* 電動車 */
    CHARGER_ADAPTER_TYPE(0x01), // S7 充電設施接頭
    CHARGER_TYPE(0x02),         // S7 充電設施種類
    EV_BRAND(0x04),             // S7 品牌

    /* 共通 */
    OPEN_TYPE(0x08),            // S1 開放型態
    /**
     * 0x010 is 16, the next single bit after 0x08.
     */
    LIMIT_HEIGHT(0x010),        // S1 高度限制 m
    ;

    companion object {
        /**
         * Only exact single values match, so a combined mask such as 0x03 returns NONE.
         */
        fun fromType(type: Long): PoiAnnotationTypeEnum {
            return values().find {
                it.type == type
            } ?: NONE
        }
    }
}
