package work.constraint

import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.Logger

val logTag: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Both helpers pass the pool a value from a factory on androidx.work.ListenableWorker.Result and return the pool's
 * Boolean result unchanged.
 */
fun launchEnqueuedConstraintTracker(pool: SettableFuture<androidx.work.ListenableWorker.Result>): Boolean = pool.set(androidx.work.ListenableWorker.Result.failure())

fun launchRunningConstraintTracker(pool: SettableFuture<androidx.work.ListenableWorker.Result>): Boolean = pool.set(androidx.work.ListenableWorker.Result.retry())
