package com.tortafen.navi.jni.engine.camera;

import com.tortafen.engine.KwEngineJni;

/**
 * Network camera kinds, each holding the engine's KWT_NET_CAMERA_TYPE_* code.
 */
public enum NetCameraType {
    FIXED(KwEngineJni.KWT_NET_CAMERA_TYPE_FIXED),
    MOBILE(KwEngineJni.KWT_NET_CAMERA_TYPE_MOBILE),
    DISTANCE(KwEngineJni.KWT_NET_CAMERA_TYPE_DISTANCE),
    RED_LIGHT(KwEngineJni.KWT_NET_CAMERA_TYPE_RED_LIGHT),
    SECTION(KwEngineJni.KWT_NET_CAMERA_TYPE_SECTION);

    private final int value;

    NetCameraType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
