package app.places.remote;

import android.content.Context;

import app.group.model.GoalInfoRequest;
import app.group.model.GroupIdRequest;
import app.group.model.GroupNameRequest;
import app.group.model.LocationReport;

import kotlin.coroutines.Continuation;

/**
 * Each method is a Kotlin suspend function seen from Java. It returns either the result or the
 * suspension marker, and on suspension the result arrives through the continuation.
 */
public interface PlaceRemoteSource {
    Object fetchAll(Context context, Continuation continuation);

    Object fetchByName(Context context, String str, Continuation continuation);

    Object fetchByArea(Context context, GroupIdRequest groupIdRequest, Continuation continuation);

    Object fetchByPoint(Context context, GoalInfoRequest goalInfoRequest, Continuation continuation);

    Object fetchByRoute(Context context, LocationReport locationReport, Continuation continuation);

    Object fetchByFilter(Context context, GroupNameRequest groupNameRequest, Continuation continuation);

    Object fetchNearby(Context context, Continuation continuation);

    Object fetchByKeyword(Context context, String str, Continuation continuation);
}
