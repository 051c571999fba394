/*
 * Gives public, restricted and brand-only access each a single-bit value from 0x01 to 0x800, with
 * NONE set to -1.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AnnoOpenType(val value: Long) {
    PUBLIC(0x01),
    RESTRICTED(0x04),
    OFFICIAL_ONLY(0x08),
    AUDI_ONLY(0x10),
    BMW_ONLY(0x20),
    PORSCHE_ONLY(0x40),
    TESLA_ONLY(0x80),
    TOYOTA_ONLY(0x100),
    MITSUBISHI_ONLY(0x200),
    NISSAN_ONLY(0x400),
    NO_BRAND_ONLY(0x800),
    NONE(-1);

    companion object {}
}
