package app.loader

import android.app.Application
import app.auth.WebApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every method runs its WebApi call inside withContext(dispatcherIo), so callers may suspend from
 * the main thread. Tests can pass their own dispatcher.
 */
class AppDataLoader(
    private val dispatcherIo: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun preload(application: Application): Any {
        return withContext(dispatcherIo) {
            WebApi.MemberApi.getNotifications(application)
        }
    }

    suspend fun loadItem(application: Application, id: String): Any? {
        return withContext(dispatcherIo) {
            WebApi.MemberApi.getNotification(application, id)
        }
    }

    suspend fun clearCache(application: Application): Any {
        return withContext(dispatcherIo) {
            WebApi.MemberApi.getNotificationList(application)
        }
    }

    suspend fun resetData(application: Application): Any {
        return withContext(dispatcherIo) {
            WebApi.NewsApi.getNaviKingNews(application)
        }
    }
}
