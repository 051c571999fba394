/*
 * Decodes a POI's typed annotation entries. Charger adapter, charger type and open type are read
 * as bit flags matched against enum values, and the height limit is read as a plain number. Each
 * lookup uses only the first entry of the wanted type, so later duplicates are ignored. A missing
 * entry gives an empty list or null.
 */
package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.engine.struct.POI_ANNOTATION_INFO
import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.AnnoChargerType
import com.tortafen.enums.AnnoOpenType
import com.tortafen.enums.PoiAnnotationTypeEnum

@Keep
fun List<POI_ANNOTATION_INFO>.asAdapterType(): List<AnnoAdapterEnum> {
    return firstOrNull { it.type == PoiAnnotationTypeEnum.CHARGER_ADAPTER_TYPE }
        ?.let { annoInfo ->
            AnnoAdapterEnum.values().filter {
                // NONE is dropped first so it is never reported. Every other constant is kept when
                // its value shares a bit with the annotation value; for example, a value of 5
                // keeps constants valued 1 and 4, in enum declaration order.
                it != AnnoAdapterEnum.NONE
            }.filter {
                (annoInfo.value and it.value) > 0L
            }
        } ?: emptyList()
}

@Keep
fun List<POI_ANNOTATION_INFO>.asChargerType(): List<AnnoChargerType> {
    return firstOrNull { it.type == PoiAnnotationTypeEnum.CHARGER_TYPE }
        ?.let { annoInfo ->
            AnnoChargerType.values().filter {
                // Decoded the same way as the adapter flags, against the AnnoChargerType values.
                it != AnnoChargerType.NONE
            }.filter {
                (annoInfo.value and it.value) > 0L
            }
        } ?: emptyList()
}

@Keep
fun List<POI_ANNOTATION_INFO>.asLimitHeight(): Int? {
    // The Long value is narrowed with toInt, so anything outside the Int range wraps around.
    return firstOrNull { it.type == PoiAnnotationTypeEnum.LIMIT_HEIGHT }?.value?.toInt()
}

@Keep
fun List<POI_ANNOTATION_INFO>.asOpenType(): List<AnnoOpenType> {
    return firstOrNull { it.type == PoiAnnotationTypeEnum.OPEN_TYPE }
        ?.let { annoInfo ->
            AnnoOpenType.values().filter {
                // Decoded the same way as the adapter flags, against the AnnoOpenType values.
                it != AnnoOpenType.NONE
            }.filter {
                (annoInfo.value and it.value) > 0L
            }
        } ?: emptyList()
}
