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

    private val replies = Messenger(Handler(Looper.getMainLooper()) { msg ->
        msg.data?.takeIf { it.containsKey("mStatus") }?.let { state = it }
        true
    })

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val register = Message.obtain(null, 7).apply { replyTo = replies }
            try {
                Messenger(binder).send(register)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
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

    /** Status 11 is the service's "all done": the new data is downloaded and waits to be moved in. */
    val isAlreadyDownloaded: Boolean
        get() = state.getInt("mStatus", -1) == 11

    companion object {
        @Volatile
        private var instance: DownloadClient? = null

        fun getInstance(): DownloadClient =
            instance ?: synchronized(this) { instance ?: DownloadClient().also { instance = it } }
    }
}
