package app.group.list

import o0.k1_2

/**
 * 等效闭包（协程作用域内的挂起闭包）：
 *
 * { state.m() }
 *
 * @param state 在闭包中被挂起调用的状态对象
 */
internal class ActionCoroutine(
    private val state: k1_2
) {

    /**
     * 原闭包体：state.m()。
     */
    suspend operator fun invoke() {
        // Suspends for as long as state.m() does; exceptions reach the caller.
        state.m()
    }
}
