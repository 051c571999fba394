package app.car.screen

import android.content.Context
import app.auth.WebApi
import app.group.model.GroupDataResponse

/** The travel-group members whose locations the car map shows, read from the server. */
internal class ParkingRepository {
    fun loadMemberList(context: Context): GroupDataResponse =
        WebApi.TravelGroupApi.getTravelGroup(context)
}
