/*
 * Wraps an engine lookup result with its optional body, admin and kind records and display
 * strings, all mutable fields set by callers; the getters derive the ubcode and annotation-based
 * attributes on demand.
 */
package com.tortafen.model

import androidx.annotation.Keep

import com.tortafen.engine.extension.asAdapterType
import com.tortafen.engine.extension.asChargerType
import com.tortafen.engine.extension.asLimitHeight
import com.tortafen.engine.extension.asOpenType
import com.tortafen.engine.struct.NDB_ADMIN_INFO
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_POI_BODY_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.AnnoChargerType
import com.tortafen.enums.AnnoOpenType

@Keep
data class NDB_RESULT_MIX(@JvmField var dbResult: NDB_RESULT) {

    @JvmField
    var mPOIBodyInfo: NDB_POI_BODY_INFO? = null
    @JvmField
    var mAdminInfo: NDB_ADMIN_INFO? = null
    @JvmField
    var mKindInfo: NDB_KIND_INFO? = null
    @JvmField
    var name: String? = null
    @JvmField
    var kindName: String? = null
    @JvmField
    var admin_name: String? = null
    @JvmField
    var address: String? = null
    @JvmField
    var distance: String? = null
    @JvmField
    var telephone: String? = null

    /**
     * Null until mPOIBodyInfo is set, and also null when the body has no ubcode.
     */
    fun getUbcode(): String? = mPOIBodyInfo?.ubcode

    /**
     * A missing annotation list gives an empty list, not null; the adapter and charger getters
     * below do the same.
     */
    fun getOpenType(): List<AnnoOpenType> = dbResult.poiAnnotationInfoArrayList?.asOpenType().orEmpty()

    /**
     * Unlike the list getters, this returns null when the annotation list is absent.
     */
    fun getParkLimitHeight(): Int? = dbResult.poiAnnotationInfoArrayList?.asLimitHeight()

    fun getAdapterType(): List<AnnoAdapterEnum> = dbResult.poiAnnotationInfoArrayList?.asAdapterType().orEmpty()

    fun getAnnoChargerType(): List<AnnoChargerType> = dbResult.poiAnnotationInfoArrayList?.asChargerType().orEmpty()

}
