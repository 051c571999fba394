/*
 * Sends the owner's vehicle as JSON, produced entirely by OwnerVehicleEncoder.toJson, with no
 * error handling of its own.
 */
package app.request

import app.json.ApiResult
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.carinfo.OwnerVehicleEncoder

class VehicleRequest(private val ownerVehicle: OwnerVehicle) : ApiResult() {

    override fun getJSONResult(): String? {
        return OwnerVehicleEncoder.toJson(ownerVehicle)
    }

}
