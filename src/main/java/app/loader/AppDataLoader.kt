/*
 * Wraps WebApi member and news calls so that each runs on dispatcherIo and suspends the caller
 * until it returns. The dispatcher defaults to Dispatchers.IO, but a caller can pass another one.
 * Each method hands the Application to WebApi and returns the response unchanged, and any
 * exception thrown inside withContext reaches the caller. Only deleteNotification may return null.
 */
package app.loader

import android.app.Application
import app.account.billing.RawDataResponse
import app.auth.WebApi
import com.tortafen.model.webdata.response.MessageCenterNewsResponse
import com.tortafen.model.webdata.response.ParkingNotificationResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppDataLoader(
    private val dispatcherIo: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun deleteNotifications(application: Application): RawDataResponse {
        return withContext(dispatcherIo) {
            WebApi.MemberApi.deleteNotifications(application)
        }
    }

    /**
     * Takes the id of one notification, while deleteNotifications takes no id.
     */
    suspend fun deleteNotification(application: Application, id: String): RawDataResponse? {
        return withContext(dispatcherIo) {
            WebApi.MemberApi.deleteNotification(application, id)
        }
    }

    suspend fun loadNotifications(application: Application): ParkingNotificationResponse {
        return withContext(dispatcherIo) {
            WebApi.MemberApi.getNotifications(application)
        }
    }

    suspend fun loadNews(application: Application): MessageCenterNewsResponse {
        return withContext(dispatcherIo) {
            WebApi.NewsApi.getNaviKingNews(application)
        }
    }
}
