package com.tortafen.worker

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.auth.WebApi
import com.tortafen.utility.AppSettings
import g6.l_2
import g6.t_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.UnknownHostException

class OwnerServiceListUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private suspend fun fetchServicesInternal() =
        withContext(Dispatchers.IO) {
            try {
                WebApi.AppServiceListApi.getAppServiceList(applicationContext)
            } catch (ex: UnknownHostException) {
                null
            }
        }

    override suspend fun doWork() = withContext(Dispatchers.Default) {
        fetchServicesInternal()?.owner ?.let {
            AppSettings.OwnerService.setOwnerServiceList(applicationContext, it)
            Result.c()
        } ?: Result.failure()
    }

    companion object {

        fun enqueueServiceListUpdate(application: Application): LiveData<*> {
            val workBuilder = l_2.a_2(
                OwnerServiceListUpdateWorker::class.java
            )

            val work = workBuilder.a()
            val workManager = t_2.e(application)
            workManager.a(work)
            return workManager.f(work.a())
        }
    }
}
