package app.group.list

import e2.u_2
import u2.w_2
import u2.y_2

/**
 * 语义块：把 provider 写入语义接收者。
 *
 * @param provider 写入语义的对象
 */
class SemanticsApplier(
    private val provider: w_2
) : (u_2) -> Unit {

    override fun invoke(input: u_2) {
        // Only provider is written; no other semantics properties are set here.
        y_2.a(input, provider)
    }
}
