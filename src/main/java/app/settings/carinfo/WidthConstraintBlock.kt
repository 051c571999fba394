package app.settings.carinfo

import u2.e_2
import u2.i_2
import u2.s_2
import u2.u_2
import u2.z_2

/**
 * 起點、終點與頂端連接父容器，底部連接 anchor，並設定寬高的 ConstraintBlock
 *
 * @param anchor 底部所連接的錨點
 */
internal class WidthConstraintBlock(
    private val anchor: i_2.c_2
) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        // 起點與終點連接父容器
        u_2.a_2.a(constrainAs.g(), constrainAs.e().e())
        u_2.a_2.a(constrainAs.b(), constrainAs.e().a())
        // 頂端連接父容器，底部連接 anchor
        z_2.a_2.a(constrainAs.f(), constrainAs.e().d())
        // Only the bottom leaves the parent, so vertical placement depends on anchor while the
        // horizontal links stay on the parent.
        z_2.a_2.a(constrainAs.c(), anchor)
        // 設定高度與寬度
        val dimension = s_2.a_5
        constrainAs.h(dimension.a())
        constrainAs.j(dimension.a())
    }
}
