package com.tortafen.worker

import android.app.Application
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.b_2
import androidx.work.c_2
import app.auth.WebApi
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.SettingsHelper
import g6.d_2
import g6.k_2
import g6.l_2
import g6.t_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.license.LicenseRepository
import app.license.MemberHelperDataSource

class MemberUserOptionUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {


    override suspend fun doWork(): c_2.a_2 {

        // Repository and network calls run on the IO dispatcher, away from the thread doWork
        // starts on.
        return withContext(Dispatchers.IO) {
            val context = applicationContext

            // The repository is built fresh on every run from the application context.
            val repository = LicenseRepository(MemberHelperDataSource(context, MemberNavigationHelper(), SettingsHelper))

            // Nothing to update when the license check already passes
            if(repository.isLicensed()){
                return@withContext c_2.a_2.d(b_2.c)
            }

            // Reached only when isLicensed() returned false; the member update is fetched before
            // the user option info is requested.
            val detailResult = repository.fetchMemberUpdate()

            WebApi.AccountApi.getUserOptionInfo(applicationContext)


            c_2.a_2.c()
        }
    }

    companion object {

        fun enqueue(application: Application) {

            val constraints = g6.b_2.a_2()
                .b(k_2.CONNECTED)
                .a()

            val work = l_2.a_2(MemberUserOptionUpdateWorker::class.java)
                .i(constraints)
                .a()

            // The unique name is "UpdateUserOptionWorker", not the class name; any lookup by name
            // must use this string.
            t_2.e(application).c("UpdateUserOptionWorker",d_2.KEEP,work)
        }
    }
}
