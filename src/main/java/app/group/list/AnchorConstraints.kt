package app.group.list

import u2.e_2
import u2.f_2
import u2.i_2
import u2.s_2

/**
 * 等价于：
 *
 *   top.linkTo(parent.top)
 *   end.linkTo(reference.start)
 *   bottom.linkTo(parent.bottom)
 *   start.linkTo(startAnchor)
 *   width = Dimension.wrapContent
 *
 * @param reference 末端所连接的另一组件引用
 * @param startAnchor 起始锚点
 */
class AnchorConstraints(
    private val reference: f_2,
    private val startAnchor: i_2.c_2
) : (e_2) -> Unit {

    override fun invoke(input: e_2) {
        input.g().a(input.e().e())
        // End attaches to the start of reference, so this item sits before it.
        input.f().a(reference.b())
        input.b().a(input.e().a())
        input.c().a(startAnchor)
        // Wrap-content width keeps the item from stretching between startAnchor and reference.
        input.j(s_2.a_5.a())
    }
}
