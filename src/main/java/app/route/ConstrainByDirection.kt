/*
 * Builds a ConstraintLayout constrain block that anchors a child to one parent corner: top-end
 * when isStart is true, otherwise bottom-start.
 */
package app.route

import androidx.constraintlayout.compose.ConstrainScope

class ConstrainByDirection(private val isStart: Boolean) : (ConstrainScope) -> Unit {
    fun constrainByDirection(scope: ConstrainScope) {
        if (isStart) {
            with(scope) { top.linkTo(parent.top); end.linkTo(parent.end) }
        } else {
            with(scope) { bottom.linkTo(parent.bottom); start.linkTo(parent.start) }
        }
    }
    override fun invoke(scope: ConstrainScope) = constrainByDirection(scope)
}
