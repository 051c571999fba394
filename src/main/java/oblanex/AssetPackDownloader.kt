package oblanex

import com.google.android.play.core.assetpacks.AssetPackState

/**
 * One download of a set of asset packs: the map downloader starts, cancels, removes and disposes
 * it, and hears its progress through the Listener. PlayAssetPackDownloader implements it.
 */
interface AssetPackDownloader {
    interface Listener {
        fun onPackStateUpdate(assetPackState: AssetPackState)

        fun onProgress(
            status: Int,
            bytesDownloaded: Long,
            totalBytes: Long,
            percent: Int,
            failedPackName: String?,
            errorCode: Int?
        )

        fun onFetchFailed(errorCode: Int)
    }

    fun setListener(listener: Listener)

    fun setTotalBytesToDownload(bytes: Long)

    fun start()

    fun cancel()

    fun remove()

    fun dispose()
}
