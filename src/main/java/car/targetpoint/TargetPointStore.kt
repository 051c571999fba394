/*
 * Stores one destination TargetPoint as a JSON string in the route settings, encoding it on save
 * and decoding it on load. hasStoredTargetPoint only checks that a string is present, while
 * hasTargetPoint and loadTargetPoint also need it to decode. The saving flag is shared by every
 * instance, so once saveTargetPoint sets it, loads from any instance return null.
 */
package car.targetpoint

import android.content.Context
import androidx.car.app.CarContext
import com.tortafen.model.TargetPoint
import com.tortafen.utility.AppSettings
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class TargetPointStore {
    companion object {
        // 一旦开始保存，读取时直接返回 null
        private var saving = false
    }
    fun hasStoredTargetPoint(carContext: CarContext) = AppSettings.RouteSettings.getDestTargetPoint(carContext) != null
    fun hasTargetPoint(context: Context) = loadTargetPoint(context) != null
    fun loadTargetPoint(carContext: Context): TargetPoint?
    {
        if (saving) return null
        val targetPointString = AppSettings.RouteSettings.getDestTargetPoint(carContext) ?: return null
        // Any decoding failure, such as malformed JSON or a mismatched shape, is reported as no
        // target point.
        return try {
            return Json.decodeFromString(TargetPoint.serializer(), targetPointString)
        } catch (e: Exception)
        {
            null
        }
    }
    fun saveTargetPoint(carContext: Context, targetPoint: TargetPoint?)
    {
        try {
            // A null point returns before the saving flag is set, so the stored value and later
            // loads are unaffected.
            if (targetPoint == null) return
            saving = true
            val targetPointString = Json.encodeToString(TargetPoint.serializer(), targetPoint)
            AppSettings.RouteSettings.setDestTargetPoint(carContext, targetPointString)
        } catch (e: SerializationException)
        {
            e.printStackTrace()
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
    }
    fun clearTargetPoint(carContext: Context) {
        AppSettings.RouteSettings.setDestTargetPoint(carContext, null)
    }
}
