/*
 * Runs the engine start-up sequence. init stops with the code from NaviBridge.isUiInitOk() when
 * that code is not 0. Otherwise it pushes resolution and density settings, builds the Engine, and
 * resets route-plan positions only on a clean start.
 */
package com.tortafen.engine

import android.app.Application
import android.util.Size
import app.navi2.NaviBridge
import com.tortafen.engine.model.EngineInitParams
import com.tortafen.service.EngineService
import identity.Result

class EngineInitializer {

    companion object {

        const val ENGINE_INIT_SUCCESS = 0
    }

    fun init(
        application: Application,
        engineInitParams: EngineInitParams,
        engineCallback: EngineCallback
    ): Result<Engine> {
        (NaviBridge.isUiInitOk())
            .takeIf { it != ENGINE_INIT_SUCCESS }
            ?.run {
                // Returns before any settings change, so Engine.build is never called on this
                // path.
                return Result.failure(this)
            }

        // The same resolution index goes to both EngineService and NaviBridge before Engine.build
        // runs.
        EngineService.setResolution(engineInitParams.resolutionIndex)
        NaviBridge.setResolution(engineInitParams.resolutionIndex)
        NaviBridge.setPixelPerCentimeter(engineInitParams.metricsDpi)

        val buildEngine = Engine.build(
            application,
            engineInitParams.enginePath,
            engineInitParams.engineSavePath,
            DeviceId(engineInitParams.deviceId),
            engineCallback,
            Size(engineInitParams.width, engineInitParams.height),
            true
        )

        return buildEngine
            .let { (code, engine) ->
                engine ?: return Result.failure(code)

                // Code 999 still returns the engine but skips the route-plan reset.
                if (code == ENGINE_INIT_SUCCESS) {
                    resetRoutePlanPosition()
                }

                Result.success(engine)
            }
    }

    private fun resetRoutePlanPosition() {
        KwEngineJni.SYS_ResetRPPos(2, true);
        KwEngineJni.SYS_ResetRPPos(1, true);
        KwEngineJni.SYS_ResetRPPos(0, true);
    }
}
