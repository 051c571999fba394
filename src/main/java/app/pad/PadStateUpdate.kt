package app.pad

data class PadStateUpdate(
    val status: Int,
    val bytesDownloaded: ByteSize,
    val totalBytes: ByteSize,
    val percentage: Int,
    val assetsPath: String?,
    val errorCode: Int?
)
