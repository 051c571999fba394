package sync;

import android.content.Context;

import detail.PlanDetailRequest;
import app.trip.plan.PlanRequest;
import app.trip.plan.UploadPlanRequest;

import coroutines.Continuation;

/**
 * Same shape as SuspendDataStore: Context first, Continuation last, untyped Object returned.
 * fetchAndSave alone takes two requests.
 */
public interface SuspendDataLoader {
    Object fetchKey(Context context, String str, Continuation continuation);

    Object fetchText(Context context, String str, Continuation continuation);

    Object fetchItem(Context context, UploadPlanRequest uploadPlanRequest, Continuation continuation);

    Object fetchList(Context context, PlanRequest planRequest, Continuation continuation);

    Object deleteItem(Context context, PlanRequest planRequest, Continuation continuation);

    Object fetchAndSave(Context context, PlanRequest planRequest, PlanDetailRequest planDetailRequest, Continuation continuation);
}
