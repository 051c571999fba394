/*
 * Wraps the fused location provider so that updates start only after a fine location check. A
 * SecurityException thrown while subscribing is printed and recorded to Crashlytics instead of
 * being propagated.
 */
package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics

class LocationUpdater(private val context: Context) {

    /**
     * Recomputed on every read, so a permission granted or revoked at runtime shows up on the next
     * call. Coarse location alone yields false.
     */
    val hasLocationPermission: Boolean
        get() {
            val fineLocationGranted =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

            return fineLocationGranted
        }

    // Updates are only requested with the fine location permission, a callback and a looper
    fun requestLocationUpdates(locationRequest: LocationRequest, callback: LocationCallback?, looper: Looper?) {
        if (hasLocationPermission) {
            callback?.let {
                try {
                    val client = LocationServices.getFusedLocationProviderClient(context)
                    // With a null looper the client is still obtained but nothing is subscribed,
                    // and the call returns silently.
                    looper?.apply {
                        client.requestLocationUpdates(locationRequest, it, this)
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
