/*
 * Exposes the trip list and trip detail local data sources through TripHistoryDao and converts
 * between stored records and model types with the model converters. List reads and removals go to
 * the list source, while name-keyed and bulk detail operations go to the detail source.
 */
package app.trip

import app.plan.detail.MyTripDetailLocalDataSource
import app.plan.detail.MyTripListLocalDataSource
import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem
import model.toDownloadRequest
import model.toDraft
import model.toEditable
import model.toTrackItem

class TripRepositoryImpl(
    private val myTripListLocalDataSource: MyTripListLocalDataSource,
    private val myTripDetailLocalDataSource: MyTripDetailLocalDataSource
) : TripHistoryDao {

    override suspend fun getAll() = myTripListLocalDataSource.getAll().map { it.toDraft() }

    /**
     * A missing record gives null and no conversion.
     */
    override suspend fun findByName(name: String) = myTripDetailLocalDataSource.findByName(name)?.toEditable()

    override suspend fun insertAll(users: List<PlanInfo>) =
        myTripDetailLocalDataSource.insertAll(users.map { it.toDownloadRequest() })

    override suspend fun deleteByName(name: String) = myTripDetailLocalDataSource.deleteByName(name)

    override suspend fun removeAll(users: List<PlanListItem>) =
        myTripListLocalDataSource.removeAll(users.map { it.toTrackItem() })

    /**
     * Each element of the list returned by the detail source's deleteAll is converted with
     * toEditable.
     */
    override suspend fun deleteAll() = myTripDetailLocalDataSource.deleteAll().map { it.toEditable() }
}
