package oblanex

import com.google.android.play.core.assetpacks.AssetPackState

/**
 * One download session over a list of asset packs (PlayAssetPackDownloader); its progress and
 * failures reach the Listener that setListener hands in.
 */
interface AssetPackDownloader {

    interface Listener {
        fun onStateUpdate(assetPackState: AssetPackState)

        fun onProgress(
            status: Int,
            bytesDownloaded: Long,
            totalBytes: Long,
            percent: Int,
            failedPackName: String?,
            errorCode: Int?
        )

        fun onError(errorCode: Int)
    }

    fun setListener(listener: Listener)

    fun start()

    fun cancel()

    fun remove()

    fun setExpectedTotalBytes(bytes: Long)

    fun dispose()
}
