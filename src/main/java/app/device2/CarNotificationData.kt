/*
 * Text, icon resource and distance shown in a car navigation notification.
 */
package app.device2

data class CarNotificationData(
    val notificationTitle: String?, 
    val notificationContent: String? = "", 
    val notificationIconResId: Int = -1, 
    val distance: Int = -1
)
