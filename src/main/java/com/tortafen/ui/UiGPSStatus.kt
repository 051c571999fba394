/*
 * Shows GPS status: a satellite view fed by GNSS status callbacks, plus fix state, accuracy,
 * coordinates, bearing, date and time, all refreshed whenever the view model's status LiveData
 * emits. onCreate builds the satellite view, creates the inner lifecycle observer and subscribes
 * to the status. The observer registers the GNSS callback on resume and unregisters it on pause.
 * Each status emission first pushes the latest location data into LocationInfo and then reads
 * LocationInfo back into the bound text views, so that order matters. Tapping the coordinates
 * copies LocationInfo.coordinates to the clipboard.
 */
package com.tortafen.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.databinding.GpsInfoBaseBinding
import app.extensions.showToast
import app.navi2.NaviBridge
import com.tortafen.NaviKingApp
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.LocationTracker
import com.tortafen.widget.GpsStatusView
import vehicle.ui.GnssViewModel

class UiGPSStatus : NaviBaseActivity() {

    private val viewModel: GnssViewModel by viewModels()

    // DataBinding
    private lateinit var binding: GpsInfoBaseBinding

    /**
     * Created in onCreate and added to binding.satellitesLayout; nullable, so the GNSS callback's
     * safe call skips updates while it is absent.
     */
    private var satelliteView: GpsStatusView? = null

    /**
     * Keeps the observer referenced by the activity; the observer adds itself to the lifecycle
     * when constructed.
     */
    private var gpsStatusObserver: GpsStatusObserver? = null

    override fun getLayoutResId(): Int = R.layout.ui_gps_status

    override fun parseArgs(bundle: Bundle?) {
    }

    override fun setLayout(layoutResId: Int) {
        super.setLayout(layoutResId)
        // DataBindingUtil.setContentView both sets the content and returns the binding;
        // addSatelliteView and the text updates read binding, so this must have run before them.
        binding = DataBindingUtil.setContentView(this, layoutResId)
    }

    override fun initViews() {
    }

    override fun onReady() {

    }

    /**
     * Copies the plain coordinates string, not the DMS text shown in coordinatesText, then
     * confirms with a toast.
     */
    fun onCoordinatesClick(view: View) {
        // copy to clipboard
        val clipboard: ClipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", LocationInfo.coordinates)
        clipboard.setPrimaryClip(clip)

        // show toast message
        showToast(getString(R.string.gps_status_copy_to_scrapbook))
    }

    // [Lifecycle]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //创建卫星view,并添加到依赖的布局中
        addSatelliteView()
        // add gps status observer for satellite status updates
        gpsStatusObserver = GpsStatusObserver(lifecycle)
        // Observation is tied to this activity's lifecycle; the emitted Boolean is ignored and
        // every emission triggers a full refresh.
        viewModel.status.observe(this, ::refreshOnUpdate)
    }

    private fun refreshOnUpdate(state: Boolean?) {
        // Must come first: updateInfoTexts reads the LocationInfo fields that this call refreshes.
        reportGpsState()
        updateInfoTexts()
        showSummary()
    }

    private fun showSummary() {
        // getCurrentDateTime returns a pair, destructured into the date and time strings.
        val (date, time) = viewModel.getCurrentDateTime()
        binding.dateText.text = date
        binding.timeText.text = time
    }

    private fun addSatelliteView() {
        satelliteView = GpsStatusView(this)
        binding.satellitesLayout.addView(satelliteView)
    }

    private fun reportGpsState() {
        val clientId = NaviBridge.RenderScale.getProxyInteger4()
        val lastSat = LocationTracker.LastLocationHolder.getLastLocation()
        val lastSaved = LocationTracker.getBestLastLocation(this)
        // If the application is not a NaviKingApp or any link in the engine chain is null,
        // isUsingGps falls back to false.
        val engine = (applicationContext as? NaviKingApp)?.engineService?.engine
        val isUsingGps = engine?.gps?.hasGpsSignal() ?: false
        // update LocationInfo
        LocationInfo.updateLocation(clientId, lastSat, lastSaved, isUsingGps)
    }

    private fun updateInfoTexts() {
        with(binding) {
            speedText.text = LocationInfo.fixState
            errorDistanceText.text = LocationInfo.accuracy
            coordinatesText.text = LocationInfo.dmsCoordinates
            // The current bearing is turned into direction text using the activity's resources.
            degreeText.text = LocationInfo.getDirectionText(resources, LocationInfo.bearing)
        }
    }

    // [GPS Status Observer]

    private inner class GpsStatusObserver constructor(lifecycle: Lifecycle) : DefaultLifecycleObserver {

        /**
         * Lazy, so one callback instance is created and used for both registration and
         * unregistration; unregistering a different instance would leave the first one registered.
         */
        private val callback: GnssStatus.Callback by lazy { createCallback() }

        private var locationManager: LocationManager? = null

        init {
            // Self-registration: constructing the observer is enough for it to receive lifecycle
            // events.
            lifecycle.addObserver(this)
        }

        private fun createCallback() : GnssStatus.Callback {
            return object : GnssStatus.Callback() {
                override fun onSatelliteStatusChanged(status: GnssStatus) {
                    super.onSatelliteStatusChanged(status)
                    // A null result from getSatellites leaves the satellite view unchanged.
                    viewModel.getSatellites(status)?.let {
                        satelliteView?.setSatellites(it)
                    }
                }
            }
        }

        private fun isPermissionMissing(): Boolean {
            return ContextCompat.checkSelfPermission(this@UiGPSStatus, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        }

        /**
         * Fetches the system service on first use and returns the cached instance afterwards.
         */
        private fun getLocationManager() : LocationManager {
            locationManager?.let { return it }
            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager!!
        }

        private fun registerCallback() {
            // Without fine location permission, registration is skipped, so no satellite updates
            // arrive until a later resume finds the permission granted.
            if (isPermissionMissing()) {
                // permission not get, return
                return
            }
            getLocationManager().registerGnssStatusCallback(callback)
        }

        private fun unregisterCallback() {
            getLocationManager().unregisterGnssStatusCallback(callback)
        }

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)

        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)

        }

        /**
         * Registering on resume and unregistering on pause means satellite updates flow only while
         * the screen is in the foreground.
         */
        override fun onResume(owner: LifecycleOwner) {
            registerCallback()
        }

        override fun onPause(owner: LifecycleOwner) {
            unregisterCallback()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)

        }


    }

} // UI_GPS_Status
