package app.engine

import com.tortafen.NaviKingApp

class EngineStarter(private val application: NaviKingApp) {

    /**
     * Forwards to the application's engine service start; onEngineReady runs once the service is
     * bound and its engine initialised (a failed init shows a toast and never calls back).
     */
    fun startEngine(onEngineReady: (Boolean) -> Unit) {
        application.startEngineService { onEngineReady(true) }
    }
}
