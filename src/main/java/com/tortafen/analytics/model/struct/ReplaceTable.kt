/*
 * Holds a versioned list of replacement rules decoded from JSON and rewrites input text with the
 * first rule that matches it.
 */
package com.tortafen.analytics.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
internal data class ReplaceTable(
    @SerialName("version")
    val version: String,
    @SerialName("table")
    val table: List<Replace>,
) {

    /**
     * Only the first rule with a target found in data applies, replacing every occurrence of that
     * target; without a match, data is returned unchanged.
     */
    fun replace(data: String): String = table.firstNotNullOfOrNull { replace ->
        replace.target.firstOrNull {
            data.contains(it)
        }?.let {
            data.replace(it, replace.replace)
        }
    } ?: data

    companion object {
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        /**
         * Returns null rather than throwing when the text fails to decode.
         */
        fun fromJson(jsonStr: String): ReplaceTable? {
            return try {
                json.decodeFromString(serializer(), jsonStr)
            } catch (_: SerializationException) {
                null
            }
        }
    }
}
