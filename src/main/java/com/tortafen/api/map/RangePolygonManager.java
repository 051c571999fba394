/*
 * Singleton that forwards range polygon commands to the native engine: clear, show one polygon by
 * id, and zoom the map to fit.
 */
package com.tortafen.api.map;

import androidx.annotation.Keep;

import com.tortafen.engine.KwEngineJni;

@Keep
public final class RangePolygonManager {

    public static final RangePolygonManager INSTANCE = new RangePolygonManager();

    private RangePolygonManager() { }

    public final void clear() {
        KwEngineJni.MD3D_ClearRangePolygon();
    }

    public final int add(int id) {
        // Returns the engine's result unchanged.
        return KwEngineJni.UI_ShowRangePolygon(id);
    }

    public final void zoomAll() {
        KwEngineJni.MV3D_ZoomFitRangePolygon();
    }
}
