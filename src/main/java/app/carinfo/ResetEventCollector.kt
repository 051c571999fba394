/*
 * Maps each ResetTypeEvent to a UI effect: a short toast, optionally followed by setStateFlag on
 * stateRoute, or an InfoItem (or null) passed to updateVehicleState for vehicleRoute.
 */
package app.carinfo

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

class ResetEventCollector(
    private val context: Context,
    private val stateRoute: MutableState<Boolean>,
    private val vehicleRoute: MutableState<InfoItem?>
) {
    /**
     * The when covers every subtype of the sealed class, so a new event type must be handled here
     * before this compiles.
     */
    suspend operator fun invoke(event: ResetTypeEvent) {
        when (event) {
            is ResetTypeEvent.ShowToast -> {
                Toast.makeText(context, "${event.message}", Toast.LENGTH_SHORT).show()
                // Only a toast with showInNavi set touches stateRoute.
                if (event.showInNavi) {
                    setStateFlag(stateRoute, true)
                }
            }

            is ResetTypeEvent.ShowResetTypeDialog -> {
                updateVehicleState(
                    vehicleRoute,
                    InfoItem(
                        type = event.newType,
                        oldType = event.oldType
                    )
                )
            }

            ResetTypeEvent.DismissResetTypeDialog -> {
                updateVehicleState(vehicleRoute, null)
            }
        }
    }
}
