/*
 * Process-wide singleton dispatcher built from the SchedulerConfig pool sizes, idle keep-alive and
 * scheduler name. It returns itself for large parallelism requests, and close always throws so the
 * shared instance stays usable.
 */
package dispatch;

import core.IoDispatcher;

import limits.Parallelism;

public final class DefaultDispatcher extends SchedulerDispatcher {
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    private DefaultDispatcher() {
        super(SchedulerConfig.CORE_POOL_SIZE, SchedulerConfig.MAX_POOL_SIZE, SchedulerConfig.IDLE_WORKER_KEEP_ALIVE_NS, SchedulerConfig.DEFAULT_SCHEDULER_NAME);
    }

    @Override
    public IoDispatcher limitedParallelism(int parallelism) {
        Parallelism.checkParallelism(parallelism);
        // When parallelism is at or above CORE_POOL_SIZE, this same instance is returned; smaller
        // values go to the inherited limitedParallelism, after the shared range check.
        return parallelism >= SchedulerConfig.CORE_POOL_SIZE ? (IoDispatcher)this : super.limitedParallelism(parallelism);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
