/*
 * Gives one shared instance and a fixed list of thirteen key names: twelve starting with display,
 * then shouldShowMapMarker.
 */
package app.mapdisplay;

public final class MapDisplayOptions {

    public static final MapDisplayOptions instance = new MapDisplayOptions();

    // private constructor to prevent external instantiation
    private MapDisplayOptions() {
    }

    /**
     * Being static, the array is reached through the class rather than through the shared
     * instance.
     */
    public static final String[] displayKeys = new String[] {
            "displayGovernment",
            "displayFinance",
            "displayEducation",
            "displayFood",
            "displayTransit",
            "displayGasStation",
            "displayParking",
            "displayOtherCarService",
            "displayShopping",
            "displayMedicalService",
            "displayTravel",
            "displayOthers",
            "shouldShowMapMarker"
    };

}
