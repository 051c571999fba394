package app.group.list

import androidx.compose.material.ModalBottomSheetState

/**
 * 等效闭包（协程作用域内的挂起闭包）：
 *
 * { state.hide() }
 *
 * @param state 在闭包中被挂起调用的状态对象
 */
internal class DelayedRunCoroutine(
    private val state: ModalBottomSheetState
) {

    /**
     * 原闭包体：state.hide()。
     */
    suspend operator fun invoke() {
        // A single suspending call; invoke() returns Unit whatever hide() yields.
        state.hide()
    }
}
