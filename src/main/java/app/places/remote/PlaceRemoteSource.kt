package app.places.remote

import android.content.Context
import app.account.billing.RawDataResponse
import app.group.model.GoalInfoRequest
import app.group.model.GroupDataResponse
import app.group.model.GroupIdRequest
import app.group.model.GroupNameRequest
import app.group.model.LocationReport
import app.group.model.TimeToLiveResponse
import identity.Result

/**
 * The travel-group calls to the server; each one suspends until its reply is in.
 */
interface PlaceRemoteSource {
    suspend fun fetchAll(context: Context): Result<GroupDataResponse>

    suspend fun fetchByName(context: Context, name: String): Result<RawDataResponse>

    suspend fun fetchByArea(context: Context, groupIdRequest: GroupIdRequest): Result<GroupDataResponse>

    suspend fun fetchByPoint(context: Context, goalInfoRequest: GoalInfoRequest): Result<RawDataResponse>

    suspend fun fetchByRoute(context: Context, locationReport: LocationReport): Result<RawDataResponse>

    suspend fun fetchByFilter(context: Context, groupNameRequest: GroupNameRequest): Result<GroupDataResponse>

    suspend fun fetchNearby(context: Context): Result<TimeToLiveResponse>

    suspend fun fetchByKeyword(context: Context, uid: String): Result<RawDataResponse>
}
