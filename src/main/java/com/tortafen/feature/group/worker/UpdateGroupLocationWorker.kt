/*
 * Uploads one location report in the background once a network connection is available.
 * enqueueLocationUpdate packs the timestamp and coordinates into the work's input Data. doWork
 * unpacks them into a LocationReport and maps the use case's Fail or Success onto the worker's
 * failure or success.
 */
package com.tortafen.feature.group.worker

import android.content.Context
import android.location.Location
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
import app.group.model.LocationReport
import app.group2.UpdateLocationUseCase

/**
 * The use case comes in through the constructor, so this worker also has to be built by a
 * WorkerFactory that supplies it.
 */
class UpdateGroupLocationWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val useCase: UpdateLocationUseCase
) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val map = inputData.keyValueMap
        // Missing coordinates end the work as failure, while a missing timeStamp is not checked
        // and becomes 0.
        if (!map.containsKey("lat") || !map.containsKey("lon")) return Result.failure()

        val timeStamp = inputData.getInt("timeStamp", 0)
        val lat = inputData.getDouble("lat", 0.0)
        val lon = inputData.getDouble("lon", 0.0)
        // The two zero arguments are the same for every report this worker sends.
        val report = LocationReport(lat, lon, 0, 0, timeStamp)

        return when (useCase.updateLocation(applicationContext, report)) {
            is identity.Result.Fail -> Result.failure()
            is identity.Result.Success<*> -> Result.success()
        }
    }

    companion object {
        fun enqueueLocationUpdate(
            context: Context,
            location: Location,
            timeStamp: Int
        ): LiveData<WorkInfo?> {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val data = Data.Builder().apply {
                putInt("timeStamp", timeStamp)
                putDouble("lat", location.latitude)
                putDouble("lon", location.longitude)
            }.build()

            val request = OneTimeWorkRequest.Builder(UpdateGroupLocationWorker::class.java)
                .setConstraints(constraints)
                .setInputData(data)
                .build()

            val workManager = WorkManager.getInstance(context)
            workManager.enqueueUniqueWork(
                "UpdateWorker",
                ExistingWorkPolicy.REPLACE,
                request
            )
            return workManager.getWorkInfoByIdLiveData(request.id)
        }
    }
}
