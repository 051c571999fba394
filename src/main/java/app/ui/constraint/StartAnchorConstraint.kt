package app.ui.constraint

import u2.e_2
import u2.i_2
import u2.s_2

/**
 * Links three sides to the parent and the fourth to the given anchor, then applies the fill dimension.
 */
internal class StartAnchorConstraint(
    private val startAnchor: i_2.b_2,
) : (e_2) -> Unit {
    
    fun applyConstraints(target: e_2) {
        target.g().a(target.e().e())
        // Only b() takes the given anchor; g(), f() and c() are linked to the parent's anchors.
        target.b().a(startAnchor)
        target.f().a(target.e().d())
        target.c().a(target.e().b())
        // The dimension is applied after all four links.
        target.h(s_2.a_5.a())
    }

    override fun invoke(target: e_2) {
        applyConstraints(target)
    }
}
