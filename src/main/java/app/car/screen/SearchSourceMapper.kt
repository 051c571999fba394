/*
 * Converts between the two MapProvider types and provider name strings, and builds display text
 * from a MultiFieldResult's fields.
 */
package app.car.screen

import app.dortatec.AddressParser
import app.search.MapProvider as SearchProvider
import app.search2.MapProvider

internal object SearchSourceMapper {

    /**
     * The when has no else, so every provider value needs its own branch here.
     */
    fun toProvider(value: MapProvider): SearchProvider {
        return when (value) {
            MapProvider.Altavo -> SearchProvider.Altavo
            MapProvider.Google -> SearchProvider.Google
        }
    }

    /**
     * Matching ignores case; an unknown name returns null so callers can keep their own default
     * provider.
     */
    fun parseSource(value: String): MapProvider? {
        return when (value.lowercase()) {
            "altavo" -> MapProvider.Altavo
            "google" -> MapProvider.Google
            else -> null
        }
    }

    /**
     * Joins allFields with single spaces, as the fallback display name.
     */
    fun joinTitles(parseResult: AddressParser.ParseResult.MultiFieldResult): String {
        val joinToString = parseResult
            .allFields
            .joinToString(
                separator = " ",
                transform = { it }
            )
        return joinToString
    }

    /**
     * Joins only otherFields, unlike joinTitles, which uses allFields.
     */
    fun joinNames(parseResult: AddressParser.ParseResult.MultiFieldResult): String {
        return parseResult
            .otherFields
            .joinToString(
                separator = " ",
                transform = { it }
            )
    }
}
