package app.group.list

import u2.e_2
import u2.i_2
import u2.s_2

/**
 * 等价于：
 *
 *   top.linkTo(parent.top)
 *   bottom.linkTo(bottomAnchor)
 *   start.linkTo(parent.start)
 *   end.linkTo(endAnchor)
 *   width = Dimension.wrapContent
 *
 * @param bottomAnchor 底部锚点
 * @param endAnchor 末端锚点
 */
class BoundsConstraints(
    private val bottomAnchor: i_2.b_2,
    private val endAnchor: i_2.c_2
) : (e_2) -> Unit {

    override fun invoke(input: e_2) {
        input.g().a(input.e().e())
        // Bottom follows the supplied anchor, not the parent edge.
        input.b().a(bottomAnchor)
        input.c().a(input.e().b())
        input.f().a(endAnchor)
        // Wrap-content width: the start and end links position the item without stretching it.
        input.j(s_2.a_5.a())
    }
}
