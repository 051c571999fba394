/*
 * Passes text to next only when it has at most five characters; longer input is dropped silently.
 */
package app.settings.carinfo

/**
 * 過濾超過 5 個字元的文字輸入
 *
 * @param next 通過過濾的文字下一步處理 lambda
 */
internal class MaxFiveCharTextFilter(
    private val next: (String) -> Unit
) : (String) -> Unit {
    fun filterText(newText: String) {
        if (newText.length <= 5) {
            next(newText)
        }
    }

    override fun invoke(newText: String) {
        filterText(newText)
    }
}
