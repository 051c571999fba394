package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.context.ContextDataProvider
import app.data.ContextSettings
import app.group2.ListGroupsUseCase
import app.group2.UpdateLocationUseCase
import app.trip.TripHistoryDao
import app.trip.planner.MyTripSyncer
import app.trip.planner.SuggestionLoader2
import com.tortafen.feature.group.worker.GroupCheckDailyPushWorker
import com.tortafen.feature.group.worker.UpdateGroupLocationWorker
import com.tortafen.ui.trip.SyncMyTripWorker
import com.tortafen.ui.trip.UpdateSuggestListWorker
import com.tortafen.worker.RoadWaitUploadWorker
import javax.inject.Inject
import termsurl.FetchTermsUseCase

/**
 * Builds the workers whose constructors take more than a context and parameters. Any other worker
 * gets null, so WorkManager builds it through its own constructor.
 */
class AppWorkerFactory @Inject constructor(
    private val suggestionLoader: SuggestionLoader2,
    private val memberRepository: ContextDataProvider,
    private val tripLocalRepository: TripHistoryDao,
    private val myTripSyncer: MyTripSyncer,
    private val fetchTermsUseCase: FetchTermsUseCase,
    private val updateLocationUseCase: UpdateLocationUseCase,
    private val listGroupsUseCase: ListGroupsUseCase,
    private val settings: ContextSettings,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        return when (workerClassName) {
            UpdateSuggestListWorker::class.java.name ->
                UpdateSuggestListWorker(appContext, workerParameters, suggestionLoader)
            SyncMyTripWorker::class.java.name ->
                SyncMyTripWorker(appContext, workerParameters, memberRepository, tripLocalRepository, myTripSyncer)
            RoadWaitUploadWorker::class.java.name ->
                RoadWaitUploadWorker(appContext, workerParameters, fetchTermsUseCase)
            UpdateGroupLocationWorker::class.java.name ->
                UpdateGroupLocationWorker(appContext, workerParameters, updateLocationUseCase)
            GroupCheckDailyPushWorker::class.java.name ->
                GroupCheckDailyPushWorker(appContext, workerParameters, listGroupsUseCase, settings)
            else -> null
        }
    }
}
