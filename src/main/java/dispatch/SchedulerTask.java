/*
 * Scheduler task that runs a Runnable together with its submission time and TaskContext.
 */
package dispatch;

import core.DebugStrings;

public final class SchedulerTask extends TaskBase {
    public final Runnable block;

    @Override
    public void run() {
        try {
            this.block.run();
        } finally {
            // Sits in finally so the context's afterTask runs even when the block throws, before
            // the exception propagates.
            this.taskContext.afterTask();
        }

    }

    @Override
    public String toString() {
        // Names the block by simple class name and hex address, then adds the submission time and
        // context.
        return "Task[" + DebugStrings.getClassSimpleName(this.block) + '@' + DebugStrings.getHexAddress(this.block) + ", " + this.submissionTime + ", " + this.taskContext + ']';
    }

    public SchedulerTask(Runnable block, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }
}
