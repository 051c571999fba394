/*
 * Shared constraint block that links a child's top and bottom to the parent, centring it
 * vertically, and its start to the parent's start edge.
 */
package app.group.list

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 等价于：
 *
 *   top.linkTo(parent.top)
 *   end.linkTo(parent.end)
 *   bottom.linkTo(parent.bottom)
 *
 * 将组件锚定到父容器的顶部、末端、底部边缘。
 */
object ParentEdgeConstraints : (ConstrainScope) -> Unit {

    override fun invoke(input: ConstrainScope) {
        input.top.linkTo(input.parent.top)
        input.start.linkTo(input.parent.start)
        input.bottom.linkTo(input.parent.bottom)
    }
}
