package app.group.list

import o0.k1_2
import v0.u0_2

/**
 * 等效闭包（协程作用域内的挂起闭包）：
 *
 * {
 *     setFlagState(flag, true)
 *     state.i()
 * }
 *
 * 先把标记置为 true，再挂起调用 state.i()。
 *
 * @param state 在闭包中被挂起调用的状态对象
 * @param flag 需要被设置标记的状态
 */
internal class SetFlagAndRunCoroutine(
    private val state: k1_2,
    private val flag: u0_2
) {

    /**
     * 原闭包体：
     *
     * setFlagState(flag, true)
     * state.i()
     */
    suspend operator fun invoke() {
        // The flag is set before i() suspends, so it stays true even if i() throws.
        setFlagState(flag, true)
        state.i()
    }
}
