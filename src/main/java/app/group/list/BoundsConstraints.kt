/*
 * Constraint block that places a child in the area running from the parent's top down to
 * bottomAnchor and from endAnchor across to the parent's end edge.
 */
package app.group.list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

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
    private val bottomAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val endAnchor: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {

    override fun invoke(input: ConstrainScope) {
        input.top.linkTo(input.parent.top)
        input.bottom.linkTo(bottomAnchor)
        input.end.linkTo(input.parent.end)
        input.start.linkTo(endAnchor)
        // fillToConstraints makes the width equal the distance from endAnchor to parent.end; the
        // height is not set here.
        input.width = Dimension.fillToConstraints
    }
}
