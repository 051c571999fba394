/*
 * Gathers the engine's start-up parameters from the application context: map storage paths, a
 * device UUID string, and the screen's pixel size, display tier and density. Any missing storage
 * path or display makes the call throw.
 */
package app.engine

import android.content.Context
import android.view.WindowManager
import com.tortafen.engine.EnginePath
import com.tortafen.engine.EngineSavePath
import com.tortafen.engine.model.EngineInitParams
import com.tortafen.navi.MapActions
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MapStorageManager

object EngineInitParamsFactory {

    fun createInitParams(applicationContext: Context): EngineInitParams {
        val naviData = MapStorageManager.getMapRoot(applicationContext)
        val externalPath = MapStorageManager.getExternalFilesPath(applicationContext)
        val hardwareId = AppUtils.getUuidString(applicationContext)

        val wm = applicationContext.getSystemService(WindowManager::class.java)
        val metrics = applicationContext.resources.displayMetrics
        val display = wm?.defaultDisplay

        // The !! operators here and on both storage paths throw NullPointerException when the
        // value is null, so the factory fails instead of building partial params.
        val tier = MapActions.getDisplayTier(display!!)
        // Roughly dots per centimetre
        val density = 0.39f * metrics.densityDpi

        // Arguments are positional, so their order must follow the EngineInitParams constructor;
        // for example, 420 densityDpi gives a density of 0.39 × 420 = 163.8.
        return EngineInitParams(
            metrics.widthPixels,
            metrics.heightPixels,
            tier,
            density,
            EnginePath(naviData!!),
            EngineSavePath(externalPath!!),
            hardwareId
        )
    }
}
