package app.data

import android.content.Context

class ContextSettings(private val dataSource: AppPreferences) {

    fun isConnected(context: Context) = dataSource.isReady(context)

    fun getLastSyncTime(context: Context) = dataSource.getTimestamp(context)

    /**
     * Reads the source's isConnected flag, while isConnected here reads isReady.
     */
    fun isPending(context: Context) = dataSource.isConnected(context)

    fun isSuspended(context: Context) = dataSource.isPaused(context)

    fun isEnabled(context: Context) = dataSource.isActive(context)

    fun setSyncEnabled(context: Context, enabled: Boolean) = dataSource.setEnabled(context, enabled)

    /**
     * Stores the flag through the source's setMuted.
     */
    fun setBackupEnabled(context: Context, enabled: Boolean) = dataSource.setMuted(context, enabled)
}
