/*
 * Shared parser configuration that skips JSON keys the target class lacks instead of failing on
 * them.
 */
package app.parse

import kotlinx.serialization.json.Json

val json = Json {
    ignoreUnknownKeys = true
}
