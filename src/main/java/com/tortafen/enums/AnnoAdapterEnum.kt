/*
 * Gives each charger adapter a distinct single-bit value from 0x01 to 0x800, with NONE set to -1.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AnnoAdapterEnum(val value: Long) {
    CCS1(0x01),
    CCS2(0x02),
    CHAdeMO(0x04),
    J1772(0x08),
    NEMA14_50(0x10),
    TPC(0x20),
    TYPE2(0x40),
    TESLA_DEST(0x80),
    TESLA_SUPER(0x100),
    AUDI_FAST(0x200),
    PORSCHE_FAST(0x400),
    PORSCHE_DEST(0x800),
    NONE(-1);

    companion object {}
}
