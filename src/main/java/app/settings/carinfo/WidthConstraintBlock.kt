/*
 * Constraint lambda that fills the parent vertically and spans horizontally from the parent start
 * to a vertical anchor.
 */
package app.settings.carinfo

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * 起點、終點與頂端連接父容器，底部連接 anchor，並設定寬高的 ConstraintBlock
 *
 * @param anchor 底部所連接的錨點
 */
internal class WidthConstraintBlock(
    private val anchor: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // 起點與終點連接父容器
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // 頂端連接父容器，底部連接 anchor
        constrainAs.start.linkTo(constrainAs.parent.start)
        // The end links to anchor, so with fillToConstraints the width equals the distance from
        // the parent start to that anchor.
        constrainAs.end.linkTo(anchor)
        // 設定高度與寬度
        constrainAs.height = Dimension.fillToConstraints
        constrainAs.width = Dimension.fillToConstraints
    }
}
