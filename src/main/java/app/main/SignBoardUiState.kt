package app.main

import navi.RoadNameState

// 標誌列State
data class SignBoardUiState(
    val layoutType: SignBoardLayoutType = SignBoardLayoutType.DEFAULT,

    // 左右側顯示狀態
    val isLeftActive: Boolean = false,
    val isRightActive: Boolean = false,

    // 左右側資料
    val leftRoadData: Pair<RoadNameState?, RoadNameState?>? = null,
    val rightRoadData: Pair<RoadNameState?, RoadNameState?>? = null,
    // 轉向圖示
    val leftTurnTypeIconId: Int? = null,
    val rightTurnTypeIconId: Int? = null
)
