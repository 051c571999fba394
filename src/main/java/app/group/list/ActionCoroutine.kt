package app.group.list

import androidx.compose.material.ModalBottomSheetState

/**
 * 等效闭包（协程作用域内的挂起闭包）：
 *
 * { state.show() }
 *
 * @param state 在闭包中被挂起调用的状态对象
 */
internal class ActionCoroutine(
    private val state: ModalBottomSheetState
) {

    /**
     * 原闭包体：state.show()。
     */
    suspend operator fun invoke() {
        // Suspends for as long as state.show() does; exceptions reach the caller.
        state.show()
    }
}
