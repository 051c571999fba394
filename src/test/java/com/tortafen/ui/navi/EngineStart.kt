package com.tortafen.ui.navi

import android.content.Intent
import android.os.Looper
import com.tortafen.NaviKingApp
import com.tortafen.service.EngineService
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the engine as the splash does (EngineStarter → startEngineService); Robolectric runs no service by itself. */
object EngineStart {
    fun start(): NaviKingApp {
        val app = RuntimeEnvironment.getApplication() as NaviKingApp
        val intent = Intent(app, EngineService::class.java)
        val service = Robolectric.buildService(EngineService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        var ready = false
        app.startEngineService { ready = true }
        for (i in 0 until 50) { if (ready) break; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertNotNull(app.engineService?.engine)
        return app
    }
}
