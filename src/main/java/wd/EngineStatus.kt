package wd

import android.app.ActivityManager
import android.content.Context
import com.tortafen.service.EngineService

/** Whether the engine service runs: the process id it runs in, or -1 when it doesn't. */
object EngineStatus {
    @Suppress("DEPRECATION")
    fun getRunningEngineId(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.getRunningServices(Int.MAX_VALUE)
            .firstOrNull { it.service.className == EngineService::class.java.name }?.pid ?: -1
    }
}
