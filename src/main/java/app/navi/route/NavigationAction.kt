/*
 * Closed set of navigation outcomes: wrap an Android Intent, or no action.
 */
package app.navi.route

import android.content.Intent

sealed class NavigationAction {
    class IntentAction(val intent: Intent) : NavigationAction()
    object NoAction : NavigationAction()
}
