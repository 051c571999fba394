/*
 * Both factory methods ignore their argument and return a new instance; the private constructor
 * leaves only them.
 */
package app.auto.session

import android.app.Activity
import androidx.car.app.Screen

class NavScreenFactory private constructor() {
    companion object {
        fun fromScreen(screen: Screen): NavScreenFactory{
            return NavScreenFactory()
        }

        fun fromActivity(activity: Activity): NavScreenFactory{
            return NavScreenFactory()
        }
    }
}
