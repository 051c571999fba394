/*
 * Holds one network measurement record for Gson serialization: operator, cell and device
 * identifiers from the constructor, plus LTE signal, throughput, latency and location fields set
 * afterward. The LTE fields start at zero and are filled only by copyFromSignalStrength, which
 * reads the transient SignalStrength. Gson skips that transient field, so copyFromSignalStrength
 * must run before serialization for those readings to appear.
 */
package model3

import com.google.gson.annotations.SerializedName

import java.util.Date

class CollectionNetworkInfo (
    @SerializedName("mmc") var mmc: String,
    @SerializedName("operator_name") var operatorName: String,
    @SerializedName("network_type") var networkType: Int,
    @SerializedName("connected_cell_id") var connectedCellId: String,
    @SerializedName("connected_lac") var connectedLac: String,
    @SerializedName("connected_type") var connectedType: Int,
    @Transient var hideCellLteSignalStrength: SignalStrength,
    @SerializedName("device_id") var deviceId: String) {

    /**
     * Stays null until assigned; serialized under the key id.
     */
    @SerializedName("id") var collectionId: Int? = null
    @SerializedName("lte_signal_strength") var lteSignalStrength: Int = 0
    @SerializedName("lte_esrp") var lteEsrp: Int = 0
    @SerializedName("lte_rsrq") var lteRsrq: Int = 0
    @SerializedName("lte_rssnr") var lteRssnr: Int = 0
    @SerializedName("lte_cqi") var lteCqi: Int = 0
    @SerializedName("lte_timing_advance") var lteTimingAdvance: Int = 0
    @SerializedName("earfcn") var earfcn: Int = 0
    @SerializedName("pci") var pci: Int = 0
    /**
     * These optional measurements start at -1 instead of null, so an unset value still serializes
     * as -1.
     */
    @SerializedName("upload_speed") var uploadSpeed: Int? = -1
    @SerializedName("download_speed") var downloadSpeed: Int? = -1
    @SerializedName("success_rate") var successRate: Float? = -1f
    @SerializedName("latency") var latency: Float? = -1f
    @SerializedName("lat") var latitude: Double? = -1.0
    @SerializedName("lon") var longitude: Double? = -1.0
    @SerializedName("accuracy") var accuracy: Float? = -1f
    /**
     * Both timestamps are captured when the object is built, not when it is serialized; date uses
     * the default local-time text of Date.
     */
    @SerializedName("current_time_millis") var currentTimeMillis: Long = System.currentTimeMillis()
    @SerializedName("date") var date: String = Date().toString()

    fun copyFromSignalStrength() {
        this.lteSignalStrength = this.hideCellLteSignalStrength.signalStrength
        this.lteEsrp = this.hideCellLteSignalStrength.lteEsrp
        this.lteRsrq = this.hideCellLteSignalStrength.rsrq
        this.lteRssnr = this.hideCellLteSignalStrength.rssnr
        this.lteCqi = this.hideCellLteSignalStrength.cqi
        this.lteTimingAdvance = this.hideCellLteSignalStrength.timingAdvance
    }

    /**
     * Lists only the identifiers and the transient SignalStrength, not the copied or measured
     * fields.
     */
    override fun toString(): String {
        return "CollectionNetworkInfo{" +
                "id=" + collectionId +
                ", mmc='" + mmc + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", networkType='" + networkType + '\'' +
                ", connectedCellId='" + connectedCellId + '\'' +
                ", connectedLac='" + connectedLac + '\'' +
                ", hideCellLteSignalStrength=" + hideCellLteSignalStrength +
                '}'
    }
}
