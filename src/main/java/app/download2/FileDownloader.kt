/*
 * Drives file download and unzip through RouteCallback. requestRoute resolves the map storage
 * paths, initialises DownloadManager with them and with the download and file-move callbacks, then
 * starts the DownloadClient singleton with the file list and the result listener. The client is
 * kept so that cancel can stop the download. release then clears the listener, stops and unbinds
 * the service, drops the reference and cancels DownloadManager's download.
 */
package app.download2

import android.content.Context
import app.download.DownloadManager
import app.download.FileDownloader.DownloadListener
import app.download3.DownloadClient
import com.tortafen.utility.FileMoveTask
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.ResultCallback
import zip.UnzipTask.UnzipTaskListener

/**
 * 處理檔案下載、解壓縮。
 */
class FileDownloader(private val context: Context): RouteCallback {

    /**
     * Null until requestRoute runs and again after release, so cancel and release do nothing while
     * it is null.
     */
    private var downloadService: DownloadClient? = null

    override fun cancel(){
        downloadService?.cancelDownload()
    }

    override fun requestRoute(
        downloadFileInfoList: List<*>,
        downloadCallBack: DownloadListener,
        unZipCallBack: UnzipTaskListener,
        dbFileUtilsCallBack: FileMoveTask.TaskCallback,
        serviceCallBack: ResultCallback
    ) {
        val mapRoot = MapStorageManager.getMapRoot(context)
        val tmpDir = MapStorageManager.MapPaths.getTempDirPath(context)
        val tmpPath = MapStorageManager.MapPaths.getTempPath(context)

        DownloadManager.init(context, mapRoot, tmpDir, tmpPath, downloadCallBack, dbFileUtilsCallBack)

        downloadService = DownloadClient.getInstance().apply {
            setListener(serviceCallBack)
            startDownload(context, downloadFileInfoList)
        }
    }

    override fun release() {
        downloadService?.run {
            // The listener is cleared before the service stops, so later results are not delivered
            // to the old callback.
            setListener(null)
            stopService(context)
            unbindService(context)
        }
        downloadService = null
        DownloadManager.getInstance()?.cancelDownload()
    }
}
