/*
 * Reports whether a PlanWithDetail has content, which is true only when both getList() and
 * getDetailList() are non-empty collections.
 */
package app.trip.planner;

import app.trip.plan.PlanWithDetail;

import java.util.Collection;

public abstract class ContentChecker {

    public static final boolean hasContent(PlanWithDetail instance) {
        return hasBoth(instance);
    }

    private static final boolean hasBoth(PlanWithDetail data) {
        return (!((Collection)data.getList()).isEmpty()) && (!((Collection)data.getDetailList()).isEmpty());
    }
}
