package app.address

/**
 * One place to look up on the server: its UK code and its road id.
 */
data class SyncItem(val code: String, val id: Int) {
    val ukCode: String get() = code
}
