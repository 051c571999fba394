package com.tortafen.engine.map;

import com.tortafen.engine.tmc.TmcUploadVehicleType;
import com.tortafen.model.map.MAP_MATCH_ROAD_LINE_SPEED;
import com.tortafen.model.map.MAP_MATCH_ROAD_WAIT_INFO;
import com.tortafen.model.measurement.Measurement;
import com.tortafen.model.navi.RoadId;

import traffic.TrafficLightIdMapper;

public final class MapMatchingEngineKt {

    /**
     * Converts the engine's road line speed record into MapMatchRoadLineSpeed; both speeds are
     * taken as km/h.
     */
    static final MapMatchRoadLineSpeed asMapMatchRoadLineSpeed(MAP_MATCH_ROAD_LINE_SPEED wrapObj) {

        RoadId roadId = new RoadId(wrapObj.getKwRoadID());
        TmcUploadVehicleType vehType = TmcUploadVehicleType.Companion.parsing(wrapObj.getVehicleType());
        // Any nonzero value means true, not only 1.
        boolean needUploadNow = (wrapObj.getNeedUploadNow() != 0);
        RoadId nextRoadId = new RoadId(wrapObj.getNextKwRoadID());

        return new MapMatchRoadLineSpeed(roadId,
                Measurement.Speed.KilometersPerHour.Companion.of_SIMZ67Y(wrapObj.getAvgSpeedInKm()),
                Measurement.Speed.KilometersPerHour.Companion.of_SIMZ67Y(wrapObj.getTrafficSpeedInKm()),
                wrapObj.getTravelTime(), vehType, needUploadNow,
                nextRoadId, wrapObj.getUpdateTime(), null);
    }

    /**
     * Converts a road wait record; the stop wait begin and end times are passed through unchanged.
     */
    static final RoadWaitInfo asRoadWaitInfo(MAP_MATCH_ROAD_WAIT_INFO wrapObj) {
        RoadId roadId = new RoadId(wrapObj.getKwRoadID());
        RoadId nextRoadId = new RoadId(wrapObj.getNextKwRoadID());

        TmcUploadVehicleType vehType = TmcUploadVehicleType.Companion.parsing(wrapObj.getVehicleType());

        // Both distances are read as millimeters, and the traffic light id goes through
        // TrafficLightIdMapper.
        return new RoadWaitInfo(roadId, nextRoadId, wrapObj.getStopWaitBeginTime(),
                wrapObj.getStopWaitEndTime(), TrafficLightIdMapper.map(wrapObj.getTrafficLightId()),
                Measurement.Dimension.Millimeters.Companion.of_8cumC_w(wrapObj.getDistToRoadEnd()),
                Measurement.Dimension.Millimeters.Companion.of_8cumC_w(wrapObj.getDistToTrafficLight()),
                vehType, null);
    }
}
