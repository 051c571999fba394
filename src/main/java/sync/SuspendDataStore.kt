package sync

import android.content.Context
import app.account.billing.RawDataResponse
import app.group.model.GoalInfoRequest
import app.group.model.GroupDataResponse
import app.group.model.GroupIdRequest
import app.group.model.GroupNameRequest
import app.group.model.LocationReport
import app.group.model.TimeToLiveResponse

/**
 * Every method is a suspend function taking a Context first; each answers the group API's response.
 */
interface SuspendDataStore {
    suspend fun syncAll(context: Context): TimeToLiveResponse

    suspend fun clearAll(context: Context): RawDataResponse

    suspend fun fetchConfig(context: Context): GroupDataResponse

    suspend fun saveName(context: Context, name: String): RawDataResponse

    suspend fun saveRoute(context: Context, request: GroupIdRequest): GroupDataResponse

    suspend fun saveAddress(context: Context, request: GoalInfoRequest): RawDataResponse

    suspend fun saveFavorite(context: Context, location: LocationReport): RawDataResponse

    suspend fun saveTrip(context: Context, request: GroupNameRequest): GroupDataResponse
}
