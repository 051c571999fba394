package app.common

import android.app.Application
import app.auto.session.CarSession

class FeatureGate {

    var isDisabled: Boolean = false

    /**
     * execute runs only when the gate is not disabled and no car session is active.
     */
    fun runUnlessDisabled(application: Application, execute: () -> Unit) {
        if (!isDisabled && !CarSession.getSessionInstance(application).isConnected()) {
            execute()
        }
    }

}
