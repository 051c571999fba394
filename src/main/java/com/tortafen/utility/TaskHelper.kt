package com.tortafen.utility

import android.app.Activity

object TaskHelper {
    /**
     * A caller at the root of its task is replaced by the launcher in a new task; one inside the
     * app's task clears back to it there.
     */
    fun needsNewTask(activity: Activity): Boolean = activity.isTaskRoot
}
