package app.auth

import org.json.JSONStringer

/**
 * Bodies of the sign-in request (GetPassV2). The login type tells them apart: 1 Facebook token,
 * 2 phone account and password, 3 device only (hardware id pass code).
 */
object ParamBuilder {
    fun passCodeRequest(userId: String?, hardwareId: String?, loginType: Int): String =
        build("UserID" to userId, "HardwareID" to hardwareId, "LoginType" to loginType)

    fun refreshRequest(userId: String?, password: String?, hardwareId: String?, loginType: Int): String =
        build("UserID" to userId, "Password" to password, "HardwareID" to hardwareId, "LoginType" to loginType)

    fun loginRequest(fbToken: String?, hardwareId: String?, loginType: Int, appId: String): String =
        build("FBToken" to fbToken, "HardwareID" to hardwareId, "LoginType" to loginType, "AppID" to appId)

    // Null values are left out.
    private fun build(vararg fields: Pair<String, Any?>): String {
        val stringer = JSONStringer().`object`()
        for ((key, value) in fields) {
            if (value != null) stringer.key(key).value(value)
        }
        return stringer.endObject().toString()
    }
}
