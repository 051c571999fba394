package app.group.list

import androidx.compose.material.ModalBottomSheetState

/**
 * 等效闭包（协程作用域内的挂起闭包）：
 *
 * { state.hide() }
 *
 * @param state 在闭包中被挂起调用的状态对象
 */
internal class SuspendRunner(
    private val state: ModalBottomSheetState
) {

    /**
     * 原闭包体：state.hide()。
     */
    suspend operator fun invoke() {
        // Suspends until state.hide() completes; any exception propagates to the caller.
        state.hide()
    }
}
