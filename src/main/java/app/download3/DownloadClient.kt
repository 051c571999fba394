package app.download3

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import app.download.AppDownloadInfo
import com.tortafen.service.DownloadService
import com.tortafen.utility.AppSettings
import com.tortafen.utility.ResultCallback

/**
 * The app's side of DownloadService's messenger: registers with it (what 7) and keeps the last state
 * bundle it replies with (what 0) or sends on a change.
 */
class DownloadClient private constructor() {

    private var state: Bundle = Bundle()

    private var service: Messenger? = null

    /** Messages asked for before the service connected, sent once it does. */
    private val pending = ArrayList<Message>()

    /** Set once the service reports status 11, "all done": the new data waits to be moved in. */
    var isAlreadyDownloaded: Boolean = false
        private set

    /** Told of every bundle the service sends (onShow with the message's what). */
    private var resultCallback: ResultCallback? = null

    /** The application, kept from the bind: message 18 stores its flag in its settings. */
    private var appContext: Context? = null

    private val replies = Messenger(Handler(Looper.getMainLooper()) { msg ->
        // What 18: new map data waits in the temp folder for MapCacheCleaner.cleanUp on the next start.
        if (msg.what == 18) appContext?.let { AppSettings.DbUpdateFlags.setHasNewMapData(it, msg.data.getBoolean("setNewMap")) }
        msg.data?.takeIf { it.containsKey("mStatus") }?.let {
            state = it
            if (it.getInt("mStatus") == 11) isAlreadyDownloaded = true
        }
        msg.data?.let { resultCallback?.onShow(msg.what, it) }
        true
    })

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            service = Messenger(binder)
            send(Message.obtain(null, 7).apply { replyTo = replies })
            pending.forEach(::send)
            pending.clear()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            state = Bundle()
        }
    }

    private var bound = false

    /**
     * Binds without creating the service, so a download that runs from an earlier start is picked up.
     */
    fun bindDownloadService(context: Context) {
        appContext = context.applicationContext
        if (bound) return
        bound = context.applicationContext.bindService(
            Intent(context, DownloadService::class.java), connection, 0
        )
    }

    fun isDownloading(): Boolean = state.getBoolean("isDownloading", false)

    /** The map packs, one group per category, of the download last handed on (for a screen that reopens). */
    private var downloadList: List<List<AppDownloadInfo>>? = null

    fun getDownloadList(): List<List<AppDownloadInfo>>? = downloadList

    fun setDownloadList(list: List<List<AppDownloadInfo>>?) {
        downloadList = list
    }

    private fun send(message: Message) {
        val target = service ?: return run { pending += message }
        try {
            target.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /** Tells the service the download is finished (what -1). */
    fun sendCompletion() = send(Message.obtain(null, -1))

    fun resetAlreadyDownloaded() {
        isAlreadyDownloaded = false
    }

    fun resetPending() = pending.clear()

    fun setResultCallback(callback: ResultCallback?) {
        resultCallback = callback
    }

    fun setListener(callback: ResultCallback?) = setResultCallback(callback)

    fun bind(context: Context) = bindDownloadService(context)

    fun unbind(context: Context) {
        if (!bound) return
        context.applicationContext.unbindService(connection)
        bound = false
        service = null
    }

    fun unbindService(context: Context) = unbind(context)

    /** Forgets the last state the service reported. */
    fun clearStatus() {
        state = Bundle()
    }

    /** Asks the service for its current state (what 0); the reply comes to the result callback. */
    fun requestStatus() = send(Message.obtain(null, 0).apply { replyTo = replies })

    /**
     * Starts the service and hands it the files to download (what 1 with "downloadArray"); the
     * service ignores a new list while it downloads.
     */
    fun startDownload(context: Context, downloadFileInfoList: List<*>) {
        context.startService(Intent(context, DownloadService::class.java))
        bindDownloadService(context)
        val data = Bundle().apply { putSerializable("downloadArray", ArrayList(downloadFileInfoList)) }
        send(Message.obtain(null, 1).apply { replyTo = replies; this.data = data })
    }

    /** Stops the running download and clears what it fetched (what 3). */
    fun stop(context: Context) = send(Message.obtain(null, 3))

    /** Stops the running download but keeps what it fetched (what 10). */
    fun cancelDownload() = send(Message.obtain(null, 10))

    /** Drops this client's state of the last download: reported state, queued messages, done flag. */
    fun resetEngine() {
        state = Bundle()
        pending.clear()
        isAlreadyDownloaded = false
    }

    /** Detaches the result callback and stops the service. */
    fun release(context: Context) {
        resultCallback = null
        stopService(context)
    }

    fun stopService(context: Context) {
        if (bound) {
            context.applicationContext.unbindService(connection)
            bound = false
        }
        service = null
        context.stopService(Intent(context, DownloadService::class.java))
    }

    companion object {
        @Volatile
        private var instance: DownloadClient? = null

        fun getInstance(): DownloadClient =
            instance ?: synchronized(this) { instance ?: DownloadClient().also { instance = it } }
    }
}
