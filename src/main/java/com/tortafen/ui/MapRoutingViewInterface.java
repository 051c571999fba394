package com.tortafen.ui;

import androidx.annotation.Keep;

@Keep
public interface MapRoutingViewInterface {

    /**
     * Zooms the map to show all routes
     */
    void setZoomRouteAll();

    /**
     * Draws all routes on map
     */
    void drawRouteAll();

    /**
     * Draws selected route on map
     */
    void drawRouteSelected();
}
