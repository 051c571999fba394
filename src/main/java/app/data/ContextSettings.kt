/*
 * Wraps an AppPreferences source, forwarding each query and setter to one of its methods under a
 * different name and passing the context through, except isConnected, which ignores it.
 */
package app.data

import android.content.Context

class ContextSettings(private val dataSource: AppPreferences) {

    fun isConnected(context: Context) = dataSource.isReady()

    fun getLastSyncTime(context: Context) = dataSource.getLastNotificationShowTime(context)

    /**
     * Reads the source's isSimulating flag, while isConnected here reads isReady.
     */
    fun isPending(context: Context) = dataSource.isSimulating(context)

    fun isSuspended(context: Context) = dataSource.isPaused(context)

    /**
     * Returns the source's muted flag, which setBackupEnabled below also writes.
     */
    fun isEnabled(context: Context) = dataSource.isMuted(context)

    fun setSyncEnabled(context: Context, enabled: Boolean) = dataSource.setEnabled(context, enabled)

    fun setBackupEnabled(context: Context, enabled: Boolean) = dataSource.setMuted(context, enabled)
}
