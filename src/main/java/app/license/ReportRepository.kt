/*
 * Passes report submission, paged review lookup and keyword search straight to a PoiRemoteSource,
 * returning its nullable results unchanged.
 */
package app.license

import android.app.Application
import android.content.Context
import app.address.PagedRequest
import com.tortafen.model.OfficialStatusResponse
import com.tortafen.model.ReviewsResult
import com.tortafen.model.json.ReportRequest
import com.tortafen.model.webdata.AppReportWebResponse

class ReportRepository(private val dataSource: PoiRemoteSource) {

    suspend fun submitReport(context: Context, report: ReportRequest): OfficialStatusResponse? {
        return dataSource.submitReport(context, report)
    }

    suspend fun fetchWithConfig(application: Application, location: PagedRequest): ReviewsResult? {
        // Delegates to the source's location-based fetch with the paged request as given.
        return dataSource.fetchByLocation(application, location)
    }

    suspend fun fetchDistrictData(context: Context, district: String): AppReportWebResponse? {
        // The district string is used as the search keyword.
        return dataSource.fetchByKeyword(context, district)
    }
}
