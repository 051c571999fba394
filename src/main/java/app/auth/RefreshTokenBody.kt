/*
 * Serializes a refresh token into a one-field JSON object {"refreshToken": token}, with
 * JSONStringer doing the quoting and escaping.
 */
package app.auth

import org.json.JSONException
import org.json.JSONStringer

class RefreshTokenBody(
    private val refreshToken: String
) {
    @Throws(JSONException::class)
    fun toJsonString(): String {
        val stringer = JSONStringer()
        stringer.`object`()
        stringer.key("refreshToken")
        stringer.value(this.refreshToken)
        stringer.endObject()
        val s = stringer.toString()
        return s
    }
}
