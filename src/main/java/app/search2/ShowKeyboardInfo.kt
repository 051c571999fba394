package app.search2

import app.compose3.SearchBarStyle

/**
 * 顯示鍵盤的資訊    .
 *
 * @property triggerType 觸發顯示鍵盤的 [SearchBarStyle]    .
 *
 */
data class ShowKeyboardInfo(val triggerType: SearchBarStyle? = null)
