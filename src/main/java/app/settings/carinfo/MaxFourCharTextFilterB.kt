/*
 * Forwards text of zero to four characters to next; with a fifth character the whole input is
 * ignored.
 */
package app.settings.carinfo

/**
 * 過濾超過 4 個字元的文字輸入
 *
 * @param next 通過過濾的文字下一步處理 lambda
 */
internal class MaxFourCharTextFilterB(
    private val next: (String) -> Unit
) : (String) -> Unit {
    fun filterText(newText: String) {
        if (newText.length <= 4) {
            next(newText)
        }
    }

    override fun invoke(newText: String) {
        filterText(newText)
    }
}
