package app.trip;

import android.content.Context;

import app.trip.plan.PlanRequest;
import app.trip.plan.UploadPlanRequest;

import app.trip.detail.PlanDetailRequest;

import kotlin.coroutines.Continuation;

/**
 * File operations on trip data. Each one needs a Context and completes through a Continuation.
 */
public interface TripFileStore {
    Object readFile(Context context, String fileName, Continuation<?> cont);

    Object saveRecord(Context context, UploadPlanRequest request, Continuation<?> cont);

    Object deleteFile(Context context, String fileName, Continuation<?> cont);

    /**
     * Export needs both the plan request and its detail request.
     */
    Object exportTrip(Context context, PlanRequest request, PlanDetailRequest detailRequest, Continuation<?> cont);

    Object loadFile(Context context, String fileName, Continuation<?> cont);

    Object removeFile(Context context, String fileName, Continuation<?> cont);
}
