package app.engine

import com.tortafen.NaviKingApp

class EngineStarter(private val application: NaviKingApp) {

    /**
     * Forwards to the application; onEngineReady receives whatever Boolean it reports.
     */
    fun startEngine(onEngineReady: (Boolean) -> Unit) {
        application.connectEngine(onEngineReady)
    }
}
