package sync;

import android.content.Context;

import app.group.model.GoalInfoRequest;
import app.group.model.GroupIdRequest;
import app.group.model.GroupNameRequest;
import app.group.model.LocationReport;

import coroutines.Continuation;

/**
 * Every method takes a Context first and a Continuation last and returns a bare Object that
 * callers must cast.
 */
public interface SuspendDataStore {
    Object syncAll(Context context, Continuation continuation);

    Object clearAll(Context context, Continuation continuation);

    Object fetchConfig(Context context, Continuation continuation);

    Object saveName(Context context, String str, Continuation continuation);

    Object saveRoute(Context context, GroupIdRequest groupIdRequest, Continuation continuation);

    Object saveAddress(Context context, GoalInfoRequest goalInfoRequest, Continuation continuation);

    Object saveFavorite(Context context, LocationReport locationReport, Continuation continuation);

    Object saveTrip(Context context, GroupNameRequest groupNameRequest, Continuation continuation);
}
