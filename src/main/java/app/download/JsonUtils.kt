/*
 * Falls back to default when the key is missing or JSON null.
 */
package app.download

import org.json.JSONObject

fun JSONObject.getLongOrDefault(key: String, default: Long): Long {

    return if (isNull(key)) default else getLong(key)
}
