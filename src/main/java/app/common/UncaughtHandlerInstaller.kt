/*
 * Chains a callback ahead of the default uncaught exception handler, and runs another callback
 * only when isExecutionBlocked allows it.
 */
package app.common

import android.content.Context
import com.tortafen.utility.MapVersion
import com.tortafen.utility.PermissionUtil

class UncaughtHandlerInstaller {
    fun installUncaughtHandler(execute: () -> Unit) {
        // Without a default handler, nothing is installed.
        val handler = Thread.getDefaultUncaughtExceptionHandler() ?: return
        Thread.setDefaultUncaughtExceptionHandler(
            invokeThenDelegate(execute, handler)
        )
    }

    private fun invokeThenDelegate(
        execute: () -> Unit,
        handler: Thread.UncaughtExceptionHandler
    ) = Thread.UncaughtExceptionHandler { t, e ->
        execute()
        handler.uncaughtException(t, e)
    }

    private fun isExecutionBlocked(
        context: Context,
        hasMapViewActivityOnCreated: Boolean,
        hasAutoMainActivityOnCreated: Boolean
    ): Boolean {
        // Blocked when storage permission is held, or when no map version exists and either screen
        // was created.
        if (PermissionUtil.hasStoragePermission(context)) return true
        return MapVersion.getMapVersion(context) == null &&
                (hasMapViewActivityOnCreated || hasAutoMainActivityOnCreated)
    }

    fun runUnlessBlocked(
        context: Context,
        hasMapViewActivityOnCreated: Boolean,
        hasAutoMainActivityOnCreated: Boolean,
        execute: () -> Unit,
    ) {
        if (!isExecutionBlocked(context, hasMapViewActivityOnCreated, hasAutoMainActivityOnCreated)) {
            execute()
        }
    }
}
