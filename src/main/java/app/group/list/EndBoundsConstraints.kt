/*
 * Constraint block that places a child between topAnchor and the parent's bottom edge, and between
 * endAnchor and the parent's end edge.
 */
package app.group.list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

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
    private val topAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val endAnchor: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {

    override fun invoke(input: ConstrainScope) {
        input.top.linkTo(topAnchor)
        input.bottom.linkTo(input.parent.bottom)
        input.end.linkTo(input.parent.end)
        input.start.linkTo(endAnchor)
        // fillToConstraints ties the width to the distance from endAnchor to parent.end, so moving
        // endAnchor resizes the child.
        input.width = Dimension.fillToConstraints
    }
}
