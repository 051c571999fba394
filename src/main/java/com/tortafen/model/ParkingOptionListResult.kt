/*
 * Turns a JSON array response into a city list: only the first element is decoded, unknown keys
 * are ignored, and the result is read through mainCityResponse.
 */
package com.tortafen.model

import app.json.JsonResponse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

import org.json.JSONArray

class ParkingOptionListResult(override var rawData: String?) : JsonResponse(rawData) {
    var mainCityResponse: MainCityResponse? = null
        private set

    override fun parsingData(array: JSONArray?) {
        try {
            // A null or empty array leaves mainCityResponse as it was; any decode failure is
            // printed and swallowed, so it also stays unchanged.
            if (array != null && array.length() > 0) {
                Json { configureJson() }.decodeFromString<MainCityResponse>(
                    MainCityResponse.serializer(), array.getJSONObject(0).toString()
                ).let {
                    mainCityResponse = it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun JsonBuilder.configureJson() {
        ignoreUnknownKeys = true
    }

    @Serializable
    @Suppress("MemberVisibilityCanBePrivate", "unused")
    data class MainCityResponse(
        @SerialName("city")
        val subCityList: List<City>? = null,
    )

    @Serializable
    data class City(
        val cityName: String? = null,
        val cityCode: String? = null,
    )
}
