/*
 * Converts the point at a given index of a plan into a bundle for the given day and index, or
 * returns null when no point exists there.
 */
package app.trip2;

import android.os.Bundle;


import app.trip.plan.PlanInfo;
import app.trip.plan.PoiItem;

import app.trip.state.TripToPoiBundle;

import kotlin.collections.CollectionsKt;

public abstract class RouteStepKt {
    public static final TripToPoiBundle createRouteStep(PlanInfo info, int day, int index) {
        return buildRouteStep(info, day, index);
    }

    private static final TripToPoiBundle buildRouteStep(PlanInfo info, int day, int index) {
        // getOrNull returns null for a negative or too-large index instead of throwing, which is
        // what makes the null return possible.
        PoiItem poi = CollectionsKt.getOrNull(info.getPois(), index);
        if (poi == null) return null;
        String name = poi.getPoiName();
        // Missing text fields become empty strings, so the bundle gets no null name, address,
        // phone or stable id.
        if (name == null) name = "";
        String addr = poi.getAddress();
        if (addr == null) addr = "";
        String tel = poi.getTel();
        if (tel == null) tel = "";
        // Coordinates are stored as millionths of a degree; for example, 39904200 becomes 39.9042.
        double lat = poi.getLat() / 1e6;
        double lon = poi.getLon() / 1e6;
        // This id has no empty-string fallback and is passed through exactly as the point returns
        // it.
        String id = poi.getUk();
        String stableId = poi.getPoiId();
        if (stableId == null) stableId = "";
        // The last two parameters take their defaults: no category and an empty bundle.
        return new TripToPoiBundle(
                day,
                index,
                name,
                addr,
                tel,
                lat,
                lon,
                id,
                stableId,
                "",
                new Bundle()
        );
    }
}
