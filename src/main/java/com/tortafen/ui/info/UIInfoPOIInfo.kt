package com.tortafen.ui.info

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.parking.PoiInfoViewModel

class UIInfoPOIInfo {
    private suspend fun repeatPoiStateOnLifecycle(
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State,
        flow: Flow<PoiInfoViewModel.PoiInfoUiState>,
    ) {
        // Collection starts each time the owner reaches the given state and is cancelled when it
        // drops below it. This call suspends until the owner is destroyed.
        lifecycleOwner.repeatOnLifecycle(state) {
            // A fresh emitter is created on every restart, so each emitter holds no state across
            // lifecycle cycles.
            flow.collect(PoiStateEmitter())
        }
    }
    private suspend fun repeatPoiReportOnLifecycle(
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State,
        flow: Flow<PoiInfoViewModel.PoiInfoEvent>,
    ) {
        lifecycleOwner.repeatOnLifecycle(state) {
            flow.collect(PoiReportEventEmitter())
        }
    }

    private inner class PoiStateEmitter() : FlowCollector<PoiInfoViewModel.PoiInfoUiState> {
        override suspend fun emit(value: PoiInfoViewModel.PoiInfoUiState) {
            renderState(value)
            renderHeader(value.header)
            renderPoiInfoContent(value.poiInfoContent)
            renderReview(value.review)
            renderPhoto(value.photo)
            renderCoupon(value.coupon)
            renderActionMenu(value.actionMenuMode)
            // The loading flag is reported after the action menu renders and before the detail
            // renders. 200 is sent while loading and 201 otherwise.
            if (value.isLoading) {
                onPoiStateChanged(200)
            } else {
                onPoiStateChanged(201)
            }
            renderDetail(value.detail)
        }
    }

    private inner class PoiReportEventEmitter() : FlowCollector<PoiInfoViewModel.PoiInfoEvent> {
        override suspend fun emit(value: PoiInfoViewModel.PoiInfoEvent) {
            when (value) {
                is PoiInfoViewModel.PoiInfoEvent.OpenReportBrowser -> startActivity(
                    UIBrowser.newIntent(
                        this@UIInfoPOIInfo,
                        getString(R.string.info_report_problem),
                        value.url,
                        false,
                        false,
                    ),
                )

                is PoiInfoViewModel.PoiInfoEvent.ShowToast -> {
                    Toast.makeText(this@UIInfoPOIInfo, getString(value.messageResId), Toast.LENGTH_SHORT).show()
                }

                is PoiInfoViewModel.PoiInfoEvent.ShowSelfReportDialog -> {
                    showSelfReportDialog()
                }
            }
        }
    }

    private class DefaultViewModelFactoryProvider(
        private val activity: ComponentActivity,
    ) : () -> ViewModelProvider.Factory {
        /**
         * The factory is read from the activity on each call, not captured when this object is
         * built.
         */
        override fun invoke() = activity.defaultViewModelProviderFactory
    }

    private class ViewModelStoreProvider(
        private val activity: ComponentActivity,
    ) : () -> ViewModelStore {
        override fun invoke() = activity.viewModelStore
    }

    private class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity,
    ) : () -> CreationExtras {
        /**
         * The fallback applies only when no producer was passed. A supplied producer always wins,
         * and its result is not merged with the activity's default extras.
         */
        override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
