/*
 * Immutable holder of two nullable strings and an integer id, with value equality.
 */
package app.message

data class MessageCenterData(
    val banner: String?,
    val url: String?,
    val latestId: Int,
)
