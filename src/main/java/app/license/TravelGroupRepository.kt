/*
 * Implements SuspendDataStore by forwarding each call unchanged to WebApi.TravelGroupApi. The
 * interface method names do not match the travel-group endpoints they call, so check each mapping
 * before changing callers.
 */
package app.license

import android.content.Context
import app.account.billing.RawDataResponse
import app.auth.WebApi
import app.group.model.GoalInfoRequest
import app.group.model.GroupDataResponse
import app.group.model.GroupIdRequest
import app.group.model.GroupNameRequest
import app.group.model.LocationReport
import app.group.model.TimeToLiveResponse
import sync.SuspendDataStore

class TravelGroupRepository: SuspendDataStore {
    override suspend fun fetchConfig(context: Context): GroupDataResponse {
        return WebApi.TravelGroupApi.getTravelGroup(context)
    }

    /**
     * Calls the kick-out endpoint and passes name as its argument.
     */
    override suspend fun saveName(context: Context, name: String): RawDataResponse {
        return WebApi.TravelGroupApi.kickOutTravelGroup(context, name)
    }

    override suspend fun saveRoute(context: Context, request: GroupIdRequest): GroupDataResponse {
        return WebApi.TravelGroupApi.addTravelGroup(context, request)
    }

    override suspend fun saveAddress(context: Context, request: GoalInfoRequest): RawDataResponse {
        return WebApi.TravelGroupApi.updateTravelGroup(context, request)
    }

    /**
     * Sends the location report to the travel-group location endpoint.
     */
    override suspend fun saveFavorite(context: Context, location: LocationReport): RawDataResponse {
        return WebApi.TravelGroupApi.locationTravelGroup(context, location)
    }

    override suspend fun saveTrip(context: Context, request: GroupNameRequest): GroupDataResponse {
        return WebApi.TravelGroupApi.createTravelGroup(context, request)
    }

    /**
     * Calls the delete endpoint, which returns a TimeToLiveResponse rather than a RawDataResponse.
     */
    override suspend fun syncAll(context: Context): TimeToLiveResponse {
        return WebApi.TravelGroupApi.deleteTravelGroup(context)
    }

    /**
     * Calls the leave endpoint; no local data is touched here.
     */
    override suspend fun clearAll(context: Context): RawDataResponse {
        return WebApi.TravelGroupApi.leaveTravelGroup(context)
    }
}
