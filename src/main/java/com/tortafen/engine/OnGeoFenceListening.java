package com.tortafen.engine;

/**
 * Listener handed to the engine's geofence (KwEngineJni.GeoFence_Create).
 */
public interface OnGeoFenceListening {
}
