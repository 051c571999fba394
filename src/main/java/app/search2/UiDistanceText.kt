package app.search2

/**
 * UI 上顯示的距離文字   .
 */

@JvmInline
value class UiDistanceText(val text: String)
