/*
 * Stateless constrain block pinning a child to its parent's top-start corner, shared as one object
 * by every caller.
 */
package app.route

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParent : (ConstrainScope) -> Unit {
    fun constrainSettings(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
    }
    override fun invoke(scope: ConstrainScope) = constrainSettings(scope)
}
