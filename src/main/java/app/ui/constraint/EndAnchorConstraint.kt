package app.ui.constraint

import u2.e_2
import u2.i_2
import u2.s_2

/**
 * Links one side to the given anchor and the other three to the parent, then applies the fill dimension.
 */
internal class EndAnchorConstraint(
    private val endAnchor: i_2.b_2,
) : (e_2) -> Unit {
    fun applyConstraints(target: e_2) {
        // The given anchor goes to g(), while b() links to the parent's a().
        target.g().a(endAnchor)
        target.b().a(target.e().a())
        target.f().a(target.e().d())
        target.c().a(target.e().b())
        // The dimension is applied after all four links.
        target.h(s_2.a_5.a())
    }

    override fun invoke(target: e_2) {
        applyConstraints(target)
    }
}
