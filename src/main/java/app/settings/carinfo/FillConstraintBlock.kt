/*
 * Constraint lambda that places an element below startTarget, between a vertical anchor and
 * bottomTarget's start, and stretches it down to the parent bottom.
 */
package app.settings.carinfo

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * 連接至相鄰元素並設定寬度的 ConstraintBlock
 */
internal class FillConstraintBlock(
    private val startTarget: ConstrainedLayoutReference,
    private val topAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    private val bottomTarget: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(startTarget.bottom)
        constrainAs.start.linkTo(topAnchor)
        constrainAs.end.linkTo(bottomTarget.start)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // The width fills the gap between the anchor and bottomTarget's start instead of wrapping
        // content, so it shrinks as that gap narrows.
        constrainAs.width = Dimension.fillToConstraints
    }
}
