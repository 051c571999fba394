/*
 * Constraint lambda that pins an element's top and end to the parent, its start to a vertical
 * anchor and its bottom to the top of another element.
 */
package app.settings.carinfo

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * 依序連接四邊的 ConstraintBlock；頂端接至 anchor，終點接至 other，其餘接至父容器
 */
internal class ChainedConstraintBlock(
    private val anchor: ConstraintLayoutBaseScope.VerticalAnchor,
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(anchor)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // This keeps the element entirely above other.
        constrainAs.bottom.linkTo(other.top)
    }
}
