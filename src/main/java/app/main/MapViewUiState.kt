package app.main

import android.location.Location
import android.util.Size
import app.geometry.FloatPair
import app.geometry.FloatPairPacker
import app.message.MessageCenterData
import app.navi.guidance.ContentState
import app.navi.guidance.SearchItem
import app.navi.ui.PanelState
import com.tortafen.model.SpeedCameraUiState

/**
 * Immutable UI state snapshot for the map view.
 */
data class MapViewUiState(
    val shouldReroute: Boolean = false,
    val freeNaviUiState: FreeNaviUiState? = null,
    val inNaviUiState: InNaviUiState? = null,
    val isEndTouchDown: Boolean = false,
    val guideMode: Int = 0,
    val isRouteGuideEnable: Boolean = false,
    val isCarToCenter: Boolean = false,
    val sequenceNumber: Int = -1,
    val currentLocation: Location? = null,
    val rotateAngleFor360: Float = 0f,
    val currentViewMode: Int = 4,
    val isCctvOpen: Boolean = false,
    val isTmcEventOpen: Boolean = false,
    val isShowParkingBtn: Boolean = false,
    val speedCameraUiState: SpeedCameraUiState? = null,
    val hasPurchase: Boolean = false,

    // Show/hide toolbar state
    val showToolbar: Boolean = false,

    // Guide voice sound state
    val isGuideVoiceSound: Boolean = true,

    // Show/hide map move mode
    val showMapMoveMode: Boolean = false,

    // Navigation layer size
    val navigationLayerSize: FloatPair = FloatPairPacker.pack(0.0f, 0.0f),

    // Current screen size (width, height)
    val screenSize: Size = Size(0, 0),

    // Show/hide navigation mode
    val showNavigationMode: Boolean = false,

    // Item shown in the map POI bar
    val mapPoiBarInfo: SearchItem? = null,

    // Show/hide scale view
    val isShowScaleView: Boolean = false,

    // Service area panel state
    val serviceArea: PanelState? = null,

    val isLandStartFromLeft: Boolean = true,

    val showStopButton: Boolean = false,

    val messageCenterData: MessageCenterData? = null,

    // Map move mode: scale bar label and the address at the moved map center
    val mapScale: String = "",
    val mapMoveCenter: String = "",
) {
    /**
     * Derived flags are computed once per instance and left out of equals and copy parameters, so
     * copy() recomputes them. A null speed camera state gives false, and both hasType() and a
     * non-null type are required.
     */
    val isSpeedCameraActive: Boolean =
        speedCameraUiState?.run {
            hasType() && type != null
        } ?: false

    /**
     * Uses let rather than ?.let, so a null inNaviUiState yields a null panel type, which matches
     * neither case and gives false.
     */
    val isInSpecialNavi: Boolean =
        inNaviUiState?.extraPanelType.let {
            it == ContentState.Idle || it is ContentState.LandImageState
        }

    val isGuideModeOff: Boolean =
        guideMode == 0

    val isToolbarOnlyVisible: Boolean =
        showToolbar && !showMapMoveMode

    /**
     * Requires route guidance and navigation mode, with the toolbar shown and map move mode off.
     */
    val isCarToCenterInFreeNavi: Boolean =
        isRouteGuideEnable && showNavigationMode && isToolbarOnlyVisible

    /**
     * True when guideMode is 0 even if the toolbar is hidden.
     */
    val isPanelVisible: Boolean =
        isGuideModeOff || isToolbarOnlyVisible
}
