/*
 * Gives callers outside Hilt injection the DataSource from HistoryRepositoryEntryPoint, always
 * resolved from the application context.
 */
package app.data2

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

object HistoryRepositoryProvider {

    @JvmStatic
    fun getRepository(context: Context): DataSource {
        val applicationContext = context.applicationContext
        return (EntryPointAccessors.fromApplication(applicationContext, HistoryRepositoryEntryPoint::class.java) as HistoryRepositoryEntryPoint).dataSource
    }
}
