/*
 * Immutable snapshot of a download's status, byte progress, percentage, asset path and error code.
 */
package app.pad

data class PadStateUpdate(
    val status: Int,
    val bytesDownloaded: FileSizeBytes,
    val totalBytes: FileSizeBytes,
    val percentage: Int,
    val assetsPath: String?,
    val errorCode: Int?
)
