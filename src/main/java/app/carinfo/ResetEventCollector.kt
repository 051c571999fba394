package app.carinfo

import android.content.Context
import android.widget.Toast
import v0.u0_2

class ResetEventCollector(
    private val context: Context,
    private val stateRoute: u0_2<Boolean>,
    private val vehicleRoute: u0_2<InfoItem?>
) {
    suspend operator fun invoke(event: ResetTypeEvent) {
        when (event) {
            is ResetTypeEvent.ShowToast -> {
                Toast.makeText(context, "${event.message}", Toast.LENGTH_SHORT).show()
                if (event.showInNavi) {
                    // Only ever sets the flag to true; this collector never sets it back to false.
                    setStateFlag(stateRoute, true)
                }
            }

            is ResetTypeEvent.ShowResetTypeDialog -> {
                // The dialog item holds both types; DismissResetTypeDialog later sets it back to
                // null.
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
