package app.settings.carinfo

import u2.e_2
import u2.f_2
import u2.i_2
import u2.u_2
import u2.z_2

/**
 * 依序連接四邊的 ConstraintBlock；頂端接至 anchor，終點接至 other，其餘接至父容器
 */
internal class ChainedConstraintBlock(
    private val anchor: i_2.c_2,
    private val other: f_2
) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        // No dimension is set here, unlike FillConstraintBlock; only the four side links apply.
        u_2.a_2.a(constrainAs.g(), constrainAs.e().e())
        z_2.a_2.a(constrainAs.f(), anchor)
        z_2.a_2.a(constrainAs.c(), constrainAs.e().b())
        u_2.a_2.a(constrainAs.b(), other.e())
    }
}
