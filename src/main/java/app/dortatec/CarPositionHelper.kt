/*
 * Returns the position that LocationTracker reports for the given car context, unchanged, as a
 * KwPosition.
 */
package app.dortatec

import androidx.car.app.CarContext
import com.tortafen.engine.model.KwPosition
import com.tortafen.utility.LocationTracker

object CarPositionHelper {

    /**
     * 取得最後已知的位置
     */
    fun getLastKnownPosition(carContext: CarContext): KwPosition {

        val position = LocationTracker.getCurrentPosition(carContext)
        return position
    }
}
