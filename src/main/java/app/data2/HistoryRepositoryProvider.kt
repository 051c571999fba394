package app.data2

import android.content.Context
import ij.b_2

object HistoryRepositoryProvider {

    @JvmStatic
    fun getRepository(context: Context): DataSource {
        // The application context outlives any activity, so no screen is retained.
        val applicationContext = context.applicationContext
        return (b_2.a(applicationContext, HistoryRepositoryEntryPoint::class.java) as HistoryRepositoryEntryPoint).dataSource
    }
}
