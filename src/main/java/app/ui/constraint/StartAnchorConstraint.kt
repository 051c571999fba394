package app.ui.constraint

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Links three sides to the parent and the fourth to the given anchor, then applies the fill dimension.
 */
internal class StartAnchorConstraint(
    private val startAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    
    fun applyConstraints(target: ConstrainScope) {
        target.top.linkTo(target.parent.top)
        // Only b() takes the given anchor; g(), f() and c() are linked to the parent's anchors.
        target.bottom.linkTo(startAnchor)
        target.start.linkTo(target.parent.start)
        target.end.linkTo(target.parent.end)
        // The dimension is applied after all four links.
        target.height = Dimension.fillToConstraints
    }

    override fun invoke(target: ConstrainScope) {
        applyConstraints(target)
    }
}
