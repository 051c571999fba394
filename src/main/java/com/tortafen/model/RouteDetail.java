package com.tortafen.model;

import android.content.Context;

/**
 * Details of one station from the station list (GasStationListParser): business hours in the second
 * slot, self-service text in the sixth and the station id last. The lists show them as one text.
 */
public class RouteDetail {
    private final String name;
    private final String businessHour;
    private final String selfService;

    public RouteDetail(String name, String businessHour, String holiday, String address, String phone,
                       String selfService, String id) {
        this.name = name;
        this.businessHour = businessHour;
        this.selfService = selfService;
    }

    public String getName() {
        return name;
    }

    /** Business hours and self-service text, the empty ones left out. */
    public String getInfoText(Context context) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {businessHour, selfService}) {
            if (part == null || part.isEmpty()) continue;
            if (text.length() > 0) text.append(' ');
            text.append(part);
        }
        return text.toString();
    }
}
