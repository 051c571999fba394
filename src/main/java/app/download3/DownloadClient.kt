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
import com.tortafen.service.DownloadService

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

    private val replies = Messenger(Handler(Looper.getMainLooper()) { msg ->
        msg.data?.takeIf { it.containsKey("mStatus") }?.let {
            state = it
            if (it.getInt("mStatus") == 11) isAlreadyDownloaded = true
        }
        true
    })

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            service = Messenger(binder)
            send(Message.obtain(null, 7).apply { replyTo = replies })
            pending.forEach(::send)
            pending.clear()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
            state = Bundle()
        }
    }

    private var bound = false

    /**
     * Binds without creating the service, so a download that runs from an earlier start is picked up.
     */
    fun bindDownloadService(context: Context) {
        if (bound) return
        bound = context.applicationContext.bindService(
            Intent(context, DownloadService::class.java), connection, 0
        )
    }

    fun isDownloading(): Boolean = state.getBoolean("isDownloading", false)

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
