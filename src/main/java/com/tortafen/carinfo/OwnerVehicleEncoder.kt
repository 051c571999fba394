/*
 * Encodes an OwnerVehicle to a JSON string using the Json instance from JsonResponse.getJson(),
 * and returns null when a SerializationException is thrown.
 */
package com.tortafen.carinfo

import app.json.JsonResponse
import kotlinx.serialization.SerializationException

object OwnerVehicleEncoder {
    fun toJson(vehicle: OwnerVehicle): String? {
        return try {
            JsonResponse.getJson().encodeToString(OwnerVehicle.serializer(), vehicle)
        } catch (e: SerializationException) {
            null
        }
    }
}
