package app.feature

// ---------------------------------------------------------
// UI模型類別 (Data State) 用來集中管理畫面上所有的資料狀態
// ---------------------------------------------------------
data class AutoMainUiState(
    val isShowFinishDialog: Boolean = false,
)
