/*
 * Wraps a service area name string in an inline value class, so the compiler keeps it apart from
 * other strings.
 */
package com.tortafen.engine.model.servicearea

import androidx.annotation.Keep

@Keep
@JvmInline
value class ServiceAreaName(
    val name: String
)
