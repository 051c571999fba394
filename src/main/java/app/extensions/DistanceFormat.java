/*
 * Picks "m" for distances below 1000 and "km" from 1000 up.
 */
package app.extensions;

public abstract class DistanceFormat {
    public static final String getUnitSuffix(int distance) {
        return ((float)distance / 1000.0F < 1.0F) ? "m" : "km";
    }
}
