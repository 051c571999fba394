/*
 * Holds a name paired with a supported map version as an immutable value.
 */
package com.tortafen.utility

internal data class FilterData(
    val kind2Name: String,
    val supportedMapVersion: Long
)
