package app.settings.carinfo

import u2.e_2
import u2.f_2
import u2.i_2
import u2.s_2
import u2.u_2
import u2.z_2

/**
 * 連接至相鄰元素並設定寬度的 ConstraintBlock
 */
internal class FillConstraintBlock(
    private val startTarget: f_2,
    private val topAnchor: i_2.c_2,
    private val bottomTarget: f_2
) : (e_2) -> Unit {
    /**
     * Each side links to a different target, and the width is set after all four links.
     */
    override fun invoke(constrainAs: e_2) {
        u_2.a_2.a(constrainAs.g(), startTarget.a())
        z_2.a_2.a(constrainAs.f(), topAnchor)
        z_2.a_2.a(constrainAs.c(), bottomTarget.d())
        u_2.a_2.a(constrainAs.b(), constrainAs.e().a())
        // The width value matches PairConstraintBlock's, whose start and end links are also the
        // same.
        constrainAs.j(s_2.a_5.a())
    }
}
