package pushclient

import android.content.Context
import app.auth.WebApi
import app.json.ApiResult
import org.json.JSONObject

/**
 * Tells the app's web back end about pushes: the device that receives them (on a new FCM token)
 * and, for a push with an id, the last known location where it was received.
 */
object PushServerClient {

    fun registerDevice(context: Context, uuid: String): Boolean =
        WebApi.PushApi.registerDevice(context, DeviceBody(uuid)).isSuccess

    fun sendLocationReport(context: Context, pushId: Int, lat: Double, lng: Double, userId: String?, uuid: String): Boolean =
        WebApi.PushApi.reportLocation(context, LocationBody(pushId, lat, lng, userId, uuid)).isSuccess

    private class DeviceBody(private val uuid: String) : ApiResult() {
        override fun getJSONResult(): String = JSONObject().put("HardwareID", uuid).toString()
    }

    private class LocationBody(
        private val pushId: Int,
        private val lat: Double,
        private val lng: Double,
        private val userId: String?,
        private val uuid: String
    ) : ApiResult() {
        override fun getJSONResult(): String = JSONObject()
            .put("PushID", pushId)
            .put("Lat", lat)
            .put("Lng", lng)
            .put("UserID", userId ?: "")
            .put("HardwareID", uuid)
            .toString()
    }
}
