package app.group.list

import u2.e_2

/**
 * 等价于：
 *
 *   top.linkTo(parent.top)
 *   end.linkTo(parent.end)
 *   bottom.linkTo(parent.bottom)
 *
 * 将组件锚定到父容器的顶部、末端、底部边缘。
 */
object ParentEdgeConstraints : (e_2) -> Unit {

    override fun invoke(input: e_2) {
        // Start is never linked and width is left at its default here.
        input.g().a(input.e().e())
        input.f().a(input.e().d())
        input.b().a(input.e().a())
    }
}
