package notification

import api.model.IconResIds

/** What a received push shows (id, title, text, art) and where the device was when it came. */
data class NotificationPayload(
    val pushId: Int,
    val pushTitle: String,
    val pushContent: String,
    val lat: Double,
    val lng: Double,
    val userId: String?,
    val iconResIds: IconResIds
)
