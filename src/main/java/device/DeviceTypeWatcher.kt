package device

import android.content.Context
import androidx.car.app.connection.CarConnection
import androidx.lifecycle.LiveData

/**
 * Watches which kind of car the app runs with: 0 none, 1 a car's own system, 2 a phone projecting
 * to the car (the values of CarConnection's connection types).
 */
class DeviceTypeWatcher(private val context: Context) {

    fun observeDeviceType(): LiveData<Int?> = CarConnection(context).type
}
