/*
 * Mutable map position holding latitude, longitude, zoom, bearing and an index.
 */
package model3;

public class GeoPoint {
    /**
     * Neither constructor sets index, so it stays 0 until assigned.
     */
    public int index = 0;
    public double lat;
    public double lng;
    public float zoom;
    public float bearing;

    public GeoPoint(double lat, double lng, float zoom, float bearing) {
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
        this.bearing = bearing;
    }

    /**
     * Fills lat, lng, zoom and bearing with -1.
     */
    public GeoPoint() {
        this.lat = -1;
        this.lng = -1;
        this.zoom = -1;
        this.bearing = -1;
    }
}
