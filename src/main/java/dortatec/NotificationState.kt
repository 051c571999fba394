package dortatec

/**
 * The last routing notification text and when it was posted; a text counts as expired once
 * EXPIRY_MILLIS have passed since then.
 */
class NotificationState {
    var lastContent: String = ""
    var timestamp: Long = 0L

    val isExpired: Boolean
        get() = System.currentTimeMillis() - timestamp > EXPIRY_MILLIS

    companion object {
        const val EXPIRY_MILLIS = 30_000L
    }
}
