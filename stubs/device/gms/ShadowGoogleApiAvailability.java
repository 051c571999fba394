// Stand-in for Google Play services on the device, a system app that the host here (Robolectric on
// a JVM) lacks: a Robolectric shadow of the library's availability check that answers that the
// services are there, as on the phones that the app is made for. Named in robolectric.properties.
package gms;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
