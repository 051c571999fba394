/*
 * Posts one delayed Runnable per WorkSpec through a Scheduler and, when it fires, logs and hands
 * the WorkSpec to scheduleWork on the BaseDatabase. Runnables are kept in a map keyed by WorkSpec
 * id, so scheduling the same id again withdraws the earlier one first and cancel can withdraw it
 * too.
 */
package work.scheduler;

import work.Logger;
import work.Scheduler;

import java.util.HashMap;
import java.util.Map;

import model.WorkSpec;

public class DelayedWorkTracker {

    static final String TAG = Logger.createTag("DelayedWorkTracker");

    private final Map scheduledRunnables;
    private final Scheduler alarmScheduler;
    final BaseDatabase processor;

    public DelayedWorkTracker(BaseDatabase baseDatabase, Scheduler alarmScheduler) {
        this.processor = baseDatabase;
        this.alarmScheduler = alarmScheduler;
        this.scheduledRunnables = new HashMap();
    }

    public void schedule(WorkSpec workSpec) {
        // Drop any runnable still pending for this work before posting a new one.
        Runnable runnable = (Runnable) scheduledRunnables.remove(workSpec.id);

        if (runnable != null) {
            alarmScheduler.remove(runnable);
        }

        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                Logger.get().log(TAG, "Scheduling work " + workSpec.id);
                processor.scheduleWork(workSpec);
            }
        };

        scheduledRunnables.put(workSpec.id, runnable1);

        long now = System.currentTimeMillis();
        // Milliseconds until calculateNextRunTime; for a next run 5000 ms after now the runnable
        // is posted with a delay of 5000.
        long delay = workSpec.calculateNextRunTime() - now;

        alarmScheduler.postDelayed(delay, runnable1);
    }

    public void cancel(String workSpecId) {
        // An id with nothing pending is ignored.
        Runnable runnable = (Runnable) scheduledRunnables.remove(workSpecId);
        if (runnable != null) {
            alarmScheduler.remove(runnable);
        }
    }
}
