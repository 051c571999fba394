/*
 * Runs a repeating timer that updates the engine's Gps activity and forwards each tick to
 * NaviBridge and to a UI callback. One instance exists per process, tied to the first Gps passed
 * to getInstance. EngineService controls it through startTimer, cancelJob and reset. A volatile
 * companion flag shared by all callers gates each tick, and a tick counter decides how often the
 * Gps is marked active.
 */
package com.tortafen.service

import android.annotation.SuppressLint
import app.navi2.NaviBridge
import com.tortafen.engine.gps.Gps
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

@SuppressLint("StaticFieldLeak")
class GpsMonitor private constructor(private val gps: Gps) {

    companion object {
        private var instance: GpsMonitor? = null

        /**
         * Returns null for a null Gps; otherwise the first call creates the instance, and later
         * calls return it even when given a different Gps.
         */
        fun getInstance(gps: Gps?): GpsMonitor? {
            return gps?.let {
                instance ?: synchronized(this) {
                    instance ?: GpsMonitor(it).also { newInstance ->
                        instance = newInstance
                    }
                }
            }
        }

        @Volatile
        private var bRunning = false
        fun isRunning() = bRunning

        fun setRunning(running: Boolean) {
            bRunning = running
        }
    }

    private val intervalMillis: Long = NaviBridge.getMainTimerInterval().toLong()
    /**
     * Ticks per second: an interval of 200 ms gives 5, so with signal the Gps is marked active
     * about once a second.
     */
    private val cycleCount: Int = (1000f / intervalMillis).toInt()

    private var counter = 0
    private var job: Job? = null

    /**
     * Installed in the scope so any exception other than IOException that escapes the loop is
     * logged; the loop then ends.
     */
    class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception)
        }
    }

    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler)
    private val scope = CoroutineScope(Dispatchers.Default + exceptionHandler) // Service will handle the lifecycle of this object.
    private var uiTimer: (suspend () -> Unit)? = null

    /**
     * Resetting job to null lets startTimer launch a new loop afterwards.
     */
    fun cancelJob() {
        job?.cancel()
        job = null
    }

    fun reset() {
        bRunning = false
        counter = 0
    }

    fun getCounter(): Int = counter

    fun setRunningState(running: Boolean) {
        bRunning = running
    }

    fun startTimer(onUiTimer: (suspend () -> Unit)) {
        // A second call while a job exists is ignored.
        if (job != null) return
        uiTimer = onUiTimer
        job = scope.launch {
            while (true) {
                try {
                    // Ticks do work only while the running flag is false; otherwise the loop only
                    // waits.
                    if (!isRunning()) {
                        runUpdate()
                        onUiTimer()
                    }
                    delay(intervalMillis)
                } catch (e: IOException) {
                    // IOExceptions are logged and the loop continues, while cancellation during
                    // delay is not caught and ends the loop.
                    Logger.error(e)
                }
            }
        }
    }

    private fun runUpdate() {
        updateGpsActivity()
        markGpsInactive()
        NaviBridge.onUiTimer()
    }

    private fun updateGpsActivity() {
        // With signal, every cycleCount-th tick raises activity; without signal, activity is
        // cleared on every tick.
        counter++

        if (gps.hasGpsSignal()) {
            if (counter % cycleCount == 0) {
                gps.increaseActive()
            }
        } else {
            gps.clearIsActive()
        }

        // Resets only above 100000 and off a cycle boundary: with cycleCount 5, counter 100001
        // leaves remainder 1, so it becomes 0.
        if (counter % cycleCount != 0 && counter > 100000) {
            counter = 0
        }
    }

    private fun markGpsInactive() {
        if (gps.isGpsNotActive()) {
            gps.setGpsNotActive()
        }
    }
}
