/*
 * Renamed ThreadLocal coroutine-context adapter, plus the current thread's id.
 */
package filelock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement as toContextElement

fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element = toContextElement(value)

val currentThreadId: Long
    get() = Thread.currentThread().id
