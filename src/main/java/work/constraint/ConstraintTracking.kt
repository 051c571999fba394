package work.constraint

import androidx.work.impl.utils.futures.c_2
import worklib.Logger

val logTag: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Both helpers pass the pool a value from a factory on androidx.work.c_2.a_2 and return the pool's
 * Boolean result unchanged.
 */
fun launchEnqueuedConstraintTracker(pool: c_2<androidx.work.c_2.a_2>): Boolean = pool.o(androidx.work.c_2.a_2.a())

fun launchRunningConstraintTracker(pool: c_2<androidx.work.c_2.a_2>): Boolean = pool.o(androidx.work.c_2.a_2.b())
