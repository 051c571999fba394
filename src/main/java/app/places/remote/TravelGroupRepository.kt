package app.places.remote

import android.content.Context
import app.account.billing.RawDataResponse
import app.group.model.GoalInfoRequest
import app.group.model.GroupDataResponse
import app.group.model.GroupIdRequest
import app.group.model.GroupNameRequest
import app.group.model.LocationReport
import app.group.model.TimeToLiveResponse
import com.tortafen.utility.FeatureGate
import identity.Result
import sync.SuspendDataStore

/**
 * Each call forwards to remoteDataSource and wraps the raw result in Result.success, or in
 * Result.error with a fixed message; only fetchByArea looks at the result code.
 */
class TravelGroupRepository(private val remoteDataSource: SuspendDataStore) : PlaceRemoteSource{

    override suspend fun fetchAll(context: Context): Result<GroupDataResponse> {
        // When the gate is closed, this returns an error before any remote call is made.
        if (!FeatureGate.isEnabled(context)){
            return Result.failure("\u7db2\u8def\u7570\u5e38")
        }

        val result = remoteDataSource.fetchConfig(context)

        // On success the whole remote result is wrapped unchanged, not an extracted payload.
        return if (result.isSuccess) {
            Result.success(result)
        }else{
            Result.failure("Error-getTravelGroup")
        }
    }

    override suspend fun fetchByName(context: Context, name: String): Result<RawDataResponse> {
        val result = remoteDataSource.saveName(context,name)

        return if (result.isSuccess) {
            Result.success(result)
        }else{
            Result.failure("Error-kickOutTravelGroup")
        }
    }

    override suspend fun fetchByArea(context: Context, groupIdRequest: GroupIdRequest): Result<GroupDataResponse> {
        val result = remoteDataSource.saveRoute(context, groupIdRequest)

        return if (result.isSuccess) {
            Result.success(result)
        }else{

            // Only codes -5303, -5302 and -5300 get their own messages; every other failure code
            // shares the fallback text.
            when(result.resultCode){
                -5303 -> Result.failure( "\u4eba\u6578\u5df2\u6eff!")
                -5302 -> Result.failure("\u6b64\u8eca\u968a\u4e0d\u5141\u8a31\u52a0\u5165!")
                -5300 -> Result.failure("\u9080\u8acb\u78bc\u6709\u8aa4\u6216\u4e0d\u5b58\u5728\u6b64\u8eca\u968a\uff0c\u8acb\u78ba\u8a8d\u5f8c\u91cd\u65b0\u8f38\u5165\uff01")
                else  -> Result.failure("\u52a0\u5165\u8eca\u968a\u5931\u6557")
            }

        }
    }

    override suspend fun fetchByPoint(context: Context, goalInfoRequest: GoalInfoRequest): Result<RawDataResponse> {
        val result = remoteDataSource.saveAddress(context,goalInfoRequest)

        return if (result.isSuccess) {
            Result.success(result)
        }else{
            Result.failure("Error-updateTravelGroup")
        }
    }

    override suspend fun fetchByRoute(context: Context, locationReport: LocationReport): Result<RawDataResponse> {
        val result = remoteDataSource.saveFavorite(context,locationReport)

        return if (result.isSuccess) {
            Result.success(result)
        }else{
            Result.failure("Error-locationTravelGroup")
        }
    }

    override suspend fun fetchByFilter(context: Context, groupNameRequest: GroupNameRequest): Result<GroupDataResponse> {
        val result = remoteDataSource.saveTrip(context,groupNameRequest)

        return if (result.isSuccess) {
            Result.success(result)
        }else{
            Result.failure("Error-createTravelGroup")
        }
    }

    override suspend fun fetchNearby(context: Context): Result<TimeToLiveResponse> {
        val result = remoteDataSource.syncAll(context)

        return if (result.isSuccess) {
            Result.success(result)
        }else{
            Result.failure("Error-deleteTravelGroup")
        }
    }

    override suspend fun fetchByKeyword(context: Context,uid: String): Result<RawDataResponse> {
        val result = remoteDataSource.clearAll(context)

        return if (result.isSuccess) {
            Result.success(result)
        }else{
            Result.failure("Error-leaveTravelGroup")
        }
    }
}
