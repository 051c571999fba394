/*
 * Supplies a GNSS screen with a once-per-second tick, the current date and time as text, and the
 * satellite list. The tick runs in viewModelScope, so it stops when the ViewModel is cleared.
 * getSatellites takes simulated satellites from GnssInfoProvider when LocationTracker reports NMEA
 * mode, and otherwise reads them from the live GnssStatus.
 */
package vehicle.ui

import android.location.GnssStatus
import com.tortafen.widget.GpsSatellite
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gnss.GnssInfoProvider
import com.tortafen.utility.LocationTracker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GnssViewModel():ViewModel() {

    private val _st_BgColor=MutableLiveData<Boolean>()
    val status:LiveData<Boolean> =_st_BgColor
    init {
        // Emits a tick every second, after an initial one-second delay.
        viewModelScope.launch {
            delay(1000)
            while(true)
            {
                // Each tick sets true again, and LiveData notifies observers on every setValue
                // even when the value is unchanged, so the update itself is the signal.
                _st_BgColor.value=true
                delay(1000)
            }
        }
    }

    fun getCurrentDateTime():Pair<String, String>{

        val locale = Locale.TAIWAN
        // Both strings are formatted from this one Calendar, so the date and the time describe the
        // same instant.
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        val dateString = SimpleDateFormat("yyyy/MM/dd",locale).format(cal.time)
        val hourString = SimpleDateFormat("HH:mm:ss",locale).format(cal.time)
        return  Pair(dateString,hourString)
    }

    fun getSatellites(gnss: GnssStatus): List<GpsSatellite>? {
        return if (isSimulating()) {
            GnssInfoProvider.getSatelliteTypes()
        } else {
            GnssInfoProvider.getSatellites(gnss)
        }
    }

    private fun isSimulating(): Boolean {
        val locationTracker = LocationTracker.getInstance()
        // If there is no tracker instance, this counts as not simulating.
        return locationTracker?.isNmeaMode() ?: false
    }
}
