/*
 * Tracks one trip from departure to arrival and turns it into an ESG record. createAnalysisRecord
 * snapshots the engine trip data into startTrip and builds currentRecord from route points and
 * estimates. createOrFillRecord later fills in the arrival values, and createUploadPayload writes
 * the record to a timestamped ESG file and clears it. gatherEsgInformation compares current engine
 * totals with the startTrip snapshot to build the UI state, published on the main thread through
 * tripStateFlow. tryUploadAnalysisData rewrites the latest ESG file with the upload flag and
 * queues the upload worker.
 */
package com.tortafen.navi

import android.app.Application
import android.content.Context
import android.location.Location
import app.navi2.NaviBridge
import com.google.gson.Gson
import com.tortafen.NaviKingApp
import com.tortafen.engine.struct.TripData
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DistanceFormatter
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.TrackReporter
import com.tortafen.worker.EsgUploadWorker
import esg.state.EsgUiState
import app.navi.guidance.RouteType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.trip3.TripArriveCollectData
import app.trip3.TripArriveData
import java.io.File
import java.text.DecimalFormat
import kotlin.time.Duration.Companion.seconds

object TripCollector {
    /**
     * Null before createAnalysisRecord, after rerouting, after a same-location arrival, and once
     * createUploadPayload has written it.
     */
    private var currentRecord: TripArriveData? = null
    /**
     * Departure snapshot of engine trip data. Nothing here resets it, so it stays until
     * createAnalysisRecord replaces it, and that happens only when an engine is available.
     */
    private var startTrip: TripData? = null
    private val tripState: MutableStateFlow<EsgUiState> = MutableStateFlow(EsgUiState())
    /**
     * Observers read this, while writes go through updateTripData and clearTripData, which both
     * switch to the main dispatcher.
     */
    var tripStateFlow: StateFlow<EsgUiState> = tripState.asStateFlow()

    /**
     * Example: an estimate of 25 minutes becomes 1500 seconds.
     */
    private fun convertMinutesToSeconds(minutes: Long): Long = minutes * 60
    /**
     * Returns null when the trip ends where it started (the record is dropped) or when no record
     * exists. Otherwise it returns the same record object with its arrival fields filled in.
     */
    fun createOrFillRecord(context: Context, roadDistance: Long, isSameLocation: Boolean, isFirebaseUserEncodeIdUpload: Boolean): TripArriveData? {
        if (isSameLocation) {
            removeRecord()
        } else {
            currentRecord?.let {
                it.vehicleType = NaviSettings.RouteOptionSettings.getRouteMethodValue(context, RouteType.ROUTE_TYPE_PLAN_0)
                it.esgUserUpload = isFirebaseUserEncodeIdUpload
                // Distance covered since departure, e.g. 15200 now minus 3200 stored at departure
                // gives 12000.
                it.arrivalDistance = roadDistance - it.departureAccumulationDistance
                // Both terms are in epoch seconds, so the result is the number of whole seconds
                // since departure.
                it.arrivalTimeSec = System.currentTimeMillis() / 1000 - it.departureEpochTime
            }
        }
        return currentRecord
    }

    fun removeRecord() {
        currentRecord = null
    }

    suspend fun updateTripData(tripState: EsgUiState) {
        withContext(Dispatchers.Main) {
            // The parameter shadows the property, so the qualified name is needed to reach the
            // MutableStateFlow.
            this@TripCollector.tripState.update { tripState }
        }
    }

    suspend fun clearTripData() {
        withContext(Dispatchers.Main) {
            tripState.update { EsgUiState() }
        }
    }


    /**
     * Returns NaviBridge's trip distance, which createAnalysisRecord stores in the record as its
     * departure value.
     */
    fun getCurrentTime(): Long {
        return NaviBridge.TripData2.getTripDataDistance()
    }

    fun getCurrentLocation(context: Context): Location {
        val curGps = NaviBridge.RoadInfo.getMmResult()
        // Uses the NaviBridge road-info position only when both coordinates are nonzero, truncated
        // to Int before conversion. If either one is 0.0, it falls back to LocationTracker.
        val position = if (curGps.x != 0.0 && curGps.y != 0.0) {
            NaviBridge.Coordinates.toKwPosition(curGps.x.toInt(), curGps.y.toInt())
        } else {
            LocationTracker.getCurrentPosition(context)
        }
        return Location("").apply {
            latitude = position.lat
            longitude = position.lon
        }
    }

    fun distanceBetween(
        startLat: Double,
        startLon: Double,
        endLat: Double,
        endLon: Double,
    ): Double {
        val startLocation = Location("")
        startLocation.latitude = startLat
        startLocation.longitude = startLon

        val endLocation = Location("")
        endLocation.latitude = endLat
        endLocation.longitude = endLon

        // distanceTo gives meters as a Float, widened here to Double.
        return startLocation.distanceTo(endLocation).toDouble()
    }


    /**
     * 以出發時的行程資料為基準，計算本次行程的耗時、距離與碳排放
     * */
    fun gatherEsgInformation(application: Application, showAd: Boolean, showEsgUiVisible: Boolean): EsgUiState? {
        var time = ""
        // With no departure snapshot there is nothing to subtract from, so no UI state is built.
        val originalData = startTrip ?: return null
        val app = application as? NaviKingApp
        // Null when the application is not a NaviKingApp or has no engine service or engine. In
        // that case the state is still returned, but its time, distance, energy and unit are
        // empty.
        val engine = app?.getEngineService()?.getEngine()
        val distance: String
        val totalConsumeEnergy: String
        val unit: String
        if (engine != null) {
            val currentTripData = engine.systemEngine.tripData
            val timeDuration = (currentTripData.totalTime - originalData.totalTime).seconds
            // Formats the elapsed time as hours:minutes with two-digit minutes and drops the
            // leftover seconds, except that under one minute with seconds it shows 01. For
            // example, 0h0m40s gives 0:01 and 1h5m12s gives 1:05.
            timeDuration.toComponents { hours, minutes, seconds, _ ->
                val minuteText =
                    if (minutes >= 10)
                        minutes.toString()
                    else if (minutes == 0 && seconds > 0)
                        "01"
                    else
                        "0$minutes"
                time = "$hours:$minuteText"
            }


            // Driven distance since departure, truncated to Int. It is formatted twice: once for
            // the number text and once for the unit text.
            val totalDistance =
                (currentTripData.driveDistance - originalData.driveDistance).toInt()
            distance =
                DistanceFormatter.formatDistance(
                    totalDistance,
                    false,
                    true
                ).distanceText
            unit = DistanceFormatter.formatDistance(totalDistance, true, true).unitText


            // Only non-EV emissions count. Example: (10.34 - 1.0) - (3.0 - 0.5) = 6.84, which is
            // formatted as 6.8.
            val co2 =
                currentTripData.co2 - currentTripData.evCo2 - (originalData.co2 - originalData.evCo2)
            val decimalFormat = DecimalFormat("0.0");
            totalConsumeEnergy = decimalFormat.format(co2)
        } else {
            distance = ""
            totalConsumeEnergy = ""
            unit = ""
        }

        // The last argument is true in both branches, including when no engine was found.
        return EsgUiState(
            showAd,
            showEsgUiVisible,
            time,//耗時
            distance,//距離
            totalConsumeEnergy,
            unit,
            true
        )
    }

    private fun getRecordSavePath(context: Context, content: String): String {
        // Epoch seconds serve as the file index, so two writes in the same second get the same
        // index.
        val index = System.currentTimeMillis() / 1000
        return MapStorageManager.EsgPaths.writeEsgFile(context,content,index.toString())
    }

    /**
     * 將記錄轉成 JSON 寫入 ESG 檔案，清除目前記錄並回傳寫入結果
     */
    fun createUploadPayload(context: Context, tripArriveData: TripArriveData): String {
        val recordJson: String = Gson().toJson(tripArriveData)
        val outputFileName =  getRecordSavePath(context, recordJson)
        // After this, createOrFillRecord returns null until createAnalysisRecord runs again.
        removeRecord()
        return outputFileName
    }

    /**
     * 產生 [currentRecord] Object，並收集與保存必要的STATIC CLASS盤查資訊
     * @param isRerouting 是否當前在算路
     * @param tripArriveCollectData 抵達後的預估資料，如時間與路程
     */
    fun createAnalysisRecord(context: Context, isRerouting: Boolean, tripArriveCollectData: TripArriveCollectData) {

        // While rerouting, no record is built and any existing one is dropped. startTrip keeps its
        // previous value.
        if (isRerouting) {
            removeRecord()
        } else {
            var originalUuid =
                AppUtils.getUuidString(
                    context
                )
            val goalPoint = TrackReporter.RoutePointProvider.getGoalPoint()
            val viaPoint = TrackReporter.RoutePointProvider.getViaPoint();
            val startPoint = TrackReporter.RoutePointProvider.getStartPoint();

            (context.applicationContext.applicationContext as? NaviKingApp)?.let { naviKingApp ->
                naviKingApp.getEngineService()?.let { engineService ->
                    engineService.getEngine()?.let { engine ->
                        startTrip = engine.systemEngine.tripData
                    }
                }
            }
            // The arguments are positional: the uuid; the goal, via and start points, each
            // longitude then latitude; the estimated distance and time in seconds; the current
            // engine distance; the departure epoch seconds; and the user id, or an empty string
            // when it is missing.
            currentRecord = TripArriveData(
                originalUuid,
                //goal
                goalPoint.longitude, goalPoint.latitude,
                //via
                viaPoint.longitude, viaPoint.latitude,
                //origin
                startPoint.longitude, startPoint.latitude,
                //arrive
                tripArriveCollectData.estimateArrivalDistance,
                this.convertMinutesToSeconds(tripArriveCollectData.estimatedArrivalCostTimeMin),
                this.getCurrentTime(),
                //leave
                System.currentTimeMillis() / 1000,
                tripArriveCollectData.firebaseUserEncodeId ?: ""
            )
        }
    }

    fun tryUploadAnalysisData(context: Context, isEsgSuccessful: Boolean) {
        // Only the latest ESG path is handled. A missing or blank path, or a path that is not an
        // existing file, ends the call without doing anything.
        val dest: String? = MapStorageManager.EsgPaths.getLatestEsgPath(context)
        dest?.takeIf { !it.isBlank() }
            ?.let { filePath ->
            val file: File = File(filePath)
            if (!file.exists() || !file.isFile()) return

            // 檔案存在，執行上傳
            try {
                // 安全地讀取檔案內容，並處理可能的錯誤
                val fileContent = runCatching {
                    file.readText()
                }.getOrElse { exception ->
                    // 檔案讀取失敗，印出錯誤
                    exception.printStackTrace()
                    // This return exits tryUploadAnalysisData itself through the inline lambdas,
                    // so the unreadable file is left in place.
                    return
                }

                // 解析 JSON 檔案內容
                val data: TripArriveData? = Gson().fromJson(fileContent, TripArriveData::class.java)
                // createUploadPayload writes the updated record to a new ESG file and also clears
                // currentRecord before the worker is queued.
                if (data != null) {
                    // 更新ESG上傳狀態
                    data.esgUserUpload = isEsgSuccessful

                    // 重新存檔並排程上傳
                    createUploadPayload(context,data)
                    EsgUploadWorker.enqueueUpload(context, true)
                }
                // The file is deleted even when parsing yields null. It is kept when the read
                // fails or when anything before this line throws.
                file.delete()
            } catch (e: Throwable) {
                // 捕捉並處理任何上傳失敗的例外
                e.printStackTrace()
            }
            }
    }

    enum class FuelType {
        /**
         * 汽車形式
         */
        GASOLINE,
        EV,
        EV_ESG
    }

}
