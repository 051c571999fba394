/*
 * Dispatcher that runs coroutine blocks on a CoroutineScheduler it creates in its constructor from
 * four stored settings. Ordinary dispatches and yields both go through dispatch$default and differ
 * only in the tail-dispatch flag. dispatchTo lets callers pass their own TaskContext straight to
 * the scheduler's enqueue, and getExecutor exposes the same scheduler as an Executor.
 */
package dispatch;

import java.util.concurrent.Executor;

import core.ExecutorCoroutineDispatcher;

import contexts.CoroutineContext;

public abstract class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    /**
     * Set once in the constructor and used by every dispatch path and by getExecutor.
     */
    private CoroutineScheduler scheduler;
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleKeepAliveNs;
    private final String schedulerName;

    private final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(this.corePoolSize, this.maxPoolSize, this.idleKeepAliveNs, this.schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // Tail dispatch is false here, with no TaskContext supplied; dispatchYield differs only in
        // passing true.
        CoroutineScheduler.dispatch$default(this.scheduler, block, (TaskContext)null, false, 6, (Object)null);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        CoroutineScheduler.dispatch$default(this.scheduler, block, (TaskContext)null, true, 2, (Object)null);
    }

    @Override
    public Executor getExecutor() {
        return (Executor)this.scheduler;
    }


    public final void dispatchTo(Runnable block, TaskContext context, boolean tailDispatch) {
        this.scheduler.enqueue(block, context, tailDispatch);
    }

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleKeepAliveNs, String schedulerName) {
        super();
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleKeepAliveNs = idleKeepAliveNs;
        this.schedulerName = schedulerName;
        // Runs last because createScheduler reads the four fields assigned above. If it ran
        // earlier, the scheduler would be built from zeros and a null name.
        this.scheduler = this.createScheduler();
    }
}
