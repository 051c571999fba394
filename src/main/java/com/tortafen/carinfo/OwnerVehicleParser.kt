/*
 * Decodes OwnerVehicle JSON, as an array or as a single object, using the Json instance from
 * JsonResponse.getJson(). Each method returns null when a SerializationException is thrown.
 */
package com.tortafen.carinfo

import app.json.JsonResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer

object OwnerVehicleParser {
    /**
     * Expects a JSON array and decodes each element with OwnerVehicle's serializer, so an empty
     * array gives an empty list rather than null.
     */
    fun parseOwnerVehicles(json: String): List<OwnerVehicle>? {
        return try {
            JsonResponse.getJson().decodeFromString(
                ListSerializer(
                    elementSerializer = OwnerVehicle.serializer()
                ),
                json
            )
        } catch (e: SerializationException) {
            null
        }
    }

    fun parseOwnerVehicle(json: String): OwnerVehicle? {
        return try {
            JsonResponse.getJson().decodeFromString(OwnerVehicle.serializer(), json)
        } catch (e: SerializationException) {
            null
        }
    }
}
