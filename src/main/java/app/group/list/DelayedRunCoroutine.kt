package app.group.list

import o0.k1_2

/**
 * 等效闭包（协程作用域内的挂起闭包）：
 *
 * { state.i() }
 *
 * @param state 在闭包中被挂起调用的状态对象
 */
internal class DelayedRunCoroutine(
    private val state: k1_2
) {

    /**
     * 原闭包体：state.i()。
     */
    suspend operator fun invoke() {
        // A single suspending call; invoke() returns Unit whatever i() yields.
        state.i()
    }
}
