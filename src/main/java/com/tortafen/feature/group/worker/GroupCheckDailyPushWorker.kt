/*
 * Runs a one-off background check that lists the user's groups and returns them as JSON in the
 * work output under the key groupData. doWork ends with failure when the stored last sync time
 * falls on today or when the use case fails. enqueueDailyWork schedules the check under a unique
 * name, to run once a network is connected. It returns LiveData for that request.
 */
package com.tortafen.feature.group.worker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.tortafen.utility.DateTimeHelper
import app.data.ContextSettings
import app.group2.ListGroupsUseCase

/**
 * Because of the extra constructor parameters, WorkManager needs a factory that supplies the use
 * case and settings; the default factory only builds workers from a Context and WorkerParameters.
 */
class GroupCheckDailyPushWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val useCase: ListGroupsUseCase,
    private val setting: ContextSettings
) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val lastSyncTime = setting.getLastSyncTime(applicationContext)
        // A notification already shown today ends the work as failure without any network call or
        // retry, so the group check reaches the user at most once a day.
        if (DateTimeHelper.isSameDay(lastSyncTime)) return Result.failure()

        val groupInfo = when (val checkResult = useCase.listGroups(applicationContext)) {
            is identity.Result.Fail -> return Result.failure()
            is identity.Result.Success<*> -> checkResult.value
        }

        // Observers read the group list from this output Data, which WorkManager caps at 10240
        // bytes.
        val outputData = Data.Builder().putString("groupData", Gson().toJson(groupInfo)).build()

        return Result.success(outputData)
    }

    companion object {
        fun enqueueDailyWork(context: Context): LiveData<WorkInfo?> {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(GroupCheckDailyPushWorker::class.java)
                .setConstraints(constraints)
                .build()

            val workManager = WorkManager.getInstance(context)
            workManager.enqueueUniqueWork(
                "CheckGroupPushWorker",
                ExistingWorkPolicy.KEEP,
                request
            )
            return workManager.getWorkInfoByIdLiveData(request.id)
        }
    }
}
