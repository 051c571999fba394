/*
 * Constraint block for a ConstraintLayout child: it pins top and bottom to the parent and
 * stretches the child horizontally from the reference's end edge to startAnchor.
 */
package app.group.list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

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
    private val reference: ConstrainedLayoutReference,
    private val startAnchor: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {

    override fun invoke(input: ConstrainScope) {
        input.top.linkTo(input.parent.top)
        input.start.linkTo(reference.end)
        input.bottom.linkTo(input.parent.bottom)
        input.end.linkTo(startAnchor)
        // fillToConstraints sizes the width to the gap between the start and end links, so the
        // child fills it instead of keeping its own width.
        input.width = Dimension.fillToConstraints
    }
}
