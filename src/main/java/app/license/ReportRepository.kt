package app.license

import android.app.Application
import android.content.Context
import com.tortafen.model.json.ReportRequest

/**
 * Every call is passed straight to dataSource, and its result or exception reaches the caller
 * unchanged.
 */
class ReportRepository(private val dataSource: PoiRemoteSource) {

    suspend fun submitReport(context: Context, report: ReportRequest): ReportResponse {
        return dataSource.submitReport(context, report)
    }

    suspend fun fetchSpeedCameras(application: Application, location: CameraRequest): List<CameraResponse> {
        return dataSource.fetchByLocation(application, location)
    }

    suspend fun fetchDistrictData(context: Context, district: String): DistrictResponse {
        return dataSource.fetchByKeyword(context, district)
    }
}
