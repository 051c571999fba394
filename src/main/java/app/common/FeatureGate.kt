package app.common

import android.app.Application
import app.auto.session.CarSession

class FeatureGate {

    var isDisabled: Boolean = false

    /**
     * execute runs only when no car session is active.
     */
    fun runUnlessDisabled(application: Application, execute: () -> Unit) {
        if (!isDisabled && !CarSession.getSessionInstance(application).isConnected()) {
            execute()
        }
    }

}
