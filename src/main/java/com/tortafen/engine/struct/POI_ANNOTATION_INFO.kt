/*
 * Holds an annotation key and a value, and derives type from the key at construction; the object
 * is written to and rebuilt from a Parcel as two longs.
 */
package com.tortafen.engine.struct

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.tortafen.enums.PoiAnnotationTypeEnum

import kotlin.jvm.JvmInline

@Keep
data class POI_ANNOTATION_INFO(
    private val annotationKey: Long,
    val value: Long
) : Parcelable {

    /**
     * Because this is declared in the body, the data class equals, hashCode and toString ignore
     * it.
     */
    @Keep
    val type: PoiAnnotationTypeEnum = PoiAnnotationTypeEnum.fromType(annotationKey)

    /**
     * The read order must match writeToParcel: the key first, then the value.
     */
    constructor(parcel: Parcel) : this(
        annotationKey = parcel.readLong(),
        value = parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(annotationKey)
        parcel.writeLong(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<POI_ANNOTATION_INFO> {
        override fun createFromParcel(parcel: Parcel): POI_ANNOTATION_INFO {
            return POI_ANNOTATION_INFO(parcel)
        }

        override fun newArray(size: Int): Array<POI_ANNOTATION_INFO?> {
            return arrayOfNulls(size)
        }
    }

    @Keep
    @JvmInline
    value class Value(val value: Long)
}
