package app.trip3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data about trip arrival.
 * @property id Trip ID
 * @property startLat Trip start position latitude, -90 to 90 will be valid latitude
 * @property startLon Trip start position longitude, -180 to 180 will be valid longitude
 * @property midLat Trip middle point position latitude, -90 to 90 will be valid latitude
 * @property midLon Trip middle point position longitude, -180 to 180 will be valid longitude
 * @property goalLat Trip end position latitude, -90 to 90 will be valid latitude
 * @property goalLon Trip end position longitude, -180 to 180 will be valid longitude
 * @property estimatedDistance Estimated remaining distance to the trip destination
 * @property estimatedTimeSec Estimated remaining time to arrive to the trip destination (seconds)
 * @property departureAccumulationDistance For trip middle, the departure accumulation driving distance
 * @property departureEpochTime For trip middle, the departure epoch time
 * @property uid User ID
 * @property arrivalDistance Arrival accumulation distance
 * @property arrivalTimeSec Arrival time (seconds)
 * @property vehicleType Vehicle type
 */
class TripArriveData(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("start_lat")
    val startLat: Double,
    @Expose
    @SerializedName("start_lon")
    val startLon: Double,
    @Expose
    @SerializedName("mid_lat")
    val midLat: Double,
    @Expose
    @SerializedName("mid_lon")
    val midLon: Double,
    @Expose
    @SerializedName("goal_lat")
    val goalLat: Double,
    @Expose
    @SerializedName("goal_lon")
    val goalLon: Double,
    @Expose
    @SerializedName("estimated_distance")
    val estimatedDistance: Long,
    @Expose
    @SerializedName("estimated_time_sec")
    val estimatedTimeSec: Long,
    val departureAccumulationDistance: Long,
    @Expose
    @SerializedName("departure_epoch_time")
    val departureEpochTime: Long,
    @Expose
    @SerializedName("uid")
    val uid: String
) {
    /**
     * Zero until assigned after construction.
     */
    @Expose
    @SerializedName("arrival_distance")
    var arrivalDistance: Long = 0

    @Expose
    @SerializedName("arrival_time_sec")
    var arrivalTimeSec: Long = 0

    @Expose
    @SerializedName("vehicle_type")
    var vehicleType: Int = 0

    /**
     * The JSON key differs from the property name, and the value defaults to true unless changed.
     */
    @Expose
    @SerializedName("isEsgUserUpload")
    var esgUserUpload: Boolean = true

    /**
     * Equality and hash cover only the constructor values; the arrival, vehicle and upload fields
     * set later are ignored, so mutating them never changes a trip's hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripArriveData) return false

        if (id != other.id) return false
        // compareTo rather than == treats NaN as equal to NaN and 0.0 as different from -0.0,
        // matching Double.hashCode, so equal trips always hash alike.
        if (startLat.compareTo(other.startLat) != 0) return false
        if (startLon.compareTo(other.startLon) != 0) return false
        if (midLat.compareTo(other.midLat) != 0) return false
        if (midLon.compareTo(other.midLon) != 0) return false
        if (goalLat.compareTo(other.goalLat) != 0) return false
        if (goalLon.compareTo(other.goalLon) != 0) return false
        if (estimatedDistance != other.estimatedDistance) return false
        if (estimatedTimeSec != other.estimatedTimeSec) return false
        if (departureAccumulationDistance != other.departureAccumulationDistance) return false
        if (departureEpochTime != other.departureEpochTime) return false
        if (uid != other.uid) return false

        return true
    }

    /**
     * Must hash exactly the fields compared in equals, or equal trips could land in different hash
     * buckets.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + startLat.hashCode()
        result = 31 * result + startLon.hashCode()
        result = 31 * result + midLat.hashCode()
        result = 31 * result + midLon.hashCode()
        result = 31 * result + goalLat.hashCode()
        result = 31 * result + goalLon.hashCode()
        result = 31 * result + estimatedDistance.hashCode()
        result = 31 * result + estimatedTimeSec.hashCode()
        result = 31 * result + departureAccumulationDistance.hashCode()
        result = 31 * result + departureEpochTime.hashCode()
        result = 31 * result + uid.hashCode()
        return result
    }

    /**
     * Like equals, this prints only the constructor values, not the arrival or vehicle fields.
     */
    override fun toString(): String {
        return "TripArriveData(id=$id, startLat=$startLat, startLon=$startLon, midLat=$midLat, minLon=$midLon, goalLat=$goalLat, goalLon=$goalLon, estimatedArrivedDistance=$estimatedDistance, estimatedArrivalCostTimeSec=$estimatedTimeSec, departureAccumulationDistance=$departureAccumulationDistance, departureEpochTime=$departureEpochTime, uid=$uid)"
    }
}
