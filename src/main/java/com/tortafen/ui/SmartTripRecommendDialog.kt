/*
 * Shows a title-less dialog that hosts a Compose screen driven by a SmartRouteViewModel seeded
 * with the given recommend result. The dialog passes itself to the screen as its RouteListener.
 * Each outcome, a chosen route or a cancel, closes the dialog and is then passed to the listener
 * supplied at creation. The view model's factory reads the activity's application, so the view
 * model must not be first touched before the fragment is attached; the first composition in
 * onCreateView meets that.
 */
package com.tortafen.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.listener.RouteListener
import app.theme2.naviKingTheme
import app.trip.plan.RecommendResult
import app.trip.plan.RecommendSelectedResult
import app.trip2.SmartRouteHelperDialogRoute
import app.trip2.SmartRouteViewModel

class SmartTripRecommendDialog(
    private val recommendResult: RecommendResult,
    private val backToActivityEvent: RouteListener
)  : DialogFragment() , RouteListener {

    companion object {

        fun create(recommendResult: RecommendResult, backToActivityEvent: RouteListener): SmartTripRecommendDialog {
            return SmartTripRecommendDialog(recommendResult, backToActivityEvent)
        }
    }

    /**
     * Created lazily on first access, which happens during composition, after the fragment is
     * attached.
     */
    private val viewModel: SmartRouteViewModel by viewModels(factoryProducer = { createViewModelFactory() })

    @Composable
    private fun renderContent() {
        naviKingTheme {
            renderRecommendScreen()
        }
    }

    @Composable
    private fun renderRecommendScreen() {
        SmartRouteHelperDialogRoute(
            viewModel = viewModel,
            event = this
        )
    }

    /**
     * Seeds the view model with recommendResult, so the screen starts from the result this dialog
     * was created with.
     */
    private fun createViewModelFactory() : ViewModelProvider.Factory {
        val application = requireActivity().application
        return SmartRouteViewModel.Factory(application, recommendResult)
    }

    /**
     * Dismisses first, then hands the selected result to the listener given at creation.
     */
    override fun onRouteReady(result: RecommendSelectedResult) {
        dismiss()
        backToActivityEvent.onRouteReady(result)
    }

    /**
     * Same order as onRouteReady; backToMainPage is forwarded unchanged.
     */
    override fun cancel(backToMainPage: Boolean) {
        dismiss()
        backToActivityEvent.cancel(backToMainPage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme and only drops the title area.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contextThemeWrapper = requireContext()
        return ComposeView(contextThemeWrapper).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not merely
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { renderContent() }
        }
    }

    override fun onStart() {
        super.onStart()
        // Both dialog and window can be null here; the settings are then skipped.
        dialog?.window?.apply {
            setLayout(WRAP_CONTENT, WRAP_CONTENT)
            // Colour 0 is fully transparent, so only the composed content is visible at its
            // wrapped size.
            setBackgroundDrawable(ColorDrawable(0))
        }
    }
}
