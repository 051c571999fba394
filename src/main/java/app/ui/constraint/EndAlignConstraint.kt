package app.ui.constraint

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links two sides of the constrained item to the parent.
 */
internal object EndAlignConstraint : (ConstrainScope) -> Unit {
    /**
     * Only g() and c() are linked; b() and f() stay untouched.
     */
    fun applyConstraints(target: ConstrainScope) {
        target.top.linkTo(target.parent.top)
        target.end.linkTo(target.parent.end)
    }

    override fun invoke(target: ConstrainScope) {
        applyConstraints(target)
    }
}
