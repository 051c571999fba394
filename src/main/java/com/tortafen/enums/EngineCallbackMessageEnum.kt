/*
 * Maps engine callback message codes to names; fromValue returns NOT_DEFINED for unknown codes
 * such as 0x0A. NOT_DEFINED's value is 0xFFFFFFFF narrowed to Int, which is -1, so a code of -1
 * also resolves to it.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class EngineCallbackMessageEnum(val value: Int) {
    NOT_DEFINED(0xFFFFFFFF.toInt()),
    ROUTE_DELETE(0x01),
    ROUTE_START(0x02),
    ROUTE_END(0x03),
    RE_ROUTE_START(0x04),
    RE_ROUTE_DONE(0x05),
    SIMULATION_START(0x06),
    SIMULATION_END(0x07),
    TOUCH_DOWN_END(0x08),
    /**
     * The engine's KwEngineJni.ENGINE_CALLBACK_TOUCH_DOWN_VIA.
     */
    TOUCH_DOWN_VIA(0x09),
    ALTERNATIVE_ROUTE_START(0x14),
    ALTERNATIVE_ROUTE_DONE(0x15),
    ALTERNATIVE_ROUTE_TMC_REQUEST(0x16),
    SPEEDING_ALARM(0x17),
    AUTHORIZATION_NONE(0x18),
    AUTHORIZATION_FAILED(0x19),
    AUTHORIZATION_EXPIRED(0x1a)
    ;

    companion object {
        fun fromValue(value: Int): EngineCallbackMessageEnum {
            return values().find {
                it.value == value
            } ?: NOT_DEFINED
        }
    }
}
