/*
 * Package-private layer that exposes the coroutine-suspended marker from CoroutineIntrinsics to
 * subclasses through a public static accessor.
 */
package coroutines;

abstract class CoroutineSuspension extends CoroutineImpl {
    public static Object getCoroutineSuspended() {
        return CoroutineIntrinsics.COROUTINE_SUSPENDED;
    }
}
