package app.main

import app.navi.guidance.ContentState
import app.navi.guidance.TopGuidanceUiState
import app.navi.ui.DemoBarState
import com.tortafen.navi.IpcUiState

// 導航中畫面的UiState
data class InNaviUiState(

    val highwayList: List<*>? = null,
    val isHighwayListNotEmpty: Boolean,

    val is2DZoomCross: Boolean,
    val isJunctionView: Boolean,

    val exitViewMode: Int,
    val shouldHideCctv: Boolean,

    val isCctv: Boolean,
    val isTmcEvent: Boolean,
    val isHighwayOrJunctionAndEnable: Boolean,

    val landInformationList: IntArray?,
    val landInfoVisibility: Int,
    val landImageResList: List<Int>,
    val pathGuideFactoryUiState: PathGuideFactoryUiState? = null,

    val topGuidanceUiState: TopGuidanceUiState? = null,

    val etaUiState: EtaUiState? = null,

    val extraPanelType: ContentState,

    val ipcState: IpcUiState?,

    val demoBarCurrentProgress: Float = 0.0f,
    val demoBarState: DemoBarState? = null,
)
