/*
 * Receives an image shared from another app, asks GpsPhotoViewModel for the photo's location and
 * opens OutsideSharedActivity with a geo view intent for it. onCreate starts collecting the error
 * and location flows before handling the intent, so collection is set up before loading begins. An
 * error shows a toast and closes the activity; a location launches the map screen and closes it.
 */
package com.tortafen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tortafen.ui.BaseSubscriptionFragment
import com.tortafen.utility.AppUtils
import app.extensions.getNaviKingApp
import kotlinx.coroutines.launch
import app.parking.GpsPhotoViewModel

class ShareReceiverActivity : BaseSubscriptionFragment() {
    private val viewModel: GpsPhotoViewModel by viewModels {
        GpsPhotoViewModel.GpsPhotoViewModelFactory(getNaviKingApp())
    }

    private fun launchMapIntent(latitude: Double, longitude: Double) {
        // Both path and query carry the coordinates, so 48.1, 11.5 becomes
        // "geo:48.1,11.5?q=48.1,11.5".
        val gmmIntentUri = Uri.parse("geo:${latitude},${longitude}?q=${latitude},${longitude}")

        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
            // setClass makes the intent explicit, so it opens OutsideSharedActivity rather than an
            // external map app.
            setClass(this@ShareReceiverActivity, OutsideSharedActivity::class.java)
        }

        startActivity(mapIntent)
        finish()
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent, a non-send action or a non-image type closes the activity.
        if (intent?.action == Intent.ACTION_SEND && intent.type?.startsWith("image/") == true) {
            // With no stream URI the activity closes.
            val src = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return finish()
            viewModel.loadPhotoLocation(src)
        } else {
            finish()
        }
    }

    private fun observeState() {
        val errorFlow = viewModel.errorFlow
        lifecycleScope.launch {
            // Each flow is collected only while the activity is at least STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                errorFlow.collect {
                    AppUtils.showShortToastRes(this@ShareReceiverActivity, it)
                    finish()
                }
            }
        }

        val locationFlow = viewModel.locationFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                locationFlow.collect {
                    launchMapIntent(it.latitude, it.longitude)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeState()
        handleIntent(intent)
    }
}
