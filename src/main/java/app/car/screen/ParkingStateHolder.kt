/*
 * Keeps the car surface screen's current state in a StateFlow and renders views to bitmaps through
 * a ViewRenderer. The flow starts as Empty and each updateState replaces it with a Screen holding
 * the latest state. renderBitmap and dispose both delegate to the renderer, which dispose
 * releases.
 */
package app.car.screen

import android.graphics.Bitmap
import android.util.Size
import android.view.View
import gesture.ViewRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the [SurfacePresentationUiState] of the car screen and renders views to bitmaps.
 */
class ParkingStateHolder(
    private val screenScope: CoroutineScope,
    private val viewRenderRepository: ViewRenderer
) {
    /**
     * The private constructor lets only the nested Screen and Empty extend this type.
     */
    abstract class ParkingUiStateHolder private constructor(
    ) {
        data class Screen(
            val state: SurfacePresentationUiState
        ) : ParkingUiStateHolder()

        object Empty : ParkingUiStateHolder()
    }

    fun interface ParkingStateHolderFactory {
        fun create(screenScope: CoroutineScope): ParkingStateHolder
    }

    private val uiStateFlow: MutableStateFlow<ParkingUiStateHolder> =
        MutableStateFlow(ParkingUiStateHolder.Empty)
    val uiState: StateFlow<ParkingUiStateHolder> = uiStateFlow.asStateFlow()

    fun dispose() {
        viewRenderRepository.release()
    }

    fun renderBitmap(view: View, densityDpi: Int, size: Size): Bitmap {
        return viewRenderRepository.render(view, densityDpi, size)
    }

    fun updateState(uiState: SurfacePresentationUiState) {
        // The previous value is ignored; an equal Screen does not emit again, since StateFlow
        // skips equal values.
        uiStateFlow.update { ParkingUiStateHolder.Screen(uiState) }
    }

}
