/*
 * Runs a one-time background job, on a connected network, that refreshes member option data only
 * when the license check does not already pass. The companion's enqueue schedules the worker under
 * a fixed unique name, and doWork builds a license repository, checks it, and then calls the
 * member update fetch and the account option call in that order. Both paths report success, so the
 * job is not retried from here.
 */
package com.tortafen.worker

import android.app.Application
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.Data
import androidx.work.ListenableWorker
import app.auth.WebApi
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.SettingsHelper
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.license.LicenseRepository
import app.license.MemberHelperDataSource

class MemberUserOptionUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {


    override suspend fun doWork(): ListenableWorker.Result {

        // The repository and network calls run on the IO dispatcher so the worker's default
        // context is not blocked by them.
        return withContext(Dispatchers.IO) {
            val context = applicationContext

            val repository = LicenseRepository(MemberHelperDataSource(context, MemberNavigationHelper(), SettingsHelper))

            // Nothing to update when the license check already passes
            if(repository.isLicensed()){
                return@withContext ListenableWorker.Result.success(Data.EMPTY)
            }

            // Neither this fetch result nor the following call's return value is read, so success
            // is reported whatever they produce.
            val detailResult = repository.fetchMemberUpdate()

            WebApi.AccountApi.getUserOptionInfo(applicationContext)


            ListenableWorker.Result.success()
        }
    }

    companion object {

        fun enqueue(application: Application) {

            // Requiring a connected network makes the job wait until one is available before
            // doWork starts.
            val constraints = androidx.work.Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val work = OneTimeWorkRequest.Builder(MemberUserOptionUpdateWorker::class.java)
                .setConstraints(constraints)
                .build()

            // KEEP leaves an existing pending or running job with this name in place, so repeated
            // enqueue calls do not start a second one.
            WorkManager.getInstance(application).enqueueUniqueWork("UpdateUserOptionWorker",ExistingWorkPolicy.KEEP,work)
        }
    }
}
