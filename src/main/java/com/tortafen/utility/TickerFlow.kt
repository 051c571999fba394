package com.tortafen.utility

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.TimeUnit

/** A flow that emits a running tick count every period until its collector is cancelled. */
object TickerFlow {
    fun create(period: Long, unit: TimeUnit, emitAtStart: Boolean): Flow<Long> = flow {
        var tick = 0L
        if (!emitAtStart) {
            delay(unit.toMillis(period))
        }
        while (true) {
            emit(tick++)
            delay(unit.toMillis(period))
        }
    }
}
