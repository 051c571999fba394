package app.group.list

import u2.e_2
import u2.i_2
import u2.s_2

/**
 * 等价于：
 *
 *   top.linkTo(topAnchor)
 *   bottom.linkTo(parent.bottom)
 *   start.linkTo(parent.start)
 *   end.linkTo(endAnchor)
 *   width = Dimension.wrapContent
 *
 * @param topAnchor 顶部锚点
 * @param endAnchor 末端锚点
 */
class EndBoundsConstraints(
    private val topAnchor: i_2.b_2,
    private val endAnchor: i_2.c_2
) : (e_2) -> Unit {

    override fun invoke(input: e_2) {
        // Top follows the supplied anchor, while bottom stays pinned to the parent.
        input.g().a(topAnchor)
        input.b().a(input.e().a())
        input.c().a(input.e().b())
        input.f().a(endAnchor)
        // Width wraps content instead of filling between parent start and endAnchor.
        input.j(s_2.a_5.a())
    }
}
