package app.ui.constraint

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Links one side to the given anchor and the other three to the parent, then applies the fill dimension.
 */
internal class EndAnchorConstraint(
    private val endAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    fun applyConstraints(target: ConstrainScope) {
        // The given anchor goes to g(), while b() links to the parent's a().
        target.top.linkTo(endAnchor)
        target.bottom.linkTo(target.parent.bottom)
        target.start.linkTo(target.parent.start)
        target.end.linkTo(target.parent.end)
        // The dimension is applied after all four links.
        target.height = Dimension.fillToConstraints
    }

    override fun invoke(target: ConstrainScope) {
        applyConstraints(target)
    }
}
