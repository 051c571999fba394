package app.group.list

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * 等效闭包（协程作用域内的挂起闭包）：
 *
 * {
 *     setFlagState(flag, true)
 *     state.hide()
 * }
 *
 * 先把标记置为 true，再挂起调用 state.hide()。
 *
 * @param state 在闭包中被挂起调用的状态对象
 * @param flag 需要被设置标记的状态
 */
internal class SetFlagAndRunCoroutine(
    private val state: ModalBottomSheetState,
    private val flag: MutableState<Boolean>
) {

    /**
     * 原闭包体：
     *
     * setFlagState(flag, true)
     * state.hide()
     */
    suspend operator fun invoke() {
        // The flag is set before hide() suspends, so it stays true even if hide() throws.
        setFlagState(flag, true)
        state.hide()
    }
}

private fun setFlagState(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}
