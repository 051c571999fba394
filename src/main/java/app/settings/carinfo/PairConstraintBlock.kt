package app.settings.carinfo

import u2.e_2
import u2.f_2
import u2.s_2
import u2.u_2
import u2.z_2

/**
 * 兩元素配對排版 ConstraintBlock
 *
 * 起點與頂端分別連接至 startTarget 與 endTarget，其餘兩邊連接至父容器，並設定寬度。
 *
 * @param startTarget 起點所連接的元素
 * @param endTarget 頂端所連接的元素
 */
internal class PairConstraintBlock(
    private val startTarget: f_2,
    private val endTarget: f_2
) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        u_2.a_2.a(constrainAs.g(), startTarget.a())
        // Only the top and bottom links differ from FillConstraintBlock; the start, end and width
        // match.
        z_2.a_2.a(constrainAs.f(), endTarget.b())
        z_2.a_2.a(constrainAs.c(), constrainAs.e().b())
        u_2.a_2.a(constrainAs.b(), constrainAs.e().a())
        constrainAs.j(s_2.a_5.a())
    }
}
