/*
 * Shows navigation overlays on a car display through an Android Presentation whose content is the
 * inflated AutoSurfaceBinding layout. UI state goes in through setUiState to the
 * ParkingStateHolder, whose uiState flow is collected on the main thread and routed by
 * handleUiState to the camera, speed limit, road name, lane and compass views. Surface lifecycle
 * events of the embedded SurfaceView are passed to the SurfaceRenderer.SurfaceCallback.
 * onDisplayChanged stores the screen size, pads the root layout to the visible area and rewires
 * ConstraintLayout constraints for the chosen ScreenMode. Before onCreate only the size and mode
 * are stored, and onCreate applies the stored mode.
 */
package com.tortafen.car.navigation.car

import android.app.Presentation
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.Display
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.car.app.CarContext
import androidx.constraintlayout.widget.ConstraintLayout
import app.aspect.TopAndroidViewData
import app.navi.core.CameraData
import com.tortafen.naviking.telemetrics.R
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO
import com.tortafen.widget.SignBoardView
import app.databinding.AutoSurfaceBinding
import app.di.AppModule
import app.ui.state.ScreenMode
import app.navi.guidance.SpeedLimitDigits
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.capture.TextSizeCalculator
import app.car.screen.ParkingStateHolder
import app.car.screen.SurfacePresentationUiState

class CarPresentation(
    private val carContext: CarContext,
    display: Display,
    private val surfacePresentationCallback: SurfaceRenderer.SurfaceCallback,
) : Presentation(carContext, display) {

    companion object {}

    private lateinit var binding: AutoSurfaceBinding

    private var textSize = 0
    private var textSizeWithPadding = 0

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and Dispatchers.Main is
     * needed because collected states touch views; dismiss cancels this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Resolved through a Hilt entry point on the application context, and only on the first access
     * to viewModel.
     */
    private val viewModelFactory: ParkingStateHolder.ParkingStateHolderFactory by lazy {
        EntryPointAccessors.fromApplication(carContext.applicationContext, AppModule.WorkerFactoryEntry::class.java)
            .provideWorkerFactory()
    }

    /**
     * Created with this presentation's scope, so its work ends when dismiss cancels that scope;
     * first touched by collectUiState in onCreate or by an earlier setUiState or renderSignBoard
     * call.
     */
    private val viewModel: ParkingStateHolder by lazy { viewModelFactory.create(scope) }

    private var screenWidth = 0

    private var screenHeight = 0

    /**
     * Pixel heights filled by measureResources and summed in reservedHeight.
     */
    private var speedOffIconSize = 0

    private var bgSizeSum = 0

    private var bgSizeSumExtra = 0

    /**
     * Used by renderSignBoard to draw bitmaps; the shown code never adds it to the layout.
     */
    private var signBoardView: SignBoardView = SignBoardView(carContext)

    /**
     * Starts as FULL_SCREEN and is applied in onCreate unless onDisplayChanged replaced it
     * earlier.
     */
    private var displayConfig: ScreenMode = ScreenMode.FULL_SCREEN

    fun onDisplayChanged(
        w: Int,
        h: Int,
        vA: Rect?,
        sA: Rect?,
        autoDisplayConfig: ScreenMode,
    ) {
        this.screenWidth = w
        this.screenHeight = h
        // Padding is set before the constraints are rewired; both steps do nothing until binding
        // exists.
        applyPadding(w, h, vA, sA)
        applyDisplayConfig(autoDisplayConfig)
    }

    /**
     * The holder is disposed after the window closes, and cancelling the scope then ends the
     * uiState collection loop.
     */
    override fun dismiss() {
        super.dismiss()

        resetViewModel()

        scope.cancel()
    }

    fun resetViewModel() {
        viewModel.dispose()
    }

    /**
     * Width and guide infos are set first, so hasGuideInfo reflects the new list; when the view
     * reports no guide info after setGuideInfos, null is returned and nothing is rendered.
     */
    fun renderSignBoard(
        signBoardList: List<SIGNPOST_GUIDEINFO>,
        densityDpi: Int,
        size: Size
    ): Bitmap? {
        signBoardView.renderTargetWidth = size.width
        signBoardView.setGuideInfos(signBoardList)

        if (!signBoardView.hasGuideInfo()) {
            return null
        }

        signBoardView.densityDpi = densityDpi

        return viewModel.renderBitmap(signBoardView, densityDpi, size)
    }

    /**
     * Binding must be inflated before measureResources and applyDisplayConfig, because the layout
     * helpers return early while binding is uninitialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AutoSurfaceBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        measureResources(carContext)
        applyDisplayConfig(displayConfig)

        // Starts collecting UI state, so states set before onCreate are handled only once this
        // runs.
        collectUiState()
        signBoardView = SignBoardView(carContext)

        binding.navigationLayout.visibility = View.VISIBLE
        binding.connectingHint.text = carContext.getString(R.string.auto_connecting_hint)

        // forward surface events to the renderer
        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                surfacePresentationCallback.onSurfaceChanged(holder, format, width, height)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                surfacePresentationCallback.onSurfaceCreated(holder)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfacePresentationCallback.onSurfaceDestroyed(holder)
            }
        })
    }

    /**
     * Returns false if either rect is null; the visible area is only null-checked, and only the
     * stable area's height is compared. With icon 40, backgrounds 120, text 30 and padded text 46,
     * reservedHeight is 236, so a stable height of 200 gives true.
     */
    fun isSmallHeight(visibleArea: Rect?, stableArea: Rect?): Boolean {
        val actualHeight = visibleArea ?: return false
        val targetHeight = stableArea ?: return false

        return targetHeight.run {
            bottom - top < reservedHeight
        }
    }

    /**
     * Sums the measured heights; the font size counts twice, once bare and once inside
     * textSizeWithPadding.
     */
    private val reservedHeight: Int
        get() {
            val visibleHeight = speedOffIconSize + bgSizeSum + textSize + textSizeWithPadding
            return visibleHeight
        }

    fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.connectingHint.visibility = View.VISIBLE
        } else {
            binding.connectingHint.visibility = View.GONE
        }
    }

    /**
     * Hides the seven overlay views but leaves the connecting hint as it is.
     */
    fun hideAllViews() {
        binding.roadNameView.visibility = View.GONE
        binding.speedLimitView.visibility = View.GONE
        binding.topAndroidView.visibility = View.GONE
        binding.hsrView.visibility = View.GONE
        binding.sectionCameraView.visibility = View.GONE
        binding.sectionTunnelCameraView.visibility = View.GONE
        binding.speedCameraView.visibility = View.GONE
    }

    /**
     * Brings back only the road name and speed limit views; lane, compass and camera views come
     * back on the next handled state.
     */
    fun showPanels() {
        binding.roadNameView.visibility = View.VISIBLE
        binding.speedLimitView.visibility = View.VISIBLE
    }

    /**
     * Views change only after the holder emits a Screen state on uiState.
     */
    fun setUiState(uiState: SurfacePresentationUiState) {
        viewModel.updateState(uiState)
    }

    /**
     * Camera panels are handled first; the compass shows only when no camera is active and
     * isShowHsr is set.
     */
    private fun handleUiState(uiState: SurfacePresentationUiState) {
        updateSignState(uiState.cameraData, uiState.hasCamera)

        setCompassVisible(!uiState.hasCamera && uiState.isShowHsr)
        updateTrafficInfo(uiState.isShowSpeedLimit, uiState.speedLimitData)
        updateLaneAndRoadInfo(
            laneVisible = uiState.isShowHighwayFacility,
            sideBoardVisible = uiState.isShowRoadName,
            laneData = uiState.highwayFacilityData,
            sideBoardData = uiState.roadNameData
        )
    }

    /**
     * All three camera views are hidden first, so at most one stays visible: section cameras use
     * showCameraPanel and other cameras use speedCameraView.
     */
    private fun updateSignState(cameraData: CameraData?, hasCamera: Boolean): Boolean {
        hideAllPanels()
        if (cameraData != null && hasCamera) {
            if (cameraData.isSectionCamera) {
                showCameraPanel(cameraData)
            } else {
                showSignBoardInfo(cameraData)
            }

            return true
        }
        return false
    }

    /**
     * When isShow is true but digits are null, showTrafficInfo still hides the view.
     */
    private fun updateTrafficInfo(isShow: Boolean, digits: SpeedLimitDigits?) {
        if (isShow) {
            showTrafficInfo(digits)
        } else {
            setTrafficVisible(false)
        }
    }

    private fun updateLaneAndRoadInfo(
        laneVisible: Boolean,
        sideBoardVisible: Boolean,
        laneData: TopAndroidViewData?,
        sideBoardData: TopAndroidViewData?
    ) {
        // Road name and lane views are decided independently; a visible flag with null data hides
        // the view too.
        if (sideBoardVisible) {
            updateSideBoard(sideBoardData)
        } else {
            setSideBoardVisible(false)
        }

        if (laneVisible) {
            updateLaneInfo(laneData)
        } else {
            setLaneInfoVisible(false)
        }
    }

    /**
     * Only the camera views are hidden here; the speed limit, road name, lane and compass views
     * keep their state.
     */
    private fun hideAllPanels() {
        binding.run {
            speedCameraView.visibility = View.GONE
            sectionCameraView.visibility = View.GONE
            sectionTunnelCameraView.visibility = View.GONE
        }
    }

    private fun setTrafficVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.speedLimitView.visibility = View.VISIBLE
        } else {
            binding.speedLimitView.visibility = View.GONE
        }
    }

    private fun setSideBoardVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.roadNameView.visibility = View.VISIBLE
        } else {
            binding.roadNameView.visibility = View.GONE
        }
    }

    private fun setLaneInfoVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.topAndroidView.visibility = View.VISIBLE
        } else {
            binding.topAndroidView.visibility = View.GONE
        }
    }

    private fun setCompassVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.hsrView.visibility = View.VISIBLE
        } else {
            binding.hsrView.visibility = View.GONE
        }
    }

    private fun showSignBoardInfo(data: CameraData) {
        val view = binding.speedCameraView

        view.visibility = View.VISIBLE
        // limitSpeed is shown as its plain toString text.
        view.updateCamera(
            type = data.type,
            distanceText = data.distanceText,
            cameraIconRes = data.cameraTypeIconResId,
            speedLimitText = data.limitSpeed.toString()
        )
    }

    private fun showTrafficInfo(digits: SpeedLimitDigits?) {
        digits ?: run {
            binding.speedLimitView.visibility = View.GONE
            return
        }

        binding.speedLimitView.run {
            visibility = View.VISIBLE
            updateCameraData(digits)
        }
    }

    /**
     * Tunnel mode chooses sectionTunnelCameraView; otherwise sectionCameraView gets the distance,
     * average speed and advisory limit.
     */
    private fun showCameraPanel(data: CameraData) {
        if (data.isTunnelMode) {
            val view = binding.sectionTunnelCameraView
            view.visibility = View.VISIBLE
            view.update(
                remainTime = data.remainTime.toString(),
                progress = data.progress,
                period = data.minTime,
                speed = data.advisorySpeed,
                isTunnelMode = data.isSafetyPass,
                isVideoBig = data.isSpeeding
            )
        } else {
            val view = binding.sectionCameraView
            view.visibility = View.VISIBLE
            view.update(
                remainDistanceText = data.distanceText,
                averageSpeed = data.averageSpeed,
                limit = data.advisorySpeed,
                isSpeed = data.isSpeeding
            )
        }
    }

    /**
     * States other than ParkingUiStateHolder.Screen, or with a null state, are skipped and leave
     * the views unchanged.
     */
    private fun collectUiState() {
        scope.launch {
            viewModel.uiState.collect {
                (it as? ParkingStateHolder.ParkingUiStateHolder.Screen)?.state?.let { state ->
                    handleUiState(state)
                }
            }
        }
    }

    /**
     * Each pad is the gap between a display edge and the visible rect; with w 1920, h 720 and
     * visible (100, 0, 1820, 700) the padding is 100, 0, 100, 20. The stable rect is only
     * null-checked.
     */
    private fun applyPadding(w: Int, h: Int, vA: Rect?, sA: Rect?) {
        if (!::binding.isInitialized) return

        val actualHeight = vA ?: return
        val targetHeight = sA ?: return

        binding.navigationLayout.run {
            val padLEFT = actualHeight.left
            val padTOP = actualHeight.top
            val padRIGHT = w - actualHeight.right
            val padBOTTOM = h - actualHeight.bottom

            setPadding(padLEFT, padTOP, padRIGHT, padBOTTOM)
        }
    }

    /**
     * The field is stored first because updateMainLayout reads displayConfig rather than its
     * argument; with no size stored yet, isPortrait is false.
     */
    private fun applyDisplayConfig(config: ScreenMode) {
        displayConfig = config

        val isPortrait = screenHeight > screenWidth

        updateMainLayout()
        layoutMapView(isPortrait, displayConfig)
        applyMapLayout(config)
    }

    private fun updateSideBoard(data: TopAndroidViewData?) {
        if (data == null) {
            binding.roadNameView.visibility = View.GONE
            return
        }

        binding.roadNameView.visibility = View.VISIBLE
        binding.roadNameView.bindData(data)
    }

    private fun updateLaneInfo(data: TopAndroidViewData?): Boolean {
        if (data == null) {
            binding.topAndroidView.visibility = View.GONE
            return false
        }

        binding.topAndroidView.visibility = View.VISIBLE
        binding.topAndroidView.bindData(data)
        return true
    }

    /**
     * All sizes are reset first, so a repeated call does not add to old totals.
     */
    private fun measureResources(context: Context) {
        speedOffIconSize = 0
        bgSizeSum = 0
        bgSizeSumExtra = 0
        textSize = 0
        textSizeWithPadding = 0

        val calculator = TextSizeCalculator(context)
        val bgIds = listOf(
            R.drawable.camera_bg_01,
            R.drawable.camera_bg_02,
        )

        // bgSizeSum is the height of camera_bg_01 plus camera_bg_02.
        bgIds.forEach {
            bgSizeSum += calculator.getBitmapHeight(context, it)
        }

        // bgSizeSumExtra counts camera_bg_02 twice.
        listOf(R.drawable.camera_bg_01, R.drawable.camera_bg_02, R.drawable.camera_bg_02).forEach {
            bgSizeSumExtra += calculator.getBitmapHeight(context, it)
        }

        speedOffIconSize = calculator.getBitmapHeight(context, R.drawable.car_speed_off)

        textSize = context.resources.getDimension(R.dimen.font_text_size_l).toInt()
        textSizeWithPadding = textSize

        // Padding is added on both sides; a font of 30 px and a padding of 8 px give
        // textSizeWithPadding 46.
        val padding = context.resources.getDimension(R.dimen.padding_size_m).toInt() * 2
        textSizeWithPadding += padding
    }

    /**
     * Skipped until binding exists and both stored sizes are positive, because orientation cannot
     * be told from zero sizes.
     */
    private fun updateMainLayout() {
        if (!::binding.isInitialized
            || screenWidth <= 0 || screenHeight <= 0
        ) return

        val view = binding.bottomInfoLayout

        view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams).also {
            // In ConstraintLayout.LayoutParams, -1 clears a constraint and 0 refers to the parent,
            // so each call starts from cleared constraints and keeps only the end-to-parent-end
            // link.
            it.startToStart = -1
            it.startToEnd = -1
            it.endToStart = -1
            it.endToEnd = 0

            it.bottomToTop = -1
            it.bottomToBottom = -1

            val isPortrait = screenHeight > screenWidth

            // SMALL_SCREEN pins the view to the parent bottom; other modes sit above roadNameView
            // in portrait or align with its bottom in landscape.
            when (displayConfig) {
                ScreenMode.SMALL_SCREEN -> {
                    it.bottomToBottom = 0
                }

                else -> {
                    if (isPortrait) {
                        it.bottomToTop = binding.roadNameView.id
                    } else {
                        it.bottomToBottom = binding.roadNameView.id
                    }
                }
            }
        }
    }

    /**
     * Rewires roadNameView, which always stays on the parent bottom.
     */
    private fun layoutMapView(isPortrait: Boolean, config: ScreenMode) {
        if (!::binding.isInitialized) return

        val view = binding.roadNameView

        view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams).also {
            it.startToStart = -1
            it.startToEnd = -1
            it.endToStart = -1
            it.endToEnd = -1
            it.bottomToTop = -1
            it.bottomToBottom = 0
            it.horizontalBias = 0.5f

            when (config) {
                ScreenMode.SMALL_SCREEN -> {
                    // Width 0 makes the view fill the space between warningLayout and
                    // bottomInfoLayout.
                    it.width = 0
                    it.startToEnd = binding.warningLayout.id
                    it.endToStart = binding.bottomInfoLayout.id

                    it.horizontalBias = 0.5f
                }

                else -> {
                    // Other modes wrap content from the parent start, ending at the parent end in
                    // portrait or at bottomInfoLayout's start in landscape.
                    it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.startToStart = 0

                    if (isPortrait) {
                        it.endToEnd = 0
                    } else {
                        it.endToStart = binding.bottomInfoLayout.id
                    }
                }
            }

            // constrainedWidth keeps wrap-content widths inside the constraints instead of
            // overflowing them.
            it.constrainedWidth = true
        }
    }

    /**
     * Rewires warningLayout; FULL_SCREEN and TOOLBAR_SCREEN both place it at the parent end above
     * bottomInfoLayout, and SMALL_SCREEN places it in the parent's bottom-start corner.
     */
    private fun applyMapLayout(config: ScreenMode) {
        if (!::binding.isInitialized) return

        val view = binding.warningLayout

        view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams).also {
            it.startToStart = -1
            it.startToEnd = -1
            it.endToStart = -1
            it.endToEnd = -1
            it.bottomToTop = -1
            it.bottomToBottom = -1

            when (config) {
                ScreenMode.FULL_SCREEN -> {
                    it.endToEnd = 0
                    it.bottomToTop = binding.bottomInfoLayout.id
                }

                ScreenMode.SMALL_SCREEN -> {
                    it.startToStart = 0
                    it.bottomToBottom = 0
                }

                ScreenMode.TOOLBAR_SCREEN -> {
                    it.endToEnd = 0
                    it.bottomToTop = binding.bottomInfoLayout.id
                }
            }
        }
    }
}
