package com.tortafen.carinfo

import app.json.JsonResponse
import kotlinx.serialization.SerializationException

/**
 * Returns null instead of throwing when serialization fails.
 */
fun OwnerVehicle.toJson(): String? {
    return try {
        JsonResponse.getJson().encodeToString(OwnerVehicle.serializer(), this)
    } catch (e: SerializationException) {
        null
    }
}
