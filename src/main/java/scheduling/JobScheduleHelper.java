/*
 * Lazily created singleton that schedules and cancels persisted, periodic Android jobs through the
 * system JobScheduler. scheduleJob builds a JobInfo for the given JobService class, network type
 * and job id. cancelJob removes the job that has that same id.
 */
package scheduling;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * JobSchedule helper class to build a new JobSchedule task
 */
public class JobScheduleHelper {
    private static JobScheduleHelper cInstance;

    private JobScheduleHelper() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static JobScheduleHelper getInstance(){
        if(cInstance==null)cInstance=new JobScheduleHelper();
        return cInstance;
    }

    public JobScheduler scheduleJob(Context context,Class JobServiceClazz,int intervalMin,int networkType,int jobStepId){
        ComponentName myJob=new ComponentName(context,JobServiceClazz);
        // The interval is converted from minutes to milliseconds, for example 15 minutes gives
        // 15*60*1000 = 900000. setPersisted keeps the job across device reboots.
        JobInfo.Builder myBuilder=new JobInfo.Builder(jobStepId,myJob).
                setRequiredNetworkType(networkType).
                setPeriodic(intervalMin*60*1000).
                setPersisted(true);
        JobScheduler myJobScheduler=(JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling an id that is already in use replaces the existing job with that id.
        myJobScheduler.schedule(myBuilder.build());
        return myJobScheduler;
    }
    public void cancelJob(Context context,int jobStepId){
        JobScheduler myJobScheduler=(JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        myJobScheduler.cancel(jobStepId);
    }
}
