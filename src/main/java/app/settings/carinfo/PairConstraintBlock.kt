/*
 * Constraint lambda that places an element below endTarget and right after startTarget's end,
 * stretched to the parent's end and bottom.
 */
package app.settings.carinfo

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 兩元素配對排版 ConstraintBlock
 *
 * 起點與頂端分別連接至 startTarget 與 endTarget，其餘兩邊連接至父容器，並設定寬度。
 *
 * @param startTarget 起點所連接的元素
 * @param endTarget 頂端所連接的元素
 */
internal class PairConstraintBlock(
    private val startTarget: ConstrainedLayoutReference,
    private val endTarget: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(endTarget.bottom)
        constrainAs.start.linkTo(startTarget.end)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // The width spans from startTarget's end to the parent end, so the element takes all
        // remaining horizontal room.
        constrainAs.width = Dimension.fillToConstraints
    }
}
