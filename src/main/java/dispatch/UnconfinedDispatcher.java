/*
 * Singleton dispatcher with no threads of its own. Every dispatch and yield is sent through
 * dispatchTo to the DefaultDispatcher singleton's scheduler, tagged with NON_BLOCKING_CONTEXT.
 */
package dispatch;

import core.IoDispatcher;

import limits.Parallelism;

import contexts.CoroutineContext;

final class UnconfinedDispatcher extends IoDispatcher {
    public static final UnconfinedDispatcher instance = new UnconfinedDispatcher();

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        DefaultDispatcher.instance.dispatchTo(block, SchedulerConfig.NON_BLOCKING_CONTEXT, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        // Same path as dispatch, but with the tail-dispatch flag set, as for a yield.
        DefaultDispatcher.instance.dispatchTo(block, SchedulerConfig.NON_BLOCKING_CONTEXT, true);
    }

    @Override
    public IoDispatcher limitedParallelism(int parallelism) {
        Parallelism.checkParallelism(parallelism);
        // The threshold is MAX_POOL_SIZE here, not CORE_POOL_SIZE; at or above it this instance is
        // returned unchanged.
        return parallelism >= SchedulerConfig.MAX_POOL_SIZE ? (IoDispatcher)this : super.limitedParallelism(parallelism);
    }

    private UnconfinedDispatcher() {
    }
}
