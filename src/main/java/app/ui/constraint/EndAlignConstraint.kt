package app.ui.constraint

import u2.e_2

/**
 * Links two sides of the constrained item to the parent.
 */
internal object EndAlignConstraint : (e_2) -> Unit {
    /**
     * Only g() and c() are linked; b() and f() stay untouched.
     */
    fun applyConstraints(target: e_2) {
        target.g().a(target.e().e())
        target.c().a(target.e().b())
    }

    override fun invoke(target: e_2) {
        applyConstraints(target)
    }
}
