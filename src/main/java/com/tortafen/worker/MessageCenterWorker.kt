package com.tortafen.worker

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.b_2
import androidx.work.c_2
import app.auth.WebApi
import com.tortafen.utility.AppPreferenceHelper
import com.tortafen.utility.MapVersion
import g6.d_2
import g6.k_2
import g6.l_2
import g6.t_2
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageCenterWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {


    override suspend fun doWork(): c_2.a_2 {
        return withContext(Dispatchers.IO) {
            // With tracking enabled, the worker returns before any network call, so the session
            // flag is left unchanged.
            if (MapVersion.isTrackingEnabled()) {
                return@withContext c_2.a_2.a()
            }
            val response = WebApi.NewsApi.getNaviKingMonthNews(applicationContext)

            // A null response and an unsuccessful one end the same way, with no change to stored
            // preferences.
            if (response == null) {
                return@withContext c_2.a_2.a()
            } else if (!response.isSuccess) {
                return@withContext c_2.a_2.a()
            }

            // A null or empty item list also ends here; only the first item is used.
            val messageCenterMonthNews = response.items?.firstOrNull() ?: return@withContext c_2.a_2.a()

            // The first item's id is what gets compared against the stored report count.
            val serverReportCount = messageCenterMonthNews.id

            val preferenceCount = AppPreferenceHelper.getReportCount(applicationContext)

            // Flag unseen news when the stored id differs from the server's
            AppPreferenceHelper.setSessionFlag(preferenceCount != serverReportCount)

            // Output keys are banner, id, messageType and url; readers of this work's output must
            // use these names.
            val data = b_2.a_2()
                .h("banner", messageCenterMonthNews.banner)
                .f("id", serverReportCount)
                .f("messageType", messageCenterMonthNews.messageType)
                .h("url", messageCenterMonthNews.url)
                .a()

            return@withContext c_2.a_2.d(data)
        }
    }

    companion object {
        /**
         * Held only in memory and overwritten on each enqueue; getWorkInfo returns null until
         * enqueue has run in this process.
         */
        private var workId : UUID? = null

        fun getWorkInfo(context: Context) : LiveData<*>? {
            return workId?.let {  t_2.e(context).f(it) }
        }

        fun enqueue(application: Application){

            val constraints = g6.b_2.a_2()
                .b(k_2.CONNECTED)
                .a()

            val work = l_2.a_2(MessageCenterWorker::class.java)
                .i(constraints)
                .a()

            //The ID can be used to keep track of the worker later
            workId = work.a()

            t_2.e(application).c("MessageCenterWorker",d_2.KEEP,work)

        }
    }
}
