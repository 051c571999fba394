/*
 * Attaches a marker name and a slash-separated 3D model path to each vehicle constant and to
 * pedestrian and bicycle. Both values are fixed by the constructor, and getModelPath is the sole
 * accessor, returning the path stored for that constant.
 */
package app.navi.route;

public enum VehicleMarker {
    CAR("markCar", "MAP/MAP3D/VEHICLE/CAR"),
    BIG_BIKE("markBigBike", "MAP/MAP3D/VEHICLE/BIGBIKE"),
    SCOOTER("markScooter", "MAP/MAP3D/VEHICLE/SCOOTER"),
    TRUCK("markTruck", "MAP/MAP3D/VEHICLE/TRUCK"),
    BIG_TRUCK("markBigTruck", "MAP/MAP3D/VEHICLE/BIGTRUCK"),
    PEDESTRIAN("pedestrian", "MAP/MAP3D/VEHICLE/BIGTRUCK"),
    BICYCLE("bicycle", "MAP/MAP3D/VEHICLE/BIGTRUCK");

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String markerName;
    private final String modelPath;

    private VehicleMarker(String pmarkerName, String pModelPath) {
        markerName = pmarkerName;
        modelPath = pModelPath;
    }

    public final String getModelPath() {
        return modelPath;
    }
}
