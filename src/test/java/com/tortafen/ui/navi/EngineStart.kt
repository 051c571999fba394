package com.tortafen.ui.navi

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.util.Size
import app.account.billing.PurchaseInfo
import app.navi2.NaviBridge
import app.startup.SubscriptionManager
import com.google.gson.Gson
import com.tortafen.NaviKingApp
import com.tortafen.engine.DeviceId
import com.tortafen.engine.Engine
import com.tortafen.engine.EngineCallback
import com.tortafen.engine.EnginePath
import com.tortafen.engine.EngineSavePath
import com.tortafen.service.EngineService
import com.tortafen.service.GpsMonitor
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.SecureSettingManager
import java.io.File
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the engine as the splash does (EngineStarter → startEngineService); Robolectric runs no service by itself. */
object EngineStart {
    fun start(): NaviKingApp {
        val app = RuntimeEnvironment.getApplication() as NaviKingApp
        // One GpsMonitor a process: a UI timer an earlier test left would tick for that test's engine service.
        (GpsMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null) as GpsMonitor?)?.cancelJob()
        // One LocationTracker a process, too: the engine's start makes this test's application its own, with its listeners.
        for (f in listOf("instance", "locationManager")) LocationTracker::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        bindService(app)
        var ready = false
        app.startEngineService { ready = true }
        for (i in 0 until 50) { if (ready) break; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertNotNull(app.engineService?.engine)
        return app
    }

    /** A subscriber, as the store would have confirmed: a monthly plan that runs a day more (a test's own call, behind the gate). */
    fun subscribe(app: Application) {
        SubscriptionManager.getInstance().saveSubscription(app, Gson().fromJson("{\"expiryTimeMillis\":${System.currentTimeMillis() + 86_400_000L},\"OSType\":1}", PurchaseInfo::class.java))
        SecureSettingManager.getInstance(app).savePurchaseToken(app, "monthly", "token-1")
    }

    /** Binds the engine service as Android would; the app or its splash then starts the engine. */
    fun bindService(app: Application) {
        val intent = Intent(app, EngineService::class.java)
        val service = Robolectric.buildService(EngineService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
    }

    /** Map data in the map folder and the engine service bound, as the splash finds them on a set-up phone. */
    fun prepareForSplash(app: Application) {
        MapStorageManager.resetPaths(app)
        File(MapStorageManager.getMapRoot(app), "MAP").mkdirs()
        File(MapStorageManager.getMapRoot(app), "MAP/Release Note.txt").writeText("99.0.0\n")
        bindService(app)
    }

    /** Builds the engine on the engine stand-in without its service, for screens that only search or show places. */
    fun build(): Engine {
        val callback = object : EngineCallback {
            override fun onAudioPlay(audio: String?) {}
            override fun onAudioPlayByteArray(array: ByteArray?) {}
            override fun onAudioTextPlay(text: String?, type: Int) {}
            override fun onMessageCallback(msgCode: Int) {}
            override fun onRequestMultiRouteWebResult() {}
            override fun onRouteSearchFinished() = false
        }
        val engine = Engine.build(RuntimeEnvironment.getApplication(), EnginePath(""), EngineSavePath(""), DeviceId(""), callback, Size(480, 800), true).second!!
        NaviBridge.markInitialized()
        return engine
    }
}
