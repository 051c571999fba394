package app.bluetooth

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.tortafen.utility.AppSettings

/**
 * Holds the A2DP profile of the phone's Bluetooth, through which guidance audio reaches a car's
 * Bluetooth receiver when that setting is on (AppSettings.isBluetoothReceiverEnabled).
 * getProfileProxy throws SecurityException without the Bluetooth permission; the caller handles it.
 */
object BluetoothProfileHolder {
    @Volatile
    var a2dp: BluetoothA2dp? = null
        private set

    private val listener = object : BluetoothProfile.ServiceListener {
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
            if (profile == BluetoothProfile.A2DP) a2dp = proxy as? BluetoothA2dp
        }

        override fun onServiceDisconnected(profile: Int) {
            if (profile == BluetoothProfile.A2DP) a2dp = null
        }
    }

    fun initProfile(context: Context) {
        if (!AppSettings.isBluetoothReceiverEnabled(context)) return
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return
        adapter.getProfileProxy(context.applicationContext, listener, BluetoothProfile.A2DP)
    }
}
